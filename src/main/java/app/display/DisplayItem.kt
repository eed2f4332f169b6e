package app.display

import android.graphics.drawable.Drawable

/** One icon-and-text tile of a device grid or list (add-device grid, devices needed for a blind). */
class DisplayItem {
    @JvmField
    var image: Drawable? = null
    @JvmField
    var text: String? = null
}
