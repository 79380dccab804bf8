/*
 * Wraps a full-screen, focusable PopupWindow that holds a weekday header and a date list. The
 * constructor builds the window at once: createPop inflates the layout, and initView adds seven
 * weekday labels, attaches a CalendarAdapter that receives this object and the selector callback,
 * and wires the close button. show drops the window below an anchor view. Every dismissal clears
 * the checked button of the RadioGroup passed in.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.CalendarAdapter;
import com.widget.miaotu.ui.views.calendar.ExpandableHeadersListView;

import java.util.Calendar;

public class CalendarPopWindow {

    private PopupWindow popupWindow;

    /**
     * Public and never written in this class. CalendarAdapter is given a reference to this object
     * in initList.
     */
    public Calendar selectCalendar;

    /**
     * Header labels run from Sunday at index 0 to Saturday at index 6, matching the loop in
     * initWeek.
     */
    private String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};

    private Context context;

    private OnCalendarSelector onCalendarSelector;

    private RadioGroup radioGroup;

    public CalendarPopWindow(Context context, RadioGroup radioGroup, OnCalendarSelector onCalendarSelector) {
        this.context = context;
        this.onCalendarSelector = onCalendarSelector;
        this.radioGroup = radioGroup;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(context, R.layout.calendar_pop_layout, null);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that the outside-touch flag below takes effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        initView(view);
    }

    private void initView(View view) {
        initWeek(view);
        initList(view);
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭时清除单选按钮的选中状态
                if (radioGroup != null) {
                    // check(-1) clears the selection. The radio button is released whether the
                    // window closes through the close button, an outside touch or dismiss().
                    radioGroup.check(-1);
                }
            }
        });
    }

    private void initList(View view) {
        ExpandableHeadersListView expandableHeadersListView = (ExpandableHeadersListView) view.findViewById(R.id.datelist);
        expandableHeadersListView.setAdapter(new CalendarAdapter(context, this, onCalendarSelector));
    }

    private void initWeek(View view) {
        LinearLayout ll_week = (LinearLayout) view.findViewById(R.id.week);
        for (int i = 0; i < 7; i++) {
            TextView tv = (TextView) View.inflate(context, R.layout.calendar_week_tv, null);
            // Each label has weight 1 and wrap width, so the seven labels share the row width
            // equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            tv.setLayoutParams(lp);
            // 周末使用不同的颜色
            if (i != 0 && i != 6) {
                tv.setTextColor(context.getResources().getColorStateList(R.color.bg_theme_color_6c7b8a));
            } else {
                tv.setTextColor(context.getResources().getColorStateList(R.color.radio_message_e87975));
            }
            tv.setText(weeks[i]);
            ll_week.addView(tv, i);
        }
    }

    public void show(View inchor) {
        popupWindow.showAsDropDown(inchor);
    }

    public void dismiss() {
        // Does nothing when the window was never shown or is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnCalendarSelector {
        void calendarSelector(Calendar calendar);
    }
}
