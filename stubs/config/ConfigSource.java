// Stand-in for the Mobile Ads SDK InitializationStatus (renamed library class).
package config;

import java.util.Map;

public interface ConfigSource {
    Map getAdapterStatusMap();
}
