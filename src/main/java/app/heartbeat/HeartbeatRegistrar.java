package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * An implementation of a HeartbeatInfo object, which will extract the current heartbeats and
 * encode
 * them into a string.
 */
public class HeartbeatRegistrar implements HeartbeatInfo {

  private final String heartbeatTag;
  private final HeartbeatStore store;

  HeartbeatRegistrar(Set<Heartbeat> heartbeatProviders, HeartbeatStore store) {
    // The provider part of the tag is built once here; later changes to the set do not reach it.
    this.heartbeatTag = buildHeartbeatString(heartbeatProviders);
    this.store = store;
  }

  /** Creates the component for {@link HeartbeatInfo}. */
  public static Component<HeartbeatInfo> createComponent() {
    Component.Builder<HeartbeatInfo> builder =
        Component.builder(HeartbeatInfo.class);
    builder.add(Dependency.setOf(Heartbeat.class));
    builder.factory(HeartbeatComponentFactory.getInstance());
    return builder.build();
  }

  /**
   * Builds the heartbeatString from all the {@link Heartbeat} objects in a format like
   * "name1/version1 name2/version2"
   */
  private static String buildHeartbeatString(Set<Heartbeat> heartbeatSet) {
    StringBuilder stringBuilder = new StringBuilder();
    for (Iterator<Heartbeat> iterator = heartbeatSet.iterator(); iterator.hasNext(); ) {
      Heartbeat heartbeat = iterator.next();
      stringBuilder.append(heartbeat.getName());
      stringBuilder.append('/');
      stringBuilder.append(heartbeat.getVersion());
      // Separator only between entries: ("a","1") and ("b","2") give "a/1 b/2"; an empty set gives
      // "".
      if (iterator.hasNext()) {
        stringBuilder.append(' ');
      }
    }
    return stringBuilder.toString();
  }
  /**
   * Returns the heartbeat tag, followed by the stored heartbeats if there are any.
   */
  @Override
  public String getHeartbeatTag() {
    // Stored heartbeats are read on every call; with no providers but some stored entries the
    // result begins with a space.
    if (store.getHeartbeats().isEmpty()) {
      return heartbeatTag;
    }
    // appends the stored heartbeats
    return heartbeatTag + " " + buildHeartbeatString(store.getHeartbeats());
  }
}
