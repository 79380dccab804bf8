/*
 * Settings screen where each row starts one action from a single onClick that branches on the view
 * id. initView sets the "about" icon by package name, reads the "UserInfo" user from the intent
 * and wires the click listeners. The profile row forwards that user to PersonCardApplyActivity
 * once isCheckLogin passes. The exit button asks for confirmation in a dialog, calls
 * UserCtl.loginOut, opens LoginActivity and closes this screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.ModifyPassPopWindow;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView btExit;
    private LinearLayout llModifyPass;
    private LinearLayout llSuggestion;
    private LinearLayout llClear;
    private LinearLayout llAboutus;
    private Intent intent;
    private TextView tvInfo;
    private TextView tvUpdate;
    private ModifyPassPopWindow modifyPassPopWindow;
    private TextView tv_about;

    /**
     * Replaced in initView by the "UserInfo" extra, which is the object later passed on to the
     * profile screen.
     */
    User user = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_my_setting);
        setBackButton();
        setTopicName("设置");

        initView();
    }

    public void initView() {
        tv_about = (TextView) findViewById(R.id.tv_about);
        // The "about" icon depends on which app flavour is running
        if (getPackageName().equals("com.widget.miaotu")) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_seting_about_miaotu);
            tv_about.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (getPackageName().equals("com.widget.yiliang")) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_seting_about_yiliang);
            tv_about.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The label is built from the app_name resource, so each build shows its own app name.
        tv_about.setText("关于" + getResources().getString(R.string.app_name));
        user = (User) getValue4Intent("UserInfo");
        llModifyPass = (LinearLayout) findViewById(R.id.ll_set_modifypass);
        llSuggestion = (LinearLayout) findViewById(R.id.ll_set_suggestion);
        llClear = (LinearLayout) findViewById(R.id.ll_set_clear);
        llAboutus = (LinearLayout) findViewById(R.id.ll_set_aboutus);
        btExit = (TextView) findViewById(R.id.bt_set_exit);

        tvInfo = (TextView) findViewById(R.id.tv_set_userinfo);
        tvUpdate = (TextView) findViewById(R.id.tv_set_updatepass);

        tvInfo.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        llModifyPass.setOnClickListener(this);
        llSuggestion.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llAboutus.setOnClickListener(this);
        btExit.setOnClickListener(this);
    }

    private void showModifyWindow(View v) {
        // Built on first use and reused for later taps.
        if (modifyPassPopWindow == null) {
            modifyPassPopWindow = new ModifyPassPopWindow(MySettingActivity.this);
            modifyPassPopWindow.init();
        }
        modifyPassPopWindow.showModifyWindow(v, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // There are two password entries. This row opens the change-password popup, while the
        // update-password label opens RegisterActivity with "forget" as its flag.
        if (id == R.id.ll_set_modifypass) {
            showModifyWindow(v);
        } else if (id == R.id.ll_set_suggestion) {
            intent = new Intent(MySettingActivity.this, FeedBackActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_set_clear) {
            showHintLoading("清理成功", true);
        } else if (id == R.id.ll_set_aboutus) {
            intent = new Intent(MySettingActivity.this, AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.bt_set_exit) {
            showAlertDialog();
        } else if (id == R.id.tv_set_userinfo) {
            // Only a logged-in user reaches the profile screen, which receives the user together
            // with "is_complete_info" set to true.
            if (isCheckLogin()) {
                intent = new Intent(MySettingActivity.this, PersonCardApplyActivity.class);
                intent.putExtra("is_complete_info",true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UserInfo", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (id == R.id.tv_set_updatepass) {
            intent = new Intent(MySettingActivity.this, RegisterActivity.class);
            intent.putExtra("flag", "forget");
            startActivity(intent);
        }
    }

    public void showAlertDialog() {
        ExitDialog.Builder builder = new ExitDialog.Builder(MySettingActivity.this);
        builder.setMessage("确定退出当前账号？");
        builder.setTitle("退出登陆");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The session is cleared before LoginActivity starts, and finish then closes this
                // screen so it is not left under the login screen.
                UserCtl.getInstance().loginOut();
                Intent intent = new Intent(MySettingActivity.this, LoginActivity.class);
                intent.putExtra("isMyself", false);
                intent.putExtra("isloginout", true);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }
}
