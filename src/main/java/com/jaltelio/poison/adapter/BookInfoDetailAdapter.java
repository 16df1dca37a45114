/*
 * Adapts a book's details for a list screen with up to four kinds of rows. Row 0 is a header with
 * the cover, score, sales, author, publisher and action buttons, and row 1 shows up to three
 * excerpt images. After those come up to two comment sections, hot comments first and then the
 * other list, each led by a title row. getCount, getItem, getItemViewType and getView all rely on
 * the same position arithmetic, so a change to one must be matched in the others. The cover load
 * reports back to this adapter as its ImageLoadingListener, which blurs and darkens the bitmap
 * into the header's background. Callers push data through setComments, addComments, setBookInfo
 * and setBookImages, and each of these calls notifyDataSetChanged.
 */
package com.jaltelio.poison.adapter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MTextView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.AnimateFirstDisplayListener;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.view.BitmapMoHu;
import com.jaltelio.poison.widget.GridListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 书籍详情适配器
 */
public class BookInfoDetailAdapter extends BaseAdapter implements ImageLoadingListener{

    /**
     * Row view types. They must stay in the range 0 to 3 because getViewTypeCount returns 4.
     */
    private static final int BOOK_INFO_TYEP=0;
    private static final int PIC_INTR_TYPE=1;
    private static final int TITLE_TYPE=2;
    private static final int COMMENT_TYPE=3;
    /**
     * Public selectors passed as `who` to setComments and addComments to pick the list to change.
     */
    public static final int HOT_COMMENTS=0;
    public static final int SHENREN_COMMENTS=1;//神人评论
    
    private BookInfo bookInfo;
    private List<String> bookImages;
    private LayoutInflater inflater;
    private View.OnClickListener bookOnclickListener;
    private FragmentActivity context;
    private List<ResourceInfo> hotComments;
    private List<ResourceInfo> immortalComments;

    /**
     * A 4x5 Android ColorMatrix that keeps each channel but adds -130 to red, green and blue, with
     * the result clamped to 0–255, and leaves alpha alone. It darkens the blurred cover so the
     * header text on top stays readable.
     */
    private final float[] BT_SELECTED = new float[]{1, 0, 0, 0, -130,
        0, 1, 0, 0, -130,
        0, 0, 1, 0, -130,
        0, 0, 0, 1, 0};
    /**
     * The header row view, recorded when it is inflated and later used by onLoadingComplete as the
     * target for the blurred background.
     */
    private View bg;
    public BookInfoDetailAdapter(FragmentActivity context,BookInfo bookInfo,List<String> bookImages,View.OnClickListener bookOnclickListener){
        this.context=context;
        this.bookInfo=bookInfo;
        this.bookOnclickListener=bookOnclickListener;
        this.bookImages=bookImages;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rows 0 and 1 always exist. Each non-empty comment list adds its size plus one title row.
        // For example, 3 hot comments and 2 others give 2 + 4 + 3 = 9 rows.
        int cout=2;
        if(!AndroidUtils.isEmptyCollection(hotComments)){
            cout=cout+hotComments.size()+1;
        }
        if(!AndroidUtils.isEmptyCollection(immortalComments)){
            cout=cout+immortalComments.size()+1;
        }
        return cout;
    }

