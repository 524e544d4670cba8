/*
 * Initializes the Audience Network ads SDK when the application process starts.
 */
package com.ralnelix

import android.app.Application
import com.facebook.ads.AudienceNetworkAds

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)
    }

}
