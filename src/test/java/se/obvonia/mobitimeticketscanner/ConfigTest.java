/*
 * Checks that the locked-warning and locked-message one-time flags in Config start false and that
 * each is set on its own.
 */
package se.obvonia.mobitimeticketscanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void eachOneTimeFlagIsSetOnItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(Config.hasShowedLockedWarning(context));
        assertFalse(Config.hasShowedLockedMessage(context));

        // Setting the warning flag must leave the message flag still false.
        Config.setHasShowedLockedWarning(context);
        assertTrue(Config.hasShowedLockedWarning(context));
        assertFalse(Config.hasShowedLockedMessage(context));

        Config.setHasShowedLockedMessage(context);
        assertTrue(Config.hasShowedLockedMessage(context));
    }
}
