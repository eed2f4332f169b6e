package app.display

import android.graphics.drawable.Drawable

/** One icon-and-text tile of a device grid or list (add-device grid, devices needed for a blind). */
class DisplayItem {
    var image: Drawable? = null
    var text: String? = null
}
