/*
 * Gives Animation.AnimationListener empty bodies for start, end and repeat, so an anonymous
 * subclass can override just the one callback it handles.
 */
package com.minovex.metronomebeats.listener;

import android.view.animation.Animation;

/**
 * Empty default callbacks, so subclasses override only the ones they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
  @Override public void onAnimationStart(Animation animation) {

  }

  @Override public void onAnimationEnd(Animation animation) {

  }

  @Override public void onAnimationRepeat(Animation animation) {

  }
}
