/*
 * Runs one click-to-pay channel inside the payment activity. onCreateView reads the channel, app
 * key and order code from the arguments set by newInstance and at once requests the charge
 * details. On success the details are drawn as styled key/value rows and a confirm button is
 * wired; on failure a retry panel is shown. Confirm first asks ChildrenLockClient for the lock
 * state. If it cannot connect, if the lock reports "-1", or if ChildrenLockChecker passes true, a
 * confirmation dialog runs PayApi.gdPay behind a loading dialog. Success shows one dialog, guarded
 * by paid, whose OK button finishes the host activity.
 */
package com.pridelix.wspay.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.aidl.ChildrenLockClient;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.PayApi;
import com.pridelix.wspay.model.volley.HttpClient;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.childrenlock.ChildrenLockChecker;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class PayModeGdFragment extends Fragment{

    // 请求后 支付型扣费信息
    private OrderChangeResEntity payEntity;
    // 扣费信息 根布局
    private RelativeLayout contentLayout;
    // 获取扣费信息过程 进度条
    private ProgressBar progressBar;
    // 支付方式参数
    private String payMode, appKey,orderCode;
    // 获取扣费信息 异常加载失败 布局
    private View failView;
    // 获取扣费信息异常展示 重试按钮
    private Button retryButton;
    private TextView hintText, reminderText;
    // 扣费信息部位
    private LinearLayout payInfoLayout;
    private Button confirmButton;
    /**
     * The host activity, set in onCreateView; the failure callback casts it back to Activity.
     */
    private Context context;
    /**
     * Hidden in onCreateView and shown only when a details request succeeds.
     */
    private RelativeLayout payClickLayout;

    /**
     * Set in onCreateView; showPayInfo finds its views through it, so it can only run after the
     * view exists.
     */
    private View rootView = null;
    // 标记 本次是否已经支付完成
    private boolean paid = false;


    /**
     * 这个方法展示 各种information
     * @param key
     * @param value
     * @return
     */
    private SpannableString buildAmountText(String key, String value) {
        // Builds "key" plus two spaces plus "value". The first span group covers the key and the
        // first space, the second group covers the second space and the value. Example: key "金额"
        // (length 2) and value "10" give a 6-character string; the 30px title color covers 0 to 3,
        // and the 60px italic amount color covers 3 to 6.
        StringBuilder sb = new StringBuilder(key + "  ");
        sb.append(value);
        // 构造样式字符串
        SpannableString spannableString = new SpannableString(sb.toString());
        AbsoluteSizeSpan normalSE1 = new AbsoluteSizeSpan(30);
        AbsoluteSizeSpan highSE = new AbsoluteSizeSpan(60);
        AbsoluteSizeSpan normalSE2 = new AbsoluteSizeSpan(30);
        ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_dialog_title));
        ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_amount));
        ForegroundColorSpan blue2 = new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_dialog_title));
        StyleSpan sslayout = new StyleSpan(Typeface.ITALIC);
        // 应用富文本样式
        spannableString.setSpan(normalSE1, 0, key.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blue, 0, key.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(highSE, key.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sslayout, key.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(red, key.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(normalSE2, spannableString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blue2, spannableString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The values travel in the argument Bundle so the framework can rebuild the fragment;
     * onCreateView reads back the same three keys.
     */
    public static PayModeGdFragment newInstance(String payMode, String appKey, String orderCode) {
        PayModeGdFragment fragment = new PayModeGdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pay_mode", payMode);
        bundle.putString("app_key", appKey);
        bundle.putString("order_code", orderCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the lock result in ChildrenLockChecker's static fields before deciding. isLocked "-1"
     * goes straight to the confirm dialog. Any other value runs the checker, and only a true
     * result opens the dialog, so false leaves the user on this page.
     */
    ChildrenLockClient.ChildrenLockListener callback= new ChildrenLockClient.ChildrenLockListener() {
        @Override
        public void onChildrenLockResult(String isLocked, String status) {
            ChildrenLockChecker.lockState = isLocked;
            ChildrenLockChecker.lockPassword = status;
            if (isLocked.equals("-1")) {
                showConfirmDialog();
            } else {
                new ChildrenLockChecker(getActivity()).check(new ChildrenLockChecker.ChildrenLockListener() {
                    @Override
                    public void onCheckResult(boolean isSetPassword) {
                        if (isSetPassword) {
                            showConfirmDialog();
                        }
                    }
                });
            }
        }
    };
    // 扣费前检查流程
    private void showPayInfo() {
        // Needs payEntity from a successful requestPay, since the hint text and rows are read from
        // it.
        payInfoLayout = (LinearLayout) rootView.findViewById(R.id.pay_info);
        confirmButton = (Button) rootView.findViewById(R.id.btn_pay_gd_confirm);

        hintText = (TextView) rootView.findViewById(R.id.tv_pay_gd_hint);
        hintText.setText(payEntity.getPayDescription());
        reminderText = (TextView) rootView.findViewById(R.id.tv_pay_gd_reminder);
        // A null map shows the empty-info layout instead of rows; an empty map adds no rows at
        // all.
        if (payEntity.getShowInfo() == null) {
            View childView = LayoutInflater.from(context).inflate(R.layout.pay_gdinfo_query_null, null, false);
            payInfoLayout.addView(childView);
        } else {
            // One centered TextView per entry, in the map's own iteration order.
            for(String key : payEntity.getShowInfo().keySet()){
                TextView childView = new TextView(context);
                childView.setGravity(Gravity.CENTER);
                    childView.setText(buildAmountText(key, payEntity.getShowInfo().get(key)));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    payInfoLayout.addView(childView, params);

            }
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When connect returns true, the next step is left to callback; when it returns
                // false, the confirm dialog opens at once with no lock check.
                boolean connected =ChildrenLockClient.getInstance(context).connect(callback);

                if (!connected) {
                    showConfirmDialog();
                }
                Logger.debug("PayMixActivity", "isScuess = " + connected);
            }
        });
        // Focus moves to confirm so the remote's OK key can start the payment.
        confirmButton.requestFocus();
    }


    // 获取扣费信息
    private void requestPay(final String payMode) {
        // Shows the spinner and hides the failure panel before the call; each callback then
        // switches between the content and failure panels.
        progressBar.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        PayApi.createPayInfo(context, appKey, orderCode,payMode, new ResponseCallback<OrderChangeResEntity>() {
            @Override
            public void onSuccess(OrderChangeResEntity responseEntity) {
                progressBar.setVisibility(View.INVISIBLE);
                failView.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                payClickLayout.setVisibility(View.VISIBLE);
                payEntity = responseEntity;
                showPayInfo();
            }

            @Override
            public void onFailure(int errorType, Exception e) {
                progressBar.setVisibility(View.INVISIBLE);
                failView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                if (payInfoLayout != null) {
                    payInfoLayout.setVisibility(View.INVISIBLE);
                }
                // Retry takes focus only while this fragment is visible, so a hidden channel's
                // failure does not take focus from the shown one.
                if(isVisible()){
                    retryButton.requestFocus();
                }
                // The cast holds because context is the host activity set in onCreateView.
                Logger.debug("SlideTab", "((Activity)mContext).getCurrentFocus() = " + ((Activity) context).getCurrentFocus());

            }
        });
    }

    // 扣费之前确认流程
    private void showConfirmDialog() {
        final PayCancelDialog dialog = new PayCancelDialog(getActivity());
        dialog.getTitleView().setText("确认进行本次支付？");
        dialog.getCancelButton().setText("取消");
        dialog.getOkButton().setText("确定");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final LoadingDialog ldialog = new LoadingDialog(getActivity(), "正在支付中...");
                ldialog.show();
                // payMode here is the fragment field read from the arguments.
                PayApi.gdPay(getActivity(), appKey, orderCode,payMode, new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(String responseEntity) {
                        ldialog.dismiss();
                        // Before the success dialog, HttpClient.cancel is called with the activity
                        // for both arguments.
                        HttpClient.cancel(getActivity(), getActivity());
                        showSuccessDialog();
                    }

                    @Override
                    public void onFailure(final int errorType, final Exception e) {
                        ldialog.dismiss();
                        // e is read without a null check, so every failure is expected to carry an
                        // exception.
                        Logger.error("广电支付失败",e.getMessage());
                        // errorType -1 shows a generic busy message. Any other type appends the
                        // exception message after a colon, or nothing when it is null or empty.
                        // Example: message "timeout" gives "扣费失败：timeout".
                        if (errorType == -1) {
                            Toast.makeText(getActivity(), "系统繁忙,请稍后重试", Toast.LENGTH_LONG).show();
                        } else {
                            String msg = e.getMessage();
                            msg = (msg == null || msg.equals("")) ? "" : "：" + msg;
                            Toast.makeText(getActivity(), "扣费失败" + msg, Toast.LENGTH_LONG).show();
                        }


                    }
                });

            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Focus starts on cancel, so pressing OK right away only closes the dialog.
        dialog.getCancelButton().requestFocus();
    }
    // 成功提示
    private void showSuccessDialog() {
        // Stops a second success dialog from opening. paid is never reset, so this fragment
        // instance shows the success dialog at most once.
        if (!paid) {
            paid = true;
            final PayCancelDialog dialog = new PayCancelDialog(getActivity());
            dialog.getTitleView().setText("恭喜您付款成功!");
            dialog.setCancelRowVisible(false);
            dialog.getOkButton().setText("确定");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Finishing the host activity closes the whole payment screen, not just this
                    // channel.
                    getActivity().finish();
                }
            });
            dialog.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pay_mode_guangdian, container, false);
        // The host activity is stored as the Context used by every request, dialog and inflation
        // in this fragment.
        context=getActivity();
        payMode = getArguments().getString("pay_mode");
        appKey = getArguments().getString("app_key");
        orderCode = getArguments().getString("order_code");
        failView = rootView.findViewById(R.id.pay_fragment_fail);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.ll_pay_gd_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        retryButton = (Button) rootView.findViewById(R.id.retry_btn);
        // Retry fetches the details again and, inside PayMixActivity, moves focus back to the tab
        // strip (tab_view).
        retryButton.setFocusable(true);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay(payMode);
                if (getActivity() instanceof PayMixActivity) {
                    getActivity().findViewById(R.id.tab_view).requestFocus();
                }
            }
        });
        payClickLayout = (RelativeLayout) rootView.findViewById(R.id.pay_click);

        // The click area stays hidden until requestPay succeeds.
        payClickLayout.setVisibility(View.GONE);
        // The details are fetched each time the view is created, so a recreated view sends a new
        // request.
        requestPay(payMode);
        return rootView;
    }


    /**
     * These lifecycle overrides only call through to super and add no behavior.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
