/*
 * Builds the HeartbeatRegistrar for the component container by pairing every Heartbeat the
 * container holds with the shared HeartbeatStore. One stateless instance, returned by getInstance,
 * serves every request.
 */
package app.heartbeat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

/**
 * {@link ComponentFactory} for the {@link HeartbeatRegistrar} class.
 */
final class HeartbeatComponentFactory implements ComponentFactory {

  private static final HeartbeatComponentFactory instance = new HeartbeatComponentFactory();

  private HeartbeatComponentFactory() {}

  public static ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(ComponentContainer componentContainer) {
    // An empty set is allowed; the registrar's fixed tag is then an empty string.
    Set<Heartbeat> heartbeatSet = componentContainer.setOf(Heartbeat.class);
    HeartbeatStore heartbeatStore = HeartbeatStore.getInstance();
    return new HeartbeatRegistrar(heartbeatSet, heartbeatStore);
  }
}
