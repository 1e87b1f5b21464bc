package app.events;

import java.util.concurrent.Executor;

/**
 * Dispatcher for events.
 */
public interface Publisher {

  /**
   * Subscribes the given subscriber to events of a certain type.
   *
   * @param eventType The type of event to subscribe to.
   * @param executor The executor off of which to run the subscriber.
   * @param subscriber The subscriber to notify of events.
   */
  public <T> void subscribe(
      Class<T> eventType, Executor executor, Subscriber<? super T> subscriber);

}
