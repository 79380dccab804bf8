/*
 * Shows a bottom popup with a year wheel and a month wheel and reports the picked pair to a
 * ResponseProvideListener as "year.month" under the caller's tag. Each showDateSelectWindow call
 * rebuilds the year and month arrays from the current calendar, builds the view on first use only,
 * dims the activity window, binds listeners and adapters, shows the popup, and resets the
 * selection to the newest year and the current month. onChanged tracks wheel moves into year and
 * monnth, which onClick reads on confirm; dismiss restores window alpha.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;

public class DataTimePopwindow extends PopupWindow implements
        View.OnClickListener,OnWheelChangedListener {
    private WheelView mViewYear,mViewMonth;
    private ImageView mBtnConfirm,mBtnCancle;
    /** 状态栏的高度 */
    private int statusBarHeight;
    private BaseActivity mContext;
    private View view;
    String year;
    /**
     * Filled by initData with 21 numeric years counting down from the current one, plus one fixed
     * text entry at index 21.
     */
    String[] years = new String[22];
    String monnth;
    String[] months = new String[12];
    /**
     * Zero-based month from Calendar.MONTH, so it is both the month wheel index and one less than
     * the shown month number.
     */
    int currMonth = 1;
    String mTag="";
    private ResponseProvideListener  mlistener;

    public DataTimePopwindow(BaseActivity context, ResponseProvideListener listener) {
        super();
        this.mContext = context;
        this.mlistener=listener;
        init();
    }

    /**
     * 初始化数据
     */
    public void init() {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void initData() {
        Calendar mCalendar = Calendar.getInstance();
       currMonth = mCalendar.get(Calendar.MONTH);
        YLog.E("currMonth",currMonth+"==");
        // Index i holds the current year minus i, so with current year Y the wheel reads Y, Y-1
        // down to Y-20.
        for(int i=0;i<21;i++)
        {
            years[i]=String.valueOf((mCalendar.get(Calendar.YEAR))-i);
        }
        years[21]="1996年以前";
        // Setting months[j-1] to "j" puts "1" at index 0 and "12" at index 11, so wheel index n
        // stands for month n+1.
        for (int j=1;j<=12;j++){
            months[j-1]=String.valueOf(j);
        }
    }

    /**
     * 日期选择
     * @param v
     */
    public void showDateSelectWindow(String tag,View v) {
        mTag=tag;
        initData();
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_date_select,
                    null);
            this.setContentView(view);
            mViewYear = (WheelView) view.findViewById(R.id.id_yesr);
            mViewMonth = (WheelView) view.findViewById(R.id.id_month);
            mBtnConfirm = (ImageView) view.findViewById(R.id.btn_date_select_confirm);
            mBtnCancle = (ImageView) view.findViewById(R.id.btn_date_select_cancle);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setOutsideTouchable(false);
            this.setFocusable(true);
        }
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.8f;
        mContext.getWindow().setAttributes(lp);
        setUpListener();
        setUpData();
        this.showAtLocation(v, Gravity.BOTTOM, 0, statusBarHeight);
        // The selection is reset after showing to match setUpData: years[0] and currMonth+1. For
        // example, Calendar.MONTH 2 puts the wheel on index 2 and stores "3".
        year=years[0];
        monnth=String.valueOf(currMonth + 1);
    }

    private void setUpListener(){
        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);
        // 添加按钮监听
        mBtnConfirm.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
    }

    private void setUpData() {
        ArrayWheelAdapter<String> adapterYear = new ArrayWheelAdapter<String>(
                mContext, years);
        adapterYear.setItemHeight(100);
        adapterYear.setDefaultTextColor(R.color.bg_color_87868c);
        adapterYear.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
        mViewYear.setViewAdapter(adapterYear);
        mViewYear.setCurrentItem(0);
        ArrayWheelAdapter<String> adapterMonth = new ArrayWheelAdapter<String>(
                mContext, months);
        adapterMonth.setItemHeight(100);
        adapterMonth.setDefaultTextColor(R.color.bg_color_87868c);
        adapterMonth.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
        mViewMonth.setViewAdapter(adapterMonth);
        mViewMonth.setCurrentItem(currMonth);
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_date_select_confirm) {
            YLog.E("MMMM",year+"--"+monnth);
            // The tag given to showDateSelectWindow lets one listener tell fields apart. The value
            // is the year and the month joined by a dot, such as "Y.3", or the fixed text entry
            // followed by the month.
            mlistener.onEditData(mTag,year+"."+monnth);
            dismiss();
        } else if (id == R.id.btn_date_select_cancle) {
            dismiss();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Any wheel other than the year wheel is treated as the month wheel, because only these
        // two wheels get this listener.
        if(wheel==mViewYear){
            year=years[newValue];
        }else{
            monnth=months[newValue];
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
    }

}
