/*
 * Shows a list of city names in which some rows carry a letter heading, and returns the tapped
 * city to the calling screen. data and letterCharList are read at the same position, so they must
 * have the same length. A non-negative letterCharList value is an index into title and shows that
 * heading; a negative one hides it.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

public class CitySelectAdapter extends BasicAdapter {
	private BaseActivity context;
	private LayoutInflater inflater = null;
	private List<String> data;
	private List<Integer> letterCharList;
	private String[] title;

	public CitySelectAdapter(BaseActivity context,List<String> data,List<Integer> letterCharList,String[] title) {
		super(data);
		this.context = context;
		this.data=data;
		this.letterCharList=letterCharList;
		this.title=title;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getBaseView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_city_select, null);
			
			holder.tvItem1 = (TextView) convertView
					.findViewById(R.id.mainlist_item_tv01);
            holder.tvItem2 = (TextView) convertView
					.findViewById(R.id.mainlist_item_tv02);
			    convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Example: a value of 0 shows title[0] above the city, while -1 hides the heading so the
		// city follows the previous one without a label.
		if(letterCharList.get(position)>=0){
			holder.tvItem1.setVisibility(View.VISIBLE);
			holder.tvItem1.setText(title[letterCharList.get(position)]);
		}else{
			holder.tvItem1.setVisibility(View.GONE);
		}
		
		holder.tvItem2.setText(data.get(position));
		
		holder.tvItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The city goes back under the key "selectCity" with result code 1005 on the
				// activity's own intent, and finishing the activity delivers it to the caller.
				Intent intent = context.getIntent();
				Bundle bundle=new Bundle();
				bundle.putString("selectCity", data.get(position));
				intent.putExtras(bundle);
				context.setResult(1005, intent);
				context.finish();
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvItem1;
		private TextView tvItem2;
	}
}
