/*
 * Static helpers that each build a fresh GifHelper, either decoding a stream into its frames (null
 * when read reports a non-zero status) or asking whether the stream is a GIF.
 */
package com.jaltelio.poison.utils.gif;

import java.io.InputStream;

public class CommonUtil {
    public static GifHelper.GifFrame[] getGif(InputStream inputStream) {
        GifHelper gifHelper = new GifHelper();
        // read returns 0 when the stream was decoded successfully
        if (gifHelper.read(inputStream) == 0)
            return gifHelper.getFrames();
        else return null;
    }

    public static boolean isGif(InputStream inputStream) {
        GifHelper gifHelper = new GifHelper();
        return gifHelper.isGif(inputStream);
    }
}
