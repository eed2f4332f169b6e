/*
 * Holds the display state of one press event's scene slot: the assigned scene, its icons, the
 * all-off flag, accessibility labels and whether assigning is enabled.
 */
package app.scene2

import com.selravik.tradfri.lighting.R

data class ShortcutSceneData (
    var sceneName: String = "",
    var sceneIcon: Int = 0,
    var sceneClickIcon: Int = R.drawable.ic_icon_scene_blue,
    var allOffScene: Boolean = false,
    var enableShortcutAction: Boolean = false,
    val eventType: Int,
    val eventName: Int,
    var sceneContentDescription : String = "",
    var imgAssignContentDes : String = "",
    var sceneID: Int = 0
)
