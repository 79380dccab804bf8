/*
 * Fades a separate header bar over this scroll view as the content scrolls. setHeadView binds the
 * bar and its four icons, and setFisrtView names the view whose height and window position drive
 * the effect. A scroll listener, installed after the first layout, calls AnimHeight with the
 * previous scroll offset. AnimHeight splits the first view's height into a short band of one
 * seventh, where the icons fade out over the default background, and a longer band, where a light
 * grey background and the alternate icon set fade in. The handler and AnimHeight use the bar and
 * icons directly, so setHeadView must run before scrolling or touching begins.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.YLog;

public class StckyHeadScrollView extends ScrollViewX {
	private String TAG = "StckyHeadScrollView";
	private ViewGroup headView;
	private View fisrtView;
	/**
	 * Picks between the selected and normal collect icon whenever setImageViewBitmap runs;
	 * changing it does not redraw the icons by itself.
	 */
	private boolean isCollected = false;
	private ImageView iv1, iv2, iv3, iv4;
	private final int RefreshTrue = 1;

	/**
	 * Runs on the thread that created the view and resets the bar to the default background and
	 * the first icon set, the same look AnimHeight applies in its band-boundary case.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			headView.setBackgroundColor(0);
			headView.setBackgroundResource(R.drawable.scroll_title_default_bg);
			setImageViewBitmap(true);
		}
	};

	public StckyHeadScrollView(Context context) {
		super(context);
		init();
	}

	public StckyHeadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StckyHeadScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public void setHeadView(ViewGroup view) {
		headView = view;
		iv1 = (ImageView) headView.findViewById(R.id.iv_back);
		iv2 = (ImageView) headView.findViewById(R.id.iv_act_title_phone);
		iv3 = (ImageView) headView.findViewById(R.id.iv_collect);
		iv4 = (ImageView) headView.findViewById(R.id.iv_share);
	}

	/**
	 * Window y of this scroll view, refreshed on every scroll change and compared with the first
	 * view's window y.
	 */
	int topL = 0;
	/**
	 * Reused buffers for getLocationInWindow, so no array is allocated per scroll or touch event.
	 */
	private int[] locationL = new int[2];
	private int[] locations = new int[2];

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && fisrtView != null) {
			fisrtView.getLocationInWindow(locations);
			int top = locations[1];
			// Exact equality: the reset fires only when a move leaves the first view precisely
			// dividHeight pixels below this view's top, and dividHeight is 0 until AnimHeight
			// first runs.
			if (top == topL + dividHeight)
				myHandler.sendEmptyMessage(0);
		}
		return super.onTouchEvent(ev);
	}

	private void init() {
		// The listener removes itself on its first call, so the scroll listener is installed once,
		// after the first layout pass.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				setOnScrollListener(new OnScrollListener() {
					@Override
					public void onScrollStopped() {
					}

					@Override
					public void onScrolling(int currentScrollY) {
					}

					@Override
					public void onScrollChanged(int l, int t, int oldl, int oldt) {
						YLog.E("onScrollchanged  oldY" + oldt + "  y=" + t);
						if (headView != null) {
							// topL is updated before AnimHeight so that its band-boundary checks
							// compare against the current position.
							getLocationInWindow(locationL);
							topL = locationL[1];
							YLog.E("topL   " + topL);
							// Skips the fade until the bar has been laid out with a height.
							if (headView.getHeight() > 0) {
								if (fisrtView != null)
									AnimHeight(oldt);
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setFisrtView(View fisrtView) {
		this.fisrtView = fisrtView;
	}

	// 分割区
	private int dividHeight = 0;

	private void AnimHeight(int oldT) {
		int height = fisrtView.getHeight();
		fisrtView.getLocationInWindow(locations);
		final int top = locations[1];
		YLog.E("top" + top);
		// 滑动区
		if (height > 0) {
			// One seventh of the first view's height, truncated: a 700 px view gives 100.
			dividHeight = (int) (height * 1.0f / 7f);
			// viewpager下滑到不可视区
			if (oldT <= height) {
				// 0--标题栏高度的距离
				if (oldT > 0 && oldT <= height - headView.getHeight()) {
					// 0--分割测量距离
					if (oldT <= dividHeight) {
						// Icons fade from opaque to clear across the band: with dividHeight 100
						// and oldT 50, alpha = 255 - 0.5 * 255 = 127.5, so setAlpha receives 0.5.
						float alpha = 255 - 1.0f * oldT / dividHeight * 255f;
						AphlaImageView(alpha);
						headView.getBackground().setAlpha((int) alpha);
						headView.setBackgroundResource(R.drawable.scroll_title_default_bg);
						setImageViewBitmap(true);
					}
					// 分割线到（viewhpager距离顶点的最小位置）
					else {
						// The grey background fades in over the rest of the range: with height
						// 700, dividHeight 100, bar height 100 and oldT 350, alpha = 255 * 250 /
						// 500 = 127.5. The icon alpha below uses the wider divisor 600, giving
						// about 106.
						float alpha = 255
								* (1.0f * (oldT - dividHeight) / ((height - dividHeight) - headView.getHeight()));
						headView.setBackgroundColor(Color.argb((int) alpha, 249, 249, 249));
						AphlaImageView(1.0f * (oldT - dividHeight) / (height - dividHeight) * 255f);
						setImageViewBitmap(false);
					}
				}
				// viewpager无法再继续上提 viewpager距离顶点的最小位置到viewphager出现
				else if (top == topL + dividHeight) {
					headView.setBackgroundResource(R.drawable.scroll_title_default_bg);
					setImageViewBitmap(true);
				}
				// viewpage 不可视
				else if (oldT > height) {
					AphlaImageView(255f);
					setImageViewBitmap(false);
				}
				// viewpager下拉到底
				else if (top == topL) {
					AphlaImageView(255f);
					headView.getBackground().setAlpha(255);
				}
			}
		}
	}

	/**
	 * Maps a 0–255 value onto the 0–1 range View.setAlpha takes, and applies it to all four icons
	 * alike.
	 */
	private void AphlaImageView(float ap) {
		float alpha = ap / 255f;
		iv1.setAlpha(alpha);
		iv2.setAlpha(alpha);
		iv3.setAlpha(alpha);
		iv4.setAlpha(alpha);
	}

	/**
	 * true selects the first icon set, false the set whose drawable names end in 1; the collect
	 * icon also follows isCollected.
	 */
	private void setImageViewBitmap(boolean isdivide) {
		if (isdivide) {
			iv1.setImageResource(R.drawable.new_back_logo);
			iv2.setImageResource(R.drawable.new_phone_logo);
			if (isCollected)
				iv3.setImageResource(R.drawable.ic_act_collect_selected);
			else
				iv3.setImageResource(R.drawable.new_collect_logo);
			iv4.setImageResource(R.drawable.new_share_logo);
		} else {
			iv1.setImageResource(R.drawable.new_back_logo1);
			iv2.setImageResource(R.drawable.new_phone_logo1);
			if (isCollected)
				iv3.setImageResource(R.drawable.ic_act_collect_selected1);
			else
				iv3.setImageResource(R.drawable.new_collect_logo1);
			iv4.setImageResource(R.drawable.new_share_logo1);
		}
	}
}
