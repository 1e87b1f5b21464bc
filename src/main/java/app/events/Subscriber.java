package app.events;

/**
 * Receives the events of one type that it was subscribed to through a {@link Publisher}.
 */
public interface Subscriber<T> {

  /**
   * Called off the executor given at subscription, once for each published event.
   *
   * @param event The event.
   */
  void onEvent(T event);
}
