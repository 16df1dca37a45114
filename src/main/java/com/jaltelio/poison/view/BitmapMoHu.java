package com.jaltelio.poison.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 图片模糊 (blur): the detail and user pages put a blurred copy of a cover or avatar behind their
 * headers.
 */
public class BitmapMoHu {

	/** Box radius in pixels in each direction. */
	private static final int RADIUS = 10;
	/** Passes of the box filter; three come close to a gaussian blur. */
	private static final int ITERATIONS = 3;

	/** Returns a blurred copy of {@code bmp}; the bitmap itself is left as it was. */
	public static BitmapDrawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// Each pass blurs the rows and writes them transposed, so two passes cover both axes.
			blur(in, out, width, height);
			blur(out, in, height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(blurred);
	}

	/** Averages each row of {@code in} over 2*RADIUS+1 pixels into the columns of {@code out}. */
	private static void blur(int[] in, int[] out, int width, int height) {
		int window = RADIUS * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int c = in[row + clamp(i, width)];
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8)
						| (b / window);
				int add = in[row + clamp(x + RADIUS + 1, width)];
				int drop = in[row + clamp(x - RADIUS, width)];
				a += (add >>> 24) - (drop >>> 24);
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return i < 0 ? 0 : (i >= size ? size - 1 : i);
	}
}
