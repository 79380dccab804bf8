/*
 * A ListView that measures to the full height of its rows and delivers a tap only when the finger
 * is lifted over the row it went down on.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class YListView extends ListView {
	private int mPosition;

	public YListView(Context context) {
		super(context);
	}

	public YListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits beside the two mode bits
		// of a MeasureSpec, lets the list report the height of all its rows instead of being
		// clipped to its parent.
		int heightMeasureSpect_custom = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpect_custom);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// Remembers which row was touched down, for the check on lift.
			mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			flag = super.dispatchTouchEvent(ev);
		}
			break;
		case MotionEvent.ACTION_MOVE:
			// move events are consumed without being passed on
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// If the finger is lifted on a different row, the event is not passed on, the pressed
			// state is cleared and true is returned as handled.
			if (pointToPosition((int) ev.getX(), (int) ev.getY()) == mPosition) {
				flag = super.dispatchTouchEvent(ev);
			} else {
				// 通知改变状态
				setPressed(false);
				invalidate();
				return flag;
			}
		}
			break;
		default:
			flag = super.dispatchTouchEvent(ev);
			break;
		}
		return flag;
	}
}
