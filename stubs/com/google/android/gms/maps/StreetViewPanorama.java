// Stand-in for the Google Maps client's Street View panorama: it shows nothing and keeps the
// position that the app sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
  private LatLng position;

  public void setPosition(LatLng position) {
    this.position = position;
  }

  public LatLng getPosition() {
    return position;
  }
}
