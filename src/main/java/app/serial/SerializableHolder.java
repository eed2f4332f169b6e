/*
 * A vh.a_2 subclass carrying one public mutable Serializable named value.
 */
package app.serial;

import java.io.Serializable;

public final class SerializableHolder extends vh.a_2 {
    public Serializable value;
}
