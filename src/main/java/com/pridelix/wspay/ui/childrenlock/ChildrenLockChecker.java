/*
 * Asks for the children-lock password in a dialog of four fields before a payment. The trimmed
 * texts of the four fields are joined and compared with the static lockPassword. A match dismisses
 * the dialog and reports true. A mismatch shows a toast, empties every field, puts the focus on
 * the first field and leaves the dialog open. This code never calls the listener with false.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pridelix.wspay.R;
import com.pridelix.wspay.ui.util.ToastUtil;

/**
 * 支付前输入儿童锁密码
 */
public class ChildrenLockChecker {
    // 儿童锁服务返回的状态与密码
    public static String lockState = "-1";
    /**
     * Set from outside this class and compared with exact string equality on each click.
     */
    public static String lockPassword = "";
    private Context context;

    public ChildrenLockChecker(Context context) {
        this.context = context;
    }

    public void check(final ChildrenLockListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_half_transparent);
        dialog.setContentView(R.layout.dialog_children_lock_input);
        final EditText[] inputs = {
                (EditText) dialog.findViewById(R.id.children_lock_input_1),
                (EditText) dialog.findViewById(R.id.children_lock_input_2),
                (EditText) dialog.findViewById(R.id.children_lock_input_3),
                (EditText) dialog.findViewById(R.id.children_lock_input_4)};
        dialog.findViewById(R.id.btn_children_lock_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder password = new StringBuilder();
                for (EditText input : inputs) {
                    // Each field is trimmed before joining: the fields "1", "2", "3", "4" give
                    // "1234".
                    password.append(input.getText().toString().trim());
                }
                if (password.toString().equals(lockPassword)) {
                    dialog.dismiss();
                    listener.onCheckResult(true);
                } else {
                    ToastUtil.showToast(context, "儿童锁密码错误");
                    for (EditText input : inputs) {
                        input.setText("");
                    }
                    // The focus goes back to the first field so that entry starts over from the
                    // beginning.
                    inputs[0].requestFocus();
                }
            }
        });
        dialog.show();
    }

    public interface ChildrenLockListener {
        void onCheckResult(boolean isSetPassword);
    }
}
