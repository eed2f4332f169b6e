/*
 * Runs the wrapped delegate, then overrides the node with values from the TextInputLayout: spoken
 * text, hint, maximum length and error. It also marks the edit text as label for the helper text
 * view.
 */
package app.ui.textinput;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import app.accessibility.NodeInfoWrapper;
import app.view.AccessibilityDelegateBase;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.tradfri.lighting.R;

/**
 * Accessibility delegate that populates the node info with TextInputLayout fields like error, hint, counter etc.
 */
public class TextInputAccessibilityDelegate extends AccessibilityDelegateBase
{
    public final TextInputLayout layout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout)
    {
        layout = textInputLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo)
    {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        // Runs first so that the values set below replace what the original delegate put in the
        // node.
        originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        TextInputLayout textInputLayout = layout;
        EditText editText = textInputLayout.getEditText();
        CharSequence textString = editText != null ? editText.getText() : null;
        CharSequence hintText = textInputLayout.getHint();
        CharSequence errorText = textInputLayout.getError();
        CharSequence hintString = textInputLayout.getPlaceholderText();
        int maxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterMaxLength = textInputLayout.getCounterOverflowDescription();
        boolean textEmpty = TextUtils.isEmpty(textString);
        boolean hintEmpty = TextUtils.isEmpty(hintText);
        boolean hintExpanded = textInputLayout.O0;
        boolean errorEmpty = TextUtils.isEmpty(errorText);
        boolean errorEnabled = !errorEmpty || !TextUtils.isEmpty(counterMaxLength);
        String hint = !hintEmpty ? hintText.toString() : "";
        // The text chosen is the edit text's content, then the hint, then the placeholder text.
        // With empty text, hint "Name" and placeholder "required", the node reads "Name, required"
        // while O0 is false and "Name" when it is true.
        if (!textEmpty)
        {
            nodeInfo.setText(textString);
        } else if (!TextUtils.isEmpty(hint))
        {
            nodeInfo.setText(hint);
            if (!hintExpanded && hintString != null)
            {
                nodeInfo.setText((new StringBuilder(hint)).append(", ").append(hintString).toString());
            }
        } else if (hintString != null)
        {
            nodeInfo.setText(hintString);
        }
        // The node's hint counts as showing only while the field is empty.
        if (!TextUtils.isEmpty(hint))
        {
            accessibilityNodeInfo.setHintText(hint);
            accessibilityNodeInfo.setShowingHintText(textEmpty);
        }
        // A length is reported only when the text is exactly as long as the counter maximum. With
        // a maximum of 20, a 20-character text reports 20, while a 19-character or missing text
        // reports -1.
        if (textString == null || textString.length() != maxLength)
        {
            maxLength = -1;
        }
        accessibilityNodeInfo.setMaxTextLength(maxLength);
        // An error is set when there is an error message or a counter overflow description, and an
        // empty error falls back to the overflow description.
        if (errorEnabled)
        {
            if (errorEmpty)
            {
                errorText = counterMaxLength;
            }
            accessibilityNodeInfo.setError(errorText);
        }
        if (editText != null)
        {
            editText.setLabelFor(R.id.textinput_helper_text);
        }
    }
}
