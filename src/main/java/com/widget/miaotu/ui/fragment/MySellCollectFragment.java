/*
 * Shows the signed-in user's saved supply listings in a pull-to-refresh list and handles the
 * actions on each row. On view creation it first draws a JSON list cached in SystemParams under
 * "mySellCollectList". It then asks ProductCtl.userCollectList for a page described by agreeModle.
 * Pull-down resets that page to 0 and replaces the rows; pull-up asks for the next page and
 * appends it. Row buttons in ProductCollectAdapter call back into the AllListClickListener methods
 * here, and results from the detail and edit screens return through onActivityResult with an
 * "index" that patches collectListModels, the list the adapter draws.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ProductCollectAdapter;
import com.widget.miaotu.ui.adapter.ProvideAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The fragment is its own click, refresh, item-click and row-action listener. The adapter receives
 * `this`, so its row buttons call CollectData, AgreeData, CancleCollect and the other callbacks
 * below.
 */
public class MySellCollectFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener,AllListClickListener{
	private View view;//根view
	BaseActivity activity;	

	private PullToRefreshListView pullToRefreshListView;
	private ListView xListView;
	/*收藏*/
	ProductCollectAdapter collectAdapter;
	
	/*我的访问*/
	LinearLayout llSeeTop;
	/*搜索栏*/
	private RelativeLayout rlClick, rlEdit;
	private EditText etSearch, etSearchText;
	private ImageView ivDelete,ivSearchBtn;
	/*无信息时*/
	private TextView tvEmpty;
	private LinearLayout llEmpty;
	
	/*数据源*/
	ArrayList<CollectListModel> collectListModels = new ArrayList<>();
	/**
	 * These static fields are shared by every instance of the class. They back only deletePro,
	 * updatePro and postPro, not the saved list that is shown.
	 */
	static ArrayList<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	Intent intent;
	static ProvideAdapter adapter;//适配器
	private static ListModel pageMode;
	
	String tag = "sellcollect";
	
	/**
	 * userId stays 0 when UserCtl has no signed-in user, and that 0 is then sent in agreeModle.
	 */
	int userId = 0;
	int myUserId = 0;
	CollectModel collectModel = null;
	/**
	 * isCollect starts true and nothing in this class changes it, so every branch it guards runs.
	 */
	boolean isCollect = true;
	/**
	 * Request model for userCollectList: model 1, page index, page size 10 and user id. Its page
	 * is the paging cursor: pull-down sets it to 0, and it goes up by one after each page that has
	 * rows.
	 */
	AgreeModle agreeModle = null;
	/**
	 * title and message are overwritten by DeleteData and CancleCollect before each call to
	 * showAlertDialog.
	 */
	String message = "";
	String title ="确定删除";
	String searchStr = "";
	String city = "";
	
	SharePopWindow sharePopWindow;
	
