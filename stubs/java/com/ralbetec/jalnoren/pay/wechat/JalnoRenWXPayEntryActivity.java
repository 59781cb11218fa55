package com.ralbetec.jalnoren.pay.wechat;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the pay module's WeChat pay result activity (billing is not rebuilt): it answers
 * unpaid (RESULT_CANCELED) and finishes.
 */
public class JalnoRenWXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
