/*
 * Shows the about screen: the app name in the title, the version, and a description and logo
 * chosen by package name, plus a call link that opens a phone view.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.YocavaHelper;

/**
 * 苗途Activity(关于苗途)
 * @ClassName:　AboutUsActivity
 * @PackageName:　com.widget.miaotu.ui.activity
 */
public class AboutUsActivity extends BaseActivity {
    private ImageView iv_about_icon;
    TextView tvVersion;
    TextView tv_about_des;
    TextView tvCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_about_us);
        setBackButton();
        setTopicName("关于"+this.getResources().getString(R.string.app_name));
        initView();
    }

    public void initView() {
        iv_about_icon = (ImageView) findViewById(R.id.iv_about_icon);
        tvVersion = (TextView) findViewById(R.id.tv_about_version);

        tv_about_des = (TextView) findViewById(R.id.tv_about_des);
        // The running package name decides the branding; for any other package the layout's own
        // text and image are left as they are.
        if(getPackageName().equals("com.widget.miaotu")) {
            tv_about_des.setText(getResources().getString(R.string.about_miaotu_des));
            iv_about_icon.setImageResource(R.drawable.miaotu_logo);
        } else if(getPackageName().equals("com.widget.yiliang")) {
            tv_about_des.setText(getResources().getString(R.string.about_yiliang_des));
            iv_about_icon.setImageResource(R.drawable.yiliang_logo);
        }
        tvCall = (TextView) findViewById(R.id.tv_about_call);
        // If the version lookup throws, the trace is only printed and the version view keeps its
        // layout text.
        try {
            tvVersion.setText("" + YocavaHelper.getVersionName(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap on the call text passes this same fixed number to openPhoneView.
                String phone = "4000123456";
                openPhoneView(phone);
            }
        });
    }

}
