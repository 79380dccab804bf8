/*
 * Shows a pull-to-refresh list of topics under an auto-turning banner of activities, and opens
 * detail, web, image or share screens from taps on either. initialize wires the views, shows any
 * cached topic list at once, then loads the banner and the first topic page from TopicCtl.
 * Pull-down resets the shared paging model to page 0 and replaces the list. Pull-up appends the
 * next page. The static topics list is the single source for the adapter: every like, edit, delete
 * or new post changes it in place and then calls adapter.update(topics). Detail screens report
 * edits back through onActivityResult by list index.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NetworkImageHolderView;
import com.widget.miaotu.ui.views.banner.CBViewHolderCreator;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic list screen with an auto-turning activity banner as the list header. The topic list and
 * the paging model are static, so they are shared by every instance and outlive a recreated
 * fragment.
 */
public class AllTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener,AllListClickListener,BannerOnItemListener
{
	private ConvenientBanner cycleViewPager;
	private BaseActivity activity;
	private PullToRefreshListView pullToRefreshView;
	private ListView listView;
	private static ArrayList<TopicModel> topics=new ArrayList<TopicModel>();
	private TopicAdapter adapter;
	private View view;
	private static ListModel pageMode;
	Intent intent;
	private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
	String tag="topicall";
	int userId=0;
	int myUserId=0;
	CollectModel collectModel=null;
	String message="";
	String title="确定删除";
	Picture picHead=null;
	ArrayList<Picture> headList=null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException; the field is
		// used for toasts, login checks and starting screens.
		this.activity = (BaseActivity) activity;
	}

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_square_topic1,
				null);
		
		
		
		// initialize looks views up in the inflated view, so it must run after the inflate call
		// above.
		initialize();

		return view;
	}

	@SuppressLint("NewApi")
	private void initialize()
	{
		pullToRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_PullToRefreshView1);
		// The banner is created in code rather than in the layout so it can be added as a list
		// header; it turns every 3000 ms once started below.
		cycleViewPager = new ConvenientBanner<String>(activity);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		cycleViewPager.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.dp_235)));
		listView = pullToRefreshView.getRefreshableView();
		listView.addHeaderView(cycleViewPager);
		cycleViewPager.startTurning(3000);
		cycleViewPager.setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The refresh indicator is closed on a 2-second timer, not when the request
				// finishes, so it closes even when the request fails.
				stopLoad();
				pageMode.setPage(0);
				pageMode.setNum(10);
				// The user id is re-read on each pull-down, so a login or logout since the last
				// load changes the request; it may be 0 when no user is logged in.
				userId = UserCtl.getInstance().getUserId();
				pageMode.setUser_id(userId);
				pageMode.setMy_user_id(myUserId);
				// Passing true makes the success handler clear topics first, so this refresh
				// replaces the list instead of appending to it.
				getAllTopicListDate(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				stopLoad();
				// Uses the page counter as the last success left it; for example, after the first
				// load page is 1, so this pull requests page 1.
				getAllTopicListDate(false);
			}

		});
		listView.setOnItemClickListener(this);
		// pageMode is static and created here, after the refresh listener is set; the listener
		// only reads it when a pull happens, which is later.
		pageMode=new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		// user_id is only set when a user is logged in, so a logged-out request carries whatever
		// default ListModel has.
		if (UserCtl.getInstance().getUserId() != 0)
		{
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}
		 
		getActivityList();
		// The adapter starts with no data; the cached list or the network result fills it through
		// update.
		adapter=new TopicAdapter(activity, null, tag,this);
		
		listView.setAdapter(adapter);
		// A cached JSON copy of the list, stored under "allTopicList", is shown before the network
		// result arrives, so the screen is not empty while loading.
		if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(
				"allTopicList")))
		{
			String allpro=SystemParams.getInstance().getString("allTopicList");
			topics= (ArrayList<TopicModel>) JSONHelper.jsonToList(allpro, TopicModel.class);
			if(ValidateHelper.isNotEmptyCollection(topics))
			{
				adapter.update(topics);
			}
		}
		// The network load runs even when the cache was shown, and its result replaces the cached
		// rows.
		getAllTopicListDate(true);
	}

	private void stopLoad()
	{
		// What the message holds does not matter; the handler only uses its arrival to end the
		// pull-to-refresh animation.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
		}

	};

	public void getActivityList()
	{
		// This local pageMode hides the static field, so loading the banner never changes topic
		// paging.
		ListModel pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setApi_version("2");
		TopicCtl.getInstance().getActivityList(pageMode,
				new ResponseArrayListener<ActivityListModel>()
				{

					@Override
					public void onSuccess(
							ArrayList<ActivityListModel> activityModels)
					{
						// An empty or null result returns before infos is cleared, so the previous
						// banner and its entries stay as they were.
						if (ValidateHelper.isNotEmptyCollection(activityModels))
						{
							infos.clear();

							if (ValidateHelper.isNotEmptyCollection(activityModels))
							{
								ArrayList<String> networkImages=new ArrayList<>();
								for (int i = 0; i < activityModels.size(); i++)
								{
									ActivityListModel listModel=activityModels.get(i);
									if(listModel!=null&&ValidateHelper.isNotEmptyString(listModel.getActivities_pic()))
									{
										// infos and networkImages are filled in the same order, so
										// banner position n in OnItemClick maps to infos.get(n).
										infos.add(listModel);
										networkImages.add(listModel.getActivities_pic());
									}
								}
                                // Banner entries whose picture is null or empty are left out of
                                // both infos and networkImages.
                                cycleViewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                    @Override
                                    public NetworkImageHolderView createHolder() {
                                        return new NetworkImageHolderView();
                                    }
                                },networkImages,AllTopicFragment.this);
							}
						}
					}

					// On failure the banner keeps whatever it showed before.
					@Override
					public void onFailure(ErrorMdel errorModel)
					{
					}
				});

	}

	public void forCityByData(String id)
	{
		YLog.E("forCityByData");
	}

	/**
	 * Despite the parameter name, true is passed by the initial load and by pull-down, and clears
	 * the list before new rows are added.
	 */
	public void getAllTopicListDate(final boolean isFooterRefresh)
	{

		TopicCtl.getInstance().getTopicList(pageMode,false,
				new ResponseArrayListener<TopicModel>()
				{	

					@Override
					public void onSuccess(ArrayList<TopicModel> topicModels)
					{
					if(isFooterRefresh)	
					{
						topics.clear();
					}
						
						
						if(ValidateHelper.isNotEmptyCollection(topicModels))
						{
							topics.addAll(topicModels);
						}
						adapter.update(topics);
						// The page advances after every successful response, even an empty one, so
						// repeated pull-ups past the end keep raising the page number.
						pageMode.setPage(pageMode.getPage() + 1); 
						
					
					}

					@Override
					public void onFailure(ErrorMdel errorModel)
					{
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		
		if(adapter!=null)
		{
			YLog.E("position", position+"");
			intent=new Intent(getActivity(),TopicContentActivity.class);
			Bundle bundle=new Bundle();
			
			// position counts the list's header rows, and 2 is subtracted to get the topics index;
			// for example, tapping the first topic gives position 2 and index 0. The banner is one
			// of those header rows.
			TopicModel model=topics.get(position-2);
			
			if(model!=null)
			{
				User user=new User();
				if(model.getUserChildrenInfo()!=null)
				{
					// "topicself" marks a topic written by the logged-in user; a topic without
					// author info, or a null model, is opened as "topic".
					if(model.getUserChildrenInfo().getUser_id()==UserCtl.getInstance().getUserId())
					{
						intent.putExtra("protag", "topicself");
					}
					else {
						intent.putExtra("protag", "topic");
					}
				}
				else {
					intent.putExtra("protag", "topic");
				}
			}
			else {
				intent.putExtra("protag", "topic");
			}
			bundle.putSerializable("toprocontent", model);
			// The same index is expected back in the result so onActivityResult can replace or
			// remove the right row.
			intent.putExtra("index", position-2);
			intent.putExtras(bundle);
			startActivityForResult(intent, 130);
		}
		
	
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The switch checks resultCode rather than requestCode, so only a detail screen that
		// returns result code 130 updates the list.
		switch (resultCode) {
		case 130:
			
			if(data!=null)
			{
				Bundle bundle=data.getExtras();
				if(bundle!=null)
				{
					int index=bundle.getInt("index");
					boolean isDelete=bundle.getBoolean("delete");
					// A deleted topic is removed by index; otherwise the row at that index is
					// replaced with the edited model sent back.
					if(isDelete)	//删除
					{
						topics.remove(index);
					}
					else {
					TopicModel topic=(TopicModel) bundle.getSerializable("toprocontent");
					topics.remove(index);
					topics.add(index,topic);
					}
					adapter.update(topics);
					// Re-measures the list height after its row count or contents change.
					YocavaHelper.setListViewHeightBasedOnChildren(listView);
				}
				
			}
			
			break;
		}
		
	}
	
	
	/**
	 * These methods let other screens change the shared list by index; the index must be in range
	 * or ArrayList throws IndexOutOfBoundsException.
	 */
	public void deleteTopic(int index)
	{
		topics.remove(index);
		adapter.update(topics);
		YocavaHelper.setListViewHeightBasedOnChildren(listView);
	}

	public void updateTopic(int index,TopicModel topic)
	{
		topics.remove(index);
		topics.add(index,topic);
		adapter.update(topics);	
		YocavaHelper.setListViewHeightBasedOnChildren(listView);
	}
	
	public void postPro(TopicModel topic)
	{
		// The adapter exists only after onCreateView, so a post made before then is not added to
		// the list.
		if(adapter!=null)
		{
			topics.add(0, topic);
			adapter.update(topics);	
			YocavaHelper.setListViewHeightBasedOnChildren(listView);
		}
	}
	@Override
	public void CollectData(int position, Object object) {
		
		
	}

	@Override
	public void CancleCollect(int position, Object object) {
		
		
	}
	
	
 
	private void showShareWindow(View parent,TopicModel model) {
		// The fragment's root view is the anchor for the share dialog; the final 1 is the share
		// type passed to AllShareDialog.
		AllShareDialog.getInstance().showDialog(activity, parent, model,1);
	}
	
	@Override
	public void ShareData(int position, Object obj) {
		
		final TopicModel model=(TopicModel) obj;
		if(MethordUtil.isNetworkConnected(activity))
		{
			// isCheckLogin gates the share; when it returns false, nothing is shown from here.
			if(activity.isCheckLogin())
			{
				showShareWindow(view,model);
			}
		}
		else {
			activity.showToast("网络连接失败，请检查网络");	
		}	
	}

	
	//点赞
	@Override
	public void AgreeData(final int position, Object obj) {
		
		final TopicModel topicModel=(TopicModel) obj;
		if(MethordUtil.isNetworkConnected(activity))
		{
			if(activity.isCheckLogin())
			{	
				// A value of 1 means this user already liked the topic, so no request is sent.
				if(topicModel.getHasClickLike()==1)
				{
					activity.showToast("您已点赞");	
				}
				else {
					collectModel=new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());	
					collectModel.setTopic_id(topicModel.getTopic_id());
					

					TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {
						
						@Override
						public void onSuccess() {
							// The like flag and count are updated locally only after the server
							// accepts the like, and the model is put back at the same position so
							// the adapter redraws that row.
							topicModel.setHasClickLike(1);
							topicModel.setClickLikeTotal(topicModel.getClickLikeTotal()+1);
							topics.remove(position);
							topics.add(position, topicModel);
							adapter.update(topics);
						}
						
						@Override
						public void onFailure(ErrorMdel errorModel) {
							// On failure the model is left unchanged and Command shows the error
							// as a toast.
							Command.errorNoByShowToast(errorModel, activity);
						}

					
					});	
				}
			}
		}
		else {
			activity.showToast("网络连接失败，请检查网络");	
		}	
	}

	@Override
	public void DeleteData(int position, Object obj) {
		
		
	}



	@Override
	public void UpdateData(int position, Object obj) {
		
	}

	@Override
	public void CommentData(int position, Object obj,boolean isSelf) {
		TopicModel topic=(TopicModel) obj;
		if (MethordUtil.isNetworkConnected(activity))
		{
			if(activity.isCheckLogin())
			{
				Intent intent = new Intent(activity, TopicContentActivity.class);
				// isSelf comes from the adapter and chooses the same "topicself" or "topic" tag as
				// a row tap.
				if(isSelf)
				{
					intent.putExtra("protag", "topicself");
				}
				else {
					intent.putExtra("protag", "topic");
				}
				Bundle bundle=new Bundle();
				bundle.putSerializable("toprocontent", topic);
				// Unlike onItemClick, position is passed as it is, with no header offset.
				intent.putExtra("index", position);
				intent.putExtras(bundle);
				// Started on the host activity, so the result is delivered to the activity's
				// onActivityResult, not directly to this fragment's.
				activity.startActivityForResult(intent, 130);
			}
		
		}
		else {
			activity.showToast("网络连接失败，请检查网络");	
		}	
		
	}

	@Override
	public void ClickHead(int position, String head) {
		if (MethordUtil.isNetworkConnected(activity))
		{
			// The single avatar URL is wrapped in a one-item picture list so the image pager can
			// show it starting at index 0.
			picHead=new Picture();
			picHead.setT_url(head);
			YLog.E("picHead", ""+picHead);
			headList=new ArrayList<Picture>();
			headList.add(0, picHead);
			
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			// The "internet" flag tells the pager the picture is a remote URL.
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture",headList);
			activity.startActivityByClass(ImagePagerActivity.class,bundle);
		}
		else {
			activity.showToast("网络连接失败，请检查网络");	
		}
	}
	
	
	
	public void showAlertDialog(String title, String msg,final int index,final Object obj,final boolean isCancleCollect) {

		 ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		    builder.setMessage(msg);
		    builder.setTitle(title);
		    builder.setPositiveButton("确定",
		      new DialogInterface.OnClickListener() {

		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		    	   
		    	   // Only the topic id is sent; on success, the row at index is removed from the
		    	   // shared list and a success hint is shown.
		    	   final TopicModel topicModel=(TopicModel) obj;
					collectModel=new CollectModel();
					collectModel.setTopic_id(topicModel.getTopic_id());
				
					TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {
						
						@Override
						public void onSuccess() {
							topics.remove(index);
							adapter.update(topics);
							YocavaHelper.setListViewHeightBasedOnChildren(listView);
							activity.showHintLoading("删除成功", true);
						}
						
						@Override
						public void onFailure(ErrorMdel errorModel) {
							Command.errorNoByShowToast(errorModel, activity);
						}
						
					});
		    	   
		        
		        // The dialog closes right after the request is sent, without waiting for the
		        // server's reply.
		        dialog.dismiss();
		       }
		      });
		    builder.setNegativeButton("取消",
		      new DialogInterface.OnClickListener() {

		       @Override
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		       }
		      });
		    builder.create().show();
		   }


	// Banner item click: opens the page matching the activity's model type
	@Override
	public void OnItemClick(int position) {

		// position indexes infos directly, because only entries with a picture were added to both
		// infos and the banner.
		ActivityListModel model = infos.get(position);
		// Model type chooses the target: 0 opens the activity's web page, 1 supplier details, 2
		// topic details, 3 purchase details; any other value does nothing.
		int type = model.getModel();
		if (type == 0)// 0活动H5
		{
			intent = new Intent(getActivity(), ActivityWebview.class);
			intent.putExtra("url", model.getActivities_content());
			startActivity(intent);
		}
		else if (type == 1)// 1供应商详情
		{
			intent = new Intent(getActivity(), ProviderDetailsActivity.class);
			// Types 1 to 3 pass the business id under a key named for the target screen, plus a
			// "protag" that tells that screen the kind of content.
			intent.putExtra("supplyid", model.getBusinessid());
			intent.putExtra("mycomment", true);
			intent.putExtra("protag", "sell");
			startActivity(intent);

		}
		else if (type == 2)// 话题详情
		{
			intent = new Intent(getActivity(), TopicContentActivity.class);
			intent.putExtra("topicid", model.getBusinessid());
			intent.putExtra("mycomment", true);
			intent.putExtra("protag", "topic");
			startActivity(intent);
		}
		else if (type == 3)// 采购详情
		{
			intent = new Intent(getActivity(), BuyContentActivity.class);
			intent.putExtra("buyid", model.getBusinessid());
			intent.putExtra("mycomment", true);
			intent.putExtra("protag", "buy");
			startActivity(intent);

		}
	}

}
