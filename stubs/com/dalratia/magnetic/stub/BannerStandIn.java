// Stand-in for the iOS ad banner: shows no ad, only reports the banner height and device name
// that the phone would hand to the game.
package com.dalratia.magnetic.stub;

import com.dalratia.magnetic.ADRequestHandler;

public class BannerStandIn implements ADRequestHandler {
    private final int bannerHeight;
    private final String device;

    public BannerStandIn(int bannerHeight, String device) {
        this.bannerHeight = bannerHeight;
        this.device = device;
    }

    @Override
    public int showAds() {
        return bannerHeight;
    }

    @Override
    public String getDevice() {
        return device;
    }
}
