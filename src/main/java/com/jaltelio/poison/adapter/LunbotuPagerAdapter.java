/*
 * Feeds an endlessly scrolling image carousel: each page shows one ResourceInfo's image and title,
 * and tapping it opens that resource. The constructor pads short lists and getCount reports
 * Integer.MAX_VALUE. instantiateItem maps each page index back onto the stored list by modulo, so
 * scrolling wraps around, and getListSize gives the stored list's size for that modulo.
 */
package com.jaltelio.poison.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.StartPagerUtils;
import com.jaltelio.poison.utils.gif.GifImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LunbotuPagerAdapter extends PagerAdapter {

    private FragmentActivity activity;
    private List<ResourceInfo> list;

    /**
     * One entry becomes four copies, and two or three entries are repeated twice (giving 4 or 6),
     * so one to three items yield at least four pages. Other sizes keep the caller's list itself.
     */
    public LunbotuPagerAdapter(FragmentActivity activity, List<ResourceInfo> list) {
        this.activity = activity;

        this.list = new ArrayList<>();
        final int size = AndroidUtils.getCollectionSize(list);
        switch (size) {
            case 1:
                for (int i = 0; i < 4; i++) {
                    this.list.add(list.get(0));
                }
                break;
            case 2:
            case 3:
                for (int i = 0; i < 2; i++) {
                    this.list.addAll(list);
                }
                break;
            default:
                this.list = list;
                break;
        }
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager scroll forward practically without end; an empty or
        // missing list gives no pages.
        return AndroidUtils.isEmptyCollection(list) ? 0 : Integer.MAX_VALUE;
    }

    public int getListSize() {
        return AndroidUtils.getCollectionSize(list);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.item_vp_homepage_lunbotu, container, false);
        ImageView iv = (ImageView) v.findViewById(R.id.img);
        final TextView title = (TextView) v.findViewById(R.id.title);

        // The modulo wraps the endless index, so position 10 with 4 stored entries shows entry 2.
        final ResourceInfo info = list.get(position % getListSize());
        // Only a non-null entry is bound and added to the container.
        if (info != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartPagerUtils.startResoucePager(activity, activity.getSupportFragmentManager(), info);
                }
            });

            String imageUrl = info.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // GIF URLs go through GifImageLoader; others go through ImageLoader with the
                // divider drawable option.
                if (isGif(imageUrl)) {
                    GifImageLoader.getInstance().displayImage(imageUrl, iv);
                } else {
                    ImageLoader.getInstance().displayImage(
                            info.getImageUrl(), iv,
                            ImageOptions.getInstance().getBook_MovieOption(
                                    R.drawable.divider));
                }
            }
            title.setText(info.getTitle());

            container.addView(v);
        }
        return v;
    }

    @SuppressLint("DefaultLocale")
    private boolean isGif(String imageUrl) {
        // Compares the last four characters case-insensitively, so "a.GIF" counts as a GIF.
        return ".gif".equals(imageUrl.substring(imageUrl.length() - 4)
                .toLowerCase());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((View) object);
    }
}
