/*
 * A garden-cloud join form: on create it loads the current user's profile from the server, and
 * fillData shows it and sets the hint banner and which rows can be tapped from the user's auth
 * status. Tapping a row opens a child screen with startActivityForResult, and onActivityResult
 * writes the returned value back into the matching field and row. Submitting runs onClick, then
 * getData, then uploadHead, then uploadApplyCloudInfo, in that order. getData checks the form and
 * copies values into user. uploadHead uploads a newly picked head image if there is one, and
 * uploadApplyCloudInfo sends user to the server. The fields user, companyModel,
 * authenticationInfo, the two isFull flags and handler are shared by all these steps.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.AuthenticationInfo;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ApplyCompanyDialog;
import com.widget.miaotu.ui.views.MyCustomLayout;

import java.util.ArrayList;

/**
 * The album callback is used by the head image picker, which delivers the chosen pictures to
 * onPhotoDone.
 */
public class CloudJoinActivity extends BaseActivity implements View.OnClickListener, OnAlbumCallback {

    private SimpleDraweeView sdvHead;
    private TextView tvHint;
    private MyCustomLayout clName;
    private MyCustomLayout clPhone;
    private MyCustomLayout clEmail;
    private MyCustomLayout clTitleAuth;
    private MyCustomLayout clPositionType;
    private MyCustomLayout clIdentityAuth;
    private MyCustomLayout clPlaceCompany;
    private Button btPost;

    /**
     * Set only by onPhotoDone. A non-empty list means a new head image must be uploaded before the
     * application is sent.
     */
    private ArrayList<Picture> imageHead;
    private IdentityTag identity;
    private PositionTag position;
    /**
     * Server path of the head image, without the base URL. It comes from the loaded profile or
     * from an upload result, and uploadHead refuses to submit while it is empty and no new image
     * is picked.
     */
    String headUrl= "";
    String name = "";//用户名
    String phone = "";//手机号码
    String email = "";//电子邮件
    String title = "";//个人头衔
    String companyName = "";//公司
    String job = "";//职位
    /**
     * Holds the last "textContent" extra from any child result. onActivityResult copies it into
     * the field chosen by the result code.
     */
    String content = "";

    /**
     * user serves both as the loaded profile and as the outgoing request body. selectUserInfoById
     * replaces it, and getData and uploadHead write into it.
     */
    User user = new User();
    CompanyModel companyModel = new CompanyModel();
    AuthenticationInfo authenticationInfo = new AuthenticationInfo();

