/*
 * Shows a drop-down list of resumes, each labelled by its job name, and passes the tapped resume
 * to a chooser callback. The list is fixed when the popup is constructed; show only sets the
 * callback and places the popup below a view. A tap calls the callback, if one is set, with the
 * resume at that position, and then closes the popup.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class AllResumenChoosePop {
    /**
     * Replaced by the list given to the constructor; the adapter reads it directly.
     */
    private ArrayList<ResumeModel> resumeModels = new ArrayList<ResumeModel>();



    private BaseActivity context;
    private PopupWindow popupWindow;
    private ListView listView;


    private AllProviderChooseType allProviderChooseType;


    public AllResumenChoosePop(BaseActivity context, ArrayList<ResumeModel> resumeModels) {
        this.context = context;
        createPop(resumeModels);
    }

    private void createPop(ArrayList<ResumeModel> resumeModels) {
        this.resumeModels = resumeModels;

        View view = View.inflate(context, R.layout.all_provider_choose_pop, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.UpScalePopAnimation);
        listView = (ListView) view.findViewById(R.id.list_provider_pop_choose);
        // adapter is a field initializer, so it has already run before the constructor body and is
        // set here.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allProviderChooseType != null) {
                    // The position maps straight into resumeModels, because no header is added to
                    // the list.
                    allProviderChooseType.choose(resumeModels.get(position));
                }
                dismiss();

            }
        });
    }

    /**
     * 隐藏popup
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示popup
     */
    public void show(View v, AllProviderChooseType allProviderChooseType, boolean isRecruit) {
        this.allProviderChooseType = allProviderChooseType;
        listView.setBackgroundResource(R.drawable.all_provider_choose_pop_bg);
        // Centres the list under v. Before the first layout the list width is 0, so half of 120dp
        // is used instead. Example: with v 200px wide and the list 240px wide, the x offset is 100
        // - 120 = -20.
        int offsetX = listView.getWidth() / 2 == 0 ? MethordUtil.dp2px(context, 120) / 2 : listView.getWidth() / 2;
        popupWindow.showAsDropDown(v, v.getWidth() / 2 - offsetX, 0);
    }


    public interface AllProviderChooseType {
        public void choose(ResumeModel resumeModel);
    }


    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return resumeModels.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new TextView for the row.
            TextView tv = (TextView) View.inflate(context, R.layout.provider_pop_txt, null);
            if (ValidateHelper.isNotEmptyCollection(resumeModels)) {
                ResumeModel resumeModel = resumeModels.get(position);
                // A row whose resume is null or whose job name is empty keeps the layout's default
                // text.
                if (resumeModel != null && ValidateHelper.isNotEmptyString(resumeModel.getJob_name())) {
                    tv.setText(resumeModel.getJob_name());
                }
            } else {
                tv.setText("");
            }
            return tv;
        }
    };
}
