/*
 * ImageView whose zoom and pan are handled by a PhotoViewAttacher created in the constructor.
 * Scale types other than MATRIX go to the attacher, which lays the image out itself and keeps the
 * view on MATRIX. Every new image or size change makes the attacher recompute its layout.
 */
package com.widget.miaotu.ui.views.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and panned; see {@link PhotoViewAttacher}.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;
    /**
     * Holds a scale type set during ImageView's constructor, before mAttacher exists. It has no
     * initializer, so the value survives until this constructor hands it over.
     */
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        } else {
            mAttacher.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null) {
            // Called from ImageView's constructor, before the attacher exists.
            mPendingScaleType = scaleType;
            super.setScaleType(scaleType);
        } else if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers images set during ImageView's constructor. Each later image resets
        // the zoom through update.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted layout depends on the view's size, so it is recomputed, and the zoom reset,
        // on every size change.
        mAttacher.update();
    }

    public void setMinimumScale(float minimumScale) {
        mAttacher.setMinimumScale(minimumScale);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }
}
