/*
 * On creation it shows the layout, asks AccountApi for the user info and fills three text views
 * from the reply, or shows an error toast on failure. The change-account button opens
 * AccountLoginActivity and then finishes this screen, so going back does not return here.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountUserResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.util.ToastUtil;

/**
 * 账号管理：显示当前账号，可切换账号
 */
public class AccountManagerActivity extends Activity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        // Kept in a field so the anonymous callbacks below can reach the activity, because inside
        // them this refers to the callback.
        context = this;
        // The views are final locals so that the asynchronous callback can capture them.
        final TextView nickNameText = (TextView) findViewById(R.id.tv_account_nickname);
        final TextView phoneText = (TextView) findViewById(R.id.tv_account_phone_num);
        final TextView wsIdText = (TextView) findViewById(R.id.tv_account_ws_num);
        AccountApi.fetchUserInfo(this, new ResponseCallback<AccountUserResEntity>() {
            @Override
            public void onSuccess(AccountUserResEntity user) {
                // A null user leaves the views at their layout defaults, and no error is shown.
                if (user != null) {
                    nickNameText.setText(user.getNickName());
                    phoneText.setText(user.getPhoneNum());
                    wsIdText.setText(user.getWsId());
                }
            }

            @Override
            public void onFailure(int error_code, Exception exp) {
                ToastUtil.showError(context, error_code, exp);
            }
        });
        findViewById(R.id.btn_account_changes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AccountLoginActivity.class));
                finish();
            }
        });
    }
}
