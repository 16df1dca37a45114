/*
 * Edits an existing book list, movie list or topic, passed in through one of three newInstance
 * overloads. initArguments sets type to 0, 1 or 33 according to which argument key holds a value.
 * The views are filled from that entity, and each change is written back into it. The tag row
 * opens a TagsFragment whose callback replaces the tags. The cover row picks a photo, which
 * arrives in onActivityResult and is uploaded; the returned URL goes into the entity. The finish
 * button sends the entity to the server over a private EventBus. The result event updates the host
 * activity when it is a ReviewDetailActivity or TopicDetailActivity, then pops this fragment.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.eventbus.CreateListEvent;
import com.jaltelio.poison.eventbus.EditTopicEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditListFragment extends BaseFragment {



    private MovieListInfo mMovieListInfo;

    private BookListInfo mBookListInfo;
    /**
     * Set only when neither a book list nor a movie list was passed.
     */
    private TopicDetailEvent.TopicDetail mTopic;


    private ImageView coverImage;

    private RelativeLayout tagLayout;
    private RelativeLayout coverLayout;
    private EditText reasonEdit;
    private EditText nameEdit;



    /**
     * This fragment's own bus; save() hands it to SynchroDataUtil, and the CreateListEvent and
     * EditTopicEvent results come back through it.
     */
    private EventBus eventBus;
    private TextView tagText1, tagText2;

    /**
     * Argument keys, one per newInstance overload; the entity is passed as a Serializable.
     */
    public static final String M_L = "MovieListInfo";
    public static final String B_L = "BookListInfo";
    public static final String T_P = "TopicDetail";



    /**
     * 0 书单, 1 影单, 33 话题
     */
    private int type;
    private InputMethodManager mInputMethodManager;
    private LinearLayout layout;
    private View nameP;

    /**
     * Each overload stores one entity under its own key, so initArguments finds exactly one of
     * them.
     */
    public static EditListFragment newInstance(MovieListInfo movieListInfo) {
        EditListFragment fragment = new EditListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(M_L, movieListInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static EditListFragment newInstance(BookListInfo bookListInfo){
        EditListFragment fragment = new EditListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(B_L, bookListInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static EditListFragment newInstance(TopicDetailEvent.TopicDetail topic){
        EditListFragment fragment = new EditListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(T_P, topic);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = new EventBus();
        // Registered here and unregistered in onDestroy, so results still arrive while the view is
        // being rebuilt.
        eventBus.register(this);
        initArguments();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The checks run in a fixed order: book list first, then movie list, then topic. If no
            // key holds a value, type keeps its default of 0.
            mBookListInfo = (BookListInfo) bundle.getSerializable(B_L);
            if (mBookListInfo != null) {
                type = 0;
            }else {
                mMovieListInfo = (MovieListInfo)bundle.getSerializable(M_L);
                if (mMovieListInfo != null){
                    type = 1;
                }else {
                   mTopic = (TopicDetailEvent.TopicDetail) bundle.getSerializable(T_P);
                    if (mTopic != null){
                        type = 33;
                    }
                }

            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_list, container, false);
        initView();
        initViewData();

        return view;
    }

    private void initView() {
        // Cached here because the back button, the tag row and save() all use it to hide the
        // keyboard.
        mInputMethodManager = app.getInputMethodManager();
        coverLayout = (RelativeLayout) findViewById(R.id.movieedit_cover_image_layout);
        layout = (LinearLayout) findViewById(R.id.cont_layout);
        tagLayout = (RelativeLayout) findViewById(R.id.movieedit_tag_layout);
        tagText1 = (TextView) findViewById(R.id.movieedit_tag_text1);
        tagText2 = (TextView) findViewById(R.id.movieedit_tag_text2);
        coverImage = (ImageView) findViewById(R.id.movieedit_cover_image);
        reasonEdit = (EditText) findViewById(R.id.movieedit_name_edit);

        nameEdit = (EditText) findViewById(R.id.movieedit_editname_edit);
        nameP = findViewById(R.id.name_p);
        findViewById(R.id._back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getFragmentManager().popBackStack();
            }
        });
        // Must run after the views above are found, because initEnv removes some of them and
        // attaches listeners to others.
        initEnv();
    }

    private void initEnv() {
        switch (type) {
            case 0:
                // When the entity's isDefault is 0, the name field is disabled, so save() sends
                // back the name it was given.
                if (mBookListInfo != null && mBookListInfo.getIsDefault() == 0) {
                    nameEdit.setEnabled(false);
                }
                reasonEdit.setHint("填写书单介绍");
                setTagListener();
                setTitle("编辑书单信息");
                break;
            case 1:
                if (mMovieListInfo != null && mMovieListInfo.getIsDefault() == 0) {
                    nameEdit.setEnabled(false);
                }
                reasonEdit.setHint("填写影单介绍");
                setTagListener();
                setTitle("编辑影单信息");
                break;
            case 33:
                setTitle("编辑话题信息");
                // A topic's introduction is capped at 50 characters by the LengthFilter. The tag
                // and name rows are removed from the layout, so save() ignores the name field for
                // topics.
                reasonEdit.setHint("填写50子以内介绍");
                reasonEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                layout.removeView(tagLayout);
                layout.removeView(nameP);
                break;
            
        }



        setRight1("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();


            }
        });

        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Attached only for types 0 and 1, which is why the click switch handles only those two.
     */
    private void setTagListener() {
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                TagsFragment fragment = null;
                switch (type) {
                    case 0:
                        // TagsFragment receives the type as "0" or "1" and the current tags as one
                        // space-separated string. Its callback converts the string back into a
                        // list, and that list replaces the entity's tags and the two tag labels.
                        fragment = new TagsFragment(type + "", new TagsFragment.GetTagsCallBack() {
                            @Override
                            public void newTags(String tags) {
                                mBookListInfo.setTags(getListTags(tags));
                                initTag(getListTags(tags));
                            }
                        }, getStringTags(mBookListInfo.getTags()));
                        break;
                    case 1:
                        fragment = new TagsFragment(type + "", new TagsFragment.GetTagsCallBack() {
                            @Override
                            public void newTags(String tags) {
                                mMovieListInfo.setTags(getListTags(tags));
                                initTag(getListTags(tags));
                            }
                        }, getStringTags(mMovieListInfo.getTags()));
                        break;
                }

                // The TagsFragment is added into R.id.totalfragment with a back-stack entry, so
                // pressing back returns to this editor.
                FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, fragment).show(fragment).addToBackStack(null).commit();

            }
        });
    }

    /**
     * Book and movie lists are sent through the create calls with their existing ids, while topics
     * go through editTopic. The reply arrives as an event, and the matching onEventMainThread
     * handles it.
     */
    private void save() {
        String name = nameEdit.getText().toString();
        String reason = reasonEdit.getText().toString();
        switch (type) {
            case 0:
                mBookListInfo.setName(name);
                mBookListInfo.setReason(reason);
                SynchroDataUtil.getInstance().createBookList(mBookListInfo, eventBus);
                ZhugeSDK.getInstance().track(app.getApplicationContext(), "创建书单");
                break;
            case 1:
                mMovieListInfo.setName(name);
                mMovieListInfo.setReason(reason);
                SynchroDataUtil.getInstance().createMovieList(mMovieListInfo, eventBus);
                ZhugeSDK.getInstance().track(app.getApplicationContext(), "创建影单");
                break;
            
            case 33:
                mTopic.setDescription(reason);
                SynchroDataUtil.getInstance().editTopic(mTopic, eventBus);
                break;
        }

        // The keyboard is hidden right after the request is sent, before any result arrives.
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initViewData() {
        String pager = null;
        String name = null;
        String reason = null;
        List<String> tags = null;

        switch (type) {
            case 0:
                // The cover URL feeds the ImageView below. A topic supplies only a cover and a
                // description, so name and tags stay null for it.
                pager = mBookListInfo.getFristBookPicUrl();
                name = mBookListInfo.getName();
                reason = mBookListInfo.getReason();
                tags = mBookListInfo.getTags();
                break;
            case 1:
                pager = mMovieListInfo.getFirstMoviePic();
                name = mMovieListInfo.getName();
                reason = mMovieListInfo.getReason();
                tags = mMovieListInfo.getTags();
                break;
            
            case 33:
                pager = mTopic.getCover();
                reason = mTopic.getDescription();
                break;
        }

        ImageLoader.getInstance().displayImage(pager, coverImage);
        // A null name shows as empty text, and setSelection places the cursor at the end of the
        // current name.
        nameEdit.setText(name);
        nameEdit.setSelection(nameEdit.length());
        reasonEdit.setText(reason);
        initTag(tags);
    }

    /**
     * Shows at most the first two tags. For example, ["a"] shows "a" and hides the second label,
     * and [] hides both. A null list leaves both labels as they are, which is the topic case.
     */
    private void initTag(List<String> tags) {
        if (tags != null) {
            if (tags.size() > 0) {
                tagText1.setVisibility(View.VISIBLE);
                tagText1.setText(tags.get(0));
                if (tags.size() > 1) {
                    tagText2.setText(tags.get(1));
                    tagText2.setVisibility(View.VISIBLE);
                } else {
                    tagText2.setVisibility(View.INVISIBLE);
                }
            } else {
                tagText1.setVisibility(View.INVISIBLE);
                tagText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onEventMainThread(CreateListEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;

            case 1:
                // The host activity gets the edited entity only when it is a ReviewDetailActivity,
                // so it can show the new values after the pop.
                if (actvity instanceof ReviewDetailActivity) {
                    ReviewDetailActivity ra = (ReviewDetailActivity) actvity;
                    switch (type) {
                        case 0:
                            ra.setBookListInfo(mBookListInfo);
                            break;
                        case 1:
                            ra.setMovieListInfo(mMovieListInfo);
                            break;
                    }
                }
                T.showShort("保存成功");
                getFragmentManager().popBackStack();
                break;
        }
    }
    /**
     * Same as the list handler, but for topic edits; on success the edited topic is handed to a
     * TopicDetailActivity host.
     */
    public void onEventMainThread(EditTopicEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;

            case 1:
                if (actvity instanceof TopicDetailActivity) {
                    TopicDetailActivity ra = (TopicDetailActivity) actvity;
                    ra.setTopic(mTopic);
                }
                T.showShort("保存成功");
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Reverses getStringTags. For example, "a b " splits into ["a","b"] because split drops
     * trailing empty strings, while "a  b" gives ["a","","b"]. An empty or null string yields an
     * empty list.
     */
    private List<String> getListTags(String tags) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)) {
            String[] split = tags.split(" ");
            for (String anEthenticationCatalogList : split) {
                list.add(anEthenticationCatalogList);
            }
        }
        return list;
    }


    /**
     * Each tag is followed by a space, so ["a","b"] becomes "a b ". A null list becomes "".
     */
    private String getStringTags(List<String> list) {
        if (list != null) {
            StringBuffer sb = new StringBuffer();
            for (String tags : list) {
                sb.append(tags).append(" ");
            }
            return sb.toString();
        }
        return "";
    }


    private void uploadHeader(String path) throws Exception {
        L.i("图片上传 :  " + path);

        if (!TextUtils.isEmpty(path)) {
            // The single path is wrapped in a list under the key "images", and the success
            // callback reads the uploaded URL back from that same key.
            Map<String, Object> paths = new ArrayMap<>();
            List<String> list = new ArrayList<>();
            list.add(path);
            paths.put("images", list);
            UploadUtil mUploadUtil = new UploadUtil(new UploadUtil.OnUploadeSuccess() {
                @Override
                public void onUploadSuccess(Map<String, Object> urls) {
                    List<String> list = (List<String>) urls.get("images");

                    String imageUrl = list.get(0);
                    T.showShort("封面上传成功");

                    // The preview shows the local file rather than the uploaded URL. The entity
                    // receives the URL, which reaches the server only when save() runs.
                    ImageLoader.getInstance().displayImage("file://" + path, coverImage, ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
                    switch (type) {
                        case 0:
                            mBookListInfo.setFristBookPicUrl(imageUrl);
                            break;
                        case 1:
                            mMovieListInfo.setFirstMoviePic(imageUrl);
                            break;
                        case 33:
                            // For a topic, the introduction typed so far is also copied into the
                            // entity along with the new cover.
                            mTopic.setDescription(reasonEdit.getText().toString());
                            mTopic.setCover(imageUrl);
                    }


                }

                @Override
                public void onUploadFail() {
                    T.showShort("头像上传失败，请重试！");
                }
            }, "movieList");
            mUploadUtil.updateFileList(paths);
        }
    }

    private void showDialog() {
        // Both sheet items start a picker from the base class, and the chosen image path comes
        // back through onActivityResult.
        ActionSheetDialog dialog = new ActionSheetDialog(actvity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("选择封面");
        dialog.addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startSinglePhotoActivity();
                    }
                })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startTakePhotoActivity();
                            }
                        })
        
        
        .show();
    }


    @Override
    protected void onActivityResult(int type, Object data) {
        // Here type is the parameter, the request kind, and it shadows the field. Camera and album
        // results share the same upload path.
        switch (type) {
            // 相册选择 / 拍照 返回的图片路径
            case BaseActivity.SYSTEM_CAMERA:
            case BaseActivity.SYSTEM_ALBUM:
                try {
                    uploadHeader((String) data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
