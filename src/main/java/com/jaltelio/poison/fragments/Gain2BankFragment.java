/*
 * Collects a withdrawal to a bank card: payee name, card number, a bank chosen from a dialog, and
 * an amount in yuan. The confirm button checks the fields in order and, if they pass, opens a
 * popup with a password grid; its OK button is enabled once the password reaches full length, and
 * pressing it closes the popup and sends the request through SynchroDataUtil. The outcome comes
 * back as a TixianEvent on the main thread, between the EventBus registration in onCreate and the
 * unregistration in onDestroy. The header totals are read from the hosting activity when the view
 * is built.
 */
package com.jaltelio.poison.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.RewardMeActivity;
import com.jaltelio.poison.adapter.BankListAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.eventbus.TixianEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.PushMessageActivity;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

/**
 * 提现到银行卡
 */
public class Gain2BankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root layout; showPopupWindow measures its first two children to place the popup just below
     * them.
     */
    private LinearLayout view;
    private TextView titleText;
    private TextView todayShouruText;
    private TextView todayShouru;
    private TextView zhhYuEText;
    private TextView zhhYuE;
    private EditText pName;
    private EditText pNo;
    private TextView pBank;
    private EditText pJine;
    private BankListAdapter adapter;
    private RelativeLayout tixianLayout;
    private Button okBtn;
    private GridPasswordView passView;
    private PopupWindow tixianPopup;

    /**
     * Inflated fresh on each showPopupWindow call, so okBtn and passView always refer to the popup
     * currently on screen.
     */
    private void initPopLayout() {
        tixianLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_tixian, null);
        okBtn = (Button) tixianLayout.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        passView = (GridPasswordView) tixianLayout.findViewById(R.id.pass);
        tixianLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        passView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String password) {
                // Any edit that leaves the password shorter than Constant.PASS_LENGTH disables OK;
                // onMaxLength enables it again once the grid is full.
                if (password.length() < Constant.PASS_LENGTH) {
                    okBtn.setEnabled(false);
                }
            }

            @Override
            public void onMaxLength(String psw) {
                okBtn.setEnabled(true);
            }
        });
    }

    /**
     * Totals come from the host's amount map when the host is a RewardMeActivity or
     * PushMessageActivity; with any other host, or a null map, both fields keep the default text.
     */
    private void initText() {
        titleText.setText("提取到银行卡");
        todayShouruText.setText("总计已提(元)");
        zhhYuEText.setText("账户余额(元)");
        String waitAccTakeTotalText ="0.0 ";
        String accAmtText = "0.0 ";
        SeeAmountEvent.AmctMap amctMap = null;
        if (actvity instanceof RewardMeActivity) {
            RewardMeActivity ac = ((RewardMeActivity) actvity);
            amctMap = ac.getmAmctMap();
        } else if (actvity instanceof PushMessageActivity) {
            PushMessageActivity ac = ((PushMessageActivity) actvity);
            amctMap = ac.getmAmctMap();
        }
        if (amctMap != null) {
            waitAccTakeTotalText = amctMap.getWaitAccTakeTotal() + "";
            accAmtText = amctMap.getAccAmt() + "";
        }
        todayShouru.setText(waitAccTakeTotalText);
        zhhYuE.setText(accAmtText);
    }

    private void initView() {
        titleText = (TextView) view.findViewById(R.id._title);
        todayShouruText = (TextView) view.findViewById(R.id.today_shouru_text);
        todayShouru = (TextView) view.findViewById(R.id.today_shouru);
        zhhYuEText = (TextView) view.findViewById(R.id.zhh_yu_e_text);
        zhhYuE = (TextView) view.findViewById(R.id.zhh_yu_e);
        pName = (EditText) view.findViewById(R.id.p_name);
        pNo = (EditText) view.findViewById(R.id.p_no);
        pBank = (TextView) view.findViewById(R.id.p_back);
        pJine = (EditText) view.findViewById(R.id.p_jine);
    }

    private void setListener() {
        view.findViewById(R.id._back).setOnClickListener(this);
        view.findViewById(R.id.tixian_ok).setOnClickListener(this);
        pBank.setOnClickListener(this);
        view.findViewById(R.id.yonghuxieyi).setOnClickListener(this);
    }

    private void showPopupWindow() {
        initPopLayout();
        // The popup is 90% of MyApplication.mWidth wide, at the top, pushed down by the summed
        // heights of the root's first two children; e.g. heights of 96 and 200 px place it 296 px
        // down.
        tixianPopup = new PopupWindow(tixianLayout, (int) (MyApplication.mWidth * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        tixianPopup.setOutsideTouchable(false);
        tixianPopup.setFocusable(true);
        tixianPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tixianPopup.setInputMethodMode(4);
        tixianPopup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, view.getChildAt(0).getHeight() + view.getChildAt(1).getHeight());
        // Focus goes to the password grid, and then the soft keyboard is hidden for its window.
        passView.requestFocus();
        app.getInputMethodManager().hideSoftInputFromWindow(passView.getWindowToken(), 0);
    }

    private void showBankDialog() {
        if (adapter == null) {
            adapter = new BankListAdapter(actvity);
        }
        AlertDialog dialog = new AlertDialog.Builder(actvity, R.style.returndialog).setTitle("选择银行").setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the last entry of BankListAdapter leaves the bank text unchanged; any
                // other pick copies that entry's text into pBank.
                if (which != adapter.getCount() - 1) {

                    pBank.setText(adapter.getItem(which));
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * The amount field is parsed again and converted from yuan to cents, e.g. "12.5" becomes
     * 1250.0; onClick has already checked that this text parses before the popup could open.
     */
    private void tixian() {
        String password = passView.getText();

        double cents = Double.parseDouble(pJine.getText().toString()) * 100;

        String cardNo = pNo.getText().toString();
        String payeeName = pName.getText().toString();
        String bankName = pBank.getText().toString();
        SynchroDataUtil.getInstance().tixian(password, 2, cents, cardNo, payeeName, bankName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
                getFragmentManager().popBackStack();
                break;
            case R.id.p_back:
                showBankDialog();
                break;
            // Checks run in this order and stop at the first failure: name, card number present,
            // card number accepted by AndroidUtils.isBankCard, bank chosen, amount present, amount
            // numeric, amount at least 1 yuan, so "0.5" is refused. Only after all pass does the
            // password popup open.
            case R.id.tixian_ok:
                if (TextUtils.isEmpty(pName.getText().toString())) {
                    T.showShort("收款人姓名不能为空");
                    return;
                }
                String cardNo = pNo.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    T.showShort("银行卡号不能为空");
                    return;
                }
                if (!AndroidUtils.isBankCard(cardNo)) {
                    T.showShort("请输入正确的银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(pBank.getText().toString())) {
                    T.showShort("请选择银行");
                    return;
                }
                if (TextUtils.isEmpty(pJine.getText().toString())) {
                    T.showShort("请输入取款金额");
                    return;
                }
                double jine;
                try {
                    jine = Double.parseDouble(pJine.getText().toString());
                } catch (NumberFormatException e) {
                    T.showShort("请输入取款金额");
                    return;
                }
                if (jine < 1) {
                    T.showShort("提现金额不能低于1元");
                    return;
                }
                showPopupWindow();
                break;
            case R.id.yonghuxieyi:
                // The agreement is added to R.id.totalfragment on the transaction returned by
                // FragmentUtils.hideFragment and put on the back stack, so going back returns
                // here; commitAllowingStateLoss lets the commit go through even after state has
                // been saved.
                UserAgreementFragment agreementFragment = UserAgreementFragment.newInstance(102);
                FragmentUtils.hideFragment(getFragmentManager())
                        .add(R.id.totalfragment, agreementFragment).show(agreementFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case R.id.cancel_btn:
                tixianPopup.dismiss();
                break;
            case R.id.ok_btn:
                // The popup closes first; tixian then reads the password from passView, which
                // still holds the entered text.
                tixianPopup.dismiss();
                tixian();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View references, listeners and header text are set up only after this inflation, and
        // every onClick case depends on them.
        view = (LinearLayout) inflater.inflate(R.layout.fragment_gain_2_bank, null);
        initView();
        setListener();
        initText();
        return view;
    }

    /**
     * 提现回调 处理
     */
    public void onEventMainThread(TixianEvent event) {
        // Flag 0 passes the failure message to T.showShort; flag 1 picks a text by trade status,
        // where 0 and any unlisted status give the same accepted text, 1 success and 2 failure.
        switch (event.getFlag()) {
            case 0:
                T.showShort(event.getMsg());
                break;
            case 1:
                switch (event.getTradeLog().getTradeStatus()) {
                    case 0:
                        T.showShort("申请成功");
                        break;
                    case 1:
                        T.showShort("提现成功");
                        break;
                    case 2:
                        T.showShort("提现失败");
                        break;
                    default:
                        T.showShort("申请成功");
                        break;
                }
                break;
        }
    }

}
