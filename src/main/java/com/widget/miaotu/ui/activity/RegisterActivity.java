/*
 * Runs two flows on one screen, chosen by the "flag" intent extra: registration ("register") and
 * password reset ("forget"). The user enters a phone number and requests an SMS code; a 60-second
 * countdown on the code button follows a valid request. The user then types the code and a
 * password. Registration verifies the code and passes a User with the phone number and a doubly
 * hashed password to RegisterInfoActivity. Reset sends the code and hashed password to
 * modifyPassword and then logs in with the same credentials. onCreate registers an SMS content
 * observer that is given the code field; onDestroy unregisters it and cancels the timer.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.GetSmsContent;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Button btYzm;
    private Button btBack;
    private Button btSure;
    private EditText etPhone;
    private EditText etPass;
    private EditText etYzm;
    private TextView tvRegister;
    private TextView tvForget;
    private TextView tvRegisterAgree;
    /**
     * Holds "register" or "forget". Any other value leaves isRegister false, changes no views and
     * sets no validate type.
     */
    private String flag;
    /**
     * Holds the last phone number read from etPhone. It is refreshed both when a code is requested
     * and when the form is submitted.
     */
    private String phone = "";
    /**
     * Shared between requests. checkPhoneFormat writes the phone number into it, and getCode
     * raises its SMS type by one on every request. The register branch of fromCompletInfo replaces
     * it with a new instance before verification.
     */
    private CodeMdel codeMdel = new CodeMdel();
    /**
     * Used only by the reset flow. It carries user name, code and hashed password, and initLogin
     * later copies the login credentials from it.
     */
    private ModifyPassModel modifyPassModel = new ModifyPassModel();
    private User user;
    /**
     * Countdown that drives the code button's label and enabled state after a code request.
     */
    private TimeCount time;
    RelativeLayout rlAgree;
    private ImageView iv_icon_register;
    boolean isRegister = false;
    GetSmsContent contents;
    String smsContent;
    private static int smsType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setContentView(R.layout.act_register);
        initView();
        contents = new GetSmsContent(this, new Handler(),
                etYzm);
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, contents);
    }

    public void initView() {
        // 60000 ms in total with a tick every 1000 ms. Each tick shows the whole seconds left, so
        // 59999 ms remaining displays "59s".
        time = new TimeCount(60000, 1000);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        etPhone = (EditText) findViewById(R.id.et_register_phone);
        rlAgree= (RelativeLayout) findViewById(R.id.rl_agree);
        tvRegisterAgree= (TextView) findViewById(R.id.register_agree);
        // Agreement text and logo are chosen by the application package name. If neither name
        // matches, the layout's defaults stay.
        if (getPackageName().equals("com.widget.miaotu")) {
            tvRegisterAgree.setText(getResources().getString(R.string.xieyi));
        } else if (getPackageName().equals("com.widget.yiliang")) {
            tvRegisterAgree.setText(getResources().getString(R.string.yiliang_xieyi));
        }
        iv_icon_register= (ImageView) findViewById(R.id.iv_icon_register);
        if (getPackageName().equals("com.widget.miaotu")) {
            iv_icon_register.setImageResource(R.drawable.miaotu_logo);
        } else if (getPackageName().equals("com.widget.yiliang")) {
            iv_icon_register.setImageResource(R.drawable.yiliang_logo);
        }
        etYzm = (EditText) findViewById(R.id.et_register_yzm);
        etPass = (EditText) findViewById(R.id.et_register_pass);
        btYzm = (Button) findViewById(R.id.bt_register_yzm);
        btBack = (Button) findViewById(R.id.bt_register_back);
        btSure = (Button) findViewById(R.id.bt_register_sure);
        btSure.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        // Precondition: the launching intent must carry a string "flag" extra, otherwise this line
        // throws.
        flag = this.getIntent().getExtras().getString("flag").toString();
        if (flag.equals("register")) {
            isRegister=true;
            tvRegister.setVisibility(View.VISIBLE);
            rlAgree.setVisibility(View.VISIBLE);
            tvForget.setVisibility(View.GONE);
            // Validate type 0 marks a registration code request and 1 marks a reset. It travels in
            // codeMdel with the code request.
            codeMdel.setValidateType(0);
        } else if (flag.equals("forget")) {
            isRegister=false;
            tvRegister.setVisibility(View.GONE);
            rlAgree.setVisibility(View.GONE);
            tvForget.setVisibility(View.VISIBLE);
            codeMdel.setValidateType(1);
        }
        btYzm.setOnClickListener(this);
        btBack.setOnClickListener(this);
        btSure.setOnClickListener(this);
        tvRegisterAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_register_yzm) {//获取验证码

            if (MethordUtil.isNetworkConnected(RegisterActivity.this)) {

                // checkPhoneFormat has already sent the code request when it returns true, so the
                // countdown starts only after a request has gone out.
                if (checkPhoneFormat()) {
                    time.start();
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_register_back) {
            finish();
        } else if (id == R.id.bt_register_sure) {
            if (MethordUtil.isNetworkConnected(RegisterActivity.this)) {
                fromCompletInfo();
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.register_agree) {
            // The URL stays empty when the package name matches neither branch.
            String url="";
            if (getPackageName().equals("com.widget.miaotu")) {
                url="http://www.agreement.example/zmh/mtxy.html";
            } else if (getPackageName().equals("com.widget.yiliang")) {
                url="http://www.agreement.example/zmh/ylxy.html";
            }
            Intent intent = new Intent(this, ActivityWebview.class);
            intent.putExtra("towebview", "register");
            intent.putExtra("url",url);
            startActivity(intent);
        }
    }

    /**
     * Checks run in order: phone not empty, mobile format, code not empty, password not empty,
     * password of at least 6 characters. The first failure shows a toast and stops. Example:
     * "12345" gets the length toast and "123456" passes. The password is run through strToMD5
     * twice, and the same result goes into both the User and modifyPassModel.
     */
    private void fromCompletInfo() {
        String pass = etPass.getText().toString();
        String yzm = etYzm.getText().toString();
        user = new User();
        phone = etPhone.getText().toString();
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (ValidateHelper.isMobileNO(phone)) {
                user.setMobile(phone);
                user.setUser_name(phone);
                modifyPassModel.setUser_name(phone);
                if (ValidateHelper.isNotEmptyString(yzm)) {
                    codeMdel.setCode(yzm);
                    modifyPassModel.setCode(yzm);
                    if (ValidateHelper.isNotEmptyString(pass)) {
                        if (pass.length() >= 6) {
                            YocavaHelper.strToMD5(pass);
                            user.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(pass)));//密码二次加密
                            modifyPassModel.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(pass)));//密码二次加密
                            YLog.E("modifyPassModel",""+modifyPassModel);
                            if (isRegister) {
                                // A new instance means verification sends only code and phone, not
                                // the validate type or SMS type set earlier.
                                codeMdel=new CodeMdel();
                                codeMdel.setCode(yzm);
                                codeMdel.setPhone(phone);
                                YLog.E("codeMdel",""+codeMdel);
                                UserCtl.getInstance().verificationVCode(codeMdel, new ResponseObjectListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        Bundle bundle = new Bundle();
                                        // The User travels as a serializable extra under
                                        // "fromCompleteInfo", the key RegisterInfoActivity reads
                                        // back.
                                        bundle.putSerializable("fromCompleteInfo", user);
                                        startActivityByClass(RegisterInfoActivity.class, bundle);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(ErrorMdel error) {
                                        Command.errorNoByShowToast(error,RegisterActivity.this);
                                    }
                                });
                            } else {
                                // This loading dialog is dismissed by either failure callback or
                                // by initLogin's callbacks.
                                showLoading("修改密码中");
                                UserCtl.getInstance().modifyPassword(modifyPassModel, new ResponseListener() {

                                    @Override
                                    public void onSuccess() {
                                        initLogin(user);
                                    }

                                    @Override
                                    public void onFailure(ErrorMdel error) {
                                        dismissLoading();
                                        Command.errorNoByShowToast(error,RegisterActivity.this);
                                    }
                                });
                            }
                        } else {
                            showToast("密码必须大于6位！");
                        }
                    } else {
                        showToast("密码必须大于6位！");
                    }
                } else {
                    showToast("请输入验证码！");
                }
            } else {
                showToast("错误的手机格式！");
            }
        } else {
            showToast("手机号不能为空！");
        }
    }

    /**
     * Replaces loginuser's name and password with the values in modifyPassModel, so login uses the
     * phone number as user name and the doubly hashed password. Loading is dismissed only when
     * login returns a non-null user or reports failure.
     */
    public void initLogin(User loginuser) {

        loginuser.setUser_name(modifyPassModel.getUser_name());
        loginuser.setPassword(modifyPassModel.getPassword());
        UserCtl.getInstance().login(loginuser, new ResponseObjectListener<User>() {

            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    dismissLoading();
                    showHintLoadingAnd("密码成功找回", RegisterActivity.this);
                    Intent intent = new Intent();
                    YocavaHelper.intentHome(RegisterActivity.this, intent);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                Command.errorNoByShowToast(error,RegisterActivity.this);
            }
        });
    }

    /**
     * Returns true only when the phone number passes both checks. Before returning true it stores
     * the number in codeMdel and sends the code request through getCode.
     */
    private boolean checkPhoneFormat() {
        boolean b = false;
        phone = etPhone.getText().toString();
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (ValidateHelper.isMobileNO(phone)) {
                codeMdel.setPhone(phone);
                getCode();
                b = true;
            } else {
                showToast("错误的手机格式！");
                b = false;
            }
        } else {
            showToast("手机号不能为空！");
            b = false;
        }
        return b;
    }

    private void getCode() {
        // Each code request raises the SMS type by one from its current value, so repeated presses
        // send growing values.
        codeMdel.setSmsType(codeMdel.getSmsType()+1);
        UserCtl.getInstance().getVCode(codeMdel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(ErrorMdel error) {
                // cancel stops the ticks, and calling onFinish directly re-enables the button and
                // resets its label at once instead of waiting out the countdown.
                time.cancel();
                time.onFinish();
                Command.errorNoByShowToast(error,RegisterActivity.this);
            }
        });
    }

    /**
     * Inner class so the callbacks can reach btYzm. Every tick disables the button and onFinish
     * enables it again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btYzm.setEnabled(false);
            btYzm.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            btYzm.setEnabled(true);
            btYzm.setText("重新获取");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checked on every edit: the code button is enabled only while the whole text passes
        // isMobileNO.
        if (ValidateHelper.isMobileNO(s.toString())) {
            btYzm.setEnabled(true);
        } else {
            btYzm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the observer and the timer so neither touches this activity after it is destroyed.
        getContentResolver().unregisterContentObserver(contents);
        time.cancel();
    }
}
