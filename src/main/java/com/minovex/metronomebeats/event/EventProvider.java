/*
 * Static access to the default EventBus shared across the app: post delivers to current
 * subscribers, while postSticky also keeps the latest event of its type for subscribers that
 * register later.
 */
package com.minovex.metronomebeats.event;

import org.greenrobot.eventbus.EventBus;

public final class EventProvider {

  public static final String TAG = "EventProvider";
  private static EventBus sEventBus = EventBus.getDefault();

  private EventProvider() {

  }

  public static EventBus getInstance() {
    return sEventBus;
  }

  public static void post(Object obj) {
    sEventBus.post(obj);
  }

  public static void postSticky(Object obj) {
    sEventBus.postSticky(obj);
  }
}
