/*
 * A horizontal tab bar driven by focus. setTabs builds one RadioButton per label on the next
 * pre-draw, sized so at most three fit across the width. Focusing a tab checks and clicks it,
 * slides the indicator under it, and notifies the OnTabChangeListener when the index changes. The
 * focus overrides send left and right moves to the neighbour of selectedIndex and up or down entry
 * to the selected tab, which works because each button id equals its index.
 */
package com.pridelix.wspay.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SlideTab extends RelativeLayout {
	
	private Context context;
	private RadioGroup radioGroup;
	private ImageView indicator;
	private HorizontalScrollView scrollView;
	private int tabCount;
	private int tabWidth;
	private int selectedIndex;
	private OnTabChangeListener tabChangeListener;

	public SlideTab(Context context) {
		super(context);
		this.context = context;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.slide_tab_layout, this);

		radioGroup = (RadioGroup) findViewById(R.id.content);
		indicator = (ImageView) findViewById(R.id.indicator);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
	}
	
	public SlideTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.slide_tab_layout, this);
		
		radioGroup = (RadioGroup) findViewById(R.id.content);
		indicator = (ImageView) findViewById(R.id.indicator);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
	}
	
	/**
	 * The indicator is coloured only while a tab itself holds focus, so it turns transparent when
	 * focus leaves the bar.
	 */
	private void updateIndicator() {
        View currentlyfocus = radioGroup.getFocusedChild();
        Logger.log("hasFocusedChildView", "hasFocusedChildView "+currentlyfocus);
        if(currentlyfocus != null && currentlyfocus.isFocused()){
        	 indicator.setBackgroundResource(R.color.tab_item_focused);
        }else{
        	 indicator.setBackgroundResource(R.color.transparent);
        }
	}
	
	public void setTabs(final List<String> tabs, final int selectedTab) {
		selectedIndex = selectedTab;
		// Building waits for a pre-draw because the tab widths need the measured width; the
		// listener removes itself, so it runs once for each setTabs call.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				getMeasuredHeight();
				final int width = getMeasuredWidth();
				tabCount = tabs.size();
				// Tabs share the width, three at most: 900 px gives 450 each for 2 tabs and 300
				// each for 5 tabs. The list must not be empty, because tabCount is the divisor.
				tabWidth = width / (tabCount < 3 ? tabCount : 3);
				ViewGroup.LayoutParams indicatorLayoutParams = indicator.getLayoutParams();
				indicatorLayoutParams.width = tabWidth;
				indicator.setLayoutParams(indicatorLayoutParams);
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				radioGroup.removeAllViews();
				for (int i = 0; i < tabs.size(); i++) {
					RadioButton rb = (RadioButton) li.inflate(R.layout.slide_tab_radiogroup_item, null);
					// The id is the tab index, and the focus handler and the check calls use it as
					// the position.
					rb.setId(i);
					rb.setOnFocusChangeListener(new OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View focusview, boolean hasFocus) {
							Logger.debug("SlideTab", "onFocusChange "+hasFocus);
							if (hasFocus) {
								radioGroup.check(focusview.getId());
								focusview.performClick();
								
								// The indicator moves by the index difference times tabWidth, e.g.
								// going from tab 1 to tab 3 with 300 px tabs shifts it 600 px. It
								// moves only if the result stays between 0 and width minus
								// tabWidth; otherwise it stays where it is.
								float offset = (focusview.getId() - selectedIndex) * tabWidth;
								float translation = indicator.getTranslationX();
								if(offset + translation >= 0 && offset + translation <= width - tabWidth){
									indicator.setTranslationX(offset + indicator.getTranslationX());
								}
								
								// The listener fires only on a real index change, then
								// selectedIndex is updated as the base for the next offset.
								if (selectedIndex != focusview.getId() && tabChangeListener != null) {
									tabChangeListener.onTabChanged(focusview.getId());
								}
								selectedIndex = focusview.getId();
								indicator.setBackgroundResource(R.color.tab_item_focused);
							}else{
								updateIndicator();
							}
							
						}
					});
					rb.setTextSize(20);
					rb.setSingleLine(true);
					rb.setText(tabs.get(i));
					rb.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
					radioGroup.addView(rb);
				}
				// Checks and focuses the initial tab; an index with no child leaves focus
				// unchanged.
				radioGroup.check(selectedTab);
				if(radioGroup.getChildAt(selectedTab) != null){
					radioGroup.getChildAt(selectedTab).requestFocus();
				}
				return true;
			}
		});
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		// For left and right searches the whole bar counts as a single focusable, so focus enters
		// through requestFocus below.
		switch (direction) {
		case View.FOCUS_LEFT:
		case View.FOCUS_RIGHT:
			views.add(this);
			break;
		default:
			super.addFocusables(views, direction, focusableMode);
		}
	}
	
	@Override
	public View focusSearch(View focused, int direction) {
		View result = null;
		// Left and right go to the neighbour of the selected tab; at either end there is no such
		// child and the normal search runs.
		switch (direction) {
		case View.FOCUS_LEFT:
			// 移到前面
			result = radioGroup.getChildAt(selectedIndex - 1);
			break;
		case View.FOCUS_RIGHT:
			// 移到后面
			result = radioGroup.getChildAt(selectedIndex + 1);
			break;
		default:
			break;
		}
		return result == null ? super.focusSearch(focused, direction) : result;
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		Logger.debug("SlideTab", "direction : " + direction);
		View focusView = null;
		boolean result = false;
		// Entering from above or below lands on the selected tab, and from the left or right on
		// its neighbour; when no such child exists, the default focus request runs.
		switch (direction) {
		// 输入焦点向上移动
		case View.FOCUS_UP:
			focusView = radioGroup.getChildAt(selectedIndex);
			break;
		// 输入焦点向下移动
		case View.FOCUS_DOWN:
			focusView = radioGroup.getChildAt(selectedIndex);
			break;
		// 输入焦点向左移动
		case View.FOCUS_LEFT:
			focusView = radioGroup.getChildAt(selectedIndex - 1);
			break;
		// 输入焦点向右移动
		case View.FOCUS_RIGHT:
			focusView = radioGroup.getChildAt(selectedIndex + 1);
			break;
		default:
			break;
		}
		if (focusView != null) {
			focusView.requestFocus();
			result = true;
		} else {
			result = super.requestFocus(direction, previouslyFocusedRect);
		}
		return result;
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		tabChangeListener = onTabChangeListener;
	}

	public interface OnTabChangeListener {
		public void onTabChanged(int position);
	}
}
