/*
 * Carries one speed value in a single public int field.
 */
package com.minovex.metronomebeats.event.beats;

public class SpeedClickEvent {

  public int speed;

  public SpeedClickEvent(int speed) {
    this.speed = speed;
  }
}
