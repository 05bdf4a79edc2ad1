/*
 * Checks that the game's text bundle follows the JVM default locale, building a new MagneticGame
 * for each locale without calling create.
 */
package com.dalratia.magnetic;

import com.badlogic.gdx.Application.ApplicationType;
import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.*;

public class LanguageTest {
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default locale is global to the JVM, so it is restored after each test.
        Locale.setDefault(before);
    }

    @Test
    public void bundleFollowsTheDefaultLocale() {
        PhoneHarness.phone(ApplicationType.Android, 1280, 720);
        // France expects the same English text as US.
        Object[][] cases = {{Locale.GERMANY, "Geschafft!"}, {Locale.US, "Well done!"}, {Locale.FRANCE, "Well done!"}};
        for (Object[] c : cases) {
            Locale.setDefault((Locale) c[0]);
            assertTrue(c[0].toString(), new MagneticGame().getBundle().format("win_dialog").startsWith((String) c[1]));
        }
    }
}
