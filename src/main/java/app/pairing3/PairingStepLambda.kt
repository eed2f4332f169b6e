/*
 * Runs one step of the blind naming and pairing screen for BlindEditFragment, with type choosing
 * the step and how p1 is cast. The steps animate or hide views, check the typed name against other
 * cached accessories, and fill the name field. Others update the model icon and action bar, or
 * send navigation events to the fragment's host. The last branch wires the name field to
 * EditorActionHandler kind 0, so owner.binding must be an EditTextFormBinding.
 */
package app.pairing3

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import app.analytics.Logger2
import app.layout.LightingUtils
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

class PairingStepLambda(val owner: BlindEditFragment, val type: Int) :
    Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // The cast only checks the type; null passes, and the value is unused.
                p1 as Boolean?
                val fadeInAnim = AlphaAnimation(0.0f, 1.0f)
                fadeInAnim.duration = 1000
                fadeInAnim.setAnimationListener(
                    FadeAnimationListener(
                        owner,
                        0
                    )
                )
                owner.binding.iconEnd.startAnimation(fadeInAnim)
            }
            1 -> {
                // INVISIBLE keeps the layout's space, unlike GONE.
                owner.binding.layout.visibility = View.INVISIBLE
            }
            2 -> {
                p1 as String
                with(owner.createViewModel()) {
                    var validationResult = false
                    // Compares the typed name with every other accessory's display name, skipping
                    // the one being edited and ignoring case, e.g. "kitchen" matches another
                    // accessory named "Kitchen".
                    for (accessory in owner.cacheManager.getAccessories() as List<HSAccessory>) {
                        if (accessory.instanceId == owner.accessoryId) continue


                        if (p1.equals(
                                DeviceNameResolver.getAccessoryDisplayName(owner.requireContext(), accessory).lowercase(owner.currentLocale),
                                true
                            )
                        ) {
                            validationResult = true
                            break
                        }
                    }

                    val hasFocus = owner.binding.editText.hasFocus()
                    // Inside apply, the bare value refers to errorText. A blank name wins over a
                    // duplicate, and busyLiveData is true only when the name is neither blank nor
                    // a duplicate.
                    errorText.apply {
                        when {
                            nameLiveData.value?.toString().orEmpty().trim().isEmpty() -> {
                                value = true
                                hintText.value = R.string.please_enter_device_name
                                busyLiveData.value = false
                            }
                            validationResult -> {
                                deleteEvent.value = null
                                errorText.value = true
                                busyLiveData.value = false
                            }
                            else -> {
                                errorText.value = false
                                busyLiveData.value = !validationResult
                            }
                        }
                    }

                    // Gets the focus state read before the LiveData updates above.
                    updateValidation(hasFocus)
                }
            }
            3 -> {
                LightingUtils.showKeyboard(owner.binding.editText)
                owner.binding.editText.requestFocus()
            }
            4 -> {
                owner.binding.label.text = String.format(
                    owner.getString(
                        R.string.the_name_is_already_being_used
                    ), owner.binding.editText.text.toString().trim()
                )
            }
            5 -> {
                // A null value throws here, unlike the nullable cast in step 0.
                p1 as Boolean
                val bundle = Bundle().apply {
                    putString("PAIRED_ACC_ID", owner.accessoryId)
                    putBoolean("IS_TOUCH_LINKING_FLOW", p1)
                }
                owner.host?.handleEvent(bundle, "SELECT_ROOM_FRAGMENT")
            }
            6 -> {
                val bundle = Bundle().apply {
                    putString("PAIRED_ACC_ID", owner.accessoryId)
                }
                owner.host?.handleEvent(bundle, "NEW_ROOM_FRAGMENT")
            }
            7 -> {
                // Prefills the name with the accessory's display name; a missing accessory, name
                // or model number falls back to an empty string.
                owner.createViewModel().isNameValid = true
                val accessory = owner.cacheManager.getAccessory(owner.accessoryId)
                Logger2.logDebug(BlindEditFragment::class.java.canonicalName)
                owner.binding.editText.apply {
                    setText(
                        DeviceNameResolver.getDisplayName(
                            owner.mActivity,
                            accessory?.name ?: "",
                            accessory?.device?.modelNumber ?: ""
                        )
                    )
                    // Selecting all on focus lets the first keystroke replace the prefilled name.
                    setSelectAllOnFocus(true)
                }
            }
            8 -> {
                // p1 is a model type string that selects both the icon and the name resource.
                p1 as String
                val modelIcon = DeviceIcons.getDrawableResId(89006, p1)
                val modelNameResId = DeviceNameResolver.getModelStringResId(p1)
                owner.binding.imageView.setImageDrawable(owner.mActivity.getDrawable(modelIcon))
                owner.setActionBarTitleRes(modelNameResId)
                owner.setActionBarInfoDescription(owner.getString(modelNameResId))
            }
            9 -> {
                val bundle = Bundle().apply {
                    putInt("MESSAGE_RES", R.string.your_blind_is_all_set)
                    putInt("IMAGE_RES", R.drawable.ic_blind_added_new)
                    putString("PAIRED_ACC_ID", owner.accessoryId)
                    // accessoryId must hold a decimal integer, e.g. "65550" gives 65550; other
                    // text makes parseInt throw NumberFormatException.
                    putInt("INSTANCE_ID", Integer.parseInt(owner.accessoryId))
                    putString("PRIMARY_ACTION", "CLASSIC_JOIN_DONE_CLICKED")
                }
                owner.host.handleEvent(bundle, "SHOW_DEVICE_PAIRED_SCREEN")
            }
            else -> {
                with(owner.binding) {
                    editText.apply {
                        // this@with is the binding, which both listeners receive as their target.
                        onFocusChangeListener = BindingFocusListener(this@with, 0)
                        setOnEditorActionListener(EditorActionHandler(this@with, 0))
                    }
                }
            }
        }
    }
}
