/*
 * Shows a bottom popup that lists string options and returns the tapped one. The constructor
 * builds the layout once. showJobRecurltWindow fills the list from an array, marks the current
 * selection through the adapter, sets the title if one is given, dims the activity and shows the
 * popup at the bottom. A tap on a row passes the string and its position to the listener and
 * dismisses the popup. The dismiss override then restores the window's alpha and button
 * brightness.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobRecruitAdapter;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class JobRecruitPopwindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout contentLayout;
    private ListView listView;
    private TextView tvTitle;
    private BaseActivity mContext;

    private ArrayList<String> list;
    private JobRecruitAdapter adapter;
    /**
     * Receives the chosen string and its position through onSelectStr.
     */
    private OnJobRecruitLinstener linstener;

    public JobRecruitPopwindow(BaseActivity context, OnJobRecruitLinstener linstener) {
        this.mContext = context;
        this.linstener = linstener;
        init();
    }

    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_detail_job_recruit, null);

        listView = (ListView) contentLayout.findViewById(R.id.pop_job_recruit_list);
        tvTitle = (TextView) contentLayout.findViewById(R.id.pop_job_recruit_title);

        setContentView(contentLayout);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * con replaces mContext, so the dimming set here and the restoring in dismiss both act on the
     * window of the activity from the latest call.
     */
    public void showJobRecurltWindow(BaseActivity con, View view, String[] strings, String title, int currentSelected) {
        this.mContext = con;
        list = new ArrayList<>(Arrays.asList(strings));

        // An empty or missing title leaves whatever title text the view already shows.
        if( ValidateHelper.isNotEmptyString(title) )
            tvTitle.setText(title);

        adapter = new JobRecruitAdapter(mContext, list, currentSelected);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        WindowManager.LayoutParams attributes = mContext.getWindow().getAttributes();
        // The activity window is faded to 0.3 alpha, and its button backlight brightness is set to
        // 0.3, while the list is shown.
        attributes.alpha = 0.3f;
        attributes.buttonBrightness = 0.3f;
        mContext.getWindow().setAttributes(attributes);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_detail_report_cancel) {
            dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes into the same list the adapter was built from, so the entry passed
        // on matches the tapped row.
        if( adapter != null && ValidateHelper.isNotEmptyCollection(list) ) {
            String entry = list.get(position);
            linstener.onSelectStr(entry, position);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams attributes = mContext.getWindow().getAttributes();
        attributes.alpha = 1f;
        // BRIGHTNESS_OVERRIDE_NONE hands the button backlight back to the system's default
        // setting.
        attributes.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        mContext.getWindow().setAttributes(attributes);
    }
}
