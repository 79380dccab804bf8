/*
 * Shows a bottom popup with a wheel listing the child varieties of one SeedingTypeModel and
 * reports the chosen child model through ResponseObject0Listener.onSuccessVariety. The constructor
 * stores the title, model, listener and index, then calls init, which builds the view once and
 * then loads the data. setUpData runs getArrayStr to rebuild the names array and the children
 * list, feeds the names to the wheel, and reports the preselected child. Wheel moves only update
 * selectIndex, and confirm reports childrenModels.get(selectIndex) before closing. The host window
 * is dimmed to 0.8 alpha while the popup shows and reset to 1.0 on any dismissal.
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
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * @des 根据苗木种类获取苗木品种
 */
public class MiaomuVarietyPop extends PopupWindow implements OnWheelChangedListener,  View.OnClickListener {
	private BaseActivity mContext;
	private String mtitle = "";
	private String[] seedings;
	private View view;

	private WheelView mTopicTheme;


	private TextView btCancle;
	private TextView btSure;

	private TextView tvTitle;
	private int selectIndex=0;
	private ResponseObject0Listener listener;
	private SeedingTypeModel seedingTypeModel;
	/**
	 * The listener receives elements of this list, not the display strings, so it must stay
	 * aligned with seedings.
	 */
	List<SeedingTypeChildrenModel> childrenModels;
	public MiaomuVarietyPop(BaseActivity mContext, String title , SeedingTypeModel seedingTypeModel,ResponseObject0Listener listener,int selectIndex) {
		super();
		this.mContext = mContext;
		this.mtitle=title;
		this.seedingTypeModel=seedingTypeModel;
		this.listener=listener;
		this.selectIndex=selectIndex;
		init();
	}

	public void init() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Inflation, view lookup, the status bar color and the popup flags run only on the first
		// init call; the title, listeners and data below are reapplied each time.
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
			// 设置弹出窗体可获得焦点
			setFocusable(true);

		}
		tvTitle.setText(mtitle);
		setUpListener();
		setUpData();
	}

	public void showVaretyPop(View parent) {

		WindowManager.LayoutParams ll = mContext.getWindow().getAttributes();
		// Dims the host activity window while the popup is visible; dismiss sets alpha back to
		// 1.0.
		ll.alpha = 0.8f;
		mContext.getWindow().setAttributes(ll);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Fills seedings with one name per child, keeping the positions of childrenModels so a wheel
	 * index maps straight to a model. A null child or an empty name leaves its slot null. An empty
	 * or null list empties seedings; with a null model, both keep their earlier values.
	 */
	public void getArrayStr( ){
		if (seedingTypeModel!=null){
			childrenModels=seedingTypeModel.getList();
			seedings=new String[0];
			if (ValidateHelper.isNotEmptyCollection(childrenModels)) {
				seedings=new String[childrenModels.size() ];

				for (int i = 0; i <childrenModels.size(); i++) {
					SeedingTypeChildrenModel model= childrenModels.get(i);
					if(model!=null&&ValidateHelper.isNotEmptyString(model.getNursery_type_name())){
						seedings[i]=model.getNursery_type_name();
					}
				}
			}
		}

	}

	private void setUpListener() {
		mTopicTheme.addChangingListener(this);

		btCancle.setOnClickListener(this);
		btSure.setOnClickListener(this);
	}

	/**
	 * 供外部类更新
	 *
	 * @param seedingTypeModel
	 */
	public void setUpdate(SeedingTypeModel seedingTypeModel) {
		this.seedingTypeModel = seedingTypeModel;
		// Reset to the first row because the new type's children list may be shorter than the
		// previous one, and the index is used directly with get.
		selectIndex=0;
		setUpData();
	}

	private void setUpData() {
		// Must run first, because it refreshes both seedings for the adapter and childrenModels
		// for the callback below.
		getArrayStr();
		if (seedings != null) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, seedings);
			adapter.setItemHeight(100);
			adapter.setDefaultTextColor(R.color.bg_color_87868c);
			adapter.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
			mTopicTheme.setViewAdapter(adapter);
			mTopicTheme.setCurrentItem(selectIndex);
			mTopicTheme.setVisibleItems(7);
			if (ValidateHelper.isNotEmptyCollection(childrenModels)) {
				// Reports the preselected child right away; with selectIndex 2 and five children,
				// the third model reaches onSuccessVariety before any tap.
				listener.onSuccessVariety(childrenModels.get(selectIndex));
			}
		}
	}




	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		selectIndex=newValue;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_topic_theme_cancle) {
			dismiss();
		} else if (id == R.id.iv_topic_theme_sure) {
			if (ValidateHelper.isNotEmptyCollection(childrenModels)) {
				// The same index drives both the wheel row and the model lookup, which relies on
				// getArrayStr keeping one slot per child.
				listener.onSuccessVariety(childrenModels.get(selectIndex));
			}
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams ll = mContext.getWindow().getAttributes();
		ll.alpha = 1.0f;
		mContext.getWindow().setAttributes(ll);
	}

}
