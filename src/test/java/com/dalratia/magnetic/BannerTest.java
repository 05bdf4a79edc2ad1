/*
 * Checks that an iOS ad banner lifts the bottom-anchored controls, and that the stored iOS banner
 * height depends on screen size and device. Each case builds a new game on the given phone with a
 * BannerStandIn, then reads positions or AssetHelper after create.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.dalratia.magnetic.stub.BannerStandIn;
import org.junit.Test;

import static com.dalratia.magnetic.PhoneHarness.*;
import static org.junit.Assert.*;

public class BannerTest {
    @Test
    public void iOSBannerLiftsMenuInfoAndManualControls() {
        phone(ApplicationType.iOS, 1334, 750);
        MagneticGame game = new MagneticGame(new BannerStandIn(50, "iPhone"));
        game.create();
        // With a 50-pixel banner, the music button, the info label, and later the how to play and
        // back labels each sit at y 62, which is their 12-pixel margin plus the banner.
        assertEquals(12 + 50, find(stage(), "music_on", ButtonStyle.class).getY(), 0);
        assertEquals(12 + 50, find(stage(), "info").getY(), 0);
        game.goToInfoScreen();
        assertEquals(12 + 50, find(stage(), "how to play").getY(), 0);
        game.goToManualScreen();
        assertEquals(12 + 50, find(stage(), "back").getY(), 0);
    }

    @Test
    public void bannerHeightIsDoubledOnlyOnALargeIPad() {
        // Only the 2048x1536 iPad expects the height doubled to 100. The 1024x768 iPad and the
        // 1920x1080 iPhone keep 50, and the 960x640 iPad expects 0.
        Object[][] cases = {
                {2048, 1536, "iPad", 100}, {1024, 768, "iPad", 50}, {960, 640, "iPad", 0}, {1920, 1080, "iPhone", 50}};
        for (Object[] c : cases) {
            phone(ApplicationType.iOS, (Integer) c[0], (Integer) c[1]);
            new MagneticGame(new BannerStandIn(50, (String) c[2])).create();
            assertEquals(c[2] + " " + c[0], c[3], AssetHelper.getAdHeightIOS());
        }
    }
}
