// Stand-in for StartApp's SDK entry point: see StartAppAd. It keeps the app id it was given.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
  public static String appId;

  private StartAppSDK() {}

  public static void init(Context context, String appId, boolean returnAds) {
    // Keeps only the id, whereas the real init also sets the SDK up using the context and
    // returnAds.
    StartAppSDK.appId = appId;
  }
}
