package app.heartbeat;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The one shared store of heartbeats, appended to every heartbeat tag after the registered ones.
 */
public final class HeartbeatStore {

  /**
   * Created with the class, so every caller shares this one set.
   */
  private static final HeartbeatStore instance = new HeartbeatStore();

  /**
   * Kept in the order they were stored.
   */
  private final Set<Heartbeat> heartbeats = new LinkedHashSet<>();

  private HeartbeatStore() {}

  public static HeartbeatStore getInstance() {
    return instance;
  }

  /**
   * @return the stored heartbeats; heartbeats are stored by adding them to this set
   */
  public Set<Heartbeat> getHeartbeats() {
    // Returns the live set, not a copy. Callers add and clear through it, and nothing here
    // synchronizes that.
    return heartbeats;
  }
}
