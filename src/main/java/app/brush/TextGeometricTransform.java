/*
 * Immutable pair of floats, scaleX and skewX, with value equality; Default holds scaleX 1 and
 * skewX 0.
 */
package app.brush;

import app.handlers.ErrorLogger;

public final class TextGeometricTransform {
    public static final TextGeometricTransform Default = new TextGeometricTransform(1.0f, 0.0f);
    public final float scaleX;
    public final float skewX;

    public TextGeometricTransform(float scaleX, float skewX) {
        this.scaleX = scaleX;
        this.skewX = skewX;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextGeometricTransform)) {
            return false;
        }
        TextGeometricTransform textGeometricTransform = (TextGeometricTransform) obj;
        return this.scaleX == textGeometricTransform.scaleX && this.skewX == textGeometricTransform.skewX;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the scaleX hash plus the skewX hash, built from the same two fields
        // that equals compares.
        int i = Float.hashCode(this.scaleX) * 31;
        return Float.hashCode(this.skewX) + i;
    }

    @Override
    public final String toString() {
        // The text up to "skewX=" is built here; the skewX value and the closing ')' are handed to
        // ErrorLogger.appendAndClose.
        return ErrorLogger.appendAndClose(new StringBuilder("TextGeometricTransform(scaleX=").append(this.scaleX).append(", skewX="), this.skewX, ')');
    }
}
