/*
 * Feeds the list on an article's detail page for one resource. The row typed as footer sits at
 * position 0 and holds the share, reward and useful/useless buttons and the author card. It is
 * followed by up to three related-reading rows and a tab bar row. After those come the rows of
 * whichever list the inherited ucrType selects, or a single empty row when that list is empty. The
 * setters store data and call notifyDataSetChanged, and getCount, getItemViewType, getItem and
 * getView then derive positions from that same row order. The overridden getters give the base
 * class the counts, vote flag, user and object taken from mResourceInfo.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.HSeeAllActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ArticalDownAdapter extends BaseReviewAdapter {
    /**
     * View type id for a related-reading row. The ids 0 to 4 are the empty placeholder, the three
     * list types and the tab bar, and they appear below as plain numbers.
     */
    public static final int TYPE_ABOUT_READS = 5;
    /**
     * View type id for the row at position 0, which holds the share buttons, the useful/useless
     * buttons and the author card.
     */
    private static final int TYPE_FOOT = 6;

    /**
     * Article shown by this adapter. While it is null, getCount returns 0, so no row is bound.
     */
    private ResourceInfo mResourceInfo;
    /**
     * Related-reading items, at most three after setAboutReads.
     */
    private List<ResourceInfo> aboutReads;

    public ArticalDownAdapter(BaseActivity activity, EventBus eventBus, ResourceInfo resourceInfo, TextView btnUseful) {
        super(activity, eventBus, resourceInfo, btnUseful);
    }

    /**
     * Keeps only the first three items, taken with subList as a view over the caller's list rather
     * than a copy. Example: five items give rows for items 0 to 2.
     */
    public void setAboutReads(List<ResourceInfo> items) {
        // 最多显示3条
        if (AndroidUtils.getCollectionSize(items) > 3) {
            aboutReads = items.subList(0, 3);
        } else {
            aboutReads = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the article and redraws. The footer and every overridden getter read from it.
     */
    public void setMResourceInfo(ResourceInfo info) {
        mResourceInfo = info;
        notifyDataSetChanged();
    }

    @Override
    public int getUCRPosition() {
        return AndroidUtils.getCollectionSize(aboutReads);
    }

    @Override
    protected long getUsefulNumber() {
        return mResourceInfo.getUsefulCount();
    }

    @Override
    protected long getCommentNumber() {
        return mResourceInfo.getcNum();
    }

    @Override
    protected int getIsUseful() {
        return mResourceInfo.getIsUseful();
    }

    @Override
    protected Object getThisObj() {
        return mResourceInfo;
    }

    @Override
    protected UserEntity getThisUser() {
        return mResourceInfo.getUserEntity();
    }

    @Override
    public int getCount() {
        // Rows are one footer, the related readings, one tab bar, and then the selected list or a
        // single empty row. Example: 3 related readings and 5 list items give 1 + 3 + 1 + 5 = 10
        // rows, and with an empty list it is 3 + 1 + 1 + 1 = 6.
        int count = 0;
        if (mResourceInfo == null) return 0;
        int aboutSize = AndroidUtils.getCollectionSize(aboutReads);
        count += aboutSize;   //其他人也在读总数
        count++;  //点评标签栏
        count++; //TYPE_FOOT   ==  6
        //点评模块是否有数据, 无数据时显示一个空项
        List<?> data = getListForUCRType(ucrType);
        count += (AndroidUtils.isEmptyCollection(data)) ? 1 : AndroidUtils.getCollectionSize(data);
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        int aboutSize = AndroidUtils.getCollectionSize(aboutReads);
        int result;
        // Position 0 is the footer, 1 to aboutSize are the related readings, aboutSize + 1 is the
        // tab bar, and every later position belongs to the selected list. Example with 3 related
        // readings: 0 footer, 1 to 3 readings, 4 tab bar, 5 onward list rows.
        if (position == 0) {  // TYPE_FOOT
            result = TYPE_FOOT;
        } else if (position < aboutSize + 1) {  //TYPE_ABOUT_READS    ==5  ,  position = 1        ,   2                           ,  3
            result = TYPE_ABOUT_READS;
        } else if (position == aboutSize + 1) {
            result = 4;  //点评标签栏
        } else {
            List<?> data = getListForUCRType(ucrType);             //点评模块是否有数据
            // Every row past the tab bar shares one type: 0 for the empty placeholder when the
            // list is empty, else ucrType itself.
            result = (AndroidUtils.isEmptyCollection(data)) ? 0 : ucrType;

        }
        return result;

    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to 6, so seven covers every id getItemViewType can return; the list
        // view needs each id to be below this count.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Stays null for the tab bar (type 4) and the empty placeholder (type 0), which have no
        // case below.
        Object result = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ABOUT_READS:
                // Related readings start at position 1, so position 1 maps to index 0.
                result = aboutReads.get(position - 1);
                break;
            case 1:
            case 2:
            case 3:
                List<?> data = getListForUCRType(type);
                // Subtracts the footer, the tab bar and the related readings. Example: with 3
                // related readings, position 5 reads index 0 of the list.
                result = data.get(position - 1 - 1 - AndroidUtils.getCollectionSize(aboutReads));
                break;
            case TYPE_FOOT:
                result = mResourceInfo;
                break;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                convertView = bindURCNull(convertView, parent);
                break;
            case 1:
                convertView = bindUCRUseful(position, convertView, parent);
                break;
            case 2:
                convertView = bindUCRComment(position, convertView, parent);
                break;
            case 3:
                convertView = bindUCRReward(position, convertView, parent);
                break;
            case 4:
                convertView = bindUCRTab(convertView, parent);
                break;
            case TYPE_ABOUT_READS:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_review_artical_about_reads, parent, false);
                }
                // A reused row already carries its holder in the tag, because the
                // AboutReadViewHolder constructor stores itself there.
                AboutReadViewHolder aboutReadHolder = (AboutReadViewHolder) convertView.getTag();
                if(aboutReadHolder == null){
                    aboutReadHolder = new AboutReadViewHolder(convertView);
                }
                ResourceInfo ri = (ResourceInfo) getItem(position);
                if (ri != null) {
                    aboutReadHolder.title.setText(ri.getTitle());
                    float s; //分值
                    try {
                        // A null or unparseable score falls into the catch and becomes 0.
                        s = Float.parseFloat(ri.getScore());
                    } catch (Exception e) {
                        s = 0;
                    }
                    // The bar gets half the parsed score. Example: 8.6 gives 4.3 stars and the
                    // text 8.6分, while a bad score gives 0 stars and 0.0分.
                    aboutReadHolder.rating.setRating(s / 2.0f);
                    aboutReadHolder.score.setText(s + "分");
                    String suffix = "";
                    // Types 6 and 23 get the book-review suffix and types 7 and 24 the film-review
                    // suffix. Any other type leaves the author name bare.
                    switch (ri.getType()) {
                        case 6:
                        case 23:
                            suffix = " 的书评";
                            break;
                        case 7:
                        case 24:
                            suffix = " 的影评";
                            break;
                    }
                    UserEntity ue = ri.getUserEntity();
                    if (ue != null) {
                        aboutReadHolder.autor.setText(ue.getNickName() + suffix);
                    } else {
                        // Cleared so a recycled row does not keep the previous author's name.
                        aboutReadHolder.autor.setText("");
                    }
                    ImageLoader.getInstance().displayImage(ri.getImageUrl(), aboutReadHolder.img, ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
                }
                break;
            case TYPE_FOOT:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_review_artical_foot, parent, false);
                }
                FootViewHolder footHolder = (FootViewHolder) convertView.getTag();
                // The tag, click listeners and author card are set up only when the holder is
                // first created for this view. The lines after this block run on every bind.
                if (footHolder == null) {
                    footHolder = new FootViewHolder(convertView);
                    convertView.setTag(footHolder);
                    // The adapter itself handles these buttons, and onClick passes each click to
                    // the base class first.
                    footHolder.sina.setOnClickListener(this);
                    footHolder.wxCir.setOnClickListener(this);
                    footHolder.wxFriend.setOnClickListener(this);
                    footHolder.tReward.setOnClickListener(this);
                    footHolder.tUseful.setOnClickListener(this);
                    footHolder.tUnuseful.setOnClickListener(this);

                    //作者模块
                    footHolder.zsUserParent.setVisibility(View.VISIBLE);
                    UserEntity ue = mResourceInfo.getUserEntity();
                    if (ue != null) {
                        footHolder.zsUserName.setText(ue.getNickName());

                        // The signature falls back from identification to introduction, and then
                        // to a fixed placeholder when both are empty.
                        String sign = ue.getIdentification();
                        if(TextUtils.isEmpty(sign)){
                            sign = ue.getIntroduction();
                        }
                        if (TextUtils.isEmpty(sign)) {
                            sign = "暂无签名";
                        }
                        footHolder.zsUserSign.setText(sign);
                        setInterest(ue.getIsInterest(), footHolder.zsUserGuanzhu);
                        footHolder.zsUserGuanzhu.setOnClickListener(new OnGuanzhuClickListener(ue));
                        ImageLoader.getInstance().displayImage(ue.getFace_url(), footHolder.zsUserIcon, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
                    }
                    // The author, possibly null, is stored in the card's tag so that onClick can
                    // open that user's page. A null tag makes the click do nothing.
                    footHolder.zsUserParent.setTag(ue);
                    footHolder.zsUserParent.setOnClickListener(this);

                    //点评部分
                    mPraiseBtn = footHolder.tUseful;
                    mUnlessBtn = footHolder.tUnuseful;

                    boolean isMe = false; //点评是否为自己的
                    if (ue != null) {
                        // Compares the signed-in user's id with the author's id. A match hides the
                        // follow button; an article without an author leaves it visible.
                        if (MyApplication.getInstance().getmUserEntity().getId() == ue.getId()) {
                            isMe = true;
                        } else {
                            isMe = false;
                        }
                    }
                    footHolder.zsUserGuanzhu.setVisibility(isMe ? View.GONE : View.VISIBLE);
                    footHolder._allReadsBtn.setOnClickListener(this);
                }
                // Hides the related-reading header when there are no related readings.
                footHolder.textAboutReads.setVisibility(AndroidUtils.isEmptyCollection(aboutReads) ? View.GONE : View.VISIBLE);
                //点评部分
                long usefulNum = mResourceInfo.getUsefulCount();
                long invalid = mResourceInfo.getUselessCount();
                int isUseful = mResourceInfo.getIsUseful();
                // Refreshed on every bind from the current article's useful and useless counts and
                // the viewer's own vote flag.
                setUseful(usefulNum, invalid, isUseful);
                break;

        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first; this switch only adds the see-all button and
        // the author card.
        super.onClick(v);
        switch (v.getId()) {
            case R.id._all_reads:
                Intent intent = new Intent(activity, HSeeAllActivity.class);
                // Opens the see-all page with page key 6, the resource id as a string and the
                // resource type.
                intent.putExtra("PAGE_KEY", 6);
                intent.putExtra("movieId", mResourceInfo.getRid() + "");  //资源id
                intent.putExtra("_TYPE", mResourceInfo.getType());
                activity.startActivity(intent);
                break;
            case R.id.zs_user_parent:
                UserEntity ue = (UserEntity) v.getTag();
                if (ue == null) {
                    break;
                }
                // Opens the author's page, passing the user id as a string.
                intent = new Intent(activity, HDynamicMeActivity.class);
                intent.putExtra("userId", ue.getId() + "");
                activity.startActivity(intent);
                break;

        }
    }

    /**
     * Views of the footer row. They are looked up once and kept in the row's tag by getView.
     */
    private class FootViewHolder {

        TextView _allReadsBtn;

        TextView sina;
        TextView wxCir;
        TextView wxFriend;
        TextView tUseful;
        TextView tUnuseful;
        TextView tReward;

        LinearLayout textAboutReads;

        LinearLayout zsUserParent;//作者模块
        ImageView zsUserIcon;
        TextView zsUserName;
        TextView zsUserSign;
        TextView zsUserGuanzhu;

        FootViewHolder(View convertView) {
            wxFriend = (TextView) convertView.findViewById(R.id.tt_wx_friend);
            wxCir = (TextView) convertView.findViewById(R.id.tt_wx_cir);
            sina = (TextView) convertView.findViewById(R.id.tt_sina);
            tUseful = (TextView) convertView.findViewById(R.id.tt_useful);
            tUnuseful = (TextView) convertView.findViewById(R.id.tt_unuseful);
            tReward = (TextView) convertView.findViewById(R.id.tt_reward);
            textAboutReads = (LinearLayout) convertView.findViewById(R.id.textAboutReads);
            zsUserParent = (LinearLayout) convertView.findViewById(R.id.zs_user_parent);
            zsUserIcon = (ImageView) convertView.findViewById(R.id.zs_user_icon);
            zsUserName = (TextView) convertView.findViewById(R.id.zs_user_name);
            zsUserSign = (TextView) convertView.findViewById(R.id.zs_user_sign);
            zsUserGuanzhu = (TextView) convertView.findViewById(R.id.zs_guanzhu_status);
            _allReadsBtn = (TextView) convertView.findViewById(R.id._all_reads);

        }
    }

    /**
     * Views of a related-reading row. The constructor stores itself as the view's tag, so getView
     * only builds one when the tag is empty.
     */
    private class AboutReadViewHolder {
        ImageView img;
        TextView title;
        TextView autor;
        TextView score;
        RatingBar rating;

        AboutReadViewHolder(View convertView) {
            convertView.setTag(this);
            img = (ImageView) convertView.findViewById(R.id.img);
            title = (TextView) convertView.findViewById(R.id.title);
            autor = (TextView) convertView.findViewById(R.id.author);
            score = (TextView) convertView.findViewById(R.id.score);
            rating = (RatingBar) convertView.findViewById(R.id.rBar);

        }
    }
}
