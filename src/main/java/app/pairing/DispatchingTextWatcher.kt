/*
 * Applies per-screen text rules to edit fields, choosing the behaviour in each TextWatcher
 * callback by the mode integer. Several modes cap a name at 50 bytes in the default charset: they
 * remember the trimmed text when it measures exactly 50 bytes and restore it when an edit goes
 * past that. Some of these modes also strip leading spaces. Other modes validate live: the timer
 * and group-name modes colour error views and enable or disable a save button, and the filter-life
 * branch checks a number. Two modes only forward text, one to a view model and one to an
 * InverseBindingListener, and beforeTextChanged does nothing in any mode.
 */
package app.pairing

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.ValneRiaModel
import com.selravik.tradfri.lighting.startup.widget.CustomEditText

import java.nio.charset.Charset

import app.filter.ui.FilterLifeFragment
import app.gateway2.EnterGatewayIpFragment
import app.legal.GroupNameEditHolder
import app.analytics.Logger2
import app.pairing3.AddNewRoomFragment
import app.timer.EditTimersFragment
import feature.RenameFragment

/**
 * One TextWatcher shared by several screens: 0 CreateGroupFragment, 1 EditTimersFragment, 4 RenameFragment,
 * 6 GroupNameEditHolder, 7 EnterGatewayIpFragment, 8 a data-binding listener, 9 AddNewRoomFragment, 10 FilterLifeFragment. The mode chooses both the type that target is cast to
 * and the behaviour. A target of the wrong type for its mode throws ClassCastException on the
 * first text event. Modes with empty branches do nothing in that callback.
 */
