/*
 * Lets the user enter a new phone number and an SMS code, then submits them with the old number
 * and key from the launching Intent to bind the new number. Text watchers keep the send-code link
 * and the Next button enabled only while the fields they depend on hold text. Tapping the
 * send-code link first opens an image check for a result, and only a successful result requests
 * the SMS. A sent SMS starts a once-per-second countdown on the link, which onDestroy cancels.
 * Next validates the fields, disables itself and sends the bind request, whose callback either
 * finishes the flow or re-enables Next.
 */
package com.rs.yunstone.controller.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.controller.login.imagecode.ImageVerifyActivity;
import com.rs.yunstone.controller.login.phonecode.CodePhoneResultActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.TransformerOther;
import com.rs.yunstone.http.services.UserService;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.util.SPUtils;
import com.rs.yunstone.view.ZpPhoneEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyPhoneNewNumActivity extends BaseActivity {
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.tvGetVerify)
    TextView tvGetVerify;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.etPhoneNum)
    ZpPhoneEditText etPhoneNum;

    /**
     * Seconds left in the resend countdown; it is reset to 60 each time an SMS is sent and
     * decremented by countDownRunnable.
     */
    int second = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry "phone" (its spaces are removed here) and "key"; they
        // are sent later as oldPhone and oldCode in the bind request.
        phone = getIntent().getStringExtra("phone").replace(" ", "");
        key = getIntent().getStringExtra("key");

        // Sets the initial enabled state, because afterTextChanged only fires on later edits; the
        // bound view fields must already be set when this runs.
        if (etPhoneNum.length() > 0) {
            tvGetVerify.setEnabled(true);
            tvGetVerify.setClickable(true);
        } else {
            tvGetVerify.setEnabled(false);
            tvGetVerify.setClickable(false);
        }

        if (etPhoneNum.length() > 0 && etVerifyCode.length() > 0) {
            btnNext.setEnabled(true);
            btnNext.setClickable(true);
        } else {
            btnNext.setEnabled(false);
            btnNext.setClickable(false);
        }

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both states are recomputed here, since Next depends on this field as well as on
                // the code field.
                if (etPhoneNum.length() > 0 && etVerifyCode.length() > 0) {
                    btnNext.setEnabled(true);
                    btnNext.setClickable(true);
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setClickable(false);
                }

                if (etPhoneNum.length() > 0) {
                    tvGetVerify.setEnabled(true);
                    tvGetVerify.setClickable(true);
                } else {
                    tvGetVerify.setEnabled(false);
                    tvGetVerify.setClickable(false);
                }

                // 13 characters: a full 11-digit number with its two separator spaces
                if (etPhoneNum.length() == 13) {
                    hideKeyBord();
                }
            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only Next depends on the code field, so this watcher leaves the send-code link
                // alone.
                if (etPhoneNum.length() > 0 && etVerifyCode.length() > 0) {
                    btnNext.setEnabled(true);
                    btnNext.setClickable(true);
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setClickable(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_phone_new_num;
    }


    @OnClick({R.id.btnNext, R.id.tvGetVerify, R.id.btn_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:

                checkSmsVerifyCode();

                break;

            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;

            case R.id.tvGetVerify:
                // Request code 1111 is matched in onActivityResult; the SMS is requested only
                // after the image check returns RESULT_OK.
                startActivityForResult(new Intent(mContext, ImageVerifyActivity.class).putExtra("isFastLogin", true).putExtra("mobile", phone), 1111);
                break;

        }
    }


    /**
     * Checks that both fields are non-blank after trimming (spaces are also stripped from the
     * phone), then disables Next before submitting so a second tap cannot send a duplicate
     * request; save's error callback re-enables it.
     */
    private void checkSmsVerifyCode() {
        hideKeyBord();
        final String mobile = etPhoneNum.getText().toString().trim().replace(" ", "");
        String code = etVerifyCode.getText().toString().trim();

        if (mobile.length() == 0) {
            toast(R.string.please_insert_account);
            return;
        }
        if (code.length() == 0) {
            toast("请输入验证码");
            return;
        }

        btnNext.setEnabled(false);
        save();
    }


    /**
     * Sends the bind request on the io scheduler and handles the result on the main thread. On
     * success it opens the result screen with the old number, posts the new number via EventBus,
     * stores it as the last login account and closes; on error it shows the server message and
     * re-enables Next.
     */
    private void save() {
        showProgressDialog();
        CallBack<String> backbackTask = new CallBack<String>() {
            @Override
            public void onNext(String msg) {
                dismissProgressDialog();
                toast("验证成功");
                CodePhoneResultActivity.newInstance(mContext, phone);
                EventBus.getDefault().post(new Events.BindPhoneSuccessEvent(etPhoneNum.getPhoneText()));
                SPUtils.put(mContext, "last_login_user_account", etPhoneNum.getPhoneText());
                finish();
            }

            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
                btnNext.setEnabled(true);
            }
        };
        addRequest(backbackTask);
        SimpleRequest request = new SimpleRequest();
        // The new number and code are read from the fields again here rather than passed in from
        // checkSmsVerifyCode.
        request.addPair("newPhone", etPhoneNum.getText().toString().trim().replace(" ", ""))
                .addPair("newCode", etVerifyCode.getText().toString().trim())
                .addPair("oldPhone", phone)
                .addPair("oldCode", key);
        HttpUtil.getUtil().getService(UserService.class).BindPhone(request.build())
                .flatMap(new TransformerOther()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(backbackTask);
    }

    private boolean isRequestFromMe = false;


    @Subscribe
    public void onEventMainThread(Events.WeChatEvent event) {
        dismissProgressDialog();
        if (event.wxUser != null && isRequestFromMe) {

            isRequestFromMe = false;

        }
    }


    private String phone;
    private String key;

    /**
     * Self-rescheduling countdown on the send-code link. With second = 60, the first run shows 60
     * and leaves 59, and each run reposts itself 1000 ms later. The run showing 1 leaves 0, and
     * the next run, about 60 seconds after the first, re-enables the link as resend without
     * reposting.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (second == 0) {
                tvGetVerify.setEnabled(true);
                tvGetVerify.setText("重新发送");
                tvGetVerify.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                tvGetVerify.setEnabled(false);
                tvGetVerify.setText(getString(R.string.get_code_again, second));
                second--;
                tvGetVerify.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image verification passed: request the SMS code
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            GetSmsMsgKey();
        }
    }

    @Override
    protected void onDestroy() {
        if (tvGetVerify != null) {
            // Stops a pending countdown tick so it cannot run after the activity is destroyed.
            tvGetVerify.removeCallbacks(countDownRunnable);
        }
        super.onDestroy();
    }

    /**
     * Validates the field's number after removing spaces, so "123 4567 8901" becomes 11 digits and
     * passes while 10 digits is rejected, then requests the SMS; the countdown starts only in the
     * success callback.
     */
    private void GetSmsMsgKey() {
        final String phoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phoneNum)) {
            toast("请输入手机号");
            return;
        }
        if (phoneNum.length() != 11) {
            toast("错误的手机号");
            return;
        }
        showProgressDialog();
        CallBack<String> task = new CallBack<String>() {
            @Override
            public void _onError(String msg) {
                dismissProgressDialog();
                toast(msg);
                tvGetVerify.setText("获取验证码");
                tvGetVerify.setEnabled(true);
                // On failure the countdown is stopped and the link stays enabled only if the phone
                // field still has text; this later setEnabled overrides the earlier true.
                tvGetVerify.removeCallbacks(countDownRunnable);
                tvGetVerify.setEnabled(etPhoneNum.length() > 0);
            }

            @Override
            public void onNext(String data) {
                dismissProgressDialog();
                toast("短信发送成功，请查收");
                second = 60;
                // Removing first keeps a single countdown chain running; two chains would each
                // decrement second, halving the time the countdown takes.
                tvGetVerify.removeCallbacks(countDownRunnable);
                tvGetVerify.post(countDownRunnable);

            }
        };
        addRequest(task);
        HttpUtil.getUtil().getService(UserService.class).GetSmsMsgKey(new SimpleRequest("phone", phoneNum).build())
                .flatMap(new TransformerOther()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);

    }
}
