/*
 * Lists plain strings as single text rows, inflating item_list_industy only when no view is given
 * and reusing rows through a ViewHolder kept in the view's tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class IndustyAdapter extends BasicAdapter<String> {
	private BaseActivity activity;

	public IndustyAdapter(BaseActivity activity, ArrayList<String> lists) {
		super(lists);
		this.activity = activity;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		String content = (String) getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_list_industy, null);
			holder.tvIndustry = (TextView) convertView
					.findViewById(R.id.tv_item_industy_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null or empty strings skip setText, so a reused row keeps the text it showed before.
		if (ValidateHelper.isNotEmptyString(content)) {
			holder.tvIndustry.setText(content);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tvIndustry;
	}
}
