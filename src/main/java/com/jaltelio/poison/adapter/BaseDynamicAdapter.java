/*
 * Base list adapter whose subclasses supply the rows, while this class opens a review detail
 * screen when a row is tapped. setOnItemClickListener attaches it to a ListView. onItemClick reads
 * the tapped ResourceInfo, rejects deleted ones, and for supported types hands the resource and
 * that row's comment and praise buttons to ReviewDetailActivity through static fields before
 * starting it. Call setEntry before a tap so the entry label reaches both the event object and the
 * intent.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDynamicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    protected BaseActivity activity;
    /**
     * A single object reused across taps, so each launch overwrites its entry key.
     */
    JSONObject eventObject = new JSONObject();
    private String entry;

    public BaseDynamicAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(ListView lv) {
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfo resourceInfo;
        try {
            // getItemAtPosition goes through the list view, so header rows are counted. A null
            // item, or any failure in the lookup or the cast (such as a ClassCastException for a
            // non-ResourceInfo item), ends the tap silently.
            resourceInfo = (ResourceInfo) parent.getItemAtPosition(position);
            if (resourceInfo == null) return;
        } catch (Exception e) {
            return;
        }
        // A deleted resource (flag 1) only shows a toast and opens nothing.
        if (resourceInfo.getIsDel() == 1) {
            T.showShort("你要访问的资源已被删除");
            return;
        }
        //评论和点赞按钮
        TextView mCommentBtn = (TextView) view.findViewById(R.id.d_b2);
        TextView mPraiseBtn = (TextView) view.findViewById(R.id.d_b3);
        Intent intent;
        // Only these type codes open the detail screen; any other type ignores the tap.
        switch (resourceInfo.getType()) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 7:
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                try {
                    eventObject.put("入口", getEntry());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent = new Intent(activity, ReviewDetailActivity.class);
                intent.putExtra("zhuge_entry", entry);
                // The resource and the row's two buttons go to the detail screen through static
                // fields, which are set before startActivity.
                ReviewDetailActivity.sResourceInfo = resourceInfo;
                ReviewDetailActivity.sCommentBtn = mCommentBtn;
                ReviewDetailActivity.sPraiseBtn = mPraiseBtn;
                activity.startActivity(intent);
                break;
        }
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
}
