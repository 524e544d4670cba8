// Stand-in for the Google Maps client's callback: see GoogleMap.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
  void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
