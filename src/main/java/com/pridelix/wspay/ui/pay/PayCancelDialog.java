/*
 * A modal, half-transparent confirmation dialog with a title and two buttons. The constructor
 * inflates the layout and finds its views, but the layout is attached only in onCreate. Callers
 * use the getters to set the text and click listeners, and can hide the cancel row.
 */
package com.pridelix.wspay.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class PayCancelDialog extends Dialog {
	
	private View contentView;
	private Button cancelButton;
	private Button okButton;
	private TextView titleView;
	
	public PayCancelDialog(Context context) {
		super(context,R.style.dialog_half_transparent);
		setCancelable(false); // 不可以用“返回键”取消
		// The view is inflated with no parent and handed to setContentView later in onCreate, so
		// the lookups below already work before the dialog is first shown.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_cancel, null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
		okButton = (Button) contentView.findViewById(R.id.btn_dialog_ok);
		titleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
	}
	
	public Button getCancelButton() {
		return cancelButton;
	}
	
	/**
	 * Switches the layout found by this id between VISIBLE and GONE, so when it is hidden it also
	 * takes no space.
	 */
	public void setCancelRowVisible(boolean isShow) {
		if (isShow) {
			contentView.findViewById(R.id.ly_diaolog_pay_cancel).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.ly_diaolog_pay_cancel).setVisibility(View.GONE);
		}
	}
	
	public Button getOkButton() {
		return okButton;
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This attaches the view inflated in the constructor; onCreate runs on the first show(),
		// so the content is on screen only from then on.
		setContentView(contentView);
	}
}
