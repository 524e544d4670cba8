/*
 * Checks Version: three byte-sized parts, printed dotted, packed into one Int, ordered and
 * compared by value.
 */
package app.version

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionTest {
    @Test
    fun defaultPacksAndPrints() {
        assertEquals("1.3.31", Version.DEFAULT.toString())
        // 66335 is 1·65536 + 3·256 + 31, one byte per part with major highest.
        assertEquals(66335, Version.DEFAULT.packed)
    }

    @Test
    fun eachPartMustFitInOneByte() {
        Version(255, 255, 255)
        Version(0, 0, 0)
        // Each listed triple puts exactly one part just outside 0..255.
        listOf(Triple(256, 0, 0), Triple(0, -1, 0), Triple(0, 0, 256), Triple(-1, 0, 0)).forEach { (major, minor, patch) ->
            assertThrows(IllegalArgumentException::class.java) { Version(major, minor, patch) }
        }
    }

    @Test
    fun ordersByMajorThenMinorThenPatch() {
        val sorted = listOf(Version(2, 0, 0), Version(1, 4, 0), Version(1, 3, 255), Version.DEFAULT).sorted()
        assertEquals(listOf("1.3.31", "1.3.255", "1.4.0", "2.0.0"), sorted.map { it.toString() })
        // Major dominates: even 255 in both lower parts cannot outweigh one more major.
        assertTrue(Version(0, 255, 255) < Version(1, 0, 0))
    }

    @Test
    fun equalWhenAllPartsAreEqual() {
        assertEquals(Version.DEFAULT, Version(1, 3, 31))
        assertEquals(Version.DEFAULT.hashCode(), Version(1, 3, 31).hashCode())
        assertNotEquals(Version.DEFAULT, Version(1, 3, 30))
        assertNotEquals(Version.DEFAULT, "1.3.31")
    }
}
