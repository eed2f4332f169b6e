/*
 * Builds one shared p0.a_2 constant from ButtonLambda.VIEW_ONLINE once, at class load.
 */
package app.gateway2;

public abstract class SecondaryKeyHolder {
    public static final p0.a_2 DEFAULT_KEY_ALT;

    static {
        ButtonLambda viewOnline = ButtonLambda.VIEW_ONLINE;
        DEFAULT_KEY_ALT = new p0.a_2(-1452023513, viewOnline, false);
    }
}
