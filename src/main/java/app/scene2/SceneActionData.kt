/*
 * Holds the single, double and long press scene data for one action id. It also carries two
 * mutable UI fields: the expanded flag starts false, and the image starts as
 * ic_sound_remote_gen_2_unreachable.
 */
package app.scene2

import com.selravik.tradfri.lighting.R

class SceneActionData(val actionId : Int,
                      val singlePressData : ShortcutSceneData,
                      val doublePressData : ShortcutSceneData,
                      val longPressData : ShortcutSceneData) {
    var layoutExpanded : Boolean = false
    var image = R.drawable.ic_sound_remote_gen_2_unreachable

    /**
     * Equality compares all six fields, including the mutable layoutExpanded and image, so
     * toggling expansion or changing the image changes both equals and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SceneActionData) return false

        if (actionId != other.actionId) return false
        if (image != other.image) return false
        if (layoutExpanded != other.layoutExpanded) return false
        if (singlePressData != other.singlePressData) return false
        if (doublePressData != other.doublePressData) return false
        if (longPressData != other.longPressData) return false

        return true
    }

    /**
     * Folds the same six fields as equals with the usual 31 multiplier, so equal objects always
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = actionId
        result = 31 * result + image
        result = 31 * result + layoutExpanded.hashCode()
        result = 31 * result + singlePressData.hashCode()
        result = 31 * result + doublePressData.hashCode()
        result = 31 * result + longPressData.hashCode()
        return result
    }

    override fun toString(): String {
        return "SceneActionData(actionId=$actionId, image=$image, layoutExpanded=$layoutExpanded, sceneSinglePressData=$singlePressData, sceneDoublePressData=$doublePressData, sceneLongPressData=$longPressData)"
    }
}
