/*
 * Binds one shortcut scene row, made of a primary scene icon, a secondary assign icon, a title and
 * a subtitle, from a ShortcutSceneData, and turns a tap on the secondary icon into an event on the
 * ShortcutViewModel. Each setter ORs a bit into dirtyFlags and requests a rebind. executeBindings
 * takes and clears those bits under the object's lock, and it redraws only when the scene item
 * changed or everything was invalidated. The accessory, listener and status are read only by
 * onClick, so they must be set before the user taps for a click to do anything.
 */
package app.ui.binding

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selravik.tradfri.lighting.ViewDataBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.scene2.AssignSceneClickModel
import app.scene2.SceneActionData
import app.scene2.ShortcutSceneData
import app.scene2.ShortcutViewModel
import app.state2.DeviceIcons
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.layout.LocaleUtility

class ItemShortcutSceneBinding private constructor(root: View, bindings: Array<Any?>) : ViewDataBinding(null, root, 0), ClickHandler {

    @JvmField
    var accessory: HSAccessory? = null
    /**
     * Bits are 1 accessory, 2 sceneItem, 4 listener, 8 status and 0x10 full invalidate;
     * executeBindings adds higher bits locally to pick icon variants. The -1 start value is
     * replaced by invalidateAll in init.
     */
    var dirtyFlags: Long = -1L
    @JvmField
    var listener: ShortcutViewModel? = null
    @JvmField
    var sceneItem: ShortcutSceneData? = null
    @JvmField
    var status: SceneActionData? = null

    val primaryIcon: ImageView
    val secondaryIcon: ImageView
    val titleView: TextView
    val subtitleView: TextView
    val iconClickListener: ItemClickListener

