/*
 * Backs a list view for one novel's detail page: row 0 shows the cover, author, tags, chapter
 * count and shelf/read buttons, row 1 shows the description, up to four chapter links and an
 * empty-comments tip, and every later row shows one comment. The owner calls setXSInfo first,
 * because getCount reports zero until an XSInfo is set, and then feeds comments through setList,
 * addList or delete. Each of those recomputes noComment and refreshes the list. Header clicks land
 * in onClick, which starts the reading activity, toggles the description or opens the chapter-list
 * fragment; the comment button is routed to the hosting activity instead.
 */
package com.jaltelio.poison.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MTextView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.XSContentActivity;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.fragments.ZhjieListFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class XSInfoAdapter extends
        BaseAdapter implements View.OnClickListener
{
    /**
     * View type ids returned by getItemViewType: 0 for the top header, 1 for the second header and
     * 2 for comment rows.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private static final int TYPE_3 = 2;
    /**
     * Whether the description is currently expanded; onClick flips it on each tap of the
     * description view.
     */
    private boolean ISUNFOLD;
    private XSInfo xsInfo;
    private List<Comment> list;
    private FragmentActivity activity;
    private LayoutInflater inflater;
    /**
     * True while the comment list is null or empty, which shows the tip area in header row 1; it
     * starts true so the tip appears before any comments load.
     */
    private boolean noComment = true;
    protected int mColor;                       //高亮颜色
    public XSInfoAdapter(FragmentActivity activity)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Colour applied by getNewContent to the reply target's nickname.
        mColor = activity.getResources().getColor(R.color.c_c1ad71);
    }

    @Override
    public int getCount()
    {
        //两个头部 + 评论列表
        return xsInfo==null?0:AndroidUtils.getCollectionSize(list) + 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0?TYPE_1: (position == 1?TYPE_2:TYPE_3);
    }

    @Override
    public int getViewTypeCount()
    {
        // Must stay equal to the number of distinct values getItemViewType returns, so recycled
        // rows are only handed back to rows of the same type.
        return 3;
    }

    @Override
    public Object getItem(int position)
    {
        // Both header positions return the XSInfo itself; comment positions are shifted down by
        // the two headers.
        return position<2?xsInfo:list.get(position-2);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        int viewType = getItemViewType(position);
        switch (viewType)
        {
            case TYPE_1:
            {
                // The header contents are filled only when the row is first inflated, so a
                // recycled header view keeps what it was built with.
                if (convertView==null)
                {
                    convertView  = inflater.inflate(R.layout.item_xs_header,parent,false);
                    TextView isInShelfTv = (TextView) convertView.findViewById(R.id.xs_add2sj);
                    boolean isInShelf = xsInfo.getIsNovelshelf() == 1;
                    isInShelfTv.setText(isInShelf ? "已加入书架" : "加入书架");
                    // The listener is only attached when the novel is not yet on the shelf, so
                    // "已加入书架" is not clickable.
                    if (!isInShelf) isInShelfTv.setOnClickListener(this);
                    convertView.findViewById(R.id.xs_read).setOnClickListener(this);
                    ImageView xsImg = (ImageView) (convertView.findViewById(R.id.xs_img));
                    ImageLoader.getInstance().displayImage(xsInfo.getUrl(), xsImg, ImageOptions.getInstance().getBookOption());
                    TextView author = (TextView) convertView.findViewById(R.id.xs_author);
                    TextView type = (TextView) convertView.findViewById(R.id.xs_type);
                    TextView status = (TextView) convertView.findViewById(R.id.xs_status);
                    author.setText("作者: "+xsInfo.getAuthor());
                    StringBuffer sbb = new StringBuffer();
                    for (String tag:xsInfo.getTags())
                    {
                        sbb.append(tag).append(" ");
                    }
                    type.setText("分类: "+sbb);
                    status.setText("状态: 更新到"+AndroidUtils.getCollectionSize(xsInfo.getChapterList())+"章");
                }
                break;
            }

            case TYPE_2:
            {

                if (convertView==null){
                    convertView  = inflater.inflate(R.layout.item_xs_header_1,parent,false);
                    convertView.findViewById(R.id.xs_zhjie).setOnClickListener(this);
                    // The hosting activity handles the comment button, so the cast requires it to
                    // implement View.OnClickListener.
                    convertView.findViewById(R.id.xs_comment).setOnClickListener((View.OnClickListener) activity);
                    TextView xsJianjie = (TextView) convertView.findViewById(R.id.xs_jianjie);
                    xsJianjie.setText(xsInfo.getDescribe());
                    xsJianjie.setOnClickListener(this);
                    LinearLayout xsZhjies = (LinearLayout) convertView.findViewById(R.id.xs_zhjie_s);
                    final ArrayList<ResourceInfo> zhjieList = xsInfo.getChapterList();
                    int zhjieSizi = AndroidUtils.getCollectionSize(zhjieList);
                    // The preview shows at most four chapters; zero chapters still produce one
                    // row, used for the "暂无章节目录" placeholder with no id or listener.
                    zhjieSizi  = zhjieSizi>4?4:zhjieSizi;
                    final boolean isNullZhjie = zhjieSizi ==0;
                    zhjieSizi = isNullZhjie?1:zhjieSizi;
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            //点击其中一章时跳入阅读页
                            Intent intent = new Intent(activity, XSContentActivity.class);
                            // The tapped view's id is the chapter index set by setId below, so one
                            // listener serves every preview row.
                            intent.putExtra("zhjie_id", zhjieList.get(v.getId()).getRid() + "");
                            intent.putExtra("zhjie_title", zhjieList.get(v.getId()).getTitle());
                            intent.putExtra("xs_id",xsInfo.getId());
                            intent.putExtra("zhjie_list", zhjieList);
                            activity.startActivity(intent);
                        }
                    };
                    for (int i = 1; i <=zhjieSizi; i++)
                    {
                        MTextView tv = new MTextView(activity);
                        if (isNullZhjie) tv.setText("暂无章节目录");
                        else{
                            tv.setText(zhjieList.get(i-1).getTitle());
                            // Stores the zero-based chapter index as the view id; for example, ten
                            // chapters give four rows with ids 0 to 3.
                            tv.setId(i-1);
                            tv.setOnClickListener(l) ;
                            tv.setBackgroundResource(R.drawable.selector_listview);
                        }
                        tv.setTextColor(Color.BLACK);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                        tv.setSingleLine();tv.setEllipsize(TextUtils.TruncateAt.END);
                        int p = (int)AndroidUtils.dip2px(activity,8);
                        int p2 = (int)AndroidUtils.dip2px(activity,15);
                        tv.setPadding(p2,p,p2,p);
                        xsZhjies.addView(tv);
                    }
                    xsZhjies.setOnClickListener(this);
                }

                // This runs on every bind, outside the inflate branch, so changes to noComment
                // from setList, addList or delete show up on refresh.
                LinearLayout nullView = (LinearLayout) convertView.findViewById(R.id.null_view);
                if (noComment){
                    nullView.setVisibility(View.VISIBLE);
                    TextView t1 = (TextView) nullView.findViewById(R.id.null_tip1);
                    TextView t2 = (TextView) nullView.findViewById(R.id.null_tip2);
                    t1.setText("评论列表是空的");
                    t2.setText("还不快点抢沙发，机不可失啊！");
                }else nullView.setVisibility(View.GONE);
                break;
            }
            case TYPE_3:
            {
                // The holder caches the row's child views in the view tag, so recycled comment
                // rows skip findViewById.
                CommentViewholder holder ;
                if(convertView == null)
                {
                    holder = new CommentViewholder();
                    convertView = inflater.inflate(R.layout.comment_list_item,parent,false);
                    holder.mUserIcon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
                    holder.sImg = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
                    holder.mUserName = (TextView) convertView.findViewById(R.id.comment_user_name);
                    holder.mCommentTime = (TextView) convertView.findViewById(R.id.comment_time);
                    holder.mContent = (TextView) convertView.findViewById(R.id.comment_content);
                    convertView.setTag(holder);
                }else
                {
                    holder = (CommentViewholder) convertView.getTag();
                }
                final Comment comment = (Comment) getItem(position);
                final UserEntity ue = comment.getUserEntity();
                // Avatar and nickname are set from the user entity, or reset when the comment carries none.
                if (ue!=null)
                {
                    ImageLoader.getInstance().displayImage(ue.getFace_url(),holder.mUserIcon,
                            ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
                    AndroidUtils.setUserNick(holder.mUserName,ue);
                }
                else
                {
                    // Cancelling any pending load before setting the default avatar keeps a
                    // recycled row from later showing the previous commenter's image.
                    ImageLoader.getInstance().cancelDisplayTask(holder.mUserIcon);
                    holder.mUserIcon.setImageResource(R.drawable.ss_zr_x);
                    holder.mUserName.setText("");
                }

                holder.mCommentTime.setText(AndroidUtils.time2Tip(comment.getBtime()));
                UserEntity toUserEntity = comment.getToUserEntity();
                if (toUserEntity == null)
                    holder.mContent.setText(comment.getContent());
                else{
                    // LinkMovementMethod is needed for the ClickableSpan from getNewContent to
                    // receive taps.
                    holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.mContent.setText(getNewContent(toUserEntity,comment.getContent()), TextView.BufferType.SPANNABLE);
                }
                // A fresh listener is bound on each call so a recycled icon opens the profile of
                // its current comment's author; nothing happens when the comment has no user.
                holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if(ue != null)
                        {
                            Intent is = new Intent(activity, HDynamicMeActivity.class);
                            is.putExtra("userId", ue.getId() + "");
                            activity.startActivity(is);
                        }
                    }
                });
                break;
            }
        }
        return convertView;
    }
    private static class CommentViewholder
    {
        ImageView mUserIcon , sImg ;
        TextView mUserName, mCommentTime,mContent;
    }
    /**
     * Dispatches taps from the header views by their id; clicks on the chapter preview container
     * fall through without action.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.xs_add2sj :{
                // The shelf request and tracking event run only when DealYoukeUtils.dealYouke()
                // returns false.
                if (!DealYoukeUtils.dealYouke()){
                    SynchroDataUtil.getInstance().add2xsShelf(xsInfo,(TextView)v);
                    ZhugeSDK.getInstance().track(activity.getApplicationContext(),"订阅小说");
                }
                break;
            }
            case R.id.xs_read:
            {
                ArrayList<ResourceInfo> zhjieList = xsInfo.getChapterList();
                if (AndroidUtils.isEmptyCollection(zhjieList)){
                    T.showShort("该小说暂无内容！");
                    return;
                }
                // The starting chapter id is read from preferences under the md5 of "txs" plus the
                // novel id, and the first chapter's rid is used when nothing is stored; the title
                // passed along is the first chapter's.
                String zhjieId = FileUtil.getPreferencesData(AndroidUtils.md5("txs"+xsInfo.getId()));
                if (TextUtils.isEmpty(zhjieId))
                    zhjieId = zhjieList.get(0).getRid()+"";
                String zhjieTitle = zhjieList.get(0).getTitle();
                Intent intent = new Intent(activity, XSContentActivity.class);
                intent.putExtra("zhjie_id", zhjieId);
                intent.putExtra("xs_id",xsInfo.getId());
                intent.putExtra("zhjie_title", zhjieTitle);
                intent.putExtra("zhjie_list", zhjieList);
                activity.startActivity(intent);
                ZhugeSDK.getInstance().track(activity.getApplicationContext(),"阅读小说");
                break;
            }
            case R.id.xs_jianjie:
            {
                TextView tv = (TextView) v;
                // Collapsed means two lines and expanded means no line limit; ISUNFOLD records
                // which of the two is showing.
                if (ISUNFOLD)
                    tv.setLines(2);
                else
                    tv.setMaxLines(Integer.MAX_VALUE);
                ISUNFOLD = !ISUNFOLD;
            }break;
            case R.id.xs_zhjie:
            {
                ZhugeSDK.getInstance().track(activity.getApplicationContext(),"浏览小说章节");
                ZhjieListFragment f = ZhjieListFragment.newInstance(xsInfo.getTitle(),xsInfo.getId(),xsInfo.getChapterList());
                // Current fragments are hidden before the chapter list is added to
                // R.id.totalfragment, and the back-stack entry lets Back remove it again.
                FragmentUtils.hideFragment(activity.getSupportFragmentManager()).add(R.id.totalfragment,f)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(f).addToBackStack(null).commit();
            }
            break;
        }
    }
    public void setXSInfo(XSInfo mXSInfo)
    {
        xsInfo = mXSInfo ;
        notifyDataSetChanged();
    }
    public void setList(ArrayList<Comment> list)
    {
        this.list = list;
        noComment = AndroidUtils.isEmptyCollection(list);
        notifyDataSetChanged();
    }
    public void addList(ArrayList<Comment> list)
    {
        // Creates the backing list on first use, so addList may be called before setList.
        if (this.list==null) this.list = new ArrayList<>();
        this.list.addAll(list);
        noComment = AndroidUtils.isEmptyCollection(this.list);
        notifyDataSetChanged();
    }
    public Comment getLastItem()
    {
        // Returns the last loaded comment, or null when there are none.
        return !AndroidUtils.isEmptyCollection(list)?list.get(list.size()-1):null;
    }
    /**
     * Builds "回复" plus the target's nickname, a colon and the content, and makes only the nickname
     * tappable and tinted to open that user's profile.
     */
    private CharSequence getNewContent(final UserEntity toUserEntity, String content)
    {
        String nes = "回复" + toUserEntity.getNickName() + ": "+content;
        SpannableStringBuilder ssb = new SpannableStringBuilder(nes);
        ssb.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                if(toUserEntity != null)
                {
                    Intent is = new Intent(activity, HDynamicMeActivity.class);
                    is.putExtra("userId", toUserEntity.getId() + "");
                    activity.startActivity(is);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mColor);
                ds.setUnderlineText(false);
            }
        }, 2  , toUserEntity.getNickName().length()+2, 0);
        return ssb;
    }
    public void delete(Comment comment)
    {
        // Removal goes through List.remove, so the comment is matched by equals; noComment is then
        // recomputed for the tip in header row 1.
        list.remove(comment);
        noComment = AndroidUtils.isEmptyCollection(list);
        notifyDataSetChanged();
    }
}
