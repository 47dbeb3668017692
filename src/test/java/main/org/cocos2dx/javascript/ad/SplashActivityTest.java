/*
 * Drives SplashActivity through Robolectric against the splash ad, whose load succeeds only when
 * VivoAdManager was initialized for the current application. It checks that each outcome (skip,
 * time over, failed load, return after pause) starts AppActivity and finishes the splash. Each
 * test gets a new application, so App.init from one test never carries into the next: start(true)
 * calls it, and start(false) leaves the SDK uninitialized. The last test checks AdConfig's getters
 * against the properties file shipped in the assets.
 */
package main.org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hyy.zmpz.vivo.R;

import java.time.Duration;
import java.util.ArrayList;

import main.org.cocos2dx.javascript.App;
import main.org.cocos2dx.javascript.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import game.script.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash as the app reaches it: after consent, so App.init has run. */
    private static ActivityController<SplashActivity> start(boolean consented) {
        if (consented) {
            App.init();
        }
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The ad loads from a posted callback, so idling with zero time runs it and fills or fails
        // the container before the test looks.
        idle(Duration.ZERO);
        return controller;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static ViewGroup container(SplashActivity activity) {
        return activity.findViewById(R.id.container_splash_ad_view);
    }

    private static boolean wentToApp(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Both the started intent's target and finishing are required, so a splash that opens the
        // game but stays in the back stack fails the check.
        return next != null && new ComponentName(activity, AppActivity.class).equals(next.getComponent())
                && activity.isFinishing();
    }

    @Test
    public void adFillsContainerIgnoresBackAndSkipOpensTheGame() {
        SplashActivity activity = start(true).get();
        ViewGroup container = container(activity);
        assertEquals(1, container.getChildCount());
        View adView = container.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getLayoutParams().height);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        ArrayList<View> skip = new ArrayList<>();
        adView.findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        assertEquals(0, container.getChildCount());
        assertTrue(wentToApp(activity));
    }

    @Test
    public void timeOverOpensTheGame() {
        SplashActivity activity = start(true).get();
        // The ad's display time is 5000 ms, so at 4900 ms nothing has started, and the final 100
        // ms fires onAdTimeOver.
        idle(Duration.ofMillis(4900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(Duration.ofMillis(100));
        assertEquals(0, container(activity).getChildCount());
        assertTrue(wentToApp(activity));
    }

    @Test
    public void failedLoadWithoutInitOpensTheGame() {
        SplashActivity activity = start(false).get();
        assertEquals(0, container(activity).getChildCount());
        assertTrue(wentToApp(activity));
    }

    @Test
    public void comingBackAfterPauseOpensTheGameAndTheDestroyedAdStaysQuiet() {
        ActivityController<SplashActivity> controller = start(true);
        // Returning from pause is enough on its own to leave for the game, without the ad ending.
        controller.pause().resume();
        assertTrue(wentToApp(controller.get()));

        controller.pause().stop().destroy();
        // After destroy, running well past the 5000 ms display time shows that the pending
        // time-over callback was removed and that no second game start follows.
        idle(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void adConfigReadsTheShippedFileAndDefaultsUnsetKeys() {
        assertEquals("YOUR_SPLASH_POSITION_ID", AdConfig.getInstance().getString("splash_position_id", "x"));
        assertEquals(3, AdConfig.getInstance().getInt("splash_ad_time", 5));
        assertEquals("x", AdConfig.getInstance().getString("unset_key", "x"));
        assertEquals(5, AdConfig.getInstance().getInt("unset_key", 5));
    }
}
