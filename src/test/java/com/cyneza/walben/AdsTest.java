/*
 * Checks under Robolectric that each screen puts one banner in its container and hides its loading
 * bar, and that once StartActivity.counter is 2 a click shows an interstitial first. Each ad test
 * expects the counter back at 0 and nothing started at the click, then idles the main looper so
 * that the close callback IronSource.showInterstitial posts can run and the navigation follows.
 */
package com.cyneza.walben;

import static com.cyneza.walben.ScreensTest.nextStarted;
import static com.cyneza.walben.ScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner and loading bar on each screen, and interstitial pacing by StartActivity.counter. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The test expects exactly one child, the banner layout, and the bar already gone after setup,
     * which IronSource.loadBanner allows by reporting the load at once.
     */
    private static void assertBannerShownAndBarHidden(Activity screen) {
        FrameLayout container = screen.findViewById(R.id.bannerContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingBar).getVisibility());
    }

    @Test
    public void eachScreenShowsItsBannerAndHidesTheBar() {
        // Counter values 0 and 2 check that the banner appears whether or not an interstitial is
        // due.
        for (int counter : new int[] {0, 2}) {
            StartActivity.counter = counter;
            assertBannerShownAndBarHidden(open(HomeActivity.class, 0));
            assertBannerShownAndBarHidden(open(ContentActivity.class, 0));
            assertBannerShownAndBarHidden(open(DescriptionActivity.class, 0));
        }
    }

    @Test
    public void menuShowsTheAdThenOpensTheSavedTitle() {
        StartActivity.counter = 2;
        HomeActivity home = open(HomeActivity.class, 0);
        home.findViewById(R.id.title3).performClick();
        assertEquals(0, StartActivity.counter);
        assertNull(shadowOf(home).getNextStartedActivity());

        // This runs the posted onInterstitialAdClosed, and only after it is ContentActivity
        // expected to start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, nextStarted(home, ContentActivity.class).getIntExtra("pos", -1));
    }

    @Test
    public void menuLoadsTheAdWhenTheUserComesBackPastTheThreshold() {
        // With the per-click count seen in ScreensTest, title1 takes the counter to 1 and the
        // content click to 2, so the title2 click after home resumes is past the threshold.
        StartActivity.counter = 0;
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.title1).performClick();
        // This consumes the first start, so that the later nextStarted call reads the intent sent
        // after the ad and not this one.
        nextStarted(home, ContentActivity.class);
        controller.pause().stop();
        open(ContentActivity.class, 0).findViewById(R.id.maincontent).performClick();
        // Home comes back to the foreground here, after the counter has reached 2 while it was
        // stopped.
        controller.restart().start().resume();

        home.findViewById(R.id.title2).performClick();
        assertEquals(0, StartActivity.counter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nextStarted(home, ContentActivity.class).getIntExtra("pos", -1));
    }

    @Test
    public void contentShowsTheAdThenOpensTheDescription() {
        StartActivity.counter = 2;
        ContentActivity content = open(ContentActivity.class, 3);
        content.findViewById(R.id.maincontent).performClick();
        assertEquals(0, StartActivity.counter);
        assertNull(shadowOf(content).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, nextStarted(content, DescriptionActivity.class).getIntExtra("pos", -1));
    }

    @Test
    public void descriptionShowsTheAdThenTheEntryItMovedTo() {
        StartActivity.counter = 2;
        DescriptionActivity description = open(DescriptionActivity.class, 1);
        TextView text = description.findViewById(R.id.descView);
        String[] desc = description.getResources().getStringArray(R.array.desc);
        description.findViewById(R.id.next).performClick();
        assertEquals(0, StartActivity.counter);
        // The text still shows entry 1 while the ad is open, and it moves to entry 2 only after
        // the close callback runs.
        assertEquals(desc[1], text.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(desc[2], text.getText().toString());
    }
}
