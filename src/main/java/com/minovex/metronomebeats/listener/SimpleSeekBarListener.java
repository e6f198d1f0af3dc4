package com.minovex.metronomebeats.listener;

import android.widget.SeekBar;

/**
 * Implements every seek bar callback as a no-op, so a listener can extend it and override only the
 * events it needs.
 */
public class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
