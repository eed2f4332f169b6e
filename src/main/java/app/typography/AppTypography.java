/*
 * Builds one shared Typography in a static initializer, so it exists before the field is first
 * read and is never rebuilt. One FontFamily made from four font resources is shared by six
 * TextStyles. The styles differ in the packed size value, the weight and the final int, and they
 * go to the Typography constructor in the order of their local names.
 */
package app.typography;

import com.selravik.tradfri.lighting.R;

import app.layout.LightingUtils;
import app.ui2.Typography;

import hh.ArrayUtils;

import u1.TextStyle;

import z1.FontFactory;
import z1.FontFamily;
import z1.FontSpec;
import z1.FontWeightSpec;

public abstract class AppTypography {

    public static final Typography typography;

    static {
        // The regular, italic, bold and bold-italic resources each go to FontFactory.createFont
        // with a weight spec and an int. The weight spec is null for the two non-bold ones.
        FontFamily fontFamily = new FontFamily(ArrayUtils.toList(new FontSpec[]{
                FontFactory.createFont(R.font.noto_ikea_latin_regular, null, 14),
                FontFactory.createFont(R.font.noto_ikea_latin_italic, null, 10),
                FontFactory.createFont(R.font.noto_ikea_latin_bold, FontWeightSpec.BOLD, 12),
                FontFactory.createFont(R.font.noto_ikea_latin_bold_italic, FontWeightSpec.BOLD, 8)
        }));

        // The sizes go through LightingUtils.packInt as 20, 17, 16, 17, 17 and 17, in the order
        // the styles are built.
        long packed = LightingUtils.packInt(20);
        TextStyle searchTextStyle = new TextStyle(packed, FontWeightSpec.BOLD, fontFamily, 16777177);

        long packed_2 = LightingUtils.packInt(17);
        TextStyle skipTextStyle = new TextStyle(packed_2, FontWeightSpec.BOLD, fontFamily, 16777177);

        long packed_2_2 = LightingUtils.packInt(16);
        TextStyle doneTextStyle = new TextStyle(packed_2_2, FontWeightSpec.NORMAL, fontFamily, 16777177);

        long packed_2_3 = LightingUtils.packInt(17);
        TextStyle button1TextStyle = new TextStyle(packed_2_3, FontWeightSpec.NORMAL, fontFamily, 16777177);

        long packed_2_4 = LightingUtils.packInt(17);
        TextStyle button2TextStyle = new TextStyle(packed_2_4, FontWeightSpec.BOLD, fontFamily, 16777177);

        // Only this style passes 16773081 instead of 16777177 as its last argument.
        long packed_2_5 = LightingUtils.packInt(17);
        TextStyle button3TextStyle = new TextStyle(packed_2_5, FontWeightSpec.NORMAL, fontFamily, 16773081);

        typography = new Typography(
                searchTextStyle,
                skipTextStyle,
                doneTextStyle,
                button1TextStyle,
                button2TextStyle,
                button3TextStyle,
                8693
        );
    }
}
