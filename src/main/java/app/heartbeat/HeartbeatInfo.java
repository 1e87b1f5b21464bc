package app.heartbeat;

/**
 * Gives the heartbeat tag of the registered SDKs.
 */
public interface HeartbeatInfo {

  /**
   * @return the heartbeats as "name1/version1 name2/version2"
   */
  String getHeartbeatTag();
}
