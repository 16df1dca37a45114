/*
 * Shows a user's novel shelf as two grids: novels the user entered in the contest (the entry grid)
 * and, on the viewer's own shelf only, the novels they are reading (the reader grid). onCreateView
 * builds the views and fires two requests through SynchroDataUtil, and the results come back as
 * EventBus events handled in onEventMainThread. The reader grid is paged with lastId as a cursor,
 * and each pull-to-refresh appends the next page to mReaderAllList. A manage mode, toggled by the
 * right title button, shows checkboxes and a popup. Its select-all and delete buttons gather ids
 * in deleteIdList, and a successful delete clears the shelf and reloads it from the first page.
 */
package com.jaltelio.poison.fragments;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.XSContentActivity;
import com.jaltelio.poison.activities.XSDetailsActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.eventbus.NovelDeleteEvent;
import com.jaltelio.poison.eventbus.NovelEventBus;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NovelShelfFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    /**
     * Bundle key under which newInstance stores the shelf owner's id.
     */
    public static final String USERID = "USERID";
    private NoScrollGridView mEntryGridView, mReaderGridView;

    private TextView mEntryTitle, mReaderTitle, mEdit, mEmptyTv;
    private LinearLayout mEntryTitleLin, mReaderTitleLin, mEmptyNovel;
    private ImageButton mEmptyBtn;
    private PullToRefreshScrollView mPtoScrollView;
    private boolean isRefresh;

    private String userId;
    private ArrayList<XSInfo> mEntryList;
    private ArrayList<XSInfo> mReaderList;

    private NovelAdapter mEntryAdapter;
    private NovelAdapter mReaderAdapter;

    /**
     * Screen width and height in pixels, filled by getWH and used by NovelAdapter to size each
     * grid cell.
     */
    private int wh, hi;
    /**
     * edit is true while manage mode is on. The two empty flags record that the entry list, or the
     * last reader page, came back with nothing new; setEmptyViewForMine needs both.
     */
    private boolean edit, mEntryEmpty, mReaderEmpty;
    /**
     * Every reader-shelf page received so far, in arrival order. The reader adapter holds this
     * same list object, so appending to it and notifying the adapter refreshes the grid.
     */
    private ArrayList<XSInfo> mReaderAllList = new ArrayList<XSInfo>();
    /**
     * Ids of reader novels ticked in manage mode; a delete request sends a copy of it.
     */
    private ArrayList<String> deleteIdList = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    /**
     * Paging cursor: the id of the last reader novel loaded. "0" means start from the first page,
     * and a successful delete resets it to that.
     */
    private String lastId = "0";
    private View mPop;


    /**
     * The owner's id goes into the fragment arguments rather than a field, so it is still there
     * when the system recreates the fragment.
     */
    public static NovelShelfFragment newInstance(String userId) {
        NovelShelfFragment nsf = new NovelShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERID, userId);
        nsf.setArguments(bundle);
        return nsf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes EventBus deliver NovelEventBus and NovelDeleteEvent to the
        // onEventMainThread methods; onDestroy undoes it.
        EventBus.getDefault().register(this);
        userId = getArguments() != null ? getArguments().getString(USERID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_novelshelf_layout, null);
        // The views must be found first, because setTitleView and setListener use them. getWH runs
        // before any data arrives because NovelAdapter reads wh and hi.
        initView();
        setTitleView();
        getWH();
        setListener();
        initData(userId);
        initMyBookShelf(lastId);
        return view;
    }


    private void initView() {
        mPtoScrollView = (PullToRefreshScrollView) view.findViewById(R.id.ptos_view);
        mEntryGridView = (NoScrollGridView) view.findViewById(R.id.ngv_novelshelf_entry);
        mReaderGridView = (NoScrollGridView) view.findViewById(R.id.ngv_novelshelf_reader);

        mEntryTitleLin = (LinearLayout) view.findViewById(R.id.lin_entry_title);
        mReaderTitleLin = (LinearLayout) view.findViewById(R.id.lin_reader_title);
        mEntryTitle = (TextView) view.findViewById(R.id.tv_entry_title);
        mReaderTitle = (TextView) view.findViewById(R.id.tv_reader_title);
        mEdit = (TextView) view.findViewById(R.id._right1);
        mEmptyNovel = (LinearLayout) view.findViewById(R.id.lin_empty_novel);
        mEmptyTv = (TextView) view.findViewById(R.id.tv_empty_comment);
        mEmptyBtn = (ImageButton) view.findViewById(R.id.ibtn_bookshelf_join);
    }

    private void setTitleView() {
        // The shelf counts as the viewer's own when userId equals the logged-in user's id turned
        // into a string. Only the owner gets the manage button; for others the join button is
        // hidden and pull-to-refresh is turned off.
        if (userId.equals(app.getmUserEntity().getId() + "")) {
            setTitle("小说书架");
            setRight1("管理", this);
            mEntryTitle.setText("我的参赛小说");
            mReaderTitle.setText("我的书架");
        } else {
            setTitle("Ta的小说书架");
            mEntryTitle.setText("Ta的参赛小说");
            mEmptyBtn.setVisibility(View.GONE);
            mPtoScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @SuppressWarnings("deprecation")
    private void getWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        wh = dm.widthPixels;
        hi = dm.heightPixels;
    }

    private void setListener() {
        view.findViewById(R.id._back).setOnClickListener(this);
        mEntryGridView.setOnItemClickListener(this);
        mReaderGridView.setOnItemClickListener(this);
        // The refresh listener is attached only on the owner's shelf, so only the owner can page
        // the reader grid.
        if ((app.getmUserEntity().getId() + "").equals(userId)) {
            mPtoScrollView.setOnRefreshListener(this);
        }
        mEmptyBtn.setOnClickListener(this);
    }


    private void initData(String userId) {
        SynchroDataUtil.getInstance().myNovelList(userId);
    }

    /**
     * Does nothing on another user's shelf, so their reader adapter is never created and their
     * reader grid stays empty.
     */
    private void initMyBookShelf(String lastId) {
        if (userId.equals(app.getmUserEntity().getId() + "")) {
            showDialog1();
            SynchroDataUtil.getInstance().myReadNovelList(lastId);
        }
    }

    private void deleteNovel(List<String> del) {
        SynchroDataUtil.getInstance().deleteReaderNovel(del);
    }


    public void onEventMainThread(NovelEventBus httpEvent) {
        // Flag 0 shows the event's message and ends any progress dialog and refresh. Flag 1
        // carries a list, which is sorted into the reader or entry grid by the event's id.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                dismissDialog1();
                mPtoScrollView.onRefreshComplete();
                isRefresh = false;
                break;
            case 1:
                // A result whose id equals the current lastId is taken as a reader-shelf page; any
                // other non-null id is taken as the entry list.
                if (lastId.equals(httpEvent.getId())) {
                    mReaderList = httpEvent.getList();
                    // A page counts as the end when it is empty or every item in it is already
                    // held. For example, if the list ends at id "57" and the request from "57"
                    // returns only items already present, nothing is appended and lastId stays
                    // "57".
                    if (AndroidUtils.isEmptyCollection(mReaderList) || mReaderAllList.containsAll(mReaderList)) {
                        mReaderEmpty = true;
                        mReaderTitleLin.setVisibility(mReaderAllList.isEmpty() ? View.GONE : View.VISIBLE);
                        setEmptyViewForMine();
                    } else {
                        mReaderTitleLin.setVisibility(View.VISIBLE);
                        mReaderAllList.addAll(mReaderList);
                        // Moves the cursor to the id of the newest item, so the next pull asks for
                        // the page after it.
                        lastId = mReaderAllList.get(mReaderAllList.size() - 1).getId();
                    }
                    if (mReaderAdapter == null) {
                        mReaderAdapter = new NovelAdapter(getActivity(), mReaderAllList);
                        mReaderGridView.setAdapter(mReaderAdapter);
                    } else {
                        // The adapter is given the same accumulated list again, so this call only
                        // matters if it had been given a different one.
                        mReaderAdapter.setAllReadList(mReaderAllList);
                        mReaderAdapter.notifyDataSetChanged();
                    }
                } else if (httpEvent.getId() != null) {
                    mEntryList = httpEvent.getList();
                    if (!AndroidUtils.isEmptyCollection(mEntryList)) {
                        mEntryTitleLin.setVisibility(View.VISIBLE);
                    } else {
                        mEntryTitleLin.setVisibility(View.GONE);
                        if (!userId.equals(app.getmUserEntity().getId() + "")) {
                            setEmptyViewForOther();
                        } else {
                            mEntryEmpty = true;
                            setEmptyViewForMine();
                        }
                    }
                    if (mEntryAdapter == null) {
                        mEntryAdapter = new NovelAdapter(getActivity(), mEntryList);
                        mEntryGridView.setAdapter(mEntryAdapter);
                    } else {
                        // A new entry list is not passed to the existing adapter, so this only
                        // redraws the list the adapter already holds.
                        mEntryAdapter.notifyDataSetChanged();
                    }
                }
                mPtoScrollView.onRefreshComplete();
                isRefresh = false;
                break;
        }
        // On the owner's shelf the dialog closes only once both grids have adapters, meaning both
        // requests have answered.
        if (mEntryAdapter != null && mReaderAdapter != null) {
            dismissDialog1();
        }
    }

    /**
     * 没有任何书籍,全部为空时才出现
     */
    private void setEmptyViewForMine() {
        // mEntryEmpty and mReaderEmpty are only ever set true, so once the entry list has come
        // back empty, an empty reader page with no novels collected also shows the empty view and
        // stops further pulls.
        if (mReaderEmpty && mEntryEmpty && AndroidUtils.isEmptyCollection(mReaderAllList)) {
            mEmptyTv.setText("你没有任何参赛小说");
            mEmptyNovel.setVisibility(View.VISIBLE);
            mPtoScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * 参赛记录为空
     */
    private void setEmptyViewForOther() {
        mEmptyNovel.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.VISIBLE);
        mEmptyTv.setText("Ta还没有任何参赛小说");
    }


    public void onEventMainThread(NovelDeleteEvent httpEvent) {
        // Flag 1 means the delete went through. Paging restarts from "0" so the grid is rebuilt
        // from the server's current list instead of removing items locally.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                mReaderAllList.clear();
                lastId = "0";
                initMyBookShelf(lastId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                getFragmentManager().popBackStack();
                break;
            case R.id.ibtn_bookshelf_join:
                // Puts the contest site address on the clipboard and then shows a dialog
                // explaining how to take part.
                ClipboardManager cmb = (ClipboardManager) actvity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("http://www.novelcontest.example");
                new AlertDialog.Builder(actvity, R.style.returndialog).setTitle("参赛方式").setMessage("1、登陆“毒药app”网页端www.novelcontest.example  参加小说比赛，上传作品。\n2、作品投稿至邮箱 contest@novelcontest.example")
                        .setPositiveButton("好的", null).create().show();
                break;
            case R.id._right1:
                // The button's own label holds the mode: "管理" means manage mode is off, so the
                // click turns it on and opens the popup. Any other label turns it off and closes
                // the popup.
                if (mEdit.getText().toString().equals("管理")) {
                    setRightState("取消", true);
                    showPopUpWindow();
                } else {
                    setRightState("管理", false);
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.tv_noviel_allselect:
                selectAllNovel();
                break;
            case R.id.tv_noviel_delete:
                if (!deleteIdList.isEmpty()) {
                    // A copy is sent so that clearing deleteIdList right after cannot change the
                    // list handed to the request.
                    deleteNovel(new ArrayList<String>(deleteIdList));
                    deleteIdList.clear();
                    changeCheckBoxState();
                }
                break;
        }
    }

    class NovelAdapter extends BaseAdapter {
        private ArrayList<XSInfo> list;
        private Context context;

        public NovelAdapter(Context context, ArrayList<XSInfo> list) {
            this.context = context;
            this.list = list;
        }

        public void setAllReadList(ArrayList<XSInfo> allReadList) {
            this.list = allReadList;
        }

        @Override
        public int getCount() {
            // A null list, as an entry result with no data may be, gives zero cells instead of an
            // exception.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public ArrayList<XSInfo> getDataList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final XSInfo myNoInfo = list.get(position);
            // Three columns share the width less 20 pixels, and each cell is a third of the screen
            // height. On a 1080×1920 screen that gives 353×640 pixels.
            int wh1 = (wh - 20) / 3;
            int hi1 = hi / 3;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(wh1, hi1);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_novelshelf_layout, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.paishuidi_item_image);
                holder.name = (TextView) convertView.findViewById(R.id.paishudi_gridview_item_imagetext);
                holder.pager = (TextView) convertView.findViewById(R.id.paishudi_griditem_count);
                holder.cb = (CheckBox) convertView.findViewById(R.id.photo_select);
                // Size is applied only when a cell is first inflated; recycled cells keep the
                // params they already have.
                convertView.setLayoutParams(param);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(myNoInfo.getUrl(), holder.img, ImageOptions.getInstance().getMatchOption());
            holder.name.setText(myNoInfo.getTitle());
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView name;
            TextView pager;
            CheckBox cb;
        }
    }


    /**
     * Only rows between the first and last visible positions have child views, and a child's index
     * is its position minus the first visible one. With the first visible at 3, position 5 is
     * child 2. Any ticked ids are dropped whenever the mode changes.
     */
    private void showCheckBox(boolean showCheckBox) {
        deleteIdList.clear();
        int l = mReaderAllList != null ? mReaderAllList.size() : 0;
        for (int i = 0; i < l; i++) {
            if (i < mReaderGridView.getFirstVisiblePosition() || i > mReaderGridView.getLastVisiblePosition()) {
                continue;
            }
            if (showCheckBox) {
                CheckBox cb = (CheckBox) mReaderGridView.getChildAt(i - mReaderGridView.getFirstVisiblePosition()).findViewById(R.id.photo_select);
                cb.setVisibility(View.VISIBLE);
                cb.setFocusable(false);
            } else {
                CheckBox cb = (CheckBox) mReaderGridView.getChildAt(i - mReaderGridView.getFirstVisiblePosition()).findViewById(R.id.photo_select);
                cb.setVisibility(View.GONE);
                cb.setChecked(false);
            }
        }
    }

    /**
     * 显示操作PopupWindow
     */
    private void showPopUpWindow() {
        mPop = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_delete, null);
        // The popup is set to focusable here, and then setFocusable(false) turns that off so the
        // grid underneath still takes taps while the popup is showing.
        mPopupWindow = new PopupWindow(mPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.findViewById(R.id.tv_noviel_allselect).setOnClickListener(this);
        mPop.findViewById(R.id.tv_noviel_delete).setOnClickListener(this);
        mPopupWindow.setContentView(mPop);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style2);
        // Anchored to the hosting activity's totalfragment view and pinned to the bottom of the
        // screen.
        mPopupWindow.showAtLocation((View) actvity.findViewById(R.id.totalfragment), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps the label, checkbox visibility and edit flag in step. onClick and onItemClick read
     * them to tell which mode is active.
     */
    private void setRightState(String str, boolean visiable) {
        mEdit.setText(str);
        showCheckBox(visiable);
        edit = visiable;
    }

    /**
     * Every loaded novel's id is added, but only the checkboxes of visible rows are ticked,
     * because only those rows have views.
     */
    private void selectAllNovel() {
        deleteIdList.clear();
        int l = mReaderAllList != null ? mReaderAllList.size() : 0;
        for (int i = 0; i < l; i++) {
            if (i >= mReaderGridView.getFirstVisiblePosition() && i <= mReaderGridView.getLastVisiblePosition()) {
                CheckBox cb = (CheckBox) mReaderGridView.getChildAt(i - mReaderGridView.getFirstVisiblePosition()).findViewById(R.id.photo_select);
                cb.setChecked(true);
            }
            deleteIdList.add(mReaderAllList.get(i).getId());
        }
    }


    /**
     * Unticks the visible checkboxes after a delete request, while manage mode stays on.
     */
    private void changeCheckBoxState() {
        int l = mReaderAllList != null ? mReaderAllList.size() : 0;
        for (int i = 0; i < l; i++) {
            if (i < mReaderGridView.getFirstVisiblePosition() || i > mReaderGridView.getLastVisiblePosition()) {
                continue;
            }
            CheckBox cb = (CheckBox) mReaderGridView.getChildAt(i - mReaderGridView.getFirstVisiblePosition()).findViewById(R.id.photo_select);
            cb.setChecked(false);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In manage mode a tap on the reader grid toggles that row's checkbox and keeps
        // deleteIdList matching it. The entry grid still opens details, even in manage mode.
        if (edit && (NoScrollGridView) parent == mReaderGridView) {
            CheckBox cb = (CheckBox) parent.getChildAt(position - parent.getFirstVisiblePosition()).findViewById(R.id.photo_select);
            if (cb.isChecked()) {
                cb.setChecked(false);
                deleteIdList.remove(mReaderAllList.get(position).getId());
            } else {
                cb.setChecked(true);
                deleteIdList.add(mReaderAllList.get(position).getId());
            }
        } else {
            XSInfo mXsInfo = (XSInfo) parent.getItemAtPosition(position);
            if ((NoScrollGridView) parent == mReaderGridView) {//章节目录
                ArrayList<ResourceInfo> zhjieList = mXsInfo.getChapterList();
                if (AndroidUtils.isEmptyCollection(zhjieList)) {
                    T.showShort("该小说暂无内容！" + position);
                } else {
                    // Opens at the chapter id saved in preferences under the md5 of "txs" plus the
                    // novel id, or at the first chapter's id if none is saved. The title sent is
                    // always the first chapter's title, even when a saved chapter is opened.
                    String zhjieId = FileUtil.getPreferencesData(AndroidUtils.md5("txs" + mXsInfo.getId()));
                    if (TextUtils.isEmpty(zhjieId)) {
                        zhjieId = zhjieList.get(0).getRid() + "";
                    }
                    String zhjieTitle = zhjieList.get(0).getTitle();
                    Intent intent = new Intent(actvity, XSContentActivity.class);
                    intent.putExtra("zhjie_id", zhjieId);
                    intent.putExtra("xs_id", mXsInfo.getId());
                    intent.putExtra("zhjie_title", zhjieTitle);
                    intent.putExtra("zhjie_list", zhjieList);
                    actvity.startActivity(intent);
                }
            } else {//小说详情
                Intent intent = new Intent(actvity, XSDetailsActivity.class);
                intent.putExtra("xs_id", mXsInfo.getId());
                startActivity(intent);
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Paging is blocked in manage mode, because new rows would arrive without checkboxes and
        // select-all would not cover them.
        if (edit) {
            mPtoScrollView.onRefreshComplete();
            T.showShort("请退出管理状态,再查看更多小说");
        } else {
            if (!isRefresh) {
                initMyBookShelf(lastId);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closing a still-showing popup here stops its window from outliving the fragment.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
