package com.minovex.metronomebeats.listener;

import com.minovex.metronomebeats.widget.SpeedControlView;

/**
 * 速度调节监听器实现
 */

public class SpeedControlAdapter implements SpeedControlView.OnSpeedChangeListener {

  /**
   * Every callback does nothing, so a subclass can override just the ones it needs instead of all
   * three.
   */
  @Override public void onSpeedChangeStarted(SpeedControlView speedControlView, int i) {
  }

  @Override public void onSpeedChanged(SpeedControlView speedControlView, int i) {
  }

  @Override public void onStateChanged(boolean isSpeedUp, int i) {
  }
}
