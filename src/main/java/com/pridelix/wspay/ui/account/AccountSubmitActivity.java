/*
 * Runs phone registration as two steps inside one activity. Step one shows the phone and code
 * fields, and step two swaps in a password field. Whether code is null tells onClick which step
 * the OK button belongs to. The verification code is requested with the "phone_type" extra as its
 * type. A successful registration is followed by a login with the same phone and password, and
 * only that login finishes the screen. A refused registration rebuilds step one with the saved
 * phone put back in its field.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.util.PhoneValidator;
import com.pridelix.wspay.ui.util.ToastUtil;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 手机号注册：第一步填手机号和验证码，第二步设置密码
 */
public class AccountSubmitActivity extends Activity implements View.OnClickListener {

    private Context context;
    // 手机号
    private EditText phoneInput;
    // 第一步为验证码，第二步为密码
    private EditText keyInput;
    /**
     * Saved when leaving step one. Step two and the retry path use this value, not the field.
     */
    private String phone;
    /**
     * Stays null during step one. Once it holds the entered code, the OK button registers instead
     * of advancing.
     */
    private String code;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        showStepOne();
    }

    // 第一步：手机号和验证码
    private void showStepOne() {
        // Cleared here so that a return to step one after a refused registration treats OK as step
        // one again.
        code = null;
        setContentView(R.layout.activity_account_submit1);
        phoneInput = (EditText) findViewById(R.id.edt_account_id);
        keyInput = (EditText) findViewById(R.id.edt_account_key);
        findViewById(R.id.btn_account_seccode).setOnClickListener(this);
        findViewById(R.id.btn_account_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_account_seccode) {
            if (checkPhone()) {
                sendCode();
            }
        } else if (id == R.id.btn_account_ok) {
            // Step one: the phone is validated before the code field is checked, so an empty code
            // with a bad phone shows only the phone message.
            if (code == null) {
                String input = keyInput.getText().toString().trim();
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(context, "请输入验证码");
                    return;
                }
                phone = phoneInput.getText().toString().trim();
                code = input;
                // The step-two layout replaces the views, so keyInput and the OK listener must be
                // bound again. Without this, the password would be read from the old code field.
                setContentView(R.layout.activity_account_submit2);
                keyInput = (EditText) findViewById(R.id.edt_account_key);
                findViewById(R.id.btn_account_ok).setOnClickListener(this);
            } else {
                String password = keyInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(context, "请输入密码");
                    return;
                }
                register(password);
            }
        }
    }

    private boolean checkPhone() {
        String input = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showToast(context, "请输入手机号码");
            return false;
        }
        if (!PhoneValidator.isPhoneNumber(input)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void sendCode() {
        // The type is sent as text, so an int extra of 0 becomes "0". A missing extra also gives
        // "0".
        String codeType = String.valueOf(getIntent().getIntExtra("phone_type", 0));
        // Read from the field, not from phone, because phone is only set once step one is
        // confirmed.
        AccountApi.sendVerificationCode(this, codeType, phoneInput.getText().toString().trim(),
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showToast(context, "验证码已发送");
                    }

                    @Override
                    public void onFailure(int error_code, Exception exp) {
                        ToastUtil.showError(context, error_code, exp);
                    }
                });
    }

    // 注册成功后用新账号登录
    private void register(final String password) {
        // Each of the three outcomes below (login success, login failure, registration failure)
        // dismisses this dialog.
        loadingDialog = new LoadingDialog(this, "注册中...");
        loadingDialog.show();
        AccountApi.registerByPhone(this, phone, password, code, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity response) {
                ToastUtil.showToast(context, "注册成功");
                // Logs in with the phone and password just registered. If this login fails, the
                // screen stays on step two with the dialog dismissed and an error shown.
                AccountApi.login(context, phone, password, new ResponseCallback<AccountIDTokenResEntity>() {
                    @Override
                    public void onSuccess(AccountIDTokenResEntity response) {
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(int error_code, Exception exp) {
                        loadingDialog.dismiss();
                        ToastUtil.showError(context, error_code, exp);
                    }
                });
            }

            @Override
            public void onFailure(int error_code, Exception exp) {
                loadingDialog.dismiss();
                ToastUtil.showError(context, error_code, exp);
                // 注册被拒（如验证码错误）时回到第一步重新填写
                showStepOne();
                // showStepOne recreated phoneInput, so the phone is restored from the saved field.
                // The code is not restored, and code is null again.
                phoneInput.setText(phone);
            }
        });
    }
}
