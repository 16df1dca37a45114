/*
 * Shows one user's profile and photo album inside a scrolling tab page, and lets the page switch
 * into an edit mode where the text fields, birthday, relationship status and album can be changed
 * and saved. onCreate registers with EventBus and reads the InfoEntity argument, then onCreateView
 * builds the views, asks SynchroDataUtil for the album and fills the fields. Network results come
 * back through the onEventMainThread overloads: album loads fill the grid, add and delete results
 * trigger a reload, and save results update the application's current user. New photos flow from
 * an action sheet to UploadUtil, then onUploadSuccess posts the returned URLs to the album.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.MyDataActivity;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.adapter.JvzhaoAdapter;
import com.jaltelio.poison.entity.ImageUrl;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.UserImage;
import com.jaltelio.poison.eventbus.AddAlbumEvent;
import com.jaltelio.poison.eventbus.DeletePhotoEvent;
import com.jaltelio.poison.eventbus.RegeditEvent;
import com.jaltelio.poison.eventbus.ViewAlbumEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.morephoto.ImageChooseActivity;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.TimeUtils;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.AffectivePopupWindow;
import com.jaltelio.poison.view.DDEditText;
import com.jaltelio.poison.widget.my.NotifyingScrollView;
import com.jaltelio.poison.widget.my.ScrollTabHolderFragment;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.jaltelio.poison.widget1.ios.wheelview.JudgeDate;
import com.jaltelio.poison.widget1.ios.wheelview.ScreenInfo;
import com.jaltelio.poison.widget1.ios.wheelview.WheelMain;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, grid-item and upload listener. Create it through newInstance, because
 * initArguemnts expects the "InfoEntity" argument.
 */
public class AboutMeFragment12 extends ScrollTabHolderFragment implements View.OnClickListener, AdapterView.OnItemClickListener, UploadUtil.OnUploadeSuccess {

    /**
     * The DDEditText fields are switched between editable and read-only by setEditable. The age,
     * constellation and maritalstatus TextViews change only through the picker dialogs.
     */
    private DDEditText name, signature, job, explain, familiar;
    private TextView maritalstatus, age, constellation, topText,identTextV;
    private InfoEntity infoEntity;
    private UserEntity userEntity;
    /**
     * The album from the last successful load, or null before one arrives. Its id and URL list are
     * used when deleting a photo and when posting uploaded photos.
     */
    public UserImage image;
    private JvzhaoAdapter showAdapter;
    private GridView userPhotoGridView;
    private NotifyingScrollView mScrollView;

    private String userId;

    /**
     * Decides what a grid tap does (open the viewer or edit the album) and whether the add tile is
     * shown.
     */
    public boolean isEditable;
    /**
     * True when this profile's user id equals the application's current user id. Both ids are
     * compared as strings.
     */
    private boolean isMe;

    private WheelMain wheelMain;
    // 时间格式化对象
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    // 选中时间
    private String birthday = "";

    /**
     * Forwarded with every scroll event so the tab holder knows which tab scrolled.
     */
    private int mPosition;

    /**
     * Holds every album URL, including those past the eight shown in the grid, so the full-screen
     * viewer can page through all of them.
     */
    private List<String> listPhotos;

    /**
     * Stores the entity under the same "InfoEntity" key that initArguemnts reads back.
     */
    public static AboutMeFragment12 newInstance(InfoEntity i) {
        AboutMeFragment12 f = new AboutMeFragment12();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InfoEntity", i);
        f.setArguments(bundle);
        return f;
    }

