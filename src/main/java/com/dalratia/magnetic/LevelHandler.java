/*
 * Loads numbered level maps from the internal tiles folder and chooses a draw scale from the
 * platform and screen size. The Android checks use the same width and height limits as
 * AssetHelper, including its per-density ad heights. iOS uses four size steps of its own.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

// This class is used to load the tiled map
public class LevelHandler {
    public static TiledMap loadTileMap(int levelNo) {
        TmxMapLoader mapLoader = new TmxMapLoader();
        // A new loader is made on each call, so levelNo 3 reads data/tiles/level3.tmx.
        return mapLoader.load("data/tiles/level" + levelNo + ".tmx");
    }

    public static float getTiledMapScale() {
        // Stays 1 on other platforms, or when the screen is below every step.
        float scale = 1f;
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Steps run from largest down and the first match wins. The height limit drops by the
            // ad height, so 1600x804 still passes here because 900 - 96 = 804.
            if (Gdx.graphics.getWidth() >= 1600 && Gdx.graphics.getHeight() >= 900 - AssetHelper.getAdHeightXXHDPI()) { // xxhdpi screen density
                scale = 0.9f;
            } else if (Gdx.graphics.getWidth() >= 1180 && Gdx.graphics.getHeight() >= 720 - AssetHelper.getAdHeightXHDPI()) { // xhdpi screen density
                scale = 0.6f;
            } else if (Gdx.graphics.getWidth() >= 700 && Gdx.graphics.getHeight() >= 480 - AssetHelper.getAdHeightHDPI()) { // hdpi screen density
                scale = 0.4f;
            }  else if (Gdx.graphics.getWidth() >= 480 && Gdx.graphics.getHeight() >= 320 - AssetHelper.getAdHeightMDPI()) { // mdpi screen density
                scale = 0.2f;
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // A 1136x640 screen fails both the 1334x750 and the 1024x768 steps and gets 0.5.
            if (Gdx.graphics.getWidth() >= 1920 && Gdx.graphics.getHeight() >= 1080) {
                scale = 1f;
            } else if (Gdx.graphics.getWidth() >= 1334 && Gdx.graphics.getHeight() >= 750) {
                scale = 0.7f;
            } else if (Gdx.graphics.getWidth() >= 1024 && Gdx.graphics.getHeight() >= 768) {
                scale = 0.55f;
            } else if (Gdx.graphics.getWidth() >= 960 && Gdx.graphics.getHeight() >= 640) {
                scale = 0.5f;
            }
        }
        return scale;
    }

    public static FileHandle getTiledMapFileHandle() {
        FileHandle fileHandle = Gdx.files.internal("data/tiles");
        if (fileHandle != null) {
            return fileHandle;
        } else {
            throw new NullPointerException("TiledMap FileHandler");
        }
    }
}
