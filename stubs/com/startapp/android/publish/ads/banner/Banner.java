// Stand-in for StartApp's banner: an empty view that never shows an ad (see StartAppAd).
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
  public Banner(Context context) {
    super(context);
  }
}
