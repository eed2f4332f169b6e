/*
 * Carries a text input layout's error, hint-enabled flag, hint, helper text and placeholder text
 * through a Parcel. writeToParcel writes the superclass state first, then these five values in a
 * fixed order. The Parcel constructor reads them back in that same order, so any added field must
 * be written and read at the same position.
 */
package app.ui.textinput;

import app.savedstate.AbstractSavedState;
import app.ui.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *  Saved State class for TextInputLayout.
 */
public final class SavedState extends AbstractSavedState
{

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator(3);
    public CharSequence error;
    public boolean hintEnabled;
    public CharSequence hint;
    public CharSequence helperText;
    public CharSequence placeholderText;

    public SavedState(Parcel parcel, ClassLoader classLoader)
    {
        super(parcel, classLoader);
        android.os.Parcelable.Creator creator = TextUtils.CHAR_SEQUENCE_CREATOR;
        error = (CharSequence)creator.createFromParcel(parcel);
        boolean flag;
        // Only 1 reads as true, and writeToParcel writes 1 or 0.
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        hintEnabled = flag;
        hint = (CharSequence)creator.createFromParcel(parcel);
        helperText = (CharSequence)creator.createFromParcel(parcel);
        placeholderText = (CharSequence)creator.createFromParcel(parcel);
    }

    /**
     * Wraps the superstate only; the fields stay null and false until assigned.
     */
    public SavedState(Parcelable parcelable)
    {
        super(parcelable);
    }

    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("TextInputLayout.SavedState{");
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append(" error=");
        stringBuilder.append(error);
        stringBuilder.append(" hint=");
        stringBuilder.append(hint);
        stringBuilder.append(" helperText=");
        stringBuilder.append(helperText);
        stringBuilder.append(" placeholderText=");
        stringBuilder.append(placeholderText);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        // Each CharSequence goes through TextUtils, so styled text and null values come back
        // through CHAR_SEQUENCE_CREATOR on read.
        TextUtils.writeToParcel(error, parcel, i);
        parcel.writeInt(hintEnabled ? 1 : 0);
        TextUtils.writeToParcel(hint, parcel, i);
        TextUtils.writeToParcel(helperText, parcel, i);
        TextUtils.writeToParcel(placeholderText, parcel, i);
    }
}
