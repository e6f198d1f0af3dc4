package com.minovex.metronomebeats.activity;

import android.content.Intent;
import android.os.Bundle;

import com.minovex.metronomebeats.MainActivity;
import com.minovex.metronomebeats.base.FragmentContainerActivity;
import com.minovex.metronomebeats.util.MainThreadUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class SplashActivity extends FragmentContainerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // After one second this opens MainActivity and finishes, so Back from the main screen does
        // not return here. Once Back has closed this screen, the main screen is not opened.
        MainThreadUtils.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1000L);
    }
}
