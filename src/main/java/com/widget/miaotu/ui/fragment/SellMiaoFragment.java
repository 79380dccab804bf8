/*
 * Fragment that shows a paged list of supply listings in one of three modes, chosen by the "sell"
 * argument: one owner's listings ("selluser"), all listings ("sellall"), or the logged-in user's
 * collected listings ("sellcollect"). initView reads the mode and builds the paging request
 * models. onFirstUserVisible attaches the matching adapter, shows any cached JSON from
 * SystemParams, then asks ProductCtl for page 0. Load-more and refresh call getData or
 * getCollectData, which move the page counter only on non-empty replies and use setFoolter to stop
 * paging once a page holds fewer than ten items. Row callbacks from the adapters check network and
 * login, send a request, and then patch the affected list element in place.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ProCollectAdapter;
import com.widget.miaotu.ui.adapter.ProvideAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * T is used only to cast reply lists for setFoolter. AllListClickListener is the channel through
 * which the adapters pass row button taps (collect, like, share, edit, delete) back to this
 * fragment.
 */
public class SellMiaoFragment<T> extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener,OnLoadMoreListener,AdapterView.OnItemClickListener,AllListClickListener{
	private View view;
	Intent intent;
	BaseActivity activity;
	private PullToRefreshListView.InternalListView xListView;
	/**
	 * Each instance keeps its own adapter, supplyModels list and paging model.
	 */
	ProvideAdapter adapter;
	ProCollectAdapter collectAdapter;
	/**
	 * Becomes true when a page shorter than ten items or an empty page arrives, and loadMoreData
	 * does nothing while it is true. A replacing load resets it to false.
	 */
	private boolean isShowLastItem = false;
	SharePopWindow sharePopWindow;
	/**
	 * Supply list request: page moves up by one per non-empty reply, num is the page size, and
	 * my_user_id limits the query to one owner's listings.
	 */
	private ListModel pageMode;
	ArrayList<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * userId is the logged-in user, or 0 when none. myUserId is the owner shown in "selluser" mode
	 * and is also appended to the cache key.
	 */
	int userId = 0;
	int myUserId = 0;
	CollectModel collectModel = null;
	boolean isCollect = false;
	/**
	 * Paging request for the collect list, with the same page and size rules as pageMode.
	 */
	AgreeModle agreeModle = null;
	String message = "";
	/**
	 * title and message are overwritten by DeleteData and CancleCollect before each dialog is
	 * shown.
	 */
	String title = "确定删除";
	ProgressBar progressBar;
	LinearLayout llSeeTop;
	String searchStr = "";
	String city = "";
	Picture picHead = null;
	ArrayList<Picture> headList = null;
	String uid;
	int agreeTpye = 0;
	private LinearLayout llEmpty;
	private TextView tvEmpty;
	/**
	 * Prefix of the SystemParams key that caches the first page. myUserId is appended, so owner 42
	 * uses "oneselfselllist42", while modes that leave myUserId at 0 share "oneselfselllist0".
	 */
	private String DBKEY = "oneselfselllist";
	private RelativeLayout rlClick,rlEdit;
	private EditText etSearch,etSearchText;
	private ImageView ivDelete,ivSearchBtn;
	String tag;
	/**
	 * Ends the refresh animation. stopLoad posts message 0 with a 500 ms delay, so the spinner
	 * stops half a second after a request is sent, whether or not the reply has arrived.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};
	@SuppressLint("ValidFragment")
	public SellMiaoFragment(){}
	SlidingUpPanelLayout slidingPanelLayou;
	/**
	 * Keeps the sliding panel passed in by the host. The no-argument constructor above is the one
	 * Android uses when it re-creates the fragment.
	 */
	@SuppressLint("ValidFragment")
	public SellMiaoFragment(SlidingUpPanelLayout slidingUpPanelLayout) {
		this.slidingPanelLayou = slidingUpPanelLayout;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException. Every toast,
		// login check and launch below goes through this reference.
		this.activity = (BaseActivity) activity;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An earlier root view is first detached from its old parent. A fresh layout is still
		// inflated each time, and initView then rebinds every widget and resets both paging models
		// to page 0.
		if(view != null){
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		view = inflater.inflate(R.layout.frag_sell_list, null);
		this.initView();
		return view;
	}
	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		if(isCollect){
			collectAdapter = new ProCollectAdapter(activity, null, xListView,this);
			xListView.setAdapter(collectAdapter);
			if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("mySellCollectList"))){
				String mySellCollect = SystemParams.getInstance().getString("mySellCollectList");
	        	collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(mySellCollect, CollectListModel.class);
	        	if(ValidateHelper.isNotEmptyCollection(collectListModels)){
					collectAdapter.update(collectListModels);
					progressBar.setVisibility(View.GONE);
				}
			}
			getCollectData(true);
		}else{
			adapter = new ProvideAdapter(activity, null,tag, xListView,this);
			xListView.setAdapter(adapter);
			if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(DBKEY+myUserId))){
				String allpro = SystemParams.getInstance().getString(DBKEY+myUserId);
				supplyModels = (ArrayList<SupplyModel>) JSONHelper.jsonToList(allpro, SupplyModel.class);
				if(ValidateHelper.isNotEmptyCollection(supplyModels)){
					adapter.update(supplyModels);
					progressBar.setVisibility(View.GONE);
				}
			}
			getData(true);
		}
	}

	public ListView getLitsView() {
		return xListView != null ? xListView : null; 
	}
	/**
	 * Reads the mode from the arguments. A missing or unknown tag leaves isCollect false and
	 * myUserId 0, so the fragment falls back to the unfiltered supply list.
	 */
	public void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			tag = bundle.getString("sell");
			if (ValidateHelper.isNotEmptyString(tag)) {
				if (tag.equals("selluser")) {
					tag = "selluser";
					myUserId = bundle.getInt("uid");
				}else if(tag.equals("sellall")){
					tag = "sellall";
				}else if(tag.equals("sellcollect")){
					tag = "sellcollect";
					isCollect = true;
				}
			}
		}
		llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_product_empty);
		progressBar = (ProgressBar)view.findViewById(R.id.loding);
		tvEmpty = (TextView) view.findViewById(R.id.tv_my_collect_product);
		rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
		rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);
		etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
		etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
		ivDelete = (ImageView) view.findViewById(R.id.iv_pro_search_delete_text);
		ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);
		
		llSeeTop = (LinearLayout)view.findViewById(R.id.ll_list_see);
		llSeeTop.setOnClickListener(this);
		
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
		// The pull gesture is switched off. Paging comes from the inner list's load-more callback,
		// which is registered just below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
		xListView.setOnLoadMoreListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		xListView.setOnItemClickListener(this);
		// Starts at page 0 with ten items per page. The 10 must match the threshold in setFoolter,
		// or the end of the list would be detected wrongly.
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);
		pageMode.setMy_user_id(myUserId);
		// user_id is set only when someone is logged in. Otherwise the request keeps ListModel's
		// default value.
		if(UserCtl.getInstance().getUserId()!=0){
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
		// Shows the clear icon only while the search box holds text.
		etSearchText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	String content = etSearchText.getText().toString();
            	if(content.length()>0){
            		ivDelete.setVisibility(View.VISIBLE);
            	}else{
            		ivDelete.setVisibility(View.GONE);
            	}
            }
            
             public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            
             public void afterTextChanged(Editable s) {  
            }
        });
		// The search bar is hidden in the owner and collect modes, so only the all-listings mode
		// can search.
		if("selluser".equals(tag) || "sellcollect".equals(tag)){
			rlClick.setVisibility(View.GONE);
		}
	}
	/**
	 * Decides whether more pages exist. A reply of 7 items sets isShowLastItem and calls
	 * loadComplete. A reply of exactly 10 shows the footer and keeps paging. An empty or null
	 * reply also ends paging.
	 */
	private void setFoolter(ArrayList<T> list){
		if(ValidateHelper.isNotEmptyCollection(list)){
			if(list.size()<10){
				isShowLastItem = true;
				xListView.loadComplete();
			}else{
				xListView.showFooterView();
				isShowLastItem = false;
			}
		}else{
			isShowLastItem = true;
			xListView.loadComplete();
		}
	}
	/**
	 * When isFooterRefresh is true, the list is replaced instead of appended to. An empty reply
	 * leaves the page counter unchanged and marks the end of the list.
	 */
	public void getCollectData(final boolean isFooterRefresh) {
		ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {
			@Override
			public void onSuccess(ArrayList<CollectListModel> list) {
				// Clearing before adding keeps a reload from duplicating rows. The footer is reset
				// because a new first page may allow paging again.
				if(isFooterRefresh){
					collectListModels.clear();
					xListView.showFooterView();
					isShowLastItem = false;
				}
				if (ValidateHelper.isNotEmptyCollection(list)) {
					collectListModels.addAll(list);
					// The page number moves up only when items arrived, so after an empty reply
					// the next load asks for the same page again.
					agreeModle.setPage(agreeModle.getPage()+1);
				}
				setFoolter((ArrayList<T>) list);
				collectAdapter.update(collectListModels);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fetches one supply page for pageMode. With isFooterRefresh true it shows the empty-state
	 * text on an empty reply, clears the list, resets the footer and overwrites the cache.
	 * Otherwise it appends. The page number moves up only on a non-empty reply.
	 */
	public void getData(final boolean isFooterRefresh) {
		YLog.E("pageMode sell", ""+pageMode);
		ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {
			@Override
			public void onSuccess(ArrayList<SupplyModel> list) {
				if(isFooterRefresh && ValidateHelper.isEmptyCollection(list)){
					llEmpty.setVisibility(View.VISIBLE);
					tvEmpty.setText("还没有发布供应信息呢~");
				}else{
					llEmpty.setVisibility(View.GONE);
				}
				if(isFooterRefresh){
					supplyModels.clear();
					xListView.showFooterView();
					isShowLastItem = false;
					// Only this first page is cached, under a key specific to the owner. Later
					// pages are never stored.
					SystemParams.getInstance().setString(DBKEY + myUserId, JSONHelper.objToJson(list));
				}
				if (ValidateHelper.isNotEmptyCollection(list)) {
					supplyModels.addAll(list);
					adapter.update(supplyModels);
					pageMode.setPage(pageMode.getPage()+1);
					adapter.update(supplyModels);
				}
				setFoolter((ArrayList<T>) list);
				adapter.update(supplyModels);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Filters by source address and restarts at page 0. Clearing my_user_id drops the single-owner
	 * limit. When offline it only shows a toast and leaves pageMode unchanged.
	 */
	public void forCityByData(String city){
		if(MethordUtil.isNetworkConnected(activity)){
			pageMode.setSeedling_source_address(city);
			pageMode.setPage(0);
			pageMode.setMy_user_id(0);
			getData(true);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_list_see:
			 intent = new Intent(getActivity(), MyVisitedActivity.class);
			 getActivity().startActivity(intent);
			break;
		case R.id.et_pro_list_search:
			rlClick.setVisibility(View.GONE);
			rlEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_pro_search_delete_text:
			// Clearing the box resets searchStr but does not reload. The next search or refresh
			// then runs with an empty variety filter.
			etSearchText.setText("");
			searchStr = "";
			break;
		case R.id.iv_pro_search_btn:
			if(MethordUtil.isNetworkConnected(activity)){
				// The trimmed text stays in searchStr so that onRefresh applies it again. Page 0
				// plus a cleared owner makes this a search across all owners.
				searchStr = etSearchText.getText().toString().trim();
				pageMode.setPage(0);
				pageMode.setMy_user_id(0);
				pageMode.setVarieties(searchStr);
				getData(true);
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}
			break;
		default:
			break;
		}
		
	}
	private void stopLoad() {
		// Delays the end of the refresh animation through the handler rather than ending it at
		// once.
		handler.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		if(isCollect){
			if(collectAdapter != null && ValidateHelper.isNotEmptyCollection(collectListModels)){
				intent = new Intent(getActivity(),ProviderDetailsActivity.class);
				Bundle bundle = new Bundle();
				SupplyModel supplyModel = collectListModels.get(position-1).getSelectSupplyInfo();
				if(supplyModel != null){
					User user = new User();
					user = supplyModel.getUserChildrenInfo();
					if(user != null){
						if(user.getUser_id() == UserCtl.getInstance().getUserId()){
							intent.putExtra("protag", "sellself");
						}else{
							intent.putExtra("protag", "sell");
						}
					}else{
						intent.putExtra("protag", "sell");
					}
				}else{
					intent.putExtra("protag", "sell");
				}
				bundle.putSerializable("toprocontent", collectListModels.get(position-1).getSelectSupplyInfo());
				intent.putExtra("index", position-1);
				intent.putExtra("iscomment", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, 110);
				
			}
		}else{
			if(adapter != null && ValidateHelper.isNotEmptyCollection(supplyModels)){
				intent = new Intent(getActivity(),ProductDetailsActivity.class);
				Bundle bundle = new Bundle();
				SupplyModel supplyModel =  supplyModels.get(position-1);
				if(supplyModel != null){
					intent.putExtra("pro_type", "sell");
					intent.putExtra("person_sell", 1);
					intent.putExtra("index", position-1);
					intent.putExtra("product_id", supplyModel.getSupply_id());
					// Launched through the host activity, so Android delivers this result to the
					// host's onActivityResult rather than to this fragment's.
					activity.startActivityForResult(intent, 110);
				}
				
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null ){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				switch (resultCode) {
				case 110:
					int index = bundle.getInt("index");
					if(bundle.getBoolean("delete")){
						supplyModels.remove(index);
					}else{
						SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
						if(supplyModel != null){
							supplyModels.remove(index);
							supplyModels.add(index, supplyModel);
						}
					}
					adapter.update(supplyModels);
					break;
					
				case 140:
					int position = bundle.getInt("index");
					SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
					supplyModels.remove(position);
					supplyModels.add(position, supplyModel);
					adapter.update(supplyModels);
					break;
				}
			}
		}
		
	}
	/**
	 * deletePro, updatePro and postPro let the host patch the supply list by index and refresh the
	 * adapter without reloading.
	 */
	public void deletePro(int position) {
		supplyModels.remove(position);
		adapter.update(supplyModels);
	}
	public void updatePro(int position,SupplyModel supplyModel) {
		YLog.E("supplyModel", ""+supplyModel);
		supplyModels.remove(position);
		supplyModels.add(position, supplyModel);
		adapter.update(supplyModels);
	}
	public void postPro(SupplyModel product) {
		// The adapter exists only after onFirstUserVisible in supply mode. Before that, the new
		// listing is not added.
		if(adapter != null){
			supplyModels.add(0, product);
			adapter.update(supplyModels);
		}
		
	}
	@Override
	public void CollectData(final int position,Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				if(supplyModel.getHasCollection() == 1){
					activity.showToast("您已收藏本条信息");
				}else{
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModel.setHasCollection(1);
							supplyModel.setCollectionTotal(supplyModel.getCollectionTotal()+1);
							activity.showHintLoading("收藏成功", true);
							supplyModels.remove(position);
							supplyModels.add(position, supplyModel);
							adapter.update(supplyModels);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
					
				}
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	/**
	 * Opens the share dialog with type 1, anchored on the fragment's root view.
	 */
	private void showShareWindow(View v,SupplyModel supplyModel) {
		AllShareDialog.getInstance().showDialog(activity, v,supplyModel, 1);
	}
	@Override
	public void ShareData(int position, final Object obj) {
		SupplyModel supplyModel = (SupplyModel) obj;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				showShareWindow(view,supplyModel);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void CommentData(int position, final Object obj, boolean isSelf) {
		SupplyModel supplyModel = (SupplyModel) obj;
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				Intent intent = new Intent(activity, ProductDetailsActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("pro_type", "sell");
				intent.putExtra("person_sell", 1);
				intent.putExtra("index", position);
				intent.putExtra("product_id", supplyModel.getSupply_id());
				activity.startActivityForResult(intent, 110);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void AgreeData(final int position, Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		collectModel = new CollectModel();
		collectModel.setUser_id(UserCtl.getInstance().getUserId());
		collectModel.setSupply_id(supplyModel.getSupply_id());
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				if(supplyModel.getHasClickLike() == 1){
					collectModel.setType(1);
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModel.setHasClickLike(0);
							supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal()-1);
							supplyModels.remove(position);
							supplyModels.add(position, supplyModel);
							adapter.update(supplyModels);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
				}else{
					collectModel.setType(0);
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							supplyModel.setHasClickLike(1);
							supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal()+1);
							supplyModels.remove(position);
							supplyModels.add(position, supplyModel);
							adapter.update(supplyModels);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
				}
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
		
	}
	@Override
	public void DeleteData(int position, Object obj) {
		if(MethordUtil.isNetworkConnected(activity)){
			if(activity.isCheckLogin()){
				SupplyModel supplyModel = (SupplyModel) obj;
				title = "取消收藏";
				message = "确定删除这条信息？";
				showAlertDialog(title,message,position,supplyModel,false);
			}
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void UpdateData(int position, Object obj) {
		SupplyModel supplyModel = (SupplyModel) obj;
		if(MethordUtil.isNetworkConnected(activity)){
			Intent intent = new Intent(activity,PostProviderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("procontenttoedit", supplyModel);
			intent.putExtras(bundle);
			intent.putExtra("index", position);
			intent.putExtra("edit", true);
			startActivityForResult(intent, 140);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	
	@Override
	public void CancleCollect(int index, Object obj) {
		if(MethordUtil.isNetworkConnected(activity)){
			CollectListModel collectListModel = (CollectListModel) obj;
			title = "确定取消";
			message = "确定取消这条收藏信息？";
			showAlertDialog(title,message,index,collectListModel,true);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	@Override
	public void ClickHead(int position, String url) {
		if(MethordUtil.isNetworkConnected(activity)){
			picHead = new Picture();
			picHead.setT_url(url);
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position",0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}else{
			activity.showToast("网络连接失败，请检查网络");
		}
	}
	/**
	 * On confirm, the dialog sends either a cancel-collect request (model 1, business_id taken
	 * from the collected listing's supply id) or a delete request. The dialog closes right after
	 * sending, before any reply.
	 */
	public void showAlertDialog(String title, String message,final int index,final Object obj,final boolean isCancleCollect) {
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);

		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(isCancleCollect){
					CollectListModel collectListModel = (CollectListModel) obj;
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setModel(1);
					collectModel.setBusiness_id(collectListModel.getSelectSupplyInfo().getSupply_id());
					ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							// Removes by object identity rather than by index, so the right row
							// goes even if the list shifted while the request was pending.
							collectListModels.remove(collectListModel);
							collectAdapter.update(collectListModels);
							activity.showHintLoading("取消收藏成功", true);
						}
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, activity);
						}
					});
					
				}else{
					SupplyModel supplyModel = (SupplyModel) obj;
					collectModel = new CollectModel();
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							// Also removes by object. The cast below requires the host to be a
							// PersonActivity so it can update its supply count.
							supplyModels.remove(supplyModel);
							adapter.update(supplyModels);
							activity.showHintLoading("删除成功", true);
							((PersonActivity) activity).updateSupplyNum();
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

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					         
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	@Override
	public void loadMoreData() {
		if(!isShowLastItem){
			if(isCollect){
				getCollectData(false);
			}else{
				getData(false);
			}
			stopLoad();
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if(isCollect){
			agreeModle.setModel(1);
			agreeModle.setPage(0);
			agreeModle.setNum(10);
			agreeModle.setUser_id(userId);
			getCollectData(true);
		}else{
			pageMode.setPage(0);
			pageMode.setNum(10);
			pageMode.setUser_id(userId);
			pageMode.setMy_user_id(myUserId);
			pageMode.setVarieties(searchStr);
			getData(true);
		}
		stopLoad();
	}
}
