/*
 * Installs itself as the ImageView's touch listener and feeds each event to a ScaleGestureDetector
 * for pinches and a GestureDetector for drags, double taps and single taps. Three matrices share
 * the work: mBaseMatrix fits the drawable by the scale type, mSuppMatrix holds the user's zoom and
 * pan, and mDrawMatrix is the base followed by the supplementary matrix and is set on the view.
 * Every change goes through applyMatrix, which shifts mSuppMatrix so the image stays aligned and
 * then draws. update rebuilds the base layout and clears the zoom.
 */
package com.widget.miaotu.ui.views.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds zooming to an ImageView: pinch to zoom, drag to pan, double tap to zoom in or back out,
 * and single-tap callbacks. The image is laid out by the chosen scale type (FIT_CENTER by default)
 * and the user's zoom and pan are applied on top through the view's image matrix.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /** Tap on the view, with the tap's position as fractions of the photo's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        /** A tap beside the photo (on the view's empty border); nothing by default. */
        default void onOutsidePhotoTap() {
        }
    }

    /** Tap anywhere on the view, with the tap's position in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * A double tap zooms to this supplementary scale, and back to 1 from at or above it.
     */
    private static final float MID_SCALE = 2f;
    /**
     * Upper limit of a pinch.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    /**
     * Maps drawable pixels to the fitted position chosen by mScaleType; rebuilt only in update.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan in view coordinates, applied after the base. Its scale of 1 means the
     * fitted size.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * One shared rectangle reused by every getDisplayRect call, so callers must read it before the
     * next call.
     */
    private final RectF mDisplayRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Lower limit of a pinch; onTouch still springs back to scale 1 on release when the scale is
     * below 1.
     */
    private float mMinScale = 1f;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // A pinch is applied only if it stays within the limits or moves back
                        // toward them. At scale 3, a factor of 1.1 is ignored while 0.9 passes.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > mMinScale || factor > 1f)) {
                            // Clamps so the new scale lands in [mMinScale, MAX_SCALE]: at scale
                            // 2.8, a factor of 1.2 becomes 3 / 2.8, giving exactly 3.
                            factor = Math.max(mMinScale / scale, Math.min(factor, MAX_SCALE / scale));
                            mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                            applyMatrix();
                        }
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignores drags while a pinch is in progress, so the two gestures do not move the
                // image together.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the current one, so negating
                // them moves the image with the finger; applyMatrix then pulls it back inside the
                // view.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // At the left or right edge the parent (e.g. a ViewPager) may take the drag.
                RectF rect = getDisplayRect();
                // Dragging right (distanceX < 0) with the left edge already showing, or left with
                // the right edge showing, counts as an edge. The half-pixel slack absorbs
                // rounding.
                boolean atEdge = rect == null || (distanceX < 0 && rect.left >= -0.5f)
                        || (distanceX > 0 && rect.right <= mImageView.getWidth() + 0.5f);
                ViewParent parent = mImageView.getParent();
                // Only mostly horizontal drags hand control back, undoing the request made on
                // ACTION_DOWN so the parent can take over the gesture.
                if (atEdge && parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From scale 1 the factor is 2, and the tapped point stays under the finger. From
                // 2.5 the factor is 0.4, which returns the image to fitted size.
                float target = getScale() < MID_SCALE ? MID_SCALE : 1f;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // Reports fractions of the displayed rect: with the photo spanning x 0 to
                        // 400, a tap at x 100 reports 0.25.
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    } else {
                        mPhotoTapListener.onOutsidePhotoTap();
                    }
                }
                // Called for every confirmed single tap, inside or outside the photo.
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /** Lays the image out by this scale type; the ImageView itself stays on MATRIX. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored because the view always runs on MATRIX; the previous layout type stays
        // in effect.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            mScaleType = scaleType;
        }
        update();
    }

    /** Recomputes the layout after the drawable or the view size changed, and resets the zoom. */
    public void update() {
        // Goes through the view's setScaleType; PhotoView passes MATRIX straight to ImageView.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable drawable = mImageView.getDrawable();
        // Sizes inside the padding. Before layout they are 0 or less, which skips the fitting
        // below.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size, the base matrix stays
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float scale;
            switch (mScaleType) {
                case CENTER:
                    // No scaling: a 200 px wide drawable in a 400 px view is shifted 100 px right.
                    mBaseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
                    break;
                case CENTER_CROP:
                    // The larger ratio fills the view on both axes and crops the rest. A 200×100
                    // drawable in a 400×400 view scales by 4 to 800×400 and shifts left by 200.
                    scale = Math.max(viewWidth / dw, viewHeight / dh);
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                    break;
                case CENTER_INSIDE:
                    // Never enlarges: the scale is capped at 1, so small drawables keep their size
                    // and are only centred.
                    scale = Math.min(1f, Math.min(viewWidth / dw, viewHeight / dh));
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
                            Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
                            Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
                            Matrix.ScaleToFit.END);
                    break;
                // FIT_CENTER and any remaining type fit the whole drawable, centred.
                default:
                    mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
                            Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a drawable leaves the touch to the view's default handling.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Stops a parent such as a ViewPager from intercepting the gesture; onScroll releases
            // this at an image edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event. The scale detector runs first, so isInProgress is
        // current when onScroll checks it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // On release or cancel below scale 1, the zoom and pan are cleared at once, not animated.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < 1f) {
            // Zoomed out below the fitted size: spring back to it.
            mSuppMatrix.reset();
            applyMatrix();
        }
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Length of the matrix's first column, which is the horizontal scale; with only uniform
        // scaling and translation this equals MSCALE_X.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps through the last computed mDrawMatrix, so it reflects the image as currently drawn.
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Keeps the image inside the view (centred when smaller, or at the start or end edge for FIT_START or FIT_END) and shows the result. */
    private void applyMatrix() {
        // Combined before measuring, so the bounds check sees the change just made to mSuppMatrix.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = alignedDelta(rect.left, rect.right, viewWidth);
            float dy = alignedDelta(rect.top, rect.bottom, viewHeight);
            if (dx != 0 || dy != 0) {
                // The correction goes into mSuppMatrix, so later gestures start from the aligned
                // position, and the draw matrix is rebuilt to include it.
                mSuppMatrix.postTranslate(dx, dy);
                mDrawMatrix.set(mBaseMatrix);
                mDrawMatrix.postConcat(mSuppMatrix);
            }
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private float alignedDelta(float start, float end, int size) {
        // When the image fits along this axis, FIT_START pins its start to 0 and FIT_END its end
        // to size. An image larger than the view uses boundsDelta.
        if (end - start <= size) {
            if (mScaleType == ImageView.ScaleType.FIT_START) {
                return -start;
            } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                return size - end;
            }
        }
        return boundsDelta(start, end, size);
    }

    private static float boundsDelta(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // Smaller than the view: centre it. Size 400 with the image at 50..250 gives (400 −
            // 200) / 2 − 50 = 50, moving it to 100..300.
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
