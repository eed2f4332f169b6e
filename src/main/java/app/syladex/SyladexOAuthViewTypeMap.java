/*
 * Builds a table that turns each SyladexOAuthViewType ordinal into a fixed case number from 1 to
 * 8, so switch code can rely on stable numbers whatever the enum's order. Each entry is set in its
 * own try block: if a constant is missing when the code runs, the NoSuchFieldError is caught and
 * that slot stays 0.
 */
package app.syladex;

import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType;

public abstract class SyladexOAuthViewTypeMap {
    /**
     * Indexed by ordinal and sized to the enum's constant count; the GUIDE_INFO slot holds 1 and
     * unset slots hold 0.
     */
    public static final int[] $SwitchMap$com$ikea$tradfri$lighting$shared$syladex$SyladexOAuthViewType;

    // Maps each SyladexOAuthViewType ordinal to its switch case index.
    static {
        int[] map = new int[SyladexOAuthViewType.values().length];
        try {
            map[SyladexOAuthViewType.GUIDE_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.GUIDE_ERROR_INFO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.TRANSPARENT_SCREEN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.GUIDE_ERROR_GENERATE_TOKEN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[SyladexOAuthViewType.GUIDE_ERROR_SESSION_EXPIRE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ikea$tradfri$lighting$shared$syladex$SyladexOAuthViewType = map;
    }
}
