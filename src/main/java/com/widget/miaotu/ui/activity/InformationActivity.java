/*
 * Lists news articles in a pull-to-refresh list that loads in both directions. It first shows any
 * articles cached in the local database, then requests page 0 with 10 items from the server. Each
 * successful response advances the page number kept in pageMode; pulling down resets it to 0 and
 * replaces the list, and pulling up appends the next page. Refresh completion and error toasts go
 * through mHandler messages, and tapping a row opens that article in InformationContentActivity.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.InformationAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationActivity extends BaseActivity {
	private String TAG=InformationActivity.class.getName();
	private Context context = this;
	private PullToRefreshListView pullToRefreshView;
	private InformationAdapter mAdapter;
    private ArrayList<InformationModel> informationModels=new ArrayList<>();
	private ListModel pageMode;
	private ImageView ivBack;
	private int userId=0;
	/**
	 * Message codes handled by mHandler.
	 */
	private final int NotMoreList = 222, NotNet = 444, STOPLOAD = 333;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(InformationActivity.this);
		setBaseContentView(R.layout.activity_information);
		hideBaseTitleBar();
		initView();
	}
	private void initView()
	{
		informationModels=new ArrayList<>();
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		// Starts with no data; getDBDate fills it from the local cache right after.
		mAdapter = new InformationAdapter(context, null, new HashMap<String, ArrayList<InformationImage>>());
		pullToRefreshView.setAdapter(mAdapter);
		getDBDate();
		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Ends the refresh animation 2 seconds after the pull, whether or not the
						// request has finished by then.
						stopLoad();
						// Restarts from the first page; userId is 0 when no user was logged in at
						// startup.
						pageMode.setPage(0);
						pageMode.setNum(10);
						pageMode.setUser_id(userId);
						getDate(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						stopLoad();
						getDate(false);

					}
				});
		pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(InformationActivity.this,
						InformationContentActivity.class);
				intent.putExtra("towebview", "info");
				Bundle bundle = new Bundle();
				// The list item is taken at position - 1, so the first row of the list view is not
				// counted as data.
				bundle.putSerializable("toprocontent", informationModels
						.get(position - 1));
				intent.putExtras(bundle);
				intent.putExtra("url", informationModels.get(position - 1).getInfomation_url()+"" );
				startActivity(intent);
			}
		});	
		// pageMode must exist before getDate reads it; the pull listeners only fire later, on user
		// gestures.
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		// When no user is logged in, userId stays 0 and user_id is not set on the first request.
		if(UserCtl.getInstance().getUserId()!=0){
			userId=UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		getDate(true);
	}
	private void initTitle() {
	}

	@Override
	public void setBackButton() {
		setBackButton("");
	}

	/***
	 * 加载数据
	 */
	private void getDate(final boolean isFooterRefresh) {
		YLog.E(TAG, "pageMode:::::"+pageMode);
		InformationCtl.getInstance().selectInformationList(pageMode,
				new ResponseObjectListener<Information>() {
					@Override
					public void onSuccess(Information information) {
						// Passing true clears old items only once a response succeeds, so a failed
						// pull-down keeps the current list; the first call also replaces the
						// cached database items.
						if (isFooterRefresh && informationModels != null
								&& informationModels.size() > 0) {
							informationModels.clear();
						}
						if (information != null
								&& informationModels != null) {
							informationModels.addAll(information.getInformationList());
							mAdapter.update(informationModels);
							// The page advances only on success, so a failed pull-up retries the
							// same page; after the first load the page is 1, and the next pull-up
							// requests page 1.
							pageMode.setPage(pageMode.getPage() + 1);
						}
					}

					@Override
					public void onFailure(ErrorMdel errorModel) {
						// A non-null error with null or empty content shows the server-error
						// toast; any other failure, including a null error, shows the network
						// toast.
						if (errorModel != null
								&& (errorModel.getContent() == null || !ValidateHelper
										.isNotEmptyString(errorModel.getContent().toString()))) {
							mHandler.sendEmptyMessage(NotMoreList);
						} else {
							mHandler.sendEmptyMessage(NotNet);
						}

					}
				});
	}

	/************************** 获取本地数据库中的资讯列表 **************************************/
	private void getDBDate() {
		// When the database returns null, informationModels keeps the empty list created in
		// initView and the adapter is not updated.
		if (InformationCtl.getInstance().getDBInformationList() != null) {
			informationModels = InformationCtl.getInstance().getDBInformationList();
		}
		if (ValidateHelper.isNotEmptyCollection(informationModels)) {
			mAdapter.update(informationModels);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	/***
	 * 刷新完成
	 */
	private void stopLoad() {
		mHandler.sendEmptyMessageDelayed(STOPLOAD, 2000);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NotMoreList:
				ToastUtil.showLongToast("服务器异常");
				break;
			case STOPLOAD:
				pullToRefreshView.onRefreshComplete();
				break;
			case NotNet:
				ToastUtil.showLongToast("网络异常请检测网络设置");
				break;
			default:
				break;
			}
		}
	};
}
