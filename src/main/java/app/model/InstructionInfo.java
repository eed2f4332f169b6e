/*
 * Holds an instruction's icon and description; toString prints them in a braced form.
 */
package app.model;

import android.graphics.drawable.Drawable;

import app.support.TextHelpers;

public final class InstructionInfo {
    public Drawable icon;
    public String description;

    @Override // java.lang.Object
    public final String toString() {
        // The title and iconDescription parts are fixed text, so they always print as null.
        StringBuilder sb = new StringBuilder("InstructionInfo{title='null', icon=");
        sb.append(this.icon);
        sb.append(", description='");
        return TextHelpers.appendAndBuild(sb, this.description, "', iconDescription=null}");
    }
}
