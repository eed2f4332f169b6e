package imagecache

import android.content.res.Resources

internal class ThemeKey(val theme: Resources.Theme, val resourceId: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeKey) return false

        return this.theme == other.theme &&
                this.resourceId == other.resourceId
    }


    /**
     * Keys match only on the same theme and resource id, so the hash mixes exactly those two.
     */
    override fun hashCode(): Int = theme.hashCode() * 31 + resourceId.hashCode()

    override fun toString(): String {
        return "Key(theme=$theme, id=$resourceId)"
    }


}
