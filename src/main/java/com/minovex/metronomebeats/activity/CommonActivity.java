/*
 * A container screen that shows one settings fragment, chosen by the string extra
 * "key_common_action". onCreate passes the saved state and the launch intent to the base class's
 * initFragment. createFragment overrides the base class hook and maps the action to a timer, tempo
 * trainer or preference fragment. launchPreferences starts the screen with the preference action.
 */
package com.minovex.metronomebeats.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.minovex.metronomebeats.base.FragmentContainerActivity;
import com.minovex.metronomebeats.home.PreferenceFragment;
import com.minovex.metronomebeats.home.TempoTrainerFragment;
import com.minovex.metronomebeats.home.TimerFragment;

import metronome.beat.rythm.tap.bpm.free.R;

public class CommonActivity extends FragmentContainerActivity {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initFragment(savedInstanceState, getIntent());
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        // A null intent yields no fragment.
        if (intent == null) {
            return null;
        }

        String type = intent.getStringExtra("key_common_action");
        if ("KEY_COMMON_TIMER_SETTING".equals(type)) {
            currentFragment = TimerFragment.newInstance();
        } else if ("KEY_COMMON_TEMPO_TRAINER_SETTING".equals(type)) {
            currentFragment = TempoTrainerFragment.newInstance();
        } else if ("KEY_COMMON_PREFERENCE_SETTING".equals(type)) {
            currentFragment = PreferenceFragment.newInstance();
        }

        // An unknown or missing action leaves currentFragment unchanged, so on a first call it
        // returns null.
        return currentFragment;
    }

    public static void launchPreferences(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("key_common_action", "KEY_COMMON_PREFERENCE_SETTING");
        context.startActivity(intent);
    }


}
