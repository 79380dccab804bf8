/*
 * Shows each education entry of the list given to the constructor as a row of
 * R.layout.act_add_experience. The school name goes on the left of a MyCustomLayout and a
 * "start-end" range goes on the right. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.MyCustomLayout;

import java.util.List;

public class AddEducationAdapter extends BasicAdapter {
    /*1.视图的复用
    2.内部类ViewHolder的创建进一步提高listview的性能;
	*/
    BaseActivity activity;
    List<AddEducationModel> educationModels;

    public AddEducationAdapter(BaseActivity activity, List<AddEducationModel> models) {
        super(models);
        this.activity = activity;
        this.educationModels = models;
    }

    @Override
    public View getBaseView(int position, View convertView, ViewGroup parent) {
        AddEducationModel data = (AddEducationModel) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here; the caller's list view
            // adds it.
            convertView = LayoutInflater.from(activity).inflate(R.layout.act_add_experience, null);
            holder.myCustomLayout = (MyCustomLayout) convertView.findViewById(R.id.tv_my_resume_add_experience_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing the previous row's texts.
        if (data != null) {
            // The else branches set "" so a recycled row does not keep a stale school name or
            // range.
            if (ValidateHelper.isNotEmptyString(data.getSchool_name()))
                holder.myCustomLayout.setLeftText(data.getSchool_name());
            else
                holder.myCustomLayout.setLeftText("");
            // The range appears only when both dates are non-empty, e.g. start "S" and end "E"
            // give "S-E"; if either is missing, the right text is cleared.
            if (ValidateHelper.isNotEmptyString(data.getStart_date()) && ValidateHelper.isNotEmptyString(data.getEnd_date()))
                holder.myCustomLayout.setRightText(data.getStart_date() + "-" + data.getEnd_date());
            else
                holder.myCustomLayout.setRightText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        private MyCustomLayout myCustomLayout;
    }
}
