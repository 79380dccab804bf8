/*
 * A bottom popup with a wheel for picking one topic theme from a list of models, which hands the
 * chosen header and its id back to a listener. The caller must call init, which builds the header
 * array and an id-to-header map, before showTopicThemeWindow. That method inflates the layout on
 * first use, wires up the wheel and buttons and dims the activity window. Wheel changes update the
 * current header, and the confirm button turns that header back into an id through getKey and
 * reports both. dismiss restores the window's full opacity.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicThemePopWindow extends PopupWindow implements
		OnWheelChangedListener, View.OnClickListener {

	int id_2;
	/**
	 * Maps theme id to header; getKey searches it by value to recover the id.
	 */
	Map<Integer, String> tTheme = new HashMap<Integer, String>();

	private View view;

	private int mWidth;
	private int mHeight;
	private int statusBarHeight;

	private WheelView mTopicTheme;
	private BaseActivity mContext;
	ResponseProvideListener mlistener;

	private TextView btSure;
	private TextView btCancle;

	List<TopicThemeMdel> topicThemeMdels;
	String topicTheme ;
	String[] theme;
	int theme_id;

	public TopicThemePopWindow(BaseActivity context, List<TopicThemeMdel> topictheme, ResponseProvideListener listener) {
		this.mContext = context;
		mlistener = listener;
		topicThemeMdels = topictheme;
	}

	public void init() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		initData();

	}

	public void initData() {
		// With a null or empty list, theme stays null and topicTheme stays unset.
		if (ValidateHelper.isNotEmptyCollection(topicThemeMdels)) {
			theme=new String[topicThemeMdels.size()];
			for (int i = 0; i <topicThemeMdels.size() ; i++) {
				theme[i]=topicThemeMdels.get(i).getTheme_header();
				tTheme.put(topicThemeMdels.get(i).getTheme_id(), topicThemeMdels.get(i).getTheme_header());

			}
			// The first header is the default, so confirming without turning the wheel reports it.
			topicTheme=theme[0];
		}
	}

	public void showTopicThemeWindow(View anchor) {
		// The layout and views are created only on the first show; later shows reuse them.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.pop_topic_theme, null);
			setContentView(view);
			mTopicTheme = (WheelView) view
					.findViewById(R.id.wv_topic_theme_select);
			btCancle = (TextView) view
					.findViewById(R.id.iv_topic_theme_cancle);
			btSure = (TextView) view
					.findViewById(R.id.iv_topic_theme_sure);
			mContext.staImmersiveLayout(mContext,R.color.bg_color_f9f9f9);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(false);
			setFocusable(true);

		}

		setUpListener();
		setUpData();
		WindowManager.LayoutParams params = mContext.getWindow()
				.getAttributes();
		// Dims the host activity while the popup is open; dismiss sets alpha back to 1.
		params.alpha = 0.8f;
		mContext.getWindow().setAttributes(params);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

	}

	private void setUpListener() {
		mTopicTheme.addChangingListener(this);
		btCancle.setOnClickListener(this);
		btSure.setOnClickListener(this);
	}

	private void setUpData() {

		mTopicTheme.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
				theme));
		mTopicTheme.setVisibleItems(7);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is used as an index into theme, the array the wheel adapter was built from.
			topicTheme = theme[newValue];
		YLog.E("topicTheme",topicTheme);

	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.iv_topic_theme_cancle) {
			dismiss();
		} else if (id == R.id.iv_topic_theme_sure) {
			// Sets theme_id as a side effect before the listener reads it.
			getKey(topicTheme);
			mlistener.onTextPostJjcd("topictheme", topicTheme,theme_id);
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams params = mContext.getWindow()
				.getAttributes();
		params.alpha = 1f;
		mContext.getWindow().setAttributes(params);
	}

	/**
	 * Scans the map linearly for an entry whose header equals value. With duplicate headers, the
	 * last match in HashMap iteration order wins; with no match, theme_id keeps its previous
	 * value, which is 0 before any match.
	 */
	public  int getKey(String value) {

		Set entrys = tTheme.entrySet();

		Iterator it = entrys.iterator();

		while (it.hasNext()) {

			Map.Entry entry = (Map.Entry) it.next();

			if (entry.getValue().equals(value)) {

				theme_id =  (Integer) entry.getKey();
			}
		}

		return theme_id;

	}

}
