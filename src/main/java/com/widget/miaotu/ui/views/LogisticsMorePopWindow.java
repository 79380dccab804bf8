/*
 * Builds one PopupWindow in the constructor and keeps it for the object's whole life. show() drops
 * it below the given view, and the dismiss view, the confirm view, outside touches and dismiss()
 * each close it. Every close goes through the single OnDismissListener, which checks -1 on the
 * RadioGroup so that no option in it stays checked; a null group is skipped.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.LogisticsMoreAdapter;

/**
 * Full-screen dropdown with the "more" filters (vehicle type, load, length) of the logistics
 * list. Closing it in any way clears the RadioGroup that opened it.
 */
public class LogisticsMorePopWindow {

    private PopupWindow popupWindow;
    private Context context;
    private RadioGroup radioGroup;

    public LogisticsMorePopWindow(Context context, RadioGroup radioGroup) {
        this.context = context;
        this.radioGroup = radioGroup;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(context, R.layout.pop_logistics_more, null);
        // The last argument makes the window focusable, so it takes key input while open. The
        // background drawable set next is what lets setOutsideTouchable close the window on
        // touches outside it.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        ListView listView = (ListView) view.findViewById(R.id.lv_logistics_more);
        listView.setAdapter(new LogisticsMoreAdapter(context));
        // One listener serves both buttons. The confirm button only closes the window; clearing
        // the group is left to the dismiss callback below.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        view.findViewById(R.id.dismiss).setOnClickListener(close);
        view.findViewById(R.id.tv_logistics_more_sure).setOnClickListener(close);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (radioGroup != null) {
                    radioGroup.check(-1);
                }
            }
        });
    }

    public void show(View inchor) {
        popupWindow.showAsDropDown(inchor);
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
