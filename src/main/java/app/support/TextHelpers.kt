/*
 * Static helpers that build strings with `+` or StringBuilder, wrap single values in Bundles, map
 * small integer codes to fixed names, retry a compare-and-set, and fill a map or check several ids
 * in one call.
 */
package app.support

import android.os.Bundle
import android.widget.TextView
import com.selravik.tradfri.lighting.ipso.HSGroup
import java.util.concurrent.atomic.AtomicReference
import app.coap.UrlBuilder

abstract class TextHelpers {
    companion object {
        @JvmStatic
        fun concat(s1: String, s2: String): String = s1 + s2

        @JvmStatic
        fun concat3(s1: String, s2: String, s3: String): String {
            // Gives s1 followed by s2 and s3, the same text as concat3Strings.
            return StringBuilder(s1).append(s2).append(s3).toString()
        }

        @JvmStatic
        fun concat3Strings(s1: String, s2: String, s3: String): String = s1 + s2 + s3

        @JvmStatic
        fun concatWithInt(i: Int, s: String): String {
            // The number comes first in the arguments but last in the text: (7, "id") gives "id7".
            return StringBuilder(s).append(i).toString()
        }

        /** The builder with two more parts appended, as text. */
        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, first: String?, second: String?): String = builder.append(first).append(second).toString()

        /** A key made of a prefix and a number: prefixed(2, "filter_slider_") gives "filter_slider_2". */
        @JvmStatic
        fun prefixed(i: Int, prefix: String): String = concatWithInt(i, prefix)

        @JvmStatic
        fun concatIntStrings(i: Int, s2: String, s3: String): String {
            // The number goes between the two strings: (5, "id", "x") gives "id5x".
            return StringBuilder(s2).append(i).append(s3).toString()
        }

        @JvmStatic
        fun concatLong(l: Long, s: String): String {
            return StringBuilder(s).append(l).toString()
        }

        @JvmStatic
        fun appendAll(
            builder: StringBuilder,
            i: Int,
            s1: String,
            s2: String,
            s3: String,
        ) {
            // Appends in place and returns nothing; the number comes first, then s1, s2 and s3,
            // and the caller reads the builder afterwards.
            builder.append(i)
                .append(s1)
                .append(s2)
                .append(s3)
        }

        @JvmStatic
        fun appendTwoStrings(
            builder: StringBuilder,
            s1: String,
            s2: String,
        ): String {
            builder.append(s1).append(s2)
            // Returns the builder's whole content, including any text already there, and the
            // builder keeps the appended parts.
            return builder.toString()
        }

        @JvmStatic
        fun appendAndSetDescription(
            builder: StringBuilder,
            s1: String,
            s2: String,
            textView: TextView,
        ) {
            builder.append(s1).append(s2)
            // The description is the full builder text, not just the two new parts.
            textView.setContentDescription(builder.toString())
        }

        @JvmStatic
        fun setDescriptionConcat(
            s1: String,
            s2: String,
            textView: TextView,
        ) {
            textView.setContentDescription(s1 + s2)
        }

        @JvmStatic
        fun bundleWithString(key: String, value: String): Bundle{
            // The Bundle holds only this one string entry.
            val bundle = Bundle()
            bundle.putString(key, value)
            return bundle
        }

