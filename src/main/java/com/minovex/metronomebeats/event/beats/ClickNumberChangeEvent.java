/*
 * Carries a new click count in a single public int field.
 */
package com.minovex.metronomebeats.event.beats;

public class ClickNumberChangeEvent {

  public int click;

  public ClickNumberChangeEvent(int click) {
    this.click = click;
  }
}