    private static final int NO_SCROLL_X = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy lets the onEventMainThread handlers
        // receive the results of the requests sent from onCreateView.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        initArguemnts();
    }

    private void initArguemnts() {
        Bundle bundle = getArguments();
        // Without arguments, infoEntity and userEntity stay null, and the later album request and
        // field filling would dereference them.
        if (null != bundle) {
            infoEntity = (InfoEntity) bundle.getSerializable("InfoEntity");
            userEntity = infoEntity.getUserEntity();
            userId = userEntity.getId() + "";
            // app is an inherited field. Its user is the one logged in, and is compared against
            // the profile shown.
            UserEntity ue = app.getmUserEntity();
            isMe = (ue.getId() + "").equals(userId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about_me12, null);
        initView();
        setListener();
        // initView must run first because setListener and the album handler use the grid, adapter
        // and scroll view it creates. The album request is asynchronous, and its result arrives as
        // a ViewAlbumEvent.
        initAlbumData();
        initUserData();
        return view;
    }

    private void initView() {
        name = (DDEditText) findViewById(R.id.inf_name_edit);
        age = (TextView) findViewById(R.id.inf_age_edit);
        constellation = (TextView) findViewById(R.id.inf_constellation_edit);
        maritalstatus = (TextView) findViewById(R.id.inf_maritalstatus_edit);
        familiar = (DDEditText) findViewById(R.id.inf_familiar_edit);
        signature = (DDEditText) findViewById(R.id.inf_signature_edit);
        job = (DDEditText) findViewById(R.id.inf_job_edit);
        explain = (DDEditText) findViewById(R.id.inf_explain_edit);
        userPhotoGridView = (GridView) findViewById(R.id.user_photo_list);
        topText = (TextView) findViewById(R.id.inf_top_text);
        identTextV = (TextView) findViewById(R.id.duyao_ind_text);
        // Each thumbnail is a square a quarter of MyApplication.mWidth wide; for example, a width
        // of 1080 gives 270 by 270.
        int w = (int) (MyApplication.mWidth / 4.0f);
        // The adapter starts empty and is filled when the album event arrives.
        showAdapter = new JvzhaoAdapter(getActivity(), new ArrayList<String>(), w, w);
        userPhotoGridView.setAdapter(showAdapter);
        mScrollView = (NotifyingScrollView) view.findViewById(R.id.scrollview);

    }

    private void setListener() {
        findViewById(R.id.wode_shujia).setOnClickListener(this);// 我的书架
        findViewById(R.id.wode_yingku).setOnClickListener(this);// 我的影库
        findViewById(R.id.my_equde).setOnClickListener(this);// 我的二维码名片

        userPhotoGridView.setOnItemClickListener(this);

        // Passes each scroll to the tab holder so it can move the shared header. adjustScroll
        // handles the opposite direction.
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, mPosition);
                }
            }
        });

    }

    private void initAlbumData() {
        SynchroDataUtil.getInstance().view_album(userEntity.getId() + "");
    }

    /**
     * Flag 1 rebuilds the grid from the album, flag 0 shows a toast, and any other flag is
     * ignored.
     */
    public void onEventMainThread(ViewAlbumEvent httpEvent) {
        switch (httpEvent.getFlag()) {
        case 1:
            image = httpEvent.getmUserImage();
            userPhotoGridView.setVisibility(View.VISIBLE);
            listPhotos = new ArrayList<String>();
            List<String> showListPhotos = new ArrayList<String>();
            int i = 0;
            // A null album or a null URL list is treated as an empty album.
            List<ImageUrl> urls = (image == null || image.getUrlList() == null) ? new ArrayList<ImageUrl>() : image.getUrlList();
            for (ImageUrl ui : urls) {
                // The pre-increment lets URLs 1 through 8 into the grid while every URL goes into
                // listPhotos. With 11 photos, the grid shows 8, listPhotos holds 11, and no add
                // tile is appended.
                if (++i <= 8) {
                    showListPhotos.add(ui.getUrl());
                }
                listPhotos.add(ui.getUrl());
            }
            showAdapter.setList(showListPhotos);
            // The add tile is appended only while editing and only when fewer than eight photos
            // are shown; 5 photos give 6 cells.
            if (showListPhotos.size() < 8 && isEditable) {
                showAdapter.addAddBtn();
            }
            topText.setVisibility(View.INVISIBLE);
            // The top text appears when there is no album or URL list, or when the album is empty
            // outside edit mode. An empty album in edit mode shows only the add tile.
            if (image == null || image.getUrlList() == null || (image.getUrlList().isEmpty() && !isEditable)) {
                topText.setVisibility(View.VISIBLE);
            }
            break;
        case 0:
            T.showShort("获取相册失败");
            break;
        }
    }

    private void initUserData() {
        name.setText(userEntity.getNickName());
        signature.setText(userEntity.getSign());
        String ind = userEntity.getIdentification();
        if(!TextUtils.isEmpty(ind)){
        	findViewById(R.id.duyao_ind).setVisibility(View.VISIBLE);
        	identTextV.setText(ind);
        }
        // The age arithmetic below needs birthday to start with a four-digit year. A null or
        // shorter value throws.
        birthday = infoEntity.getBirthday();
        job.setText(infoEntity.getProfession());
        explain.setText(userEntity.getIntroduction());
        // Age is the current year minus the birth year, ignoring month and day, so a person whose
        // birthday has not yet come this year is counted one year older.
        int age_ = Integer.parseInt(sdf.format(new Date())) - Integer.parseInt(
                birthday.substring(0, 4));
        age.setText(age_ + " 岁");
        constellation.setText(TimeUtils.getConstellation(infoEntity.getBirthday()));
        maritalstatus.setText(infoEntity.getAffective());
        familiar.setText(infoEntity.getResidence());
    }

    /**
     * Copies the edited views into userEntity, fills the values this page does not edit from the
     * application's current user, serializes the result to JSON and sends it. The reply arrives as
     * a RegeditEvent.
     */
    public void saveUserData(String userFace) {
        String ul;
        userEntity.setNickName(name.getText().toString());
        userEntity.setIntroduction(explain.getText().toString());
        userEntity.setSign(signature.getText().toString());
        userEntity.setAffective(maritalstatus.getText().toString());
        userEntity.setResidence(familiar.getText().toString());
        userEntity.setProfession(job.getText().toString());
        // If no birthday was loaded or picked, the application's current user's birthday is sent
        // instead.
        if (!TextUtils.isEmpty(birthday)) {
            userEntity.setBirthday(birthday);
        } else {
            userEntity.setBirthday(MyApplication.getInstance().getmUserEntity().getBirthday());
        }
        if (!TextUtils.isEmpty(userFace)) {
            userEntity.setFace_url(userFace);
        } else {
            userEntity.setFace_url(MyApplication.getInstance().getmUserEntity().getFace_url());
        }
        // Sex and tags are always taken from the application's current user, because this page has
        // no controls for them.
        userEntity.setSex(MyApplication.getInstance().getmUserEntity().getSex());
        userEntity.setUserTagsInfos(MyApplication.getInstance().getmUserEntity().getUserTagsInfos());
        ul = ToJsonUtils.getParams("", ToJsonUtils.getUserParams(userEntity));
        L.i("AboutMe- 修改资料参数：" + ul);
        SynchroDataUtil.getInstance().updataUserInfo(ul, EventBus.getDefault());
    }

    @Override
    public void onClick(View v) {
        // Only the QR-card branch uses this transaction variable; the list branches build their
        // own inline.
        FragmentTransaction fragmentTransaction = null;
        switch (v.getId()) {
        // These two cases are reachable only after setEditable(true) attaches the listeners to age
        // and maritalstatus.
        case R.id.inf_age_edit:
            showSelectDialog();
            break;
        case R.id.inf_maritalstatus_edit:
            showSelectExplain();
            break;
        case R.id.wode_yingku:
            // Each list is added over totalfragment after the current fragments are hidden, and is
            // pushed to the back stack so that Back returns here.
            ListAllFragment movieListFragment = ListAllFragment.newInstance(userEntity.getId(), 1);
            FragmentUtils.hideFragment(getActivity().getSupportFragmentManager())
                    .add(R.id.totalfragment, movieListFragment).show(movieListFragment).addToBackStack(null).commit();
            break;
        case R.id.wode_shujia:
            ListAllFragment bookListFragment = ListAllFragment.newInstance(userEntity.getId(), 0);
            FragmentUtils.hideFragment(getActivity().getSupportFragmentManager())
                    .add(R.id.totalfragment, bookListFragment).show(bookListFragment).addToBackStack(null).commit();
            break;
        case R.id.my_equde:
            ErWeiMaFragment fragment = ErWeiMaFragment.newInstace(userEntity);
            fragmentTransaction = FragmentUtils.hideFragment(getActivity().getSupportFragmentManager());
            // The four animations are the enter, exit, pop-enter and pop-exit animations, in that
            // order.
            fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in,
                    R.anim.slide_right_out);
            fragmentTransaction.add(R.id.totalfragment, fragment).show(fragment)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            break;
        }

    }

    // 情感选择
    private void showSelectExplain() {
        AffectivePopupWindow popupWindow = new AffectivePopupWindow(getActivity(), new AffectivePopupWindow.OnClickListener() {

            @Override
            public void onSelectListener(String selected) {
                // The choice is only displayed here. saveUserData reads it back from the TextView
                // when saving.
                maritalstatus.setText(selected);
            }
        });
        // Anchored to the activity's content root at the bottom edge.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    // 时间选择
    private void showSelectDialog() {
        View timepickerview = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();

        Calendar calendar = Calendar.getInstance();
        // The picker starts at the stored birthday when it parses as yyyy-MM-dd, and at today
        // otherwise.
        if (JudgeDate.isDate(birthday, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and it is passed to initDateTimePicker unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        new AlertDialog.Builder(getActivity(), R.style.returndialog).setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming overwrites birthday, which saveUserData later sends.
                        birthday = wheelMain.getTime();
                        // If the picked string cannot be turned into a constellation, the
                        // exception is caught and the previous text stays.
                        try {
                            constellation.setText(TimeUtils.getConstellation(birthday));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Recomputes the age with the same year-only arithmetic as initUserData.
                        int ageValue = Integer.parseInt(
                                sdf.format(new Date())) - Integer.parseInt(birthday.substring(0, 4));
                        age.setText(ageValue + "");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // In view mode, all album URLs are handed to the viewer through the application object,
        // starting at the tapped index. Before the first album load listPhotos is null, and taps
        // do nothing.
        if (!isEditable) {
            if (listPhotos != null) {
                MovieInfo info = new MovieInfo();
                info.setPhotos(new ArrayList<String>(listPhotos));
                MyApplication.getInstance().setMovieInfoDetails(info);

                Intent intent = new Intent(getActivity(), PublicViewPagerActivity.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        } else {
            Object obj = parent.getItemAtPosition(position);
            // The add tile is recognized by the adapter item equal to the string "addAddBtn"; any
            // other item offers deletion.
            if("addAddBtn".equals(obj)) {
                showDialog();
            }else {
                new ActionSheetDialog(actvity).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle("删除照片").addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(final int which) {
                        // The grid lists the album URLs in the same order as image's URL list, so
                        // the tapped position also indexes that list. The result arrives as a
                        // DeletePhotoEvent.
                        SynchroDataUtil.getInstance().deletePaoto(image.getId(), image.getUrlList().get(position).getId());
                    }
                }).show();
            }
        }
    }

    /**
     * Reloads the album after any delete result, but only on the user's own profile.
     */
    public void onEventMainThread(DeletePhotoEvent httpEvent) {
        if (isMe) {
            SynchroDataUtil.getInstance().view_album(userId + "");
        }
    }

    /**
     * Toggles every editable field and the picker listeners together, so the read and edit modes
     * stay consistent.
     */
    public void setEditable(boolean b) {
        isEditable = b;
        name.setEditable(b);
        familiar.setEditable(b);
        signature.setEditable(b);
        job.setEditable(b);
        explain.setEditable(b);
        if (b) {
            age.setOnClickListener(this);
            maritalstatus.setOnClickListener(this);
            // Hides the empty-album text in edit mode, where the add tile takes its place.
            topText.setVisibility(View.INVISIBLE);
            // The add tile is added only when the adapter holds fewer than eight items.
            if (showAdapter.getCount() < 8) {
                showAdapter.addAddBtn();
            }
        } else {
            age.setOnClickListener(null);
            maritalstatus.setOnClickListener(null);
            showAdapter.removeAddBtn();
        }
    }

    /**
     * Casts the host to MyDataActivity, so any other host activity throws here. Flag 2 stores
     * userEntity as the application's user and refreshes the header. Flag -2 shows the message
     * and, on the user's own profile, sends the activity a click.
     */
    public void onEventMainThread(RegeditEvent httpEvent) {
        MyDataActivity df = (MyDataActivity) actvity;
        switch (httpEvent.getFlag()) {
        case 2:
            T.showShort("修改成功");
            app.setmUserEntity(userEntity);
            df.updHeader(userEntity);
            break;
        case -2:
            T.showShort(httpEvent.getMsg());
            if (df != null && isMe) {
                // A bare View carrying the _right1 id lets the activity's onClick switch dispatch
                // as though that control were tapped.
                View v = new View(actvity);
                v.setId(R.id._right1);
                df.onClick(v);
            }
            break;
        }
    }

    /**
     * Flag 1 reloads the album so the new photos appear, flag 0 shows a toast, and other flags are
     * ignored.
     */
    public void onEventMainThread(AddAlbumEvent httpEvent){
        switch (httpEvent.getFlag()){
            case 1:
                SynchroDataUtil.getInstance().view_album(userId + "");
                T.showShort("相册添加成功");
                break;
            case 0:
                T.showShort("相册添加失败");
                break;
        }
    }

    /**
     * 批量上传相册照片
     *
     * @param list 本地图片路径
     */
    @SuppressWarnings("rawtypes")
    private void uploadAlume(List<String> list) {
        // The local paths go under "images", the same key onUploadSuccess reads the uploaded URLs
        // from.
        Map params = new HashMap<String, List<String>>();
        params.put("images", list);

        try {
            // This fragment receives the upload callbacks. The "user" argument is passed through
            // unchanged.
            UploadUtil upload = new UploadUtil(this, "user");
            upload.updateFileList(params);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort("相册添加失败");
        }
    }

    @Override
    public void onUploadSuccess(Map<String, Object> urls) {
        // Unchecked cast: the "images" entry is expected to hold the uploaded URLs as strings.
        List<String> urlList = (List<String>) urls.get("images");
        saveMyPhotoList(urlList);
    }

    /**
     * Left empty, so a failed upload shows no message.
     */
    @Override
    public void onUploadFail() {
    }

    private void saveMyPhotoList(List<String> urlList) {
        // The album id is needed to post the photos, and it exists only after a successful album
        // load.
        if (image == null) {
            T.showShort("相册添加失败");
            return;
        }
        // The result arrives as an AddAlbumEvent.
        SynchroDataUtil.getInstance().setMyPhotoList(image.getId(), urlList);
    }

    /**
     * Set when the camera item is chosen and read when flag 18 comes back through the data
     * callback. It is empty until then.
     */
    private String takePhotoPath = "";

    // 相片选择
    private void showDialog() {
        // The callback turns flag 18 into a one-item list holding the camera file path, and flag
        // 20 into the source paths of the chosen ImageItems. Both lists go to uploadAlume, and
        // other flags are ignored.
        new ActionSheetDialog(actvity).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle("选择照片")
                .setOnDataCallbackListener(new BaseActivity.DataCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void newData(int flag, Object data) {
                        switch (flag) {
                        case 18: // 拍照返回
                            List<String> selectedImagePaths = new ArrayList<String>();
                            selectedImagePaths.add(takePhotoPath);
                            uploadAlume(selectedImagePaths);
                            break;
                        case 20: // 相册选择返回
                            ArrayList<ImageItem> imgs = (ArrayList<ImageItem>) data;
                            List<String> selects = new ArrayList<String>();
                            for (ImageItem item : imgs) {
                                selects.add(item.sourcePath);
                            }
                            uploadAlume(selects);
                            break;
                        }
                    }
                }).addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(actvity, ImageChooseActivity.class);
                        intent.putExtra("curr_image_size", 0);
                        // Started from the activity, so the result reaches the activity's
                        // onActivityResult rather than this fragment's.
                        actvity.startActivityForResult(intent, 0);
                    }
                }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A millisecond timestamp gives each capture its own file, named
                        // pic_<millis>.jpg.
                        File file = new File(FileUtil.getCamoraFile(), "pic_" + System.currentTimeMillis() + ".jpg");
                        takePhotoPath = file.getAbsolutePath();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image to that file, whose
                        // path takePhotoPath keeps.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        getActivity().startActivityForResult(intent, 2);
                    }
                }).show();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        if (mScrollView != null) {
            // Scrolls the content to headerTranslationY minus scrollHeight so it stays aligned
            // with the shared header after a tab switch.
            mScrollView.scrollTo(0, headerTranslationY - scrollHeight);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
