package xh;

public abstract class d_2 {
    /**
     * Chosen once when the class loads and shared by all subclasses.
     */
    public static final a_2 i;

    static {
        // Below SDK level 34 b_2 is used, otherwise (or when the level is unknown) yh.a_2
        Integer sdkVersion = qh.a_2.a;
        i = sdkVersion != null && sdkVersion.intValue() < 34 ? new b_2() : new yh.a_2();
    }

    public d_2() {}

    public d_2(int i) {}
}
