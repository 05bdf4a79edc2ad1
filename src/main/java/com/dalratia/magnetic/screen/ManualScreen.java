/*
 * Shows the how-to-play text under the game title and goes back to the info screen on ESC, BACK
 * or, on iOS, a back label. Every show() builds a new Stage and makes it the input processor, so
 * render() and dispose() work on whichever stage the latest show() created.
 */
package com.dalratia.magnetic.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalratia.magnetic.AssetHelper;
import com.dalratia.magnetic.MagneticGame;

/**
 * Shows the manual / How to play for the game
 */
public class ManualScreen implements Screen {

	private Stage stage;

	private MagneticGame game;

	public ManualScreen(MagneticGame game) {
		this.game = game;
	}

	@Override
	public void show() {
		// ESC or BACK returns to the info screen; the key is still passed on to super.
		stage = new Stage() {

			public boolean keyDown(int keyCode) {
				if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
					game.goToInfoScreen();
				}

				return super.keyDown(keyCode);
			}
		};
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);

//		Menu bgd
		Image bgdImage = new Image(AssetHelper.getBgdMenu());
		bgdImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage.addActor(bgdImage);

		Skin skin = AssetHelper.getSkin();
		
//		MAGNETIC LABEL
		Label labelMagnetic = new Label("magnetic", skin, "title");
		labelMagnetic.setColor(Color.valueOf("154853"));
		// On iOS the title sits one corner offset lower than on other platforms.
		if (Gdx.app.getType() == ApplicationType.iOS) {
			labelMagnetic.setPosition((Gdx.graphics.getWidth() / 2) - (labelMagnetic.getWidth() / 2), Gdx.graphics.getHeight() - labelMagnetic.getHeight()
				- AssetHelper.getOffsetBtnCorner() * 2);
		} else {
			labelMagnetic.setPosition((Gdx.graphics.getWidth() / 2) - (labelMagnetic.getWidth() / 2), Gdx.graphics.getHeight() - labelMagnetic.getHeight()
				- AssetHelper.getOffsetBtnCorner());
		}
		stage.addActor(labelMagnetic);

//		MANUAL TEXT
		Label labelText = new Label(game.getBundle().get("magnetic_manual"), skin, "continuousText");
		labelText.setAlignment(Align.center);
		labelText.setColor(Color.valueOf("154853"));
		// Placed under the title: its y is the title's y minus the title height, half its own
		// height and one corner offset, and it is centered horizontally.
		labelText
			.setPosition((Gdx.graphics.getWidth() / 2) - labelText.getWidth() / 2, labelMagnetic.getY() - labelMagnetic.getHeight() - labelText.getHeight() / 2 - AssetHelper.getOffsetBtnCorner());
		stage.addActor(labelText);

		// Only iOS gets an on-screen back label, placed bottom-right and raised by the iOS ad
		// height; elsewhere the ESC or BACK key handled in keyDown is the way back.
		if (Gdx.app.getType() == ApplicationType.iOS) {
//		BACK LABEL
			Label labelBack = new Label("back", skin);
			labelBack.setColor(Color.valueOf("154853"));
			if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
				labelBack.setPosition(Gdx.graphics.getWidth() - labelBack.getWidth() - AssetHelper.getOffsetBtnCorner() * 2, AssetHelper.getOffsetBtnCorner()
					+ AssetHelper.getAdHeightIOS());
			} else {
				labelBack.setPosition(Gdx.graphics.getWidth() - labelBack.getWidth() - AssetHelper.getOffsetBtnCorner() * 2, AssetHelper.getOffsetBtnCorner());
			}

			labelBack.addListener(new ClickListener() {

				public void clicked(InputEvent event, float x, float y) {
					game.goToInfoScreen();
				}

			});
			stage.addActor(labelBack);
		}
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black each frame before drawing.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		// The stage is only created in show(), so it is still null if the screen was never shown.
		if (stage != null) {
			stage.dispose();
		}

	}

}
