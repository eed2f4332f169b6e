/*
 * Builds one shared p0.a_2 constant from ButtonLambda.OPEN_APP at class load.
 */
package app.gateway2;

public abstract class PrimaryKeyHolder {
    public static final p0.a_2 DEFAULT_KEY;

    static {
        ButtonLambda openApp = ButtonLambda.OPEN_APP;
        DEFAULT_KEY = new p0.a_2(-108515713, openApp, false);
    }
}
