/*
 * Shows an empty layout. When UserCtl.isFirst() returns false, it fills an intent through
 * YocavaHelper.intentHome, starts it and finishes itself so Back does not return here; otherwise
 * it stays on the empty screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.view_null);
        initView();
        checkLogin();
    }

    private void initView() {

    }


    private void checkLogin() {

        if (!UserCtl.getInstance().isFirst()) {
            Intent intent = new Intent();
            YocavaHelper.intentHome(this, intent);
            startActivity(intent);
            finish();
        }
    }

}
