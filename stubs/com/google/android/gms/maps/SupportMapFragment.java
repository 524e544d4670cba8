// Stand-in for the Google Maps client's map fragment: it has no view, and hands each callback its
// GoogleMap stand-in once the fragment is created.
package com.google.android.gms.maps;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();
  private final List<OnMapReadyCallback> waiting = new ArrayList<>();
  private boolean created;

  public static SupportMapFragment newInstance() {
    return new SupportMapFragment();
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    if (created) {
      callback.onMapReady(map);
    } else {
      waiting.add(callback);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    created = true;
    for (OnMapReadyCallback callback : waiting) callback.onMapReady(map);
    waiting.clear();
  }
}
