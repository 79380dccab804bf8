/*
 * Lets a user review and edit their profile and send it back to the server. The screen is first
 * filled from the User passed in the intent, then refilled from a fresh lookup by user id. Each
 * row opens either a text-editing activity, whose result returns through onActivityResult, or a
 * popup picker, whose choice returns through onTextPostJjcd. Both write the new value into the
 * row's TextView and set isUpdate. Every click first copies the TextViews into the string fields.
 * publishUserInfo then validates what is on screen, uploads a newly chosen head image if there is
 * one, and posts the assembled User.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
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
import com.widget.miaotu.model.Picture;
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
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.PostBuyPopwindow;

import java.util.ArrayList;

/**
 * 个人信息完善
 */
public class PublishUserInfoActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener, OnAlbumCallback {

    /**
     * Head image view. Tapping it opens the photo chooser, and it previews both the stored image
     * and a newly picked one.
     */
    private SimpleDraweeView ivHead;

    private Button btPost;

    /**
     * Trimmed snapshots of the row texts, refreshed by initData at the start of every click.
     * publishUserInfo and the TextActivity launches read these rather than the views.
     * onActivityResult also writes some of them directly, but the next click overwrites them from
     * the views again.
     */
    String name = "", job = "", company = "", industry = "", address = "", phone = ""
            , email = "", major = "", description = "";

