package com.dalratia.magnetic.model;

/**
 * Base of the game's own screens, handed to Game.setScreen.
 */
public abstract class Screen implements com.badlogic.gdx.Screen {
}
