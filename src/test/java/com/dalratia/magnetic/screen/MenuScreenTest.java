/*
 * Checks the menu screen on a 1280x720 phone: one button per level styled by lock state, escape
 * quitting, the music toggle, and the rate prompt from the seventh launch. start() seeds the
 * stored launch count before create and renders one frame, so the game counts launchesBefore plus
 * one launches.
 */
package com.dalratia.magnetic.screen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.dalratia.magnetic.AssetHelper;
import com.dalratia.magnetic.MagneticGame;
import com.dalratia.magnetic.model.State;
import org.junit.Test;

import static com.dalratia.magnetic.PhoneHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class MenuScreenTest {
    private MagneticGame start(ApplicationType type, int launchesBefore) {
        phone(type, 1280, 720);
        // create adds one launch, so launchesBefore of 6 makes this the seventh.
        State.setLaunchCount(launchesBefore);
        MagneticGame game = new MagneticGame();
        game.create();
        render(game, 1);
        return game;
    }

    private Dialog rateDialog() {
        // The rate prompt is looked for only among the stage's top-level actors.
        for (Actor actor : stage().getActors()) if (actor instanceof Dialog) return (Dialog) actor;
        return null;
    }

    @Test
    public void menuShowsOneButtonPerLevelAndOnlyUnlockedOnesStart() {
        MagneticGame game = start(ApplicationType.Android, 0);
        assertNotNull(find(stage(), "magnetic"));
        for (int level = 1; level <= 12; level++) assertNotNull(find(stage(), String.valueOf(level)));
        TextButton locked = (TextButton) find(stage(), "2");
        // With cleared preferences, level 2 is locked and uses the level_locked style, compared by
        // identity.
        assertSame(AssetHelper.getSkin().get("level_locked", TextButtonStyle.class), locked.getStyle());

        // Tapping a locked button does nothing, so the menu stays.
        tap(locked);
        assertTrue(game.getScreen() instanceof MenuScreen);
        tap(find(stage(), "1"));
        assertTrue(game.getScreen() instanceof GameScreen);
    }

    @Test
    public void unlockedLevelStartsFromItsButton() {
        phone(ApplicationType.Android, 1280, 720);
        // Unlocked before create, so the menu builds button 5 with the unlocked style.
        State.unLockLevel(5);
        MagneticGame game = new MagneticGame();
        game.create();
        TextButton unlocked = (TextButton) find(stage(), "5");
        assertSame(AssetHelper.getSkin().get("level_unlocked", TextButtonStyle.class), unlocked.getStyle());
        tap(unlocked);
        // One frame is rendered after the tap before the level 5 label is looked for on the new
        // processor's stage.
        game.render();
        assertNotNull(find(stage(), "level 5"));
    }

    @Test
    public void escapeOnTheMenuQuits() {
        start(ApplicationType.Android, 0);
        key(Input.Keys.ESCAPE);
        // The harness's exit override records the quit.
        assertTrue(exited);
    }

    @Test
    public void musicButtonFlipsStoredMuteAndPausesOrResumesMusic() {
        start(ApplicationType.Android, 0);
        tap(find(stage(), "music_on", ButtonStyle.class));
        assertTrue(State.isMute());
        verify(music).pause();
        // The music_on button is hidden once muted, and find skips hidden buttons, so null shows
        // the swap to music_off.
        assertNull(find(stage(), "music_on", ButtonStyle.class));

        tap(find(stage(), "music_off", ButtonStyle.class));
        assertFalse(State.isMute());
        // Two plays are expected: one from create on the unmuted start, and one from unmuting.
        verify(music, times(2)).play();
    }

    @Test
    public void mutedStartKeepsMusicSilent() {
        phone(ApplicationType.Android, 1280, 720);
        State.setMute(true);
        new MagneticGame().create();
        verify(music, never()).play();
        assertNotNull(find(stage(), "music_off", ButtonStyle.class));
    }

    @Test
    public void ratePromptShowsFromTheSeventhLaunch() {
        // 5 stored launches make this the sixth launch, with no prompt; 6 make it the seventh,
        // with the prompt.
        start(ApplicationType.Android, 5);
        assertNull(rateDialog());
        start(ApplicationType.Android, 6);
        assertNotNull(rateDialog());
        assertNotNull(find(stage(), new MagneticGame().getBundle().format("rate_dialog")));
    }

    @Test
    public void rateStoresRatedAndOpensTheStoreOfThePlatform() {
        start(ApplicationType.Android, 6);
        tap(find(stage(), "Rate"));
        assertTrue(State.isAppRated());
        verify(Gdx.net).openURI("http://www.app-studio.example/apps/android/magnetic");

        phone(ApplicationType.iOS, 1334, 750);
        State.setLaunchCount(6);
        // The iOS game is built with a BannerStandIn reporting a zero banner while the iOS store
        // link is checked.
        new MagneticGame(new com.dalratia.magnetic.stub.BannerStandIn(0, "iPhone")).create();
        tap(find(stage(), "Rate"));
        verify(Gdx.net).openURI("http://www.app-studio.example/apps/ios/magnetic");
    }

    @Test
    public void remindMeEnterAndEscapeOnlyCloseThePrompt() {
        start(ApplicationType.Android, 6);
        tap(find(stage(), "Remind me"));
        // Checked right after the tap with no frame rendered, the dialog is only hidden.
        assertFalse(rateDialog().isVisible());
        for (int key : new int[] {Input.Keys.ENTER, Input.Keys.ESCAPE}) {
            MagneticGame game = start(ApplicationType.Android, 6);
            key(key);
            // After either key and 30 frames, the dialog is gone from the stage and the app is not
            // marked as rated.
            render(game, 30);
            assertNull(rateDialog());
            assertFalse(State.isAppRated());
        }
    }
}
