package app.util

import android.os.Bundle
import app.support.TextHelpers

/** A bundle holding one int under the given key. */
fun bundleWithInt(value: Int, key: String): Bundle = TextHelpers.bundleWithInt(value, key)
