/*
 * A centred popup that shows one entry's photo, its code and name, and a used-over-limit count,
 * and calls back when the save button is tapped. showDialog stores its arguments, inflates the
 * layout on first use, fills the views, dims the activity and shows the window. dismiss restores
 * the window's opacity before closing.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteCompleteListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class VotePopwindow extends PopupWindow {

	private BaseActivity mcontext;
	private RelativeLayout view;

	private Vote mVote;
	private int mSurplus;
	private int mUpperNum;
	private int position;

	private OnVoteCompleteListener listener;

	private SimpleDraweeView svPhoto;
	private TextView tvName;
	private TextView tvNum;
	private Button btSave;

	public VotePopwindow(BaseActivity context, OnVoteCompleteListener listener) {
		super();
		this.mcontext = context;
		this.listener = listener;
	}

	public void init() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void showDialog(View anchor, int bottomMargin, Vote vote, int surplus,
			int upperNum, int position) {
		this.mVote = vote;
		this.mSurplus = surplus;
		this.mUpperNum = upperNum;
		this.position = position;
		if (view == null) {
			view = (RelativeLayout) LayoutInflater.from(mcontext).inflate(
					R.layout.pop_vote, null);
			setContentView(view);
			svPhoto = (SimpleDraweeView) view
					.findViewById(R.id.sv_pop_vote_image);
			tvName = (TextView) view.findViewById(R.id.tv_pop_vote_no_name);
			tvNum = (TextView) view.findViewById(R.id.tv_pop_vote_num);
			btSave = (Button) view.findViewById(R.id.bt_pop_vote_post);

		}
		// When vote is null, the views keep whatever an earlier call put in them and the save
		// button keeps its earlier listener.
		if (mVote != null) {
			String imageUrl = mVote.getHead_image();
			if (ValidateHelper.isNotEmptyString(imageUrl)) {
				// The stored path is appended to the base URL, followed by a fixed suffix.
				mcontext.loadImage(svPhoto, UserCtl.getUrlPath() + imageUrl
						+ "@!header", true);
			} else {
				svPhoto.setImageDrawable(mcontext.getResources().getDrawable(
						R.drawable.ic_defaul_user_head));
			}
			tvName.setText(mVote.getProject_code() + "  " + mVote.getName());
			// Shows used over limit: upperNum 5 and surplus 2 give 3/5.
			tvNum.setText((mUpperNum - mSurplus) + "/" + mUpperNum);
			// Replaced on every call, so a click reports the vote and position passed to the
			// latest showDialog.
			btSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.votComplete(vote, position);
					dismiss();
				}
			});
		}
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
		lp.alpha = 0.8f;
		mcontext.getWindow().setAttributes(lp);
		setFocusable(true);
		// 参照点必须是父控件

		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		// Alpha is restored before super.dismiss, which undoes the 0.8 dim set in showDialog.
		WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
		lp.alpha = 1f;
		mcontext.getWindow().setAttributes(lp);
		super.dismiss();
	}

}
