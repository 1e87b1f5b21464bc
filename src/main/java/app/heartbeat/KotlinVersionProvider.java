package app.heartbeat;

import kotlin.KotlinVersion;

/**
 * Retrieves the version of Kotlin runtime. Returns null if there is no Kotlin runtime in the
 * classpath or if {@link NoClassDefFoundError} is thrown.
 */
public final class KotlinVersionProvider {

  public static String getKotlinVersion() {
    try {
      // Touching KotlinVersion loads the class, so a missing runtime shows up here as
      // NoClassDefFoundError; callers must accept null.
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      // No Kotlin runtime on the classpath.
      return null;
    }
  }
}
