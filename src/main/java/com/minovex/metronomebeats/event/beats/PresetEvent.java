/*
 * Bundles a speed, beat count and click count so all three travel in one event.
 */
package com.minovex.metronomebeats.event.beats;

public class PresetEvent {

  public int speed;
  public int beats;
  public int click;

  public PresetEvent(int speed, int beats, int click) {
    this.speed = speed;
    this.beats = beats;
    this.click = click;
  }
}
