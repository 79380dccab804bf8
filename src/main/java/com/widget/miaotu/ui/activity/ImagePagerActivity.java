/*
 * Shows a full-screen pager over a list of Picture objects passed in the intent, opened at a given
 * position, with a current/total counter and, for network images, a save button. The intent extras
 * give the list, the start index and a source flag; the flag picks the tag handed to
 * ImageBrowserAdapter and whether saving is offered. Saving loads the current picture with Glide,
 * turns the drawable into a bitmap and writes it as a JPEG under DCIM/MiaoTu on external storage,
 * then asks the media scanner to index the file.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ImageBrowserAdapter;
import com.widget.miaotu.ui.adapter.ImagePagerAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.photoview.PhotoViewPager;
import com.widget.miaotu.ui.views.photoview.ReboundViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener,
        ReboundViewPager.OnPageChangeListener {
    private TextView tvNum;
    private PhotoViewPager viewPager;
    ImagePagerAdapter adapter;
    ImageBrowserAdapter browserAdapter;
    private View item;
    private TextView imageNum;
    //传递过来的图片
    private ArrayList<Picture> arrayList;
    private ArrayList<BitmapModel> bitmapModels;

    //图片来源tag,传给适配器
    String mtag;
    int position = 0;

    //是否是网络图片
    boolean isInternet = false;
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_image_paly);

        hideBaseTitleBar();
        btnSave = (Button) this.findViewById(R.id.btn_save);
        arrayList = (ArrayList<Picture>) getValue4Intent("arrayPicture");
        tvNum = (TextView) this.findViewById(R.id.tv_image_num);

        // The cast unboxes, so the intent must carry a non-null Integer under "position"; it is
        // the zero-based page to open first.
        position = (Integer) getValue4Intent("position");
        // A missing "internet" extra counts as true, so callers showing local picks must pass
        // false to hide the save button.
        isInternet = getIntent().getBooleanExtra("internet", true);
        if (isInternet) {
            //网络图片
            mtag = "internet";
            btnSave.setVisibility(View.VISIBLE);
        } else {
            //本地选取
            mtag = "notinternet";
            btnSave.setVisibility(View.GONE);
        }

        // With a single picture the counter would always read 1/1, so it is hidden.
        if (arrayList.size() == 1) {
            tvNum.setVisibility(View.GONE);
        }

        initView();
    }

    private void changeNum(String str) {
        setRightButton(str, null, 0);
    }

    private void initView() {
        viewPager = (PhotoViewPager) this.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        // The counter is one-based: position 2 in a list of 5 shows "3/5".
        tvNum.setText(position + 1 + "/" + arrayList.size());

        List<View> listImageViews = new ArrayList<View>();
        int viewCount = arrayList.size();
        for (int i = 0; i < viewCount; i++) {
            //每张图片加载一个页面视图
            item = LayoutInflater.from(this).inflate(R.layout.pager_item,
                    null);

            listImageViews.add(item);
        }

        browserAdapter = new ImageBrowserAdapter(this, arrayList, mtag);
        viewPager.setAdapter(browserAdapter);
        viewPager.setDrawingCacheEnabled(true);

        viewPager.setCurrentItem(position);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Refreshes the counter on every swipe, using the same one-based form as initView.
        tvNum.setText(position + 1 + "/" + arrayList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            saveBitmap();
        }
    }

    /**
     * 保存方法
     */
    public void saveBitmap() {
        // The picture saved is the one on screen at the time of the tap, not necessarily the one
        // the activity opened on.
        int pos = viewPager.getCurrentItem();
        Picture picture = arrayList.get(pos);
        if (picture != null) {
            String url = picture.getT_url();
            // A null entry or a picture without a URL is skipped with no message.
            if (!ValidateHelper.isEmptyString(url)) {
                // The stored URL is appended to UserCtl.getUrlPath() to form the load address. The
                // load runs asynchronously, and saveImage runs only once Glide delivers the
                // resource.
                Glide.with(getApplicationContext()).load(UserCtl.getUrlPath() + url).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Drawable drawable = resource.getCurrent();
                        Bitmap bitmap = ImageUtils.drawable2Bitmap(drawable);
                        // The stored URL rather than the full address is passed on, because only
                        // its last segment is used as the file name.
                        saveImage(bitmap, url);
                    }
                });
            }
        }
    }

    private void saveImage(Bitmap bitmap, String url) {
        String savePath;
        File filePic;

        // Without mounted external storage nothing is written; the user gets a toast and the event
        // is logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "MiaoTu";
        } else {
            showToast("未检测到SD卡");
            YLog.E("未检测到SD卡");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The file name is the text after the last slash: "pic/2/abc.jpg" gives "abc.jpg". A URL
        // with no slash is used whole, since lastIndexOf returns -1 and substring then starts at
        // 0.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File picFileDir = new File(savePath);
        if (!picFileDir.exists()) {
            picFileDir.mkdirs();
        }
        filePic = new File(picFileDir, fileName);
        // A file with the same name counts as already saved, so saving the same picture a second
        // time writes nothing.
        if (filePic.exists()) {
            showHintLoading("当前照片已保存", false);
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // Quality 100 keeps the most detail JPEG allows. If compress fails, the partial file
            // is deleted so the existence check above does not treat a later attempt as already
            // saved.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            } else {
                fos.close();
                filePic.delete();
                showHintLoading("图片保存失败", false);
                return;
            }
            // The scan broadcast lets gallery apps pick up the new file.
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(filePic);
            intentBroadcast.setData(uri);
            showHintLoading("图片保存成功", true);
            sendBroadcast(intentBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
            showHintLoading("图片保存失败", false);
        } finally {
            // 文件未能打开时没有流可关闭
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

    }
}
