/*
 * Checks the settings the game derives from platform and screen size: asset folder, tiled map
 * scale, objects per line and menu button offset. It then checks that every level's map fits each
 * screen. Both tests call AssetHelper.loadAssets directly after phone(). The second test builds a
 * MagneticGame without create and opens each level with goToGameScreen.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.dalratia.magnetic.screen.GameScreen;
import org.junit.Test;

import static com.dalratia.magnetic.PhoneHarness.*;
import static org.junit.Assert.*;

public class ScreenTierTest {
    @Test
    public void platformAndScreenSizePickOneTierOfAssetsOffsetsAndMapScale() {
        // Consecutive Android rows sit on either side of a tier edge. At width 1600, a height of
        // 804 still gives xxhdpi while 803 gives xhdpi. A width of 1180 against 1179 splits xhdpi
        // from hdpi even at a taller 720. 700x432 against 700x431 splits hdpi from mdpi. The iOS
        // rows can share a folder yet differ in scale, objects per line and offset.
        Object[][] tiers = {
                // platform, width, height, asset folder, map scale, objects per line, menu offset x
                {ApplicationType.Android, 1920, 1080, "xxhdpi", 0.9f, 7, 90f},
                {ApplicationType.Android, 1600, 804, "xxhdpi", 0.9f, 7, 90f},
                {ApplicationType.Android, 1600, 803, "xhdpi", 0.6f, 7, 60f},
                {ApplicationType.Android, 1180, 654, "xhdpi", 0.6f, 7, 60f},
                {ApplicationType.Android, 1179, 720, "hdpi", 0.4f, 6, 45f},
                {ApplicationType.Android, 700, 432, "hdpi", 0.4f, 6, 45f},
                {ApplicationType.Android, 700, 431, "mdpi", 0.2f, 6, 30f},
                {ApplicationType.Android, 480, 288, "mdpi", 0.2f, 6, 30f},
                {ApplicationType.iOS, 1920, 1080, "xxhdpi", 1f, 7, 90f},
                {ApplicationType.iOS, 1334, 750, "xhdpi", 0.7f, 7, 60f},
                {ApplicationType.iOS, 1136, 640, "xhdpi", 0.5f, 6, 70f},
                {ApplicationType.iOS, 1024, 768, "xhdpi", 0.55f, 6, 35f},
                {ApplicationType.iOS, 960, 640, "hdpi", 0.5f, 7, 45f}};
        for (Object[] tier : tiers) {
            String screen = tier[0] + " " + tier[1] + "x" + tier[2];
            phone((ApplicationType) tier[0], (Integer) tier[1], (Integer) tier[2]);
            AssetHelper.loadAssets(null);
            // The tier is read from the folder holding the loaded menu background file, for
            // example xxhdpi for the first row.
            String folder = ((FileTextureData) AssetHelper.getBgdMenu().getTextureData()).getFileHandle().parent().path();
            assertEquals(screen, tier[3], folder);
            assertEquals(screen, (Float) tier[4], LevelHandler.getTiledMapScale(), 0);
            assertEquals(screen, tier[5], AssetHelper.getObjectsPerLine());
            assertEquals(screen, (Float) tier[6], AssetHelper.getOffsetButtonMenuX(), 0);
        }
    }

    @Test
    public void everyLevelFitsEachTiersScreenBelowTheLevelLabelAndClearOfTheSettingsButton() {
        Object[][] screens = {
                {ApplicationType.Android, 1920, 1080}, {ApplicationType.Android, 1280, 720}, {ApplicationType.Android, 800, 480},
                {ApplicationType.Android, 480, 320}, {ApplicationType.iOS, 2048, 1536}, {ApplicationType.iOS, 1920, 1080},
                {ApplicationType.iOS, 1334, 750}, {ApplicationType.iOS, 1136, 640}, {ApplicationType.iOS, 1024, 768},
                {ApplicationType.iOS, 960, 640}};
        for (Object[] screen : screens) {
            phone((ApplicationType) screen[0], (Integer) screen[1], (Integer) screen[2]);
            AssetHelper.loadAssets(null);
            MagneticGame game = new MagneticGame();
            for (int levelNo = 1; levelNo <= 12; levelNo++) {
                String where = screen[0] + " " + screen[1] + "x" + screen[2] + " level " + levelNo;
                MapProperties map = LevelHandler.loadTileMap(levelNo).getProperties();
                // A map's size on screen is tiles times tile pixels times the tier's map scale. At
                // 1280x720 the scale is 0.6, so each map pixel covers 0.6 screen pixels.
                float mapWidth = map.get("width", Integer.class) * map.get("tilewidth", Integer.class) * LevelHandler.getTiledMapScale();
                float mapHeight = map.get("height", Integer.class) * map.get("tileheight", Integer.class) * LevelHandler.getTiledMapScale();
                game.goToGameScreen(levelNo);
                Stage stage = ((GameScreen) game.getScreen()).getStageBgd();
                Actor label = find(stage, "level " + levelNo), settings = find(stage, "settings", ButtonStyle.class);
                // The whole map must fit the screen width and end below the bottom of the level
                // label.
                assertTrue(where, mapWidth <= width && mapHeight <= label.getY());
                // The map may reach past the settings button in x or in y, but not both. It must
                // end left of the button's x or below its y.
                assertTrue(where, mapWidth <= settings.getX() || mapHeight <= settings.getY());
            }
        }
    }
}
