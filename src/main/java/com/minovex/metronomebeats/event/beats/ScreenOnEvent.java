/*
 * Carries that setting in a single public boolean flag.
 */
package com.minovex.metronomebeats.event.beats;

/**
 * 屏幕常亮
 */

public class ScreenOnEvent {
  public boolean screenOn;

  public ScreenOnEvent(boolean screenOn){
    this.screenOn=screenOn;
  }
}
