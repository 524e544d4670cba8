/*
 * Turns a heading in degrees into text made of the whole-degree value and a compass-point name. A
 * static binary search maps the angle onto the nearest of nine marks spaced 45 degrees apart. That
 * index picks a name from a string table that the first instance loads from resources. Construct
 * an instance before calling formatAzimuth, because init is what fills the table.
 */
package app.compass

import android.content.Context
import com.ralnelix.navigation.R

class AzimuthFormatter(context: Context) {
    companion object {
        /**
         * Shared by all instances and filled only once, so later instances reuse the first
         * context's strings.
         */
        private var directions: Array<String>? = null
        private val sectorAngles = intArrayOf(0, 45, 90, 135, 180, 225, 270, 315, 360)

        /**
         * Returns the index of the nearest mark. For example, 100 narrows to mark 2 (90), lies 10
         * from 90 and 35 from 135, and so gives 2. An angle of 360 gives 8, anything below 0 gives
         * 0 and anything above 360 gives 8.
         */
        fun findSector(angle: Int): Int {
            var i = 0
            var j: Int = sectorAngles.size
            var m: Int = 0
            while (i < j) {
                m = (i + j) / 2
                if (angle < sectorAngles[m]) {
                    // Sector is to the left
                    if (m > 0 && angle > sectorAngles[(m - 1)]) {
                        // Angle is within this sector.
                        val left = angle - sectorAngles[m - 1]
                        val right = sectorAngles[m] - angle
                        return if (left >= right) {
                            // Closer to the current sector
                            m
                        } else {
                            // Closer to the left sector
                            m - 1
                        }
                    }

                    // Search left
                    j = m
                } else if (m < sectorAngles.size - 1 && angle < sectorAngles[(m + 1)]) {
                    // Angle is within this sector.
                    val left = angle - sectorAngles[m]
                    val right = sectorAngles[m + 1] - angle
                    return if (left < right) {
                        // Closer to the current sector
                        m
                    } else {
                        // Closer to the right sector
                        m + 1
                    }
                } else {
                    // Search right
                    i = m + 1
                }
            }

            return m
        }
    }

    init {
        if (directions == null) {
            // The ninth entry repeats north so that index 8, the 360 mark, also names north.
            directions = arrayOf(
                       context.getString(R.string.sotw_north)
                    , context.getString(R.string.sotw_northeast)
                    , context.getString(R.string.sotw_east)
                    , context.getString(R.string.sotw_southeast)
                    , context.getString(R.string.sotw_south)
                    , context.getString(R.string.sotw_southwest)
                    , context.getString(R.string.sotw_west)
                    , context.getString(R.string.sotw_northwest)
                    , context.getString(R.string.sotw_north))
        }
    }

    fun formatAzimuth(azimuth: Float): String {
        // Truncates the fraction, so 359.7 becomes 359, which is nearest 360 and reads as north.
        val azimuth = azimuth.toInt()
        val sector = AzimuthFormatter.findSector(azimuth)

        return "$azimuth° ${AzimuthFormatter.directions!![sector]}"
    }
}
