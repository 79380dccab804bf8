/*
 * Detail screen for one vote entry: it shows the entry's code, name, vote count and HTML
 * introduction, and offers sharing and voting. The entry and per-user limit come from the
 * launching intent, and a server call in initData replaces the entry and the used-vote count. A
 * vote click compares surplus with limitNum, then opens a VotePopwindow created once and reused.
 * On vote success, votComplete updates the count on screen, adds one to surplus and sets isUpdate.
 * backToList turns isUpdate into result code 131 so the list screen reloads.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteCompleteListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.VotePopwindow;

public class VotePersonContentActivity extends BaseActivity implements OnVoteCompleteListener, View.OnClickListener {
	ImageView ivBack, ivShare;
	TextView tvTitle, tvCount;
	RelativeLayout rlVote;
	WebView webView;
	Intent intent;
	Vote vote;
	String url = "";
	/**
	 * surplus counts votes already used and grows by one per successful vote; limitNum is the cap.
	 * Example: with limit 3 and surplus 2 a vote is allowed, after it surplus is 3 and the next
	 * click shows the exhausted hint.
	 */
	int surplus = 0, limitNum = 0;
	ListModel listModel = new ListModel();
	VotePopwindow votePopwindow;


	/**
	 * CSS placed in the head of the introduction HTML: images fill the width and videos take a
	 * 16:9 box based on the viewport width.
	 */
	private final String styleVideo = ".video{line-height:2.2rem;}video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;} .video .info{padding:.5rem .8rem;} .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60; border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none; font-size: 1.6rem;} img{\n" +
			"width:100%;\n" +
			"}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_person_vote_content);
		hideBaseTitleBar();
		initView();
	}

	/**
	 * Set only after a successful vote and read by backToList to decide whether to return a
	 * result.
	 */
	boolean isUpdate = false;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		vote = (Vote) getValue4Intent("toprocontent");
		// Defaults to 0 when the launching intent has no such extra; a successful response in
		// initData overwrites it.
		surplus = getIntent().getIntExtra("surplus", 0);
		limitNum = getIntent().getIntExtra("limitnum", 0);
		ivBack = (ImageView) findViewById(R.id.iv_vote_content_back);
		ivShare = (ImageView) findViewById(R.id.iv_vote_content_share);
		tvTitle = (TextView) findViewById(R.id.tv_vote_content_title);
		tvCount = (TextView) findViewById(R.id.tv_vote_content_count);
		rlVote = (RelativeLayout) findViewById(R.id.rl_vote_content_click);
		webView = (WebView) findViewById(R.id.vote_content_webview);
		// The WebView is sized to the full screen width, with height following its content.
		webView.setLayoutParams(new LinearLayout.LayoutParams(MethordUtil.getScreenWidthPixels(VotePersonContentActivity.this), LinearLayout.LayoutParams.WRAP_CONTENT));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		// The custom client is installed only when a network connection is present.
		if (MethordUtil.isNetworkConnected(this)) {
			webView.loadUrl(url);
			webView.setWebViewClient(new webViewClient());
		}

		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		rlVote.setOnClickListener(this);
		initData();
	}


	public void initData() {
		if (vote != null) {
			tvTitle.setText(vote.getProject_code() + "  " + vote.getName());
			tvCount.setText(vote.getVote_num() + "票");
			if (ValidateHelper.isNotEmptyString(vote.getIntroduct())) {
				String content = vote.getIntroduct();
				if(ValidateHelper.isNotEmptyString(content)){
					// The introduction becomes a minimal document with the CSS in its head, loaded
					// with a null base URL.
					String htmlString = "<head><style>"+styleVideo+"</style></head><body>"+content+"</body>";
					webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
				}
			}
			// The detail request is keyed by project id and vote id; on success vote and surplus
			// are replaced.
			listModel.setProject_id(vote.getProject_id());
			listModel.setVote_id(vote.getVote_id());
			ActivityCtl.getInstance().getPersonVoteContent(listModel, new ResponseObjectListener<VoteProject>() {

				@Override
				public void onSuccess(VoteProject obj) {
					if (obj != null) {
						vote = obj.getVoteProject();
						surplus = obj.getSurplus();
					}
				}

				@Override
				public void onFailure(ErrorMdel errorModel) {
					Command.errorNoByShowToast(errorModel, VotePersonContentActivity.this);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_vote_content_back) {
			// The result must be set before finish, otherwise the list screen would not see it.
			backToList();
			finish();
		} else if (id == R.id.iv_vote_content_share) {
			if (MethordUtil.isNetworkConnected(this)) {
				if(isCheckLogin() && vote != null){
					vote.setLimitNum(limitNum);
					AllShareDialog.getInstance().showDialog(this, view, vote, 10);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_vote_content_click) {
			if (MethordUtil.isNetworkConnected(this)) {
				if (vote != null) {
					// Voting is blocked only when the used count equals the limit exactly.
					if (surplus == limitNum) {
						showHintLoading("您投票次数已用完，暂不能投票", false);
					} else {
						showPostComment(view, vote, 0);
					}
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	public void showPostComment(View view, Vote vote, int current) {
		if (votePopwindow == null) {
			// The popup is built once and reused for later clicks.
			votePopwindow = new VotePopwindow(VotePersonContentActivity.this, VotePersonContentActivity.this);
			votePopwindow.init();
		}
		votePopwindow.showDialog(view, 0, vote, surplus, limitNum, current);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history; only when there is none does it
		// return the result and close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToList();
			finish();
		}
		return false;
	}

	@Override
	public void votComplete(final Vote vote, int current) {
		if (vote != null) {
			ListModel voteModel = new ListModel();
			voteModel.setUser_id(UserCtl.getInstance().getUserId());
			voteModel.setProject_id(vote.getProject_id());
			voteModel.setVote_id(vote.getVote_id());
			ActivityCtl.getInstance().voteToPriect(voteModel, new ResponseObjectListener<VoteProject>() {

				@Override
				public void onSuccess(VoteProject obj) {
					isUpdate = true;
					// The count is raised locally from the current entry instead of being fetched
					// again.
					tvCount.setText((vote.getVote_num()+1)+"票");
					vote.setVote_num(vote.getVote_num()+1);
					surplus +=1;
					showHintLoading("投票成功！感谢您的参与！", true);
				}

				@Override
				public void onFailure(ErrorMdel errorModel) {
					Command.errorNoByShowToast(errorModel, VotePersonContentActivity.this);
				}
			});
		}
	}

	@Override
	protected void onPause() {
		webView.reload();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		backToList();
		super.onBackPressed();
	}

	/**
	 * Result code 131 is returned with the original launch intent, so the caller receives non-null
	 * extras; without a vote no result is set.
	 */
	public void backToList() {
		if (isUpdate) {
			intent = getIntent();
			setResult(131, intent);
		}
		if (isHintShow) {
		}
	}

	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links open inside this WebView, and returning true marks the navigation as handled
			// here.
			view.loadUrl(url);
			return true;
		}
	}

}
