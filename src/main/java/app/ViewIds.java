/*
 * Copies view ids from the generated R class into constants of one class, so screens and tests
 * refer to ids through app.ViewIds; each value equals its R.id counterpart.
 */
package app;

import com.ralnelix.navigation.R;

/** Ids of the views that the screens look up. */
public final class ViewIds {
  public static final int adView = R.id.adView;
  public static final int cvRoute = R.id.cvRoute;
  public static final int cvVoice = R.id.cvVoice;
  public static final int cvCurrentLocation = R.id.cvCurrentLocation;
  public static final int cvRalneLix = R.id.cvRalneLix;
  public static final int layoutRatting = R.id.layoutRatting;
  public static final int rvList = R.id.rvList;
  public static final int ivPhoto = R.id.ivPhoto;
  public static final int tvName = R.id.tvName;
  public static final int tvDetail = R.id.tvDetail;
  public static final int tvAddress = R.id.tvAddress;
}
