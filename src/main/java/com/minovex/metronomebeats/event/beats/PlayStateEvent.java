/*
 * Holds the new play state in a single public boolean field.
 */
package com.minovex.metronomebeats.event.beats;

/**
 * 播放状态改变
 */
public class PlayStateEvent {

  public boolean play;

  public PlayStateEvent(boolean play) {
    this.play = play;
  }
}
