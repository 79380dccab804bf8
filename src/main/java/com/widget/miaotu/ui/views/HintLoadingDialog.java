/*
 * Dialog that inflates the hint_loading layout in onCreate, then lets callers replace its hint
 * text and switch its image between an OK icon and an error icon; both setters work on the views
 * found in onCreate.
 */
package com.widget.miaotu.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;

public class HintLoadingDialog extends Dialog {

	private TextView tContent;
	private ImageView mProgressBar;
	private boolean isError = false;

	private Context context;
	
	public HintLoadingDialog(Context context , int themeResId) {
		super(context , themeResId);
		this.context = context; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hint_loading);
		
		tContent = (TextView)findViewById(R.id.tv_loading_hint);
		mProgressBar = (ImageView)findViewById(R.id.loading_image);
	}
	
	public void setContent(String content){
		// Null text, or a call made before onCreate has found the view, is ignored.
		if(content != null && tContent != null)
			tContent.setText(content);
	}
	
	public void setType(boolean isOk){
		if(isOk)
			mProgressBar.setImageResource(R.drawable.ic_hint_ok);
		else
			mProgressBar.setImageResource(R.drawable.ic_hint_error);
	}
	
}
