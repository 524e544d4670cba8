/*
 * Hosts the main screen, which has a toolbar, a navigation drawer and one container that shows a
 * single fragment at a time. Each drawer screen item sets the toolbar title and then calls
 * showFragment, which replaces the container's fragment and asks for an interstitial ad. The share
 * and rate items start outside activities instead. A back press first closes an open drawer;
 * otherwise it takes a second press while exitPending is set to exit. onCreate must set toolbar
 * before setupDrawer, which wires the drawer, loads the banner and shows the home fragment.
 */
package com.ralnelix

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.ExitResetTask
import app.BannerFragment
import app.ads.AdsMainActivity
import app.ads2.WonderListFragment
import app.compass.CompassFragment
import app.home.HomeFragment
import app.home.MapFragment
import app.home.StreetViewFragment
import app.nearby.NearbyFragment
import com.google.android.material.navigation.NavigationView
import com.ralnelix.navigation.R
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences
import com.startapp.android.publish.adsCommon.StartAppAd

class MainActivity : AdsMainActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * handleSearchIntent compares incoming intent actions with this constant.
     */
    val searchAction = "com.google.android.gms.actions.SEARCH_ACTION"
    lateinit var toolbar: Toolbar
    /**
     * The first back press sets this flag, and while it is true the next back press exits the app.
     * setExitPending lets other code clear it.
     */
    private var exitPending = false


    fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    fun setExitPending(exitPending: Boolean) {
        this.exitPending = exitPending
    }


    /**
     * Every navigation in this class goes through here, including the home fragment shown at
     * start-up, so each fragment switch also calls showInterstitialAd.
     */
    fun showFragment(fragment: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Replaces the fragment in the container
        transaction.replace(R.id.flContainer, fragment, tag)
        // commit is asynchronous, so the new fragment is not yet attached when this returns.
        transaction.commit()

        showInterstitialAd();
    }


    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Order matters here. An open drawer takes the press before the exit check, so closing the
        // drawer never counts as the first of the two presses.
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            !exitPending -> {
                exitPending = true
                Toast.makeText(this@MainActivity, "Click BACK again to exit", Toast.LENGTH_SHORT).show()
                // ExitResetTask receives this activity and is posted to run after 2000 ms on the
                // current thread's looper.
                Handler().postDelayed(ExitResetTask(this), 2000)
            }

            else -> {
                // On the second press, startAppAd gets the press before AppExit.exit runs. If
                // startAppAd is null, only the exit runs.
                startAppAd?.onBackPressed()
                AppExit.exit()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)



        // setupDrawer passes toolbar to ActionBarDrawerToggle and sets its title, so toolbar must
        // be assigned first. Reading the lateinit before this throws.
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        setupDrawer()


        // Startapp ads

        StartAppAd.setAutoInterstitialPreferences(
                AutoInterstitialPreferences().setSecondsBetweenAds(getDefaultPrefs().getInt("autostitial_time", 60))
                        .setActivitiesBetweenAds(getDefaultPrefs().getInt("autostitial_activity_count", 1))
        )

    }

    /**
     * Intents delivered to an activity that is already running reach handleSearchIntent here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSearchIntent(intent)
    }

    fun setupDrawer() {

        loadBannerAds("banner_home")

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val toggle = ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Sync the toggle's indicator with the drawer state
        toggle.syncState()
        // A null tint shows the menu icons in their own colours instead of the default tint.
        navigationView.itemIconTintList=null
        navigationView.setNavigationItemSelectedListener(this)

        // The start-up screen goes through the same path as the drawer's home item.
        setToolbarTitle(getString(R.string.menu_home))
        changeToHomeFragment()

        // Banner fragment
        addBanner(BannerFragment())

    }


    fun handleSearchIntent(intent: Intent?) {
        if (intent != null && searchAction == intent.action) {
            intent.getStringExtra(SearchManager.QUERY)
        }
    }



    /**
     * This returns true for every item, so the item is shown as selected. That includes share and
     * rate, which leave the container unchanged. The drawer is closed in every case.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_home -> {
                setToolbarTitle(getString(R.string.menu_home))
                changeToHomeFragment()
            }
            R.id.nav_compass -> {
                setToolbarTitle(getString(R.string.menu_compass))
                showFragment(CompassFragment(), getString(R.string.menu_compass));
            }
            R.id.nav_traffic -> {
                setToolbarTitle(getString(R.string.menu_traffic))
                showFragment(MapFragment(), getString(R.string.menu_traffic));
            }
            R.id.nav_places -> {
                setToolbarTitle(getString(R.string.lbl_seven_wonders))
                showFragment(WonderListFragment(), getString(R.string.lbl_seven_wonders));
            }

            R.id.nav_street_map -> {
                setToolbarTitle(getString(R.string.menu_street_map))
                showFragment(StreetViewFragment(), getString(R.string.menu_street_map));
            }
            R.id.nav_near_by -> {
                setToolbarTitle(getString(R.string.menu_near_by))
                showFragment(NearbyFragment(), getString(R.string.menu_near_by));
            }

            R.id.nav_share -> {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                // The share text is the app name, then a new line and a store link built from the
                // runtime package name.
                val shareTxt = "${getString(R.string.app_name)}" +
                        "\nhttps://play.google.com/store/apps/details?id=" +
                        applicationContext.packageName
                share.putExtra(Intent.EXTRA_TEXT, shareTxt)
                share.type = "text/plain"
                startActivity(Intent.createChooser(share, getString(R.string.menu_share)))
            }
            R.id.nav_send -> {
                //send the ratings
                try {
                    // The market URI targets the store app. If no activity handles it, the catch
                    // opens the web page for the same package.
                    startActivity(Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                    ))
                } catch (e: ActivityNotFoundException) {

                    startActivity(Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                    ))
                }
            }
        }


        // The drawer is closed after any outside activity starts, so it is already shut when the
        // user comes back.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }


    /**
     * A new HomeFragment is built each time, so going home replaces the container's fragment
     * instead of reusing an earlier instance.
     */
    private fun changeToHomeFragment() {
        val homeFragment = HomeFragment()
        showFragment(homeFragment, getString(R.string.menu_home));
    }

}
