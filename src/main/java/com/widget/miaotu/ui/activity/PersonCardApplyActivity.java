/*
 * Lets a user fill in or complete a personal card profile and submit it to the server. initView
 * reads the passed-in User and fills the rows. Each row tap opens a text editor, a selection
 * screen or a popup, and the answer comes back through onActivityResult or onTextPostJjcd, which
 * update the label, the matching field and the isUpdate flag. On submit, uploadCheck validates the
 * collected values into the shared UploadUser, uploads a newly picked head image first when there
 * is one, then passes UploadUser to uploadUserInfo for the server call.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PostBuyPopwindow;

import java.util.ArrayList;

/**
 * 个人名片申请页面<br>
 */
public class PersonCardApplyActivity extends BaseActivity implements View.OnClickListener, OnAlbumCallback,
        ResponseProvideListener {
    // 个人头像
    private SimpleDraweeView svPhoto;
    // 姓名
    private TextView tvName;
    // 性别
    private TextView tvSex;
    // 联系电话
    private TextView tvPhone;
    // 电子邮件
    private TextView tvEmail;
    // 本人工作
    private TextView tvJob;
    // 所属公司
    private TextView tvCompanyName;
    // 所属行业
    private TextView tvIndustry;
    // 所属部门
    private TextView tvDepartment;
    // 主营业务
    private TextView tvMajor;
    /**
     * Shows the company-binding state: the company name or a not-bound label from the profile,
     * then a matched or not-matched label after the binding screen returns.
     */
    private TextView tvBand;

    // 头衔
    private TextView tvTitle;
    // 岗位种类

    private TextView tvJobType;

    // 姓名
    private RelativeLayout rlName;
    // 性别
    private RelativeLayout rlSex;
    // 联系电话
    private RelativeLayout rlPhone;
    // 电子邮件
    private RelativeLayout rlEmail;
    // 本人工作
    private RelativeLayout rlJob;
    // 头衔
    private RelativeLayout rlTitle;
    /**
     * Row that opens the company-binding list; it is hidden when the screen is opened to complete
     * info.
     */
    private RelativeLayout rlBand;
    // 岗位种类
    private RelativeLayout rlJonType;
    // 所属公司
    private RelativeLayout rlCompanyName;
    // 所属行业
    private RelativeLayout rlIndustry;
    // 所属部门
    private RelativeLayout rlDepartment;
    // 主营业务
    private RelativeLayout rlMajor;
    /**
     * Submit button in the layout; it runs the same network check and uploadCheck as the title-bar
     * button.
     */
    private Button btPost;

    // 主营业务图标
    private ImageView ivMajor;
    // 性别
    private int sexNum = 1;
    /**
     * Trimmed name text; initData refreshes it from tvName on every click, and result 900 sets it
     * directly.
     */
    String name = "";
    // 头像
    private ArrayList<Picture> imageHead;
    // 电子邮件
    String email = "";
    // 本人工作
    String job = "";
    /**
     * Job type name as shown in tvJobType; its numeric id is kept separately in jobtype.
     */
    String jobType = "";
    /**
     * Set only when the title selection screen returns result 196; initData does not refresh it,
     * so a title shown from the loaded profile is not copied here.
     */
    String title = "";
    // 所属公司
    String company = "";
    // 所属行业
    String industry = "";
    /**
     * Required on submit, and it must pass the mobile-number check.
     */
    String phone = "";
    // 所属部门
    String department = "";
    // 主营业务
    String major = "";
    /**
     * Industry code that onTextPostJjcd picks from the popup label, 1 to 5; any other label leaves
     * the previous value (0 at start).
     */
    int industrId;
    /**
     * Profile passed under the UserInfo extra; fillUserInfo reads it, and uploadCheck reuses its
     * head image URL when no new image was picked.
     */
    User user;
    // 临时的Intent
    Intent intent;

    /**
     * Last textContent extra read in onActivityResult, kept whatever the result code.
     */
    String content;
    // 是否已显示上传加载框
    boolean isShowing = false;

    // 单选界面
    private PostBuyPopwindow buyWindow;
    // 信息是否有更新
    private boolean isUpdate = false;

    /**
     * Title choice returned by the selection screen with dicType 2.
     */
    private IdentityTag identity;
    /**
     * Job type choice returned by the selection screen with dicType 1.
     */
    private PositionTag position;
    /**
     * 绑定的公司ID 默认值为 0
     */
    int companyId = 0;
    /**
     * One request object filled by uploadCheck and by the binding result and reused for every
     * submit, so a value set in one attempt stays for the next.
     */
    final User UploadUser = new User();
    // 图片上传成功后在阿里云的路径
    private String uploadeImage;
    // 是否是完整编辑的信息
    private boolean isCompleteInfo = false;


    /**
     * Registers the activity with the application, sets the layout and adds a title-bar submit
     * button that checks the network before uploadCheck, then builds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_person_card_apply);
        setBackButton();
        setRightButton("提交", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network is checked first, so nothing is validated or uploaded while offline.
                if (MethordUtil.isNetworkConnected(PersonCardApplyActivity.this)) {
                    uploadCheck();
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        }, 0, Color.parseColor("#55c9c4"));
        initView();
    }

    /**
     * Reads the extras first, because the page title and the company row's visibility depend on
     * is_complete_info. It then binds the views and listeners and fills them from the User last,
     * since filling needs the views already found.
     */
    public void initView() {
        user = (User) getValue4Intent("UserInfo");
        isCompleteInfo = getIntent().getBooleanExtra("is_complete_info", false);
        svPhoto = (SimpleDraweeView) findViewById(R.id.sdv_person_apply_head);
        tvName = (TextView) findViewById(R.id.tv_person_apply_name);
        tvSex = (TextView) findViewById(R.id.tv_person_apply_sex);
        tvPhone = (TextView) findViewById(R.id.tv_person_apply_phone);
        tvEmail = (TextView) findViewById(R.id.tv_person_apply_email);
        tvTitle = (TextView) findViewById(R.id.tv_person_apply_title);
        tvDepartment = (TextView) findViewById(R.id.tv_person_apply_department);

        tvJobType = (TextView) findViewById(R.id.tv_person_apply_job_type);
        tvJob = (TextView) findViewById(R.id.tv_person_apply_job);
        tvBand = (TextView) findViewById(R.id.tv_person_apply_band);
        tvCompanyName = (TextView) findViewById(R.id.tv_person_apply_company);
        tvIndustry = (TextView) findViewById(R.id.tv_person_apply_industry);
        tvMajor = (TextView) findViewById(R.id.tv_person_apply_major);
        rlName = (RelativeLayout) findViewById(R.id.rl_person_apply_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_person_apply_sex);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_person_apply_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_person_apply_email);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_person_apply_title);
        rlDepartment = (RelativeLayout) findViewById(R.id.rl_person_apply_department);
        rlJonType = (RelativeLayout) findViewById(R.id.rl_person_apply_job_type);
        rlJob = (RelativeLayout) findViewById(R.id.rl_person_apply_job);
        rlBand = (RelativeLayout) findViewById(R.id.rl_person_apply_band);
        rlCompanyName = (RelativeLayout) findViewById(R.id.rl_person_apply_company);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_person_apply_industry);
        rlMajor = (RelativeLayout) findViewById(R.id.rl_person_apply_major);
        ivMajor = (ImageView) findViewById(R.id.iv_person_apply_major);
        btPost = (Button) findViewById(R.id.bt_person_apply_post);

        if (isCompleteInfo) {
            setTopicName("完善个人信息");
            rlBand.setVisibility(View.GONE);
        } else {
            setTopicName("申请个人名片");
            rlBand.setVisibility(View.VISIBLE);
        }


        // 点击事件
        svPhoto.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
        rlDepartment.setOnClickListener(this);
        rlJonType.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlBand.setOnClickListener(this);
        rlCompanyName.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlMajor.setOnClickListener(this);
        btPost.setOnClickListener(this);
        fillUserInfo(user);

    }

    /**
     * Copies the profile into the labels. Most labels change only when the profile value is
     * non-empty, but department is cleared when empty. With a null user nothing is filled and only
     * an error is logged.
     */
    private void fillUserInfo(User user) {
        if (user != null) {
            //姓名
            String nickname = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                nickname = user.getNickname();
            }
            tvName.setText(nickname);
            //头像
            String headImage = "";
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                headImage = user.getHeed_image_url();
                // The stored path is relative; it is joined to UserCtl.getUrlPath() and the header
                // suffix, e.g. base + a/b.jpg + @!header.
                loadImage(svPhoto, UserCtl.getUrlPath() + headImage + "@!header", true);
            }
            //性别
            this.sexNum = user.getSexy();
            if (sexNum == 1) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            //手机号
            String mobile = user.getMobile();
            if (ValidateHelper.isNotEmptyString(mobile)) {
                tvPhone.setText(mobile);
            }
            //邮箱
            String email = user.getEmail();
            if (ValidateHelper.isNotEmptyString(email)) {
                tvEmail.setText(email);
            }
            //职位
            String position = "";
            if (ValidateHelper.isNotEmptyString(user.getPosition())) {
                position = user.getPosition();
                tvJob.setText(position);
            }
            //部门
            String dept = "";
            if (ValidateHelper.isNotEmptyString(user.getDepartment())) {
                dept = user.getDepartment();
                tvDepartment.setText(dept);
            } else {
                tvDepartment.setText("");
            }
            //企业信息
            int companyId = user.getCompany_id();
            if (companyId == 0) {
                tvBand.setText("未绑定");
            } else {
                tvBand.setText(user.getCompany_name());
            }

            //头衔
            String titleName = "";
            if (ValidateHelper.isNotEmptyString(user.getTitle())) {
                titleName = user.getTitle();
                tvTitle.setText(titleName);
            }

            String jobTypeName = "";
            // jobtype gets the profile's job type id, so a submit without a new selection still
            // sends it whenever the type name is shown.
            jobtype = user.getJob_type();

            if (ValidateHelper.isNotEmptyString(user.getJob_name())) {
                jobTypeName = user.getJob_name();
                tvJobType.setText(jobTypeName);
            }
        } else {
            YLog.E("User is null");
        }
    }

    /**
     * Snapshots the trimmed label texts into the string fields. onClick calls it before every
     * action, so the editors open with the text currently shown. title is not read here.
     */
    public void initData() {
        // 姓名
        name = tvName.getText().toString().trim();
        // 联系电话
        phone = tvPhone.getText().toString().trim();
        // 电子邮件
        email = tvEmail.getText().toString().trim();
        // 本人工作
        job = tvJob.getText().toString().trim();
        // 所属部门
        department = tvDepartment.getText().toString().trim();
        // 所属公司
        company = tvCompanyName.getText().toString().trim();
        // 所属行业
        industry = tvIndustry.getText().toString().trim();
        // 主营业务
        major = tvMajor.getText().toString().trim();
        // 岗位种类
        jobType = tvJobType.getText().toString().trim();

    }

    /**
     * A new popup is built on each call. The tag picks its content, and the choice comes back
     * through onTextPostJjcd with the same tag as key.
     */
    private void showPostBuyWindow(View v, String tag) {
        buyWindow = new PostBuyPopwindow(this, tag, this);
        buyWindow.init();
        buyWindow.showBuyWindow(v, 0);
    }

    @Override
    public void onClick(View v) {
        // Refreshing the fields first means the content extras below carry what is on screen, not
        // an older value.
        initData();
        int id = v.getId();
        if (id == R.id.sdv_person_apply_head) {
            showTakePhoto(true, imageHead, PersonCardApplyActivity.this);
        } else if (id == R.id.rl_person_apply_name) {
            // Text rows share TextActivity with title, content and flag extras and each has its
            // own request code. The editor must also return that number as its result code,
            // because onActivityResult switches on resultCode.
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            startActivityForResult(intent, 900);
        } else if (id == R.id.rl_person_apply_sex) {
            showPostBuyWindow(v, "sex");
        } else if (id == R.id.rl_person_apply_phone) {
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_person_apply_email) {
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "电子邮件");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.rl_person_apply_title) {
            intent = new Intent(PersonCardApplyActivity.this, SelectIdentityTitleActivity.class);
            // The same selection screen serves titles with dicType 2 and job types with dicType 1,
            // returning 196 and 197.
            intent.putExtra("dicType", 2);
            startActivityForResult(intent, 196);
        } else if (id == R.id.rl_person_apply_department) {
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "所属部门");
            intent.putExtra("content", department);
            intent.putExtra("flag", "department");
            startActivityForResult(intent, 102);
        } else if (id == R.id.rl_person_apply_job_type) {
            intent = new Intent(PersonCardApplyActivity.this, SelectIdentityTitleActivity.class);
            intent.putExtra("dicType", 1);
            startActivityForResult(intent, 197);
        } else if (id == R.id.rl_person_apply_job) {
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "职位");
            intent.putExtra("content", job);
            intent.putExtra("flag", "job");
            startActivityForResult(intent, 1000);
        } else if (id == R.id.rl_person_apply_band) {
            // No extras are passed; the binding screen answers with result 195 and a company_id.
            intent = new Intent(PersonCardApplyActivity.this, BandCompanyListActivity.class);
            startActivityForResult(intent, 195);
        } else if (id == R.id.rl_person_apply_company) {
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            startActivityForResult(intent, 100);
        } else if (id == R.id.rl_person_apply_industry) {
            showPostBuyWindow(v, "map");
        } else if (id == R.id.rl_person_apply_major) {
            intent = new Intent(PersonCardApplyActivity.this, TextActivity.class);
            intent.putExtra("title", "主营");
            intent.putExtra("content", major);
            intent.putExtra("flag", "major");
            startActivityForResult(intent, 500);
        } else if (id == R.id.bt_person_apply_post) {
            if (MethordUtil.isNetworkConnected(this)) {
                uploadCheck();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a hint: something changed,
     * sex chosen (non-zero), name non-empty, phone non-empty and a mobile number, and email valid
     * if given. Job, department, title and job type are optional and copied only when non-empty.
     */
    public void uploadCheck() {
        if (!isUpdate) {
            showHintLoading("您暂未修改", false);
        } else {
            // The user id comes from the logged-in session in UserCtl, not from the passed-in
            // profile.
            UploadUser.setUser_id(UserCtl.getInstance().getUserId());
            if (sexNum != 0) {
                UploadUser.setSexy(sexNum);
                if (ValidateHelper.isNotEmptyString(name)) {
                    UploadUser.setNickname(name);
                    YLog.E("name MMM", "" + name);
                    if (ValidateHelper.isNotEmptyString(job)) {
                        UploadUser.setPosition(job);
                    }
                    if (ValidateHelper.isNotEmptyString(department)) {
                        UploadUser.setDepartment(department);
                    }

                    if (ValidateHelper.isNotEmptyString(phone)) {
                        if (ValidateHelper.isMobileNO(phone)) {
                            UploadUser.setMobile(phone);
                            // An empty email is skipped, but a non-empty invalid one aborts the
                            // whole submit with a hint.
                            if (ValidateHelper.isNotEmptyString(email)) {
                                if (MethordUtil.isEmail(email)) {
                                    UploadUser.setEmail(email);
                                } else {
                                    showHintLoading("邮箱输入不正确,请重新输入", false);
                                    return;
                                }
                            }

                            if (ValidateHelper.isNotEmptyString(title)) {
                                UploadUser.setTitle(title);
                            }

                            // Id and name are sent together only when a name is shown. For
                            // example, a profile with job_type 3 and a job name sends 3 even
                            // without a new selection.
                            if (ValidateHelper.isNotEmptyString(jobType)) {
                                //职位类型ID
                                UploadUser.setJob_type(jobtype);
                                //职位类型名称
                                UploadUser.setJob_name(jobType);
                            }
                            YLog.E("UploadUser", "" + UploadUser);
                            // A newly picked head image is uploaded first, and the profile request
                            // is sent only after its remote URL is known.
                            if (ValidateHelper.isNotEmptyCollection(imageHead)) {
                                showLoading("正在上传");
                                // Marks that a loading dialog is up, so the no-image branch of a
                                // later submit does not open another one.
                                isShowing = true;
                                ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {

                                    @Override
                                    public void onSuccess(final ArrayList<Picture> list) {
                                        if (ValidateHelper.isNotEmptyCollection(list)) {
                                            // Posting through the activity's Handler runs the
                                            // follow-up on the thread that built the Handler, the
                                            // main thread, whatever thread the upload callback
                                            // uses.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only the first uploaded picture counts; the
                                                    // profile is sent only when that picture is non-null
                                                    // with a non-empty t_url.
                                                    Picture remotePic = list.get(0);
                                                    if (remotePic != null) {
                                                        // 添加图片
                                                        uploadeImage = remotePic.getT_url();
                                                        if (ValidateHelper.isNotEmptyString(uploadeImage)) {
                                                            UploadUser.setHeed_image_url(uploadeImage);
                                                            uploadUserInfo(UploadUser);
                                                        }
                                                    }
                                                }
                                            }, 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ErrorMdel error) {
                                        dismissLoading();
                                        showHintLoading("网络太慢，图片未上传成功", false);
                                    }
                                });
                            } else {
                                // Without a new image, the head image path from the passed-in
                                // profile is sent again.
                                UploadUser.setHeed_image_url(user.getHeed_image_url());
                                // Skips opening the loading dialog when an image upload earlier
                                // set isShowing.
                                if (!isShowing) {
                                    showLoading("正在上传");
                                }
                                uploadUserInfo(UploadUser);
                            }
                        } else {
                            showHintLoading("手机格式不正确", false);
                        }
                    } else {
                        showHintLoading("手机未填写", false);
                    }
                } else {
                    showHintLoading("请填写姓名", false);
                }
            } else {
                showHintLoading("请选择性别", false);
            }
        }
    }

    /**
     * Sends the profile through UserCtl.applyUserInfo. Both outcomes dismiss the loading dialog
     * that uploadCheck opened: success shows a success hint, and failure goes to Command's error
     * toast. A null argument sends nothing.
     */
    public void uploadUserInfo(User UploadUser) {
        if (UploadUser != null) {
            UserCtl.getInstance().applyUserInfo(UploadUser, new ResponseObjectListener<User>() {

                @Override
                public void onSuccess(User uploadUser) {
                    dismissLoading();
                    showHintLoadingAnd("修改成功", PersonCardApplyActivity.this);

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    Command.errorNoByShowToast(error, PersonCardApplyActivity.this);
                }
            });
        }

    }


    /**
     * Keeps the whole picked list for the upload but previews only the first picture by its t_url.
     * An empty list or a null first item changes nothing and does not mark the form as updated.
     */
    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        if (ValidateHelper.isNotEmptyCollection(bmps)) {
            Picture bitmap = bmps.get(0);
            if (bitmap != null) {
                // 更换头像
                imageHead = bmps;
                YLog.E("imageHead", "" + imageHead);
                loadImage(svPhoto, bitmap.getT_url(), true);
                isUpdate = true;
            }
        }
    }

    /**
     * Created along with the activity on the main thread, so runnables posted from upload
     * callbacks run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or extras, such as a cancelled screen, change nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // textContent is read for every result, but only the text results (100, 102, 300,
                // 400, 500, 900, 1000) use it.
                content = (String) bundle.get("textContent");
                // Switches on resultCode, not requestCode, so each child screen must finish with
                // the matching code; e.g. the name editor has to return 900 for the name to be
                // updated.
                switch (resultCode) {
                    case 102:
                        // 所属部门
                        tvDepartment.setText(content);
                        department = content;
                        isUpdate = true;
                        break;
                    case 100:
                        // 所属公司
                        tvCompanyName.setText(content);
                        company = content;
                        isUpdate = true;
                        break;
                    case 500:
                        // 主营业务
                        tvMajor.setText(content);
                        major = content;
                        isUpdate = true;
                        break;
                    case 195:
                        // 绑定企业
                        companyId = (Integer) bundle.get("company_id");
                        UploadUser.setCompany_id(companyId);
                        if (companyId == 0) {
                            tvBand.setText("未匹配到相关企业");
                        } else {
                            tvBand.setText("匹配成功");
                        }
                        isUpdate = true;
                        break;
                    case 196:
                        // The extra key dentity must match the one the selection screen writes.
                        // Both selection cases mark a change only when a non-null object comes
                        // back.
                        identity = (IdentityTag) bundle.getSerializable("dentity");
                        if (identity != null) {
                            isUpdate = true;
                            tvTitle.setText(identity.getTitle_name());
                            title = identity.getTitle_name();
                        }
                        break;
                    case 197:
                        position = (PositionTag) bundle.getSerializable("position");
                        if (position != null) {
                            isUpdate = true;
                            tvJobType.setText(position.getJob_name());
                            jobType = position.getJob_name();
                            // Keeps the numeric id next to the name so uploadCheck can send both.
                            jobtype = position.getJob_id();
                        }
                        break;
                    case 300:
                        // 电话
                        tvPhone.setText(content);
                        phone = content;
                        isUpdate = true;
                        break;
                    case 400:
                        // 电子邮件
                        tvEmail.setText(content);
                        email = content;
                        isUpdate = true;
                        break;
                    case 900:
                        // 姓名
                        tvName.setText(content);
                        name = content;
                        isUpdate = true;
                        break;
                    case 1000:
                        // 本人工作
                        tvJob.setText(content);
                        job = content;
                        isUpdate = true;
                        break;
                }
            }
        }
    }

    /**
     * Numeric job type id, distinct from the jobType name; set from the profile and from result
     * 197, and sent by uploadCheck.
     */
    int jobtype = 0;

    @Override
    public void onEditData(String name, String content) {
    }

    /**
     * Popup callback; key is the tag given to showPostBuyWindow, and position is the index of the
     * chosen item.
     */
    @Override
    public void onTextPostJjcd(String key, String text, int position) {
        if (key.equals("map")) {
            // 所属行业
            tvIndustry.setText(text);
            isUpdate = true;
            // Each known label maps to a code, e.g. 景观设计 sets industrId to 2. The label is shown
            // and marked as a change even when it matches none.
            if (ValidateHelper.isNotEmptyString(text) && text.equals("苗木基地")) {
                industrId = 1;
            }
            if (ValidateHelper.isNotEmptyString(text) && text.equals("景观设计")) {
                industrId = 2;
            }
            if (ValidateHelper.isNotEmptyString(text) && text.equals("园林施工")) {
                industrId = 3;
            }
            if (ValidateHelper.isNotEmptyString(text) && text.equals("园林资材")) {
                industrId = 4;
            }
            if (ValidateHelper.isNotEmptyString(text) && text.equals("花木市场")) {
                industrId = 5;
            }
        } else if (key.equals("sex")) {
            // 性别
            tvSex.setText(text);
            // sexNum takes the popup index as it is. uploadCheck rejects 0, and fillUserInfo shows
            // the male label only for 1.
            sexNum = position;
            isUpdate = true;
        }
    }


}
