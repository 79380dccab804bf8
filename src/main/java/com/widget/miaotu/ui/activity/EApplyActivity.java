/*
 * Opens a screen with the act_contacts_cloud_details layout, a back button and the title "我的收藏";
 * initView is empty, so no data is loaded.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class EApplyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);

        setBaseContentView(R.layout.act_contacts_cloud_details);
        setBackButton();
        setTopicName("我的收藏");
        initView();
    }

    public void initView(){

    }

}
