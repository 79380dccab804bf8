/*
 * Shows each work experience entry as a row of R.layout.act_add_experience, with the company name
 * on the left of a MyCustomLayout and a "start-end" range on the right. Rows are recycled through
 * a ViewHolder stored in the view tag, the same way the education rows are.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.MyCustomLayout;

import java.util.List;

public class AddExperienceAdapter extends BasicAdapter {
    /*1.视图的复用
    2.内部类ViewHolder的创建进一步提高listview的性能;
	*/
    BaseActivity activity;
    List<AddContentModel> experienceList;

    public AddExperienceAdapter(BaseActivity activity, List<AddContentModel> experienceList) {
        super(experienceList);
        this.activity = activity;
        this.experienceList = experienceList;
        // Logs the size followed by the list's string form, and only when the list is non-empty.
        if (ValidateHelper.isNotEmptyCollection(experienceList))
            YLog.E("experienceList", "" + experienceList.size() + experienceList);
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        AddContentModel data = (AddContentModel) getItem(position);
        final ViewHolder holder;
        // A new row is inflated and its holder is attached only when no recycled view is offered;
        // otherwise the cached holder is reused without another findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.act_add_experience, null);
            holder.myCustomLayout = (MyCustomLayout) convertView.findViewById(R.id.tv_my_resume_add_experience_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // Both texts are reset to "" when empty, so a reused row never shows another entry's
            // company or dates.
            if (ValidateHelper.isNotEmptyString(data.getCompany_name()))
                holder.myCustomLayout.setLeftText(data.getCompany_name());
            else
                holder.myCustomLayout.setLeftText("");
            // The range needs both dates, e.g. "S" and "E" give "S-E"; if only one date is
            // present, the right side is blank.
            if (ValidateHelper.isNotEmptyString(data.getStart_date()) && ValidateHelper.isNotEmptyString(data.getEnd_date()))
                holder.myCustomLayout.setRightText(data.getStart_date() + "-" + data.getEnd_date());
            else
                holder.myCustomLayout.setRightText("");
        }
        // A null item returns the row unchanged, still showing any earlier content.
        return convertView;
    }

    private static class ViewHolder {
        private MyCustomLayout myCustomLayout;
    }
}
