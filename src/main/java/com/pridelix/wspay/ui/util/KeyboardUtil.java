/*
 * Hides the soft keyboard for the window holding a given EditText, using the InputMethodManager
 * system service.
 */
package com.pridelix.wspay.ui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
	
	public static void hideKeyboard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例，关闭软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

}
