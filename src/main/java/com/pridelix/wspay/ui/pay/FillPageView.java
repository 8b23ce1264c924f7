/*
 * Inflates a loading/error placeholder layout into this frame and keeps references to its load
 * panel, error panel, texts, icon and retry button. getBackView returns the inflated root, so a
 * caller can change the placeholder's background or visibility as a whole.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class FillPageView extends FrameLayout {


    private View inflatedView;
    private TextView loadContentText;
    private TextView disconnectText;
    private ImageView disconnectIcon;
    /**
     * 根布局
     */
    private View rootBackView;
    private View loadModeView;
    private View errorModeView;
    private Button retryButton;

    public FillPageView(Context context) {
        super(context);
        initViews();
    }

    public FillPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FillPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With a null parent, the layout's root params are not applied. addView then gives it this
        // FrameLayout's default params, which fill the frame.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.widget_fill_page, null, false);
        rootBackView = inflatedView;
        addView(inflatedView);
        loadModeView = inflatedView.findViewById(R.id.ly_mode_load);
        errorModeView = inflatedView.findViewById(R.id.ly_mode_error);
        loadContentText = (TextView) inflatedView.findViewById(R.id.tv_mode_load_content);
        disconnectText = (TextView) inflatedView.findViewById(R.id.tv_disconnet);
        retryButton = (Button) inflatedView.findViewById(R.id.retry);
        disconnectIcon = (ImageView) inflatedView.findViewById(R.id.disconnect);


    }

    /**
     * Returns the same view as inflatedView. Every constructor calls initViews, so this is set
     * once the view is built.
     */
    public View getBackView() {
        return rootBackView;
    }

}
