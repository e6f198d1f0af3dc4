/*
 * Checks rules that need no screen: the speed history's limits, time formatting and the logger's
 * on-off switch.
 */
package com.minovex.metronomebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.metronomebeats.data.BeatSpeedHistory;
import com.minovex.metronomebeats.home.HomeFragment;
import com.quatetia.log.Logger;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RulesTest extends AppTestCase {

    @Test
    public void speedHistoryKeepsDistinctRecentAndAllSpeedsAndMarksAFullRecentList() {
        BeatSpeedHistory history = BeatSpeedHistory.getInstance();
        history.addRecentSpeed(60);
        history.addRecentSpeed(90);
        // A speed already in the recent list is not added again, so the list stays 60, 90.
        history.addRecentSpeed(60);
        assertEquals(Arrays.asList(60, 90), history.getRecentSpeeds());
        history.addRecentSpeed(120);
        // A third distinct speed fills the list and adds a -1 entry at its end; a fourth drops the
        // oldest, 60.
        assertEquals(Arrays.asList(60, 90, 120, -1), history.getRecentSpeeds());
        history.addRecentSpeed(140);
        assertEquals(Arrays.asList(90, 120, 140, -1), history.getRecentSpeeds());

        // 25 distinct speeds, each added twice, leave the 20 newest, 6 to 25, once each.
        for (int speed = 1; speed <= 25; speed++) {
            history.addSpeedToAll(speed);
            history.addSpeedToAll(speed);
        }
        List<Integer> all = history.getAllSpeeds();
        assertEquals(20, all.size());
        assertEquals(6, (int) all.get(0));
        assertEquals(25, (int) all.get(19));
    }

    @Test
    public void formatTimeShowsMinutesAndSecondsWithoutHours() {
        HomeFragment home = new HomeFragment();
        assertEquals("00:00", home.formatTime(0));
        assertEquals("01:05", home.formatTime(65000));
        // 3725000 ms is 1 h 2 min 5 s; the hour is dropped, giving 02:05.
        assertEquals("02:05", home.formatTime(3725000));
        assertEquals("10:00", home.formatTime(600000));
    }

    @Test
    public void loggerWritesOneLineWithItsHeaderOnlyWhenEnabled() {
        Logger.setEnabled(true);
        Logger.logDebug("LoggerTag", "hello");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggerTag");
        assertEquals(1, logs.size());
        // The header names the calling file, line and method in brackets before the message.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("\\[ \\([\\w$]+\\.java:\\d+\\)#\\w+ \\] hello"));
        Logger.logDebug("LoggerTag");
        assertTrue(ShadowLog.getLogsForTag("LoggerTag").get(1).msg.endsWith("] "));
        Logger.setEnabled(false);
        Logger.logDebug("LoggerTag", "hidden");
        // Disabled, the logger writes nothing, so the count stays at 2.
        assertEquals(2, ShadowLog.getLogsForTag("LoggerTag").size());
    }
}
