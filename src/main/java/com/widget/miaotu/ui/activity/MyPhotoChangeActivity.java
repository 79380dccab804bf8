/*
 * Shows the user's current head image full screen and lets them replace it. The stored image path
 * from the intent is prefixed with the server path and loaded into a zoomable view, and a tap on
 * the photo closes the screen. The change button opens the picker with this activity as the album
 * callback. The picked image is then previewed, uploaded, and its returned URL is saved on the
 * user model through a profile update. The loading indicator opened before the upload is closed by
 * the upload's failure branch or by either outcome of the profile update.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.photoview.PhotoView;
import com.widget.miaotu.ui.views.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/***
 * 我的头像大图
 */
public class MyPhotoChangeActivity extends BaseActivity implements View.OnClickListener, OnAlbumCallback {


    private ImageView ivBack;
    private TextView tvChange;
    PhotoView photoView;
    String headUrl = "";
    Handler handler = new Handler();
    /**
     * Taken from the user controller when the activity is built; the profile update later sends
     * this object with only its head image URL changed.
     */
    private User user = UserCtl.getInstance().getUserModel();
    /**
     * Holds the pictures from the last pick so that uploadHead can send them.
     */
    private ArrayList<Picture> imageHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_photo_change);
        hideBaseTitleBar();
        headUrl = getIntent().getStringExtra("head_url");
        initView();
    }

    public void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_photo_change_back);
        tvChange = (TextView) findViewById(R.id.iv_photo_change_change);
        photoView = (PhotoView) findViewById(R.id.pv_photo_change);
        // Without a stored path nothing is loaded and the tap-to-close listener is not attached,
        // so only the back button closes the screen.
        if (ValidateHelper.isNotEmptyString(headUrl)) {
            loadImage(photoView, (UserCtl.getUrlPath() + headUrl), false);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    MyPhotoChangeActivity.this.finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                @Override
                public void onOutsidePhotoTap() {
                }
            });
        }


        ivBack.setOnClickListener(this);
        tvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo_change_back) {
            finish();
        } else if (id == R.id.iv_photo_change_change) {
            // The activity is passed as the OnAlbumCallback, so the picked images arrive in
            // onPhotoDone.
            showTakePhoto(true, null, this);
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        // Only the first picture is used for the preview and for the saved URL, but the whole list
        // is kept and passed to the upload.
        if (ValidateHelper.isNotEmptyCollection(bmps)) {
            Picture bmp = bmps.get(0);
            if (bmp != null) {
                imageHead = bmps;
                YLog.E("imageHead",""+imageHead);
                loadImage(photoView, bmp.getT_url(), false);
                uploadHead();
            }
        }
    }

    public void uploadHead() {
        if (ValidateHelper.isNotEmptyCollection(imageHead)) {
            showLoading("正在保存");
            ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(final ArrayList<Picture> list) {

                    if(ValidateHelper.isNotEmptyCollection(list)){
                        // Posting through the handler created with the activity moves the profile
                        // update onto the thread that built the activity, the main thread; the
                        // delay of 0 only queues it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Picture picture = list.get(0);
                                if(picture != null){
                                    // The uploaded picture's URL replaces headUrl, so the screen's
                                    // path now holds the new image.
                                    headUrl = picture.getT_url();
                                    if (ValidateHelper.isNotEmptyString(headUrl)) {
                                        user.setHeed_image_url(headUrl);
                                        uploadUserInfo(user);
                                    }
                                }
                            }
                        },0);
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    showHintLoading("头像上传失败请稍后再试", false);
                }
            });
        }
    }

    /**
     * Sends the whole user model to the server; both outcomes close the loading indicator that
     * uploadHead opened.
     */
    public void uploadUserInfo(User UploadUser) {
        if (UploadUser != null) {
            UserCtl.getInstance().applyUserInfo(UploadUser, new ResponseObjectListener<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    dismissLoading();
                                    showHintLoadingAnd("修改成功", MyPhotoChangeActivity.this);
                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    dismissLoading();
                                    Command.errorNoByShowToast(error, MyPhotoChangeActivity.this);
                                }
                            }

            );

        }
    }
}
