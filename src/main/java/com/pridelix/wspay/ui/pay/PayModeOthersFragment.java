/*
 * Creates a pay order through PayApi, shows the returned URL as a QR code, and polls the order
 * status until it reads PAID, then shows a success dialog that finishes the host activity.
 * onCreateView reads the arguments and calls loadOrder, or in test mode shows a fixed image and
 * reports success after one second without any network call. A Timer fires every second on its own
 * thread and posts message 0 to uiHandler, which runs queryOrder. Polling stops in onStop and when
 * the fragment is hidden, and restarts in onStart and when it is shown again; successShown lets
 * the dialog appear once.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger;
import com.pridelix.wspay.model.util.QrCodeEncoder;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayApi;
import com.pridelix.wspay.model.volley.HttpClient;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.google.zxing.WriterException;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付方式Fragment
 */
public class PayModeOthersFragment extends Fragment implements View.OnClickListener {
	
	private Context context;
	private View rootView = null;
	/**
	 * 是否是测试产品
	 */
	private boolean isTest = false;
	
	private ProgressBar progressBar;
	
	/**
	 * 网络连接等失败界面
	 */
	private View failView;
	private Button retryButton;
	private LinearLayout payContentView;
	private String payMode;
	private String appKey;
	private String orderCode;
	/**
	 * Set by loadOrder's success callback; onStart treats a non-null value as meaning an order
	 * exists and polling may resume.
	 */
	private OrderChangeResEntity orderResult;
	private ViewHolder viewHolder;
	/**
	 * Both are replaced by startPolling and cancelled and nulled in onStop and on hiding; onStart
	 * checks for a null pollTimer before restarting.
	 */
	private Timer pollTimer;
	private TimerTask pollTask;
	/**
	 * Kept in a field so onDestroy can recycle its pixels.
	 */
	private Bitmap qrBitmap = null;
	/**
	 * Lets showPaidDialog act once, whether it is reached from the test-mode delay or from a PAID
	 * poll result.
	 */
	private boolean successShown = false;
	
