/*
 * Carries a new beat count in a single public int field.
 */
package com.minovex.metronomebeats.event.beats;

public class BeatNumberChangeEvent {

  public int beat;

  public BeatNumberChangeEvent(int beat) {
    this.beat = beat;
  }
}
