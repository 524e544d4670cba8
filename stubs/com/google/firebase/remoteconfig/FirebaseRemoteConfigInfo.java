// Stand-in for Remote Config's client state: see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
  FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

  public FirebaseRemoteConfigSettings getConfigSettings() {
    return configSettings;
  }
}