    /**
     * companyStatus and authenticationStatus are read from the loaded profile. The value 3 makes
     * fillData call setVisible on the matching row.
     */
    int companyStatus = 0;
    int authenticationStatus = 0;
    int cloud_status = 0;//园林云加入状态
    /**
     * Set to true when the company or identity screen returns data. getData then accepts that
     * section even if the loaded profile had nothing for it.
     */
    boolean isFullCompany = false;
    boolean isFullAuthentication = false;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_join_gardens_cloud);

        //设置顶部导航栏
        setBackButton();
        setTopicName("加入园林云");

        setRightButton("客服", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tell = "4000000000";
                if (ValidateHelper.isNotEmptyString(tell)) {
                    openPhoneView(tell);
                } else {
                    showHintLoading("暂无电话", false);
                }

            }
        }, 0, Color.parseColor("#55c9c4"));

        // initView also starts the profile request, so the form fills in asynchronously after the
        // layout is shown.
        initView();


    }

    private void initView() {
        sdvHead = (SimpleDraweeView) findViewById(R.id.sdv_join_head);
        tvHint = (TextView) findViewById(R.id.tv_join_head_hint);
        clName = (MyCustomLayout) findViewById(R.id.tv_join_name);
        clEmail = (MyCustomLayout) findViewById(R.id.tv_join_email);
        clTitleAuth = (MyCustomLayout) findViewById(R.id.tv_join_title_auth);
        clPositionType = (MyCustomLayout) findViewById(R.id.tv_join_position_type);
        clIdentityAuth = (MyCustomLayout) findViewById(R.id.tv_join_identity_auth);
        clPlaceCompany = (MyCustomLayout) findViewById(R.id.tv_join_place_company);
        clPhone = (MyCustomLayout) findViewById(R.id.tv_join_phone);
        btPost = (Button) findViewById(R.id.bt_join_gardens_cloud_post);

        sdvHead.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        clPhone.setOnClickListener(this);
        clName.setOnClickListener(this);
        clEmail.setOnClickListener(this);
        clTitleAuth.setOnClickListener(this);
        clPositionType.setOnClickListener(this);
        clIdentityAuth.setOnClickListener(this);
        clPlaceCompany.setOnClickListener(this);
        btPost.setOnClickListener(this);

        //获取资料
        selectUserInfoById();
    }

    /**
     * Sends only the current user id. On success a non-null profile replaces user and is shown; a
     * null result leaves the form as it was, and a failure only shows a toast.
     */
    public void selectUserInfoById() {
        User u = new User();
        u.setUser_id(UserCtl.getInstance().getUserId());
        YLog.E("uuuuuuuu", u + "");

        UserCtl.getInstance().getIdByUserInfoForCloud(u, new ResponseObjectListener<User>() {
            @Override
            public void onSuccess(User u) {
                if (u != null) {
                    user = u;
                    YLog.E("user", user + "");
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, CloudJoinActivity.this);
            }
        });
    }

    public void fillData() {
        if (user != null) {
            cloud_status = user.getAuth_status();
            switch (cloud_status) {
                case 0://未开通
                    tvHint.setText("完善资料，让更多的机会来找你");
                    tvHint.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvHint.setTextColor(Color.parseColor("#87868c"));
                    break;

                // While the application is under review, every row and the head image stop taking
                // taps and the submit button is removed, so a pending application cannot be
                // edited.
                case 1://审核中
                    //设置不可点击
                    sdvHead.setClickable(false);
                    clName.setClickable(false);
                    clPhone.setClickable(false);
                    clEmail.setClickable(false);
                    clTitleAuth.setClickable(false);
                    clPositionType.setClickable(false);
                    clIdentityAuth.setClickable(false);
                    clPlaceCompany.setClickable(false);
                    btPost.setVisibility(android.view.View.GONE);

                    tvHint.setText("您的申请已提交" + getResources().getString(R.string.app_name) + "客服审核，请耐心等待");
                    tvHint.setBackgroundColor(Color.parseColor("#F5A623"));
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;

                case 2://通过
                    tvHint.setText("恭喜，您的园林云申请已通过，谢谢关注");
                    tvHint.setBackgroundColor(Color.parseColor("#06C1AE"));
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));

                    // After 3000 ms the runnable sends message 0x840, which handler uses to reset
                    // the banner to the default text and colours.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0x840);
                        }
                    }, 3000);
                    break;

                case 3://审核未通过
                    tvHint.setText("审核未通过，请修正“x”图标部分的资料，详询客服");
                    tvHint.setBackgroundColor(Color.parseColor("#E87975"));
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }

            //头像
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                headUrl = user.getHeed_image_url();
                loadImage(sdvHead, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
            }

            // Each text field is cleared before it is filled, so an empty value in a reloaded
            // profile does not leave an old value in place.
            name = "";//用户名
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                name = user.getNickname();
            }
            clName.setRightText(name);

            phone = "";//手机号码
            if (ValidateHelper.isNotEmptyString(user.getMobile())) {
                phone = user.getMobile();
            }
            clPhone.setRightText(phone);

            email = "";//电子邮件
            if (ValidateHelper.isNotEmptyString(user.getEmail())) {
                email = user.getEmail();
            }
            clEmail.setRightText(email);

            title = "";//个人头衔
            if (ValidateHelper.isNotEmptyString(user.getTitle())) {
                title = user.getTitle();
            }
            clTitleAuth.setRightText(title);

            job = "";//职位
            if (ValidateHelper.isNotEmptyString(user.getPosition())) {
                job = user.getPosition();
            }
            clPositionType.setRightText(job);

            //公司信息
            if (user.getCompanyinfo() != null) {
                companyModel = user.getCompanyinfo();
                companyStatus = companyModel.getStatus();
                if (ValidateHelper.isNotEmptyString(companyModel.getCompany_name())) {
                    companyName = companyModel.getCompany_name();
                    clPlaceCompany.setRightText(companyName);
                }

                if (companyStatus == 3) {
                    clPlaceCompany.setVisible();

                }
            }

            //身份认证
            if (user.getAuthenticationInfo() != null) {
                authenticationInfo = user.getAuthenticationInfo();
                authenticationStatus = authenticationInfo.getStatus();
                // Status 1 and 2 lock the identity row. Status 3 keeps it tappable so the user can
                // open AuthenticationActivity again. Any other value changes nothing.
                switch (authenticationStatus) {
                    case 1://认证中
                        clIdentityAuth.setRightText("审核中");
                        clIdentityAuth.setClickable(false);
                        break;
                    case 2://认证成功
                        clIdentityAuth.setRightText("认证成功");
                        clIdentityAuth.setClickable(false);
                        break;
                    case 3://驳回
                        clIdentityAuth.setRightText("认证失败");

                        clIdentityAuth.setVisible();
                        break;
                }
            }
        }
    }

    /**
     * Reads the rows and checks them in a fixed order, stopping at the first failure with a hint.
     * For example, with a name filled in and phone "123", isMobileNO fails, so "手机格式不正确" is shown
     * and nothing is sent. Values that passed before the failing check are already written into
     * user.
     */
    public void getData() {

        name = clName.getRightText().toString().trim();
        phone = clPhone.getRightText().toString().trim();
        email = clEmail.getRightText().toString().trim();
        job = clPositionType.getRightText().toString().trim();
        // Unlike the other rows, the title is taken as returned, without toString().trim().
        title = clTitleAuth.getRightText();//个人头衔

        //用户名
        if (ValidateHelper.isNotEmptyString(name)) {
            user.setNickname(name);
        } else {
            showHintLoading("请填写真实姓名", false);
            return;
        }

        //手机号
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (ValidateHelper.isMobileNO(phone)) {
                user.setMobile(phone);
            } else {
                showHintLoading("手机格式不正确", false);
                return;
            }
        } else {
            showHintLoading("请填写手机号码", false);
            return;
        }

        //邮箱
        if (ValidateHelper.isNotEmptyString(email)) {
            if (!MethordUtil.isEmail(email)) {
                showHintLoading("邮箱输入不正确,请重新输入", false);
                return;
            }
            user.setEmail(email);
        }

        //头衔
        if (ValidateHelper.isNotEmptyString(title)) {
            user.setTitle(title);
        }

        //职位
        if (ValidateHelper.isNotEmptyString(job)) {
            user.setPosition(job);
        }

        //认证身份信息
        if (isFullAuthentication || ValidateHelper.isNotEmptyString(authenticationInfo.getAuthimage_url())) {
            YLog.E("authenticationInfo", authenticationInfo + "");
            user.setAuthenticationInfo(authenticationInfo);
        } else {
            showHintLoading("请填写身份认证信息", false);
            return;
        }

        //公司信息
        if (isFullCompany || companyModel.getCompany_id() != 0) {
            YLog.E("companyModel", companyModel + "");
            user.setCompanyinfo(companyModel);
        } else {
            showHintLoading("请完善公司信息", false);
            return;
        }

        showLoading("正在上传");

        // The upload is posted 50 ms later through handler, after the loading dialog has been
        // shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadHead();
            }
        }, 50);

    }

    /**
     * Three cases. A newly picked image is uploaded first and its t_url becomes headUrl. Otherwise
     * an existing headUrl is reused. With neither, the loading dialog is closed and the user is
     * asked to pick a head image.
     */
    public void uploadHead() {
        if (ValidateHelper.isNotEmptyCollection(imageHead)) {
            ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> picList) {
                    if (ValidateHelper.isNotEmptyCollection(picList)) {
                        // Only the first uploaded picture is used as the head image.
                        Picture choice = picList.get(0);
                        if (choice != null) {
                            headUrl = choice.getT_url();
                            if (ValidateHelper.isNotEmptyString(headUrl)) {
                                // Posting with no delay runs the field update and the submit on
                                // handler's thread rather than inside the upload callback.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        user.setHeed_image_url(headUrl);
                                        uploadApplyCloudInfo();
                                    }
                                }, 0);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    showHintLoading("头像上传失败，请重新上传", false);
                }
            });

        } else if (ValidateHelper.isNotEmptyString(headUrl)) {
            user.setHeed_image_url(headUrl);
            uploadApplyCloudInfo();
        } else {
            dismissLoading();
            showHintLoading("请选择头像", false);
        }

    }

    /**
     * On success the loading dialog closes and a success hint is shown. On failure, error number
     * 456 opens ApplyCompanyDialog and other errors show a toast. A null error only closes the
     * dialog.
     */
    public void uploadApplyCloudInfo() {
        if (user != null) {
            YLog.E("user upload", user + "==");
            UserCtl.getInstance().applyCloudInfo(user, new ResponseObjectListener<User>() {
                @Override
                public void onSuccess(User u) {
                    dismissLoading();
                    YLog.E("user", u + "");
                    showHintLoadingAnd("加入企业云资料提交成功！", CloudJoinActivity.this);

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    if (error != null) {
                        if (error.getErrorNo() == 456) {
                            ApplyCompanyDialog.getInstance().showDialog(CloudJoinActivity.this, "");
                        } else {
                            Command.errorNoByShowToast(error, CloudJoinActivity.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The bundle is filled only in the company branch.
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.sdv_join_head) {
            showTakePhoto(true, imageHead, this);
        } else if (id == R.id.tv_join_head_hint) {
            // 提示栏点击不做处理
        } else if (id == R.id.tv_join_name) {//用户名
            // Each text row passes its current value as "content" plus a flag. Its request code
            // (900, 400, 1000 or 300) is the same number that onActivityResult expects back as the
            // result code.
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "真实姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            startActivityForResult(intent, 900);
        } else if (id == R.id.tv_join_email) {//电子邮件
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电子邮件");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.tv_join_title_auth) {//个人头衔
            // Titles are picked from a list screen with dicType 2 rather than typed in. The result
            // comes back under code 196.
            intent = new Intent(this, SelectIdentityTitleActivity.class);
            intent.putExtra("dicType", 2);
            startActivityForResult(intent, 196);
        } else if (id == R.id.tv_join_position_type) {//职位
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "职位");
            intent.putExtra("content", job);
            intent.putExtra("flag", "job");
            startActivityForResult(intent, 1000);
        } else if (id == R.id.tv_join_identity_auth) {//身份认证信息
            intent = new Intent(this, AuthenticationActivity.class);
            startActivityForResult(intent, 169);
        } else if (id == R.id.tv_join_place_company) {//公司信息
            // The current companyModel goes under "toperson" and the join status under
            // "cloud_status", so the company screen can show existing data.
            intent = new Intent(this, ApplyCompanyInfoActivity.class);
            bundle.putSerializable("toperson", companyModel);
            intent.putExtras(bundle);
            intent.putExtra("cloud_status", cloud_status);

            startActivityForResult(intent, 165);
        } else if (id == R.id.tv_join_phone) {//手机号码
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "手机号码电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.bt_join_gardens_cloud_post) {
            // The network is checked before any validation, so an offline tap shows only the
            // toast.
            if (MethordUtil.isNetworkConnected(this)) {
                getData();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }


    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. It also runs the delayed upload steps. Only message 0x840 changes
     * anything.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x840:
                    tvHint.setText("完善资料，让更多的机会来找你");
                    tvHint.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvHint.setTextColor(Color.parseColor("#87868c"));
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLog.E("cloudjoin onActivityResult");
        // The switch below uses resultCode, not requestCode, so each child screen must return the
        // matching code for its value to be applied. "textContent" is read for every result, even
        // where it is not used.
        if (data != null) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                content = (String) bundle.get("textContent");

                switch (resultCode) {
                    case 196:
                        identity = (IdentityTag) bundle.getSerializable("dentity");
                        if (identity != null) {
                            clTitleAuth.setRightText(identity.getTitle_name());
                            title = identity.getTitle_name();
                        }
                        break;
                    case 165://公司信息
                        // The returned object replaces companyModel as a whole, and isFullCompany
                        // is set so getData accepts it.
                        companyModel = (CompanyModel) data.getSerializableExtra("toperson");
                        if (ValidateHelper.isNotEmptyString(companyModel.getCompany_name())) {
                            clPlaceCompany.setRightText(companyModel.getCompany_name());
                        }

                        isFullCompany = true;
                        YLog.E("companyModel cloud", companyModel + "");

                        break;

                    case 169://身份认证信息
                        // The returned info replaces authenticationInfo, the row shows "已提交", and
                        // isFullAuthentication lets getData accept it even without an auth image
                        // url.
                        authenticationInfo = (AuthenticationInfo) data.getSerializableExtra("authenticationinfo");
                        clIdentityAuth.setRightText("已提交");
                        YLog.E("authenticationInfo", authenticationInfo + "");
                        isFullAuthentication = true;
                        break;
                    case 300://联系方式
                        phone = content;
                        clPhone.setRightText(content);
                        break;
                    case 400://邮箱地址
                        email = content;
                        clEmail.setRightText(content);
                        break;
                    case 900://真实姓名
                        name = content;
                        clName.setRightText(content);
                        break;
                    case 1000://职位
                        job = content;
                        clPositionType.setRightText(content);
                        break;
                }
            }
        }

    }

    /**
     * Keeps the whole list for the upload and previews the first picture's t_url. An empty list or
     * a null first item leaves the previous choice unchanged.
     */
    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        if (ValidateHelper.isNotEmptyCollection(bmps)) {
            Picture bmp = bmps.get(0);
            if (bmp != null) {
                imageHead = bmps;
                YLog.E("imageHead", imageHead + "");
                loadImage(sdvHead, bmp.getT_url(), true);
            }
        }
    }
}
