/*
 * Platform callback supplying an ad height and a device string.
 */
package com.dalratia.magnetic;

public interface ADRequestHandler {
    int showAds();
    String getDevice();
}
