package com.ralbetec.jalnoren.pay.wechat;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the pay module's WeChat entry activity (billing is not rebuilt): it finishes.
 */
public class JalnoRenWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
