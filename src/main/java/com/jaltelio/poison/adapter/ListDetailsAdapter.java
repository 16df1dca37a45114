/*
 * Backs the list view on a recommendation list's detail screen, for either a book list (type 0) or
 * a movie list (type 1). Rows come in a fixed order: a header at position 0, one row per
 * ResourceInfo review, a footer with share and useful/useless buttons, a tab row, and then the
 * rows of the list chosen by the inherited ucrType. When that list is empty, a single placeholder
 * row takes its place. The caller must set the info object that matches type; until then getCount
 * reports no rows. getCount, getItem, getItemViewType and getUCRPosition all rely on the same
 * position offsets and must change together.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MTextView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐单的详情适配器
 *
 */
public class ListDetailsAdapter extends BaseReviewAdapter {
    /**
     * View type ids for the header, review and footer rows. getView also handles the ids 0 to 4,
     * which are used by the placeholder, UCR and tab rows, so these three must stay clear of them.
     */
    private static final int TYPE_HEADER = 6;
    public static final int TYPE_ITEM = 5;
    private static final int TYPE_FOOT = 7;
    private BookListInfo bookListInfo;
    /**
     * True when the last addList batch held at least 10 entries. It shows the footer's see-more
     * button; addBookInfos and addOneBM leave it unchanged.
     */
    private boolean has_more;
    private MovieListInfo movieListInfo;
    /**
     * Formats scores with one decimal, so a score of "8" shows as "8.0".
     */
    private DecimalFormat scoreFormat = new DecimalFormat("0.0");
    /**
     * Review rows, shown at positions 1 to size, directly under the header.
     */
    private List<ResourceInfo> list = new ArrayList<>();
    private View.OnClickListener tagClickListener;

    /**
     * Chooses whether the per-type getters and the header, item and footer bindings read
     * bookListInfo or movieListInfo.
     */
    private int type;// 0 图书，1 电影


    public ListDetailsAdapter(BaseActivity context, int type, EventBus bus, View.OnClickListener tagsClickListener, ResourceInfo oResourceInfo, TextView oPraiseBtn) {
        super(context, bus, oResourceInfo, oPraiseBtn);
        this.tagClickListener = tagsClickListener;
        this.type = type;
    }

    public void setMovieListInfo(MovieListInfo movieListInfo) {
        this.movieListInfo = movieListInfo;
        notifyDataSetChanged();
    }

    public void setBookListInfo(BookListInfo bookListInfo) {
        this.bookListInfo = bookListInfo;
        notifyDataSetChanged();
    }

