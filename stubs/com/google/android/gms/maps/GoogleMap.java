// Stand-in for the Google Maps client (play-services-maps), whose map only Google Play services on a
// device can make. This map draws nothing: it keeps what the app tells it, so a run can read it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new ArrayList<>();
  private boolean myLocationEnabled;
  private boolean trafficEnabled;
  private LatLng cameraTarget;
  private float cameraZoom;
  private OnMapClickListener onMapClickListener;

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  /**
   * Only records the flag; the real map throws SecurityException unless a location permission is
   * granted.
   */
  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }

  public boolean isTrafficEnabled() {
    return trafficEnabled;
  }

  public void setTrafficEnabled(boolean enabled) {
    trafficEnabled = enabled;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options.getPosition(), options.getTitle());
    markers.add(marker);
    return marker;
  }

  /** Removes every marker from the map. */
  public void clear() {
    markers.clear();
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  /** Takes the update's target and zoom; a part the update does not set stays as it was. */
  public void moveCamera(CameraUpdate update) {
    if (update.target != null) cameraTarget = update.target;
    if (update.zoom != null) cameraZoom = update.zoom;
  }

  /**
   * Moves at once, where the real map animates over time.
   */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public LatLng getCameraTarget() {
    return cameraTarget;
  }

  public float getCameraZoom() {
    return cameraZoom;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    onMapClickListener = listener;
  }

  public OnMapClickListener getOnMapClickListener() {
    return onMapClickListener;
  }
}
