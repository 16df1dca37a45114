/*
 * Feeds a list view with rows of resource entries, each showing an image, a title and a line
 * joining show time with a formatted reading count. Callers push data through addList, which
 * either replaces or appends, or empty it with clearData, and each change notifies the view so
 * getView rebinds rows. getView inflates a row only when no recycled view is passed, and keeps the
 * looked-up child views in a holder stored as the view's tag.
 */
package com.jaltelio.poison.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HSearchReviewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ResourceInfo> list;


    public HSearchReviewAdapter(BaseActivity activity) {
        inflater = LayoutInflater.from(activity);
        list = new ArrayList<>();
    }

    /**
     * When isSet is true the current rows are dropped first, so the call replaces the data;
     * otherwise the new entries go after the existing ones.
     */
    public void addList(List<ResourceInfo> list, boolean isSet) {
        if (isSet)
            this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AndroidUtils.getCollectionSize(list);
    }

    @Override
    public ResourceInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_search_mb_review, parent, false);
        }
        ResourceInfo info = getItem(position);
        // A recycled row already carries its holder; a fresh one has no tag yet, and the holder
        // constructor stores itself as the tag.
        ViewHolder h = (ViewHolder) convertView.getTag();
        if (h == null) {
            h = new ViewHolder(convertView);
        }
        setViewHolderText(h, info);
        ImageLoader.getInstance().displayImage(info.getImageUrl(), h.img,
                ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
        return convertView;
    }

    private void setViewHolderText(ViewHolder h, ResourceInfo info) {
        h.title.setText(info.getTitle());
        // Produces the show time, the separator " | ", then the count as formatted by
        // AndroidUtils.getReadNumber, followed by a fixed suffix.
        h.timeReader.setText(info.getShowTime() + " | " + AndroidUtils.getReadNumber(info.getReadingCount()) + "阅读");
    }

    /**
     * Looked up once per inflated row so later rebinds skip the findViewById calls.
     */
    private class ViewHolder {
        ImageView img;
        TextView title;
        TextView timeReader;

        ViewHolder(View v) {
            v.setTag(this);
            img = (ImageView) v.findViewById(R.id.img);
            title = (TextView) v.findViewById(R.id.title);
            timeReader = (TextView) v.findViewById(R.id.time_read_num);
        }
    }
}
