/*
 * Shows the proof photo the user picked, lets them view it full screen or pick another, then
 * uploads it and hands an AuthenticationInfo back to the screen that launched it. The "type" and
 * "picture" intent extras set the first state, and onPhotoDone replaces it. The confirm button
 * calls uploadImage. Its success callback stores the returned image URL in info and calls
 * saveInfo, which maps the type to an auth type id and finishes with RESULT_OK. The pictures list
 * is shared by the preview, the photo picker result and the upload.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.AuthenticationInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.File;
import java.util.ArrayList;

public class AuthenConfirmActivity extends BaseActivity implements OnAlbumCallback, View.OnClickListener {
    /**
     * Index into types passed by the launching screen, or -1 if the extra is absent; it picks the
     * title text and the auth type id.
     */
    private int Type;

    private TextView authen_confirm_title;
    private TextView tv_type;
    private CardView replay_upload;
    private Button btn_confirm;
    private Picture picture;
    private ImageView img_confirm;

    /**
     * Field names the user must keep matching the document; how many appear in the title depends
     * on Type.
     */
    private String[] strTitles = {"姓名", "公司全称", "公司简介"};
    /**
     * Same order as the document cards in AuthenticationActivity, whose page index arrives here as
     * Type.
     */
    private String[] types = {"工牌", "名片", "营业执照", "在职证明"};

    /**
     * imgs is handed to the photo picker; pictures holds what is previewed and uploaded.
     */
    private ArrayList<Picture> imgs = new ArrayList<Picture>();
    private ArrayList<Picture> pictures = new ArrayList<Picture>();
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton();
        setTopicName("提交证明材料");
        setBaseContentView(R.layout.act_authen_confirm_layout);
        initView();
    }

    private void initView() {
        Type = getIntent().getIntExtra("type", -1);
        picture = (Picture) getIntent().getSerializableExtra("picture");
        // Seeds the list with the incoming photo, so preview and upload work even if the user
        // never picks another one.
        pictures.add(picture);
        authen_confirm_title = (TextView) findViewById(R.id.authen_confirm_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        replay_upload = (CardView) findViewById(R.id.replay_upload);
        btn_confirm = (Button) findViewById(R.id.btn_authen_confirm);
        img_confirm = (ImageView) findViewById(R.id.img_authen_confirm);
        // t_url holds a local file path at this point, so it is loaded as a File; if loading
        // fails, bg_add_image is shown.
        if (ValidateHelper.isNotEmptyString(picture.getT_url())) {
            Glide.with(this).load(new File(picture.getT_url())).error(R.drawable.bg_add_image).into(img_confirm);
        }
        if (Type != -1) {
            tv_type.setText("您的认证材料: " + types[Type]);
            SpannableStringBuilder titleStr = null;
            String firstStr = "请确保您的 ";
            String endStr;
            // Badge and business card list all three fields, the licence lists name and company,
            // and employment proof lists only the company. Example: Type 2 gives "请确保您的 " +
            // "姓名、公司全称" + "与您的营业执照完全一致，否则审核将驳回", with the middle part built by getGreenText.
            switch (Type) {
                case 0://"工牌"
                case 1://"名片"
                    endStr = "与您的" + types[Type] + "完全一致，否则审核将驳回";
                    titleStr = TextSpanUtils.getGreenText(firstStr, strTitles[0] + "、"
                            + strTitles[1] + "、" + strTitles[2], endStr);
                    break;
                case 2://"营业执照"
                    endStr = "与您的" + types[Type] + "完全一致，否则审核将驳回";
                    titleStr = TextSpanUtils.getGreenText(firstStr, strTitles[0] + "、" + strTitles[1], endStr);
                    break;
                case 3://"在职证明"
                    endStr = "与您的" + types[Type] + "完全一致，否则审核将驳回";
                    titleStr = TextSpanUtils.getGreenText(firstStr, strTitles[1], endStr);
                    break;
            }
            authen_confirm_title.setText(titleStr);
        }
        replay_upload.setOnClickListener(this);
        img_confirm.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        pictures.clear();
        pictures.addAll(bmps);
        if (bmps.get(0) != null) {
            picture = bmps.get(0);
        }
        if (ValidateHelper.isNotEmptyString(picture.getT_url())) {
            Glide.with(this).load(new File(picture.getT_url())).error(R.drawable.bg_add_image).into(img_confirm);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.replay_upload) {
            // Reopens the picker with this activity as the callback, so the choice arrives in
            // onPhotoDone.
            showTakePhoto(1, false, true, true, false, imgs, this);
        } else if (id == R.id.img_authen_confirm) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", false);
            // The preview gets the whole list starting at position 0; internet is false because
            // the entries are local files.
            bundle.putSerializable("arrayPicture", pictures);
            startActivityByClass(ImagePagerActivity.class, bundle);
        } else if (id == R.id.btn_authen_confirm) {
            uploadImage();
        }
    }

    /**
     * info is filled in two steps: the image URL in the upload callback, then the type id in
     * saveInfo.
     */
    AuthenticationInfo info = new AuthenticationInfo();
    Handler handler = new Handler();

    /**
     * Type index to auth type id: 0→1, 1→2, 2→4, 3→3, so licence and employment proof are not in
     * index order. Any other Type leaves the id unset. The result goes on the launching intent
     * under "authenticationinfo", the key AuthenticationActivity reads for request 11.
     */
    public void saveInfo(){
        Intent intent = getIntent();
        switch (Type){
            case 0:
                info.setAuthtype_id(1);
                break;
            case 1:
                info.setAuthtype_id(2);
                break;
            case 2:
                info.setAuthtype_id(4);
                break;
            case 3:
                info.setAuthtype_id(3);
                break;
        }
        intent.putExtra("authenticationinfo",info);
        setResult(RESULT_OK, intent);
        showHintLoadingAnd("保存成功",this);
    }

    public void uploadImage(){
        // With an empty list nothing is uploaded and no message is shown.
        if (ValidateHelper.isNotEmptyCollection(pictures)){
            ALYploadHelper.uploadToALi(pictures, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> dat) {
                    if (ValidateHelper.isNotEmptyCollection(dat)){
                        Picture picture = dat.get(0);
                        if (picture != null){
                            imageUrl = picture.getT_url();
                            if (ValidateHelper.isNotEmptyString(imageUrl)){
                                // Posting through the handler runs the save on the thread that
                                // created it, the thread the activity was built on, whatever
                                // thread the upload callback uses.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        info.setAuthimage_url(imageUrl);
                                        saveInfo();
                                    }
                                }, 0);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    // The screen stays open after a failure, so pressing confirm again retries the
                    // upload.
                    showHintLoading("身份认证照片上传失败",false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pictures.clear();
    }
}
