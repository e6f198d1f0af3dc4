/*
 * Robolectric tests that the stop timer ends playback in three ways: after a number of bars chosen
 * in the home screen's timer dialog, after a set time while a countdown is shown, and after bars
 * saved on the separate timer settings screen. Each test launches the home screen at 120 bpm
 * through the inherited AppTestCase helpers. Each one advances the clock with idle and reads the
 * play checkbox as the playback state.
 */
package com.minovex.metronomebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minovex.metronomebeats.activity.CommonActivity;
import com.minovex.metronomebeats.util.SharedPrefs;

import metronome.beat.rythm.tap.bpm.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The stop timer at 120 bpm and one beat per bar, so that each bar takes 500 ms. */
public class StopTimerTest extends AppTestCase {

    private boolean playing() {
        return ((CheckBox) view(R.id.cbPlay)).isChecked();
    }

    private void launchAt120() {
        // The tempo is stored before launch so that it is already in place when the home screen
        // starts.
        SharedPrefs.putInt("npNumbers", 120);
        launch();
    }

    @Test
    public void barModeStopsPlaybackAfterTheSetBars() {
        launchAt120();
        click(R.id.cbTimer);
        Dialog dialog = dialog();
        step(dialog, R.id.timeoff, 1);
        step(dialog, R.id.beatPicker, -2);
        dialog.findViewById(R.id.done).performClick();
        click(R.id.cbPlay);
        // The test checks that it is still playing at 900 ms and stopped by 1100 ms, which puts
        // the stop at two 500 ms bars, 1000 ms after play.
        idle(900);
        assertTrue(playing());
        idle(200);
        assertFalse(playing());
    }

    @Test
    public void timeModeCountsDownAndStopsPlaybackAtTheSetTime() {
        launchAt120();
        // Here play starts before the timer is set, so the countdown begins from the moment done
        // is clicked.
        click(R.id.cbPlay);
        click(R.id.cbTimer);
        Dialog dialog = dialog();
        step(dialog, R.id.timeoff, 2);
        step(dialog, R.id.thirdPicker, 5);
        dialog.findViewById(R.id.done).performClick();
        idle(1000);
        TextView elapsed = view(R.id.startTime);
        assertEquals(View.VISIBLE, elapsed.getVisibility());
        assertEquals("00:01", elapsed.getText().toString());
        assertEquals("00:05", ((TextView) view(R.id.totalTime)).getText().toString());
        // The clock reads 00:05 after one more idle(1000), so these checks rely on countBeats
        // running the clock for its 3000 ms: 1 + 3 + 1 = 5 s.
        assertTrue(countBeats(3000) > 0);
        idle(1000);
        assertEquals("00:05", elapsed.getText().toString());
        assertFalse(playing());
        // No beats may sound in the two seconds after the countdown reaches its total.
        assertEquals(0, countBeats(2000));
    }

    @Test
    public void timerSettingsScreenSetsTheBarsThatTheHomeScreenStopsAfter() {
        Intent intent = new Intent().putExtra("key_common_action", "KEY_COMMON_TIMER_SETTING");
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent);
        CommonActivity settings = start(controller);
        ((EditText) settings.findViewById(R.id.etBars)).setText("3");
        ((EditText) settings.findViewById(R.id.etMinutes)).setText("");
        // An emptied minutes field is stored as "0", not left unset.
        assertEquals("0", SharedPrefs.getString("TimerMinutes", null));
        RadioButton off = settings.findViewById(R.id.rbOff);
        assertTrue(off.isChecked());
        // Choosing stop after bars clears the off button and saves rbOff as false, which the home
        // screen later reads.
        settings.findViewById(R.id.rbStopAfterBars).performClick();
        assertFalse(off.isChecked());
        assertFalse(SharedPrefs.getBoolean("rbOff", true));
        controller.recreate(); // as on a rotation: the screen keeps its content
        idle(0);
        assertEquals("3", ((EditText) controller.get().findViewById(R.id.etBars)).getText().toString());

        // Three bars of 500 ms give 1500 ms, which falls between the checks at 1400 and 1600 ms.
        launchAt120();
        click(R.id.cbPlay);
        idle(1400);
        assertTrue(playing());
        idle(200);
        assertFalse(playing());
    }
}
