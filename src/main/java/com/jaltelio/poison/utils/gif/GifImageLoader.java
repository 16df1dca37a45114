/*
 * Shows an animated GIF from a URI in an ImageView, keeping downloaded bytes in a disk cache file
 * named by AndroidUtils.md5 of the URI. displayImage decodes the cached file when it exists,
 * otherwise it starts one HTTP download through HttpUtils and both draws and caches the bytes when
 * they arrive. The shared arrayMap marks filenames whose download is in flight so repeated calls
 * do not start a second request. Both setImageDrawable overloads decode frames on an AsyncTask
 * into a looping AnimationDrawable, then set and start it on the UI thread. The ImageView tag
 * holds the latest requested URI so a late download is not drawn into a view that has moved on.
 */
package com.jaltelio.poison.utils.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.http.HttpUtils;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;

public class GifImageLoader {

    /**
     * Created on first use and reused afterwards, so arrayMap is shared by every caller.
     */
    private static GifImageLoader loader;

    private GifImageLoader(){

    }

    public static GifImageLoader getInstance() {
        return loader == null ? (loader = new GifImageLoader()) : loader;
    }

    /**
     * Keys are cache filenames with a download in progress; the value 1 is only a marker. Each
     * entry is removed on success or failure so a later call can retry.
     */
    private ArrayMap<String,Integer> arrayMap=new ArrayMap<>();

    public void displayImage(final String uri, final ImageView gif) {
        // A null or empty uri does nothing and leaves the view and its tag untouched.
        if (!TextUtils.isEmpty(uri)) {

            final String filename = AndroidUtils.md5(uri);

            File file = new File(FileUtil.getGifCache(), filename);

            // The tag is set before either branch so the download callback can check whether this
            // view still wants this uri.
            gif.setTag(uri);
            if (file.exists()) {
                setImageDrawable(file, gif);
            } else {
                // While a download for this file is in flight, a further call schedules nothing;
                // the callback only draws into the view captured by the first call, so another
                // view asking for the same uri is filled by a later call once the file is cached.
                if(arrayMap.get(filename)==null){
                    arrayMap.put(filename,1);

                    HttpUtils.get(uri, new BinaryHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // If the view has since been given another uri, the bytes are still
                            // cached below but not drawn.
                            if (uri.equals(gif.getTag())) {
                                InputStream sbs = new ByteArrayInputStream(bytes);
                                setImageDrawable(sbs, gif);
                            }
                            // Writing the file means the next displayImage for this uri takes the
                            // cached-file branch.
                            FileUtil.byteToFile(bytes, new File(FileUtil.getGifCache(), filename));
                            arrayMap.remove(filename);
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // Dropping the marker is all that happens on failure, so the view
                            // keeps whatever it showed and a later call retries.
                            arrayMap.remove(filename);
                        }
                    });
                }
            }
        }
    }

    private void setImageDrawable(File file, final ImageView gif) {
        new AsyncTask<File, Integer, AnimationDrawable>() {

            @Override
            protected AnimationDrawable doInBackground(File... f) {
                try {
                    FileInputStream fis = new FileInputStream(f[0]);

                    // A null frame array gives a null result, which onPostExecute ignores, leaving
                    // the view unchanged.
                    GifHelper.GifFrame[] frames = CommonUtil.getGif(fis);
                    if (frames == null) {
                        return null;
                    }
                    AnimationDrawable ad = new AnimationDrawable();
                    // Not one-shot, so the frames repeat until the drawable is stopped.
                    ad.setOneShot(false);

                    for (GifHelper.GifFrame fig : frames) {

                        // Each frame's delay becomes its duration, which AnimationDrawable reads
                        // as milliseconds.
                        ad.addFrame(new BitmapDrawable(MyApplication.getInstance().getResources(), fig.image), fig.delay);
                    }

                    return ad;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(AnimationDrawable result) {
                if (result == null) {
                    return;
                }
                gif.setImageDrawable(result);
                // AnimationDrawable only plays after start(); onPostExecute runs on the UI thread,
                // where the view can be changed.
                result.start();
            }
        }.execute(file);
    }

    /**
     * Used for freshly downloaded bytes, so the GIF is shown without waiting for the cache file.
     */
    private void setImageDrawable(InputStream fis, final ImageView gif) {
        new AsyncTask<InputStream, Integer, AnimationDrawable>() {
            @Override
            protected AnimationDrawable doInBackground(InputStream... f) {
                GifHelper.GifFrame[] frames = CommonUtil.getGif(f[0]);
                if (frames == null) {
                    return null;
                }
                AnimationDrawable ad = new AnimationDrawable();
                ad.setOneShot(false);

                for (GifHelper.GifFrame fig : frames) {
                    ad.addFrame(new BitmapDrawable(MyApplication.getInstance().getResources(), fig.image), fig.delay);
                }
                return ad;
            }

            @Override
            protected void onPostExecute(AnimationDrawable result) {
                if (result == null) {
                    return;
                }
                gif.setImageDrawable(result);
                result.start();
            }
        }.execute(fis);
    }
}
