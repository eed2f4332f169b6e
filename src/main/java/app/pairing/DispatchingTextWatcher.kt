package app.pairing

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.databinding.InverseBindingListener

import com.google.android.material.textfield.TextInputLayout
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.startup.widget.CustomEditText

import java.nio.charset.Charset

import app.filter.ui.FilterLifeFragment
import app.gateway2.EnterGatewayIpFragment
import app.group.GroupNameViewHolder
import app.groupdata.GroupNameResolver
import app.analytics.Logger2
import app.rename.NameEntryFragment
import app.search.QueryFragment
import app.text.TextHelper
import app.textfield.ClearTextIconController
import app.timer.EditTimerFragment
import app.util.ResourceHelper

/**
 * One TextWatcher shared by several screens. The mode chooses both the type that target is cast to
 * and the behaviour. A target of the wrong type for its mode throws ClassCastException on the
 * first text event. Modes with empty branches do nothing in that callback.
 */
class DispatchingTextWatcher(
    val target: Any?,
    val mode: Int
) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        when (mode) {
            0 -> {}
            1 -> {
                // Every edit is written to the timer first. An empty name gets an error hint and
                // divider. Over 50 characters gets only the error divider. This check counts
                // characters, while onTextChanged counts bytes.
                val fragment = target as EditTimerFragment
                fragment.timer.setName(editable.toString())
                if (TextUtils.isEmpty(fragment.timer.getName())) {
                    fragment.timerNameEditText.setHint(fragment.resources.getString(R.string.please_enter_timer_name))
                    fragment.timerNameEditText.setHintTextColor(
                        ResourceHelper.getColor(fragment.activityContext, R.color.color_error)
                    )
                    fragment.timerNameDivider.setBackgroundColor(
                        ResourceHelper.getColor(fragment.activityContext, R.color.color_error)
                    )
                } else if (editable.toString().length > 50) {
                    fragment.timerNameDivider.setBackgroundColor(
                        ResourceHelper.getColor(fragment.activityContext, R.color.color_error)
                    )
                } else {
                    fragment.timerNameDivider.setBackgroundColor(
                        ResourceHelper.getColor(fragment.activityContext, R.color.color_ui_stroke)
                    )
                }
                // The edited flag is raised only when originalTimer is set.
                if (fragment.originalTimer != null) {
                    fragment.timerController.setEdited(true)
                }
            }
            2 -> {
                val controller = target as ClearTextIconController
                val layout = controller.textInputLayout
                // The clear icon shows only while the field has focus and is not empty. It is
                // never touched while suffix text is set.
                if (layout.getSuffixText() == null) {
                    controller.updateIconVisibility(layout.hasFocus() && editable.length > 0)
                }
            }
            3 -> {
                val layout = target as TextInputLayout
                layout.s(!layout.U0, false)
                if (layout.s) {
                    layout.n(editable.length)
                }
                if (layout.z) {
                    layout.t(editable.length)
                }
            }
            4 -> {}
            5 -> {}
            6 -> {
                val holder = target as GroupNameViewHolder
                val adapter = holder.adapter
                val text: CustomEditText = holder.groupNameEditText
                // The error view is looked up two parents above the edit text, so this depends on
                // the layout nesting.
                val errorView = (text.parent.parent as View).findViewById<TextView>(R.id.groupNameErrorTV)
                // The name is trimmed, so whitespace alone counts as empty.
                val name = text.text.toString().trim()
                holder.groupNameTextView.setText(name)
                if (TextUtils.isEmpty(name)) {
                    errorView.setText(R.string.enter_group_name)
                    errorView.visibility = View.VISIBLE
                    val saveButton = adapter.saveButton
                    if (saveButton != null) {
                        saveButton.isEnabled = false
                    }
                } else if (!name.equals(GroupNameResolver.getGroupName(adapter.groups, adapter.groupId), ignoreCase = true)
                    && adapter.groupNames.contains(name)
                ) {
                    errorView.setText(R.string.this_name_is_already_in_use_pl)
                    errorView.visibility = View.VISIBLE
                    val saveButton = adapter.saveButton
                    if (saveButton != null) {
                        saveButton.isEnabled = false
                    }
                } else {
                    errorView.visibility = View.GONE
                    adapter.isInputValid =
                        GroupNameViewHolder.hasValidInput(holder, text.parent.parent.parent.parent as View)
                    val saveButton = adapter.saveButton
                    val isInputValid = adapter.isInputValid
                    if (saveButton != null) {
                        saveButton.isEnabled = isInputValid
                    }
                }
            }
            7 -> {
                val fragment = target as EnterGatewayIpFragment
                val logTag = fragment.TAG
                Logger2.logTrace(logTag)
                // The IP error is cleared only when the field becomes empty.
                if (fragment.isAdded && editable.length == 0) {
                    fragment.errorText.setVisibility(View.GONE)
                    fragment.ipEditText.setBackground(
                        ResourceHelper.getDrawable(fragment.requireActivity().applicationContext, R.drawable.white_line)
                    )
                }
                Logger2.logTrace(logTag)
            }
            8 -> {}
            9 -> {}
        }
    }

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
            0 -> {
                val fragment = target as DeviceNameFragment
                fragment.errorTextView.setVisibility(View.INVISIBLE)
                // The limit is 50 bytes in the default charset, which is UTF-8 on Android. For
                // example, 50 ASCII letters are 50 bytes, while "é" alone is 2. At exactly 50
                // bytes the text is stored as the fallback. Above 50 the field is reset to that
                // fallback.
                val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                if (length == 50) {
                    fragment.lastValidName = charSequence.toString().trim()
                } else if (length > 50) {
                    // The watcher is detached around setText so the reset does not call back into
                    // this method.
                    fragment.nameEditText.removeTextChangedListener(this)
                    fragment.nameEditText.setText(fragment.lastValidName)
                    // The cursor is placed at the end of the restored text.
                    fragment.nameEditText.setSelection(fragment.lastValidName.length)
                    fragment.nameEditText.addTextChangedListener(this)
                }
            }
            1 -> {
                val fragment = target as EditTimerFragment
                if (fragment.isAdded) {
                    // A leading space makes the whole text get replaced by its trimmed form. That
                    // setText runs this watcher again with the trimmed text.
                    if (charSequence.toString().startsWith(" ")) {
                        fragment.timerNameEditText.setText(charSequence.toString().trim())
                        fragment.timerNameEditText.setContentDescription(
                            charSequence.toString().trim() + "_editTimerName"
                        )
                    } else {
                        val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                        if (length == 50) {
                            fragment.lastValidTimerName = charSequence.toString().trim()
                        } else if (length > 50) {
                            fragment.timerNameEditText.removeTextChangedListener(this)
                            fragment.timerNameEditText.setText(fragment.lastValidTimerName)
                            fragment.timerNameEditText.setContentDescription(
                                fragment.lastValidTimerName + "_editTimerName"
                            )
                            fragment.timerNameEditText.setSelection(fragment.lastValidTimerName.length)
                            fragment.timerNameEditText.addTextChangedListener(this)
                        }
                    }
                }
            }
            2 -> {}
            3 -> {}
            4 -> {
                val fragment = target as NameEntryFragment
                if (!fragment.isAdded) {
                    return
                }
                if (charSequence.toString().startsWith(" ")) {
                    fragment.nameEditText.setText(charSequence.toString().trim())
                    return
                }
                val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                if (length == 50) {
                    fragment.lastValidName = charSequence.toString().trim()
                } else if (length > 50) {
                    fragment.nameEditText.removeTextChangedListener(this)
                    fragment.nameEditText.setText(fragment.lastValidName)
                    fragment.nameEditText.setSelection(fragment.lastValidName.length)
                    fragment.nameEditText.addTextChangedListener(this)
                }
                // This is read from the field after any reset above, so it holds the text actually
                // shown.
                fragment.enteredName = fragment.nameEditText.getText().toString().trim()
                // An "already being used" error stays visible only while it still matches the
                // current name. An empty-name error is hidden once the field has any text.
                if (fragment.errorTextView.getVisibility() == View.VISIBLE) {
                    val errorText = fragment.errorTextView.getText().toString()
                    if (!errorText.equals(fragment.resources.getString(R.string.enter_group_name), ignoreCase = true)
                        && !errorText.equals(fragment.resources.getString(R.string.enter_accessory_name), ignoreCase = true)
                    ) {
                        if (errorText.equals(
                                String.format(
                                    fragment.resources.getString(R.string.the_name_is_already_being_used),
                                    fragment.enteredName
                                ),
                                ignoreCase = true
                            )
                        ) {
                            fragment.errorTextView.setVisibility(View.VISIBLE)
                        } else {
                            fragment.errorTextView.setVisibility(View.INVISIBLE)
                        }
                    } else if (!fragment.nameEditText.getText().toString().equals("", ignoreCase = true)) {
                        fragment.errorTextView.setVisibility(View.INVISIBLE)
                    } else {
                        fragment.errorTextView.setVisibility(View.VISIBLE)
                    }
                }
                // The done button uses alpha 0.3 when the trimmed text is empty and 0.6 otherwise.
                if (fragment.nameEditText.getText().toString().trim().length == 0) {
                    fragment.doneButton.setAlpha(0.3f)
                } else {
                    fragment.doneButton.setAlpha(0.6f)
                }
            }
            5 -> {
                val searchView = target as SearchView
                searchView.h0 = searchView.y.getText()
                val empty = TextUtils.isEmpty(searchView.h0)
                searchView.v(!empty)
                val g0 = searchView.g0
                var visibility = View.GONE
                if (g0 && !searchView.W && empty) {
                    searchView.D.setVisibility(View.GONE)
                    visibility = View.VISIBLE
                }
                searchView.F.setVisibility(visibility)
                searchView.r()
                searchView.u()
                charSequence.toString()
            }
            6 -> {
                val holder = target as GroupNameViewHolder
                val adapter = holder.adapter
                val text: CustomEditText = holder.groupNameEditText
                val length = charSequence.toString().toByteArray(Charset.defaultCharset()).size
                if (length == 50) {
                    adapter.lastValidName = charSequence.toString().trim()
                } else if (length > 50) {
                    text.removeTextChangedListener(this)
                    text.setText(adapter.lastValidName)
                    text.setSelection(adapter.lastValidName.length)
                    text.addTextChangedListener(this)
                }
            }
            7 -> {
                val fragment = target as EnterGatewayIpFragment
                val logTag = fragment.logTag
                Logger2.logTrace(logTag)
                if (fragment.isAdded && fragment.errorTextView.getVisibility() == View.VISIBLE) {
                    fragment.errorTextView.setVisibility(View.GONE)
                    fragment.ipAddressEditText.setBackground(
                        ResourceHelper.getDrawable(fragment.requireActivity().applicationContext, R.drawable.white_line)
                    )
                }
                Logger2.logTrace(logTag)
            }
            8 -> {
                // Every change is forwarded to the data-binding listener. A null target is
                // ignored.
                val listener = target as InverseBindingListener?
                if (listener != null) {
                    listener.onChange()
                }
            }
            9 -> {
                val viewModel = (target as QueryFragment).createViewModel()
                val isQueryBlank = viewModel.isQueryBlank
                val query = charSequence.toString()
                // The same text goes to both queryText and filterText. Whitespace-only text posts
                // blankQueryEvent, and anything else posts queryEvent. Both events carry null.
                viewModel.queryText.value = query
                viewModel.filterText.value = query
                if (charSequence.isBlank()) {
                    isQueryBlank.set(true)
                    viewModel.blankQueryEvent.value = null
                } else {
                    isQueryBlank.set(false)
                    viewModel.queryEvent.value = null
                }
            }
            else -> {
                // Any mode outside 0 to 9 treats target as a FilterLifeFragment.
                val fragment = target as FilterLifeFragment
                val viewModel = fragment.createViewModel()
                val text = charSequence.toString().trim()
                val added = fragment.isAdded
                val errorMessage = viewModel.errorMessageRes
                val disabledAlpha = 0.3f
                val saveButtonAlpha = viewModel.saveButtonAlpha
                val isErrorVisible = viewModel.isErrorVisible
                if (added) {
                    // Empty text shows no error but still disables save and sends 0 with false.
                    if (TextHelper.isEmpty(text)) {
                        isErrorVisible.set(false)
                        saveButtonAlpha.value = disabledAlpha
                        viewModel.updateFilterLife(0, false)
                    } else if (text.toInt() < 8) {
                        isErrorVisible.set(true)
                        errorMessage.value = R.string.filter_life_minimum_value
                        saveButtonAlpha.value = disabledAlpha
                        viewModel.updateFilterLife(0, false)
                    } else if (text.toInt() % 4 != 0) {
                        isErrorVisible.set(true)
                        errorMessage.value = R.string.filter_life_multiplier_of
                        saveButtonAlpha.value = disabledAlpha
                        viewModel.updateFilterLife(0, false)
                    } else {
                        isErrorVisible.set(false)
                        saveButtonAlpha.value = 0.6f
                        viewModel.updateFilterLife(text.toInt(), true)
                    }
                }
            }
        }
    }
}
