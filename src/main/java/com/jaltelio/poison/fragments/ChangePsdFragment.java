/*
 * Changes the login password. changePsd checks the old, new and repeated fields in order and, only
 * when all pass, calls SynchroDataUtil.changePsd with all three values. The outcome arrives as a
 * ChangePsdEvent. On flag 1, the new password carried by the event is stored in preferences under
 * "psd" and the fragment closes. Registration with the default EventBus lasts from onCreate until
 * onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.ChangePsdEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

public class ChangePsdFragment extends BaseFragment implements View.OnClickListener{
    private EditText oldPsd;
    private EditText newPsd;
    private EditText newPsd2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_psd, null);
        initView();
        setListener();
        return view;
    }

    /**
     * setTitle and findViewById come from BaseFragment and search the inflated view, so this must
     * run after view is assigned in onCreateView.
     */
    private void initView() {
        setTitle("修改密码");
        oldPsd = (EditText) findViewById(R.id.old_psd);
        newPsd = (EditText) findViewById(R.id.new_psd);
        newPsd2 = (EditText) findViewById(R.id.new_psd2);
    }
    private void setListener(){
        findViewById(R.id._back).setOnClickListener(this);
        findViewById(R.id.change_ok).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_ok://确定
                changePsd();
                break;
            case R.id._back:
                // Uses the clicked button's window token to hide the keyboard before popping this
                // fragment.
                app.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(),0); 
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
        
    }
    /**
     * The else-if chain reports only the first failure. For example, old "abc" with new "12345"
     * fails the length rule; new "123456" with repeat "123457" passes that rule but fails the
     * equality check. Only when no branch matches is the request sent.
     */
    private void changePsd(){
        String oldp = oldPsd.getText().toString();
        String newp = newPsd.getText().toString();
        String newp2 = newPsd2.getText().toString();
        if (TextUtils.isEmpty(oldp)) {
            T.showShort("原始密码不能为空");
        }else if(TextUtils.isEmpty(newp)){
            T.showShort("请输入新密码");
        }else if(newp.length()<6){
            T.showShort("新密码不能少于6位");
        }else if(!newp.equals(newp2)){
            T.showShort("两次密码不一致");
        }else {
            SynchroDataUtil.getInstance().changePsd(oldp, newp, newp2);
        }
        
    }
    public void onEventMainThread(ChangePsdEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            // Flag 0 shows the event's message, flag 1 is success, and any other flag is ignored.
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                T.showShort("密码修改成功");
                // Saves getNewPsd from the event rather than the field's text, so the stored value
                // is whatever the event carries.
                FileUtil.addPreferencesData("psd", httpEvent.getNewPsd());
                app.getInputMethodManager().hideSoftInputFromWindow(view
                        .getWindowToken(),0);
                // popBackStackImmediate pops synchronously, so the fragment is gone before this
                // handler returns.
                getFragmentManager().popBackStackImmediate();
                break;
            default:
                break;
        }
        
    }
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event can be delivered during the rest of
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
