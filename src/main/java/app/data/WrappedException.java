package app.data;

/**
 * Wrapper for an exception that occurred during some operation.
 */
public final class WrappedException extends Exception{

    /**
     * Creates the wrapper.
     *
     * @param e
     *            the exception to wrap.
     */
    public WrappedException(final Throwable e) {
        // The wrapped exception becomes the cause returned by getCause.
        super(e);
    }
}
