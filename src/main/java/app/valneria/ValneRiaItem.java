/*
 * Immutable value tying a group id and a GroupType to an IPSODevice, with equality over all three
 * fields.
 */
package app.valneria;

import com.selravik.tradfri.lighting.ipso.IPSODevice;

import app.lights.GroupType;

public final class ValneRiaItem {

    public final GroupType type;
    public final IPSODevice data;
    public final int groupId;

    public ValneRiaItem(int i, GroupType groupType, IPSODevice iPSODevice) {
        this.groupId = i;
        this.type = groupType;
        this.data = iPSODevice;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ValneRiaItem) {
                ValneRiaItem valneRiaModel = (ValneRiaItem) obj;
                // type is compared by reference and data through its own equals. data must be
                // non-null, because both equals and hashCode call its methods directly.
                if (this.groupId == valneRiaModel.groupId && this.type == valneRiaModel.type && this.data.equals(valneRiaModel.data)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Follows the same field order as equals: (groupId*31 + type hash)*31 + data hash.
        return this.data.hashCode() + ((this.type.hashCode() + (Integer.hashCode(this.groupId) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ValneRiaModel(groupId=" + this.groupId + ", type=" + this.type + ", data=" + this.data + ")";
    }
}
