/*
 * Checks the first launch. The app context exists and the home fragment fills the main container.
 * A keep-screen-on preference stored before launch sets the window flag, and a fresh install shows
 * tempo 1, Larghissimo, 1/1 and one ball.
 */
package com.minovex.metronomebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.TextView;

import com.minovex.metronomebeats.base.App;
import com.minovex.metronomebeats.home.HomeFragment;
import com.minovex.metronomebeats.util.SharedPrefs;

import metronome.beat.rythm.tap.bpm.free.R;

import org.junit.Test;

/** The start: the launcher opens the main screen after one second. Prints what the home screen shows. */
public class LaunchTest extends AppTestCase {
    @Test
    public void launcherOpensHomeScreen() {
        // Stored before launch, so the main activity finds it while starting.
        SharedPrefs.putBoolean("key_preference_keep_screen_unlocked", true);
        launch();
        assertNotNull(App.getContext());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        String tempoName = ((TextView) view(R.id.tvTitleGrave)).getText().toString();
        String tempo = ((TextView) view(R.id.SpeedTv)).getText().toString();
        String beats = ((TextView) view(R.id.beat)).getText().toString();
        // Printed before the asserts, so the line shows even when a default changes and a check
        // fails.
        System.out.println("Home screen: tempo name " + tempoName + ", tempo " + tempo + " bpm, beats " + beats
                + ", balls " + ballCount());
        assertEquals("Larghissimo", tempoName);
        assertEquals("1", tempo);
        assertEquals("1/1", beats);
        assertEquals(1, ballCount());
    }
}
