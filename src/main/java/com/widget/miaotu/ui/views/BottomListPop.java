/*
 * Bottom popup list that lets the user pick one string and remembers the pick for each title.
 * show() fills the adapter from an array, restores the row last chosen under the same title (or -1
 * for none), dims the activity window and opens at the bottom of the decor view. A row tap stores
 * its position in selectMap under currentTitle, reports the string and position to the listener,
 * and dismisses. dismiss() restores the window brightness and then calls onDimiss, so the listener
 * hears onDimiss after every selection as well as on a plain close.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobRecruitAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BottomListPop extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mContext;

    private LinearLayout layout_2;

    private JobRecruitAdapter adapter;

    private ArrayList<String> list;

    private ListView listView;

    private TextView tvTitle;

    private OnPopListSelectorListener linstener;

    /**
     * Last selected row position for each title, kept across show calls for the life of this
     * popup. A title shown again with a different item array still reuses its stored position.
     */
    private HashMap<String, Integer> selectMap = new HashMap<>();

    private String currentTitle = "";

    public BottomListPop(Activity context) {
        super();
        this.mContext = context;
        init();
    }

    public void init() {
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.layout_2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_detail_job_recruit, null);
        this.setContentView(layout_2);

        listView = (ListView) layout_2.findViewById(R.id.pop_job_recruit_list);
        tvTitle = (TextView) layout_2.findViewById(R.id.pop_job_recruit_title);
        // Items reach the adapter later, through adapter.update in show().
        adapter = new JobRecruitAdapter((BaseActivity) mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        this.setAnimationStyle(R.style.AnimBottom);
        //注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色  不然是不起作用的
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    /**
     * strs must not be null, since Arrays.asList needs an array. An empty title keeps the previous
     * title text, while the selection is still keyed by the title passed in.
     */
    public void show(String[] strs, String title, OnPopListSelectorListener linstener) {
        this.linstener = linstener;
        currentTitle = title;
        if (ValidateHelper.isNotEmptyString(title)) {
            tvTitle.setText(title);
        }
        list = new ArrayList<>(Arrays.asList(strs));
        if (selectMap.containsKey(title)) {
            adapter.update(list, selectMap.get(title));
        } else {
            adapter.update(list, -1);
        }
        // Dims the whole activity window to 70% while the popup is up; dismiss() sets alpha back
        // to 1 and clears the button brightness override.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.7f;
        params.buttonBrightness = 0.7f;
        mContext.getWindow().setAttributes(params);

        this.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_detail_report_cancel) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes into list, the same list handed to the adapter in show(), so the
        // tapped row and the reported string match.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(list)) {
            String str = list.get(position);
            selectMap.put(currentTitle, position);
            if (linstener != null) {
                linstener.onSelectStr(str, position);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, then the dimming set in show() is undone on the activity
        // window. Outside touches and the back key close a PopupWindow through dismiss(), so they
        // restore the window too.
        super.dismiss();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1f;
        params.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        mContext.getWindow().setAttributes(params);
        if (linstener != null) {
            linstener.onDimiss();
        }
    }

    public interface OnPopListSelectorListener {

        /**
         * 选择回调
         */
        void onSelectStr(String str , int position);

        /**
         * 取消
         */
        void onDimiss();

    }

}
