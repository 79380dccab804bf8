/*
 * Shows a full-screen popup with a grid of text choices and reports the chosen one to a listener.
 * The constructor sizes the cells to a third of the usable screen width and builds the popup once.
 * show then replaces the shared styles list, refreshes the adapter and drops the popup below an
 * anchor. The same list backs both the adapter and the click handler, so grid positions match list
 * indices. Tapping a choice, the all item or either dismiss view closes the popup.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.BasicAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class StyleChoosePop {

	private Context context;

	private final int layout_padding = 18; // 弹出窗口左右间支边
	private final int gridview_h_padding = 20; // gridview横向间支边
	private final int gridview_num = 3; // gridview个数
	private float btnWidth;

	private PopupWindow popupWindow;
	private onSelectedTypeListener listener;
	private LinearLayout tv_dimiss;
	private TextView tv_all;
	private GridView gridView;

	private List<String> styles = new ArrayList<String>();
	private String[] strs = new String[] {};
	private int dicType = 1;

	public StyleChoosePop(Context context) {
		this.context = context;
		// The context must be an Activity. Cell width is the screen width minus the pixels of 76
		// dp (18 dp on each side of the popup plus 20 dp on each side of the grid), divided by 3
		// in integer arithmetic before it is stored as a float.
		int width = MethordUtil.getScreenWidthPixels((Activity) context) - MethordUtil.dp2px(context, layout_padding * 2 + gridview_h_padding * 2);
		btnWidth = width / 3;
		createPop();
	}

	@SuppressWarnings("deprecation")
	private void createPop() {
		View view = View.inflate(context, R.layout.gardencloud_style_choose_pop_layout, null);
		// A background drawable is set so that, with outside touch enabled, taps outside the
		// content can dismiss the window.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		initView(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	private void initView(View view) {
		tv_dimiss = (LinearLayout) view.findViewById(R.id.tv_dimiss);
		tv_dimiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		// Sized like a grid cell so the all item lines up with the choices below it.
		tv_all.setLayoutParams(new LinearLayout.LayoutParams((int) btnWidth, MethordUtil.dp2px(context, 30)));
		tv_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before reporting, and passes an empty string instead of a style.
				popupWindow.dismiss();
				if (listener != null)
					listener.onSelectedType("");

			}
		});

		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// With dicType 2 the index of every entry equal to the tapped text is
					// reported, so duplicates fire the listener more than once; otherwise the
					// tapped text itself is passed.
					if (dicType == 2) {
						for (int i = 0; i < styles.size(); i++)
							if (styles.get(position).equals(styles.get(i))) {
								listener.onSelectedType(i + "");
							}
					} else {
						listener.onSelectedType(styles.get(position));
					}
				}
				popupWindow.dismiss();
			}
		});
		// adapter is already set here because instance field initializers run before the
		// constructor body, and styles is initialized before it, so the adapter wraps the same
		// list.
		gridView.setAdapter(adapter);
	}

	private BasicAdapter adapter = new BasicAdapter(styles) {

		@SuppressWarnings("deprecation")
		@Override
		public View getBaseView(int position, View v, ViewGroup arg2) {
			// Builds a fresh TextView on every call instead of reusing v; the selector resource
			// replaces the grey colour set just before it.
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.GRAY);
			tv.setText(styles.get(position));
			tv.setBackgroundResource(R.drawable.pop_item_selector);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) btnWidth, MethordUtil.dp2px(context, 30));
			tv.setLayoutParams(lp);

			return tv;
		}
	};

	public void show(View inchor, String[] strs, onSelectedTypeListener listener) {
		// A null listener keeps the one from an earlier call.
		if (listener != null)
			this.listener = listener;
		// Copies strs into the shared list in order; a null array throws NullPointerException
		// here.
		styles.clear();
		for (int i = 0; i < strs.length; i++) {
			styles.add(strs[i]);
		}

		adapter.update(styles);
		popupWindow.showAsDropDown(inchor);
	}

	public interface onSelectedTypeListener {
		public void onSelectedType(String str);
	}
}
