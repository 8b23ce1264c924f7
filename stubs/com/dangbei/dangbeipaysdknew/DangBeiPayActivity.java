// Stand-in for Dangbei's pay screen (com.dangbei.dangbeipaysdknew.DangBeiPayActivity), a billing service:
// it takes the order extras and answers unpaid (back = 2). Only a test's own call to setAnswer may make it
// answer 1 (paid) or 0 (cancelled).
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DangBeiPayActivity extends Activity {

    private static int answer = 2;

    public static void setAnswer(int back) {
        answer = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent order = getIntent();
        Log.i("DangBeiPay", "order " + order.getStringExtra("order") + " PID " + order.getStringExtra("PID")
                + " " + order.getStringExtra("Pname") + " " + order.getStringExtra("Pprice") + " yuan");
        setResult(RESULT_OK, new Intent().putExtra("back", answer));
        finish();
    }
}
