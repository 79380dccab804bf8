/*
 * Collects the profile details needed to finish registration for a User passed in through the
 * intent: avatar, name, company, industry and sex. Name and company are edited in TextActivity and
 * come back through onActivityResult. Industry comes from a PostBuyPopwindow whose choice arrives
 * in onTextPostJjcd, and sex comes from the radio group. The post button validates these fields
 * and uploads the chosen photo with ALYploadHelper. After that it sends the completed user through
 * UserCtl.userRegiser and closes the screen on success. A Handler moves the upload callbacks onto
 * the UI thread before registration continues.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PostBuyPopwindow;

import java.util.ArrayList;

public class CompleteRegisterInfoActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener,
        RadioGroup.OnCheckedChangeListener, OnAlbumCallback{

    // 声明变量
    private RadioGroup rgSex;
    private RadioButton rbSexBoy;
    private RadioButton rbSexGirl;
    private SimpleDraweeView svPhoto;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvIndustry;
    private Button btPost;
    private RelativeLayout rlName;
    private RelativeLayout rlCompany;
    private RelativeLayout rlIndustry;
    private PostBuyPopwindow buyWindow;
    /**
     * name, company and industry are snapshots of the TextViews taken by initData; content holds
     * the last text returned from TextActivity.
     */
    private String name,sex,company,industry,content;
    private Intent intent;
    private User user;
    /**
     * Set only by onPhotoDone; it stays null until a photo with a usable URL is chosen, and
     * uploadImg refuses to continue while it is null.
     */
    private ArrayList<Picture> userImages; // 存放拍照到的图片
    private Picture uploadImg;// 上传之后的图片类
    /**
     * 1 for the man button, 2 for the woman button; it defaults to 1 until the radio group
     * changes.
     */
    private Integer sexNum=1;
    /**
     * Industry id sent to the server; it defaults to 1 and is updated from the popup label in
     * onTextPostJjcd.
     */
    private int industrId=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_complete_register_info);
        // completeUserInfo does nothing when no User arrived under this key.
        user = (User)getValue4Intent("fromCompleteInfo");
        setTopicName("完善个人信息");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        svPhoto = (SimpleDraweeView) findViewById(R.id.sv_register_info_head);
        svPhoto.setOnClickListener(this);
        rlName = (RelativeLayout) findViewById(R.id.rl_register_info_name);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_register_info_company);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_register_info_industry);
        tvName = (TextView) findViewById(R.id.tv_register_info_name);
        tvCompany= (TextView) findViewById(R.id.tv_register_info_company);
        tvIndustry = (TextView) findViewById(R.id.tv_register_info_industry);
        rgSex = (RadioGroup) findViewById(R.id.rg_register_info_sex);
        rbSexBoy = (RadioButton) findViewById(R.id.rb_register_info_sex_man);
        rbSexGirl = (RadioButton) findViewById(R.id.rb_register_info_sex_women);
        btPost = (Button) findViewById(R.id.bt_register_info_post);
        rgSex.setOnCheckedChangeListener(this);
        rlName.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        btPost.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        name =tvName.getText().toString().trim();
        company =tvCompany.getText().toString();
        industry =tvIndustry.getText().toString().trim();
    }

    private void showPostBuyWindow(View v, String tad) {
        // The "map" tag passed here comes back as the flag in onTextPostJjcd, which is how the
        // industry choice is recognised.
        buyWindow = new PostBuyPopwindow(this, tad, this);
        buyWindow.init();
        buyWindow.showBuyWindow(v, 0);
    }

    @Override
    public void onClick(View v) {
        // Fields are refreshed from the screen before branching, so TextActivity opens with the
        // current name or company and uploadImg validates what is shown.
        initData();
        int id = v.getId();
        if (id == R.id.sv_register_info_head) {
            showTakePhoto(true,userImages,this);
        } else if (id == R.id.bt_register_info_post) {
            uploadImg();
        } else if (id == R.id.rl_register_info_name) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title","姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            // Request code 900 marks a name edit, and 100 below marks a company edit.
            startActivityForResult(intent,900);
        } else if (id == R.id.rl_register_info_company) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            startActivityForResult(intent,100);
        } else if (id == R.id.rl_register_info_industry) {
            showPostBuyWindow(v,"map");
        }
    }


    /**
     * 上传图片操作
     */
    private void uploadImg() {
        // Checks run in this order: sex is always set, name and company are required and stop with
        // a toast if empty, industry is optional, and a photo is required.
        user.setSexy(sexNum);
        if (ValidateHelper.isNotEmptyString(name)) {
            user.setNickname(name);
        } else {
            showToast("姓名不能为空！");
            return;
        }
        if (ValidateHelper.isNotEmptyString(company)) {
            user.setCompany_name(company);
        } else {
            showToast("公司名不能为空！");
            return;
        }
        // If no industry was picked, i_type_id is left as it was on the User.
        if (ValidateHelper.isNotEmptyString(industry)) {
            user.setI_type_id(industrId);
        }
        if (userImages != null) {
            // The avatar is uploaded first, and registration runs only after the upload succeeds,
            // so the stored image URL can be sent with it.
            ALYploadHelper.uploadToALi(userImages, true,
                    new ResponseArrayListener<Picture>() {
                        @Override
                        public void onSuccess(final ArrayList<Picture> pictures) {
                            if (ValidateHelper.isNotEmptyCollection(pictures)) {
                                // Posting with zero delay moves the registration call onto the
                                // handler's thread instead of the upload callback thread.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Only the first uploaded picture is used as the avatar.
                                        uploadImg = pictures.get(0);
                                        completeUserInfo();
                                    }
                                }, 0);

                            }
                        }

                        @Override
                        public void onFailure(final ErrorMdel errorMdel) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Command.errorNoByShowToast(errorMdel, CompleteRegisterInfoActivity.this);
                                }
                            });
                        }
                    });
        } else {
            showToast("请选择一张用户头像");
        }
    }


    /**
     * 完善注册信息
     */

    private void completeUserInfo() {
        if (user != null) {
            if(uploadImg!=null) {
                // The avatar URL is set only when an upload result exists; otherwise the User
                // keeps its current value.
                user.setHeed_image_url(uploadImg.getT_url());
            }
            // The identity key is always sent as 0 from this screen.
            user.setIdentity_key(0);
            UserCtl.getInstance().userRegiser(user, new ResponseObjectListener<User>() {
                @Override
                public void onSuccess(User user) {
                    showToast("注册成功!");
                    CompleteRegisterInfoActivity.this.finish();
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error,CompleteRegisterInfoActivity.this);
                }
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                content =(String) bundle.get("textContent");
                // Branches on the result code rather than the request code; 100 fills the company
                // and 900 the name, and any other code is ignored.
                switch (resultCode) {
                    case 100:
                        tvCompany.setText(content);
                        break;
                    case 900:
                        tvName.setText(content);
                        break;

                }
            }
        }
    }

    @Override
    public void onEditData(String key, String data) {

    }

    @Override
    public void onTextPostJjcd(String flag, String text, int time) {
        // Maps the chosen label to an id, so "景观设计" gives 2; a label that matches none of the four
        // keeps the previous id, but the label is still shown.
        if (flag.equals("map")) {
            tvIndustry.setText(text);
            if(ValidateHelper.isNotEmptyString(text)&&text.equals("苗木基地")){
                industrId=1;
            }
            if(ValidateHelper.isNotEmptyString(text)&&text.equals("景观设计")){
                industrId=2;
            }
            if(ValidateHelper.isNotEmptyString(text)&&text.equals("园林施工")){
                industrId=3;
            }
            if(ValidateHelper.isNotEmptyString(text)&&text.equals("园林资材")){
                industrId=4;
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rb_register_info_sex_man){
            sexNum=1;
        }else if(checkedId == R.id.rb_register_info_sex_women){
            sexNum=2;
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        // The selection is kept only when its first picture has a non-empty URL, which is also the
        // path used for the preview.
        if (ValidateHelper.isNotEmptyCollection(bmps)) {
            Picture bp = bmps.get(0);
            if (bp != null) {
                String photoPath = bp.getT_url();
                YLog.E("PHOTO",bmps.toString());
                if (ValidateHelper.isNotEmptyString(photoPath)) {
                    userImages = bmps;
                    loadImage(svPhoto, photoPath, true);
                }
            }
        }

    }

}
