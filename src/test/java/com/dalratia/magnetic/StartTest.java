/*
 * Checks what create does on a first launch: the music loops and plays, the skin loads, the launch
 * count becomes 1 and the menu shows.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application.ApplicationType;
import com.dalratia.magnetic.model.State;
import com.dalratia.magnetic.screen.MenuScreen;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class StartTest {
    @Test
    public void createPlaysMusicLoadsTierCountsLaunchAndShowsMenu() {
        PhoneHarness.phone(ApplicationType.Android, 1280, 720);
        MagneticGame game = new MagneticGame();
        game.create();

        verify(PhoneHarness.music).setLooping(true);
        verify(PhoneHarness.music).play();
        assertNotNull(AssetHelper.getSkin());
        // phone() cleared the stored preferences, so this create counts as launch 1.
        assertEquals(1, State.getLaunchCount());
        assertTrue(game.getScreen() instanceof MenuScreen);
        // One frame is rendered to show the menu draws against the mocks without throwing.
        game.render();
    }
}