    @Override
    public Object getItem(int position) {
        Object o=null;
        if(position==0){
            return bookInfo;
        }
        if(position==1){
            // The image strip row has no single backing item, so null is returned here.
            return null;
        }
        int hotCommentSize=0;
        if(!AndroidUtils.isEmptyCollection(hotComments)){
            // Counts the hot section as its comments plus its title. For 3 hot comments this gives
            // 4, and the immortal section then starts after that offset.
            hotCommentSize=hotComments.size()+1;
            try {
                // Hot comment i sits at position i + 3, after the header, image and title rows. A
                // position outside that range throws here, the error is swallowed, and control
                // falls through to the immortal list.
                return hotComments.get(position - 3);
            }catch (Exception ex){
            }
        }
        if(!AndroidUtils.isEmptyCollection(immortalComments)){
            try {
                // With 3 hot comments, position 6 is the immortal title and gives index -1, which
                // throws and ends up as null. Position 7 gives index 0. Any title row resolves to
                // null.
                return immortalComments.get(position - hotCommentSize - 3);
            }catch (Exception ex){
            }
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int type=0;
        if(position==0){
            type=BOOK_INFO_TYEP;
        }else if(position==1){
            type=PIC_INTR_TYPE;
        }else if(getItem(position) instanceof  ResourceInfo){
            type=COMMENT_TYPE;
        }else{
            type=TITLE_TYPE;
        }
        return type;
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type=getItemViewType(position);
        switch (type){
            case  BOOK_INFO_TYEP:
                BookViewHolder bh;
                if(convertView==null){
                    bh=new BookViewHolder();
                    convertView=inflater.inflate(R.layout.layout_book_header,null);
                    // bg is assigned only when a header view is inflated, so it always holds the
                    // header view created before the cover load starts in the same call.
                    bg = convertView;
                    bh.cNum=(TextView)convertView.findViewById(R.id.yingdanshoulu_num);
                    bh.bookImage=(ImageView)convertView.findViewById(R.id.book_img);
                    bh.pingfenBar=(RatingBar)convertView.findViewById(R.id.book_pingfen_star);
                    bh.pingfen=(TextView)convertView.findViewById(R.id.book_pingfen_fenshu);
                    bh.bookInfoDesc=(TextView)convertView.findViewById(R.id.book_info_desc);
                    bh.bookDirector=(TextView)convertView.findViewById(R.id.book_director);
                    bh.bookPublisher=(TextView)convertView.findViewById(R.id.book_publisher);
                    bh.inBookListBtn=(TextView)convertView.findViewById(R.id.jiarushudan);
                    bh.letMeCommentBtn=(TextView)convertView.findViewById(R.id.wolaipingfen);
                    convertView.findViewById(R.id.jianjie).setOnClickListener(bookOnclickListener);
                    convertView.findViewById(R.id.mulu).setOnClickListener(bookOnclickListener);
                    convertView.findViewById(R.id.shidu).setOnClickListener(bookOnclickListener);
                    bh.inBookListBtn.setOnClickListener(bookOnclickListener);
                    bh.letMeCommentBtn.setOnClickListener(bookOnclickListener);
                    convertView.setTag(bh);
                }else{
                    bh=(BookViewHolder)convertView.getTag();
                }
                // Passing this adapter as the listener routes the loaded cover into
                // onLoadingComplete for the blurred background. The excerpt images below pass no
                // listener.
                ImageLoader.getInstance().displayImage(bookInfo.getPagePic(),bh.bookImage,ImageOptions.getInstance().getBookOption(),this);
                try {
                    // Halves the score for the star bar, so "8.6" shows 4.3 stars. A score that is
                    // null or not a number throws, the error is logged, and the bar keeps its
                    // previous rating.
                    bh.pingfenBar.setRating(Float.parseFloat(bookInfo.getScore()) / 2f);
                }catch (Exception ex){
                    L.e("---书的评分异常："+bookInfo.getScore());
                }
                // The raw score string is shown as-is, even when it did not parse above.
                bh.pingfen.setText(bookInfo.getScore()+"分");
                
                String sales=bookInfo.getSales();
                if(TextUtils.isEmpty(sales)){
                    bh.bookInfoDesc.setText("暂无销量");
                }
                else{
                    bh.bookInfoDesc.setText("销量: "+bookInfo.getSales()+"册");
                }
                bh.bookDirector.setText(bookInfo.getAuthorName());
                bh.bookPublisher.setText(bookInfo.getPress());
                bh.cNum.setText("被"+bookInfo.getCollectCount()+"个书单收录");

                // The list button's label is changed only when getInList() returns 0.
                if(bookInfo.getInList()==0){
                    bh.inBookListBtn.setText("已加入书单");
                }
                ResourceInfo info=bookInfo.getResourceInfo();
                // When the user has already rated the book, the button shows that rating instead
                // of the prompt.
                if(info!=null){
                    bh.letMeCommentBtn.setText("我打了"+ info.getScore()+"分");
                }else{
                    bh.letMeCommentBtn.setText("我要评分");
                }
                break;
            case PIC_INTR_TYPE:
                PicIntrViewHolder pvh;
                if(convertView==null){
                    pvh=new PicIntrViewHolder();
                    convertView = inflater.inflate(R.layout.item_book_pic_intr, null);
                    pvh.shuzhaiLayout=(LinearLayout)convertView.findViewById(R.id.shuzhai_imgs);
                    pvh.NoShuzhaiTip=convertView.findViewById(R.id.no_shuzhai_tip);
                    convertView.setTag(pvh);
                }else {
                    pvh=(PicIntrViewHolder)convertView.getTag();
                }
                // These click listeners are attached on every bind, not only when the view is
                // inflated, because findViewById is called each time here.
                convertView.findViewById(R.id.shuzhai_see_more).setOnClickListener(bookOnclickListener);
                pvh.shuzhaiLayout.setOnClickListener(bookOnclickListener);
                convertView.findViewById(R.id.paishuzai_).setOnClickListener(bookOnclickListener);
                int imageSize = bookImages == null ? 0 : bookImages.size();
                if (bookImages != null && imageSize != 0) {
                    pvh.NoShuzhaiTip.setVisibility(View.GONE);
                    // Sizes the strip from the screen width. For example, with mWidth 1080 the
                    // height is 270 px. If 6dp converts to 18 px, each square image is 270 − 36 =
                    // 234 px with 18 px margins all round.
                    int imgMargin = (int) AndroidUtils.dip2px(context, 6);
                    int layoutHeight = (int) (MyApplication.mWidth / 4.0f);
                    int imgHeight = layoutHeight - imgMargin * 2;
                    pvh.shuzhaiLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
                    // At most three images are shown. The layout must already contain at least
                    // that many ImageView children, because they are fetched by index and cast.
                    imageSize = imageSize > 3 ? 3 : imageSize;
                    for (int i = 0; i < imageSize; i++) {
                        ImageView iv = (ImageView) pvh.shuzhaiLayout.getChildAt(i);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgHeight, imgHeight);
                        imgParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);
                        iv.setLayoutParams(imgParams);
                        iv.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(bookImages.get(i), iv, ImageOptions.getInstance().getBookOption());
                    }
                }else{
                    pvh.NoShuzhaiTip.setVisibility(View.VISIBLE);
                }
                break;
            case COMMENT_TYPE:
                // The cast holds because COMMENT_TYPE is chosen only when getItem returns a
                // ResourceInfo.
                final ResourceInfo resourceinfo = (ResourceInfo)getItem(position);
                DynamicViewHoder holder;
                if (convertView == null) {
                    // The comment holder is created with this screen's context and inflater. All
                    // binding for the row is left to initData below.
                    holder = new DynamicViewHoder(context, inflater, new AnimateFirstDisplayListener());
                    //加载外部的布局
                    convertView = inflater.inflate(R.layout.base_list_item_view, null);

                    holder.mRootView = (RelativeLayout) convertView;
                    holder.mWidgetView = (RelativeLayout) convertView.findViewById(R.id.list_item_middle);
                    holder.mUserIcon = (ImageButton) convertView.findViewById(R.id.user_icon);
                    holder.mShenren = (ImageView) convertView.findViewById(R.id.shenren_biaoqian);
                    holder.mUserName = (TextView) convertView.findViewById(R.id.user_name);

                    holder.mTitle = (TextView) convertView.findViewById(R.id.list_item_title);
                    holder.mTime = (TextView) convertView.findViewById(R.id.list_item_time);
                    holder.mSocreText1 = (TextView) convertView.findViewById(R.id.score_text1);
                    holder.mPraiseBtn = (MTextView) convertView.findViewById(R.id.list_item_praise);
                    holder.mCommentBtn = (MTextView) convertView.findViewById(R.id.list_item_comment);
                    holder.mShareText = (TextView) convertView.findViewById(R.id.share_book_text);
                    // Caps the length of the shared text using the home_page_text_length integer
                    // resource.
                    holder.mShareText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(context.getResources().getInteger(R.integer.home_page_text_length))});
                    holder.mShareResourceName = (TextView) convertView.findViewById(R.id.share_book_name);
                    holder.mShareResourceCover = (ImageView) convertView.findViewById(R.id.share_book_cover);
                    holder.mShareResourceOwnerTag = (TextView) convertView.findViewById(R.id.share_book_author1);
                    holder.mShareResourceOwner = (TextView) convertView.findViewById(R.id.share_book_author2);
                    holder.mShareResourceScore = (TextView) convertView.findViewById(R.id.share_book_score);
                    holder.mShareResourceTag = (ImageView) convertView.findViewById(R.id.dongtai_info_tag);
                    
