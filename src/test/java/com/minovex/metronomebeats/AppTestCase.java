/*
 * Base for the app's Robolectric tests. Each test resets stored preferences and the media-player
 * hooks, then launches the splash screen, lets its one-second delay pass on the paused main
 * looper, and starts the main activity it asks for. Helpers click views, step dialog pickers and
 * read the beat balls, each followed by idle so posted work runs before a check. Activities
 * started through start are torn down newest first after each test.
 */
package com.minovex.metronomebeats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.minovex.metronomebeats.activity.SplashActivity;
import com.minovex.metronomebeats.util.SharedPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import metronome.beat.rythm.tap.bpm.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a user does (launcher, one second, main screen) and reads what it shows.
 * Robolectric's ShadowMediaPlayer stands in for the device's media decoder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** Every media player the app created, oldest first. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Every controller passed to start, in start order, kept for teardown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set by launch; view and the ball helpers search only this activity, so they fail before
     * launch and never find views inside dialogs.
     */
    protected MainActivity main;

    @Before
    public void resetApp() throws Exception {
        // SharedPrefs caches the previous test's preferences in a static field.
        Field needsReload = SharedPrefs.class.getDeclaredField("needsReload");
        needsReload.setAccessible(true);
        needsReload.set(null, true);
        // Answers every data source with an empty MediaInfo, since ShadowMediaPlayer rejects a
        // source it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Each new player is recorded, so tests can check the newest one's source, state and
        // volume.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void closeActivities() {
        // Reverse order tears down the newest activity first, the main screen before the splash
        // screen.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
    }

    protected MainActivity launch() {
        Activity splash = start(Robolectric.buildActivity(SplashActivity.class));
        // One second on the looper clock lets the splash screen's delayed start of the main
        // activity run.
        idle(1000);
        main = (MainActivity) startNext(splash);
        return main;
    }

    /** Starts the activity that the given one asked the system for. */
    protected Activity startNext(Activity from) {
        // Takes the intent off the queue; if the activity started nothing it is null and the next
        // line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        // setup drives the activity through create, start and resume and makes it visible.
        T activity = controller.setup().get();
        idle(0);
        return activity;
    }

    protected static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, so
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle(0);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A user's steps on a picker of a dialog: up for a positive count, down for a negative one. */
    protected static void step(Dialog dialog, int pickerId, int steps) {
        NumberPickerView picker = dialog.findViewById(pickerId);
        for (int i = 0; i < Math.abs(steps); i++) {
            picker.getChildAt(steps > 0 ? 0 : 2).performClick();
        }
        idle(0);
    }

    protected ImageView ball(int index) {
        LinearLayout balls = view(R.id.llBalls);
        // Each ball is a LinearLayout inside llBalls whose first child is the ImageView.
        return (ImageView) ((LinearLayout) balls.getChildAt(index)).getChildAt(0);
    }

    protected int ballCount() {
        return ((LinearLayout) view(R.id.llBalls)).getChildCount();
    }

    /** The index of the lit ball, or -1 when none is lit. */
    protected int litBall() {
        for (int i = 0; i < ballCount(); i++) {
            // The tag holds the drawable ID the app last set; a ball without a tag would fail on
            // unboxing.
            int tag = (Integer) ball(i).getTag();
            if (tag == R.drawable.indictor_weak_light || tag == R.drawable.indictor_mid_light
                    || tag == R.drawable.indictor_strong_light || tag == R.drawable.indictor_empty_light) {
                return i;
            }
        }
        return -1;
    }

    /** Beats over the next ms of the looper's clock: each beat unlights the balls and lights one 50 ms later. */
    protected int countBeats(long ms) {
        int beats = 0;
        int last = litBall();
        // Sampling every 25 ms cannot miss the 50 ms dark gap before a beat; at 120 bpm, 2000 ms
        // gives 4 beats.
        for (long t = 0; t < ms; t += 25) {
            idle(25);
            int now = litBall();
            if (last == -1 && now != -1) {
                beats++;
            }
            last = now;
        }
        return beats;
    }
}