	Picture picHead = null;
	ArrayList<Picture> headList = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException. The
		// field supplies toasts, login checks and activity launches for the whole fragment.
		this.activity = (BaseActivity) activity;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the root view's layout_ attributes are not resolved
		// against the container.
		view = inflater.inflate(R.layout.frag_sell_list, null);
		initView();
		return view;

	}
	
	public void initView(){
		llEmpty = (LinearLayout)view.findViewById(R.id.ll_my_collect_product_empty);
		tvEmpty = (TextView)view.findViewById(R.id.tv_my_collect_product);
		
		rlClick = (RelativeLayout)view.findViewById(R.id.rl_pro_search_click);
		rlClick.setVisibility(View.GONE);
		rlEdit = (RelativeLayout)view.findViewById(R.id.rl_pro_search_edit);
		
		etSearch = (EditText)view.findViewById(R.id.et_pro_list_search);
		etSearchText = (EditText)view.findViewById(R.id.et_pro_list_search_text);
		ivDelete = (ImageView)view.findViewById(R.id.iv_pro_search_delete_text);
		ivSearchBtn = (ImageView)view.findViewById(R.id.iv_pro_search_btn);
		
		llSeeTop = (LinearLayout)view.findViewById(R.id.ll_list_see);
		
		
		llSeeTop.setOnClickListener(this);
		
		
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list_fragment_provider_xxsell);
		// BOTH turns on two callbacks: pull-down, which reloads from page 0, and pull-up, which
		// loads the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		xListView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);

		// Clicks arrive with positions from the inner ListView; onItemClick subtracts one to reach
		// the data index.
		xListView.setOnItemClickListener(this);
		
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
			
		}
		
		agreeModle = new AgreeModle();
		agreeModle.setModel(1);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setUser_id(userId);
		
		etSearch.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivSearchBtn.setOnClickListener(this);
		
		// Shows the clear icon while the search text is not empty and hides it when the text is
		// empty.
		etSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String content = etSearchText.getText().toString();
				if(content.length()>0){
					ivDelete.setVisibility(View.VISIBLE);
				}else{
					ivDelete.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		
		if (isCollect) {
			// The adapter starts with no data, type 1 and this fragment as the row-action
			// listener; rows appear only after update is called.
			collectAdapter = new ProductCollectAdapter(activity, null, 1, this);
			xListView.setAdapter(collectAdapter);
			
				// 先显示本地缓存的收藏列表
				if (ValidateHelper.isNotEmptyString(SystemParams
						.getInstance().getString("mySellCollectList"))) {
					String mySellCollect = SystemParams
							.getInstance().getString(
									"mySellCollectList");
					// collectListModels is replaced by the parsed list object, and later updates
					// change that object. If the cache parses to an empty list, the adapter keeps
					// its empty state until the network reply arrives.
					collectListModels = (ArrayList<CollectListModel>) JSONHelper
							.jsonToList(mySellCollect, CollectListModel.class);
					if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
						collectAdapter
								.update(collectListModels);
					}
				
					
				}
			// true asks for a reload, so the server page replaces the cached rows drawn above.
			getCollectData(true);
		} 
	}
	
	
	 /**
	  * Loads one page of sell collections. With isFooterRefresh true the result replaces the shown
	  * rows; with false it is appended. Failures show a toast and leave the page counter unchanged.
	  */
	 public void getCollectData(final boolean isFooterRefresh) {
		ProductCtl.getInstance().userCollectList(
				agreeModle, new ResponseArrayListener<CollectListModel>() {
					@Override
					public void onSuccess(
							ArrayList<CollectListModel> list) {
						// Worked example: a reload returns 10 rows, so the page goes from 0 to 1.
						// Pull-up returns 3 rows, which are appended, and the page becomes 2. A
						// later pull-up returns nothing, so no row changes and the page stays 2,
						// and the next pull-up asks for page 2 again. Only an empty reload shows
						// the empty view and clears the rows.
						if (isFooterRefresh&&ValidateHelper.isEmptyCollection(list)) {
							llEmpty.setVisibility(View.VISIBLE);
							tvEmpty.setText("您还没有收藏供应信息哦~");
							collectListModels.clear();
							collectAdapter.update(collectListModels);
							
						} else if (isFooterRefresh) {
							llEmpty.setVisibility(View.GONE);
						}
						if (ValidateHelper.isNotEmptyCollection(list)) {
							llEmpty.setVisibility(View.GONE);
							// A reload that has rows replaces the previous rows; an empty reload
							// clears them above.
							if (isFooterRefresh) {
								collectListModels
										.clear();
							}
							collectListModels
									.addAll(list);
							collectAdapter
									.update(collectListModels);
							agreeModle.setPage(agreeModle.getPage() + 1);
						}
						
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, activity);
					}
				});
	}
		
	 public void forCityByData(String city){
		
	}
	 
	@Override
	public void onClick(View view) {
		// Dispatches on the id of the tapped view.
		int id = view.getId();
		if (id == R.id.ll_list_see) {//点击进入我的访问页面
			intent = new Intent(getActivity(),MyVisitedActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.et_pro_list_search) {//搜索框
			// Tapping the search field shows the editable search row and hides the clickable bar,
			// which initView already hid.
			rlClick.setVisibility(View.GONE);
			rlEdit.setVisibility(View.VISIBLE);
		} else if (id == R.id.iv_pro_search_delete_text) {//删除键
			// Clearing also resets searchStr, so the typed text and the stored query stay in step.
			etSearchText.setText("");
			searchStr = "";
		} else if (id == R.id.iv_pro_search_btn) {//搜索按钮
		}
	}
	
	/**
	 * The Handler takes the looper of the thread that builds the fragment; handleMessage just ends
	 * the refresh animation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			/**
			 * 停止下拉刷新动画
			 */
			pullToRefreshListView.onRefreshComplete();
		};
	};
	
	/**
	 * 停止刷新
	 */
	private void stopLoad() {
		// The refresh indicator closes 500 ms after either pull callback starts, whether or not
		// the request has finished.
		handler.sendEmptyMessageDelayed(0, 500);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isCollect) {
			if (collectAdapter != null) {
				if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
					intent = new Intent(getActivity(),
							ProductDetailsActivity.class);

					Bundle bundle = new Bundle();
					// The click position is one higher than the list index; for example, position
					// 3 reads collectListModels index 2. That same index goes out as "index" so
					// the returned result can find the row.
					SupplyModel supplyModel = collectListModels.get(position - 1).getSelectSupplyInfo();
					if (supplyModel != null) {
						intent.putExtra("pro_type", "sell");
						intent.putExtra("index", position - 1);
						intent.putExtra("product_id", supplyModel.getSupply_id());
						// Launched through the host activity, so by Android's rules the result
						// goes to the activity's onActivityResult, not directly to this fragment.
						activity.startActivityForResult(intent, 110);
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			int position = 0;
			// Branches on resultCode, not requestCode: 110 comes back from the detail screen and
			// 140 from the edit screen.
			switch (resultCode) {
			case 110:
				// "index" is the list index this fragment put into the launch intent. It must
				// still be in range for collectListModels, or remove throws.
				position = bundle.getInt("index");
				// A true "delete" flag removes the row. Otherwise the row takes the returned
				// "toprocontent" supply, if one is present, and the list is then redrawn.
				if (bundle.getBoolean("delete")) {
					collectListModels.remove(position);
				} else {
					SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");

					if (supplyModel != null) {
						collectListModels.get(position).setSelectSupplyInfo(supplyModel);
					}
				}
				collectAdapter.update(collectListModels);
				break;
				
			// The result from the edit screen started by UpdateData; "index" is the position that
			// UpdateData sent. The returned supply is stored without a null check.
			case 140:
				position = bundle.getInt("index");
				SupplyModel supplyModel = (SupplyModel) bundle
						.getSerializable("procontenttoedit");

				collectListModels.get(position).setSelectSupplyInfo(supplyModel);
				collectAdapter.update(collectListModels);
				break;
			}
		}
	}
	
	/***
	 * 删除供应信息
	 * @param position 位置
	 */
	public void deletePro(int position) {
		// Changes the static supplyModels list and redraws the static adapter, not the saved list.
		supplyModels.remove(position);
		adapter.update(supplyModels);
		
	}

	/***
	 * 更新供应信息
	 * @param position 位置
	 * @param supplyModel 供应信息
	 */
	public void updatePro(int position, SupplyModel supplyModel) {
		// Removing and then inserting at the same index keeps the order; for example, index 2 of 5
		// stays at index 2.
		supplyModels.remove(position);
		supplyModels.add(position, supplyModel);
		adapter.update(supplyModels);
		
	}

	/**
	 * 发布完毕刷新整个列表
	 * @param product 新发布的供应信息
	 */
	public void postPro(SupplyModel product) {
		// While the static adapter is null, the new listing is not added at all; otherwise it goes
		// to the top of the list.
		if (adapter != null) {
			supplyModels.add(0, product);
			adapter.update(supplyModels);
		}
		
	}
	
	/***
	 * 收藏按钮
	 */
	@Override
	public void CollectData(final int position,Object object) {
		// Checks in order: a network connection, then login, then whether the listing is already
		// saved. Only when all pass is the save request sent.
		final SupplyModel supplyModel = (SupplyModel)object;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
			if(supplyModel.getHasCollection()==1){
				activity.showToast("您已收藏本条信息");
			}else{
			// The save request carries the current user id and the supply id of the tapped
			// listing.
			collectModel = new CollectModel();
			collectModel.setUser_id(UserCtl.getInstance().getUserId());
			collectModel.setSupply_id(supplyModel.getSupply_id());
			ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {
				
				@Override
				public void onSuccess() {
					// The count is updated locally by one instead of being reloaded, and the
					// adapter is refreshed so it redraws the item.
					supplyModel.setHasCollection(1);
					supplyModel.setCollectionTotal(supplyModel.getCollectionTotal()+1);
					activity.showHintLoading("收藏成功", true);
					collectAdapter.update(collectListModels);
					
				}
				
				@Override
				public void onFailure(ErrorMdel error) {
					Command.errorNoByShowToast(error, activity);
					
				}
			});
			}}
			}else{
			activity.showToast("网络连接失败，请检查网络");
		}
		
	}
	
	private void showShareWindow(View view,SupplyModel supplyModel) {
		// Opens the shared dialog with the listing and share type 1.
		AllShareDialog.getInstance().showDialog(activity, view, supplyModel,1);
		
	}
	
	
	/***
	 * 分享按钮
	 */
	@Override
	public void ShareData(int position,Object object) {
		final SupplyModel supplyModel = (SupplyModel)object;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				// The fragment's root view is the anchor for the share dialog.
				showShareWindow(view,supplyModel);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void CommentData(int position,Object object,boolean isSelf) {
		final SupplyModel supplyModel = (SupplyModel)object;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				// "protag" is "sellself" for the user's own listing and "sell" otherwise. The
				// fragment starts the screen with request code 110, so a result with code 110 is
				// handled by the first case of onActivityResult.
				Intent intent = new Intent(activity, ProviderDetailsActivity.class);
				if(isSelf){
					intent.putExtra("protag", "sellself");
				}else{
					intent.putExtra("protag", "sell");
				}
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", supplyModel);
				intent.putExtra("index", position);
				intent.putExtra("mycomment", false);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 110);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
		
	}

	@Override
	public void AgreeData(final int position,Object object) {
		final SupplyModel supplyModel = (SupplyModel)object;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				
				// A listing already liked (1) only shows a toast; no request is sent.
				if(supplyModel.getHasClickLike()==1){
					activity.showToast("您已点赞");
				}else{
					// The like request carries the same fields as the save request: user id and
					// supply id.
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellAgree(collectModel,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									// The like count is bumped locally, and the list is redrawn.
									supplyModel.setHasClickLike(1);
									supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal()+1);
									collectAdapter.update(collectListModels);
								}

								@Override
								public void onFailure(ErrorMdel error) {
									Command.errorNoByShowToast(error, activity);

								}
							});}
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void DeleteData(int position,Object object) {
		
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				// Passes isCancleCollect false, so the confirm button of this dialog only
				// dismisses it.
				final SupplyModel supplyModel = (SupplyModel)object;
				 title = "取消收藏";
				 message = "确定删除这条信息？";
				 showAlertDialog(title,message,position,supplyModel,false);
				 }
		}else{
				activity.showToast("网络连接失败，请检查网络");
		}
		
	}
	
	@Override
	public void UpdateData(int position, Object object) {
		// Checks only the network, not login, before opening the edit screen with request code 140
		// and the row index.
		final SupplyModel supplyModel = (SupplyModel)object;
		if(MethordUtil.isNetworkConnected(activity)){
			
				Intent intent = new Intent(activity, PostProviderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("procontenttoedit",
						supplyModel);
				intent.putExtras(bundle);
				intent.putExtra("index", position);
				intent.putExtra("edit", true);
				startActivityForResult(intent, 140);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
		
	}
	
		
	
	/*****
	 * 取消收藏
	 */
	@Override
	public void CancleCollect(int position,Object object) {
		if(MethordUtil.isNetworkConnected(activity)){
			// The object here is the whole CollectListModel, not a SupplyModel, because
			// showAlertDialog reads its selected supply when cancelling.
			final CollectListModel collectListModel = (CollectListModel)object;
			
			title = "确定取消";
			 message = "确定取消这条收藏信息？";
			 showAlertDialog(title,message,position,collectListModel,true);
		}else{
				activity.showToast("网络连接失败，请检查网络");
		}
		
	}

	/***
	 * 点击头像，查看大图
	 */
	@Override
	public void ClickHead(int position, String url) {
		if(MethordUtil.isNetworkConnected(activity)){
			// Wraps the one avatar URL in a one-item picture list that opens at index 0, with
			// "internet" set to true.
			picHead = new Picture();
			picHead.setT_url(url);
			headList = new ArrayList<>();
			headList.add(0,picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
		
	}

	
	/***
	 * 产生删除提示框
	 * @param title 标题
	 * @param message 信息
	 * @param index 索引
	 * @param object 传递对象
	 * @param isCancleCollect 是否是取消收藏
	 */
	public void showAlertDialog(String title,String message,final int index,final Object object,final boolean isCancleCollect) {
        ExitDialog.Builder builder = new ExitDialog.Builder(this.getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// The && evaluates isCancleCollect first, so the cast to CollectListModel
                    	// runs only for cancel dialogs; DeleteData passes a SupplyModel. Rows with
                    	// no selected supply send no request.
                    	if(isCancleCollect && ((CollectListModel)object).getSelectSupplyInfo() != null){
                    		final CollectListModel collectListModel = (CollectListModel)object;
                    		collectModel = new CollectModel();
                			collectModel.setUser_id(UserCtl.getInstance().getUserId());
                			// The cancel request uses model 1 and sends the supply id as
                			// business_id.
                			collectModel.setModel(1);
                			collectModel.setBusiness_id(collectListModel.getSelectSupplyInfo().getSupply_id());
                			ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
                				
                				@Override
                				public void onSuccess() {
                				
                					// Removes the row at the index captured when the dialog was
                					// built, then redraws the list from collectListModels.
                					collectListModels.remove(index);
                					collectAdapter.update(collectListModels);
                					activity.showHintLoading("取消收藏成功", true);
                				}
                				
                				@Override
                				public void onFailure(ErrorMdel error) {
                					Command.errorNoByShowToast(error, activity);
                				}
                			});
                    	}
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
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resets agreeModle to page 0 with the same fields set in initView, then reloads with
		// replace semantics.
		stopLoad();
		if(isCollect){
			agreeModle.setModel(1);
			agreeModle.setPage(0);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
			
		}
		
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		if(isCollect){
			// Keeps the current page in agreeModle and appends the reply; the page goes up only if
			// rows come back.
			getCollectData(false);
		}
		
		
	}
}
