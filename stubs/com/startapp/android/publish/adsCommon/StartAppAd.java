// Stand-in for StartApp's ad client, which no registry serves. It never shows an ad: it keeps what
// the app asks of it, so a run can read it.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Bundle;

public class StartAppAd {
  public enum AdMode {
    AUTOMATIC
  }

  /** What the app asked for: auto interstitials on, their last preferences, interstitials shown. */
  public static boolean autoInterstitialEnabled;
  public static AutoInterstitialPreferences autoInterstitialPreferences;
  public static int interstitialRequests;

  public StartAppAd(Context context) {}

  public static void showAd(Context context) {
    interstitialRequests++;
  }

  public static void enableAutoInterstitial() {
    autoInterstitialEnabled = true;
  }

  public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    autoInterstitialPreferences = preferences;
  }

  public void loadAd(AdMode mode) {}

  /**
   * Counts the request and returns false; loadAd here loads nothing, while the real one fetches an
   * ad to show.
   */
  public boolean showAd() {
    interstitialRequests++;
    return false;
  }

  public void onPause() {}

  public void onResume() {}

  public void onBackPressed() {}

  public void onSaveInstanceState(Bundle outState) {}

  public void onRestoreInstanceState(Bundle savedInstanceState) {}
}
