/*
 * Shows an info page reached from the menu, with the game title, a logo, a localized info text and
 * a how-to-play link, each of which leads somewhere when clicked. The constructor creates one
 * Stage that lives as long as the screen. show() rebuilds its actors and makes it the input
 * processor, render() clears to white and draws it, and dispose() frees it. ESC or BACK and the
 * title label lead to the menu, the how-to-play label to the manual screen, and the info text to
 * the store page for the running platform.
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
 * Navigates the user to the set url when clicking on the company logo
 */
public class InfoScreen implements Screen {

	/**
	 * Store pages opened by the info text; only Android and iOS have one, so on any other platform
	 * clicking the text opens nothing.
	 */
	private final static String URL_ANDROID = "http://www.app-studio.example/apps/android/magnetic";
	private final static String URL_iOS = "http://www.app-studio.example/apps/ios/magnetic";

	private Stage stage;
	private MagneticGame game;

	public InfoScreen(final MagneticGame game) {
		this.game = game;

		// The anonymous subclass overrides keyDown so ESC or BACK returns to the menu; the key is
		// still passed to super so focused actors also receive it.
		stage = new Stage() {

			public boolean keyDown(int keyCode) {
				if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
					game.goToMenuScreen();
				}

				return super.keyDown(keyCode);
			}
		};
	}

	public Stage getStage() {
		return stage;
	}

	@Override
	public void show() {
		// The stage outlives a showing, so what the last show() added goes first.
		stage.clear();

//		Menu bgd
		Image bgdImage = new Image(AssetHelper.getBgdMenu());
		bgdImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage.addActor(bgdImage);

		Gdx.input.setInputProcessor(stage);
		// Catching the back key hands BACK to the stage's keyDown instead of letting the platform
		// handle it.
		Gdx.input.setCatchBackKey(true);

		Skin skin = AssetHelper.getSkin();

		// MAGNETIC
		Label labelMagnetic = new Label("magnetic", skin);
		labelMagnetic.setColor(Color.valueOf("154853"));
		// Top-left: x is the shared corner offset and y puts the label's top edge at the top of
		// the screen.
		labelMagnetic.setPosition(AssetHelper.getOffsetBtnCorner(), Gdx.graphics.getHeight() - labelMagnetic.getHeight());
		labelMagnetic.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				game.goToMenuScreen();
				super.clicked(event, x, y);
			}

		});
		stage.addActor(labelMagnetic);

		// logo
		Image cfLogoImage = new Image(skin, "cf");
		cfLogoImage.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("http://www.app-studio.example");
				super.clicked(event, x, y);
			}

		});
		// Centered horizontally, with its bottom two logo heights below the top, which leaves one
		// logo height of space above it.
		cfLogoImage.setPosition((Gdx.graphics.getWidth() / 2) - cfLogoImage.getWidth() / 2, Gdx.graphics.getHeight() - cfLogoImage.getHeight() * 2);
		stage.addActor(cfLogoImage);

		// info text, opens the store page
		Label labelText = new Label(game.getBundle().format("cf_wunsch"), skin, "continuousText");
		labelText.setAlignment(Align.center);
		labelText.setColor(Color.valueOf("154853"));
		// y is the screen height minus the logo's y, which works out to two logo heights from the
		// bottom; for a height of 800 and a 100-pixel logo the logo sits at 600 and the text at
		// 200.
		labelText.setPosition((Gdx.graphics.getWidth() / 2) - labelText.getWidth() / 2, Gdx.graphics.getHeight() - cfLogoImage.getY());
		labelText.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				if (Gdx.app.getType().equals(ApplicationType.Android)) {
					Gdx.net.openURI(URL_ANDROID);
				} else if (Gdx.app.getType().equals(ApplicationType.iOS)) {
					Gdx.net.openURI(URL_iOS);
				}
			}

		});
		stage.addActor(labelText);

		// HOW TO PLAY
		Label labelHowToPlay = new Label("how to play", skin);
		labelHowToPlay.setColor(Color.valueOf("154853"));
		if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
			// Bottom-right, inset by twice the corner offset from the right edge; on iOS it is
			// also raised by AssetHelper.getAdHeightIOS().
			labelHowToPlay.setPosition(Gdx.graphics.getWidth() - labelHowToPlay.getWidth() - AssetHelper.getOffsetBtnCorner() * 2, AssetHelper.getOffsetBtnCorner()
				+ AssetHelper.getAdHeightIOS());
		} else {
			labelHowToPlay.setPosition(Gdx.graphics.getWidth() - labelHowToPlay.getWidth() - AssetHelper.getOffsetBtnCorner() * 2, AssetHelper.getOffsetBtnCorner());
		}

		labelHowToPlay.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				game.goToManualScreen();
			}

		});
		stage.addActor(labelHowToPlay);

	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float delta) {
		// Clears to white each frame before the stage draws over it.
		Gdx.gl.glClearColor(1, 1, 1, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#pause()
	 */
	@Override
	public void pause() {

	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#resume()
	 */
	@Override
	public void resume() {

	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#hide()
	 */
	@Override
	public void hide() {

	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.Screen#dispose()
	 */
	@Override
	public void dispose() {
		if (stage != null) {
			stage.dispose();
		}
	}

}
