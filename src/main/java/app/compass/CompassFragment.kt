/*
 * Shows a compass dial and heading text above a map that follows the user. When the view is
 * created it builds the formatter, a sensor listener and a bridge back to itself, then puts a map
 * fragment into the map container. Once the map is ready, the activity gets a listener that moves
 * the map's camera. Headings reach the screen through startDialAnimation and setAngleText. Sensor
 * registration follows the lifecycle: added in onStart and onResume, removed in onPause and
 * onStop.
 */
package app.compass

import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.ralnelix.MainActivity
import com.ralnelix.navigation.R

class CompassFragment : Fragment(),OnMapReadyCallback {
    /**
     * Last heading drawn, in degrees; the next rotation starts from it.
     */
    private var currentAzimuth = 0f
    private lateinit var compass: CompassListener
    private lateinit var mapFragment : SupportMapFragment
    private lateinit var sotwFormatter: AzimuthFormatter

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onPause() {
        super.onPause()
        //STOP THE SENSOR UPDATES

        compass.sensorManager.unregisterListener(compass)


    }
    override fun onResume() {
        super.onResume()
        //START THE SENSOR UPDATES

        compass.sensorManager.registerListener(
            compass,
            compass.accelerometer,
            SensorManager.SENSOR_DELAY_GAME
        )
        compass.sensorManager.registerListener(
            compass,
            compass.magnetometer,
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    /**
     * The listener is created in onViewCreated, which runs before onStart, so it is already set
     * here.
     */
    override fun onStart() {
        super.onStart()
        //START THE SENSOR UPDATES
        compass.sensorManager.registerListener(
            compass,
            compass.accelerometer,
            SensorManager.SENSOR_DELAY_GAME
        )
        compass.sensorManager.registerListener(
            compass,
            compass.magnetometer,
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    override fun onStop() {
        super.onStop()
        //STOP THE SENSOR UPDATES
        compass.sensorManager.unregisterListener(compass)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        (activity as MainActivity).trackLocation(MapLocationListener(googleMap))
    }

    /**
     * Needs the view to exist; requireView throws once the view is gone.
     */
    fun setAngleText(angle: Float) {
        val label = requireView().findViewById<TextView>(R.id.angleLable)
        label.text = sotwFormatter.formatAzimuth(angle)
    }

    // inflating the layout for this fragment
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        return inflater.inflate(R.layout.fragment_compass, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        sotwFormatter = AzimuthFormatter(activity!!)
        compass = CompassListener(activity!!)
        val listener = FragmentOrientationBridge(this)
        compass.listener = listener

        mapFragment = SupportMapFragment.newInstance()
        activity!!.supportFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit()
        mapFragment.getMapAsync(this)

    }

    fun startDialAnimation(azimuth: Float) {

        // Angles are negated so the dial turns against the heading. Going from 30 to 90, for
        // example, rotates the image from -30 to -90 about its centre.
        val ra = RotateAnimation(
            -currentAzimuth,
            -azimuth,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        currentAzimuth = azimuth
        ra.duration = 500
        ra.repeatCount = 0
        // Keeps the final rotation after the animation ends; without it the dial would snap back
        // to unrotated.
        ra.fillAfter = true
        val imgDail = requireView().findViewById<ImageView>(R.id.imgDail)

        imgDail.startAnimation(ra)

    }
    
}
