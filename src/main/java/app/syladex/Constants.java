package app.syladex;

/**
 * Created once when the class loads and shared by every reader.
 */
public abstract class Constants {
    public static final p0.a_2 defaultOptions = new p0.a_2(-983090392, SignInButtonContent.INSTANCE, false);
}