	/**
	 * 支付方式fragement入口
	 */
	public static PayModeOthersFragment newInstance(String payMode, String appKey, boolean isTest, String orderCode) {
		PayModeOthersFragment fragment = new PayModeOthersFragment();
		// Values travel in the arguments Bundle so they survive recreation of the fragment;
		// onCreateView reads them back under these same keys.
		Bundle args = new Bundle();
		args.putString("pay_mode", payMode);
		args.putString("app_key", appKey);
		args.putBoolean("is_test", isTest);
		args.putString("order_code", orderCode);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * 开启轮询定时器
	 */
	private void startPolling() {
		// Cancels the earlier timer so that repeated calls, such as onStart followed by
		// onHiddenChanged(false), leave one timer running.
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		pollTimer = new Timer();
		pollTask = new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the timer's own thread, so it only posts message 0, and
				// uiHandler then calls queryOrder on the handler's thread.
				uiHandler.sendEmptyMessage(0);
			}
		};
		// The first query comes one second after start, then one every 1000 ms.
		pollTimer.schedule(pollTask, 1000, 1000);
	}
	
	// 更新view
	private void initPayView(View rootView) {
		viewHolder = new ViewHolder(rootView);
		// Test mode skips the QR code and the network: it shows a fixed drawable and text, then
		// reports payment after a one-second delay.
		if (isTest) {
			viewHolder.qrContent.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.qrImage.setBackgroundResource(R.drawable.pay_action);
			viewHolder.qrImage.setVisibility(View.VISIBLE);
			viewHolder.descriptionText.setText("\u514d\u5355\u4ea4\u6613\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
            failView.setVisibility(View.INVISIBLE);
            payContentView.setVisibility(View.VISIBLE);
            
       	    // 免单模式下延时显示支付成功
       	 	uiHandler.postDelayed(new Runnable() {
       	 		@Override
       	 		public void run() {
       	 			showPaidDialog();
       	 		}
       	 	}, 1000);
		} else {
			// orderResult must already be set, and this branch is reached only from loadOrder's
			// success callback.
			showQrCode(viewHolder.qrImage, orderResult.getUrl());
			viewHolder.qrImage.setVisibility(View.VISIBLE);
			viewHolder.descriptionText.setText(orderResult.getPayDescription());
		}
	}
	
	
	// 根据url显示二维码
	private void showQrCode(ImageView iv_pay_qr, String url) {
		//获取屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenWidth  = metrics.widthPixels;
		
		Logger.log("lee","mScreenWidth = "+mScreenWidth);
		try {
			// The QR side is half the screen width, e.g. 960 px on a 1920 px wide display; an
			// encode failure is only printed and leaves the image view empty.
			qrBitmap = QrCodeEncoder.encode(url, mScreenWidth / 2, true);

			if(qrBitmap != null){
				iv_pay_qr.setImageBitmap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 创建订单
	 */
	private void loadOrder(String payMode) {
		// 重试不可见
		progressBar.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		
		PayApi.createPayInfo(context, appKey, orderCode, payMode, new ResponseCallback<OrderChangeResEntity>() {
			@Override
			public void onSuccess(OrderChangeResEntity orderRes) {
				// 重试不可见
				progressBar.setVisibility(View.INVISIBLE);
				failView.setVisibility(View.INVISIBLE);
		        payContentView.setVisibility(View.VISIBLE);
		        
		        // The order is stored before initPayView, which reads its URL and description, and
		        // polling starts only once an order exists.
		        orderResult = orderRes;
		        initPayView(rootView);
		        startPolling();
			}
			
			@Override
			public void onFailure(int errorNo, Exception error) {
				// 重试可见
				progressBar.setVisibility(View.INVISIBLE);
				failView.setVisibility(View.VISIBLE);
				payContentView.setVisibility(View.INVISIBLE);
				// Focus moves to the retry button only while the fragment is visible.
				if(isVisible()){
					retryButton.requestFocus();
				}
			}
		});
	}
	
	
	/**
	 * 查询订单状态，支付成功跳转
	 */
	private void queryOrder() {
		OrderQueryReqEntity reqEntity = new OrderQueryReqEntity();
		reqEntity.setOrderCode(orderCode);
		Logger.log("PayModeOthersFragment", "queryOrder mPayMode = " + payMode);
		// Skips the query while the fragment has no activity, since the request uses it as
		// context.
		if (getActivity() != null) {
			PayApi.queryPayInfo(getActivity(), reqEntity, new ResponseCallback<Map<String,String>>() {
				
				@Override
				public void onSuccess(Map<String, String> status) {
					Logger.log("PayModeOthersFragment", "onJsonSuccess");
					if(null == status){
						return;
					}
					String orderStatus = status.get("status");
					if("PAID".equals(orderStatus)) {// 付款
						// A paid order ends polling before the success dialog is shown.
						if (pollTimer != null) {
							pollTimer.cancel();
							pollTask.cancel();
						}
						
						HttpClient.cancel(getActivity(), getActivity());
						
						showPaidDialog();
					} else if ("UNPAID".equals(orderStatus)) {// 未付款
						
					}
				}
				
				@Override
				public void onFailure(int errorNo, Exception error) {
					Logger.log("PayModeOthersFragment", "onRequestFail, code = " + errorNo);
				}
			});
		}
		
		
		
	}
	
	// 显示支付结果
	private void showPaidDialog() {
		if (!successShown) {
			successShown = true;
			
			// Hides the QR area and the description so only the dialog remains in view.
			viewHolder.descriptionText.setVisibility(View.INVISIBLE);
			viewHolder.qrContent.setVisibility(View.INVISIBLE);
			
			final PayCancelDialog dialog = new PayCancelDialog(getActivity());
			// Reuses the cancel dialog as a one-button success notice: a fixed title, the cancel
			// row hidden and the OK label set.
			dialog.getTitleView().setText("\u606d\u559c\u60a8\u4ed8\u6b3e\u6210\u529f!");
			dialog.setCancelRowVisible(false);
			dialog.getOkButton().setText("\u786e\u5b9a");
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Dismissing the success dialog also closes the host activity.
					getActivity().finish();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/**
	 * Finds the pay views once in rootView; the scan-tips text is hidden as soon as it is found.
	 */
	private class ViewHolder {
		TextView descriptionText;// 支付描述
		TextView tipsText;// 扫码提示
		ImageView qrImage;
		View qrContent;
		
		public ViewHolder(View rootView) {
			descriptionText = (TextView) rootView.findViewById(R.id.tv_pop_pay_description);
			tipsText = (TextView) rootView.findViewById(R.id.tv_qr_tips);
			tipsText.setVisibility(View.GONE);
			qrImage = (ImageView) rootView.findViewById(R.id.iv_pay_qr);
			qrContent = rootView.findViewById(R.id.ly_pay_qr_content);
		}
	}
	
	/**
	 * Message 0 is the only one handled, and each one triggers a single status query.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				queryOrder();
			}
		};
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null container no view is built and null is returned, leaving the argument and
		// view fields unset.
		if (container != null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pay_mode_apli, null, false);
			context = getActivity();
			payMode = getArguments().getString("pay_mode");
			appKey = getArguments().getString("app_key");
			isTest = getArguments().getBoolean("is_test");
			orderCode = getArguments().getString("order_code");
			
			failView = rootView.findViewById(R.id.pay_fragment_fail);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			retryButton = (Button) rootView.findViewById(R.id.retry_btn);
			retryButton.setFocusable(true);
			
			
			// Retry issues loadOrder again with the same pay mode; inside PayMixActivity, focus is
			// then put on the tab bar.
			retryButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 重新创建订单
					loadOrder(payMode);
					if (getActivity() instanceof PayMixActivity) {
						getActivity().findViewById(R.id.tab_view).requestFocus();
					}
				}
			});
			payContentView = (LinearLayout) rootView.findViewById(R.id.ll_pay_content);
			
			// Test mode never creates an order, so orderResult stays null and onStart does not
			// start polling.
			if (!isTest) {
				loadOrder(payMode);
			} else {
				initPayView(rootView);
			}
			
			return rootView;
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the QR bitmap's pixels and drops any queued poll message or pending test-mode
		// runnable, so none of them runs after the fragment is destroyed.
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		uiHandler.removeCallbacksAndMessages(null);
		System.gc();
	}
	
	/*
	 * 隐藏时取消定时器，显示时重新开始轮询
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.log("PayModeOthersFragment", "hidden = "+hidden+", mPayMode = "+payMode);
		if(hidden){
			// Hiding stops the timer, its task and anything queued on uiHandler; showing the
			// fragment again restarts polling without the checks that onStart makes.
			if(null != pollTimer){
				pollTimer.cancel();
				pollTimer = null;
			}
			if(null != pollTask){
				pollTask.cancel();
				pollTask = null;
			}
			uiHandler.removeCallbacksAndMessages(null);
		}else{
			startPolling();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// 回到界面时重新开始轮询
		if (orderResult != null && pollTimer == null && !successShown && !isHidden()) {
			startPolling();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stopping ends polling and cancels pending HttpClient work for the activity; onStart
		// brings polling back.
		if(null != pollTimer){
			pollTimer.cancel();
			pollTimer = null;
		}
		if(null != pollTask){
			pollTask.cancel();
			pollTask = null;
		}
		
		HttpClient.cancel(getActivity(), getActivity());
	}
}
