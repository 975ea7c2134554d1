/*
 * Checks each screen's navigation with StartActivity.counter at 0 so that no interstitial steps
 * in. Titles and the content view start the next screen with a pos extra and add one to the
 * counter, back buttons start the previous screen, and the description screen steps through the
 * desc array in place.
 */
package com.cyneza.walben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The menu, content and description jobs, with the counter below the interstitial threshold. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * counter is static and outlives each test, so it is reset so that every test starts below the
     * threshold.
     */
    @Before
    public void resetCounter() {
        StartActivity.counter = 0;
    }

    /**
     * setup takes the screen through create, start and resume, so its views and listeners exist
     * before any click.
     */
    static <T extends Activity> T open(Class<T> screen, int pos) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("pos", pos)).setup().get();
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        // Robolectric removes the intent from its queue, so repeated calls see successive starts,
        // and with none started getComponent throws on null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void menuTitleOpensContentWithItsPosAndBackOpensMain() {
        HomeActivity home = open(HomeActivity.class, 0);
        home.findViewById(R.id.title4).performClick();
        assertEquals(3, nextStarted(home, ContentActivity.class).getIntExtra("pos", -1));
        assertEquals(1, StartActivity.counter);

        // A fresh home is opened because the first one has already started ContentActivity.
        home = open(HomeActivity.class, 0);
        home.findViewById(R.id.back).performClick();
        nextStarted(home, MainActivity.class);
    }

    @Test
    public void contentOpensDescriptionWithItsPosAndBackOpensHome() {
        ContentActivity content = open(ContentActivity.class, 2);
        content.findViewById(R.id.maincontent).performClick();
        assertEquals(2, nextStarted(content, DescriptionActivity.class).getIntExtra("pos", -1));
        assertEquals(1, StartActivity.counter);

        content.findViewById(R.id.back).performClick();
        nextStarted(content, HomeActivity.class);
    }

    @Test
    public void descriptionStepsThroughTheEntries() {
        String[] desc =
                RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.desc);
        // The array has five entries, indexes 0 to 4, so pos 4 is the last one.
        assertEquals(5, desc.length);
        DescriptionActivity description = open(DescriptionActivity.class, 1);
        TextView text = description.findViewById(R.id.descView);
        assertEquals(desc[1], text.getText().toString());

        description.findViewById(R.id.next).performClick();
        assertEquals(desc[2], text.getText().toString());
        description.findViewById(R.id.back).performClick();
        assertEquals(desc[1], text.getText().toString());
        // Stepping within the array changes the text in place and starts no screen.
        assertNull(shadowOf(description).getNextStartedActivity());

        // At pos 0 there is no earlier entry, so back leaves for ContentActivity instead.
        description = open(DescriptionActivity.class, 0);
        description.findViewById(R.id.back).performClick();
        nextStarted(description, ContentActivity.class);
    }

    @Test
    public void nextAtTheLastEntryShowsTheToastAndStays() {
        DescriptionActivity description = open(DescriptionActivity.class, 4);
        description.findViewById(R.id.next).performClick();
        assertEquals("Sorry no more details!", ShadowToast.getTextOfLatestToast());
        assertEquals(description.getResources().getStringArray(R.array.desc)[4],
                ((TextView) description.findViewById(R.id.descView)).getText().toString());
        assertFalse(description.isFinishing());
    }
}
