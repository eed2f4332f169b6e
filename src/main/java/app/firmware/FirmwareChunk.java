/*
 * Immutable record of one firmware chunk: its raw bytes, a tag, a name, an item list, and an
 * offset and length. The only mutable field is the auth helper, which callers set after
 * construction.
 */
package app.firmware;

import app.googlehome.auth.AuthHelper;

import java.util.ArrayList;
import java.util.List;

public final class FirmwareChunk {

	public final byte[] bytes;

    public final String tag;

    public final String name;

    public final List items;

    public final int offset;

	public final int length;

	public AuthHelper authHelper;

    /**
     * Argument order differs from field order: the list comes third and the name fourth, so
     * callers must pass them in that order.
     */
    public FirmwareChunk(byte[] bytes, String tag, ArrayList value, String name, int offset, int length) {
        this.bytes = bytes;
        this.tag = tag;
        this.items = value;
        this.name = name;
        this.offset = offset;
        this.length = length;
    }

}