    /**
     * With isSet the current rows are replaced; otherwise the batch is appended. A batch of fewer
     * than 10 entries turns has_more off, which hides see-more after the last page.
     */
    public void addList(List<ResourceInfo> list, boolean isSet) {
        if (isSet) {
            this.list.clear();
        }
        has_more = AndroidUtils.getCollectionSize(list) >= 10;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0, so the new entry appears at position 1, right under the header.
     */
    public void addOneBM(ResourceInfo resourceInfo) {
        list.add(0, resourceInfo);
        notifyDataSetChanged();
    }

    /**
     * Each of these per-type getters reads from the info object that matches type. Any other type
     * value yields the initial default: 0, -1 or null.
     */
    @Override
    protected long getUsefulNumber() {
        long usefullCount = 0;
        switch (type) {
            case 0:
                usefullCount = bookListInfo.getUsefulCount();
                break;
            case 1:
                usefullCount = movieListInfo.getUsefulCount();
                break;
        }
        return usefullCount;
    }

    @Override
    protected long getCommentNumber() {
        long cNum = 0;
        switch (type) {
            case 0:
                cNum = bookListInfo.getcNum();
                break;
            case 1:
                cNum = movieListInfo.getcNum();
                break;
        }
        return cNum;
    }

    @Override
    protected int getIsUseful() {
        int isUseFul = -1;
        switch (type) {
            case 0:
                isUseFul = bookListInfo.getIsUseful();
                break;
            case 1:
                isUseFul = movieListInfo.getIsUseful();
                break;
        }
        return isUseFul;
    }

    @Override
    protected Object getThisObj() {
        Object obj = null;
        switch (type) {
            case 0:
                obj = bookListInfo;
                break;
            case 1:
                obj = movieListInfo;
                break;
        }
        return obj;
    }

    @Override
    protected UserEntity getThisUser() {
        UserEntity u = null;
        switch (type) {
            case 0:
                u = bookListInfo.getUserEntity();
                break;
            case 1:
                u = movieListInfo.getUserEntity();
                break;
        }
        return u;
    }

    /**
     * Position of the tab row, after the header, the reviews and the footer. With 3 reviews it is
     * 1 + 3 + 1 = 5.
     */
    @Override
    public int getUCRPosition() {
        return 1 + AndroidUtils.getCollectionSize(list) + 1;
    }

    /**
     * Returns 0 while the info object for the current type is missing, so the list stays empty
     * until setBookListInfo or setMovieListInfo is called.
     */
    @Override
    public int getCount() {
        int count = 0;
        switch (type) {
            case 0:
                if (bookListInfo == null) {
                    return count;
                }
                break;
            case 1:
                if (movieListInfo == null) {
                    return count;
                }
                break;
        }
        // The list chosen by ucrType decides whether the rows after the tab are UCR entries or one
        // placeholder.
        List<?> tmp = getListForUCRType(ucrType);
        if (AndroidUtils.isEmptyCollection(tmp)) {
            // Empty UCR list: header, reviews, footer, tab row and one placeholder row. For
            // example, 2 reviews give 6 rows.
            count = 1/*头部*/ + AndroidUtils.getCollectionSize(list)/*短评*/ + 1/*尾部*/ + 1/*推荐和取消推荐button*/ + 1/*more of comment*/;
        } else {
            // One row per UCR entry replaces the placeholder. For example, 2 reviews and 3 entries
            // give 1 + 2 + 1 + 1 + 3 = 8 rows: 0 header, 1-2 reviews, 3 footer, 4 tab, 5-7
            // entries.
            count = 1/*头部*/ + AndroidUtils.getCollectionSize(list)/*短评*/ + 1/*推荐和取消推荐button*/ + 1/*more of comment*/ + AndroidUtils.getCollectionSize(tmp);
        }
        return count;
    }

    /**
     * Maps a row to its data: position 0 to the list info, and 1 to size to list.get(position -
     * 1). Rows past the tab map into the UCR list; the footer, tab and placeholder rows return
     * null.
     */
    @Override
    public Object getItem(int position) {
        Object obj = null;
        if (position == 0) {
            switch (type) {
                case 0:
                    return bookListInfo;
                case 1:
                    return movieListInfo;
            }
        }
        int size = AndroidUtils.getCollectionSize(list);
        if (position <= size) {
            obj = list.get(position - 1);
        } else if (position > size + 1 + 1) {
            List<?> tmp = getListForUCRType(ucrType);
            if (!AndroidUtils.isEmptyCollection(tmp)) {
                // Skips the header, the reviews, the footer and the tab row. With 2 reviews,
                // position 5 maps to entry 0.
                obj = tmp.get(position - size - 1/*头部*/ - 1/*尾部*/ - 1/*button*/);
            }
        }
        return obj;
    }

    /**
     * Checks run in row order: header, reviews, footer, tab, then UCR rows or the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (position == 0) {
            type = TYPE_HEADER;/*头部*/
        } else {
            int size = AndroidUtils.getCollectionSize(list);
            if (position <= size) {
                type = TYPE_ITEM;/*内容*/
            } else if (position == size + 1) {
                // button区域
                type = TYPE_FOOT;/*底部*/
            } else if (position == size + 1 + 1/*尾部*/) {
                // The tab row, bound by bindUCRTab.
                type = 4;/*最热*/
            } else {
                List<?> tmp = getListForUCRType(ucrType);
                if (AndroidUtils.isEmptyCollection(tmp)) {
                    // The placeholder row for an empty UCR list, bound by bindURCNull.
                    type = 0;
                } else {
                    type = ucrType;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Has to exceed the largest id getItemViewType returns; the header, item and footer ids
        // reach 7.
        return 8;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local type shadows the field. The inner switches use this.type to pick book or
        // movie.
        int type = getItemViewType(position);
        switch (type) {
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
            case TYPE_HEADER:// 头部
            {
                // Reuses the cached holder when the list recycles a header view.
                ViewHolderHead vh = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_list_details_header, parent, false);
                    vh = new ViewHolderHead(convertView);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderHead) convertView.getTag();
                }
                String listName = "";
                String listPic = "";
                List<String> tags = null;
                String reason = "";
                UserEntity ue = null;
                // A missing info object or an unknown type returns the inflated header without
                // binding data.
                switch (this.type) {
                    case 0:
                        if (bookListInfo == null) {
                            return convertView;
                        }
                        listName = bookListInfo.getName();
                        listPic = bookListInfo.getFristBookPicUrl();
                        tags = bookListInfo.getTags();
                        reason = bookListInfo.getReason();
                        ue = bookListInfo.getUserEntity();
                        break;
                    case 1:
                        if (movieListInfo == null) {
                            return convertView;
                        }
                        listName = movieListInfo.getName();
                        listPic = movieListInfo.getFirstMoviePic();
                        tags = movieListInfo.getTags();
                        reason = movieListInfo.getReason();
                        ue = movieListInfo.getUserEntity();
                        break;
                    default:
                        return convertView;
                }
                vh.title.setText(listName);
                ImageLoader.getInstance().displayImage(listPic, vh.page, ImageOptions.getInstance().getMovieOption());

                // initTags rebuilds the tag row only when there are tags. Otherwise the row is
                // emptied here.
                if (!AndroidUtils.isEmptyCollection(tags)) {
                    initTags(vh.layout, tags);
                } else {
                    vh.layout.removeAllViews();
                }
                // Hides the reason's whole parent container, not just the text view, when no
                // reason is set.
                ViewGroup tmpPa = (ViewGroup) vh.content.getParent();
                if (TextUtils.isEmpty(reason)) {
                    tmpPa.setVisibility(View.GONE);
                } else {
                    tmpPa.setVisibility(View.VISIBLE);
                    vh.content.setText(reason);
                }
                if (ue != null) {
                    ImageLoader.getInstance().displayImage(ue.getFace_url(), vh.head, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
                    AndroidUtils.setUserNick(vh.userName, ue);

                    // Tapping the avatar opens that user's page through mOnClickListener.
                    vh.head.setOnClickListener(new mOnClickListener(ue));
                    //是否关注
                    int isInterest = ue.getIsInterest();
                    setInterest(isInterest, vh.guanzhu);
                    vh.guanzhu.setOnClickListener(new OnGuanzhuClickListener(ue));
                    // The follow button is hidden when setMe(true) was called.
                    vh.guanzhu.setVisibility(isMe ? View.GONE : View.VISIBLE);
                }
                // The qdxq section is shown only while at least one review row exists.
                vh.qdxq.setVisibility(AndroidUtils.isEmptyCollection(list) ? View.GONE : View.VISIBLE);
            }
            break;
            case TYPE_ITEM:// 内容
            {
                ViewHolderItem vhItem = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_details_item, parent, false);
                    vhItem = new ViewHolderItem(convertView);
                    convertView.setTag(vhItem);
                } else {
                    vhItem = (ViewHolderItem) convertView.getTag();
                }
                // For a review row, getItem returns list.get(position - 1).
                ResourceInfo de = (ResourceInfo) getItem(position);
                String movieImage = "";
                String movieName = "";
                List<HashMap<String, ?>> contList = null;
                String score = "0.0";
                switch (this.type) {
                    case 0:
                        // Books show author and press; movies show actors and directors, joined by
                        // getListString.
                        BookInfo bookInfo = de.getBookInfo();
                        movieImage = bookInfo.getPagePic();
                        movieName = bookInfo.getName();
                        vhItem.ldt2.setText("作者:" + bookInfo.getAuthorName());
                        vhItem.ldt3.setText("出版社:" + bookInfo.getPress());
                        contList = de.getContList();
                        break;
                    case 1:
                        MovieInfo movieInfo = de.getMovieInfo();
                        movieImage = movieInfo.getMoviePic();
                        movieName = movieInfo.getName();
                        vhItem.ldt2.setText("演员:" + getListString(movieInfo.getActor()));
                        vhItem.ldt3.setText("导演:" + getListString(movieInfo.getDirector()));
                        contList = de.getContList();
                        break;
                }

                ImageLoader.getInstance().displayImage(
                        movieImage, vhItem.image,
                        ImageOptions.getInstance().getMovieOption());

                vhItem.ldt1.setText(movieName);
                float sc = 0;
                // An unparseable score leaves sc at 0 and the text at "0.0".
                try {
                    sc = Float.parseFloat(de.getScore());
                    score = scoreFormat.format(sc);
                } catch (Exception e) {
                }
                // A negative score shows the fixed label at 22sp instead of the number at 26sp.
                if (sc < 0) {
                    vhItem.score.setText("负分");
                    vhItem.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    vhItem.score.setText(score);
                    vhItem.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
                String contText = null;
                // Keeps the content of the map whose "type" value equals the string "0". If
                // several match, the last one wins; a non-String value such as Integer 0 never
                // matches.
                if (!AndroidUtils.isEmptyCollection(contList)) {
                    for (HashMap<String, ?> m : contList) {
                        Object ss = m.get("type");
                        if ("0".equals(ss)) {
                            contText = (String) m.get("content");
                        }
                    }
                }
                // The comment line is hidden when no matching content was found.
                if (TextUtils.isEmpty(contText)) {
                    vhItem.comment.setVisibility(View.GONE);
                } else {
                    vhItem.comment.setVisibility(View.VISIBLE);
                    vhItem.comment.setText(contText);
                }
            }
            break;
            case TYPE_FOOT:// 底部
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.item_review_foot, parent, false);
                }
                // The holder is created only on the first binding of an inflated footer, so its
                // listeners are attached once, and all of them point at this adapter.
                FootViewHolder fvh = (FootViewHolder) convertView.getTag();
                if (fvh == null) {
                    fvh = new FootViewHolder(convertView);
                    convertView.setTag(fvh);
                    fvh.sina.setOnClickListener(this);
                    fvh.wxCir.setOnClickListener(this);
                    fvh.wxFriend.setOnClickListener(this);
                    fvh.tReward.setOnClickListener(this);
                    fvh.tUseful.setOnClickListener(this);
                    fvh.tUnuseful.setOnClickListener(this);
                    fvh.tSeeMore.setOnClickListener(this);

                    // These assignments happen only when the holder is created; a recycled footer
                    // keeps the earlier assignment.
                    mPraiseBtn = fvh.tUseful;
                    mUnlessBtn = fvh.tUnuseful;
                }
                // See-more appears only while has_more is true.
                fvh.tSeeMore.setVisibility(has_more ? View.VISIBLE
                        : View.GONE);

                // total is filled with the useless count and passed as setUseful's second
                // argument.
                long total = 0;
                long useful = 0;
                int isMyUseful = 0;
                switch (this.type) {
                    case 0:
                        useful = bookListInfo.getUsefulCount();
                        total = bookListInfo.getUselessCount();
                        isMyUseful = bookListInfo.getIsUseful();
                        break;
                    case 1:
                        useful = movieListInfo.getUsefulCount();
                        total = movieListInfo.getUselessCount();
                        isMyUseful = movieListInfo.getIsUseful();
                        break;
                }
                setUseful(useful, total,
                        isMyUseful);

                break;
            default:
                break;
        }
        return convertView;
    }


    /**
     * Each tag becomes a single-line white MTextView with 15dp by 4dp padding and a 10dp right
     * margin. Every tag shares tagClickListener.
     */
    private void initTags(LinearLayout layout, List<String> tags) {

        int textPaddingLeftRight = (int) AndroidUtils.dip2px(activity, 15);
        int textPaddingTopButtom = (int) AndroidUtils.dip2px(activity, 4);
        int textHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        int textMarginRight = (int) AndroidUtils.dip2px(activity, 10);

        // Clearing first keeps a recycled header from stacking tags from earlier bindings.
        layout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            MTextView text = new MTextView(activity);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textHeight);
            linearParams.setMargins(0, 0, textMarginRight, 0);
            text.setLayoutParams(linearParams);
            text.setTextColor(activity.getResources().getColor(R.color.white));
            text.setPadding(textPaddingLeftRight, textPaddingTopButtom, textPaddingLeftRight, textPaddingTopButtom);
            text.setBackgroundResource(R.drawable.list_info_text_back);
            text.setText(tags.get(i));
            text.setSingleLine();
            layout.addView(text);

            text.setOnClickListener(tagClickListener);
        }
    }

    /**
     * Removes the first entry that equals the given one, using ResourceInfo's equals.
     */
    public void removeItem(ResourceInfo deleteResourceInfo) {
        list.remove(deleteResourceInfo);
        notifyDataSetChanged();
    }

    /**
     * Appends without updating has_more, unlike addList.
     */
    public void addBookInfos(List<ResourceInfo> shortBookInfos) {
        list.addAll(shortBookInfos);
        notifyDataSetChanged();
    }

    /**
     * Returns the last review row, or null when there are none.
     */
    public ResourceInfo getLastItem() {
        return AndroidUtils.isEmptyCollection(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Returns the last entry of the list chosen by ucrType, or null when it is empty.
     */
    @Override
    public Object getLastUCRItem() {
        List<?> tmp = getListForUCRType(ucrType);
        return AndroidUtils.isEmptyCollection(tmp) ? null : tmp.get(tmp.size() - 1);
    }

    /**
     * Caches the header's child views, which are looked up once per inflated header.
     */
    private static class ViewHolderHead {
        public ViewHolderHead(View convertView) {
            page = (ImageView) convertView.findViewById(R.id.booklist_details_title_image);
            layout = (LinearLayout) convertView.findViewById(R.id.booklist_details_title_usertags);
            title = (TextView) convertView.findViewById(R.id.booklist_details_title_name);

            head = (ImageView) convertView.findViewById(R.id.zs_user_icon);
            guanzhu = (TextView) convertView.findViewById(R.id.zs_guanzhu_status);
            userName = (TextView) convertView.findViewById(R.id.zs_user_name);
            sign = (TextView) convertView.findViewById(R.id.zs_user_sign);
            content = (TextView) convertView.findViewById(R.id.booklist_details_title_content);

            qdxq = (LinearLayout) convertView.findViewById(R.id.qingdan_xiangq);
        }

        ImageView page;
        LinearLayout layout;
        TextView title;

        ImageView head;
        TextView guanzhu;
        TextView userName;
        TextView sign;
        TextView content;

        LinearLayout qdxq;

    }

    /**
     * Caches a review row's views, which are looked up once per inflated row.
     */
    private static class ViewHolderItem {
        public ViewHolderItem(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.ld_img);
            ldt1 = (TextView) convertView.findViewById(R.id.ld_t1);
            ldt2 = (TextView) convertView.findViewById(R.id.ld_t2);
            ldt3 = (TextView) convertView.findViewById(R.id.ld_t3);
            score = (TextView) convertView.findViewById(R.id.ld_score);
            comment = (TextView) convertView.findViewById(R.id.ld_comment);
        }

        ImageView image;
        TextView ldt1;
        TextView ldt2;
        TextView ldt3;
        TextView score;
        TextView comment;
    }

    /**
     * Caches the footer's share, useful, useless, reward and see-more views.
     */
    private class FootViewHolder {

        TextView wxFriend;
        TextView wxCir;
        TextView sina;
        TextView tUseful;
        TextView tUnuseful;
        TextView tReward;
        View tSeeMore;

        FootViewHolder(View convertView) {
            wxFriend = (TextView) convertView
                    .findViewById(R.id.tt_wx_friend);
            wxCir = (TextView) convertView
                    .findViewById(R.id.tt_wx_cir);
            sina = (TextView) convertView.findViewById(R.id.tt_sina);
            tUseful = (TextView) convertView.findViewById(R.id.tt_useful);
            tUnuseful = (TextView) convertView.findViewById(R.id.tt_unuseful);
            tReward = (TextView) convertView.findViewById(R.id.tt_reward);
            tSeeMore = convertView.findViewById(R.id._more);
        }
    }

    /**
     * Set through setMe; when true, the header's follow button is hidden.
     */
    private boolean isMe;

    public void setMe(boolean me) {
        this.isMe = me;
    }

    /**
     * Opens HDynamicMeActivity for the given user, passing the id as the string extra "userId".
     */
    private class mOnClickListener implements View.OnClickListener {
        private UserEntity ue;

        private mOnClickListener(UserEntity ue) {
            this.ue = ue;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity,
                    HDynamicMeActivity.class);
            intent.putExtra("userId", ue.getId() + "");
            activity.startActivity(intent);
        }
    }

    /**
     * Appends a comma after every element, so ["A", "B"] gives "A,B,". An empty or null list gives
     * "".
     */
    private String getListString(ArrayList<String> list) {
        if (!AndroidUtils.isEmptyCollection(list)) {
            StringBuffer sb = new StringBuffer();
            for (String s : list) {
                sb.append(s).append(",");
            }
            return sb.toString();
        }
        return "";
    }
}
