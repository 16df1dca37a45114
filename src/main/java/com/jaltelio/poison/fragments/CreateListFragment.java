/*
 * Lets the user create a new book list (type 0) or movie list (type 1). onCreate reads the type
 * argument and builds an empty entity for it, and onCreateView sets the title and hints for that
 * type. The save button copies the name and introduction into that entity and sends it through
 * SynchroDataUtil along with this fragment's own EventBus. The outcome comes back as a
 * CreateListEvent on that bus. On success the fragment pops itself off the back stack and calls
 * the ISaveListener given to newInstance.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.eventbus.CreateListEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.interfaces.ISaveListener;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CreateListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * 0 书单, 1 影单
     */
    private int type;

    /**
     * Holds the list name; its text is saved with any spaces it contains.
     */
    private EditText edit;

    /**
     * Holds the introduction, which is stored as the entity's reason.
     */
    private EditText jieShaoEdit;

    /**
     * Only the entity that matches type is built in initNullList; the other stays null, and
     * onClick reads only the matching one.
     */
    private BookListInfo mBookListInfo;

    private MovieListInfo mMovieListInfo;

    /**
     * This fragment's own bus, so the CreateListEvent results posted on it reach this fragment's
     * onEventMainThread.
     */
    private EventBus eventBus;

    /**
     * 保存类别的监听回调
     */
    private ISaveListener mSaveListener;


    /**
     * The listener is kept only in a field, not in the arguments, so a fragment the system
     * rebuilds has a null listener; the null check in onEventMainThread covers that case.
     */
    public static CreateListFragment newInstance(ISaveListener saveListener, int type) {

        CreateListFragment fragment = new CreateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.setISaveListener(saveListener);
        return fragment;
    }

    private void setISaveListener(ISaveListener saveListener) {
        mSaveListener = saveListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any save can post a result; onDestroy unregisters it.
        eventBus = new EventBus();
        eventBus.register(this);
        initArguments();
        // Must run after initArguments, because it switches on type.
        initNullList();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // With no arguments, type keeps its default of 0 and the fragment acts as a book list
        // form.
        if (bundle != null){
            type = bundle.getInt("type");

        }
    }

    private void initNullList() {
        switch (type) {
            case 0:
                mBookListInfo = new BookListInfo();
                // The new entity starts with id 0, empty strings and an empty tag list rather than
                // nulls.
                mBookListInfo.setId(0L);
                mBookListInfo.setName("");
                mBookListInfo.setReason("");
                mBookListInfo.setTags(new ArrayList<String>());
                mBookListInfo.setFristBookPicUrl("");
                break;
            case 1:
                mMovieListInfo = new MovieListInfo();
                mMovieListInfo.setId(0L);
                mMovieListInfo.setName("");
                mMovieListInfo.setReason("");
                mMovieListInfo.setTags(new ArrayList<String>());
                mMovieListInfo.setFirstMoviePic("");
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_create_list, container, false);
        initView();
        initViewData();
        return view;
    }

    private void initView() {
        edit = (EditText) view.findViewById(R.id.moviecreate_name_edit);
        jieShaoEdit = (EditText) view.findViewById(R.id.movie_list_jieshao);
        findViewById(R.id._back).setOnClickListener(this);
        setRight1("保存", this);
    }

    private void initViewData() {
        switch (type) {
            case 0:
                setTitle("创建书单");
                edit.setHint("书单名称");
                jieShaoEdit.setHint("输入书单介绍");
                break;
            case 1:
                setTitle("创建影单");
                edit.setHint("影单名称");
                jieShaoEdit.setHint("输入影单介绍");
                break;
        

            default:
                break;
        }
    }

    public void onEventMainThread(CreateListEvent httpEvent) {
        // Flag 0 shows the message carried by the event. Flag 1 is a successful save. Any other
        // flag is ignored.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;

            case 1:
                T.showShort("保存成功");
                // The fragment leaves the back stack first and the caller is notified afterwards.
                getFragmentManager().popBackStack();
                if (mSaveListener != null) {
                    mSaveListener.onSuccessListener();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                // The keyboard is hidden using the clicked view's window token before the fragment
                // is popped.
                app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
                getFragmentManager().popBackStack();
                break;
            case R.id._right1:
                String name = edit.getText().toString();
                // Only plain spaces are stripped for this test. For example, "   " becomes "" and
                // is rejected, while "a b" passes and is saved as "a b".
                String nameTest = name.replaceAll(" ", "");
                if (!TextUtils.isEmpty(nameTest)){
                    app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
                    switch (type) {
                        case 0:
                            mBookListInfo.setName(name);
                            mBookListInfo.setReason(jieShaoEdit.getText().toString());
                            ZhugeSDK.getInstance().track(getApplicationContext(), "创建书单");
                            SynchroDataUtil.getInstance().createBookList(mBookListInfo, eventBus);
                            break;
                        case 1:
                            mMovieListInfo.setName(name);
                            mMovieListInfo.setReason(jieShaoEdit.getText().toString());
                            ZhugeSDK.getInstance().track(getApplicationContext(), "创建影单");
                            SynchroDataUtil.getInstance().createMovieList(mMovieListInfo, eventBus);
                            break;
                        
                    }
                }else{
                    T.showShort("请输入影单名称");
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusing the name field and then showing the keyboard lets the user type right away each
        // time the fragment resumes.
        edit.requestFocus();
        app.getInputMethodManager().showSoftInput(edit, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

}
