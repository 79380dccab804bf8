/*
 * Lists province names, and when one is tapped it returns that name to the calling screen as a
 * result and closes the host activity. Each row's click listener captures its position and reads
 * the name from the same list the adapter was built with.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * @功能简介: 省份选择列表适配器
 */
public class ProviceSelectAdapter extends BasicAdapter {
	private BaseActivity mContext;
	private LayoutInflater inflater = null;
	private List<String> provice;
	private ListView xlistview;
	
	public ProviceSelectAdapter(BaseActivity context,List<String> provice,
			ListView xlistview) {
		super(provice);
		mContext = context;
		this.provice=provice;
		this.xlistview=xlistview;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public View getBaseView( final int position, View view,
			ViewGroup arg2) {
		final ViewHolder viewHolder; 
		if(view == null){
			viewHolder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_provice_select,null);
			viewHolder.tvProvice=(TextView)view.findViewById(R.id.tv_provice_select);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)view.getTag();
		}
		viewHolder.tvProvice.setText(provice.get(position));
		// The listener is replaced on every bind, so a recycled row reports its current position.
		viewHolder.tvProvice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity's own launching intent is reused as the result, with the name under
				// "selectProvice"; the caller must match result code 1005.
				Intent intent=mContext.getIntent();
				Bundle bundle=new Bundle();
				bundle.putString("selectProvice", provice.get(position));
				intent.putExtras(bundle);
				mContext.setResult(1005, intent);
				mContext.finish();
			}

		});
		return view;
	}
	private static class ViewHolder{
		TextView tvProvice;
	}
}
