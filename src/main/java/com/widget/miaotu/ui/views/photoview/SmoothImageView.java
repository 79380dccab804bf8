/*
 * Grows a photo out of an on-screen rectangle, and shrinks it back into one. Both transforms pivot
 * at the view's top-left corner and animate translation and scale through the view's
 * ViewPropertyAnimator over DURATION ms. transformIn first jumps the view onto the rectangle, then
 * animates back to zero translation and full scale. transformOut animates from the current
 * position onto the rectangle. The rectangle is mapped into translation by subtracting the view's
 * screen location and adding back its current translation. The end is reported to the listener
 * passed to the call and, if different, to the one set with setOnTransformListener.
 */
package com.widget.miaotu.ui.views.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * PhotoView that can grow out of, and shrink back into, a rectangle on screen (the thumbnail
 * that was tapped). When transforming is disabled, or no rectangle is known, the transform
 * completes at once.
 */
public class SmoothImageView extends PhotoView {

    public enum Status {
        /**
         * STATE_IN is reported when transformIn ends, STATE_OUT when transformOut ends.
         */
        STATE_IN, STATE_OUT
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    private static final int DURATION = 300;

    /**
     * When false, both transforms skip the animation and report completion immediately.
     */
    private boolean mTransformEnabled = true;
    private onTransformListener mTransformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformEnabled(boolean enabled) {
        mTransformEnabled = enabled;
    }

    public void setOnTransformListener(onTransformListener listener) {
        mTransformListener = listener;
    }

    /** Grows from startBounds (screen coordinates) to this view's own place. */
    public void transformIn(Rect startBounds, onTransformListener listener) {
        // Without an animation the listeners are still called, synchronously, so callers can
        // always wait for the completion callback.
        if (!prepare(startBounds)) {
            complete(Status.STATE_IN, listener);
            return;
        }
        applyBounds(startBounds);
        animateTo(0, 0, 1f, 1f, Status.STATE_IN, listener);
    }

    /** Shrinks from this view's place into startBounds (screen coordinates). */
    public void transformOut(Rect startBounds, onTransformListener listener) {
        if (!prepare(startBounds)) {
            complete(Status.STATE_OUT, listener);
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Worked example: a 200x150 rectangle at screen (100,300), with the view at screen (0,80),
        // untranslated, and 1080x1620 in size. The target is translation (100,220) and scale about
        // 0.185 by 0.093.
        animateTo(startBounds.left - location[0] + getTranslationX(),
                startBounds.top - location[1] + getTranslationY(),
                (float) startBounds.width() / getWidth(), (float) startBounds.height() / getHeight(),
                Status.STATE_OUT, listener);
    }

    private boolean prepare(Rect bounds) {
        // Clearing the listener before cancel() keeps an interrupted earlier transform from
        // reporting completion, because a cancelled animation still signals its end.
        animate().setListener(null);
        animate().cancel();
        // A top-left pivot keeps the scaled view's corner at the translated point, so it lines up
        // with the rectangle's corner.
        setPivotX(0);
        setPivotY(0);
        // A zero width or height means the view is not laid out yet, and the scale division would
        // be meaningless, so the transform completes at once.
        return mTransformEnabled && bounds != null && getWidth() > 0 && getHeight() > 0;
    }

    private void applyBounds(Rect bounds) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The screen location already includes the current translation, so adding it back gives
        // the offset from the untranslated position.
        setTranslationX(bounds.left - location[0] + getTranslationX());
        setTranslationY(bounds.top - location[1] + getTranslationY());
        setScaleX((float) bounds.width() / getWidth());
        setScaleY((float) bounds.height() / getHeight());
    }

    private void animateTo(float x, float y, float scaleX, float scaleY, final Status status,
                           final onTransformListener listener) {
        animate().translationX(x).translationY(y).scaleX(scaleX).scaleY(scaleY).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detached so a later animate() call on this view cannot report completion
                        // again.
                        animate().setListener(null);
                        complete(status, listener);
                    }
                });
    }

    private void complete(Status status, onTransformListener listener) {
        if (listener != null) {
            listener.onTransformCompleted(status);
        }
        // Prevents calling the same listener twice when it is both passed in and set.
        if (mTransformListener != null && mTransformListener != listener) {
            mTransformListener.onTransformCompleted(status);
        }
    }
}
