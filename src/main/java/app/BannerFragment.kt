package app

import androidx.fragment.app.Fragment

/**
 * The fragment that MainActivity adds once its drawer is set up; it has no view of its own.
 */
class BannerFragment : Fragment()
