/*
 * Hosts the multi-channel payment screen. onCreate reads the order request, the caller's package
 * name and a debug flag from the intent. initViews then shows the product name, styled price and
 * calling app's icon, reads the created-order result and builds one tab per channel. Tab changes
 * go through switchChannel to showPayFragment, which keeps one fragment per channel type and hides
 * the previous one instead of removing it, so each channel keeps its state while the user
 * switches. The back key and the close button both open a confirmation dialog that, on confirm,
 * reports cancellation through PayApi and finishes the activity.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayApi;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.view.SlideTab;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PayMixActivity extends FragmentActivity implements View.OnClickListener, SlideTab.OnTabChangeListener {
    // 第三方订单请求实体
    private OrderCreateReqEntity orderRequest;
    // 第三方应用包名
    private String thirdPackageName;
    // 控件：关闭按钮
    private Button cancelButton;
    private Context appContext;
    private SlideTab slideTab;
    private TextView payNameText;
    private TextView payMoneyText;
    private ImageView payIcon;
    // 创建订单返回的实体
    private OrderCreateResEntity orderCreateResult;
    // 多支付模式 支付渠道集合
    private List<OrderCreateResEntity.Channel> channels;
    private FillPageView fillPageView;
    private Fragment currentFragment;
    /**
     * Keyed by channel type, or "test" in test mode. Entries are only added, never removed, so
     * each channel's fragment is built and added once, on its first visit.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Holds only the order code from the create-order result; the cancel dialog reads it to notify
     * and cancel the order.
     */
    private OrderQueryReqEntity orderQuery;

    /**
     * Must run after onCreate has read the intent extras, because the header reads orderRequest
     * and thirdPackageName.
     */
    private void initViews() {

        slideTab = (SlideTab) findViewById(R.id.tab_view);
        slideTab.setOnTabChangeListener(this);
        slideTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        slideTab.setFocusable(true);
        // The tab strip takes focus first so D-pad navigation starts on the channel tabs.
        slideTab.requestFocus();
        // 控件：支付信息 产品信息
        payNameText = (TextView) findViewById(R.id.tv_pop_pay_name);
        // 控件：支付信息 价格信息
        payMoneyText = (TextView) findViewById(R.id.tv_pop_pay_money);
        // 控件：支付取消按钮
        cancelButton = (Button) findViewById(R.id.btn_pop_pay_cancel);
        cancelButton.setOnClickListener(this);
        // 控件：应用图标
        payIcon = (ImageView) findViewById(R.id.iv_pay_icon);
        fillPageView = (FillPageView) findViewById(R.id.fillPageView_pay_mode_apli);
        // The placeholder covers the screen while tabs and the first fragment are set up, and is
        // hidden again at the end of this method.
        fillPageView.setVisibility(View.VISIBLE);
        // 下单请求参数 展示
        if (orderRequest != null) {
            payNameText.setText(orderRequest.getProName());
            // This plain text is replaced by the styled version a few lines below.
            payMoneyText.setText(orderRequest.getPrice());
            // 应用图标
            loadPackageIcon(thirdPackageName);

            // 价格文字样式
            String money = orderRequest.getPrice() + "元";
            SpannableString spannableString = new SpannableString(money);
            // For a price "9.9", money is "9.9元": the 27px size span covers index 3 to 4 (the
            // currency character only) and the color span covers 0 to 3 (the digits).
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(27);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_price));
            spannableString.setSpan(sizeSpan, orderRequest.getPrice().length(), money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 0, orderRequest.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payMoneyText.setText(spannableString);
        }
        // 多支付模式需要对应展示
        orderCreateResult = (OrderCreateResEntity) getIntent().getSerializableExtra("OrderCreateResEntity");
        orderQuery= new OrderQueryReqEntity();
        // getOrderCode is called without a null check, so the activity needs the
        // OrderCreateResEntity extra to start.
        orderQuery.setOrderCode(orderCreateResult.getOrderCode());
        Logger.info("PayMixActivity","--------------"+orderQuery.toString());
        List<String> showList = new LinkedList<>();
        channels = orderCreateResult.getChannels();
        // Stays 0 unless a channel matches the default type; with several matches the last one
        // wins, because every iteration reassigns it.
        int index = 0;
        // Test orders show a single free-of-charge tab and load a SCAN fragment cached under the
        // key "test".
        if ("1".equals(orderCreateResult.getIsTest())) {
            showList.add("全额免单");
            showPayFragment("test", "SCAN");
        } else {
            // 读取 默认支付模式 对应的 定位索引
            String defaultChannelType = orderCreateResult.getDefaultChannelType();
            int position = 0;
            for (OrderCreateResEntity.Channel channel : orderCreateResult.getChannels()) {
                showList.add(channel.getChannelTypeShowName());
                // Example: channel types A, B, C with default B give positions 0, 1, 2, leaving
                // index at 1, so B's tab is preselected and B's fragment shown.
                index = defaultChannelType.equals(channel.getChannelType()) ? position : index;
                position++;
            }
            // The cache key is the default type string, while the request type comes from the
            // channel found at index.
            showPayFragment(defaultChannelType, orderCreateResult.getChannels().get(index).getPayReqType());
        }
        Logger.debug("PayMixActivity", "-createOrder-onJsonSuccess-index = " + index);
        // The same index as the shown fragment is passed here, so the highlighted tab and the
        // visible page agree.
        slideTab.setTabs(showList, index);
        fillPageView.setVisibility(View.GONE);
    }

    // 切换支付模式
    private void switchChannel(int index, List<OrderCreateResEntity.Channel> channels) {
        // In normal mode the tabs were built in channel order, so tab n maps to channels.get(n).
        showPayFragment(channels.get(index).getChannelType(), channels.get(index).getPayReqType());
    }

    // 加载应用图标
    private void loadPackageIcon(final String thirdPackageName) {
        // If the package is not found, the exception is only printed and the icon view keeps
        // whatever its layout gives it.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(thirdPackageName,
                    PackageManager.GET_META_DATA);
            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
            // 更新应用图标
            payIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a cache miss, payReqType picks the class: CLICK builds a PayModeGdFragment, SCAN a
     * PayModeOthersFragment, each given the channel, app key and order code. A cached fragment is
     * reused without checking payReqType again.
     */
    private void showPayFragment(String payChannel, String payReqType) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 先从缓存取该渠道的 fragment，没有则新建
        Fragment fragment = fragmentCache.get(payChannel);
        if (fragment == null) {
            switch (payReqType) {
                case "CLICK":
                    fragment = PayModeGdFragment.newInstance(payChannel, orderRequest.getAppKey(), orderCreateResult.getOrderCode());
                    break;
                case "SCAN":
                    fragment = PayModeOthersFragment.newInstance(payChannel, orderRequest.getAppKey(), "1".equals(orderCreateResult.getIsTest()), orderCreateResult.getOrderCode());
                    break;
            }
            // Added once into the view_pager container with no tag; later visits only show and
            // hide it.
            ft.add(R.id.view_pager, fragment, null);
            fragmentCache.put(payChannel, fragment);
        }
        // Hiding keeps the old fragment attached with its views. If the same channel is picked
        // again, the hide and the show act on one fragment in one transaction, and the show,
        // queued last, leaves it visible.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        currentFragment = fragment;
        ft.show(currentFragment);
        // Lets the switch commit even after the activity has saved its state, at the cost that
        // this transaction may not be restored.
        ft.commitAllowingStateLoss();
    }

    private void showCancelDialog() {
        final PayCancelDialog dialog = new PayCancelDialog(this);
        dialog.getTitleView().setText("是否放弃本次支付？");
        dialog.getCancelButton().setText("取消");
        dialog.getOkButton().setText("确定");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a known order code, notifyCancelled gets that code and cancelOrder is sent.
                // finish runs at once without waiting for cancelOrder, whose callbacks are empty.
                if (orderQuery != null && !TextUtils.isEmpty(orderQuery.getOrderCode())) {
                    PayApi.notifyCancelled(orderQuery.getOrderCode());
                    PayApi.cancelOrder(appContext, orderQuery.getOrderCode(), new ResponseCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> res) {
                        }

                        @Override
                        public void onFailure(int status, Exception e) {

                        }
                    });
                    PayMixActivity.this.finish();
                } else {
                    // Without an order code, notifyCancelled gets an empty string and no cancel
                    // request is sent.
                    PayApi.notifyCancelled("");
                    PayMixActivity.this.finish();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onTabChanged(int index) {
        Logger.debug("PayMixActivity", "onTabChange index = " + index);
        switchChannel(index, channels);

    }


    @Override
    public void onClick(View v) {
        // Only the close button registers this listener here; the id check keeps any other view
        // from opening the dialog.
        if (v.getId() == R.id.btn_pop_pay_cancel) {
            showCancelDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mix);
        // The activity itself serves as the Context for the cancel request.
        appContext = this;
        // 第三方应用订单请求实体
        orderRequest = (OrderCreateReqEntity) getIntent().getSerializableExtra("entity");
        // 第三方应用包名
        thirdPackageName = getIntent().getStringExtra("thirdPackageName");
        // 是否调试模式
        debugMode = getIntent().getBooleanExtra("isDebug", false);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it never closes the screen directly; leaving goes through the
        // confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        // D-pad up moves focus toward the tab strip and then still falls through to the default
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            slideTab.requestFocus(View.FOCUS_UP, null);
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean debugMode = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every window focus change, whether focus is gained or lost.
        cancelButton.setFocusable(true);
    }
}
