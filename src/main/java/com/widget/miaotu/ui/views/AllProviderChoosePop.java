/*
 * One PopupWindow and ListView are built in the constructor and reused for every showing; show()
 * only stores the chooser and positions the window. The rows come from the items array through an
 * inner adapter, and a tap passes the row position to the chooser before closing.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.MethordUtil;

/**
 * Dropdown list of filter labels. Picking a row hands its index (the filter type) to the chooser
 * and closes the popup.
 */
public class AllProviderChoosePop {
    private Context context;
    private String[] items;
    private PopupWindow popupWindow;
    private ListView listView;
    private AllProviderChooseType allProviderChooseType;

    public AllProviderChoosePop(Context context, String[] items) {
        this.context = context;
        this.items = items;
        createPop();
    }

    private void createPop() {
        View view = View.inflate(context, R.layout.all_provider_choose_pop, null);
        // The last argument makes the window focusable; together with the background drawable and
        // outside touch, this lets a tap outside or the back key close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.UpScalePopAnimation);
        listView = (ListView) view.findViewById(R.id.list_provider_pop_choose);
        // adapter is a field initializer, so it is already set when the constructor calls
        // createPop.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser may be null; the popup closes either way.
                if (allProviderChooseType != null) {
                    allProviderChooseType.choose(position);
                }
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the list centred under v; isRecruit does not change the list.
     */
    public void show(View v, AllProviderChooseType allProviderChooseType, boolean isRecruit) {
        this.allProviderChooseType = allProviderChooseType;
        listView.setBackgroundResource(R.drawable.all_provider_choose_pop_bg);
        // Before the list is first laid out its width is 0, so half of 120 dp is used instead;
        // with v 200 px wide at density 2.0 that gives 100 − 120 = −20 px, which centres the list
        // under v.
        int offsetX = listView.getWidth() / 2 == 0 ? MethordUtil.dp2px(context, 120) / 2 : listView.getWidth() / 2;
        popupWindow.showAsDropDown(v, v.getWidth() / 2 - offsetX, 0);
    }

    public interface AllProviderChooseType {
        public void choose(int type);
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // A null items array gives an empty list.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView when the list offers one, so only new rows are inflated.
            TextView tv = convertView == null ? (TextView) View.inflate(context, R.layout.provider_pop_txt, null)
                    : (TextView) convertView;
            tv.setText(items[position]);
            return tv;
        }
    };
}
