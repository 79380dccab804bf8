/*
 * Shows a bottom popup with a wheel of category names taken from a list of SeedingTypeModel, and
 * hands the chosen model to a listener. The constructor runs init, which inflates the layout once,
 * then sets the title, listeners and wheel data. updateData swaps in a new list and resets the
 * choice. The wheel's change callback tracks the selected index, and the confirm button passes the
 * model at that index. showCateGoryWindow dims the activity window, and dismiss restores full
 * opacity.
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
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

public class MiaomuCategoryPop extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    private View view;
    private TextView btSure, btCancle, tvTitle;

    private WheelView mTopicTheme; // 主题
    private String[] seedings;
    private String mtitle = "";
    /**
     * Index into seedingTypeModels; updateData resets it to 0 whenever the data is rebuilt.
     */
    private int selectIndex = 0;
    private List<SeedingTypeModel> seedingTypeModels;
    private ResponseObject0Listener listener;

    private BaseActivity mContext;

    public MiaomuCategoryPop(BaseActivity context, String title, List<SeedingTypeModel> seedingTypeModels, ResponseObject0Listener listener) {
        this.mContext = context;
        this.mtitle = title;
        this.seedingTypeModels = seedingTypeModels;
        this.listener = listener;
        init();
    }

    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高

        // Because of this guard, a later call to init reuses the inflated views and only refreshes
        // the title, listeners and data.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_theme, null);
            setContentView(view);
            mTopicTheme = (WheelView) view.findViewById(R.id.wv_topic_theme_select);
            btCancle = (TextView) view.findViewById(R.id.iv_topic_theme_cancle);
            btSure = (TextView) view.findViewById(R.id.iv_topic_theme_sure);
            tvTitle = (TextView) view.findViewById(R.id.tv_common_pop_title);
            mContext.staImmersiveLayout(mContext, R.color.bg_color_f9f9f9);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(false);
            setFocusable(true);
        }
        tvTitle.setText(mtitle);
        setUpListener();
        setUpData();
    }

    /**
     * 显示分类选择窗口
     *
     * @param parent
     */
    public void showCateGoryWindow(View parent) {
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        // Dims the activity window to 80% opacity while the popup is up; dismiss sets it back to
        // 1.
        params.alpha = 0.8f;
        mContext.getWindow().setAttributes(params);

        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    public void getArrayStr() {
        // Leaves a fresh array each time: empty when the list fails the check, otherwise one slot
        // per model in the same order, so a wheel index maps directly to seedingTypeModels.
        seedings = new String[0];
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
            seedings = new String[seedingTypeModels.size()];
            for (int i = 0; i < seedingTypeModels.size(); i++) {
                SeedingTypeModel seedingTypeModel = seedingTypeModels.get(i);
                // A null model or empty name leaves that slot null rather than shifting later
                // names.
                if (seedingTypeModel != null && ValidateHelper.isNotEmptyString(seedingTypeModel.getParent_nursery_name())) {
                    seedings[i] = (seedingTypeModel.getParent_nursery_name());
                }
            }
        }
    }

    /**
     * 初始化布局上的监听
     */
    private void setUpListener() {
        mTopicTheme.addChangingListener(this);
        btCancle.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    public void updateData(List<SeedingTypeModel> seedingTypeModels) {
        this.seedingTypeModels = seedingTypeModels;
        // Resetting the index keeps it within the new list and matches the wheel, which setUpData
        // moves back to item 0.
        selectIndex = 0;
        setUpData();
    }

    private void setUpData() {
        getArrayStr();
        if (seedings != null) {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, seedings);
            // Item height 100 and seven visible rows are fixed here; the adapter is rebuilt on
            // every data change.
            adapter.setItemHeight(100);
            adapter.setDefaultTextColor(R.color.bg_color_87868c);
            adapter.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
            mTopicTheme.setCurrentItem(0);
            mTopicTheme.setViewAdapter(adapter);
            mTopicTheme.setVisibleItems(7);
        }
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the latest position is kept; the confirm button reads it.
        selectIndex = newValue;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_topic_theme_cancle) {
            dismiss();
        } else if (id == R.id.iv_topic_theme_sure) {
            // When the list fails isNotEmptyCollection nothing is sent, but the popup still
            // closes.
            if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
                listener.onSuccessGortegor(seedingTypeModels.get(selectIndex));
            }
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity on every dismissal, whether by a button or otherwise.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1f;
        mContext.getWindow().setAttributes(params);
    }
}
