/*
 * Builds the main menu: a grid of level buttons taken from the level map folder and the saved
 * unlock flags, a mute toggle, an info link, and, once enough launches are stored, a prompt asking
 * to rate the app. show() creates a new Stage and lays out every actor; setButtonPosition places
 * the level buttons in order using the rowCount field, and showRateDialog adds a dialog to the
 * same stage. Unlock flags, mute, launch count, first-launch date and rated flag are all read and
 * written through State, so changes made here are read back on the next show().
 */
package com.dalratia.magnetic.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.dalratia.magnetic.AssetHelper;
import com.dalratia.magnetic.LevelHandler;
import com.dalratia.magnetic.MagneticGame;
import com.dalratia.magnetic.model.State;

/**
 * Main menu with levels, rate app option, mute, manual and info
 */
public class MenuScreen implements Screen {

	/**
	 * The rate prompt needs at least LAUNCHES_UNTIL_PROMPT stored launches and DAYS_UNTIL_PROMPT
	 * days since the first launch; with 0 days, only the launch count matters once the
	 * first-launch date is stored.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	private final static String URL_ANDROID = "http://www.app-studio.example/apps/android/magnetic";
	private final static String URL_iOS = "http://www.app-studio.example/apps/ios/magnetic";

	private Stage stage;

	/**
	 * Row index for level buttons beyond the top row; setButtonPosition reads and raises it, so
	 * buttons must be placed in order starting from index 0.
	 */
	private int rowCount = 1;
	private int totalLevel;
	private MagneticGame game;

	public MenuScreen(MagneticGame game) {
		this.game = game;
	}

	@Override
	public void show() {
		stage = new Stage(new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight())) {

			public boolean keyDown(int keyCode) {
				// While the rate dialog is shown it holds the keyboard focus, and ESC only closes it.
				Actor focus = getKeyboardFocus();
				// BACK always exits; ESC exits only when no visible actor holds keyboard focus,
				// because && binds tighter than ||.
				if (keyCode == Input.Keys.ESCAPE && (focus == null || !focus.isVisible()) || keyCode == Input.Keys.BACK) {
					Gdx.app.exit();
				}

				return super.keyDown(keyCode);
			}

		};

//		Menu bgd
		Image bgdImage = new Image(AssetHelper.getBgdMenu());
		bgdImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage.addActor(bgdImage);
		
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		
		Skin skin = AssetHelper.getSkin();

//		Menu headline
		Label labelMagnetic = new Label("magnetic", skin, "title");
		labelMagnetic.setColor(Color.valueOf("154853"));
		labelMagnetic.setPosition(Gdx.graphics.getWidth() / 2 - labelMagnetic.getWidth() / 2, Gdx.graphics.getHeight() - labelMagnetic.getHeight()
			- AssetHelper.getOffsetBtnCorner());
		stage.addActor(labelMagnetic);

//		One button per level, unlocked ones start their level
		totalLevel = LevelHandler.getTiledMapFileHandle().list().length;
		for (int i = 0; i < totalLevel; i++) {
			if (State.isLevelUnlocked(i + 1)) {
				TextButton btn = new TextButton(String.valueOf(i + 1), skin, "level_unlocked");

				btn = setButtonPosition(i, btn);

				// Copied into a final local so each listener keeps its own level number.
				final int levelNo = i + 1;
				btn.addListener(new ClickListener() {

					public void clicked(InputEvent event, float x, float y) {
						Gdx.app.log("Load Level", "levleno: " + levelNo);

						game.goToGameScreen(levelNo);
					}

				});

				stage.addActor(btn);
			} else {

				// Locked levels get the locked style and no listener, so clicking them does
				// nothing.
				TextButton btn = new TextButton(String.valueOf(i + 1), skin, "level_locked");

				btn = setButtonPosition(i, btn);

				stage.addActor(btn);
			}
		}

//		SOUND BUTTONS
		final Button btnMuteOff = new Button(skin, "music_off");

		final Button btnMuteOn = new Button(skin, "music_on");

		// Both buttons share one spot and exactly one is visible: music_on while unmuted,
		// music_off while muted.
		if (!State.isMute())
			btnMuteOff.setVisible(false);
		else
			btnMuteOn.setVisible(false);

		if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
			btnMuteOn.setPosition(AssetHelper.getOffsetBtnCorner(), AssetHelper.getOffsetBtnCorner() + AssetHelper.getAdHeightIOS());
		} else {
			btnMuteOn.setPosition(AssetHelper.getOffsetBtnCorner(), AssetHelper.getOffsetBtnCorner());
		}
		btnMuteOn.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {

				// Flips the stored flag (here from unmuted to muted), lets the game apply it to
				// the music, then swaps which button is shown; the music_off handler does the
				// reverse.
				State.setMute(!State.isMute());
				game.updateMusicState();
				btnMuteOn.setVisible(false);
				btnMuteOff.setVisible(true);
			}

		});
		stage.addActor(btnMuteOn);

		if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
			btnMuteOff.setPosition(AssetHelper.getOffsetBtnCorner(), AssetHelper.getOffsetBtnCorner() + AssetHelper.getAdHeightIOS());
		} else {
			btnMuteOff.setPosition(AssetHelper.getOffsetBtnCorner(), AssetHelper.getOffsetBtnCorner());
		}

		btnMuteOff.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				State.setMute(!State.isMute());
				game.updateMusicState();
				btnMuteOff.setVisible(false);
				btnMuteOn.setVisible(true);
			}

		});
		stage.addActor(btnMuteOff);

