package com.jaltelio.poison.utils.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a or 89a) into its frames, each a full-size picture with its display time.
 * One helper reads one stream.
 */
public class GifHelper {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/** Display time of a frame whose GIF gives none (browsers do the same). */
	private static final int DEFAULT_DELAY = 100;

	private static final int MAX_CODES = 4096;

	/** One picture of the animation and how long it shows, in milliseconds. */
	public static class GifFrame {
		public Bitmap image;
		public int delay;

		public GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	private byte[] data;
	private int pos;

	private int width;
	private int height;
	private int[] globalColorTable;
	private int backgroundIndex;

	// Graphic control extension of the next image
	private int disposal;
	private boolean transparency;
	private int transIndex;
	private int delay;

	private int[] canvas;
	private final List<GifFrame> frames = new ArrayList<GifFrame>();

	/**
	 * True when the stream starts with a GIF signature.
	 */
	public boolean isGif(InputStream in) {
		byte[] head = new byte[6];
		try {
			int n = 0;
			while (n < head.length) {
				int r = in.read(head, n, head.length - n);
				if (r < 0) {
					return false;
				}
				n += r;
			}
		} catch (IOException e) {
			return false;
		}
		String signature = new String(head);
		return signature.equals("GIF87a") || signature.equals("GIF89a");
	}

	/**
	 * Reads and decodes the whole stream and closes it.
	 *
	 * @return STATUS_OK, or STATUS_OPEN_ERROR when it can't be read, STATUS_FORMAT_ERROR when it
	 * is no GIF or holds no picture
	 */
	public int read(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			data = out.toByteArray();
		} catch (IOException e) {
			return STATUS_OPEN_ERROR;
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		pos = 0;
		try {
			decode();
		} catch (IndexOutOfBoundsException e) {
			// The data ended early: keep the frames finished so far.
		}
		return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
	}

	public GifFrame[] getFrames() {
		return frames.toArray(new GifFrame[frames.size()]);
	}

	private void decode() {
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			return;
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		backgroundIndex = readByte();
		readByte(); // pixel aspect ratio
		if ((packed & 0x80) != 0) {
			globalColorTable = readColorTable(2 << (packed & 7));
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		canvas = new int[width * height];
		while (pos < data.length) {
			int code = readByte();
			if (code == 0x2C) {
				readImage();
			} else if (code == 0x21) {
				int label = readByte();
				if (label == 0xF9) {
					readGraphicControl();
				} else {
					skipBlocks();
				}
			} else {
				// 0x3B ends the file; anything else is not GIF data.
				return;
			}
		}
	}

	private void readGraphicControl() {
		readByte(); // block size, always 4
		int packed = readByte();
		disposal = (packed >> 2) & 7;
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = readByte();
		readByte(); // block terminator
	}

	private void readImage() {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		boolean interlace = (packed & 0x40) != 0;
		int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColorTable;
		int[] before = disposal == 3 ? canvas.clone() : null;

		byte[] pixels = decodePixels(iw * ih);
		if (colors != null) {
			drawPixels(pixels, colors, ix, iy, iw, ih, interlace);
		}
		frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888),
				delay > 0 ? delay : DEFAULT_DELAY));

		// Prepare the canvas for the next frame as this frame's disposal asks.
		if (disposal == 2) {
			int fill = 0;
			if (!transparency && colors == globalColorTable && globalColorTable != null
					&& backgroundIndex < globalColorTable.length) {
				fill = globalColorTable[backgroundIndex];
			}
			for (int y = Math.max(iy, 0); y < Math.min(iy + ih, height); y++) {
				for (int x = Math.max(ix, 0); x < Math.min(ix + iw, width); x++) {
					canvas[y * width + x] = fill;
				}
			}
		} else if (disposal == 3) {
			canvas = before;
		}
		disposal = 0;
		transparency = false;
		delay = 0;
	}

	private void drawPixels(byte[] pixels, int[] colors, int ix, int iy, int iw, int ih, boolean interlace) {
		int pass = 0;
		int step = 8;
		int row = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				if (row >= ih) {
					pass++;
					switch (pass) {
					case 1:
						row = 4;
						break;
					case 2:
						row = 2;
						step = 4;
						break;
					default:
						row = 1;
						step = 2;
						break;
					}
				}
				line = row;
				row += step;
			}
			int y = iy + line;
			if (y < 0 || y >= height) {
				continue;
			}
			for (int j = 0; j < iw; j++) {
				int x = ix + j;
				if (x < 0 || x >= width) {
					continue;
				}
				int index = pixels[i * iw + j] & 0xFF;
				if (transparency && index == transIndex) {
					continue;
				}
				if (index < colors.length) {
					canvas[y * width + x] = colors[index];
				}
			}
		}
	}

	/**
	 * LZW-decodes the image data blocks into count colour indices; missing ones stay 0.
	 */
	private byte[] decodePixels(int count) {
		byte[] pixels = new byte[count];
		int minCodeSize = readByte();
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		for (int i = 0; i < clear && i < MAX_CODES; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int available = clear + 2;
		int oldCode = -1;
		int first = 0;
		int out = 0;

		int bits = 0;
		int datum = 0;
		int blockLeft = 0;
		boolean dataEnded = false;

		while (out < count) {
			// Gather enough bits for one code from the data sub-blocks.
			while (bits < codeSize && !dataEnded) {
				if (blockLeft == 0) {
					blockLeft = readByte();
					if (blockLeft == 0) {
						dataEnded = true;
						break;
					}
				}
				datum |= readByte() << bits;
				bits += 8;
				blockLeft--;
			}
			if (bits < codeSize) {
				break;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				oldCode = -1;
				continue;
			}
			if (code == end || code > available) {
				break;
			}
			if (oldCode == -1) {
				pixels[out++] = suffix[code];
				oldCode = code;
				first = code;
				continue;
			}
			int inCode = code;
			int top = 0;
			if (code == available) {
				stack[top++] = (byte) first;
				code = oldCode;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				if (available == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			oldCode = inCode;
			while (top > 0 && out < count) {
				pixels[out++] = stack[--top];
			}
		}
		// Skip what is left of the image data.
		if (!dataEnded) {
			if (blockLeft > 0) {
				pos += blockLeft;
			}
			skipBlocks();
		}
		return pixels;
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			int r = readByte();
			int g = readByte();
			int b = readByte();
			table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	/** Skips data sub-blocks up to and including the empty one that ends them. */
	private void skipBlocks() {
		int size;
		while ((size = readByte()) > 0) {
			pos += size;
		}
	}

	private int readByte() {
		return data[pos++] & 0xFF;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}
}