        @JvmStatic
        fun alignmentName(value: Int): String = when (value) {
            1 -> "NONE"
            2 -> "LEFT"
            3 -> "TOP"
            4 -> "RIGHT"
            5 -> "BOTTOM"
            6 -> "BASELINE"
            7 -> "CENTER"
            8 -> "CENTER_X"
            9 -> "CENTER_Y"
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun bundleWithInt(i1: Int, s: String): Bundle = Bundle().apply {
            // The string is the key and the number the value, the reverse of the argument order.
            putInt(s, i1)
        }

        @JvmStatic
        fun buildMixed(
            id: String,
            i: Int,
            separator: String,
            suffix: String,
            i1: Int,
        ): StringBuilder {

            // `suffix` comes after the second number: ("r", 1, ":", ";", 2) gives "r1:2;".
            return StringBuilder(id).append(i).append(separator).append(i1).append(suffix)
        }

        @JvmStatic
        fun appendIntChar(
            str: StringBuilder,
            i: Int,
            ch: Char,
        ): String {
            // The given builder is changed in place, and its whole text is returned.
            val stringBuilder = str.append(i).append(ch)
            return stringBuilder.toString()
        }


        @JvmStatic
        fun appendStringChar(
            str: StringBuilder,
            s: String,
            ch: Char,
        ): String {
            // As with appendIntChar, the caller's builder keeps the appended text.
            val stringBuilder = str.append(s).append(ch)
            return stringBuilder.toString()
        }

        @JvmStatic
        fun layoutPassName(value: Int): String {
            // Unlike the other code-to-name helpers, an unknown code gives the text "null" instead
            // of throwing.
            return when (value) {
                1 -> "Measuring"
                2 ->
                    "LookaheadMeasuring"

                3 ->
                    "LayingOut"

                4 ->
                    "LookaheadLayingOut"

                5 ->
                    "Idle"

                else -> "null"
            }
        }

        @JvmStatic
        fun digestAlgorithm(algorithm: Int): String = when (algorithm) {
            1 -> "MD5"
            2 -> "SHA-256"
            else -> throw NullPointerException()
        }

        @JvmStatic
        fun newBuilderWith(
            value: String,
        ): StringBuilder {
            return StringBuilder().append(value)

        }

        // A null string counts as "null", like String.valueOf
        @JvmStatic
        fun lengthPlus(offset: Int, str: String?): Int = offset + str.toString().length

        @JvmStatic
        fun newBuilderChecked(
            creatorState: String?,
            id: String?,
        ): StringBuilder {
            // Throws NullPointerException when `creatorState` is null, naming `id` as the
            // parameter in the message; otherwise it returns an empty builder unrelated to either
            // input.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(creatorState, id)
            return StringBuilder()
        }

        @JvmStatic
        fun newBuilderPair(
            prefix: String,
            placeHolder: String,
        ): StringBuilder {
            return StringBuilder().append(prefix).append(placeHolder)
        }

        @JvmStatic
        fun getFromEnd(endIndex: Int, list: ArrayList<*>): Any? {
            // Counts from the end starting at 1: endIndex 1 gives the last element; 0 or more than
            // the size throws IndexOutOfBoundsException.
            return list.get(list.size - endIndex)
        }

        @JvmStatic
        fun tokenKey(tokenKind: Int): String {
            // Maps 1 and 2 to fixed key strings; any other value throws NullPointerException.
            return when (tokenKind) {
                1 -> "com.amazon.identity.token.accessToken"
                2 -> "com.amazon.identity.token.refreshToken"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun compareAndSetLoop(
            ref: AtomicReference<Any?>,
            expect: Any?,
            update: Any?
        ): Boolean {
            // Retries while the reference still holds the expected value
            while (true) {

                if (ref.compareAndSet(expect, update)) {
                    return true
                }
                // The reference is compared by identity, so the loop only retries while the same
                // object is still present, and it gives up once another value is seen.
                if (ref.get() !== expect) {
                    return false
                }

            }
        }

        @JvmStatic
        fun getInstanceIds(group: HSGroup): ArrayList<*> {
            // Reaches the instance-id list through the group's accessory link and then its link
            // object.
            return group.getAccessoryLink().getHsLink().getInstanceIDs();
        }

        @JvmStatic
        fun validateAll(
            id1: Int,
            id2: Int,
            id3: Int,
            id4: Int,
            id5: Int,
        ) {
            // The five ids go through the same check in argument order.
            UrlBuilder.validate(id1);
            UrlBuilder.validate(id2);
            UrlBuilder.validate(id3);
            UrlBuilder.validate(id4);
            UrlBuilder.validate(id5);
        }

        @JvmStatic
        fun putPair(
            i: Int,
            hmap: HashMap<String, Int>,
            key1: String,
            i2: Int,
            key2: String,
        ) {

            // If the two keys are equal, the second put wins and the map holds i2.
            hmap.put(key1, i)
            hmap.put(key2, i2)
        }

    }
}