    init {
        // bindings comes from mapBindings with five slots: 0 is the root LinearLayout, 1 and 4 are
        // the two icons, 2 is the title and 3 is the subtitle.
        this.primaryIcon = bindings[1] as ImageView
        this.secondaryIcon = bindings[4] as ImageView
        this.titleView = bindings[2] as TextView
        this.subtitleView = bindings[3] as TextView
        // Clearing the tags removes the view tags that mapBindings read to find the bound views.
        this.primaryIcon.setTag(null)
        this.secondaryIcon.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        this.titleView.setTag(null)
        this.subtitleView.setTag(null)
        setRootTag(root)
        // Passes id 1 to onClick, which ignores the id because this row has only one clickable
        // view.
        iconClickListener = ItemClickListener(this, 1)
        invalidateAll()
    }

    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 5, null, null))

    /**
     * Marks bit 1 and requests a rebind, but executeBindings draws nothing from the accessory; it
     * is read only when the secondary icon is clicked.
     */
    fun setAccessory(accessory: HSAccessory?) {
        this.accessory = accessory
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    fun setStatus(status: SceneActionData?) {
        this.status = status
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    fun setListener(listener: ShortcutViewModel?) {
        this.listener = listener
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
        }
        notifyPropertyChanged(28)
        super.requestRebind()
    }

    // The two-button shortcut screen (DeviceShortcutBinding) sets the same variables under these names:
    // its row's device, the row's actions, one press slot, and the screen's view model.
    fun setDevice(device: HSAccessory?) = setAccessory(device)

    fun setRow(row: SceneActionData?) = setStatus(row)

    fun setScene(scene: ShortcutSceneData?) = setSceneItem(scene)

    /**
     * Kotlin picks between the setStatus overloads by the argument's static type, so a
     * ShortcutViewModel reaches setListener and a SceneActionData reaches the row setter above.
     */
    fun setStatus(listener: ShortcutViewModel?) = setListener(listener)

    fun setSceneItem(sceneItem: ShortcutSceneData?) {
        this.sceneItem = sceneItem
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(40)
        super.requestRebind()
    }

    /**
     * Returns true while any bit is set, including after invalidateAll until the next
     * executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the bits; 0x10 both passes the 0x12 redraw checks and
            // attaches the click listener.
            dirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * Ids 2, 40, 28 and 5 route to the typed setters, and a value of the wrong type for a known id
     * throws ClassCastException at the cast. Other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            setAccessory(variable as HSAccessory?)
            return true
        } else if (40 == variableId) {
            setSceneItem(variable as ShortcutSceneData?)
            return true
        } else if (28 == variableId) {
            setListener(variable as ShortcutViewModel?)
            return true
        } else if (5 == variableId) {
            setStatus(variable as SceneActionData?)
            return true
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var drawableStart: Drawable? = null
        var sceneIconRes: Int = 0
        var isAllOffScene: Boolean = false
        var sceneClickIconRes: Int = 0
        var deviceIconRes: Int = 0
        var originalIconRes: Int? = null
        var renamedIconRes: Int? = null
        var actionName: String? = null
        var clickDesc: String? = null
        var sceneDesc: String? = null
        var actionTitleValue: String? = null
        var isDefaultAction: Boolean = false
        var eventNameRes: Int = 0
        var sceneName: String? = null
        val sceneItem = this.sceneItem
        // Reading and zeroing the flags in one lock means a setter that runs during the bind sets
        // fresh bits and schedules another pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0
            flags
        }
        if ((dirtyFlags and 0x12) != 0L) {
            dirtyFlags = dirtyFlags or (if (LightingUtils.isTablet(getRoot().getContext())) 0x40L else 0x20L)
            if ((dirtyFlags and 0x12) != 0L) {
                // 0x400 selects the big tablet icon and 0x200 the list icon in the lookups below.
                dirtyFlags = dirtyFlags or (if (LightingUtils.isTablet(getRoot().getContext())) 0x400L else 0x200L)
            }
            if (sceneItem != null) {
                sceneClickIconRes = sceneItem.sceneClickIcon
                sceneIconRes = sceneItem.sceneIcon
                sceneName = sceneItem.sceneName
                eventNameRes = sceneItem.eventName
                isAllOffScene = sceneItem.allOffScene
                sceneDesc = sceneItem.sceneContentDescription
                clickDesc = sceneItem.imgAssignContentDes
            }
            if ((dirtyFlags and 0x100) != 0L) {
                dirtyFlags = dirtyFlags or (if (isAllOffScene) 0x1000L else 0x800L)
            }
            if ((dirtyFlags and 0x12) != 0L) {
                dirtyFlags = dirtyFlags or (if (isAllOffScene) 0x4000L else 0x2000L)
            }
            // A zero scene icon means no scene is assigned; that sets 0x100 so a placeholder
            // drawable is loaded, otherwise 0x80.
            isDefaultAction = sceneIconRes == 0
            actionName = getRoot().getContext().getString(eventNameRes)
            // This fallback title is shown only when sceneName is empty.
            actionTitleValue = titleView.getResources().getString(if (isAllOffScene) R.string.all_off else R.string.assign_scene)
            if ((dirtyFlags and 0x12) != 0L) {
                dirtyFlags = dirtyFlags or (if (isDefaultAction) 0x100L else 0x80L)
            }
        }
        if ((dirtyFlags and 0x400) != 0L) {
            originalIconRes = DeviceIcons.getSceneNormalBigIcon(sceneIconRes)
        }
        // For example, on a phone with sceneIcon 0 and no all-off scene, 0x200 and 0x100 are set.
        // drawableStart becomes group_list and wins over the list icon in the apply step.
        if ((dirtyFlags and 0x100) != 0L) {
            if (isAllOffScene) {
                drawableStart = LocaleUtility.getDrawable(this.primaryIcon.getContext(), R.drawable.ic_all_off_list)
            } else if (LightingUtils.isTablet(getRoot().getContext())) {
                drawableStart = LocaleUtility.getDrawable(this.primaryIcon.getContext(), R.drawable.group_normal_big)
            } else {
                drawableStart = LocaleUtility.getDrawable(this.primaryIcon.getContext(), R.drawable.group_list)
            }
        }
        if ((dirtyFlags and 0x200) != 0L) {
            renamedIconRes = DeviceIcons.getSceneListIcon(sceneIconRes)
        }
        if ((dirtyFlags and 0x12) != 0L) {
            // With a real scene icon the placeholder is dropped, so the mapped icon resource is
            // used instead.
            if (!isDefaultAction) {
                drawableStart = null
            }
            // safeUnbox turns a null lookup into 0; for example, a tablet with sceneIcon 7 uses
            // getSceneNormalBigIcon(7).
            deviceIconRes = safeUnbox(if (LightingUtils.isTablet(getRoot().getContext())) originalIconRes else renamedIconRes)
        }
        if ((dirtyFlags and 0x12) != 0L) {
            // If there is neither a drawable nor a non-zero resource, the previous image stays.
            if (drawableStart != null) {
                this.primaryIcon.setImageDrawable(drawableStart)
            } else if (deviceIconRes != 0) {
                this.primaryIcon.setImageResource(deviceIconRes)
            }
            this.secondaryIcon.setImageResource(sceneClickIconRes)

            if (TextUtils.isEmpty(sceneName)) {
                titleView.setText(actionTitleValue)
            } else {
                titleView.setText(sceneName)
            }
            CommonHelpers.setTextIfChanged(this.subtitleView, actionName)

            if (getBuildSdkInt() >= 4) {
                this.secondaryIcon.setContentDescription(clickDesc)

                titleView.setContentDescription(sceneDesc)
            }
        }
        // Only a full invalidate attaches the listener, so it is set once after construction
        // rather than on every scene change.
        if ((dirtyFlags and 0x10) != 0L) {
            this.secondaryIcon.setOnClickListener(iconClickListener)
        }
    }

    override fun onClick(which: Int) {
        // A click does nothing unless listener, sceneItem and status are all set.
        val shortcutViewModel = this.listener
        val sceneData = this.sceneItem
        val status = this.status
        if (shortcutViewModel != null && sceneData != null) {
            val clickType = sceneData.eventType
            val sceneIndex = sceneData.sceneID
            if (status != null) {
                val action = status.actionId
                val currentAccessory = this.accessory
                // The device-list event is chosen only when groups are not loaded and the Syladex
                // manager has no groups. Otherwise the group-list event receives the assign model.
                val isEmpty = !shortcutViewModel.dataManager.isGroupsLoaded() && (shortcutViewModel.syladexManager as SyladexGroupManager).getAllGroups().size <= 0
                if (isEmpty) {
                    val openDeviceListEvent = shortcutViewModel.singlePressEditItems
                    openDeviceListEvent.setValue(null)
                } else {
                    // The !! throws if accessory is null, so accessory must be set before a click
                    // reaches this branch.
                    val assignClickModel = AssignSceneClickModel(clickType, currentAccessory!!.getInstanceIdInt(), sceneIndex, action)
                    val openGroupListEvent = shortcutViewModel.doublePressItems
                    openGroupListEvent.setValue(assignClickModel)
                }
            }
        }
    }
}
