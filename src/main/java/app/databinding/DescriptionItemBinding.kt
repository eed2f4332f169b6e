package app.databinding

/** A description row's binding: the add-device list's info card (its subtitle is the text, its value the "read more"). */
typealias DescriptionItemBinding = app.ui.binding.InfoCardBinding
