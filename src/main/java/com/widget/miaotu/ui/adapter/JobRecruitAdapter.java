/*
 * Feeds a list of strings to a list view through BasicAdapter, drawing each one as a text row. The
 * row at one selected index is coloured differently from the rest. update replaces the strings and
 * the selected index together.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

public class JobRecruitAdapter extends BasicAdapter {

	private BaseActivity mContext;
	private List<String> content;
	private LayoutInflater inflater = null;
	/**
	 * Position of the highlighted row; it stays 0 unless given, so by default the first row is
	 * highlighted.
	 */
	private int index = 0;

	public JobRecruitAdapter(BaseActivity pActivity, List<String> pInfos) {
		super(pInfos);
		mContext = pActivity;
		content = pInfos;
		inflater = LayoutInflater.from(mContext);
	}

	public JobRecruitAdapter(BaseActivity pActivity, List<String> pInfos,int pos) {
		super(pInfos);
		mContext = pActivity;
		content = pInfos;
		index = pos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A row is inflated and its text view looked up only when no reusable view is given;
		// otherwise the holder stored in the tag is used again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_recruit_pop, null);
			viewHolder.tvProvice = (TextView) convertView.findViewById(R.id.tv_job_recruit_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a colour, so a reused row never keeps the highlight from its earlier
		// position; with index 2, only row 2 gets font_06c1ae.
		if(index == position){
			viewHolder.tvProvice .setTextColor(mContext.getResources().getColor(R.color.font_06c1ae));
		}else{
			viewHolder.tvProvice .setTextColor(mContext.getResources().getColor(R.color.font_color_515054));
		}

		viewHolder.tvProvice.setText(content.get(position));
		return convertView;
	}

	/**
	 * The list and index are stored before the base class's update is called, so anything that
	 * call redraws already sees the new selection.
	 */
	public void update(List<String> dataList,int pos) {
		this.content = dataList;
		index = pos;
		this.update(dataList);
	}

	private static class ViewHolder {
		TextView tvProvice;
	}

}
