/*
 * Shows a full-screen popup that binds a phone number to the current user by SMS code, and can
 * then open one of three posting screens. The caller runs init first, which sizes the window to
 * the screen and creates the 60-second resend timer. Then showLoginWindow inflates the layout,
 * wires every button to onClick and registers an SMS observer that writes into the second input.
 * One button checks the phone and requests a code while the timer locks the button; another sends
 * phone and code through UserCtl. dismiss unregisters the observer and restores the status bar
 * colour.
 */
package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.RegisterActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseLogintListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.GetSmsContent;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class LoginPopWindow extends PopupWindow implements android.view.View.OnClickListener {
    BaseActivity mContext;
    /* 窗口大小 */
    private int mWidth;
    private int mHeight;

    /**
     * Top of the visible display frame, measured in init; showLoginWindow uses it as the vertical
     * offset from the bottom edge.
     */
    private int statusBarHeight;

    private RelativeLayout rlDialog;// 主界面登录
    private LinearLayout rlFailureDialog;// 登录失败

    private ImageView ivLoginBack;// 返回(关闭)
    private ImageView ivLoginWrongPass;// 登录失败返回

    private EditText etPhone;//用户名
    private EditText etPass;// 密码

    private TextView loginWeixinLogin;// 忘记(微信登录)
    private TextView loginRegister; // 注册

    private Button btLogin;    // 获取验证码
    private Button btnForget;    // 忘记密码
    private Button btnAgain;    // 再次登录

    Button btBandBack, btBandSure;// 手机绑定界面的两个button
    /**
     * Last values read from the inputs; checkPhoneFormat and fromCompletInfo overwrite them, and
     * the bind success callback reads phone to store it on the user.
     */
    private String phone = "", code = "";// 用户手机号码,验证码

    /**
     * Request body for code requests; the same object is reused, so its sms type keeps rising by
     * one with each request this window makes.
     */
    private CodeMdel codeMdel = new CodeMdel();
    /**
     * Created in init, so init must run before the get-code button is pressed.
     */
    private TimeCount time; //验证码计时
    /**
     * Created and registered in showLoginWindow, unregistered in dismiss.
     */
    GetSmsContent contents; // 自动获取验证码短信
    /**
     * Chooses what opens after a successful bind: 1, 2 or 3 picks a posting screen, while 0, the
     * value the listener constructor leaves, opens nothing.
     */
    int model = 0; // 类型
    ModifyPassModel modifyPassModel = new ModifyPassModel();

    /**
     * Set only by the second constructor; the first leaves it null.
     */
    private ResponseLogintListener<User> listener;
    Intent intent;

    /**
     * Neither constructor sizes or shows the window, so init and then showLoginWindow must follow.
     */
    public LoginPopWindow(BaseActivity context, int type) {
        mContext = context;
        this.model = type;
    }

    public LoginPopWindow(BaseActivity context, ResponseLogintListener<User> listener) {
        mContext = context;
        this.listener = listener;
    }

    /**
     * Sizes the popup to the full display in pixels, so a 1080x1920 screen gives a 1080x1920
     * window, and records the top of the decor view's visible frame as the status bar height.
     */
    public void init() {
        time = new TimeCount(60000, 1000);
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // 状态栏高度(不包括标题栏
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        setWidth(mWidth);
        setHeight(mHeight);
    }

    @SuppressWarnings("deprecation")
    public void showLoginWindow(View parent, int marginTop) {
        // The layout is inflated anew on every call, so each show rebinds all view fields and
        // click listeners.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.pop_login_dialog, null);
        setContentView(view);

        rlDialog = (RelativeLayout) view.findViewById(R.id.rl_login_dialog);
        rlFailureDialog = (LinearLayout) view.findViewById(R.id.rl_login_failure_dialog);
        ivLoginBack = (ImageView) view.findViewById(R.id.iv_login_back);
        ivLoginWrongPass = (ImageView) view.findViewById(R.id.iv_login_wrong_back);
        etPhone = (EditText) view.findViewById(R.id.et_login_phone);
        etPass = (EditText) view.findViewById(R.id.et_login_pass);

        loginWeixinLogin = (TextView) view.findViewById(R.id.login_weixinLogin);
        loginRegister = (TextView) view.findViewById(R.id.login_register);
        btLogin = (Button) view.findViewById(R.id.bt_login);
        btnForget = (Button) view.findViewById(R.id.btn_login_forget);
        btnAgain = (Button) view.findViewById(R.id.btn_login_again);
        btBandBack = (Button) view.findViewById(R.id.btn_phone_back);
        btBandSure = (Button) view.findViewById(R.id.btn_phone_sure);
        // The observer is handed etPass, so an incoming code message can fill the field that
        // fromCompletInfo reads as the code; passing true also covers every URI under the SMS
        // provider.
        contents = new GetSmsContent(mContext, new Handler(), etPass);
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, contents);
        ivLoginBack.setOnClickListener(this);
        ivLoginWrongPass.setOnClickListener(this);
        loginWeixinLogin.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        btnAgain.setOnClickListener(this);
        btBandBack.setOnClickListener(this);
        btBandSure.setOnClickListener(this);
        // Tints the status bar to the popup's backdrop colour while it is shown; dismiss sets it
        // back.
        mContext.staImmersiveLayout(mContext, R.color.bg_login_b33c4f5e);
        setOutsideTouchable(true);
        setFocusable(true);
        // Anchored to the bottom edge and raised by the status bar height.
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);

    }

    /**
     * Dispatches on view id; for the two request buttons the network check comes first, and a
     * failed check only shows a toast.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_login_back) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.iv_login_wrong_back) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.login_weixinLogin) {
            // Opens RegisterActivity with flag forget, the same action as btn_login_forget, then
            // closes the popup.
            intent = new Intent(mContext, RegisterActivity.class);
            intent.putExtra("flag", "forget");
            mContext.startActivity(intent);
            dismiss();
        } else if (id == R.id.login_register) {
            intent = new Intent(mContext, RegisterActivity.class);
            intent.putExtra("flag", "register");
            mContext.startActivity(intent);
            dismiss();
        } else if (id == R.id.btn_phone_back) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.btn_phone_sure) {
            if (MethordUtil.isNetworkConnected(mContext)) {
                fromCompletInfo();
            } else {
                mContext.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_login) {
            if (MethordUtil.isNetworkConnected(mContext)) {
                // checkPhoneFormat sends the code request itself; the timer starts only when the
                // phone passed validation, and it keeps the button disabled for 60 seconds.
                if (checkPhoneFormat()) {
                    time.start();
                }

            } else {
                mContext.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.btn_login_forget) {
            intent = new Intent(mContext, RegisterActivity.class);
            intent.putExtra("flag", "forget");
            mContext.startActivity(intent);
            dismiss();
        } else if (id == R.id.btn_login_again) {
            // Switches from the failure panel back to the main panel without closing the window.
            rlDialog.setVisibility(View.VISIBLE);
            rlFailureDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here stops later SMS changes from writing into etPass after the popup is
        // gone.
        mContext.getContentResolver().unregisterContentObserver(contents);
        mContext.staImmersiveLayout(mContext, R.color.bg_color_f9f9f9);
    }

    /**
     * 完善信息
     */
    private void fromCompletInfo() {
        // The second input serves as the code field here, so a code filled in from an SMS goes
        // straight into the request.
        code = etPass.getText().toString();
        phone = etPhone.getText().toString();
        // The user id is set before any check; the checks run in the order empty phone, phone
        // format, empty code, and each failure stops with its own toast.
        modifyPassModel.setUser_id(UserCtl.getInstance().getUserId());
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (ValidateHelper.isMobileNO(phone)) {
                modifyPassModel.setPhone(phone);
                if (ValidateHelper.isNotEmptyString(code)) {
                    modifyPassModel.setCode(code);
                    UserCtl.getInstance().setBandPhone(modifyPassModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            mContext.showToast("绑定手机号成功");
                            // The bound number is stored through UserCtl first, and the popup is
                            // dismissed before the next screen starts.
                            UserCtl.getInstance().setMoblie(phone);
                            dismiss();
                            // Request codes differ per screen: 180 for model 1, 191 for model 2,
                            // 190 for model 3, each opened with edit set to false.
                            if (model == 1) {
                                intent = new Intent(mContext, PostProviderActivity.class);
                                intent.putExtra("edit", false);
                                mContext.startActivityForResult(intent, 180);
                            } else if (model == 2) {
                                intent = new Intent(mContext, PostTopicActivity.class);
                                intent.putExtra("edit", false);
                                mContext.startActivityForResult(intent, 191);
                            } else if (model == 3) {
                                intent = new Intent(mContext, PostBuyActivity.class);
                                intent.putExtra("edit", false);
                                mContext.startActivityForResult(intent, 190);
                            }

                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, mContext);
                        }
                    });
                } else {
                    mContext.showToast("请输入验证码！");
                }
            } else {
                mContext.showToast("错误的手机格式！");
            }
        } else {
            mContext.showToast("手机号不能为空！");
        }
    }

    /**
     * check phone inputed
     */
    private boolean checkPhoneFormat() {
        // Returns true only after a valid phone has been copied into codeMdel and the code request
        // sent, which is what lets onClick start the timer.
        boolean result = false;
        phone = etPhone.getText().toString();
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (ValidateHelper.isMobileNO(phone)) {
                codeMdel.setPhone(phone);
                getCode();
                result = true;
            } else {
                mContext.showToast("错误的手机格式！");
            }
        } else {
            mContext.showToast("手机号不能为空！");
        }

        return result;
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Adds one to the stored sms type on each request, so a value of 1 becomes 2 on the next
        // click; the validate type is fixed at 2.
        codeMdel.setSmsType(codeMdel.getSmsType() + 1);
        codeMdel.setValidateType(2);
        UserCtl.getInstance().getVCode(codeMdel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Cancelling stops further ticks, and calling onFinish directly re-enables the
                // button with its retry label at once instead of waiting out the 60 seconds.
                time.cancel();
                time.onFinish();
                Command.errorNoByShowToast(error, mContext);
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        String phone = etPhone.getText().toString();
        String pass = etPass.getText().toString();
        if (!ValidateHelper.isNotEmptyString(phone)) {
            mContext.showToast("手机号码不能为空！");
        } else if (!ValidateHelper.isMobileNO(phone)) {
            mContext.showToast("手机号码格式错误！");
        } else if (!ValidateHelper.isNotEmptyString(pass)) {
            mContext.showToast("密码不能为空！");
        } else {
            User user = new User();
            user.setUser_name(phone);
            user.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(pass)));
            UserCtl.getInstance().login(user, new ResponseObjectListener<User>() {
                @Override
                public void onSuccess(User user) {
                    mContext.showToast("登录成功!");
                    if (listener != null) {
                        listener.onLoginSuccess(user);
                    }
                    dismiss();
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    if (listener != null) {
                        listener.onLoginFailure(error);
                    }
                }
            });
        }

    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Total length and tick interval in milliseconds; init passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs when the countdown ends, and also when getCode's failure path calls it
            // directly.
            btLogin.setEnabled(true);
            btLogin.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btLogin.setEnabled(false);
            // Integer division shows whole seconds left, so 42700 ms gives "42s"; every tick also
            // keeps the button disabled.
            btLogin.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
