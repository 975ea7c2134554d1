/*
 * Walks the app's start path the way Android launches it. It checks that the launcher activity is
 * StartActivity and that it finishes after starting MainActivity, then builds MainActivity from
 * that intent and expects its start button to open HomeActivity.
 */
package com.cyneza.walben;

import static com.cyneza.walben.ScreensTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts what the manifest's MAIN/LAUNCHER names, as Android does, and follows the start job. */
    @Test
    public void launcherOpensMainWhoseButtonOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyneza.walben");
        // Class.forName returns a Class<?>, so the cast to an Activity class is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>)
                Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(StartActivity.class, launcher);
        // StartActivity calls finish inside onCreate, so setup leaves it finishing.
        assertTrue(start.isFinishing());

        Intent main = nextStarted(start, MainActivity.class);
        // MainActivity is built from the very intent StartActivity sent.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        mainActivity.findViewById(R.id.start).performClick();
        nextStarted(mainActivity, HomeActivity.class);
    }
}
