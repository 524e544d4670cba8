// Stand-in for StartApp's auto-interstitial settings: see StartAppAd.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {
  private int secondsBetweenAds;
  private int activitiesBetweenAds;

  public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
    secondsBetweenAds = seconds;
    return this;
  }

  public AutoInterstitialPreferences setActivitiesBetweenAds(int activities) {
    activitiesBetweenAds = activities;
    return this;
  }

  public int getSecondsBetweenAds() {
    return secondsBetweenAds;
  }

  public int getActivitiesBetweenAds() {
    return activitiesBetweenAds;
  }
}