//	INFO LABEL
		Label labelInfo = new Label("info", skin);
		labelInfo.setColor(Color.valueOf("154853"));
		if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
			labelInfo.setPosition(Gdx.graphics.getWidth() - labelInfo.getWidth() - AssetHelper.getOffsetBtnCorner() * 2, AssetHelper.getOffsetBtnCorner()
				+ AssetHelper.getAdHeightIOS());
		} else {
			labelInfo.setPosition(Gdx.graphics.getWidth() - labelInfo.getWidth() - AssetHelper.getOffsetBtnCorner() * 2, AssetHelper.getOffsetBtnCorner());
		}

		labelInfo.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				game.goToInfoScreen();

			}

		});
		stage.addActor(labelInfo);

// check if app rating should be displayed
		if (!State.isAppRated()) {

			int launch_count = State.getLaunchCount();
			// A stored date of 0 means none has been saved yet, so the first show() that reaches
			// this check stores the current time.
			Long date_firstLaunch = State.getFirstLaunchDate();

// check if our first launch, set date
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				State.setFirstLaunchDate(date_firstLaunch);
			}

// rating check conditions
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				// The day offset is computed in int arithmetic, which fits up to 24 days (24 ×
				// 86,400,000 = 2,073,600,000 < 2^31); with 0 days and, say, 7 stored launches the
				// dialog shows at once.
				if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
					showRateDialog();
				}
			}
		}

	}

	/**
	 * Places level button i (0-based) and returns it. The first objectsPerLine buttons form the
	 * top row, and rowCount rises each time i reaches the next multiple of objectsPerLine. With 5
	 * per line, i 0 to 4 sit on the top row at x = offsetX + width × i; i 5 to 9 use rowCount 1 at
	 * y = height − 2 × buttonHeight − offset; i 10 raises rowCount to 2 and starts again at
	 * offsetX; i 15 raises it to 3.
	 */
	private TextButton setButtonPosition(int i, TextButton btn) {
		float x;
		float y;

		int objectsPerLine = AssetHelper.getObjectsPerLine();

		if (i >= objectsPerLine) {
			if (i > objectsPerLine * 2 - 1) {
				if (i == objectsPerLine * 2) {
					rowCount++;
				} else if (i == (rowCount + 1) * objectsPerLine) {

					rowCount++;
				}
			}

			if (i == rowCount * objectsPerLine) {
				x = AssetHelper.getOffsetButtonMenuX();
			} else {
				x = btn.getWidth() * (i - (rowCount * objectsPerLine)) + AssetHelper.getOffsetButtonMenuX();
			}

			if (rowCount == 1) {
				y = Gdx.graphics.getHeight() - btn.getHeight() * (rowCount + 1) - AssetHelper.getOffsetButtonMenuYRowCountIs1();
			} else {
				y = Gdx.graphics.getHeight() - btn.getHeight() * (rowCount + 1) - AssetHelper.getOffsetButtonMenuYRowCount();
			}

		} else {
			if (i == 0) {
				x = AssetHelper.getOffsetButtonMenuX();
			} else {
				x = btn.getWidth() * i + AssetHelper.getOffsetButtonMenuX();
			}
			y = Gdx.graphics.getHeight() - btn.getHeight() - AssetHelper.getOffsetButtonMenuYSmallerObjectsPerLine();
		}

		btn.setPosition(x, y);
		return btn;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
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
		// Null only if show() never ran, since the stage is created there.
		if (stage != null)
			stage.dispose();
	}

	/**
	 * Builds a dialog on the menu stage: the localized message spans both columns at half the
	 * screen width, and the two clickable labels sit side by side in the row below it.
	 */
	private void showRateDialog() {

		Skin skin = AssetHelper.getSkin();
		final Dialog dialog = new Dialog("", skin, "dialog");

		Label labelContent = new Label(game.getBundle().format("rate_dialog"), skin, "dialog");
		labelContent.setColor(Color.valueOf("154853"));
		labelContent.setWrap(true);
		labelContent.setAlignment(Align.center);
		dialog.getContentTable().add(labelContent).colspan(2).width(Gdx.graphics.getWidth() / 2).row();
		dialog.getContentTable().pad(20f);

// RATE
		Label labelBtnRate = new Label("Rate", skin);
		labelBtnRate.setColor(Color.valueOf("154853"));
		labelBtnRate.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				// The rated flag is stored first, so later show() calls skip the whole rate check;
				// on platforms other than Android and iOS no page opens, but the flag is still
				// set.
				State.setAppRated(true);
				if (Gdx.app.getType().equals(ApplicationType.Android)) {
					Gdx.net.openURI(URL_ANDROID);
				} else if (Gdx.app.getType().equals(ApplicationType.iOS)) {
					Gdx.net.openURI(URL_iOS);
				}

				dialog.cancel();
				// Also hidden at once, so the stage's keyDown sees the focused dialog as invisible
				// and ESC exits the app again.
				dialog.setVisible(false);
				super.clicked(event, x, y);
			}

		});
		dialog.getContentTable().add(labelBtnRate);

// REMIND ME
		Label labelBtnRemindMe = new Label("Remind me", skin);
		labelBtnRemindMe.setColor(Color.valueOf("154853"));
		labelBtnRemindMe.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				// Only closes the dialog and stores nothing, so the prompt appears again on the
				// next show() that meets the conditions.
				dialog.cancel();
				dialog.setVisible(false);
				super.clicked(event, x, y);
			}

		});
		dialog.getContentTable().add(labelBtnRemindMe);
		// ENTER and ESC also close the dialog through Dialog's own key handling.
		dialog.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
		dialog.show(stage);

	}

}
