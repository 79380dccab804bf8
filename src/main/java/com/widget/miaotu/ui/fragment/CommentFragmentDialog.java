/*
 * Shows a dialog where the user types text titled by the caller, and hands it to a
 * ResponseProvideListener under the key "comment" when confirmed. The two-argument constructor
 * supplies title and listener, onAttach keeps the host as a BaseActivity, and onCreateView wires
 * the views, opens the soft keyboard and installs the text and touch handlers. Input is capped by
 * line count while a counter shows 140 minus the current length; confirming empty text keeps the
 * dialog open and asks the host to show a hint built from the title.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentFragmentDialog extends DialogFragment implements View.OnClickListener {

	private View rootView;

	RelativeLayout rlLayout;
	TextView tvTitle;
	EditText etComment;
	TextView tvCancle;
	TextView tvSure;
	ImageView ivSure;
	TextView tvMaxNum;

	BaseActivity mContext;
	private LayoutInflater mInflater;
	String content="";
	/**
	 * Line limit enforced in afterTextChanged, which trims characters while getLineCount exceeds
	 * it.
	 */
	int MAXLINES=7;
	String mtitle;
	ResponseProvideListener mlistener;
	public CommentFragmentDialog() {

	}

	/**
	 * Title and listener live only in fields, not in arguments, so an instance built through the
	 * no-argument constructor has a null title and no listener; onClick then skips the callback.
	 */
	@SuppressLint("ValidFragment")
	public CommentFragmentDialog(String title,ResponseProvideListener listener) {
		this.mtitle=title;
		this.mlistener=listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_post_comment_cancle) {
			this.dismiss();
		} else if (id == R.id.tv_post_comment_sure) {
			content=etComment.getText().toString();
			// Only text that ValidateHelper accepts as non-empty reaches the listener and closes
			// the dialog.
			if(ValidateHelper.isNotEmptyString(content)){
				if (mlistener != null) {
					mlistener.onEditData("comment", content);
				}
				this.dismiss();
			}else{
				mContext.showHintLoading("请输入"+mtitle, false);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a BaseActivity; onClick uses it to show the empty-input
		// hint.
		mContext=(BaseActivity) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
	}

	private void autoFocus() {
		InputMethodManager imm = (InputMethodManager) getActivity()  
	            .getSystemService(Context.INPUT_METHOD_SERVICE);  
	
		// toggleSoftInput flips the keyboard state, so called while hidden it opens it, alongside
		// SOFT_INPUT_STATE_VISIBLE set just before.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_comment_dialog, container);
		rlLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_post_comment_layout);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_post_comment_title);
		etComment = (EditText) rootView.findViewById(R.id.et_post_comment_text);
		tvCancle = (TextView) rootView.findViewById(R.id.tv_post_comment_cancle);
		tvSure = (TextView) rootView.findViewById(R.id.tv_post_comment_sure);
		tvMaxNum = (TextView) rootView.findViewById(R.id.tv_post_comment_maxCount);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
		etComment.requestFocus();
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		autoFocus();
		tvCancle.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		if(ValidateHelper.isNotEmptyString(mtitle)){
			tvTitle.setText(mtitle);
			etComment.setHint("请输入"+mtitle);
		}
		etComment.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Remaining-character counter, e.g. 25 characters typed shows 115.
				tvMaxNum.setText((""+(140-etComment.length())));
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remove the last typed character once the text exceeds MAXLINES lines
				int lines=etComment.getLineCount();
				if(lines>MAXLINES) {
					String str = s.toString();  
					int cursorStart = etComment.getSelectionStart();  
					int cursorEnd = etComment.getSelectionEnd();  
					// With a plain cursor inside the text, the character just before it is
					// removed, e.g. "abcd" with the cursor at 2 becomes "acd" with the cursor at
					// 1; a cursor at the very end or a selected range falls to the else branch,
					// which drops the last character.
					if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
					    	str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);  
					    	cursorEnd = cursorStart - 1;
					} else {
					    	str = str.substring(0, s.length() - 1);  
					    	cursorEnd = str.length();
					}
					// setText fires this watcher again, so trimming repeats one character at a
					// time until the line count is back within MAXLINES.
					etComment.setText(str);  
					etComment.setSelection(cursorEnd);  
				}
			}
			
		});
		
		// Tapping above the bottom panel closes the dialog
		rootView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int lIn= rootView.findViewById(R.id.sl_comm_bot).getTop();
				int y = (int) event.getY();  
		        if (event.getAction() == MotionEvent.ACTION_UP) {  
		            if (y<lIn) { 
		                dismiss(); 
		            }  
		        }  
		        // Returning true consumes every touch on the root, including those on or below the
		        // panel.
		        return true;  
			}
			
		});
		
		return rootView;
	}
	
	/**
	 * Turns each tab, carriage return and newline into one space; null yields an empty string.
	 */
	public String replaceBlank(String str) {  
		String dest = "";  
        if (str!=null) {  
            Pattern p = Pattern.compile("\\t|\\r|\\n");  
            Matcher m = p.matcher(str);  
            dest = m.replaceAll(" ");  
        }  
        return dest;  
    }
	

	private void comment(){
	
	
	}
}
