/*
 * Shows a paged, pull-to-refresh ranking of vote entries for the activity passed in under
 * "toprocontent", and opens the detail screen for a tapped entry. The paging parameters live in
 * one shared listModel (10 per page, page number, vote id), which getVoteList sends through
 * ActivityCtl. Each success either replaces or extends the votes list, hands it to the adapter and
 * advances the page. Pull-to-refresh and a detail-screen result of 131 both reset to page 0 and
 * reload, while load-more keeps the current page. The refresh spinner is ended by a delayed
 * handler message, not by the response.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.VoteAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class VoteListActivity<T> extends BaseActivity implements OnLoadMoreListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
	private ActivityModel activityModel;
	/**
	 * Total count reported by the server, passed to the adapter together with the loaded entries.
	 */
	private int totalNum;
	private PullToRefreshListView pullToRefreshView;
	private PullToRefreshListView.InternalListView listView;
	private VoteAdapter adapter;
	Intent intent;
	private boolean isShowLastItem = false;
	/**
	 * Request parameters reused by every call; its page number is only advanced after a successful
	 * response.
	 */
	private ListModel listModel = new ListModel();
	private VoteProject voteProject;
	/**
	 * Entries gathered across all loaded pages; it backs both the adapter and the click lookup.
	 */
	private ArrayList<Vote> votes = new ArrayList<Vote>();
	private int voteId = 0;

	/**
	 * 刷新的时间
	 */
	private long cureeTime = 0;

	/**
	 * Each message ends the pull-to-refresh animation; stopLoad posts them on a fixed delay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
		};
	};

	public VoteListActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.pulltorefreshlistview);
		setTopicName("排行榜");
		setBackButton();
		activityModel = (ActivityModel) getValue4Intent("toprocontent");
		setRightShareButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isCheckLogin() && activityModel != null) {
					AllShareDialog.getInstance().showDialog(VoteListActivity.this, view, activityModel, 12);
				}
			}
		}, R.drawable.ic_pro_share);
		// Without an activity model the list is never set up, so the view fields and adapter stay
		// null.
		if (activityModel != null) {
			voteId = activityModel.getActivities_id();
			initView();
		}
	}

	private void initView() {
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.list_pullListView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(this);
		listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
		listView.setDivider(null);

		pullToRefreshView.setOnRefreshListener(this);
		// The adapter starts with no data and receives the per-user vote limit.
		adapter = new VoteAdapter(this, null, activityModel.getUser_upper_limit_num());
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		// The first request asks for page 0 with 10 entries for this activity's vote id.
		listModel.setNum(10);
		listModel.setPage(0);
		listModel.setVote_id(voteId);
		getVoteList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null && ValidateHelper.isNotEmptyCollection(votes)) {
			Vote vote = votes.get(position - 1); // 列表带有下拉刷新头部，位置需减一
			if (vote != null) {
				intent = new Intent(this, VotePersonContentActivity.class);
				intent.putExtra("toprocontent", vote);
				// The limit lets the detail screen refuse a vote once the used count reaches it.
				intent.putExtra("limitnum", activityModel.getUser_upper_limit_num());
				// Request code 131; the reply is matched on the result code in onActivityResult.
				VoteListActivity.this.startActivityForResult(intent, 131);
			}
		}
	}


	/**
	 * Description : 停止刷新
	 */
	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 600);
	}

	/**
	 * When isPager is true the new page is appended; when false the list is cleared first.
	 * Example: the first load fetches page 0 and sets page to 1, load-more fetches page 1 and
	 * appends, then a refresh resets to 0, clears and reloads.
	 */
	private void getVoteList(final boolean isPager) {
		YLog.E("listModel", "" + listModel);
		ActivityCtl.getInstance().getVoteList(listModel, new ResponseObjectListener<VoteProject>() {

			@Override
			public void onSuccess(VoteProject obj) {
				if (!isPager) {
					votes.clear();
					listView.showFooterView();
					isShowLastItem = false;
				}
				if (obj != null) {
					totalNum = obj.getTotalNum();
					if (ValidateHelper.isNotEmptyCollection(obj.getVoteList())) {
						votes.addAll(obj.getVoteList());
					}
				}
				setFoolter(votes, listView);
				adapter.update(votes, totalNum);
				// Because this runs only on success, a failed load-more asks for the same page
				// again next time.
				listModel.setPage(listModel.getPage() + 1);
			}

			@Override
			public void onFailure(ErrorMdel errorModel) {
				Command.errorNoByShowToast(errorModel, VoteListActivity.this);
			}
		});
	}

	@Override
	public void loadMoreData() {
		getVoteList(true);
		// The spinner is dismissed 600 ms later whether or not the request has finished.
		stopLoad();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Page is reset before the call so the cleared list is reloaded from the first page.
		listModel.setPage(0);
		getVoteList(false);
		stopLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle exiras;
		if (data != null) {
			exiras = data.getExtras();
			if (exiras != null) {
				switch (resultCode) {
					// The detail screen returns 131 only after a successful vote, and it returns
					// its launch intent, whose extras are non-null, so the ranking is reloaded
					// from page 0.
					case 131:
						YLog.E("DDDDDDDDDDD");
						listModel.setPage(0);
						getVoteList(false);
						break;
				}

			}
		}
	}
}
