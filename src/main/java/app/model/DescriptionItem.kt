package app.model

/** A row of description text; expandable once its last shown line is cut off. */
class DescriptionItem {
    var isExpandable = false
}
