/*
 * Wraps an XML parser and reads float attributes from a TypedArray, keeping the OR of every
 * array's changing-configuration bits in config.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(parser: XmlResourceParser) {
    val parser: XmlPullParser = parser
    var config = 0

    fun getNamedFloat(array: TypedArray, name: String?, index: Int, default: Float): Float {
        var value = default
        // The attribute is read only when y2.b_2.c accepts the parser and name. Otherwise default
        // is returned, but config is still merged.
        if (y2.b_2.c(parser, name)) {
            value = array.getFloat(index, default)
        }
        addChangingConfigurations(array.changingConfigurations)
        return value
    }

    fun addChangingConfigurations(changingConfigurations: Int) {
        // Bits only accumulate: config 0x1 merged with 0x4 gives 0x5.
        config = config or changingConfigurations
    }

    /**
     * Equality and hashCode both use the mutable config, so they change after new bits are added.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AndroidVectorParser) {
            return false
        }
        if (parser != other.parser) {
            return false
        }
        return config == other.config
    }

    override fun hashCode(): Int {
        return parser.hashCode() * 31 + config.hashCode()
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$config)"
    }
}
