// Stand-in for the phone that hosts the game: libGDX's desktop backend in a window of the phone's
// screen size, reporting the phone's platform so the game's own platform and tier branches run.
package com.dalratia.magnetic.stub;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dalratia.magnetic.MagneticGame;

/**
 * Arguments: platform (android or ios), width, height; on iOS also banner height and device name.
 * Default: android 1280 720. Run with assets/ as working directory.
 */
public class PhoneLauncher {
    private static Application.ApplicationType platform = Application.ApplicationType.Android;

    public static void main(String[] args) {
        int width = args.length > 2 ? Integer.parseInt(args[1]) : 1280;
        int height = args.length > 2 ? Integer.parseInt(args[2]) : 720;
        MagneticGame game;
        if (args.length > 0 && args[0].equalsIgnoreCase("ios")) {
            platform = Application.ApplicationType.iOS;
            int banner = args.length > 3 ? Integer.parseInt(args[3]) : 50;
            String device = args.length > 4 ? args[4] : "iPhone";
            game = new MagneticGame(new BannerStandIn(banner, device));
        } else {
            game = new MagneticGame();
        }

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("magnetic (" + platform + " " + width + "x" + height + ")");
        config.setWindowedMode(width, height);
        config.setResizable(false);
        new Lwjgl3Application(game, config) {
            @Override
            public ApplicationType getType() {
                return platform;
            }
        };
    }
}
