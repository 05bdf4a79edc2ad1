/*
 * Drives levels on an Android 1280x720 phone frame by frame. level() builds a new game and opens a
 * level. play() feeds scripted touches through the harness flags and renders until the screen is
 * replaced or a popup takes input. Positions come from the first actors of the level's stage and
 * are converted to map pixels with the tier scale. Tests then check movement, magnets, explosions,
 * level completion, the win dialog, the settings popup, and host pause and resume.
 */
package com.dalratia.magnetic.screen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalratia.magnetic.MagneticGame;
import com.dalratia.magnetic.model.State;
import org.junit.Test;

import static com.dalratia.magnetic.PhoneHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class GameScreenTest {
    private static final float SCALE = 0.6f; // map scale of the xhdpi tier, 1280x720
    private MagneticGame game;

    /**
     * Calls phone() again, so each call also resets the mocks and stored progress; a test that
     * calls it twice starts its second run clean.
     */
    private GameScreen level(int levelNo) {
        phone(ApplicationType.Android, 1280, 720);
        game = new MagneticGame();
        game.create();
        game.goToGameScreen(levelNo);
        return screen();
    }

    private GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    /**
     * The first stage actor is read as the box and the second as its touched image; whichever is
     * visible gives the current position.
     */
    private Actor box(GameScreen screen) {
        Actor box = screen.getStage().getActors().get(0), touched = screen.getStage().getActors().get(1);
        return touched.isVisible() ? touched : box;
    }

    /**
     * Plays until the screen changes, input moves to the popup stage, or frames run out. The plan
     * holds pairs: box x in map pixels where a touch begins, and the frames it is held.
     */
    private void play(int frames, int... plan) {
        GameScreen screen = screen();
        int step = 0, hold = 0;
        // A new screen means a restart or the next level. A processor other than the background
        // stage means a popup, such as settings or the win dialog, has taken input.
        for (int frame = 0; frame < frames && game.getScreen() == screen && processor == screen.getStageBgd(); frame++) {
            // justTouched holds only on the frame a touch begins.
            justTouched = false;
            if (hold > 0) {
                // With a hold of 60, touched is true on the start frame and on the next 59 frames,
                // as hold counts down from 59 to 1. It is released on the frame hold reaches 0,
                // giving 60 touched frames.
                touched = --hold > 0;
            } else if (step < plan.length && box(screen).getX() / SCALE >= plan[step]) {
                hold = plan[step + 1];
                step += 2;
                touched = justTouched = true;
            }
            render(game, 1);
        }
        touched = false;
    }

    /**
     * Returns the file name of the image's texture, whichever of the two drawable kinds the image
     * uses.
     */
    private static String texture(Actor image) {
        Object drawable = ((Image) image).getDrawable();
        Texture texture = drawable instanceof SpriteDrawable ? ((SpriteDrawable) drawable).getSprite().getTexture()
                : ((TextureRegionDrawable) drawable).getRegion().getTexture();
        return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
    }

    @Test
    public void levelIsBuiltFromItsMapAndTheBoxMovesRightUntilATouchPullsIt() {
        GameScreen screen = level(1);
        render(game, 1);
        // Level 1 starts the box at map (100, 240), which is (60, 144) on screen at scale 0.6.
        assertEquals(100 * SCALE, box(screen).getX(), 0.5f);
        assertEquals(240 * SCALE, box(screen).getY(), 0.5f);
        play(60);
        assertTrue(box(screen).getX() > 100 * SCALE);
        assertEquals(240 * SCALE, box(screen).getY(), 0.5f);

        float y = box(screen).getY();
        // play clears justTouched on its first frame but leaves touched set, since its plan is
        // empty, so the touch is held for all 30 frames.
        touched = justTouched = true;
        play(30);
        assertTrue(box(screen).getY() > y); // pulled up toward the magnet above
    }

    @Test
    public void touchOnABlueMagnetSetsTheLevelsVelocity() {
        GameScreen screen = level(3);
        play(10);
        touched = true;
        render(game, 1);
        float x = box(screen).getX(), y = box(screen).getY();
        render(game, 6);
        assertEquals(x, box(screen).getX(), 0.5f);
        // The first touched frame applies the velocity. Each later frame then moves 50 × 20 × 0.6
        // / 60 = 10 screen pixels down, so six frames give 60 while x stays put.
        assertEquals(y - 6 * 50 * 20 * SCALE / 60, box(screen).getY(), 1f); // (0, -50) for six steps
    }

    @Test
    public void currentMagnetMovesOnAsTheBoxPassesOne() {
        GameScreen screen = level(8);
        render(game, 1);
        Actor first = screen.getStage().getActors().get(2), second = screen.getStage().getActors().get(3);
        assertEquals("magnetActive.png", texture(first));
        assertEquals("magnet.png", texture(second));
        while (game.getScreen() == screen && box(screen).getX() / SCALE < 600 + 63) play(1);
        play(2);
        assertEquals("magnet.png", texture(first));
        assertEquals("magnetActive.png", texture(second));
    }

    @Test
    public void hittingABorderExplodesWithSoundAndRestartsTheLevel() {
        GameScreen screen = level(1);
        play(600);
        // The sound mock comes from this phone() call and must be played on the explosion.
        verify(sound).play();
        assertNotSame(screen, game.getScreen());
        assertNotNull(find(screen().getStageBgd(), "level 1"));
        assertFalse(State.isLevelUnlocked(2));

        // level() makes a new sound mock, so never() counts only the muted run.
        level(1);
        State.setMute(true);
        play(600);
        verify(sound, never()).play();
    }

    @Test
    public void reachingTheGoalUnlocksAndSlidesToTheNextLevel() {
        level(1);
        // A touch at map x 300, held for 60 frames, reaches the goal.
        play(600, 300, 60);
        assertTrue(State.isLevelUnlocked(2));
        assertNotNull(find(screen().getStageBgd(), "level 2"));
        // The new background root starts left of 0 and is at 0 after 60 frames, so the next level
        // slides into place.
        assertTrue(screen().getStageBgd().getRoot().getX() < 0);
        render(game, 60);
        assertEquals(0, screen().getStageBgd().getRoot().getX(), 0);
    }

    @Test
    public void everyLevelCanBeFinishedByItsOwnTouchRules() {
        // One plan per level, indexed by levelNo - 1. Level 12 has no next level, so its success
        // is the Ok button of the win dialog on the popup stage.
        int[][] plans = {{300, 60}, {300, 60}, {300, 25}, {300, 15, 700, 25, 1050, 25}, {250, 15, 520, 25, 820, 25, 1170, 25},
                {300, 30}, {200, 40}, {300, 30, 700, 60}, {300, 50, 1100, 10}, {300, 30, 700, 60},
                {900, 12, 1260, 24}, {300, 22, 800, 50}};
        for (int levelNo = 1; levelNo <= 12; levelNo++) {
            level(levelNo);
            play(900, plans[levelNo - 1]);
            assertTrue("level " + levelNo, levelNo < 12 ? State.isLevelUnlocked(levelNo + 1) : find(stage(), "Ok") != null);
        }
    }

    private void finishLastLevel(boolean completed) {
        level(12);
        State.setGameCompleted(completed);
        // Uses the same touches as level 12's entry in the plans table.
        play(600, 300, 22, 800, 50);
    }

    @Test
    public void finishingTheLastLevelShowsTheWinDialogWhoseOkCompletesTheGame() {
        finishLastLevel(false);
        assertTrue(game.getScreen() instanceof GameScreen);
        Actor ok = find(stage(), "Ok");
        assertNotNull(find(stage(), game.getBundle().format("win_dialog")));
        tap(ok);
        assertTrue(State.isGameCompleted());
        assertTrue(game.getScreen() instanceof MenuScreen);

        finishLastLevel(true);
        // When the game is already completed, finishing goes straight to the menu with no dialog.
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void backOnTheWinDialogReplaysTheLastLevelWithoutCompletingTheGame() {
        // Both ESCAPE alone and ENTER followed by BACK, each key followed by one rendered frame,
        // must leave the dialog by replaying level 12.
        for (int[] keys : new int[][] {{Input.Keys.ESCAPE}, {Input.Keys.ENTER, Input.Keys.BACK}}) {
            finishLastLevel(false);
            GameScreen won = screen();
            for (int key : keys) {
                key(key);
                render(game, 1);
            }
            assertNotSame(won, game.getScreen());
            assertNotNull(find(screen().getStageBgd(), "level 12"));
            assertFalse(State.isGameCompleted());
        }
    }

    @Test
    public void settingsPausesAndThePopupRestartsMutesOrLeaves() {
        GameScreen screen = level(2);
        play(20);
        // Tapping settings pauses the level, so the box's x stays fixed over ten frames.
        tap(find(screen.getStageBgd(), "settings", ButtonStyle.class));
        float x = box(screen).getX();
        render(game, 10);
        assertEquals(x, box(screen).getX(), 0);

        // These taps go to the popup stage, which is now the processor.
        tap(find(stage(), "music_on", ButtonStyle.class));
        assertTrue(State.isMute());
        verify(music).pause();
        tap(find(stage(), "play", ButtonStyle.class));
        assertNotSame(screen, game.getScreen());
        assertNotNull(find(screen().getStageBgd(), "level 2"));

        screen = screen();
        tap(find(screen.getStageBgd(), "settings", ButtonStyle.class));
        tap(find(stage(), "menu", ButtonStyle.class));
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void backWhilePausedRestartsTheLevelAndInPlayGoesToTheMenu() {
        GameScreen screen = level(2);
        tap(find(screen.getStageBgd(), "settings", ButtonStyle.class));
        // BACK on the paused popup restarts into a new GameScreen. ESCAPE then reaches that new
        // screen while in play and goes to the menu.
        key(Input.Keys.BACK);
        assertNotSame(screen, game.getScreen());
        assertTrue(game.getScreen() instanceof GameScreen);
        key(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void hostPauseStoresTheLevelAndResumeRebuildsIt() {
        GameScreen screen = level(4);
        // Set to another level first, so the check proves that pause wrote level 4.
        State.setActiveLevel(1);
        game.pause();
        assertEquals(4, State.getActiveLevel());
        game.resume();
        assertNotSame(screen, game.getScreen());
        assertNotNull(find(screen().getStageBgd(), "level 4"));
    }
}
