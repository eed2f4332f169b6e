/*
 * Value type with hand-written equality and hashing over pickerType, hue, saturation, colorCode
 * and temp. The numeric fields default to -1 and colorCode defaults to an empty string.
 */
package app.data2

class ColorRangeLogModel(
    var pickerType: String,
    val hue: Int? = -1,
    val saturation: Int? = -1,
    val temp: Int = -1
) {
    /**
     * This field is mutable but takes part in equals and hashCode, so changing it while the object
     * sits in a hash-based collection breaks lookups.
     */
    var colorCode: String? = ""

    /**
     * Leaves hue, saturation and temp at their -1 defaults and sets only the picker type and color
     * code.
     */
    constructor(
        pickerType: String, colorCode: String?
    ) : this(
        pickerType
    ) {
        this.pickerType = pickerType
        this.colorCode = colorCode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorRangeLogModel) return false

        if (pickerType != other.pickerType) return false
        if (hue != other.hue) return false
        if (saturation != other.saturation) return false
        if (colorCode != other.colorCode) return false
        if (temp != other.temp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pickerType.hashCode()
        // A null hue or saturation hashes as 0, which matches equals treating two nulls as equal.
        result = 31 * result + (hue?.hashCode() ?: 0)
        result = 31 * result + (saturation?.hashCode() ?: 0)
        result = 31 * result + (colorCode?.hashCode() ?: 0)
        result = 31 * result + temp.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColorRangeLogModel(pickerType=$pickerType, hue=$hue, saturation=$saturation, colorCode=$colorCode, temp=$temp)"
    }
}
