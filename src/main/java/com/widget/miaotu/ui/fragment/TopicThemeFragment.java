/*
 * Shows a pull-to-refresh list of topic themes fetched ten per page through TopicCtl, and opens
 * TopicListdActivity with the tapped theme. onCreateView inflates the layout, and initView wires
 * the list, adapter and ListModel, then requests page 0 as a refresh. Pulling down (onRefresh) and
 * reaching the list end (loadMoreData) both go through getThemeList. Its success callback appends
 * to the shared themes list, pushes it to the adapter, advances the page, and lets setFoolter
 * decide through isShowLastItem whether more pages may be requested. The pull-to-refresh spinner
 * is stopped by a delayed Handler message, not by the network reply.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ThemeTopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/** 主页 各个theme 列表界面 */
public class TopicThemeFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	private PullToRefreshListView pullToRefreshView;
	private PullToRefreshListView.InternalListView listView;
	private BaseActivity activity;
	private ThemeTopicAdapter adapter;
	private ListModel listModel;
	/**
	 * Set once a page comes back empty or short; while it is true, loadMoreData sends no request.
	 */
	private boolean isShowLastItem = false;// 是否全部加载过
	/**
	 * Accumulates every loaded page; the adapter displays it and onItemClick indexes into it.
	 */
	private ArrayList<TopicThemeMdel> themes = new ArrayList<TopicThemeMdel>();
	private View view;
	@SuppressLint("ValidFragment")
	public TopicThemeFragment() {}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		YLog.E("TopicThemeFragment onCreateView");
		// A view kept from an earlier onCreateView call is detached from its old parent before a
		// new one is inflated.
		if( view!=null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		view = inflater.inflate(R.layout.fragment_theme_topic, null);
		initView();
		return view;
	}
	
	/**
	 * Treats a page shorter than the page size of 10 as the last one: 7 items end loading, exactly
	 * 10 keep the footer, and an empty next page then ends it.
	 */
	private void setFoolter(ArrayList<TopicThemeMdel> themes) {
		if(ValidateHelper.isNotEmptyCollection(themes)){
			if(themes.size()<10){
				isShowLastItem = true;
				listView.loadComplete();
			}
			else{
				listView.showFooterView();
				isShowLastItem = false;	
			}
		}
		else{
			isShowLastItem = true;
			listView.loadComplete();
		}
	}

	

	/** 初始化view */
	private void initView() {
		pullToRefreshView = (PullToRefreshListView)view.findViewById(R.id.lv_theme_listView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(this);
		listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
		listView.setDivider(null);
		listView.setOnLoadMoreListener(this);
		adapter = new ThemeTopicAdapter(activity, null);
		listView.setAdapter(adapter);
		TopicCtl.getInstance().getThemeCace();
		listView.setOnItemClickListener(this);
		listModel = new ListModel();
		listModel.setPage(0);
		// Page size 10 must match the threshold in setFoolter, or the end of data is misjudged.
		listModel.setNum(10);
		getThemeList(true);
	}

	/**
	 * 获取theme 列表
	 * 
	 * @param isRefresh
	 */
	private void getThemeList(final boolean isRefresh) {
		TopicCtl.getInstance().getThemeList(listModel, new ResponseArrayListener<TopicThemeMdel>() {
			@Override
			public void onSuccess(ArrayList<TopicThemeMdel> result) {
				// A refresh replaces the list and re-arms paging before the new page is appended.
				if (isRefresh) {
					themes.clear();
					listView.showFooterView();
					isShowLastItem = false;
				}
				if (ValidateHelper.isNotEmptyCollection(result)) {
					themes.addAll(result);
				}
				setFoolter(result);
                adapter.update(themes);
				// The page advances only on success, so after a refresh of page 0 the next
				// load-more asks for page 1, and a failure retries the same page.
				listModel.setPage(listModel.getPage()+1);
			}
			@Override
			public void onFailure(ErrorMdel error) {
				listView.loadComplete();
				Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one, so position 1 opens themes.get(0).
		TopicThemeMdel themeModel = themes.get(position-1);
		if (themeModel != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("topicTheme", themeModel);
			activity.startActivityByClass(TopicListdActivity.class, bundle);
		}
	}


	// handle
	private void stopLoad() {
		// Ends the spinner 600 ms after the pull, whether or not the request has finished.
		handler.sendEmptyMessageDelayed(0, 600);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
		};
	};

	@Override
	public void loadMoreData() {
		// Once the last page is reached, further scrolls to the end fetch nothing.
		if(!isShowLastItem){
			getThemeList(false);
		}
	}

	/**get data*/
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		// The page is reset to 0 so the refresh fetches the first page again.
		listModel.setPage(0);
		getThemeList(true);
	}
}
