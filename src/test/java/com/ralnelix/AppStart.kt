/*
 * Finds the launcher activity by querying the package manager with a MAIN/LAUNCHER intent for this
 * package, builds it through its full lifecycle, then advances the main looper until it starts
 * another activity. That intent builds MainActivity, whose toolbar title, flContainer fragment and
 * drawer titles are printed.
 */
package com.ralnelix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.ralnelix.navigation.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app the way Android does, with Robolectric as the host: the launcher activity from the
 * manifest, then the activity that it starts. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws if the manifest declares no launcher activity.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("Launcher: ${launcher.name}")
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(launcher.name) as Class<Activity>
        val splash = Robolectric.buildActivity(splashClass, launch.setClassName(app, launcher.name)).setup().get()
        var next: Intent? = null
        // Up to 100 steps of 100 ms give the splash ten seconds of looper time; if nothing is
        // started by then, next!! throws.
        for (step in 1..100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(splash).nextStartedActivity
            if (next != null) break
        }
        println("Started: ${next!!.component!!.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Runs work MainActivity posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val title = main.findViewById<Toolbar>(R.id.toolbar).title
        val shown = main.supportFragmentManager.findFragmentById(R.id.flContainer)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        println("Toolbar title: $title")
        println("In flContainer: ${shown?.javaClass?.simpleName} (${shown?.tag})")
        println("Drawer: " + (0 until menu.size()).joinToString(", ") { menu.getItem(it).title })
    }
}
