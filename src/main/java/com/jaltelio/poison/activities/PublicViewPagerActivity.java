/*
 * Full-screen image viewer for the photos of the MovieInfo held by MyApplication, opening at the
 * page given by the "pos" extra and keeping an "n/total" counter in step with page changes. The
 * inner adapter builds each page: images whose file name ends in "_WxH" with height over three
 * times width are decoded from the image loader's disk cache file, downloading first when that
 * file is missing, and all others are loaded as bitmaps directly. A tap on an image closes the
 * viewer with a fade, and a long press offers to move the cached file into a saveImage folder. The
 * page count comes from size, read once in initView.
 */
package com.jaltelio.poison.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.MovieInfo;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.HackyViewPager;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;

public class PublicViewPagerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * From the "pos" extra; without it the value is -1 and the counter starts as "0/size".
	 */
	private int imagePosition;
	private HackyViewPager viewPager;
	private TextView num;
	private MovieInfo mInfo; // 存放所有的信息
	private List<String> list; // 存放图片地址
	private ImagePagerAdapter adapter;
	/**
	 * Captured once from the photo list; getCount returns it, so the pager does not follow later
	 * changes to the list.
	 */
	private int size;
	/**
	 * Builds the saved file name from the image URI in initDialog.
	 */
	private Md5FileNameGenerator mfn = new Md5FileNameGenerator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		initBundle();
		initView();
		initPager();
	}

	private void initBundle() {
	}

	private void initView() {
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		num = (TextView) findViewById(R.id.photos_viewpager_num);
		imagePosition = getIntent().getIntExtra("pos", -1);
		mInfo = MyApplication.getInstance().getMovieInfoDetails();
		list = mInfo.getPhotos();
		size = list.size();
		// Counter is 1-based: pos 0 with five photos shows "1/5".
		num.setText(new StringBuilder().append(imagePosition + 1).append("/")
				.append(size).toString());
	}

	private void initPager() {
		adapter = new ImagePagerAdapter(list, this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(imagePosition);
		viewPager.setOnPageChangeListener(this);
		viewPager.setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int currentPage) {
		num.setText(new StringBuilder().append(currentPage + 1).append("/")
				.append(list.size()).toString());
	}

	/**
	 * Tapping any part of an image closes the viewer.
	 */
	private PhotoViewAttacher.OnViewTapListener onViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View view, float x, float y) {
			finish();
		}
	};
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The tag holds the image URI, set when the page is built in instantiateItem.
			String imgUri = (String) v.getTag();
			initDialog(imgUri);
			return false;
		}
	};

	@SuppressLint("HandlerLeak")
	private class ImagePagerAdapter extends PagerAdapter {
		private List<String> images;

		ImagePagerAdapter(List<String> list, Context context) {
			this.images = list;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			final String imgUri = images.get(position);

			// Width and height come from the file name: ".../a_600x2400.jpg" gives "600x2400", so
			// w=600 and h=2400. Since lastIndexOf result is incremented, start is never -1 (no '_'
			// gives 0). A part count other than two or a failed parse leaves both at 0.
			int w = 0, h = 0;
			int start = imgUri.lastIndexOf('_') + 1;
			int end = imgUri.lastIndexOf('.');
			if(start != -1 && end != -1 && start < end){
				String[] s = imgUri.substring(start, end).split("x");
				if(s.length == 2){
					try {
						w = Integer.parseInt(s[0]);
						h = Integer.parseInt(s[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			View imageLayout = null;
			final PhotoView imageView;
			// Long-image test: 2400 > 600*3 = 1800, so the example above takes this path; w=h=0
			// never does.
			if (h > w*3) {
				imageLayout = LayoutInflater.from(PublicViewPagerActivity.this).inflate(R.layout.item_public_view_pager_big, null);
				imageView = (PhotoView) imageLayout.findViewById(R.id.img);
				final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
				// 长图处理
				File imgFile = getImageFile(imgUri);
				//从个性缓存图片
				if (!imgFile.exists()) {
					progressBar.setVisibility(View.VISIBLE);
					//从网络获取
					ImageLoader.getInstance().loadImage(imgUri,ImageOptions.getInstance().getLongImageOptions(),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {	
								}
								@Override
								public void onLoadingFailed(String imageUri,View view,	FailReason failReason) {
									loadingFailed(imageView,progressBar);
								}
								@Override
								public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
									progressBar.setVisibility(View.GONE);
									// Looks up the cache file again after the download so the
									// newly written entry is decoded.
									File imgFile = getImageFile(imgUri);
									showBigImage(imageView,imgFile);
								}
								@Override
								public void onLoadingCancelled(String imageUri,View view) {
									loadingFailed(imageView,progressBar);
								}
							});
				}else{
					showBigImage(imageView,imgFile);
				}
			} else {
				// 普通图片
				imageLayout = LayoutInflater.from(PublicViewPagerActivity.this).inflate(R.layout.item_public_view_pager_small, null);
				imageView = (PhotoView) imageLayout.findViewById(R.id.img);
				final ProgressBar progressBar = (ProgressBar) imageLayout
						.findViewById(R.id.loading);
				// Normal images are shown straight from the loaded bitmap, without reading the
				// cache file.
				ImageLoader.getInstance().loadImage(imgUri,ImageOptions.getInstance().getLongImageOptions(),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,View view) {
								progressBar.setVisibility(View.VISIBLE);
								// Black placeholder while the image loads; a failed or cancelled
								// load leaves it black too.
								imageView.setImageResource(R.color.black);
							}
							@Override
							public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
								loadingFailed(imageView,progressBar);
							}
							@Override
							public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
								progressBar.setVisibility(View.GONE);
								imageView.setImageBitmap(loadedImage);
							}
							@Override
							public void onLoadingCancelled(String imageUri,View view) {
								loadingFailed(imageView,progressBar);
							}
						}
				);
			}

			// The URI tag is what the long-press handler hands to initDialog.
			imageView.setTag(imgUri);
			imageView.setOnViewTapListener(onViewTapListener);
			imageView.setOnLongClickListener(onLongClickListener);
			view.addView(imageLayout);
			// The same view is added and returned, so isViewFromObject's identity check matches it
			// and destroyItem removes it.
			return imageLayout;
		}
		
		private void loadingFailed(PhotoView pv,ProgressBar progressBar){
			progressBar.setVisibility(View.GONE);
			pv.setImageResource(R.color.black);
		}

		/**
		 * The image loader's disk cache file of the URI. initDialog takes the same file, so both
		 * must change together.
		 */
		private File getImageFile(String imgUri) {
			// The directory is only logged; the file returned comes from the image loader's disk
			// cache for this URI.
			File file = StorageUtils.getIndividualCacheDirectory(getApplicationContext());
			L.i("StorageUtils: " + file);
			return ImageLoader.getInstance().getDiskCache().get(imgUri);
		}

		private void showBigImage(PhotoView itemImageView, File imgFile) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPreferredConfig = null;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			// With density below 3 and more than one page, every dimension is halved: 600x2400
			// decodes to 300x1200.
			if(MyApplication.mDensity < 3 && getCount()>1){
				opts.inSampleSize = 2;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(),opts);
			itemImageView.setImageBitmap(bitmap);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Moves rather than copies the cached file into the saveImage folder as the URI's generated
	 * name plus ".jpg", so after a save the long-image path downloads the image again. The toast
	 * appears only when the rename succeeds, while refreshAlumn runs in every case.
	 */
	private void initDialog(final String picPath) {
		new ActionSheetDialog(PublicViewPagerActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle("选择").addSheetItem("保存至手机相册", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								File file = StorageUtils.getIndividualCacheDirectory(getApplicationContext());
								L.i("StorageUtils: " + file);
								File imgFile = ImageLoader.getInstance().getDiskCache().get(picPath);
								L.i("imgFile: " + imgFile);
								File newImgFilep = new File(FileUtil.getCacheFile()	+ File.separator + "saveImage");
								if (!newImgFilep.exists()) {
									newImgFilep.mkdirs();
								}
								File newImgFile = new File(newImgFilep,	mfn.generate(picPath) + ".jpg");
								if (imgFile.exists()) { // 是否存在缓存
									if (imgFile.renameTo(newImgFile)) {
										T.showShort("图片以保存至-" + newImgFile);
									}
								}
								AndroidUtils.refreshAlumn(PublicViewPagerActivity.this);
							}
						}).show();
	}
		
	@Override
	public void finish() {
		super.finish();
		// Runs on every close, including the tap handler, so each exit fades out.
		overridePendingTransition(R.anim.slide_no_anim, R.anim.fade_out);
	}

}
