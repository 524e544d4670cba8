// Stand-in for the Firebase Remote Config client: the only served version lacks the members that the
// app calls, and its server can't be had. It does the client's own work: defaults from an XML
// resource (entry, key, value), fetched values from SERVER, an in-process map that stands for the
// server (empty unless a test puts values in it), and the active values that activate() sets.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  public static final Map<String, String> SERVER = new HashMap<>();
  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();
  private final Map<String, String> active = new HashMap<>();
  private Map<String, String> fetched = new HashMap<>();
  private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) instance = new FirebaseRemoteConfig();
    return instance;
  }

  public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    info.configSettings = settings;
  }

  public FirebaseRemoteConfigInfo getInfo() {
    return info;
  }

  /**
   * Reads the defaults map (entry elements, each a key and a value) from the app's XML resource. The
   * real client reaches the app's resources through FirebaseApp; here the running application does.
   */
  public void setDefaults(int resourceId) {
    defaults.clear();
    try (XmlResourceParser parser =
        ActivityThread.currentApplication().getResources().getXml(resourceId)) {
      String key = null;
      String tag = null;
      for (int event = parser.getEventType();
          event != XmlResourceParser.END_DOCUMENT;
          event = parser.next()) {
        if (event == XmlResourceParser.START_TAG) {
          tag = parser.getName();
          if (tag.equals("entry")) key = null;
        } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
          key = parser.getText();
        } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
          defaults.put(key, parser.getText());
        } else if (event == XmlResourceParser.END_TAG) {
          tag = null;
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Remote Config defaults can't be read", e);
    }
  }

  /** Fetches the server's values; they take effect on activate(). */
  public Task<Map<String, String>> fetch(long cacheExpirationSeconds) {
    // Ignores cacheExpirationSeconds and completes at once; the real client honours the cache and
    // fetches asynchronously.
    fetched = new HashMap<>(SERVER);
    return Tasks.forResult(fetched);
  }

  public boolean activate() {
    active.clear();
    active.putAll(fetched);
    return true;
  }

  public String getString(String key) {
    String value = active.get(key);
    if (value == null) value = defaults.get(key);
    return value == null ? "" : value;
  }

  public long getLong(String key) {
    try {
      // Unparseable text gives 0 at once, whereas the real client tries the default first.
      return Long.parseLong(getString(key).trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  public boolean getBoolean(String key) {
    // Only "true", in any case, counts as true. The real client also accepts 1, t, yes, y and on,
    // and falls back to the default for text it does not recognise.
    return Boolean.parseBoolean(getString(key).trim());
  }
}