                    holder.mAddBookList = (TextView) convertView.findViewById(R.id.add_book_list);
                    holder.mShareImgs = (GridListView) convertView.findViewById(R.id.share_book_imgs);
                    holder.mShareRecord = (RelativeLayout) convertView.findViewById(R.id.share_book_record);
                    
                    holder.mRecordIcon = (TextView) convertView.findViewById(R.id.record_play_btn);
                    holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.share_book_rating);

                    convertView.setTag(holder);
                }else {
                    holder = (DynamicViewHoder) convertView.getTag();
                }

                // Rebinds on every call, so a recycled comment row shows the data for its new
                // position.
                holder.initData(resourceinfo, null);
                break;
            case TITLE_TYPE:
                TitleViewHolder tvh;
                if(convertView==null){
                    tvh=new TitleViewHolder();
                    convertView =inflater.inflate(R.layout.layout_bm_title, null);
                    tvh.title=(TextView)convertView.findViewById(R.id.title);
                    convertView.setTag(tvh);
                }else{
                    tvh=(TitleViewHolder)convertView.getTag();
                }
                // The hot title sits at position 2 when hot comments exist; any other title row is the immortal one.
                String mTitle=(position==2 && !AndroidUtils.isEmptyCollection(hotComments))?"热门短评":"神人点评";
                tvh.title.setText(mTitle);
                break;
        }

        return convertView;
    }
    /**
     * 设置当前评论数据
     */
    public void setComments(List<ResourceInfo> comments,int who){
        // Replaces the list reference for the chosen section. An unknown `who` changes nothing but
        // still triggers a redraw. Passing null or an empty list removes that section and its
        // title from getCount.
        switch (who){
            case HOT_COMMENTS:
                hotComments=comments;
                break;
            case SHENREN_COMMENTS:
                immortalComments=comments;
                break;
        }
        notifyDataSetChanged();
    }
    /**
     * 添加评论
     */
    public void addComments(List<ResourceInfo> comments,int who){
        // Appends into the list last given to setComments, and that list is held by reference, so
        // the caller's list is changed too. The section must first be set to a non-null list that
        // can be modified, or addAll fails.
        switch (who){
            case HOT_COMMENTS:
                hotComments.addAll(comments);
                break;
            case SHENREN_COMMENTS:
                immortalComments.addAll(comments);
                break;
        }
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the header data and redraws. getView reads bookInfo without a null check, so it
     * must not be null.
     */
    public void setBookInfo(BookInfo bookInfo){
        this.bookInfo=bookInfo;
        notifyDataSetChanged();
    }
    /**
     * Replaces the excerpt image URLs and redraws. null is accepted and shows the no-excerpt tip.
     */
    public void setBookImages(List<String> bookImages){
        this.bookImages=bookImages;
        notifyDataSetChanged();
    }
    /**
     * Caches the header row's child views so rebinding skips findViewById.
     */
    private class BookViewHolder{
        ImageView bookImage;
        RatingBar pingfenBar;
        TextView pingfen;
        TextView bookInfoDesc;
        TextView bookDirector;
        TextView bookPublisher;
        TextView inBookListBtn;
        TextView letMeCommentBtn;
        TextView cNum;
    }
    /**
     * Caches the excerpt strip and its empty-state tip.
     */
    private static class PicIntrViewHolder{
        LinearLayout shuzhaiLayout;
        View NoShuzhaiTip;
    }
    /**
     * Caches the section title text view.
     */
    private static class TitleViewHolder{
        TextView title;
    }

    /**
     * No action is taken when a load starts. Only onLoadingComplete changes the header.
     */
    @Override
    public void onLoadingStarted(String s, View view) {
        
    }

    /**
     * A failed cover load leaves the header background unchanged.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
        // A null bitmap is skipped. Otherwise BitmapMoHu.BoxBlurFilter turns it into a Drawable,
        // the BT_SELECTED matrix darkens it, and the result is set as the header's background.
        if (bm != null) {
            Drawable mhBitmap = BitmapMoHu.BoxBlurFilter(bm);
            mhBitmap.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
            bg.setBackgroundDrawable(mhBitmap);
        }
    }

    /**
     * A cancelled cover load, like a failed one, leaves the header background as it was.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {
        
    }
    
    
}