    /**
     * Order matters here. The content view must be set before initView looks up views, and
     * initView must run before fillUserInfo writes to them. The intent's User is shown at once,
     * then fillUserById replaces it with server data when that request succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_publish_userinfo);
        setBackButton();
        // If this yields null, both fill methods just log and leave the views empty.
        user = (User) getValue4Intent("UserInfo");
        initView();
        fillUserInfo(user);
        fillUserById(user);
        setTopicName("个人信息");
    }

    /**
     * Binds every row, label and icon view and routes all their clicks to onClick, which tells
     * them apart by view id.
     */
    public void initView() {

        ivHead = (SimpleDraweeView) findViewById(R.id.sdv_userinfo_head);
        llName = (RelativeLayout) findViewById(R.id.ll_userinfo_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        rlJob = (RelativeLayout) findViewById(R.id.rl_userinfo_job);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_userinfo_company);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_userinfo_industry);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_userinfo_address);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_userinfo_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_userinfo_email);
        rlMajor = (RelativeLayout) findViewById(R.id.rl_userinfo_major);
        rlDescription = (RelativeLayout) findViewById(R.id.rl_userinfo_description);

        tvName = (TextView) findViewById(R.id.tv_publish_userinfo_name);
        tvSex = (TextView) findViewById(R.id.tv_userinfo_sex);
        tvJob = (TextView) findViewById(R.id.tv_userinfo_job);
        tvCompany = (TextView) findViewById(R.id.tv_userinfo_company);
        tvIndustry = (TextView) findViewById(R.id.tv_userinfo_industry);
        tvAddress = (TextView) findViewById(R.id.tv_userinfo_address);
        tvPhone = (TextView) findViewById(R.id.tv_userinfo_phone);
        tvEmail = (TextView) findViewById(R.id.tv_userinfo_email);
        tvMajor = (TextView) findViewById(R.id.tv_userinfo_major);
        tvDescription = (TextView) findViewById(R.id.tv_userinfo_description);

        ivMajor = (ImageView) findViewById(R.id.iv_userinfo_major);
        ivDescription = (ImageView) findViewById(R.id.iv_userinfo_description);

        btPost = (Button) findViewById(R.id.bt_userinfo_post);

        ivHead.setOnClickListener(this);
        llName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlMajor.setOnClickListener(this);
        rlDescription.setOnClickListener(this);

        btPost.setOnClickListener(this);

    }

    /**
     * Requests the current profile for the given user's id and, on success, runs fillUserInfo
     * again so server data replaces the intent data. A failed request is ignored and the intent
     * data stays on screen. Only the id is copied into the request object.
     */
    private void fillUserById(User user) {
        if (user != null) {
            String id = String.valueOf(user.getUser_id());
            if (ValidateHelper.isNotEmptyString(id)) {
                User u = new User();
                u.setUser_id(user.getUser_id());
                UserCtl.getInstance().getIdByUserInfo(u, new ResponseObjectListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        fillUserInfo(user);
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {

                    }
                });
            }
        } else {
            YLog.E("fillUserById user is null");
        }
    }

    /**
     * Copies a User's fields into the rows. Most rows are written only when the value is
     * non-empty, so a second call with sparser data keeps the earlier text. Address is the
     * exception and is cleared when empty. Also sets sexNum and industrId, which publishUserInfo
     * sends.
     */
    private void fillUserInfo(User user) {
        if (user != null) {
            YLog.E("MySelfFragment user=" + user.toString());
            String name = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname()))
                name = user.getNickname();
            tvName.setText(name);
            // The stored path is relative. It is prefixed with UserCtl.getUrlPath() and given the
            // "@!header" suffix before loading.
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url()))
                loadImage(ivHead, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", false);

            // Any value other than 1, including 0, is shown as 女. sexNum keeps the raw value, so a
            // 0 still blocks publishing.
            sexNum = user.getSexy();
            if (sexNum == 1) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }

            if (ValidateHelper.isNotEmptyString(user.getPosition()))
                tvJob.setText(user.getPosition());
            if (ValidateHelper.isNotEmptyString(user.getCompany_name()))
                tvCompany.setText(user.getCompany_name());
            // The id is turned into a label. industrId is taken from the user only when a label
            // exists; otherwise it keeps its previous value, which is 0 at first.
            String industry =YocavaHelper.getIndustry(user.getI_type_id());
            if (ValidateHelper.isNotEmptyString(industry)) {
                tvIndustry.setText(industry);
                industrId = user.getI_type_id();
            }

            String address = user.getAddress();
            if (ValidateHelper.isNotEmptyString(address))
                tvAddress.setText(address);
            else
                tvAddress.setText("");

            String phone = user.getMobile();
            if (ValidateHelper.isNotEmptyString(phone))
                tvPhone.setText(phone);
            String email = user.getEmail();
            if (ValidateHelper.isNotEmptyString(email))
                tvEmail.setText(email);

            String business_direction = user.getBusiness_direction();
            // The check icon is set here only for non-empty text; onActivityResult also toggles
            // its visibility later.
            if (ValidateHelper.isNotEmptyString(business_direction)) {
                tvMajor.setText(business_direction);
                ivMajor.setBackgroundResource(R.drawable.ic_map_ok);
            }

            String des = user.getBrief_introduction();
            if (ValidateHelper.isNotEmptyString(des)) {
                tvDescription.setText(des);
                ivDescription.setBackgroundResource(R.drawable.ic_map_ok);
            }

        } else {
            YLog.E("User is null");
        }
    }

    /**
     * Called at the top of onClick, so every field below holds the current trimmed row text before
     * publishing or before it is handed to TextActivity as the starting content.
     */
    public void initData() {
        name = tvName.getText().toString().trim();
        job = tvJob.getText().toString().trim();
        company = tvCompany.getText().toString().trim();
        industry = tvIndustry.getText().toString().trim();
        address = tvAddress.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        email = tvEmail.getText().toString().trim();
        major = tvMajor.getText().toString().trim();
        description = tvDescription.getText().toString().trim();
    }


    /**
     * Validates in a fixed order and stops at the first failure with a hint: changes made, sex,
     * name, job, company, industry, phone, then optional email. For example, a three-character
     * company name that passes checkNameChese shows the at-least-4 hint and sends nothing. When
     * all checks pass, a picked head image is uploaded first and the profile update follows.
     * Otherwise the update is sent at once.
     */
    private void publishUserInfo() {
        // isUpdate is set only by the result, picker and photo callbacks and is never cleared, so
        // after one change every later tap can resubmit.
        if (!isUpdate) {
            showHintLoading("您暂未修改", false);
        } else {
            final User UploadUser = new User();
            // The id comes from UserCtl's current user, not from the User passed in the intent.
            UploadUser.setUser_id(UserCtl.getInstance().getUserId());
            // A value of 0 counts as no sex chosen. The default of 1 and any picker position other
            // than 0 pass.
            if (sexNum != 0) {
                UploadUser.setSexy(sexNum);
                if (ValidateHelper.isNotEmptyString(name)) {
                    UploadUser.setNickname(name);
                    if (ValidateHelper.isNotEmptyString(job)) {
                        UploadUser.setPosition(job);
                        if (ValidateHelper.isNotEmptyString(company)) {
                            // When this returns false, the user is told the name may not contain
                            // English letters.
                            if (MethordUtil.checkNameChese(company)) {
                                if (company.length() < 4) {
                                    showHintLoading("企业名称字数不能小于4个", false);
                                } else {
                                    UploadUser.setCompany_name(company);
                                    if (ValidateHelper.isNotEmptyString(industry)) {
                                        // The check looks at the displayed industry text, but the
                                        // value sent is industrId, which fillUserInfo loads and
                                        // onTextPostJjcd assigns from the picker label.
                                        UploadUser.setI_type_id(industrId);
                                        if (ValidateHelper.isNotEmptyString(phone)) {
                                            if (ValidateHelper.isMobileNO(phone)) {
                                                UploadUser.setMobile(phone);
                                                // Email is optional. An empty one is skipped, but a
                                                // non-empty one must pass MethordUtil.isEmail or
                                                // publishing stops here.
                                                if (ValidateHelper.isNotEmptyString(email)) {
                                                    if (MethordUtil.isEmail(email)) {
                                                        UploadUser.setEmail(email);
                                                    } else {
                                                        showHintLoading("邮箱输入不正确,请重新输入", false);
                                                        return;
                                                    }
                                                }
                                                YLog.E("description", description);
                                                // The introduction and business direction are sent
                                                // even when empty, with no validation.
                                                UploadUser.setBrief_introduction(description);
                                                UploadUser.setBusiness_direction(major);

                                                YLog.E("UploadUser", "" + UploadUser);
                                                // imageHead is non-empty only after onPhotoDone, so
                                                // a user who never picked a photo goes straight to
                                                // the update and the head image is left unchanged.
                                                if (ValidateHelper.isNotEmptyCollection(imageHead)) {
                                                    showLoading("正在上传");
                                                    // Marks that the loading dialog is already up, so
                                                    // the no-image branch does not show it again.
                                                    isShowing = true;
                                                    ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {
                                                        @Override
                                                        public void onSuccess(final ArrayList<Picture> list) {
                                                            if (ValidateHelper.isNotEmptyCollection(list)) {
                                                                // A zero delay still moves the work onto the
                                                                // handler's thread, the main thread where the
                                                                // activity was built, before the User is finished
                                                                // and sent. Only the first picture's t_url is used.
                                                                // If the list or URL is empty, no update is sent.
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Picture picture = list.get(0);
                                                                        if (picture != null) {
                                                                            uploadeImage = picture.getT_url();
                                                                            if (ValidateHelper.isNotEmptyString(uploadeImage)) {
                                                                                UploadUser.setHeed_image_url(uploadeImage);
                                                                                updateUserInfo(UploadUser);
                                                                            }
                                                                        }
                                                                    }
                                                                }, 0);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(ErrorMdel errorMdel) {
                                                            dismissLoading();
                                                            showHintLoading("网络太慢，图片未上传成功", false);
                                                        }
                                                    });
                                                } else {
                                                    // Avoids opening a second dialog when one is already
                                                    // up from an earlier upload attempt.
                                                    if (!isShowing) {
                                                        showLoading("正在上传");
                                                    }
                                                    updateUserInfo(UploadUser);
                                                }
                                            } else {
                                                showHintLoading("手机格式不正确", false);
                                            }
                                        } else {
                                            showHintLoading("手机未填写", false);
                                        }
                                    } else {
                                        showHintLoading("请选择行业", false);
                                    }
                                }
                            } else {
                                showHintLoading("企业名称不能包含英文", false);
                            }
                        } else {
                            showHintLoading("请填写企业名称", false);
                        }
                    } else {
                        showHintLoading("请填写职业", false);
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
     * Required by ResponseProvideListener. This screen takes its edits through onTextPostJjcd and
     * onActivityResult.
     */
    @Override
    public void onEditData(String key, String s) {

    }

    /**
     * Sends the assembled User. Both outcomes close the loading dialog: success shows a
     * confirmation hint, and failure shows an error toast built from the ErrorMdel.
     */
    private void updateUserInfo(User UploadUser) {
        if (UploadUser != null) {
            UserCtl.getInstance().UpdateUserInfo(UploadUser, new ResponseObjectListener<User>() {
                @Override
                public void onSuccess(User user) {
                    dismissLoading();
                    showHintLoadingAnd("修改成功！", PublishUserInfoActivity.this);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    dismissLoading();
                    Command.errorNoByShowToast(errorMdel, PublishUserInfoActivity.this);
                }
            });
        }
    }

    /**
     * Builds a new popup on every call, tagged "sex" or "map", with this activity as listener so
     * the choice arrives in onTextPostJjcd.
     */
    private void showPostBuyWindow(View view, String tag) {
        buyWindow = new PostBuyPopwindow(this, tag, this);
        buyWindow.init();
        buyWindow.showBuyWindow(view, 0);
    }

    /**
     * For "map", the label text is shown and mapped to industrId: 苗木基地 gives 1, and so on up to
     * 花木市场, which gives 5. Any other label leaves industrId as it was. For "sex", the picker
     * position is stored directly as sexNum.
     */
    @Override
    public void onTextPostJjcd(String key, String text, int position) {
        if (key.equals("map")) {
            tvIndustry.setText(text);
            isUpdate = true;
            if (ValidateHelper.isNotEmptyString(text) && text.equals("苗木基地"))
                industrId = 1;
            if (ValidateHelper.isNotEmptyString(text) && text.equals("景观设计"))
                industrId = 2;
            if (ValidateHelper.isNotEmptyString(text) && text.equals("园林施工"))
                industrId = 3;
            if (ValidateHelper.isNotEmptyString(text) && text.equals("园林资材"))
                industrId = 4;
            if (ValidateHelper.isNotEmptyString(text) && text.equals("花木市场"))
                industrId = 5;
        } else if (key.equals("sex")) {
            tvSex.setText(text);
            sexNum = position;
            isUpdate = true;
        }
    }

    /**
     * initData runs before the id dispatch, so the launches below pass the current row text as
     * "content". Each text row starts TextActivity with a title, that content and a flag. The
     * address and description rows share request code 600.
     */
    @Override
    public void onClick(View view) {
        initData();
        int id = view.getId();
        if (id == R.id.sdv_userinfo_head) {
            showTakePhoto(true, imageHead, PublishUserInfoActivity.this);
        } else if (id == R.id.bt_userinfo_post) {
            // Publishing is skipped with a toast when there is no network.
            if (MethordUtil.isNetworkConnected(this))
                publishUserInfo();
            else
                showToast("网络连接失败，请检查网络");
        } else if (id == R.id.rl_sex) {
            showPostBuyWindow(view, "sex");
        } else if (id == R.id.ll_userinfo_name) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            startActivityForResult(intent, 900);
        } else if (id == R.id.rl_userinfo_job) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "职位");
            intent.putExtra("content", job);
            intent.putExtra("flag", "job");
            startActivityForResult(intent, 1000);
        } else if (id == R.id.rl_userinfo_company) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class); //公司名称
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            startActivityForResult(intent, 100);
        } else if (id == R.id.rl_userinfo_industry) {
            showPostBuyWindow(view, "map");
        } else if (id == R.id.rl_userinfo_address) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "地址");
            intent.putExtra("content", address);
            intent.putExtra("flag", "detailaddress");
            startActivityForResult(intent, 600);
        } else if (id == R.id.rl_userinfo_phone) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_userinfo_email) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "邮箱");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.rl_userinfo_major) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "主营");
            intent.putExtra("content", major);
            intent.putExtra("flag", "major");
            startActivityForResult(intent, 500);
        } else if (id == R.id.rl_userinfo_description) {
            intent = new Intent(PublishUserInfoActivity.this, TextActivity.class);
            intent.putExtra("title", "简介");
            intent.putExtra("content", description);
            intent.putExtra("flag", "description");
            startActivityForResult(intent, 600);
        }
    }


    /**
     * Branches on resultCode rather than requestCode, so the code TextActivity returns picks the
     * row to update. The address row is updated by result code 800. Name and phone are written
     * only to their views; initData picks them up on the next click.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                content = (String) bundle.get("textContent");
                switch (resultCode) {
                    case 900://姓名
                        tvName.setText(content);
                        isUpdate = true;
                        break;
                    case 1000://职务
                        tvJob.setText(content);
                        isUpdate = true;
                        job = content;
                        break;
                    case 100:
                        isUpdate = true;
                        tvCompany.setText(content);
                        company = content;
                        break;
                    case 300:
                        isUpdate = true;
                        tvPhone.setText(content);
                        break;
                    case 400:
                        isUpdate = true;
                        tvEmail.setText(content);
                        email=content;
                        break;
                    case 500:
                        // An empty result clears the row and hides the check icon; non-empty text
                        // shows it.
                        if (ValidateHelper.isNotEmptyString(content)) {
                            tvMajor.setText(content);
                            ivMajor.setVisibility(View.VISIBLE);
                            ivMajor.setBackgroundResource(R.drawable.ic_map_ok);
                        } else {
                            tvMajor.setText("");
                            ivMajor.setVisibility(View.GONE);
                        }
                        isUpdate = true;
                        major = content;
                        break;
                    case 600:
                        if (ValidateHelper.isNotEmptyString(content)) {
                            tvDescription.setText(content);
                            ivDescription.setVisibility(View.VISIBLE);
                            ivDescription.setBackgroundResource(R.drawable.ic_map_ok);
                        } else {
                            tvDescription.setText("");
                            ivDescription.setVisibility(View.GONE);
                        }
                        isUpdate = true;
                        description = content;
                        break;
                    case 800:
                        // Unlike the other cases, a null result leaves both the address and
                        // isUpdate untouched.
                        if (content != null) {
                            tvAddress.setText(content);
                            isUpdate = true;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        if (ValidateHelper.isNotEmptyCollection(bmps)) {
            Picture bmp = bmps.get(0);
            if (bmp != null) {
                imageHead = bmps;
                YLog.E("imageHead", "" + imageHead);
                loadImage(ivHead, bmp.getT_url(), false);
                isUpdate = true;
            }
        }
    }

    /**
     * Clickable rows, each opening an editor or a picker in onClick.
     */
    private RelativeLayout rlJob;
    private RelativeLayout rlCompany;
    private RelativeLayout rlIndustry;
    private RelativeLayout rlAddress;
    private RelativeLayout rlPhone;
    private RelativeLayout rlEmail;
    private RelativeLayout rlSex;
    private RelativeLayout rlMajor;
    private RelativeLayout rlDescription;
    private RelativeLayout llName;

    /**
     * Labels showing the current values. initData reads them back as the source for publishing.
     */
    private TextView tvName;
    private TextView tvJob;
    private TextView tvCompany;
    private TextView tvIndustry;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvSex;
    private TextView tvMajor;
    private TextView tvDescription;

    /**
     * The last popup built by showPostBuyWindow, replaced on each call.
     */
    private PostBuyPopwindow buyWindow;
    private ImageView ivMajor;
    private ImageView ivDescription;

    private User user;
    /**
     * Reused for every TextActivity launch.
     */
    Intent intent;
    /**
     * The latest "textContent" extra received in onActivityResult.
     */
    String content;

    /**
     * Set by onPhotoDone and passed back to showTakePhoto. When non-empty, a new head image must
     * be uploaded before the update.
     */
    private ArrayList<Picture> imageHead;
    private String uploadeImage;
    /**
     * Stays 1 until a User or the picker sets it. A value of 0 means no choice and blocks
     * publishing.
     */
    private int sexNum = 1;
    /**
     * True once the upload flow has shown its loading dialog; it is never reset.
     */
    boolean isShowing=false;
    /**
     * The industry id sent on publish. It is 0 until fillUserInfo or the industry picker sets it.
     */
    int industrId;

    private boolean isUpdate = false;

    /**
     * Created with the activity on the main thread, and used to hand the upload result back to
     * that thread.
     */
    Handler handler = new Handler();
}
