/*
 * Lists at-me entries, one row each, showing the sender's nickname and avatar, the reply text, a
 * relative time and a picture and names for the related resource. The list passed to the
 * constructor is kept by reference and addAtMe appends to it. getItem unwraps each entry to its
 * info object, which getView binds and getLastItem returns for the final entry.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.AtMeEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AtMeAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so appends through addAtMe also change the caller's list.
     */
    private List<AtMeEvent.AtMe> list;
    private FragmentActivity context;

    public AtMeAdapter(FragmentActivity context, List<AtMeEvent.AtMe> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return AndroidUtils.getCollectionSize(list);
    }

    @Override
    public AtMeEvent.AtInfo getItem(int position) {
        // Returns the nested info rather than the list entry itself.
        return list.get(position).getAtinfo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row finds its views once and stores them in the tag; a recycled row reads them
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_me, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.praise_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.praise_me);
            viewHolder.face = (ImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.sr = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
            viewHolder.resName = (TextView) convertView.findViewById(R.id.res_name);
            viewHolder.resDesc = (TextView) convertView.findViewById(R.id.res_desc);
            viewHolder.resImg = (ImageView) convertView.findViewById(R.id.res_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AtMeEvent.AtInfo ul = getItem(position);

        final AtMeEvent.User user = ul.getUser();
        if (user != null) {
            // A temporary UserEntity holding only the name and type is built just to pass to
            // setUserNick for formatting the nickname.
            UserEntity ue = new UserEntity();
            ue.setNickName(user.getName());
            ue.setType(user.getType());
            AndroidUtils.setUserNick(viewHolder.name, ue);
            ImageLoader.getInstance().displayImage(user.getFaceAddress(), viewHolder.face, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
            // Tapping the avatar opens the sender's page. The listener is replaced on each bind,
            // so a recycled row points to its current user.
            viewHolder.face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HDynamicMeActivity.class);
                    intent.putExtra("userId", user.getUserId() + "");
                    context.startActivity(intent);
                }
            });
        } else {
            // Without a user, every user field of a recycled row is reset: the name text, its side
            // icons, the avatar (loaded with a null address) and the click listener.
            viewHolder.name.setText("");
            viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ImageLoader.getInstance().displayImage(null, viewHolder.face, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
            viewHolder.face.setOnClickListener(null);
        }
        final AtMeEvent.Res res = ul.getRes();
        if (res != null) {
            viewHolder.resName.setText(res.getRusername());
            viewHolder.resDesc.setText(res.getRrname());
            String resPicUrl = res.getRpic();
            // When the resource picture is empty, the resource user's face is shown instead.
            if (TextUtils.isEmpty(resPicUrl)) {
                resPicUrl = res.getRuserface();
            }
            ImageLoader.getInstance().displayImage(resPicUrl, viewHolder.resImg, ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
        } else {
            viewHolder.resName.setText("");
            viewHolder.resDesc.setText("");
            ImageLoader.getInstance().displayImage(null, viewHolder.resImg, ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
        }
        viewHolder.content.setText(ul.getReply());
        viewHolder.time.setText(AndroidUtils.time2Tip(ul.getCreatTime()));
        return convertView;
    }

    public AtMeEvent.AtInfo getLastItem() {
        // Info of the last entry, or null when the list is empty.
        return !AndroidUtils.isEmptyCollection(list) ? list.get(list.size() - 1).getAtinfo() : null;
    }

    public void addAtMe(List<AtMeEvent.AtMe> atMe) {
        // Appends as given, with no check for duplicates. A null argument makes addAll throw.
        list.addAll(atMe);
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
        ImageView face;
        ImageView sr;
        TextView resName;
        TextView resDesc;
        ImageView resImg;
    }
}
