/*
 * Checks the info and manual screens reached from the menu on Android, and the manual's back label
 * on iOS. Links open through Gdx.net, labels and ESCAPE move between menu, info and manual, and
 * showing info again must not stack its actors.
 */
package com.dalratia.magnetic.screen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.dalratia.magnetic.MagneticGame;
import com.dalratia.magnetic.stub.BannerStandIn;
import org.junit.Test;

import static com.dalratia.magnetic.PhoneHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class InfoAndManualScreenTest {
    /**
     * Starts a new game and taps the menu's info label, so each call resets the mocks and stored
     * state.
     */
    private MagneticGame infoFromMenu() {
        phone(ApplicationType.Android, 1280, 720);
        MagneticGame game = new MagneticGame();
        game.create();
        tap(find(stage(), "info"));
        assertTrue(game.getScreen() instanceof InfoScreen);
        return game;
    }

    @Test
    public void infoLinksOpenTheSiteAndTheStore() {
        MagneticGame game = infoFromMenu();
        tap(stage().getActors().get(2)); // the studio logo
        verify(Gdx.net).openURI("http://www.app-studio.example");
        // The text shown for the cf_wunsch key opens the store page, checked through the mocked
        // Gdx.net.
        tap(find(stage(), game.getBundle().format("cf_wunsch")));
        verify(Gdx.net).openURI("http://www.app-studio.example/apps/android/magnetic");
    }

    @Test
    public void magneticLabelAndEscapeGoBackToTheMenu() {
        MagneticGame game = infoFromMenu();
        tap(find(stage(), "magnetic"));
        assertTrue(game.getScreen() instanceof MenuScreen);
        game = infoFromMenu();
        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void infoShownAgainHoldsEachActorOnce() {
        MagneticGame game = infoFromMenu();
        InfoScreen info = (InfoScreen) game.getScreen();
        // Counts the actors, leaves for the manual and shows the same InfoScreen again. An equal
        // count means showing it does not add its actors twice.
        int actors = info.getStage().getActors().size;
        game.goToManualScreen();
        game.setScreen(info);
        assertEquals(actors, info.getStage().getActors().size);
    }

    @Test
    public void manualShowsItsTextAndEscapeGoesToInfo() {
        MagneticGame game = infoFromMenu();
        tap(find(stage(), "how to play"));
        assertTrue(game.getScreen() instanceof ManualScreen);
        assertNotNull(find(stage(), "magnetic"));
        assertNotNull(find(stage(), game.getBundle().get("magnetic_manual")));
        // On Android the manual has no back label, so ESCAPE is the way back.
        assertNull(find(stage(), "back"));
        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof InfoScreen);
    }

    @Test
    public void manualOnIOSHasABackLabelToInfo() {
        phone(ApplicationType.iOS, 1334, 750);
        // On iOS the game is given a BannerStandIn with a 50-pixel banner on an iPhone, and the
        // manual is expected to carry a back label.
        MagneticGame game = new MagneticGame(new BannerStandIn(50, "iPhone"));
        game.create();
        game.goToManualScreen();
        tap(find(stage(), "back"));
        assertTrue(game.getScreen() instanceof InfoScreen);
    }
}
