/*
 * Checks the settings screens opened from the main screen or started directly. Each row stores its
 * preference, and the LED flash row asks for the camera permission. Rating opens the store, drawer
 * items open their screens, and the keep-screen-on and stop-on-lock rows act on the main activity.
 * Permission answers are fed back through answerCameraRequest.
 */
package com.minovex.metronomebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.minovex.metronomebeats.activity.CommonActivity;
import com.minovex.metronomebeats.base.App;
import com.minovex.metronomebeats.util.SharedPrefs;

import metronome.beat.rythm.tap.bpm.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

    private Activity openPreferences() {
        click(R.id.settingImg);
        // The settings icon only asks for the activity; startNext builds and starts it.
        return startNext(main);
    }

    /** Answers the activity's last camera request the way the system hands the answer back. */
    private static void answerCameraRequest(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The result carries the names and answers in the extras the framework reads, under the
        // request's code, so the activity's onRequestPermissionsResult gets them as from the
        // system.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, data);
        idle(0);
    }

    @Test
    public void preferencesScreenSavesFlagsAsksForTheCameraAndRatesTheApp() {
        launch();
        Activity settings = openPreferences();
        settings.findViewById(R.id.Vibrate).performClick();
        // One click on the vibrate row stores false, and one on flash screen stores true.
        assertFalse(SharedPrefs.getBoolean("key_preference_vibrator", true));
        settings.findViewById(R.id.cbFlashScreen).performClick();
        assertTrue(SharedPrefs.getBoolean("key_preference_flash_screen_to_beat", false));

        CheckBox led = settings.findViewById(R.id.cbFlashLed);
        led.performClick();
        // A denied answer leaves the LED box unchecked and nothing stored.
        answerCameraRequest(settings, PackageManager.PERMISSION_DENIED);
        assertFalse(led.isChecked());
        assertFalse(SharedPrefs.getBoolean("key_preference_flash_led", false));
        led.performClick();
        // The box stays unchecked until the new camera request is answered.
        assertFalse(led.isChecked());
        // Granting on the application makes Robolectric's permission checks return granted,
        // matching the answer given next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerCameraRequest(settings, PackageManager.PERMISSION_GRANTED);
        assertTrue(led.isChecked());
        assertTrue(SharedPrefs.getBoolean("key_preference_flash_led", false));
        // Clicking the FlashLED row turns the flash off again and stores false.
        settings.findViewById(R.id.FlashLED).performClick();
        assertFalse(led.isChecked());
        assertFalse(SharedPrefs.getBoolean("key_preference_flash_led", true));

        settings.findViewById(R.id.Rateus).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + App.getAppPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // From here startActivity fails when no activity resolves the intent, so the second click
        // shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.Rateus).performClick();
        assertEquals("Google Play Store is not available now.", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.backImg).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        launch();
        DrawerLayout drawer = view(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // One second lets the drawer's opening and closing animations finish.
        idle(1000);
        view(R.id.rateUs).performClick();
        idle(1000);
        assertNotNull(dialog().findViewById(R.id.picker));
        assertTrue(dialog().isShowing());
        // The rate item opens a dialog with a picker and shows a toast with its name.
        assertEquals("rateUs", ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START);
        idle(1000);
        view(R.id.preference).performClick();
        idle(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The preference item starts CommonActivity, whose layout has the cbVibrate box.
        Activity settings = startNext(main);
        assertTrue(settings instanceof CommonActivity);
        assertNotNull(settings.findViewById(R.id.cbVibrate));
    }

    @Test
    public void keepScreenOnRowSetsAndClearsTheMainWindowFlag() {
        launch();
        // The checkbox sits inside the keepScreenOn row, found by the shared checkbox ID.
        View box = openPreferences().findViewById(R.id.keepScreenOn).findViewById(R.id.checkbox);
        box.performClick();
        // The flag is set on the main window, not on the settings window that was clicked.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        box.performClick();
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(SharedPrefs.getBoolean("key_preference_keep_screen_unlocked", true));
    }

    @Test
    public void screenOffStopsPlaybackOnlyWhenStopOnLockIsTicked() {
        SharedPrefs.putInt("npNumbers", 120);
        launch();
        CheckBox play = view(R.id.cbPlay);
        View box = openPreferences().findViewById(R.id.stopOnScreenLock).findViewById(R.id.checkbox);
        play.performClick();
        // Stop-on-lock is unticked, so a screen-off broadcast leaves playback running.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertTrue(play.isChecked());
        assertTrue(countBeats(1000) > 0);

        box.performClick();
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        // Once ticked, screen off unchecks play and the beats stop.
        assertFalse(play.isChecked());
        assertEquals(0, countBeats(1000));
    }

    @Test
    public void tempoTrainerScreenShowsSectionsAndSavesItsFields() {
        // The extra picks which screen CommonActivity shows, here the tempo trainer.
        Intent intent = new Intent().putExtra("key_common_action", "KEY_COMMON_TEMPO_TRAINER_SETTING");
        Activity trainer = start(Robolectric.buildActivity(CommonActivity.class, intent));
        EditText maxBpm = trainer.findViewById(R.id.etItMaxBPM);
        assertEquals("200", maxBpm.getText().toString());
        assertEquals("60", ((EditText) trainer.findViewById(R.id.etDtMaxBPM)).getText().toString());
        // The screen stores its default max tempo of 200 on opening.
        assertEquals(200, SharedPrefs.getInt("sbIt", 0));
        Switch increase = trainer.findViewById(R.id.swIncreaseTempo);
        View section = trainer.findViewById(R.id.llIncreaseTempo);
        assertEquals(View.GONE, section.getVisibility());
        // The switch shows or hides its section and stores its state.
        increase.performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        assertTrue(SharedPrefs.getBoolean("IncreaseTempo", false));
        increase.performClick();
        assertEquals(View.GONE, section.getVisibility());
        assertFalse(SharedPrefs.getBoolean("IncreaseTempo", true));

        maxBpm.setText("150");
        // Typing a number moves the seek bar and stores both the text and the int.
        assertEquals(150, ((SeekBar) trainer.findViewById(R.id.sbIt)).getProgress());
        assertEquals("150", SharedPrefs.getString("ItMaxBPM", null));
        assertEquals(150, SharedPrefs.getInt("sbIt", 0));
        maxBpm.setText("350");
        // A value over 300 is replaced by 300, both in the field and in storage.
        assertEquals("300", maxBpm.getText().toString());
        assertEquals("300", SharedPrefs.getString("ItMaxBPM", null));

        RadioButton bars = trainer.findViewById(R.id.rbItBars);
        assertTrue(bars.isChecked());
        // The radio buttons are exclusive, and each stores its own flag.
        trainer.findViewById(R.id.rbItSeconds).performClick();
        assertFalse(bars.isChecked());
        assertTrue(SharedPrefs.getBoolean("rbItSeconds", false));
        assertFalse(SharedPrefs.getBoolean("rbItBars", true));
    }
}
