package app.databinding

import android.view.View
import android.widget.TextView

/** A description row's views: the text and its "read more" control. */
class DescriptionItemBinding(val root: View, val descriptionText: TextView, val readMoreButton: View)
