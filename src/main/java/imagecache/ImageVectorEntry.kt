package imagecache

import d1.f

/**
 * Equality and hashing cover both the vector and the config flags.
 */
internal data class ImageVectorEntry(val imageVector: f, val configFlags: Int)
