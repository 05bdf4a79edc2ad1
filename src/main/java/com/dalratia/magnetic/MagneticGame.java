/*
 * Sets up the game and switches between its screens. On create it passes the iOS ad height and
 * device string to AssetHelper, starts the background music according to the saved mute flag, and
 * loads the screen-size assets. It then adds one to the stored launch count and opens the menu.
 * Each screen switch goes through setScreen with a fresh screen object.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.I18NBundle;
import com.dalratia.magnetic.model.State;
import com.dalratia.magnetic.screen.GameScreen;
import com.dalratia.magnetic.screen.InfoScreen;
import com.dalratia.magnetic.screen.ManualScreen;
import com.dalratia.magnetic.screen.MenuScreen;

import java.util.Locale;

// This class describes the Magnetic Game Object
public class MagneticGame extends Game{
    private Music bgdMusic;
    private ADRequestHandler requestHandler;

    public MagneticGame(ADRequestHandler requestHandler)
    {
        this.requestHandler = requestHandler;
    }

    /**
     * Leaves requestHandler null; create reads it only when running on iOS.
     */
    public MagneticGame(){}

    @Override
    public void create() {
        // init ad height
        if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            // An iPad at 1920x1080 or larger stores double the reported height, so 50 becomes 100.
            // Devices that are not iPads keep the height as reported.
            AssetHelper.setAdHeightIOS(getIOSRequestHandler().showAds(),getIOSRequestHandler().getDevice());
            // Logging queries showAds and getDevice a second time instead of reusing the values
            // above.
            Gdx.app.log("ADHEIHGTIOS", "" + getIOSRequestHandler().showAds());
            Gdx.app.log("DEVICE ", getIOSRequestHandler().getDevice());
        }

        bgdMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sound/magnetic-loop.mp3"));
        bgdMusic.setVolume(0.3f);
        // Needs bgdMusic assigned first, since this plays or pauses that object.
        updateMusicState();

        AssetHelper.loadAssets(this);

        // save Launch count (No.)
        int launchCount = State.getLaunchCount() + 1;
        // The stored count rises by one per create, so 4 becomes 5.
        State.setLaunchCount(launchCount);

        goToMenuScreen();
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        if (bgdMusic != null) {
            bgdMusic.dispose();
        }
    }

    /**
     * Each call builds a new screen, and setScreen hides the previous one.
     */
    public void goToGameScreen(int levelNo) {setScreen(new GameScreen(this, levelNo));}

    public void goToMenuScreen() {
        setScreen(new MenuScreen(this));
    }

    public InfoScreen goToInfoScreen()
    {
        InfoScreen infoScreen = new InfoScreen(this);
        setScreen(infoScreen);
        return infoScreen;
    }

    public void goToManualScreen() {
        setScreen(new ManualScreen(this));
    }

    public void updateMusicState() {
        if (!State.isMute()) {
            bgdMusic.setLooping(true);
            bgdMusic.play();
        } else {
            bgdMusic.pause();
        }
    }

    // load the language bundle depending on system default language
    public I18NBundle getBundle()
    {
        I18NBundle bundle;
        // Matches on the whole locale string, so de_DE picks bundle_de, en_US picks bundle_en and
        // fr_FR falls back to the base bundle.
        if (Locale.getDefault().toString().contains("de")) {
            bundle = I18NBundle.createBundle(Gdx.files.internal("data/language/bundle_de"), Locale.getDefault());
        } else if(Locale.getDefault().toString().contains("en")) {
            bundle = I18NBundle.createBundle(Gdx.files.internal("data/language/bundle_en"), Locale.getDefault());
        } else {
            bundle = I18NBundle.createBundle(Gdx.files.internal("data/language/bundle"), Locale.getDefault());
        }

        return bundle;
    }

    public ADRequestHandler getIOSRequestHandler()
    {
        return requestHandler;
    }
}
