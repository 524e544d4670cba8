/*
 * Combines accelerometer and magnetometer readings into a heading in degrees and posts each new
 * heading to the compass fragment on its UI thread. Both readings are smoothed by a low-pass
 * filter into shared arrays. Every event from either sensor recomputes the rotation matrix from
 * the latest pair. The fragment registers and unregisters this object with the exposed sensor
 * manager.
 */
package app.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class CompassListener(context : Context) : SensorEventListener {

    //LOW-PASS CONSTANT
    private val alpha = 0.97f
    /**
     * Added to the computed heading; this class never changes it.
     */
    var declination = 0.0f

    var azimuth: Float = 0.toFloat()

    //SENSOR MANAGER
    val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    //ACCELEROMETER AND MAGNETOMETER SENSOR VALUES
    //SENSOR LISTENERS
    val accelerometer: Sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val magnetometer: Sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    val accelerometerValues = FloatArray(3)
    val magnetometerValues = FloatArray(3)
    val rotationMatrix = FloatArray(9)
    val inclinationMatrix = FloatArray(9)
    var listener: OrientationListener? = null

    interface OrientationListener {
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        //EMPTY
    }

    override fun onSensorChanged(event: SensorEvent) {
        synchronized(this) {
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                // Keeps 97% of the old value and takes 3% of the new one, so old 0 and reading 10
                // give 0.3, damping sudden jumps.
                accelerometerValues[0] = alpha * accelerometerValues[0] + (1 - alpha) * event.values[0]
                accelerometerValues[1] = alpha * accelerometerValues[1] + (1 - alpha) * event.values[1]
                accelerometerValues[2] = alpha * accelerometerValues[2] + (1 - alpha) * event.values[2]
            }
            if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                magnetometerValues[0] = alpha * magnetometerValues[0] + (1 - alpha) * event.values[0]
                magnetometerValues[1] = alpha * magnetometerValues[1] + (1 - alpha) * event.values[1]
                magnetometerValues[2] = alpha * magnetometerValues[2] + (1 - alpha) * event.values[2]
            }
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    accelerometerValues, magnetometerValues)) {
                val orientationValues = FloatArray(3)
                SensorManager.getOrientation(rotationMatrix, orientationValues)
                azimuth = Math.toDegrees(orientationValues[0].toDouble()).toFloat()
                // After conversion the azimuth runs from -180 to 180. Adding 360 and taking the
                // remainder maps it into 0 up to 360, so -90 becomes 270.
                azimuth = (azimuth + declination + 360) % 360
                if (listener != null) {
                    // Treats the listener as a FragmentOrientationBridge and posts to the UI
                    // thread, since views are touched only there.
                    val fragmentReference = listener as FragmentOrientationBridge?
                    fragmentReference!!.fragment.activity!!.runOnUiThread(CompassUpdateTask(fragmentReference, azimuth))
                }
            }
        }
    }
}
