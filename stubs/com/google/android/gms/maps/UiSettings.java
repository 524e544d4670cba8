// Stand-in for the Google Maps client's map settings: see GoogleMap.
package com.google.android.gms.maps;

public class UiSettings {
  private boolean myLocationButtonEnabled = true;

  public boolean isMyLocationButtonEnabled() {
    return myLocationButtonEnabled;
  }

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }
}
