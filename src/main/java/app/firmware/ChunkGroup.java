/*
 * Pairs one header matrix with an array of chunk entries, storing both references exactly as the
 * constructor receives them.
 */
package app.firmware;

import codeccore.ResultPointUtils;

public final class ChunkGroup {

	public final BitMatrix header;

	public final ResultPointUtils[] chunks;

	public ChunkGroup(BitMatrix header, ResultPointUtils[] chunks) {
		this.header = header;
		this.chunks = chunks;
	}

}
