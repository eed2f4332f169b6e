package app.firmware;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetConstants {

    public static final Charset DEFAULT = Charset.defaultCharset();

    /**
     * Not guarded like GB2312 below: an unsupported name throws and fails class initialization.
     */
    public static final Charset SHIFT_JIS = Charset.forName("SJIS");

    // null when the platform does not support GB2312
    public static final Charset GB2312;

    // true when the platform default charset is Shift_JIS or EUC-JP
    public static final boolean DEFAULT_IS_JAPANESE;

    static {
        Charset gb2312 = null;
        try {
            gb2312 = Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {
        }
        GB2312 = gb2312;
        // Also unguarded; only the GB2312 lookup tolerates a missing charset.
        Charset eucJp = Charset.forName("EUC_JP");
        Charset platformDefault = DEFAULT;
        DEFAULT_IS_JAPANESE = SHIFT_JIS.equals(platformDefault) || eucJp.equals(platformDefault);
    }
}
