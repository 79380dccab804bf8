/*
 * Collects four contact values for personal verification. Tapping a row opens TextActivity with
 * that field's title, current text and a flag, and the edited text comes back through
 * onActivityResult to be shown in the row. Before handling any click, initData re-reads all four
 * values from the text views, so the fields match what is displayed. The submit button checks
 * connectivity and then validates only the phone number, showing a hint when it is missing or is
 * not a mobile number.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * Function:个人认证联系方式页面
 */
public class PersonApplyContactActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rlPhone;
    RelativeLayout rlEmail;
    RelativeLayout rlWechat;
    RelativeLayout rlQQ;
    TextView tvPhone;
    TextView tvEmail;
    TextView tvWechat;
    TextView tvQQ;
    Button btSave;
    /**
     * Cached values of the four text views, refreshed by initData at the start of every click.
     */
    String phone = "";
    String email = "";
    String wechat = "";
    String qq = "";
    /**
     * Text returned by the most recent editor result.
     */
    String content = "";
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_person_apply_contact);
        setBackButton();
        setTopicName("联系方式");
        initView();
    }

    public void initView() {
        tvPhone = (TextView) findViewById(R.id.tv_person_apply_phone);
        tvEmail = (TextView) findViewById(R.id.tv_person_apply_email);
        tvWechat = (TextView) findViewById(R.id.tv_person_apply_wechat);
        tvQQ = (TextView) findViewById(R.id.tv_person_apply_QQ);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_person_apply_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_person_apply_email);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_person_apply_wechat);
        rlQQ = (RelativeLayout) findViewById(R.id.rl_person_apply_QQ);
        btSave = (Button) findViewById(R.id.bt_person_apply_contact_post);
        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlQQ.setOnClickListener(this);
        btSave.setOnClickListener(this);
    }

    public void initData() {
        phone = tvPhone.getText().toString().trim();
        email = tvEmail.getText().toString().trim();
        wechat = tvWechat.getText().toString().trim();
        qq = tvQQ.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        initData();
        int id = v.getId();
        if (id == R.id.rl_person_apply_phone) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            // Each field uses its own request code: 300 for phone, 400 for email, 401 for WeChat
            // and 402 for QQ.
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_person_apply_email) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电子邮件");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.rl_person_apply_wechat) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "微信/公众号");
            intent.putExtra("content", wechat);
            intent.putExtra("flag", "wechat");
            startActivityForResult(intent, 401);
        } else if (id == R.id.rl_person_apply_QQ) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "QQ");
            intent.putExtra("content", qq);
            intent.putExtra("flag", "qq");
            startActivityForResult(intent, 402);
        } else if (id == R.id.bt_person_apply_contact_post) {
            if (MethordUtil.isNetworkConnected(this)) {
                saveContact();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * 校验联系方式
     */
    public void saveContact() {
        // An empty phone and a badly formatted phone each show a hint; email, WeChat and QQ are
        // not checked here.
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (!ValidateHelper.isMobileNO(phone)) {
                showHintLoading("手机格式不正确", false);
            }
        } else {
            showHintLoading("手机未填写", false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent or without extras are ignored before "textContent" is read.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                content = (String) bundle.get("textContent");
                // The branch is chosen by resultCode, not requestCode, so the right row updates
                // only when TextActivity finishes with the same number that was used to launch it.
                switch (resultCode) {
                    case 300:
                        // Only the view is set for phone; the phone field picks up the new text
                        // from tvPhone in initData on the next click.
                        tvPhone.setText(content);
                        break;
                    case 400:
                        tvEmail.setText(content);
                        email = content;
                        break;
                    case 401:
                        tvWechat.setText(content);
                        wechat = content;
                        break;
                    case 402:
                        tvQQ.setText(content);
                        qq = content;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
