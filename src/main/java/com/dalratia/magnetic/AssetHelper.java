package com.dalratia.magnetic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

// This class is responsible for Asset Handling according to a popular screen densities (app also running on android device)
// The returned values change depending on the used screen density
public class AssetHelper {
    /**
     * Every screen shares these through the static getters. The fields stay null or 0 until
     * loadAssets finds a matching tier, and stay that way when no tier matches, for example an
     * Android screen under 480 wide or any desktop run.
     */
    private static Texture bgdMenu, bgdGame;
    private static Image mForOverlay;
    private static Skin skin;
    private static TextureAtlas atlas;
    private static int objectsPerLine;
    private static float offsetButtonMenuX, offsetButtonMenuYSmallerObjectsPerLine, offsetButtonMenuYRowCountIs1, offsetButtonMenuYRowCount;
    private static int offsetBtnCorner;
    private static int adHeightIOS;
    /**
     * Android banner heights per density. Each is subtracted from its tier's height threshold, so
     * a screen whose usable height is cut by a banner still reaches that tier. LevelHandler reads
     * the same values, so changing one here shifts both the assets and the map scale.
     */
    private static int adHeightXXHDPI = 96, adHeightXHDPI = 66, adHeightHDPI = 48, adHeightMDPI = 32;

    /**
     * Picks one asset folder and one set of menu offsets from the platform and the current screen
     * size. Tiers are tested from largest to smallest and the first match wins, because a large
     * screen also meets every smaller threshold. Reordering them would give big screens the
     * low-resolution assets. Keep the thresholds in step with LevelHandler.getTiledMapScale so
     * textures and map scale come from the same tier.
     */
    public static void loadAssets(MagneticGame magneticGame)
    {
        if (Gdx.app.getType() == Application.ApplicationType.Android)
        {
            // Height thresholds subtract the banner: 900 - 96 = 804 here, then 720 - 66 = 654, 480
            // - 48 = 432 and 320 - 32 = 288 for the lower tiers. A 1600x804 screen therefore still
            // counts as xxhdpi.
            if (Gdx.graphics.getWidth() >= 1600 && Gdx.graphics.getHeight() >= 900 - adHeightXXHDPI) // xxhdpi screen density
            {
                // assets for xxhdpi screen density
                bgdMenu = new Texture("xxhdpi/bgdMenu.png");
                bgdGame = new Texture("xxhdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("xxhdpi/m.png"));
                skin = new Skin(Gdx.files.internal("xxhdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("xxhdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 7; // means 7 objects per line in one distribution (objects: for example one tile level, see main menu layout)
                // Offsets scale with the tier: xxhdpi 90/240/180/120/18 is three times mdpi
                // 30/80/60/40/6, xhdpi twice and hdpi one and a half times, apart from the hdpi
                // corner distance of 10.
                offsetButtonMenuX = 90; // offset between objects in one line
                offsetButtonMenuYSmallerObjectsPerLine = 240; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 180; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 120; // vertical offset between rows
                offsetBtnCorner = 18; // corner distances for control buttons
            } else if (Gdx.graphics.getWidth() >= 1180 && Gdx.graphics.getHeight() >= 720 - adHeightXHDPI) // xhdpi screen density
            {
                // assets for xhdpi screen density
                bgdMenu = new Texture("xhdpi/bgdMenu.png");
                bgdGame = new Texture("xhdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("xhdpi/m.png"));
                skin = new Skin(Gdx.files.internal("xhdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("xhdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 7; // means 7 objects per line in one distribution (objects: for example one tile level, see main menu layout)
                offsetButtonMenuX = 60; // offset between objects in one line
                offsetButtonMenuYSmallerObjectsPerLine = 160; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 120; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 80; // vertical offset between rows
                offsetBtnCorner = 12; // corner distances for control buttons
            } else if (Gdx.graphics.getWidth() >= 700 && Gdx.graphics.getHeight() >= 480 - adHeightHDPI) // hdpi screen density
            {
                // assets for hdpi screen density
                bgdMenu = new Texture("hdpi/bgdMenu.png");
                bgdGame = new Texture("hdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("hdpi/m.png"));
                skin = new Skin(Gdx.files.internal("hdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("hdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 6; // means 6 objects per line in one distribution (objects: for example one tile level, see main menu layout)
                // The smaller Android tiers fit 6 objects per line instead of 7.
                offsetButtonMenuX = 45; // offset between objects in one line
                offsetButtonMenuYSmallerObjectsPerLine = 120; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 90; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 60; // vertical offset between rows
                offsetBtnCorner = 10; // corner distances for control buttons
            }  else if (Gdx.graphics.getWidth() >= 480 && Gdx.graphics.getHeight() >= 320 - adHeightMDPI) // mdpi screen density
            {
                // assets for mdpi screen density
                bgdMenu = new Texture("mdpi/bgdMenu.png");
                bgdGame = new Texture("mdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("mdpi/m.png"));
                skin = new Skin(Gdx.files.internal("mdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("mdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 6; // means 6 objects per line in one distribution (objects: for example one tile level, see main menu layout)
                offsetButtonMenuX = 30; // offset between objects in one line
                offsetButtonMenuYSmallerObjectsPerLine = 80; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 60; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 40; // vertical offset between rows
                offsetBtnCorner = 6; // corner distances for control buttons
            }
        }
        else if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            // iOS thresholds use the full screen height with no banner deduction. The iOS banner
            // height is kept separately in adHeightIOS.
            if (Gdx.graphics.getWidth() >= 1920 && Gdx.graphics.getHeight() >= 1080)
            {
                // assets for a 1920x1080 or larger screen
                bgdMenu = new Texture("xxhdpi/bgdMenu.png");
                bgdGame = new Texture("xxhdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("xxhdpi/m.png"));
                skin = new Skin(Gdx.files.internal("xxhdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("xxhdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 7; // means 7 tiles per line in one distribution
                offsetButtonMenuX = 90; // offset between tiles in one line
                offsetButtonMenuYSmallerObjectsPerLine = 240; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 180; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 120; // vertical offset between rows
                offsetBtnCorner = 18; // corner distances for control buttons
            }
            else if (Gdx.graphics.getWidth() >= 1334 && Gdx.graphics.getHeight() >= 750)
            {
                // assets for a 1334x750 or larger screen
                bgdMenu = new Texture("xhdpi/bgdMenu.png");
                bgdGame = new Texture("xhdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("xhdpi/m.png"));
                skin = new Skin(Gdx.files.internal("xhdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("xhdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 7; // means 7 tiles per line in one distribution
                offsetButtonMenuX = 60; // offset between tiles in one line
                offsetButtonMenuYSmallerObjectsPerLine = 170; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 130; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 90; // vertical offset between rows
                offsetBtnCorner = 12; // corner distances for control buttons
            }
            else if (Gdx.graphics.getWidth() >= 1136 && Gdx.graphics.getHeight() >= 640)
            {
                // assets for a 1136x640 or larger screen
                bgdMenu = new Texture("xhdpi/bgdMenu.png");
                // The 1136x640 and 1024x768 tiers load the same xhdpi assets as 1334x750 and
                // differ only in objects per line and horizontal offset.
                bgdGame = new Texture("xhdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("xhdpi/m.png"));
                skin = new Skin(Gdx.files.internal("xhdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("xhdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 6; // means 6 tiles per line in one distribution
                offsetButtonMenuX = 70; // offset between tiles in one line
                offsetButtonMenuYSmallerObjectsPerLine = 170; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 130; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 90; // vertical offset between rows
                offsetBtnCorner = 12; // corner distances for control buttons
            }
            else if (Gdx.graphics.getWidth() >= 1024 && Gdx.graphics.getHeight() >= 768 )
            {
                // assets for a 1024x768 or larger screen
                bgdMenu = new Texture("xhdpi/bgdMenu.png");
                // This tier is tested after 1136x640, so a 1136x768 screen lands in the tier
                // above. It catches screens narrower than 1136, such as 1024x768.
                bgdGame = new Texture("xhdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("xhdpi/m.png"));
                skin = new Skin(Gdx.files.internal("xhdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("xhdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 6; // means 6 tiles per line in one distribution
                offsetButtonMenuX = 35; // offset between tiles in one line
                offsetButtonMenuYSmallerObjectsPerLine = 170; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 130; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 90; // vertical offset between rows
                offsetBtnCorner = 12; // corner distances for control buttons
            }

            else if (Gdx.graphics.getWidth() >= 960 && Gdx.graphics.getHeight() >= 640)
            {
                // assets for a 960x640 or larger screen
                bgdMenu = new Texture("hdpi/bgdMenu.png");
                // This is the smallest iOS tier; a screen below 960x640 loads no assets.
                bgdGame = new Texture("hdpi/bgdGame.png");
                mForOverlay = new Image(new Texture("hdpi/m.png"));
                skin = new Skin(Gdx.files.internal("hdpi/uiskin.json"));
                atlas = new TextureAtlas(Gdx.files.internal("hdpi/uiskin.atlas"));

                // info: offsets for menu layouting depending on screen density
                objectsPerLine = 7; // means 7 tiles per line in one distribution
                offsetButtonMenuX = 45; // offset between tiles in one line
                offsetButtonMenuYSmallerObjectsPerLine = 160; // vertical offset between rows for a smaller level count
                offsetButtonMenuYRowCountIs1 = 130; // distribution on table with only one row of level tiles
                offsetButtonMenuYRowCount = 100; // vertical offset between rows
                offsetBtnCorner = 10; // corner distances for control buttons
            }
        }
    }

    public static Texture getBgdMenu() {
        return bgdMenu;
    }

    public static Texture getBgdGame() {
        return bgdGame;
    }

    public static Image getMForOverlay() {
        return mForOverlay;
    }

    public static Skin getSkin() {
        return skin;
    }

    public static TextureAtlas getAtlas() {
        return atlas;
    }

    public static int getObjectsPerLine() {
        return objectsPerLine;
    }

    public static float getOffsetButtonMenuX() {
        return offsetButtonMenuX;
    }

    public static float getOffsetButtonMenuYSmallerObjectsPerLine() {
        return offsetButtonMenuYSmallerObjectsPerLine;
    }

    public static float getOffsetButtonMenuYRowCountIs1() {
        return offsetButtonMenuYRowCountIs1;
    }

    public static float getOffsetButtonMenuYRowCount() {
        return offsetButtonMenuYRowCount;
    }

    public static int getOffsetBtnCorner() {
        return offsetBtnCorner;
    }

    /**
     * Stays 0 until setAdHeightIOS runs, which happens only on iOS in MagneticGame.create.
     */
    public static int getAdHeightIOS() {
        return adHeightIOS;
    }

    /**
     * Stores the banner height reported by the platform, adjusted for iPads. device must be
     * non-null because contains is called on it. An iPad smaller than 1024x768 matches neither
     * branch and keeps the previous value, which starts at 0.
     */
    public static void setAdHeightIOS(int adHeightIOS, String device) {
        if (device.contains("iPad"))
        {
            // For example, a reported 50 becomes 100.
            if (Gdx.graphics.getWidth() >= 1920 && Gdx.graphics.getHeight() >= 1080) { // high resolution iPad: double ad height
                AssetHelper.adHeightIOS = adHeightIOS * 2;
            } else if (Gdx.graphics.getWidth() >= 1024 && Gdx.graphics.getHeight() >= 768) {
                AssetHelper.adHeightIOS = adHeightIOS;
            }
        }
        else // iPhone
        {
            AssetHelper.adHeightIOS = adHeightIOS;
        }
    }

    public static int getAdHeightXXHDPI() {
        return adHeightXXHDPI;
    }

    public static int getAdHeightXHDPI() {
        return adHeightXHDPI;
    }

    public static int getAdHeightHDPI() {
        return adHeightHDPI;
    }

    public static int getAdHeightMDPI() {
        return adHeightMDPI;
    }
}
