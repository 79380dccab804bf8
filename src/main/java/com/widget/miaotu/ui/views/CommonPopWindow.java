/*
 * Shows a bottom popup with a title and a single wheel of strings, and passes the picked entry to
 * a ResponseProvideListener. showTopicThemeWindow stores the entries, inflates the layout on its
 * first call only, rebinds listeners and a fresh adapter, dims the host activity window to 0.8
 * alpha and shows the popup. onChanged keeps topicTheme in step with the wheel. The confirm button
 * passes the key "topictheme", the chosen string and theme_id to the listener, then closes the
 * popup, and the overridden dismiss restores full window alpha.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

public class CommonPopWindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    private View view;
    String topicTheme;
    private WheelView mTopicTheme;
    private TextView btCancle;
    private TextView btSure;
    String[] datas;
    private int mHeight;
    private int mWidth;
    /**
     * 状态栏的高度
     */
    private int statusBarHeight;
    private BaseActivity mContext;
    int seeNum;
    int theme_id;
    ResponseProvideListener mlistener;
    private TextView tvTitle;
    String mTitle = "";
    int id_2;

    /**
     * Keeps the activity for inflation and window changes. The constructor does not call init(),
     * so width and height are set only if the caller invokes init() before showing.
     */
    public CommonPopWindow(BaseActivity context, ResponseProvideListener listener) {
        super();
        this.mContext = context;
        this.mlistener = listener;
    }

    /**
     * 初始化数据
     */
    public void init() {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 话题项目
     */
    public void showTopicThemeWindow(View v, String[] datas, int seeNum, String title) {
        this.datas = datas;
        this.seeNum = seeNum;
        this.mTitle = title;
        // The content view and its children are built once and reused, so later calls only refresh
        // the title, listeners and data.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_theme, null);
            this.setContentView(view);
            mTopicTheme = (WheelView) view.findViewById(R.id.wv_topic_theme_select);
            mTopicTheme.setWheelBackground(R.color.white);
            btCancle = (TextView) view.findViewById(R.id.iv_topic_theme_cancle);
            btSure = (TextView) view.findViewById(R.id.iv_topic_theme_sure);
            tvTitle = (TextView) view.findViewById(R.id.tv_common_pop_title);
            mContext.staImmersiveLayout(mContext,R.color.bg_color_f9f9f9);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setOutsideTouchable(false);
            this.setFocusable(true);
        }
        tvTitle.setText(mTitle);
        setUpListener();
        setUpData();

        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.8f;
        mContext.getWindow().setAttributes(params);

        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Resets the chosen value to the first entry after showing, which matches the wheel
        // position set in setUpData; datas must hold at least one entry or this index fails.
        topicTheme = datas[0];
    }

    private void setUpListener() {
        mTopicTheme.addChangingListener(this);
        btCancle.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    private void setUpData() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, datas);
        adapter.setItemHeight(100);
        adapter.setDefaultTextColor(R.color.bg_color_87868c);
        adapter.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
        // The wheel is put back on item 0 on every show, so a reopened popup starts at the first
        // entry rather than the last pick.
        mTopicTheme.setCurrentItem(0);
        mTopicTheme.setViewAdapter(adapter);
        mTopicTheme.setVisibleItems(seeNum);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a wheel index used directly into datas, so the adapter and this array must
        // be built from the same data; e.g. moving to index 2 sets topicTheme to datas[2].
        topicTheme = datas[newValue];
        YLog.E("topicTheme", topicTheme);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_topic_theme_cancle) {//取消按钮
            dismiss();
        } else if (id == R.id.iv_topic_theme_sure) {//确认按钮
            mlistener.onTextPostJjcd("topictheme", topicTheme, theme_id);
            dismiss();
        }
    }

    /**
     * 结束的时候，透明度恢复
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1f;
        mContext.getWindow().setAttributes(params);
    }

}
