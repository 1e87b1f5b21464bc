package app.heartbeat;

/**
 * One SDK's heartbeat: its name and version, written "name/version" in the heartbeat tag.
 */
public final class Heartbeat {

  private final String name;
  private final String version;

  /**
   * There is no equals override, so a set keeps two heartbeats with the same name and version.
   */
  public Heartbeat(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }
}
