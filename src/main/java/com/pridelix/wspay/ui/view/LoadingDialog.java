/*
 * A fully transparent loading dialog with one info text line. The three constructors differ only
 * in whether they set that text or hide it, and setInfo and setInfoVisible change it later.
 */
package com.pridelix.wspay.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pridelix.wspay.R;

/**
 * 加载视图
 */
public class LoadingDialog extends Dialog{
	private TextView infoView;

	public LoadingDialog(Context context) {
		super(context,R.style.dialog_all_transparent);
		initView();
	}
	
	public LoadingDialog(Context context,String detail) {
		super(context,R.style.dialog_all_transparent);
		initView();
		infoView.setText(detail);
	}
	
	public LoadingDialog(Context context,boolean detail) {
		super(context,R.style.dialog_all_transparent);
		initView();
		if (!detail) {
			infoView.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		// The content is set here rather than in onCreate, so infoView exists as soon as a
		// constructor returns and the setters can use it right away.
		setContentView(R.layout.widget_load);
		infoView = (TextView) findViewById(R.id.tv_load_info);
	}

	public void setInfo(String info) {
		infoView.setText(info);
	}
	
	public void setInfoVisible(boolean flag) {
		if(flag){
			infoView.setVisibility(View.VISIBLE);
		}else{
			infoView.setVisibility(View.GONE);
		}
	}
}
