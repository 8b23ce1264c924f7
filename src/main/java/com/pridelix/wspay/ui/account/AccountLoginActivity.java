/*
 * Login screen that signs a user in with a phone number and password, or through a third-party
 * login, both through AccountApi. The login button runs checkInput and then submitLogin. Each
 * login path records the stored wsId and token before the request. After a success, if both differ
 * from the returned pair, the old pair goes to AccountApi.bindPhone. The caller gets the outcome
 * through setResult: 2 on a session change, 3 on an account error, and 1 for Back with no result
 * yet. The listener is registered in onCreate and removed in onDestroy.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountListener;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.util.PhoneValidator;
import com.pridelix.wspay.ui.util.ToastUtil;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 登录
 *
 */
public class AccountLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate; the callbacks use it for toasts and for finishing.
     */
    private Context context;
    // 账号
    private EditText accountIdInput;
    // 密码
    private EditText accountKeyInput;
    
    /**
     * A new dialog is created on each login attempt, and the callbacks dismiss whichever one is
     * current.
     */
    private LoadingDialog loadingDialog;
    
    /**
     * 0 while no outcome is known, 2 after a session change, 3 after an account error; onKeyDown
     * reports cancel only while this is still 0.
     */
    private int loginResult = 0;
    private AccountListener accountListener = new AccountListener() {

        @Override
        public boolean onSessionChanged(String wsId, String loginToken) {
            // setting the result and finishing are posted with runOnUiThread, so they run on the
            // main thread whichever thread calls the listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginResult = 2;
                    setResult(2);
                    ((Activity)context).finish();
                }
            });
            return true;
        }

        @Override
        public boolean onAccountCleared() {
            return false;
        }

        @Override
        public boolean onAccountError(int what, String description) {
            // Unlike onSessionChanged, this only records the result code and leaves the screen
            // open.
            loginResult = 3;
            setResult(3);
            return false;
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        context = this;
        initTitle();
        initViews();
        // Paired with the removal in onDestroy, so session events reach this screen only while it
        // exists.
        AccountApi.addListener(accountListener);
    }

    @Override
    protected void onDestroy() {
        AccountApi.removeListener(accountListener);
        super.onDestroy();
    }

    private void bindAccount(String wsId, String loginToken){
        // Passes the wsId and token recorded before login, with the last two arguments null.
        AccountApi.bindPhone(this, wsId, loginToken, null, null);
    }

    /**
     * Init title.
     */
    private void initTitle() {
        ImageView ivModuleIcon = (ImageView) findViewById(R.id.iv_modlue_title);
        TextView tvModuleTitle = (TextView) findViewById(R.id.tv_module_title);
        ivModuleIcon.setImageResource(R.drawable.account_icon);
        tvModuleTitle.setText("账号");
    }

    /**
     * Inits the views.
     */
    private void initViews() {
        findViewById(R.id.tv_account_submit).setOnClickListener(this);
        findViewById(R.id.tv_account_login_third).setOnClickListener(this);
        findViewById(R.id.btn_account_login).setOnClickListener(this);
        accountIdInput = (EditText) findViewById(R.id.edt_account_id);
        accountKeyInput = (EditText) findViewById(R.id.edt_account_key);
    }

    private void onAccountChanged(String wsId, String loginToken) {
        bindAccount(wsId, loginToken);
    }
    private void submitLogin() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setInfo("登录中...");
    	String loginId = accountIdInput.getText().toString().trim();
        String loginKey = accountKeyInput.getText().toString().trim();
        // Captured before the request so that onSuccess compares against the values held before
        // this login.
        final String oldWsId = AccountApi.getWsId(this);
        final String oldToken = AccountApi.getLoginToken(this);
        AccountApi.login(this, loginId, loginKey,
                new ResponseCallback<AccountIDTokenResEntity>() {

                    @Override
                    public void onSuccess(AccountIDTokenResEntity response) {
                        if (response != null) {
                            loadingDialog.dismiss();
                            ToastUtil.showToast(context, "登录成功");
                            // 在登录成功后，判断本地保存的 wsId和loginToken，如和返回的不相同则需调用onAccountChanged进行操作
                            if(!TextUtils.isEmpty(oldWsId)&&!oldWsId.equals(response.getWsId())
                                    && (!TextUtils.isEmpty(oldToken)&&!oldToken.equals(response.getLoginToken()))) {
                                // Reached only when both old values are non-empty and both differ
                                // from the response. For example, old "a"/"t1" against a response
                                // of "b"/"t2" binds with "a", "t1", while an empty old wsId or a
                                // matching token skips it.
                                onAccountChanged(oldWsId, oldToken);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int error_code, Exception exp) {
                        loadingDialog.dismiss();
                        ToastUtil.showError(context, error_code, exp);
                    }

                });
    }

    /**
     * Check input.
     *
     * @return true, if successful
     */
    private boolean checkInput() {
        // Checks run in order (phone empty, phone format, password empty), and the first failure
        // shows its toast and returns false.
        boolean isInputRight = false;
        String userInfo = accountIdInput.getText().toString().trim();
        if (TextUtils.isEmpty(userInfo)) {
            ToastUtil.showToast(context, "请输入手机号码");
            return isInputRight;
        }
        if (!PhoneValidator.isPhoneNumber(userInfo)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return isInputRight;
        }
        String passsword = accountKeyInput.getText().toString().trim();
        if (TextUtils.isEmpty(passsword)) {
            ToastUtil.showToast(context, "请输入密码");
            return isInputRight;
        }
        isInputRight = true;
        return isInputRight;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_account_submit) {
            Intent iSubmit = new Intent(context, AccountSubmitActivity.class);
            // phone_type 0 is passed to AccountSubmitActivity.
            iSubmit.putExtra("phone_type", 0);
            context.startActivity(iSubmit);
        } else if (id == R.id.tv_account_login_third) {
            thirdPartyLogin();
        } else if (id == R.id.btn_account_login) {
            if (checkInput())
                submitLogin();
        }
    }

    /**
     * Same flow as submitLogin but without input checks; here the null check on response sits
     * inside the comparison, so the dialog is dismissed and the toast shown even for a null
     * response.
     */
    private void thirdPartyLogin(){
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setInfo("登录中...");
        final String oldWsId = AccountApi.getWsId(this);
        final String oldToken = AccountApi.getLoginToken(this);
        AccountApi.thirdPartyLogin(this, new ResponseCallback<AccountIDTokenResEntity>() {

            @Override
            public void onSuccess(AccountIDTokenResEntity response) {
                loadingDialog.dismiss();
                ToastUtil.showToast(context, "登录成功");
                // 在登录成功后，判断本地保存的 wsId和loginToken，如和返回的不相同则需调用onAccountChanged进行操作
                if(response!=null&&!TextUtils.isEmpty(oldWsId)&&!oldWsId.equals(response.getWsId())
                        && (!TextUtils.isEmpty(oldToken)&&!oldToken.equals(response.getLoginToken()))) {
                    onAccountChanged(oldWsId, oldToken);
                }

            }

            @Override
            public void onFailure(int error_code, Exception exp) {
                loadingDialog.dismiss();
                ToastUtil.showError(context, error_code, exp);
            }

        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 尚无登录结果时才返回取消状态
            if (loginResult == 0) {
                // 1 tells the caller the screen closed with no login outcome;
                // AccountApi.pruneListeners is also called in that case only.
                setResult(1);
                AccountApi.pruneListeners();
            }
            finish();
            // Returning true consumes the Back key, so the default handling does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
