/*
 * Immutable value holding four int fields, with value-based equality. Two models are equal exactly
 * when all four ints match, and hashCode combines the ints in the same order.
 */
package app.tempdialog;


import app.support.TextHelpers;

public final class TempDialogModel {
    public final int title;
    public final int description1;
    public final int description2;
    public final int icon;

    public TempDialogModel(int i, int i2, int i3, int i4) {
        this.title = i;
        this.description1 = i2;
        this.description2 = i3;
        this.icon = i4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TempDialogModel)) {
            return false;
        }
        TempDialogModel tempDialogModel = (TempDialogModel) obj;
        if (this.title != tempDialogModel.title) {
            return false;
        }
        if (this.description1 != tempDialogModel.description1) {
            return false;
        }
        if (this.description2 != tempDialogModel.description2) {
            return false;
        }
        return this.icon == tempDialogModel.icon;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain: ((title*31 + description1)*31 + description2)*31 + icon.
        // For 1, 2, 3, 4 the steps give 33, 1023, 1026, 31806, then 31810.
        return Integer.hashCode(this.icon) + ((((Integer.hashCode(this.title) * 31 + Integer.hashCode(this.description1)) * 31) + Integer.hashCode(this.description2)) * 31);
    }

    @Override
    public final String toString() {
        int i = this.title;
        int i2 = this.description1;
        int i3 = this.description2;
        // buildMixed receives the prefix, title, both field labels and description1. description2,
        // the icon label, icon and the closing parenthesis are appended afterwards.
        StringBuilder strBuilderBuildMixed = TextHelpers.buildMixed(
                "TempDialogModel(title=", i, ", description1=", ", description2=", i2);
        strBuilderBuildMixed.append(i3);
        strBuilderBuildMixed.append(", icon=");
        strBuilderBuildMixed.append(this.icon);
        strBuilderBuildMixed.append(")");
        return strBuilderBuildMixed.toString();
    }

}
