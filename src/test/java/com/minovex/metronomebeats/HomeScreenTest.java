/*
 * Drives the home screen of the launched app as a user would and checks what it shows, plays and
 * stores: tempo, tempo name, beats, balls, sounds and the speed history. Preferences stored before
 * launch pick the starting tempo and beats, and the beat player is the last media player created.
 */
package com.minovex.metronomebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minovex.metronomebeats.data.BeatSpeedHistory;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.widget.SpeedControlView;

import metronome.beat.rythm.tap.bpm.free.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeScreenTest extends AppTestCase {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ShadowMediaPlayer beatPlayer() {
        // The newest player; the tone check reads size - 2 for the one created just before it.
        return players.get(players.size() - 1);
    }

    @Test
    public void playTicksAtTheTempoLightsTheBallsAndStops() {
        // At 120 bpm a beat comes every 60000 / 120 = 500 ms, and with 3 beats per bar the lit
        // ball goes 0, 1, 2 and back to 0.
        SharedPrefs.putInt("npNumbers", 120);
        SharedPrefs.putInt("spnrBeatsPerBar", 3);
        launch();
        click(R.id.cbPlay);
        assertEquals(R.raw.beat, beatPlayer().getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, beatPlayer().getState());
        assertEquals(1.0f, beatPlayer().getLeftVolume(), 0);
        // The first ball lights 50 ms after the start, so each check falls 50 ms after a beat.
        idle(50);
        assertEquals(0, litBall());
        idle(500);
        assertEquals(1, litBall());
        idle(500);
        assertEquals(2, litBall());
        idle(500);
        assertEquals(0, litBall());
        // Playing puts the tempo into both the recent and the full speed history.
        assertTrue(BeatSpeedHistory.getInstance().getRecentSpeeds().contains(120));
        assertTrue(BeatSpeedHistory.getInstance().getAllSpeeds().contains(120));

        click(R.id.cbPlay);
        assertEquals(-1, litBall());
        // After the stop no ball is lit and no beat comes for three bars' worth of time.
        assertEquals(0, countBeats(1500));
    }

    private void drag(SpeedControlView control, int bpm) {
        float y = control.getHeight() / 2f;
        float left = control.getPaddingLeft();
        // Maps bpm onto the track between the paddings as if the control spans 0 to 300: 70 bpm
        // lands 70/300 of the way along.
        float x = left + (control.getWidth() - left - control.getPaddingRight()) * bpm / 300f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up 10 ms apart make a drag, so the control's start and stop callbacks
        // both run.
        control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    @Test
    public void draggingTheControlSetsTempoNameValueAndSavedTempo() {
        launch();
        SpeedControlView control = view(R.id.speedControlView);
        drag(control, 70);
        assertEquals("Adagio", text(R.id.tvTitleGrave));
        // Pixel rounding can leave the progress near 70 but not at it, so the shown value is
        // compared with the progress.
        assertEquals(String.valueOf(control.getProgress()), text(R.id.SpeedTv));
        assertEquals(control.getProgress(), SharedPrefs.getInt("npNumbers", 1));
        drag(control, 130);
        assertEquals("Allegro", text(R.id.tvTitleGrave));
        assertEquals(control.getProgress(), SharedPrefs.getInt("npNumbers", 1));
        // A drag to 0 is held at 1, the lowest tempo, which is also shown and saved.
        drag(control, 0);
        assertEquals("Larghissimo", text(R.id.tvTitleGrave));
        assertEquals("1", text(R.id.SpeedTv));
        assertEquals(1, SharedPrefs.getInt("npNumbers", 0));
    }

    @Test
    public void tempoNamesChangeAtTheirRangeEdges() {
        launch();
        SpeedControlView control = view(R.id.speedControlView);
        // Both ends of each name's range: 19 is still Larghissimo and 20 already Grave, up to
        // Prestissimo at 300.
        Object[][] edges = {{1, "Larghissimo"}, {19, "Larghissimo"}, {20, "Grave"}, {39, "Grave"},
                {40, "Lento/Largo"}, {59, "Lento/Largo"}, {60, "Larghetto"}, {65, "Larghetto"}, {66, "Adagio"},
                {75, "Adagio"}, {76, "Andante"}, {107, "Andante"}, {108, "Moderato"}, {119, "Moderato"},
                {120, "Allegro"}, {139, "Allegro"}, {140, "Vivace"}, {167, "Vivace"}, {168, "Presto"},
                {199, "Presto"}, {200, "Prestissimo"}, {300, "Prestissimo"}};
        for (Object[] edge : edges) {
            // setProgress from code reaches onStateChanged too, so the name updates without a
            // drag.
            control.setProgress((Integer) edge[0]);
            assertEquals(edge[0] + " bpm", edge[1], text(R.id.tvTitleGrave));
        }
    }

    @Test
    @Config(instrumentedPackages = "com.minovex.metronomebeats.home") // its clock is then the looper's
    public void steadyTapsSetTheTappedTempo() {
        launch();
        idle(2500); // the looper's wall clock starts near 0, where a device's is far from it
        click(R.id.tap);
        for (int i = 0; i < 3; i++) {
            idle(500);
            // Taps 500 ms apart read 60000 / 500 = 120 bpm from the second tap on.
            click(R.id.tap);
            assertEquals("120", text(R.id.SpeedTv));
        }
        idle(2500);
        click(R.id.tap);
        // After a 2.5 s pause, two taps 400 ms apart give 60000 / 400 = 150, and the slider moves
        // to match.
        idle(400);
        click(R.id.tap);
        assertEquals("150", text(R.id.SpeedTv));
        assertEquals(150, ((SpeedControlView) view(R.id.speedControlView)).getProgress());
        idle(2500);
        click(R.id.tap);
        // 100 ms would be 600 bpm; the shown tempo stops at the 300 maximum.
        idle(100);
        click(R.id.tap);
        assertEquals("300", text(R.id.SpeedTv));
    }

    @Test
    public void beatDialogSetsBeatsPerBarAndClicksPerBeat() {
        launch();
        click(R.id.beat);
        Dialog dialog = dialog();
        // The picker starts at 1, so three steps up give 4 beats per bar, shown as 4/1, with one
        // ball per beat.
        step(dialog, R.id.picker, 3);
        assertEquals("4/1", text(R.id.beat));
        assertEquals(4, ballCount());
        assertEquals(4, SharedPrefs.getInt("spnrBeatsPerBar", 1));
        step(dialog, R.id.picker, -2);
        assertEquals(2, ballCount());
        // One step on the clicks picker after two steps down shows 2/2.
        step(dialog, R.id.Clickpicker, 1);
        assertEquals("2/2", text(R.id.beat));
        assertEquals(2, SharedPrefs.getInt("spnrClicksPerBeat", 1));
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changingBeatsPerBarWhilePlayingKeepsTheInterval() {
        SharedPrefs.putInt("npNumbers", 120);
        launch();
        click(R.id.cbPlay);
        click(R.id.beat);
        step(dialog(), R.id.picker, 3);
        idle(500);
        // Still 500 ms apart at 120 bpm: four beats in two seconds after the bar grew to 4.
        assertEquals(4, countBeats(2000));
    }

    @Test
    public void tappingABallCyclesItsAccentAndAnEmptyBallIsSilent() {
        launch();
        // A tap on a ball moves its accent one step; from the start the cycle runs empty, weak,
        // mid, strong.
        ball(0).performClick();
        assertEquals(R.drawable.indictor_empty, (int) (Integer) ball(0).getTag());
        click(R.id.cbPlay);
        // With its only ball empty the player is prepared but never started, so nothing sounds.
        assertEquals(ShadowMediaPlayer.State.PREPARED, beatPlayer().getState());
        click(R.id.cbPlay);
        ball(0).performClick();
        assertEquals(R.drawable.indictor_weak, (int) (Integer) ball(0).getTag());
        click(R.id.cbPlay);
        assertEquals(ShadowMediaPlayer.State.STARTED, beatPlayer().getState());
        // A weak ball plays at half volume, against 1.0 in the first check.
        assertEquals(0.5f, beatPlayer().getLeftVolume(), 0);
        click(R.id.cbPlay);
        ball(0).performClick();
        assertEquals(R.drawable.indictor_mid, (int) (Integer) ball(0).getTag());
        ball(0).performClick();
        assertEquals(R.drawable.indictor_strong, (int) (Integer) ball(0).getTag());
    }

    @Test
    public void recentSpeedsAndHistoryDialogSetTheTappedTempo() {
        // Three distinct recent speeds fill the recent list, which then ends with a -1 entry; 150
        // goes only to the full history.
        for (int speed : new int[]{60, 90, 120}) {
            BeatSpeedHistory.getInstance().addRecentSpeed(speed);
            BeatSpeedHistory.getInstance().addSpeedToAll(speed);
        }
        BeatSpeedHistory.getInstance().addSpeedToAll(150);
        launch();
        RecyclerView recent = view(R.id.recycleView);
        assertEquals(4, recent.getAdapter().getItemCount());
        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(0);
        assertEquals("90", text(R.id.SpeedTv));
        TextView ninety = (TextView) recent.findViewHolderForAdapterPosition(1).itemView;
        // The chosen item is drawn in the highlight colour.
        assertEquals(Color.parseColor("#00BAFF"), ninety.getCurrentTextColor());

        // The -1 entry at position 3 opens the full history dialog instead of setting a tempo.
        recent.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(0);
        Dialog history = dialog();
        RecyclerView all = history.findViewById(R.id.recycleView);
        // The full list holds 60, 90, 120, 150, so position 3 is 150; choosing it sets and saves
        // the tempo and closes the dialog.
        all.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle(0);
        assertEquals("150", text(R.id.SpeedTv));
        assertEquals(150, SharedPrefs.getInt("npNumbers", 1));
        assertFalse(history.isShowing());
    }

    @Test
    public void eachPresetSetsTempoBeatsAndClicks() {
        launch();
        // Each row: preset button, tempo, beats per bar; every preset also sets 4 clicks per beat,
        // shown as N/4.
        int[][] presets = {{R.id.firstPreset, 126, 7}, {R.id.secondPreset, 74, 8}, {R.id.thirdPreset, 126, 4}};
        for (int[] preset : presets) {
            // The song list dialog closes after a pick, so it is reopened each round.
            click(R.id.songList);
            Dialog dialog = dialog();
            dialog.findViewById(preset[0]).performClick();
            idle(0);
            assertFalse(dialog.isShowing());
            assertEquals(String.valueOf(preset[1]), text(R.id.SpeedTv));
            assertEquals(preset[2] + "/4", text(R.id.beat));
            assertEquals(preset[2], ballCount());
            assertEquals(4, SharedPrefs.getInt("spnrClicksPerBeat", 1));
        }
    }

    @Test
    public void toneDialogStopsPlaybackAndTheNextStartPlaysTheChosenSound() {
        launch();
        click(R.id.cbPlay);
        click(R.id.voiceImg);
        assertFalse(((CheckBox) view(R.id.cbPlay)).isChecked());
        step(dialog(), R.id.tonePicker, 2);
        // Two steps up from tone 1 store tone 3.
        assertEquals(3, SharedPrefs.getInt("key_preference_preset_sounds", 1));
        click(R.id.cbPlay);
        // The next start creates two players from the chosen tone, sound2_1 first and sound2 last,
        // and starts the last.
        assertEquals(R.raw.sound2_1, players.get(players.size() - 2).getSourceResId());
        assertEquals(R.raw.sound2, beatPlayer().getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, beatPlayer().getState());
    }
}
