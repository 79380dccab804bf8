/*
 * Shows one full-size image in a SmoothImageView that can animate in from, and back out to, a
 * start rectangle passed in the arguments. onCreateView reads the image path, the bounds and an
 * "internet" flag from the arguments, then loads the image with Universal Image Loader. For remote
 * images it builds the full URL and checks the disk cache. If the image is not cached, it shows a
 * progress view and keeps the transform animation disabled until one of the loader callbacks ends
 * the load. A tap on the image asks the host activity to run its exit transform. transformIn and
 * transformOut depend on ivPhoto and startBounds, so they work only after onCreateView has run
 * with arguments.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.miaotu.workframe.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.widget.miaotu.ui.activity.ImagePagerActivity1;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.photoview.PhotoViewAttacher;
import com.widget.miaotu.ui.views.photoview.SmoothImageView;

import java.io.File;

/**
 * 查看大图类 实现动画
 */
public class PhotoFragment extends Fragment {
    private SmoothImageView ivPhoto;
    private Rect startBounds;
    private Activity activity;
    private boolean isInternet = false;
    private Bitmap bitmap;
    boolean showLoading = false;

    /**
     * The image is cached on disk so findInCache can find it on a later open, which skips the
     * progress view. The error drawable is shown for an empty URI or a failed load, and nothing is
     * shown while loading.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheOnDisk(true)
            .showImageOnLoading(null)
            .showImageForEmptyUri(R.drawable.default_error)
            .showImageOnFail(R.drawable.default_error)
            .build();
    private LinearLayout ll_progress;
    private RelativeLayout rl_photo;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, null);
        activity = getActivity();
        GifView mProgressBar = (GifView) view.findViewById(R.id.loading_progressbar);
        mProgressBar.setGifImage(R.drawable.gif_loading);
        mProgressBar.setGifImageType(GifView.GifImageType.COVER);
        rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
        ivPhoto = (SmoothImageView) view.findViewById(R.id.iv_photo);
        // Lets the user zoom out to half the fitted size.
        ivPhoto.setMinimumScale(0.5f);
        ivPhoto.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                ((ImagePagerActivity1) activity).transformOut();
            }
        });
        ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
        Bundle bundle = getArguments();
        ivPhoto.setOnTransformListener(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(final SmoothImageView.Status status) {
                // Restores the black backdrop once the exit animation finishes, after transformOut
                // cleared it to transparent.
                if (status == SmoothImageView.Status.STATE_OUT) {
                    rl_photo.setBackgroundColor(Color.BLACK);
                }


            }
        });

        // With no "img" argument the view is returned empty and startBounds stays null.
        if (bundle == null || !bundle.containsKey("img")) {
            return view;
        }
        String uri = bundle.getString("img");
        startBounds = bundle.getParcelable("startBounds");
        isInternet = bundle.getBoolean("internet", false);
        YLog.E("time5", System.currentTimeMillis() + "               " + bundle.getInt("index"));
        if (isInternet) {
            // Remote paths are relative, so the base path is prepended. The cache lookup uses the
            // same full URL that is passed to displayImage.
            uri = UserCtl.getUrlPath() + uri;
            File file = findInCache(uri, ImageLoader.getInstance().getDiskCache());
            // Only show the progress indicator when the image is not yet cached on disk
            showLoading = file == null || !file.exists();
        } else {
            showLoading = false;
        }
        // While an uncached image downloads the transform stays off. The failed, complete and
        // cancelled callbacks each turn it back on. Example: a remote image missing from the cache
        // gives showLoading true, so the transform is off and the progress view is visible until
        // onLoadingComplete hides it and enables the transform.
        ivPhoto.setTransformEnabled(showLoading ? false : true);
        ImageLoader.getInstance().displayImage(uri, ivPhoto, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (showLoading) {
                    ll_progress.setVisibility(View.VISIBLE);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ll_progress.setVisibility(View.GONE);
                ivPhoto.setTransformEnabled(true);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                ll_progress.setVisibility(View.GONE);
                ivPhoto.setTransformEnabled(true);
                ivPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                ll_progress.setVisibility(View.GONE);
                ivPhoto.setTransformEnabled(true);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            YLog.E("bitmap recyle");
        }
    }

    /**
     * Animates from startBounds into the full view and reports progress to the given listener.
     */
    public void transformIn(SmoothImageView.onTransformListener listener) {
        ivPhoto.transformIn(startBounds, listener);
    }

    /**
     * Starts the exit animation toward startBounds and clears both backgrounds so the screen
     * underneath shows through during the move.
     */
    public void transformOut(SmoothImageView.onTransformListener listener) {
        ivPhoto.transformOut(startBounds, listener);
        rl_photo.setBackgroundColor(Color.TRANSPARENT);
        ivPhoto.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Looks the URI up in the given disk cache. The caller treats a null result or a missing file
     * as not cached.
     */
    public File findInCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);
        return image;
    }
}
