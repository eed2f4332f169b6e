package app.integration

import app.databinding.DescriptionItemBinding
import app.model.DescriptionItem

// A description row's text and "read more" control, and whether its text is cut off.
internal val DescriptionItemBinding.descriptionText get() = subtitleText
internal val DescriptionItemBinding.readMoreButton get() = valueText

internal var DescriptionItem.isExpandable: Boolean
    get() = exhausted
    set(value) {
        exhausted = value
    }
