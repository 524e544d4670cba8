/*
 * Holds a three-part version number, packing major, minor and patch into one int that drives
 * ordering, equality and hashing, so all three agree.
 */
package app.version

class Version(
    val major: Int, 
    val minor: Int, 
    val patch: Int
) : Comparable<Version> {
    // All three components packed into one int, used for ordering and equality.
    val packed: Int
    
    init {
        if (major < 0 || 0xFF < major || minor < 0 || 0xFF < minor || patch < 0 || 0xFF < patch) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
        
        // Each component takes its own byte. For example, 1.3.31 gives 65536 + 768 + 31 = 66335.
        packed = (major shl 16) + (minor shl 8) + patch
    }
    
    override fun compareTo(other: Version): Int {
        // Packed values stay below 2^24, so this subtraction cannot overflow.
        return packed - other.packed
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return packed == other.packed
    }
    
    override fun hashCode(): Int {
        return packed
    }
    
    override fun toString(): String {
        return "$major.$minor.$patch"
    }
    
    companion object {
        val DEFAULT = Version(1, 3, 31)
    }
}
