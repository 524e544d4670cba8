// Stand-in for the Google Maps client's Street View fragment: it has no view, and hands each
// callback its StreetViewPanorama stand-in once the fragment is created.
package com.google.android.gms.maps;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportStreetViewPanoramaFragment extends Fragment {
  private final StreetViewPanorama panorama = new StreetViewPanorama();
  private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
  private boolean created;

  public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
    if (created) {
      callback.onStreetViewPanoramaReady(panorama);
    } else {
      waiting.add(callback);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    created = true;
    for (OnStreetViewPanoramaReadyCallback callback : waiting) {
      callback.onStreetViewPanoramaReady(panorama);
    }
    waiting.clear();
  }
}
