/*
 * Shared list adapter for a review detail screen that switches between three lists: useful votes,
 * comments and rewards. The active list is chosen by ucrType, and the adapter renders a tab row,
 * an empty-state row and one row layout per list. Subclasses supply the reviewed object, its
 * owner, the counts and the tab position through the abstract hooks. Their getItem must return the
 * Comment or TipEntity that matches the active list. setUCR must hand over the header radio
 * buttons before any tab row is bound, because bindUCRTab mirrors its labels into them. Vote
 * clicks go through actionUseful, which disables the tapped button, and setUseful writes the new
 * counts back and re-enables both vote buttons.
 */
package com.jaltelio.poison.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.PayActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.SharePanel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the detail header controls; onClick dispatches by view id.
 */
public abstract class BaseReviewAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Values 1 to 3 double as ucrType keys for getListForUCRType; 0 and TYPE_UCR_TAB (4) select no
     * list, and getListForUCRType throws for them.
     */
    public final static int TYPE_NULL_COMMENT = 0;
    public final static int TYPE_PRAISE = 1; //有用
    public final static int TYPE_COMMENT = 2;//评论
    public final static int TYPE_REWARD = 3;//打赏
    /**
     * Starts on the comment list; setUCRType changes it and redraws, and every bind method reads
     * it to pick texts and checked state.
     */
    protected int ucrType = TYPE_COMMENT; //用来记录UCR Tab类型
    /**
     * Header copies of the tab buttons, set by setUCR; bindUCRTab writes their text without a null
     * check, so they must be assigned first.
     */
    protected RadioButton ucrU; //ucr表头的U
    protected RadioButton ucrC; //ucr表头的C
    protected RadioButton ucrR; //ucr表头的R
    /**
     * Appended as-is after 打赏 in both tab labels.
     */
    protected String rewardNum;
    /**
     * Vote buttons assigned from outside; setUseful writes to them unconditionally, so they must
     * be set before it runs.
     */
    public TextView mPraiseBtn;
    public TextView mUnlessBtn;
    protected BaseActivity activity;
    protected EventBus bBus;
    /**
     * Updated by setUseful alongside whatever getThisObj returns, so both end with the same useful
     * count and status.
     */
    protected ResourceInfo oResourceInfo;
    /**
     * Optional compact praise button; may be null, which setUseful checks.
     */
    protected TextView oPraiseBtn;
    protected LayoutInflater inflater;
    /**
     * Highlight colour for clickable spans, resolved once here rather than per bound row.
     */
    protected int sbColor;
    public final static int TYPE_UCR_TAB = 4; // 有用评论打赏的tab
    /**
     * Backing lists for the three tabs; only the one matching ucrType is read, through
     * getListForUCRType.
     */
    protected ArrayList<Comment> praiseList = new ArrayList<Comment>();
    protected ArrayList<Comment> commentList = new ArrayList<Comment>();
    protected List<TipEntity> rewardList = new ArrayList<TipEntity>();

    public BaseReviewAdapter(BaseActivity bActivity, EventBus bEventBus, ResourceInfo oInfo, TextView oPBtn) {
        activity = bActivity;
        bBus = bEventBus;
        oPraiseBtn = oPBtn;
        oResourceInfo = oInfo;
        inflater = LayoutInflater.from(activity);
        sbColor = this.activity.getResources().getColor(R.color.c_c1ad71);
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setUCR(RadioButton u, RadioButton c, RadioButton r) {
        ucrU = u;
        ucrC = c;
        ucrR = r;
    }

    /**
     * With isSet true the list is replaced, otherwise the new page is appended; each call
     * refreshes the view once. An empty subList with isSet true clears the tab.
     */
    public void addComment(ArrayList<Comment> subList, boolean isSet) {
        if (isSet) commentList.clear();
        commentList.addAll(subList);
        notifyDataSetChanged();
    }

    public void addPraiseList(ArrayList<Comment> subList, boolean isSet) {
        if (isSet) praiseList.clear();
        praiseList.addAll(subList);
        notifyDataSetChanged();
    }

    /**
     * Same replace-or-append rule as addComment, applied to reward entries.
     */
    public void addRewardList(List<TipEntity> subList, boolean isSet) {
        if (isSet) rewardList.clear();
        rewardList.addAll(subList);
        notifyDataSetChanged();
    }

    public void setUCRType(int type) {
        this.ucrType = type;
        notifyDataSetChanged();
    }

    public int getUCRType() {
        return ucrType;
    }

    /**
     * Removes by equals(); if the comment is absent the list is unchanged but the view still
     * refreshes.
     */
    public void removeComment(Comment c) {
        commentList.remove(c);
        notifyDataSetChanged();
    }

    /**
     * Returns the last element of the active list, or null when AndroidUtils.isEmptyCollection
     * reports it empty.
     */
    public Object getLastUCRItem() {
        List<?> list = getListForUCRType(ucrType);
        return AndroidUtils.isEmptyCollection(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Maps a tab type to its list. Any value other than TYPE_PRAISE, TYPE_COMMENT or TYPE_REWARD
     * throws, so callers must not pass TYPE_NULL_COMMENT or TYPE_UCR_TAB.
     */
    protected List<?> getListForUCRType(int type) {
        List<?> list;
        switch (type) {
            case TYPE_PRAISE:
                list = praiseList;
                break;
            case TYPE_COMMENT:
                list = commentList;
                break;
            case TYPE_REWARD:
                list = rewardList;
                break;
            default:
                throw new NullPointerException("ucrType 有误");
        }
        return list;
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list contents shift.
        return position;
    }

    /**
     * Hooks for subclasses: the reviewed object (ResourceInfo, MovieListInfo and BookListInfo are
     * the types handled below), its owner, counts, tab position and vote status.
     */
    protected abstract Object getThisObj();

    protected abstract int getUCRPosition();

    protected abstract UserEntity getThisUser();

    protected abstract long getUsefulNumber();

    protected abstract long getCommentNumber();

    protected abstract int getIsUseful();


    /**
     * Binds the tab row and copies each label into the matching header button from setUCR, so both
     * rows show the same counts; a useful count of 12 gives 有用 12.
     */
    protected View bindUCRTab(View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.item_review_comment_useful_reward, parent, false);
        }

        RadioGroup oUCRTab = (RadioGroup) v.findViewById(R.id.ucr_tab);
        // The host activity must implement OnCheckedChangeListener or this cast fails; tab
        // switches are handled there.
        oUCRTab.setOnCheckedChangeListener((OnCheckedChangeListener) activity);

        RadioButton oUcrU = (RadioButton) v.findViewById(R.id.ucr_u);
        RadioButton oUcrC = (RadioButton) v.findViewById(R.id.ucr_c);
        RadioButton oUcrR = (RadioButton) v.findViewById(R.id.ucr_r);

        String oUcrBtnTxt = "有用 " + getUsefulNumber();
        oUcrU.setText(oUcrBtnTxt);
        ucrU.setText(oUcrBtnTxt);

        oUcrBtnTxt = "评论 " + getCommentNumber();
        oUcrC.setText(oUcrBtnTxt);
        ucrC.setText(oUcrBtnTxt);

        oUcrBtnTxt = "打赏 " + rewardNum;
        oUcrR.setText(oUcrBtnTxt);
        ucrR.setText(oUcrBtnTxt);
        // Checks the button for the current ucrType in both rows; for any other value neither
        // row's checked state is touched.
        switch (ucrType) {
            case TYPE_PRAISE:
                if (ucrU != null) {
                    ucrU.setChecked(true);
                }
                oUcrU.setChecked(true);
                break;
            case TYPE_COMMENT:
                if (ucrC != null) {
                    ucrC.setChecked(true);
                }
                oUcrC.setChecked(true);
                break;
            case TYPE_REWARD:
                if (ucrR != null) {
                    ucrR.setChecked(true);
                }
                oUcrR.setChecked(true);
                break;
        }
        return v;
    }

    /**
     * Reuses the recycled view and caches its child lookups in a CommentViewHolder tag; the item
     * at position must be a Comment.
     */
    protected View bindUCRComment(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.comment_list_item, parent, false);
        }
        CommentViewHolder cvh = (CommentViewHolder) v.getTag();
        if (cvh == null) {
            cvh = new CommentViewHolder(v);
            v.setTag(cvh);
        }
        Comment oComment = (Comment) getItem(position);

        final UserEntity ue = oComment.getUserEntity();

        AndroidUtils.setUserNick(cvh.mUserName, ue);

        ImageLoader.getInstance().displayImage(ue.getFace_url(), cvh.mUserIcon, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));

        cvh.mCommentTime.setText(AndroidUtils.time2Tip(oComment.getBtime()));

        final UserEntity toUserEntity = oComment.getToUserEntity();
        // Top-level comments get plain text. Replies get a prefixed, clickable nickname, and only
        // then is LinkMovementMethod installed so the span receives taps.
        if (toUserEntity == null) {
            cvh.mContent.setText(oComment.getContent());
        } else {
            cvh.mContent.setMovementMethod(LinkMovementMethod.getInstance());
            cvh.mContent.setText(getNewContent(toUserEntity, oComment.getContent()), BufferType.SPANNABLE);
        }

        // Tapping the avatar opens that user's profile, passing the id as a string extra.
        cvh.mUserIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ue != null) {
                    Intent is = new Intent(activity, HDynamicMeActivity.class);
                    is.putExtra("userId", ue.getId() + "");
                    activity.startActivity(is);
                }
            }
        });
        return v;
    }

    /**
     * Builds 回复<nick>: <content> and makes only the nickname clickable. For nick Tom the span runs
     * from index 2 to 5, just after the two-character prefix and before the colon.
     */
    private CharSequence getNewContent(final UserEntity toUserEntity, String content) {
        String nes = "回复" + toUserEntity.getNickName() + ": " + content;
        final SpannableStringBuilder ssb = new SpannableStringBuilder(nes);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (toUserEntity != null) {
                    Intent is = new Intent(activity, HDynamicMeActivity.class);
                    is.putExtra("userId", toUserEntity.getId() + "");
                    activity.startActivity(is);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colours the nickname with sbColor and drops the default link underline.
                super.updateDrawState(ds);
                ds.setColor(sbColor);
                ds.setUnderlineText(false);
            }

        }, 2, toUserEntity.getNickName().length() + 2, 0);
        return ssb;
    }

    /**
     * Same holder pattern as comment rows; praise items are Comment objects whose user supplies
     * the nick and avatar.
     */
    protected View bindUCRUseful(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.item_praise_resource, parent, false);
        }
        PraiseViewHolder pvh = (PraiseViewHolder) v.getTag();
        if (pvh == null) {
            pvh = new PraiseViewHolder(v);
            v.setTag(pvh);
        }

        final Comment praise = (Comment) getItem(position);
        final UserEntity pue = praise.getUserEntity();

        AndroidUtils.setUserNick(pvh.name, pue);

        ImageLoader.getInstance().displayImage(pue.getFace_url(), pvh.img, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
        pvh.img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pue != null) {
                    Intent is = new Intent(activity, HDynamicMeActivity.class);
                    is.putExtra("userId", pue.getId() + "");
                    activity.startActivity(is);
                }
            }
        });
        return v;
    }

    /**
     * Caches the child views of a praise row, so findViewById runs once per inflated view.
     */
    private static class PraiseViewHolder {
        ImageView img;
        ImageView sImg;
        TextView name;

        public PraiseViewHolder(View convertView) {
            img = (ImageView) convertView.findViewById(R.id.img);
            name = (TextView) convertView.findViewById(R.id.name);
            sImg = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
        }
    }

    /**
     * Reward rows show the tip message, the tipper and the amount; the item at position must be a
     * TipEntity.
     */
    protected View bindUCRReward(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.item_reward_resource, parent, false);
        }
        RewardViewHolder rvh = (RewardViewHolder) v.getTag();
        if (rvh == null) {
            rvh = new RewardViewHolder(v);
            v.setTag(rvh);
        }

        final TipEntity item = (TipEntity) getItem(position);
        final UserEntity userEntity = item.getUserEntity();
        rvh.mesage.setText("留言：" + item.getContent());
        if (userEntity != null) {
            ImageLoader.getInstance().displayImage(userEntity.getFace_url(), rvh.img, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
            rvh.img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent is = new Intent(activity, HDynamicMeActivity.class);
                    is.putExtra("userId", userEntity.getId() + "");
                    activity.startActivity(is);
                }
            });
            AndroidUtils.setUserNick(rvh.name, userEntity);
        } else {
            ImageLoader.getInstance().displayImage(null, rvh.img, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
            rvh.img.setOnClickListener(null);
            rvh.name.setText("");
            rvh.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The amount is concatenated as-is; 5 gives 赏了￥5元.
        SpannableStringBuilder ssb = getXText("赏了￥" + item.getAmount() + "元");
        rvh.rewardNum.setText(ssb, BufferType.SPANNABLE);
        return v;
    }

    /**
     * Colours the amount within desc: the span starts after the last 赏了 and stops before the final
     * character. For 赏了￥5元 (length 5) it covers indices 2 to 4, that is ￥5. The span's click does
     * nothing, so it only affects drawing.
     */
    private SpannableStringBuilder getXText(String desc) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(sbColor);
                ds.setUnderlineText(false);
            }

        }, desc.lastIndexOf("赏了") + 2, desc.length() - 1, 0);
        return ssb;
    }

    private static class RewardViewHolder {
        ImageView img;
        ImageView sImg;
        TextView name;
        TextView rewardNum;
        TextView mesage;

        public RewardViewHolder(View convertView) {
            img = (ImageView) convertView.findViewById(R.id.img);
            sImg = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
            name = (TextView) convertView.findViewById(R.id.name);
            rewardNum = (TextView) convertView.findViewById(R.id.reward_num);
            mesage = (TextView) convertView.findViewById(R.id.mesage);
        }
    }

    /**
     * Empty-state row whose two hints depend on ucrType; for any other value the texts stay as the
     * layout or a recycled view left them.
     */
    protected View bindURCNull(View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.layout_lv_no_data, parent, false);
        }
        TextView t1 = (TextView) v.findViewById(R.id.null_tip1);
        TextView t2 = (TextView) v.findViewById(R.id.null_tip2);
        switch (ucrType) {
            case TYPE_PRAISE:
                t1.setText("有用列表是空的");
                t2.setText("觉得不错就点一下有用喽！");
                break;
            case TYPE_COMMENT:
                t1.setText("评论列表是空的");
                t2.setText("还不快点抢沙发，机不可失啊!");
                break;
            case TYPE_REWARD:
                t1.setText("打赏列表是空的");
                t2.setText("觉得内容不错就鼓励一下作者嘛！");
                break;

        }
        return v;
    }


    /**
     * Applies a vote result by writing the counts and status into whichever model getThisObj
     * returns and into oResourceInfo. It then refreshes the labels and icons. Status 1 means
     * useful, 2 means useless, and anything else means neither.
     */
    public void setUseful(long usefulCount, long unusefulCount, int status) {
        Object obj = getThisObj();
        if (obj instanceof ResourceInfo) {
            ResourceInfo info = (ResourceInfo) obj;
            info.setUsefulCount(usefulCount);
            info.setUselessCount(unusefulCount);
            info.setIsUseful(status);
        } else if (obj instanceof MovieListInfo) {
            MovieListInfo movieListInfo = (MovieListInfo) obj;
            movieListInfo.setUsefulCount(usefulCount);
            movieListInfo.setUselessCount(unusefulCount);
            movieListInfo.setIsUseful(status);
        } else if (obj instanceof BookListInfo) {
            BookListInfo bookListInfo = (BookListInfo) obj;
            bookListInfo.setUsefulCount(usefulCount);
            bookListInfo.setUselessCount(unusefulCount);
            bookListInfo.setIsUseful(status);
        }
        this.mPraiseBtn.setText(usefulCount + " 有用");
        this.mUnlessBtn.setText(unusefulCount + " 没用");

        // The compact button shows the word 有用 for zero and the bare count otherwise, so 7 gives
        // 7. Its icon is highlighted only for status 1.
        String ostr = usefulCount == 0 ? "有用" : "" + usefulCount;
        int resId = status == 1 ? R.drawable.zhan_huang : R.drawable.zan_gray;
        oResourceInfo.setUsefulCount(usefulCount);
        oResourceInfo.setIsUseful(status);

        if (oPraiseBtn != null) {
            oPraiseBtn.setText(ostr);
            oPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        // Top icons: status 1 highlights useful, 2 highlights useless, and other values leave both
        // unhighlighted.
        int mTopDrawable1, mTopDrawable2;
        switch (status) {
            case 1:
                mTopDrawable1 = R.drawable.h_youyong_p;
                mTopDrawable2 = R.drawable.h_meiyong_n;
                break;
            case 2:
                mTopDrawable1 = R.drawable.h_youyong_n;
                mTopDrawable2 = R.drawable.h_meiyong_p;
                break;
            default:
                mTopDrawable1 = R.drawable.h_youyong_n;
                mTopDrawable2 = R.drawable.h_meiyong_n;
                break;
        }
        this.mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(0, mTopDrawable1, 0, 0);
        this.mUnlessBtn.setCompoundDrawablesWithIntrinsicBounds(0, mTopDrawable2, 0, 0);
        // Re-enables the button that actionUseful disabled before sending.
        this.mPraiseBtn.setClickable(true);
        this.mUnlessBtn.setClickable(true);

    }

    @Override
    public void onClick(View v) {
        //点击加载更多，点击分享，点击有用，点击没用，点击打赏
        switch (v.getId()) {
            case R.id._more://点击加载更多，
                ((ReviewDetailActivity) activity).initInfoData(0x02);
                break;
            case R.id.tt_wx_friend:
                // Share channel codes passed to SharePanel: 1 for tt_wx_friend, 2 for tt_wx_cir, 0
                // for tt_sina.
                new SharePanel(activity, getThisObj()).share(1);
                break;
            case R.id.tt_wx_cir:
                new SharePanel(activity, getThisObj()).share(2);
                break;
            case R.id.tt_sina:
                new SharePanel(activity, getThisObj()).share(0);
                break;
            case R.id.tt_useful://有用
            case R.id.tt_unuseful:
                actionUseful(v);
                break;
            case R.id.tt_reward: //打赏
                // Opens the payment screen only when dealYouke() returns false. The reviewed
                // object goes in as a Serializable extra, so it must implement Serializable.
                if (!DealYoukeUtils.dealYouke()) {
                    Intent intentDS = new Intent(activity, PayActivity.class);
                    intentDS.putExtra("ResourceInfo", (Serializable) getThisObj());
                    activity.startActivity(intentDS);
                    activity.overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_no_anim);
                }
                break;
        }
    }

    /**
     * Sends a toggled vote, deriving the status to send from the model's current one. Pressing
     * useful sends 0 if the status is already 1, otherwise 1. Pressing useless sends 0 if it is
     * already 2, otherwise 2. For example, a current status of 1 and a tap on useless sends 2.
     */
    private void actionUseful(View v) {
        if (!DealYoukeUtils.dealYouke()) { //这里注意游客认证的处理
            Object obj = getThisObj();
            UserEntity user = getThisUser();
            String rid;
            int type = -1;
            int isUseListToUseful;
            int isUselessListToUseful;
            if (obj instanceof ResourceInfo) {
                ResourceInfo resourceInfo = (ResourceInfo) obj;
                // The owner is taken from the model itself, replacing the getThisUser result for
                // each handled type.
                user = resourceInfo.getUserEntity();
                isUseListToUseful = resourceInfo.getIsUseful() == 1 ? 0 : 1; // 1为有用
                isUselessListToUseful =  resourceInfo.getIsUseful() == 2 ? 0 : 2;
                rid = resourceInfo.getRid() + "";
                // The resource type comes from the model, movie lists use 1, and book lists keep
                // the initial -1.
                type = resourceInfo.getType();
            } else if (obj instanceof MovieListInfo) {
                MovieListInfo movieListInfo = (MovieListInfo) obj;
                user = movieListInfo.getUserEntity();
                isUseListToUseful = movieListInfo.getIsUseful() == 1 ? 0 : 1; // 1为有用
                isUselessListToUseful = movieListInfo.getIsUseful() == 2 ? 0 : 2;
                rid = movieListInfo.getId() + "";
                type = 1;
            } else if (obj instanceof BookListInfo) {
                BookListInfo bookListInfo = (BookListInfo) obj;
                user = bookListInfo.getUserEntity();
                isUseListToUseful = bookListInfo.getIsUseful() == 1 ? 0 : 1;
                isUselessListToUseful = bookListInfo.getIsUseful() == 2 ? 0 : 2;
                rid = bookListInfo.getId() + "";
            } else {
                return;
            }
            if (user == null) {
                return;
            }
            // Disables the tapped button so it ignores further taps until setUseful re-enables it.
            v.setClickable(false);
            // Stays -1 only if v carries neither vote id; onClick routes only those two ids here.
            int mStatus = -1;
            switch (v.getId()) {
                case R.id.tt_useful:
                    mStatus = isUseListToUseful;
                    ZhugeSDK.getInstance().track(activity.getApplicationContext(), "点有用");
                    break;
                case R.id.tt_unuseful:
                    mStatus = isUselessListToUseful;
                    ZhugeSDK.getInstance().track(activity.getApplicationContext(), "点没用");
                    break;
            }
            // The ids and type are sent as strings, and bBus is handed to SynchroDataUtil with the
            // request.
            SynchroDataUtil.getInstance().actionUseful(rid + "", type + "", mStatus, user.getId() + "", bBus);
        }
    }


    /**
     * Caches the four child views of a comment row for reuse across binds.
     */
    private static class CommentViewHolder {
        ImageView mUserIcon;
        TextView mUserName;
        TextView mCommentTime;
        TextView mContent;

        public CommentViewHolder(View convertView) {
            mUserIcon = (ImageView) convertView.findViewById(R.id.comment_user_icon);
            mUserName = (TextView) convertView.findViewById(R.id.comment_user_name);
            mCommentTime = (TextView) convertView.findViewById(R.id.comment_time);
            mContent = (TextView) convertView.findViewById(R.id.comment_content);
        }
    }

    /**
     * Follow toggle for one user's button: isInterest 2 means not followed, and any other value
     * means followed.
     */
    protected class OnGuanzhuClickListener implements View.OnClickListener {

        UserEntity userEntity;

        OnGuanzhuClickListener(UserEntity entity) {
            this.userEntity = entity;
        }

        @Override
        public void onClick(final View v) {
            if (!DealYoukeUtils.dealYouke()) {

                // Following updates the label and entity before the request is posted. The request
                // uses a bare JsonHttpResponseHandler, so the UI does not wait for the reply.
                if (userEntity.getIsInterest() == 2) {
                    setInterest(1, (TextView) v);
                    userEntity.setIsInterest(1);
                    JSONObject paramsJson = new JSONObject();
                    try {
                        paramsJson.put("uid", userEntity.getId() + "");
                        //type 0添加关注，1为取消关注
                        paramsJson.put("type", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", paramsJson));
                    L.i("关注参数：" + params);
                    HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/plusinter", params, new JsonHttpResponseHandler());

                } else {
                    // Unfollowing asks for confirmation first; only the positive button sends type
                    // 1 and resets the label and entity to 2.
                    new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle("提示")
                            .setMessage("是否取消关注？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SynchroDataUtil.getInstance().plusinter(userEntity, "1", null);
                                    setInterest(2, (TextView) v);
                                    userEntity.setIsInterest(2);
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
            }
        }

    }

    /**
     * 2 shows the follow prompt; 1 and any other value show the followed label.
     */
    protected void setInterest(int isInterest, TextView zsGuanzhuStatus) {
        switch (isInterest) {
            case 2:
                zsGuanzhuStatus.setText("+ 关注");
                break;
            case 1:
            default:
                zsGuanzhuStatus.setText("已关注");
                break;

        }
    }
}
