/*
 * Carries a timer duration as separate minutes and seconds fields.
 */
package com.minovex.metronomebeats.event;

public class StartTimerEvent {

  public int mins;
  public int second;

  public StartTimerEvent(int mins, int second) {
    this.mins = mins;
    this.second = second;
  }
}
