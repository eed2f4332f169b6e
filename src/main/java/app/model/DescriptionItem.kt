package app.model

/** A row of description text: the add-device list's entry (exhausted marks it expandable). */
typealias DescriptionItem = SearchState