class DispatchingTextWatcher(
    val target: Any?,
    val mode: Int
) : TextWatcher {
    /**
     * Android calls this after onTextChanged, so any byte cap has already been applied; only modes
     * 1, 6 and 7 do anything here.
     */
    override fun afterTextChanged(editable: Editable) {
        when (mode) {
            0 -> {}
            1 -> {
                val fragment = target as EditTimersFragment
                val context = fragment.requireActivity()
                // The untrimmed text is written into the task name; the ?. skips this when
                // smartTask is null.
                fragment.smartTask?.name = editable.toString()
                // Empty text shows an error-coloured hint and error line, text over 50 characters
                // colours only the line, and anything else returns the line to the stroke colour.
                // This counts characters, while onTextChanged counts bytes: "ååå" is 3 characters
                // but 6 bytes in UTF-8.
                if (TextUtils.isEmpty(editable.toString())) {
                    fragment.timerNameEdit.setHint(fragment.resources.getString(R.string.please_enter_timer_name))
                    fragment.timerNameEdit.setHintTextColor(ContextCompat.getColor(context, R.color.color_error))
                    fragment.errorView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error))
                } else if (editable.toString().length > 50) {
                    fragment.errorView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error))
                } else {
                    fragment.errorView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ui_stroke))
                }
                // The edited flag is raised only for a timer being edited.
                if (fragment.smartTask != null) {
                    fragment.isTimerEdited = true
                }
            }
            4 -> {}
            6 -> {
                val holder = target as GroupNameEditHolder
                val adapter = holder.adapter
                val text: CustomEditText = holder.groupNameEdit
                // The error TextView is found two parents above the edit field; the !! throws
                // NullPointerException if that layout has no groupNameErrorTV.
                val errorView = (text.parent.parent as View).findViewById<TextView>(R.id.groupNameErrorTV)!!
                // All checks use the trimmed name, and the same trimmed name is mirrored into
                // groupNameText.
                val name = text.text.toString().trim()
                holder.groupNameText.setText(name)
                // Empty text shows enter_group_name and disables save. A case-insensitive match
                // with another group's name shows the in-use error, unless the name equals the
                // selected group's own name. Example: renaming the selected "Kitchen" to "kitchen"
                // skips the clash check and is accepted.
                if (TextUtils.isEmpty(name)) {
                    errorView.setText(R.string.enter_group_name)
                    errorView.visibility = View.VISIBLE
                    val saveButton = adapter.doneButton
                    if (saveButton != null) {
                        saveButton.isEnabled = false
                    }
                } else if (!name.equals(adapter.selectedGroup?.name, ignoreCase = true)
                    && (adapter.groupModels as List<*>).any { (it as? ValneRiaModel)?.hsGroup?.name.equals(name, ignoreCase = true) }
                ) {
                    errorView.setText(R.string.this_name_is_already_in_use_pl)
                    errorView.visibility = View.VISIBLE
                    val saveButton = adapter.doneButton
                    if (saveButton != null) {
                        saveButton.isEnabled = false
                    }
                } else {
                    errorView.visibility = View.GONE
                    adapter.buttonEnabled =
                        GroupNameEditHolder.isNameValid(holder, text.parent.parent.parent.parent as View)
                    val saveButton = adapter.doneButton
                    val isInputValid = adapter.buttonEnabled
                    if (saveButton != null) {
                        saveButton.isEnabled = isInputValid
                    }
                }
            }
            7 -> {
                val fragment = target as EnterGatewayIpFragment
                val logTag = fragment.TAG
                // The same TAG trace is logged before and after the check.
                Logger2.logTrace(logTag)
                // Clearing the field hides the error and restores the white_line background.
                // isAdded guards requireActivity, which throws while the fragment is detached.
                if (fragment.isAdded && editable.length == 0) {
                    fragment.errorText.setVisibility(View.GONE)
                    fragment.ipEditText.setBackground(
                        ContextCompat.getDrawable(fragment.requireActivity().applicationContext, R.drawable.white_line)
                    )
                }
                Logger2.logTrace(logTag)
            }
            8 -> {}
            9 -> {}
        }
    }

    /**
     * Every mode branch is empty, so nothing happens before a change.
     */
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> {}
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            // emptyText holds the last trimmed text that measured exactly 50 bytes. Example:
            // typing a 51st ASCII character makes 51 bytes, so the field is reset to whatever
            // emptyText last held.
            0 -> {
                val fragment = target as CreateGroupFragment
                fragment.errorMessage.setVisibility(View.INVISIBLE)
                val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                if (length == 50) {
                    fragment.emptyText = charSequence.toString().trim()
                } else if (length > 50) {
                    // The watcher detaches before setText and reattaches afterwards; otherwise
                    // setText would call onTextChanged again for the restored text.
                    fragment.nameEdit.removeTextChangedListener(this)
                    fragment.nameEdit.setText(fragment.emptyText)
                    fragment.nameEdit.setSelection(fragment.emptyText.length)
                    fragment.nameEdit.addTextChangedListener(this)
                }
            }
            1 -> {
                val fragment = target as EditTimersFragment
                if (fragment.isAdded) {
                    // Trimming also drops trailing spaces. This setText runs with the watcher
                    // still attached, so onTextChanged fires again and the trimmed text takes the
                    // byte-length path.
                    if (charSequence.toString().startsWith(" ")) {
                        fragment.timerNameEdit.setText(charSequence.toString().trim())
                        fragment.timerNameEdit.setContentDescription(
                            charSequence.toString().trim() + "_editTimerName"
                        )
                    } else {
                        // Same 50-byte cap as mode 0, kept in timerNameText, with the content
                        // description following the restored text.
                        val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                        if (length == 50) {
                            fragment.timerNameText = charSequence.toString().trim()
                        } else if (length > 50) {
                            fragment.timerNameEdit.removeTextChangedListener(this)
                            fragment.timerNameEdit.setText(fragment.timerNameText)
                            fragment.timerNameEdit.setContentDescription(
                                fragment.timerNameText + "_editTimerName"
                            )
                            fragment.timerNameEdit.setSelection(fragment.timerNameText.length)
                            fragment.timerNameEdit.addTextChangedListener(this)
                        }
                    }
                }
            }
            2 -> {}
            3 -> {}
            4 -> {
                val fragment = target as RenameFragment
                // While detached, the method returns early and skips every update below, including
                // newName.
                if (!fragment.isAdded) {
                    return
                }
                // A leading space triggers a trimmed setText and an early return; the call that
                // setText causes handles the trimmed text.
                if (charSequence.toString().startsWith(" ")) {
                    fragment.nameEditText.setText(charSequence.toString().trim())
                    return
                }
                val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                if (length == 50) {
                    fragment.placeholder = charSequence.toString().trim()
                } else if (length > 50) {
                    fragment.nameEditText.removeTextChangedListener(this)
                    fragment.nameEditText.setText(fragment.placeholder)
                    fragment.nameEditText.setSelection(fragment.placeholder.length)
                    fragment.nameEditText.addTextChangedListener(this)
                }
                // newName is read back from the field after any restore, so it holds the capped,
                // trimmed text.
                fragment.newName = fragment.nameEditText.getText().toString().trim()
                // Only an error that is already visible is reconsidered. The two empty-name
                // messages hide once the field has text. Any other message stays visible only
                // while it still equals the_name_is_already_being_used formatted with newName.
                if (fragment.errorText.getVisibility() == View.VISIBLE) {
                    val errorText = fragment.errorText.getText().toString()
                    if (!errorText.equals(fragment.resources.getString(R.string.enter_group_name), ignoreCase = true)
                        && !errorText.equals(fragment.resources.getString(R.string.enter_accessory_name), ignoreCase = true)
                    ) {
                        if (errorText.equals(
                                String.format(
                                    fragment.resources.getString(R.string.the_name_is_already_being_used),
                                    fragment.newName
                                ),
                                ignoreCase = true
                            )
                        ) {
                            fragment.errorText.setVisibility(View.VISIBLE)
                        } else {
                            fragment.errorText.setVisibility(View.INVISIBLE)
                        }
                    } else if (!fragment.nameEditText.getText().toString().equals("", ignoreCase = true)) {
                        fragment.errorText.setVisibility(View.INVISIBLE)
                    } else {
                        fragment.errorText.setVisibility(View.VISIBLE)
                    }
                }
                // The icon alpha is 0.3 when the trimmed field is blank and 0.6 otherwise.
                if (fragment.nameEditText.getText().toString().trim().length == 0) {
                    fragment.settingIcon.setAlpha(0.3f)
                } else {
                    fragment.settingIcon.setAlpha(0.6f)
                }
            }
            6 -> {
                val holder = target as GroupNameEditHolder
                val adapter = holder.adapter
                val text: CustomEditText = holder.groupNameEdit
                // adapter.title keeps the last trimmed exactly-50-byte name, and that value is
                // restored when input goes past 50 bytes.
                val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                if (length == 50) {
                    adapter.title = charSequence.toString().trim()
                } else if (length > 50) {
                    text.removeTextChangedListener(this)
                    text.setText(adapter.title)
                    text.setSelection(adapter.title.length)
                    text.addTextChangedListener(this)
                }
            }
            7 -> {
                val fragment = target as EnterGatewayIpFragment
                val logTag = fragment.TAG
                Logger2.logTrace(logTag)
                // Any edit hides a visible error and restores the white_line background;
                // afterTextChanged separately handles an emptied field.
                if (fragment.isAdded && fragment.errorText.getVisibility() == View.VISIBLE) {
                    fragment.errorText.setVisibility(View.GONE)
                    fragment.ipEditText.setBackground(
                        ContextCompat.getDrawable(fragment.requireActivity().applicationContext, R.drawable.white_line)
                    )
                }
                Logger2.logTrace(logTag)
            }
            8 -> {
                // With the nullable cast a null target passes through and nothing is notified;
                // otherwise each change calls onChange so data binding reads the text back.
                val listener = target as InverseBindingListener?
                if (listener != null) {
                    listener.onChange()
                }
            }
            9 -> {
                // The typed room name goes to the view model; blank text shows the empty-name error,
                // any other text shows the next and close buttons.
                val viewModel = (target as AddNewRoomFragment).createViewModel()
                val query = charSequence.toString()
                viewModel.roomNameField.set(query)
                // isBlank treats whitespace-only names as empty, but roomNameField still receives
                // the untrimmed text.
                if (charSequence.isBlank()) {
                    viewModel.showInfo.value = null
                } else {
                    viewModel.showConfirm.value = null
                }
            }
            else -> {
                // Reached by mode 10 and by every other mode that has no branch of its own.
                val fragment = target as FilterLifeFragment
                val viewModel = fragment.createViewModel()
                // Trimmed input must be at least 8 and a multiple of 4; any failure disables save
                // at alpha 0.3 with setState(0, false). Example: 10 passes the minimum, but 10 % 4
                // = 2 shows the multiplier error, while 12 gives alpha 0.6 and setState(12, true).
                val text = charSequence.toString().trim()
                val added = fragment.isAdded
                val errorMessage = viewModel.messageLiveData
                val disabledAlpha = 0.3f
                val saveButtonAlpha = viewModel.alphaLiveData
                val isErrorVisible = viewModel.isErrorVisible
                if (added) {
                    if (TextUtils.isEmpty(text)) {
                        // Empty input hides the error instead of showing one, but save is still
                        // disabled.
                        isErrorVisible.set(false)
                        saveButtonAlpha.value = disabledAlpha
                        viewModel.setState(0, false)
                    } else if (text.toInt() < 8) {
                        isErrorVisible.set(true)
                        errorMessage.value = R.string.filter_life_minimum_value
                        saveButtonAlpha.value = disabledAlpha
                        viewModel.setState(0, false)
                    } else if (text.toInt() % 4 != 0) {
                        isErrorVisible.set(true)
                        errorMessage.value = R.string.filter_life_multiplier_of
                        saveButtonAlpha.value = disabledAlpha
                        viewModel.setState(0, false)
                    } else {
                        isErrorVisible.set(false)
                        saveButtonAlpha.value = 0.6f
                        viewModel.setState(text.toInt(), true)
                    }
                }
            }
        }
    }
}
