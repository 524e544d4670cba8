/*
 * Checks how AzimuthFormatter maps an angle to one of nine sectors and a label, and how
 * CompassListener turns repeated accelerometer and magnetometer readings into an azimuth corrected
 * by declination. The sensor tests feed synthetic readings for a chosen heading through shared
 * test helpers.
 */
package app.compass

import com.ralnelix.addCompassSensors
import com.ralnelix.app
import com.ralnelix.compassReadings
import com.ralnelix.read
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompassRulesTest {
    @Test
    fun sectorsSplitHalfwayAndWrapBackToNorth() {
        // Sectors are 45 degrees wide and centred on the compass points, so boundaries fall
        // halfway: 22 stays in 0, 23 moves to 1, and 338 to 360 form sector 8, north again.
        val sectors = mapOf(0 to 0, 22 to 0, 23 to 1, 45 to 1, 67 to 1, 68 to 2, 100 to 2, 337 to 7, 338 to 8, 359 to 8, 360 to 8)
        sectors.forEach { (angle, sector) -> assertEquals("angle $angle", sector, AzimuthFormatter.findSector(angle)) }
    }

    @Test
    fun labelTruncatesTheAngleAndNamesItsDirection() {
        val formatter = AzimuthFormatter(app)
        // 359.7 truncates to 359, which sector 8 names N; 337.9 gives 337 and NW.
        assertEquals("359° N", formatter.formatAzimuth(359.7f))
        assertEquals("337° NW", formatter.formatAzimuth(337.9f))
        assertEquals("180° S", formatter.formatAzimuth(180f))
    }

    @Test
    fun filteredReadingsGiveAzimuthWrappedWithDeclination() {
        val (accelerometer, magnetometer) = addCompassSensors()
        fun settle(azimuth: Double, declination: Float): Float {
            val compass = CompassListener(app)
            compass.declination = declination
            val (gravity, field) = compassReadings(azimuth)
            // Ten alternating rounds let the filtered values settle within the 0.5 degree
            // tolerance.
            repeat(10) {
                compass.read(accelerometer, gravity)
                compass.read(magnetometer, field)
            }
            return compass.azimuth
        }
        assertEquals(270f, settle(270.0, 0f), 0.5f)
        // 350 plus 30 is 380, wrapped to 20; 90 minus 10 gives 80.
        assertEquals(20f, settle(350.0, 30f), 0.5f)
        assertEquals(80f, settle(90.0, -10f), 0.5f)
    }

    @Test
    fun noHeadingWhileRotationMatrixFails() {
        val (accelerometer, magnetometer) = addCompassSensors()
        val compass = CompassListener(app)
        val (gravity, field) = compassReadings(90.0)
        // Without a field reading, and while the filtered gravity is still weak, there is no matrix.
        repeat(10) { compass.read(accelerometer, gravity) }
        assertEquals(0f, compass.azimuth)
        val weak = CompassListener(app)
        repeat(2) {
            weak.read(accelerometer, gravity)
            weak.read(magnetometer, field)
        }
        assertEquals(0f, weak.azimuth)
    }
}
