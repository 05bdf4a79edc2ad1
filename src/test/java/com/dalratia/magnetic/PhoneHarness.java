/*
 * Plays the phone for tests with one headless application, built on the first phone() call and
 * kept for the whole run. Each phone() call swaps in fresh graphics, GL, net, audio and input
 * mocks. The static fields are the state shared by mocks and tests: the mocks read size and touch
 * flags on every call, and they record the input processor and any exit. Tests call phone() before
 * building a game, drive it with render, tap and key, and inspect the stage the game set as
 * processor.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

/**
 * Plays the phone for tests: a headless application that reports the chosen platform and screen
 * size, with GL, audio, net and input mocked, and the game's preferences cleared.
 */
public class PhoneHarness {
    /**
     * The MockGraphics getters read these on every call, so they give the size set by the latest
     * phone().
     */
    public static int width, height;
    /**
     * The Input mock's answers read these live, so tests can flip them between frames. exited is
     * set by the overridden exit() instead of closing anything.
     */
    public static boolean touched, justTouched, exited;
    /**
     * Holds whatever the game last passed to setInputProcessor; tap, key and stage() all go
     * through it.
     */
    public static InputProcessor processor;
    /**
     * Every newMusic and newSound call returns these same mocks, so one verify covers all the
     * music or sound the game made since the last phone().
     */
    public static Music music;
    public static Sound sound;
    private static HeadlessApplication app;

    /** Resets every mock and the stored state, then reports the given phone. */
    public static void phone(ApplicationType type, int w, int h) {
        // Built once and reused. Its constructor also installs Gdx.app, which the preferences
        // calls below need.
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the headless loop from calling render, so frames run only when
            // a test calls render here.
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".prefs/magnetic-tests/";
            app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
                @Override
                public ApplicationType getType() {
                    // Reads the static field at call time, so each phone() call switches the
                    // reported platform without a new application.
                    return currentType;
                }

                @Override
                public void exit() {
                    exited = true;
                }
            };
        }
        currentType = type;
        width = w;
        height = h;
        touched = justTouched = exited = false;
        processor = null;
        // A new MockGraphics is made on each call. Its fixed delta of 1/60 s makes every render a
        // one-sixtieth-second step, and GameScreenTest's distance checks rely on that.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        Gdx.gl = Gdx.gl20 = mockGl();
        Gdx.net = mock(Net.class);
        music = mock(Music.class);
        sound = mock(Sound.class);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        when(Gdx.audio.newSound(any())).thenReturn(sound);
        Gdx.input = mock(Input.class);
        // Captures the processor the game sets, so getInputProcessor, tap and key all see the same
        // object.
        doAnswer(i -> processor = i.getArgument(0)).when(Gdx.input).setInputProcessor(any());
        when(Gdx.input.getInputProcessor()).thenAnswer(i -> processor);
        // thenAnswer reads the field on each call rather than its value at stubbing time, so
        // changes made between frames reach the game.
        when(Gdx.input.isTouched()).thenAnswer(i -> touched);
        when(Gdx.input.justTouched()).thenAnswer(i -> justTouched);
        // Clearing and flushing the game's preferences file gives each test a first-launch start,
        // with nothing kept from earlier tests.
        Gdx.app.getPreferences("magnetized-preferences").clear();
        Gdx.app.getPreferences("magnetized-preferences").flush();
        // AssetHelper keeps the iOS banner height statically, so it is reset to 0 before each
        // phone.
        AssetHelper.setAdHeightIOS(0, "iPhone");
    }

    private static ApplicationType currentType;

    /**
     * Mockito returns 0 by default, which GL code reads as no shader and a failed compile or link.
     * Returning id 1 and writing 1 into the status buffer lets shader programs build against the
     * mock.
     */
    private static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        return gl;
    }

    /** Runs frames as the phone's loop does: posted runnables first, then the game's render. */
    public static void render(MagneticGame game, int frames) {
        for (int frame = 0; frame < frames; frame++) {
            // Runnables posted through Gdx.app run before the game's render in each frame.
            app.executeRunnables();
            game.render();
        }
    }

    /** Taps the actor's centre through the input processor the game has set, as a finger would. */
    public static void tap(Actor actor) {
        Stage stage = actor.getStage();
        // Takes the centre in actor coordinates, converts it to stage coordinates, then to screen
        // coordinates with y downward, and truncates to the ints the input processor takes.
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        processor.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        processor.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    /** The label or text button on the stage that shows this text, or null. */
    public static Actor find(Stage stage, String text) {
        // Walks depth-first with parents before children and returns the first exact text match.
        for (Actor actor : all(stage.getRoot(), new Array<Actor>())) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return actor;
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) return actor;
        }
        return null;
    }

    /** The visible button on the stage that uses this style of the tier's skin, or null. */
    public static Button find(Stage stage, String style, Class<?> styleType) {
        for (Actor actor : all(stage.getRoot(), new Array<Actor>())) {
            // The style is compared by identity with the skin entry and hidden buttons are
            // skipped, so a button swapped out by hiding it is not found.
            if (actor instanceof Button && actor.isVisible() && ((Button) actor).getStyle() == AssetHelper.getSkin().get(style, styleType)) return (Button) actor;
        }
        return null;
    }

    /**
     * Preorder walk that appends into the given array and returns it.
     */
    private static Array<Actor> all(Group group, Array<Actor> into) {
        for (Actor actor : group.getChildren()) {
            into.add(actor);
            if (actor instanceof Group) all((Group) actor, into);
        }
        return into;
    }

    /**
     * Works only when the game's processor is a Stage; otherwise the cast fails.
     */
    public static Stage stage() {
        return (Stage) processor;
    }

    public static void key(int keyCode) {
        processor.keyDown(keyCode);
        processor.keyUp(keyCode);
    }
}
