/*
 * Lists users in search results, each row showing the user's industry icon and company name. Each
 * row's holder is kept in the view tag so recycled rows skip the lookups.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class SearchAdapter extends BasicAdapter<User> {

	BaseActivity activity;

	public SearchAdapter(BaseActivity activity, ArrayList<User> lists) {
		super(lists);
		this.activity = activity;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// getItem comes from BasicAdapter, and its result is cast to User.
		User user = (User) getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_item_search, null);
			holder.ivType = (ImageView) convertView.findViewById(R.id.iv_search_item_type);
			holder.tvNmae = (TextView) convertView.findViewById(R.id.tv_search_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != user) {

			int type = user.getI_type_id();

			// Industry id 0 hides the icon; other ids get the drawable YocavaHelper maps them to.
			if (type == 0) {
				holder.ivType.setVisibility(View.GONE);
			} else {
				holder.ivType.setVisibility(View.VISIBLE);
				holder.ivType.setImageResource(YocavaHelper.getIndustryImage(type));
			}
			String company = user.getCompany_name();

			// A missing company sets empty text, so a reused row drops the previous user's name.
			if (ValidateHelper.isNotEmptyString(company)) {
				holder.tvNmae.setText(company);
			} else {
				holder.tvNmae.setText("");
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView ivType;
		TextView tvNmae;
	}

}
