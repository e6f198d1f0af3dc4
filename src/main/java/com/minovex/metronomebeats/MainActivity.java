/*
 * Hosts the home screen inside a drawer layout and passes system and app events on to it. onCreate
 * inflates the layout and registers this activity on the event bus. It also registers a receiver
 * for screen-off broadcasts, applies the saved keep-screen-on preference to the window and puts a
 * new HomeFragment into the container. onDestroy undoes both registrations. A screen-off broadcast
 * becomes a PlayStateEvent(false) on the bus, and each ScreenOnEvent sets or clears the window's
 * keep-screen-on flag.
 */
package com.minovex.metronomebeats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;

import com.quatetia.log.Logger;
import com.minovex.metronomebeats.activity.CommonActivity;
import com.minovex.metronomebeats.base.FragmentContainerActivity;
import com.minovex.metronomebeats.dialog.BeatDialog;
import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.beats.PlayStateEvent;
import com.minovex.metronomebeats.event.beats.ScreenOnEvent;
import com.minovex.metronomebeats.home.HomeFragment;
import com.minovex.metronomebeats.util.DeviceUtils;
import com.minovex.metronomebeats.util.FragmentUtils;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ToastUtils;

import metronome.beat.rythm.tap.bpm.free.R;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentContainerActivity implements View.OnClickListener {
    /**
     * Tells the home screen that the screen turned off; it stops playback when its preference is on.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each ACTION_SCREEN_OFF broadcast; it only posts a
        // not-playing state and leaves the reaction to subscribers.
        @Override
        public void onReceive(Context context, Intent intent) {
            EventProvider.post(new PlayStateEvent(false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        EventProvider.getInstance().register(this);
        // Screen-off broadcasts reach only receivers registered at run time, which is why this is
        // done in code; it is paired with unregisterReceiver in onDestroy.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        Logger.logDebug("DevicesUtil", DeviceUtils.getDeviceMetric(this));
        // The default is false, so the flag is cleared unless the preference has been turned on.
        setKeepScreenOn(SharedPrefs.getBoolean("key_preference_keep_screen_unlocked", false));
        FragmentUtils.replaceFragment(getSupportFragmentManager(), HomeFragment.newInstance(), R.id.fragmentContainer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateUs:
                // Shows the beat and click bottom sheet; the toast shows the fixed text "rateUs".
                BeatDialog.create(this).show();
                ToastUtils.showToast("rateUs");
                break;
            case R.id.preference:
                CommonActivity.launchPreferences(this);
                break;
        }

        // The drawer closes after every click, including clicks whose id matches no case above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().unregister(this);
        unregisterReceiver(screenOffReceiver);
    }

    @Subscribe
    public void onScreenOnChange(ScreenOnEvent event) {
        // The flag can change at any time while the activity lives, not only at creation.
        setKeepScreenOn(event.screenOn);
    }

    /**
     * Adding or clearing FLAG_KEEP_SCREEN_ON affects only this activity's window while it is
     * shown.
     */
    private void setKeepScreenOn(boolean screenOn) {
        if (screenOn){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
