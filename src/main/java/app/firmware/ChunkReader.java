/*
 * Bundles a byte source with mutable reading state: a replaceable header, a buffer that starts as
 * the shared empty array, and a 32-slot int table.
 */
package app.firmware;

import codeccore.ByteSource;

public final class ChunkReader {

	/**
	 * Shared zero-length array, so a fresh reader's buffer is never null.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];

	public final ByteSource source;

	public BitMatrix header;

	public byte[] buffer;

	public final int[] table;

	public ChunkReader(ByteSource source) {
		this.source = source;
		this.buffer = EMPTY_BYTES;
		this.table = new int[32];
	}

}
