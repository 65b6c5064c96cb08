package unnamed;

/**
 * A map of width x height cells of one byte each, over a background type. Its file form is
 * width, height, type, then the cells row by row.
 */
public final class LevelData {
	int width, height, type;
	byte[] cells;

	public LevelData() {}

	final void create(int width, int height, int type) {
		this.width = width;
		this.height = height;
		this.type = type;
		cells = new byte[width * height];
	}

	final void load(byte[] data) {
		create(data[0] & 0xFF, data[1] & 0xFF, data[2]);
		System.arraycopy(data, 3, cells, 0, cells.length);
	}

	final byte[] save() {
		byte[] data = new byte[3 + cells.length];
		data[0] = (byte) width;
		data[1] = (byte) height;
		data[2] = (byte) type;
		System.arraycopy(cells, 0, data, 3, cells.length);
		return data;
	}
}
