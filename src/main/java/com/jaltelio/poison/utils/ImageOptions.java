/*
 * Builds Universal Image Loader DisplayImageOptions presets for different image slots, each with
 * its own placeholder drawable, caching, decoding sample size and displayer. Callers reach the
 * presets through the shared object from getInstance. Some getters build their options once, keep
 * them in a field and return that same object on later calls. The others build a fresh object on
 * every call and overwrite their field, so a caller that wants reuse must keep the returned
 * reference. Every preset except the one from getOptions decodes to RGB_565 bitmaps.
 */
package com.jaltelio.poison.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltelio.poison.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptions {

	/**
	 * Created when the class loads, so getInstance normally returns this object without building a
	 * new one.
	 */
	private static ImageOptions instance = new ImageOptions();

	public static ImageOptions getInstance() {
		if (instance == null) {
			instance = new ImageOptions();
		}
		return instance;
	}

	/**
	 * Builds a new object on every call and replaces rounded_Options. The res drawable is shown
	 * while loading, for an empty URI and on failure. The displayer rounds corners with whatever
	 * radius AndroidUtils.transform(4) returns, and considerExifParams lets the loader use the
	 * orientation stored in the file.
	 */
	public DisplayImageOptions getRoundOption(int res) {
		// These BitmapFactory options carry only a sample size and the purgeable flag, and they
		// reach the decoder through decodingOptions together with the IN_SAMPLE_INT scale type.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 16;
		options.inPurgeable = true;
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1000x1000 image takes about
		// 2 MB rather than 4 MB, with no alpha channel.
		rounded_Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(options).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(AndroidUtils.transform(4)))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return rounded_Options;
	}

	/**
	 * Of these holders, only detailsFaceOptions and defaultOptions are read back as caches; their
	 * getters overwrite the others on each call.
	 */
	private DisplayImageOptions detailsFaceOptions, rounded_Options,
			book_movieOptions, defaultOptions, fadein_Options,
			match_Options;

	private DisplayImageOptions longImageOptions;
	
	/**
	 * Built on the first call with the res given then, and that object is returned on later calls,
	 * so a different res passed afterwards has no effect. CircleBitmapDisplayer shows the image
	 * cropped to a circle.
	 */
	public DisplayImageOptions getDetailsFaceOptions(int res) {
		if (detailsFaceOptions != null) {
			return detailsFaceOptions;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 16;
			options.inPurgeable = true;
			detailsFaceOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(res)
					.showImageForEmptyUri(res)
					.showImageOnFail(res)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.decodingOptions(options).cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
					.build();
			return detailsFaceOptions;
		}
	}

	/**
	 * Rebuilt on every call with the same decoding settings as getRoundOption, but no displayer is
	 * set, so the library's default display applies.
	 */
	public DisplayImageOptions getFadeinOption(int res) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 16;
		options.inPurgeable = true;
		fadein_Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(res).showImageForEmptyUri(res)
				.showImageOnFail(res)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(options).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		return fadein_Options;
	}

	/**
	 * getMovieOption overwrites movie_Options on each call, while getPhotosOption fills
	 * photos_Options only once.
	 */
	private DisplayImageOptions movie_Options, photos_Options;

	/**
	 * Rebuilds and overwrites movie_Options on every call, without considerExifParams.
	 */
	public DisplayImageOptions getMovieOption() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		options.inPurgeable = true;
		movie_Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.dianying_zanwentu_)
				.showImageForEmptyUri(R.drawable.dianying_zanwentu_)
				.showImageOnFail(R.drawable.dianying_zanwentu_)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(options)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		return movie_Options;
	}

	private DisplayImageOptions book_Options;

	/**
	 * Same settings as getMovieOption but with the shudan_zanwentu_ placeholder, and likewise
	 * rebuilt and stored on every call.
	 */
	public DisplayImageOptions getBookOption() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		options.inPurgeable = true;
		book_Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shudan_zanwentu_)
				.showImageForEmptyUri(R.drawable.shudan_zanwentu_)
				.showImageOnFail(R.drawable.shudan_zanwentu_)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(options)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		return book_Options;
	}

	/**
	 * Same settings as getBookOption with the match_icon_zhanweitu placeholder, also rebuilt on
	 * each call.
	 */
	public DisplayImageOptions getMatchOption() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		options.inPurgeable = true;
		match_Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.match_icon_zhanweitu)
				.showImageForEmptyUri(R.drawable.match_icon_zhanweitu)
				.showImageOnFail(R.drawable.match_icon_zhanweitu)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.decodingOptions(options)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		return match_Options;
	}

	/**
	 * Rebuilt per call with the caller's res as placeholder and a sample size of 2, the smallest
	 * of the presets that take a res (the others use 16).
	 */
	public DisplayImageOptions getBook_MovieOption(int res) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		options.inPurgeable = true;
		book_movieOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(res)
		.showImageForEmptyUri(res)
		.showImageOnFail(res)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.decodingOptions(options)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisk(true).build();
		return book_movieOptions;
	}

	/**
	 * getMovieRank and getBookRank fill rank_movieOptions and rank_bookOptions lazily.
	 */
	private DisplayImageOptions rank_movieOptions, rank_bookOptions,
			rank_topicOptions;

	/**
	 * Built on the first call and then returned unchanged, with movie_zw covering loading, empty
	 * URI and failure.
	 */
	public DisplayImageOptions getMovieRank() {
		if (rank_movieOptions != null) {
			return rank_movieOptions;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPurgeable = true;
			rank_movieOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.movie_zw)
					.showImageForEmptyUri(R.drawable.movie_zw)
					.showImageOnFail(R.drawable.movie_zw)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.decodingOptions(options)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).build();
			return rank_movieOptions;
		}
	}

	/**
	 * Mirrors getMovieRank, using book_zw and its own cached field.
	 */
	public DisplayImageOptions getBookRank() {
		if (rank_bookOptions != null) {
			return rank_bookOptions;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPurgeable = true;
			rank_bookOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.book_zw)
					.showImageForEmptyUri(R.drawable.book_zw)
					.showImageOnFail(R.drawable.book_zw)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.decodingOptions(options)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).build();
			return rank_bookOptions;
		}
	}

	/**
	 * Builds an EXIF-aware version once and returns the same object afterwards.
	 */
	public DisplayImageOptions getPhotosOption() {
		if (photos_Options != null) {
			return photos_Options;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			options.inPurgeable = true;
			// Uses the same placeholder and sample size as getMovieOption, and the EXIF flag is
			// the only setting that differs.
			photos_Options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.dianying_zanwentu_)
					.showImageForEmptyUri(R.drawable.dianying_zanwentu_)
					.showImageOnFail(R.drawable.dianying_zanwentu_)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.decodingOptions(options)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();
			return photos_Options;
		}
	}

	private DisplayImageOptions userface_Options;

	/**
	 * Cached after the first call. delayBeforeLoading(100) makes the loader wait 100 ms before
	 * starting each load, and ss_zr_x covers loading, empty URI and failure.
	 */
	public DisplayImageOptions getUserfaceOptions() {
		if (userface_Options != null) {
			return userface_Options;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			options.inPurgeable = true;
			userface_Options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ss_zr_x)
					.showImageForEmptyUri(R.drawable.ss_zr_x)
					.showImageOnFail(R.drawable.ss_zr_x).decodingOptions(options)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.delayBeforeLoading(100).cacheInMemory(true)
					.cacheOnDisk(true).build();

			return userface_Options;
		}
	}

	private DisplayImageOptions viewPager_Options;
	/**
	 * ViewPager图片设置
	 */
	public DisplayImageOptions getViewPagerOptions() {
		if (viewPager_Options != null) {
			return viewPager_Options;
		} else {
			// Sets no decodingOptions or scale type, so decoding follows the loader's defaults,
			// while memory and disk caching and EXIF handling are switched on.
			viewPager_Options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.dianying_zanwentu_)
					.showImageForEmptyUri(R.drawable.dianying_zanwentu_)
					.showImageOnFail(R.drawable.dianying_zanwentu_)
					.delayBeforeLoading(100).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			return viewPager_Options;
		}

	}

	private DisplayImageOptions share_Options;

	public DisplayImageOptions getShareOptions() {
		if (share_Options != null) {
			return share_Options;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPurgeable = true;
			// Sets no placeholder images for loading, empty URI or failure. The sample size is 2
			// and EXIF orientation is applied.
			share_Options = new DisplayImageOptions.Builder()
					.delayBeforeLoading(100).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.decodingOptions(options)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			return share_Options;
		}

	}

	private DisplayImageOptions image_Options;

	public DisplayImageOptions getImageOptions() {
		if (image_Options != null) {
			return image_Options;
		} else {
			// Uses a transparent color resource as the placeholder in all three cases, so nothing
			// visible stands in before the image arrives.
			image_Options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.transparent)
					.showImageForEmptyUri(R.color.transparent)
					.showImageOnFail(R.color.transparent).delayBeforeLoading(100)
					.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
					.cacheOnDisk(true).build();
			return image_Options;
		}

	}

	/**
	 * Cached on the first call. It is the only preset using ARGB_8888, which keeps alpha at 4
	 * bytes per pixel, and IN_SAMPLE_POWER_OF_2. resetViewBeforeLoading(true) clears the view
	 * before each load, and with no loading image set, the view stays empty until the result or
	 * fallback arrives. Neither cache flag is set, so the builder's defaults decide caching.
	 */
	public DisplayImageOptions getOptions() {
		if (defaultOptions != null) {
			return defaultOptions;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inPurgeable = true;
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.dianying_zanwentu_)
					.showImageOnFail(R.drawable.dianying_zanwentu_)
					.resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.decodingOptions(options)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			return defaultOptions;
		}
	}
	/**
	 * Cached on the first call. ImageScaleType.NONE asks the loader not to scale the image, and
	 * cacheInMemory(false) keeps these unscaled bitmaps out of the memory cache while the files
	 * are still cached on disk.
	 */
	public DisplayImageOptions getLongImageOptions() {
		if (longImageOptions != null) {
			return longImageOptions;
		} else {
			longImageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.dianying_zanwentu_)
					.showImageOnFail(R.drawable.dianying_zanwentu_)
					.resetViewBeforeLoading(true).cacheInMemory(false)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.NONE)
					.build();
			return longImageOptions;
		}
	}
}
