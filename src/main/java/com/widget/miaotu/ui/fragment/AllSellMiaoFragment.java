/*
 * Shows a paged, pull-to-refresh list of supply entries with search, a city filter and per-row
 * actions (collect, like, share, comment, edit, delete). initView builds the query in pageMode and
 * shows any list cached under "allProList" in SystemParams. It then calls getData, which asks
 * ProductCtl for one page. On success, getData either replaces or appends to the shared
 * supplyModels list, sets the footer state and moves pageMode to the next page. Refresh, search
 * and the city filter reset the page to 0 and reload, while load-more appends unless the last page
 * was short. Results from the detail and edit screens come back by index and patch supplyModels in
 * place before the adapter is refreshed.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProvideActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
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

import java.util.ArrayList;

/**
 * 全部供应信息列表Fragment
 */
public class AllSellMiaoFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AllListClickListener {
	/**
	 * Outer pull-to-refresh wrapper; the list inside it is xListView, which owns the load-more
	 * footer.
	 */
	private PullToRefreshListView pullToRefreshListView;
	Button btPost;
	BaseActivity activity;
	Intent intent;
	SharePopWindow sharePopWindow;

	private View view;
	private RelativeLayout rlClick, rlEdit;
	private EditText etSearch;
	private EditText etSearchText;
	private ImageView ivDelete, ivSearchBtn;
	/**
	 * Passed to ProvideAdapter so it can tell which list it is drawing.
	 */
	String tag = "sellall";
	/**
	 * Static query sent with every fetch: page, page size, user ids, search text and city. Because
	 * it is static, all instances share it, and each initView replaces it.
	 */
	private static ListModel pageMode;
	int userId = 0;
	int myUserId = 0;

	// listview
	private PullToRefreshListView.InternalListView xListView;
	/**
	 * supplyModels is static, so every instance of this fragment shares one list. Each initView
	 * replaces the adapter and may replace the list with the cached copy.
	 */
	static ArrayList<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
	ProvideAdapter adapter;
	CollectModel collectModel = null;
	/**
	 * title and message are overwritten by DeleteData and CancleCollect just before each dialog is
	 * shown.
	 */
	String message = "";
	String title = "确定删除";
	/**
	 * Kept between calls so that onRefresh reapplies the last search.
	 */
	String searchStr = "";

	private ImageButton floatBtn;
	String city = "";

	LinearLayout llSeeTop;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException; many actions
		// below rely on its toast, login and keyboard helpers.
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_sell_list, null);
		initView();
		((ProvideActivity) getActivity()).setupUI(view);
		return view;
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);

		rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);

		btPost = (Button) view.findViewById(R.id.bt_frag_post);
		btPost.setVisibility(View.VISIBLE);
		btPost.setOnClickListener(this);

		floatBtn = (ImageButton) view.findViewById(R.id.btn_root_float_btn);

		etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
		etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
		ivDelete = (ImageView) view.findViewById(R.id.iv_pro_search_delete_text);
		ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);

		llSeeTop = (LinearLayout) view.findViewById(R.id.ll_list_see);
		llSeeTop.setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
		// Only pull-down refresh is enabled here; paging at the bottom is handled through the
		// list's OnLoadMoreListener instead.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		xListView.setOnLoadMoreListener(this);// 监听滑动到底部加载更多
		xListView.setOnItemClickListener(this);

		// Page size 10 matches the threshold in setFoolter that decides whether more pages exist.
		pageMode = new ListModel();
		pageMode.setPage(0);
		pageMode.setNum(10);// 请求的数目
		pageMode.setMy_user_id(myUserId);

		// user_id is only set on the query when UserCtl reports a non-zero id.
		if (UserCtl.getInstance().getUserId() != 0) {
			userId = UserCtl.getInstance().getUserId();
			pageMode.setUser_id(userId);
		}

		// 搜索框监听
		etSearch.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivSearchBtn.setOnClickListener(this);
		// The clear icon is visible exactly while the edit box holds text.
		etSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String content = etSearchText.getText().toString();
				if (content.length() > 0) {
					ivDelete.setVisibility(View.VISIBLE);
				} else {
					ivDelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 搜索输入框获取焦点时显示输入法
		etSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					inputMethodManager.isActive();
				}
			}
		});

		// The adapter starts with no data and receives supplyModels through update.
		adapter = new ProvideAdapter(activity, null, tag, xListView, this);
		xListView.setAdapter(adapter);

		// A non-empty cache is parsed and shown at once, so rows appear before the network
		// answers. The parse replaces the static supplyModels reference.
		if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("allProList"))) {
			String allpro = SystemParams.getInstance().getString("allProList");
			supplyModels = (ArrayList<SupplyModel>) JSONHelper.jsonToList(allpro, SupplyModel.class);
			if (ValidateHelper.isNotEmptyCollection(supplyModels)) {
				adapter.update(supplyModels);
			}
		}
		// First page load; true makes the response replace whatever the cache supplied.
		getData(true);
	}

	public ListView getSellListview() {
		return xListView;
	}

	public Button getPublisth() {
		if (btPost != null) {
			return btPost;
		}
		return null;
	}

	// 当获取的数据总数小于10时，去掉底部加载更多
	private void setFoolter(ArrayList<SupplyModel> list) {
		if (ValidateHelper.isNotEmptyCollection(list)) {
			if (list.size() < 10) {
				isShowLastItem = true;
				xListView.loadComplete();
			} else {
				xListView.showFooterView();
				isShowLastItem = false;
			}
		} else {
			isShowLastItem = true;
			xListView.loadComplete();
		}
	}

	// 获取数据源
	public void getData(final boolean isFooterRefresh) {
		ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {

			@Override
			public void onSuccess(ArrayList<SupplyModel> list) {

				if (isFooterRefresh) {
					// Clearing before the add keeps a refresh from duplicating rows already shown.
					supplyModels.clear();
					xListView.showFooterView();
					isShowLastItem = false;
				}
				if (ValidateHelper.isNotEmptyCollection(list)) {
					supplyModels.addAll(list);
				}
				// Runs after the reset above, so a short first page hides the footer that was just
				// shown.
				setFoolter(list);
				adapter.update(supplyModels);
				pageMode.setPage(pageMode.getPage() + 1);
				// 停止Loading
				stopLoad();
			}

			@Override
			public void onFailure(ErrorMdel error) {
				stopLoad();
			}
		});
	}

	// 通过城市获取供应信息
	public void forCityByData(String city) {
		if (MethordUtil.isNetworkConnected(activity)) {
			pageMode.setSeedling_source_address(city);
			pageMode.setPage(0);
			pageMode.setMy_user_id(0);
			getData(true);
		} else {
			// With no network, the query is left unchanged.
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// 查看足迹
		if (i == R.id.ll_list_see) {
			intent = new Intent(getActivity(), MyVisitedActivity.class);
			getActivity().startActivity(intent);
		}
		// 点击搜索新编辑搜索布局
		else if (i == R.id.et_pro_list_search) {
			// Swaps the tappable search bar for the editable one and moves focus there, which
			// triggers the keyboard listener.
			rlClick.setVisibility(View.GONE);
			rlEdit.setVisibility(View.VISIBLE);
			etSearchText.requestFocus();
		}
		// 清空搜索内容
		else if (i == R.id.iv_pro_search_delete_text) {
			// Clearing does not reload. pageMode keeps the old search until the next search or
			// refresh, and a refresh then sends the emptied searchStr.
			etSearchText.setText("");
			searchStr = "";
		}
		// 点击搜索按钮调用
		else if (i == R.id.iv_pro_search_btn) {
			if (MethordUtil.isNetworkConnected(activity)) {
				// The text is trimmed; an empty box sends an empty varieties value.
				searchStr = etSearchText.getText().toString().trim();
				pageMode.setPage(0);
				pageMode.setMy_user_id(0);
				pageMode.setVarieties(searchStr);
				getData(true);
				activity.hideKeyBorad();
			} else {
				activity.showToast("网络连接失败，请检查网络");
			}
		} else if (i == R.id.bt_frag_post) {
			if (MethordUtil.isNetworkConnected(activity)) {
				if (activity.isCheckLogin()) {
					intent = new Intent(activity, PostProviderActivity.class);
					intent.putExtra("edit", false);
					// Started on the activity with request code 180, so the result goes to the
					// host activity, not to this fragment's onActivityResult.
					activity.startActivityForResult(intent, 180);
				}
			} else {
				activity.showToast("网络连接失败，请检查网络");
			}
		}
	}

	/**
	 * True once a short page has arrived. It blocks loadMoreData until a getData(true) succeeds
	 * and resets it.
	 */
	private boolean isShowLastItem = false;// 是否显示最下面的一个条目

	/**
	 * 停止当前的Loading
	 */
	private void stopLoad() {
		// The handler calls onRefreshComplete after 500 ms.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Row positions are one ahead of list indices, so position 1 maps to supplyModels index 0.
		if (adapter != null && ValidateHelper.isNotEmptyCollection(supplyModels)) {
			// Taps past the last data item, such as on the footer, are ignored.
			if (position - 1 < supplyModels.size()) {
				intent = new Intent(getActivity(), ProviderDetailsActivity.class);
				Bundle bundle = new Bundle();
				SupplyModel supplyModel = supplyModels.get(position - 1);
				if (supplyModel != null) {
					User user = new User();
					user = supplyModel.getUserChildrenInfo();
					if (user != null) {
						// "sellself" is sent when the poster's id equals the current user id; any
						// other case, including a null entry or null user, sends "sell".
						if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
							intent.putExtra("protag", "sellself");
						} /* 是自己 */
						else {
							// 不是自己
							intent.putExtra("protag", "sell");
						}
					} else {
						intent.putExtra("protag", "sell");
					}
				}
				// 不是自己
				else {
					intent.putExtra("protag", "sell");
				}
				// The detail screen gets the entry and its index. It must return them with result
				// code 110 so onActivityResult can patch that row.
				bundle.putSerializable("toprocontent", supplyModels.get(position - 1));
				intent.putExtra("index", position - 1);
				intent.putExtra("iscomment", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, 110);
			}
		}
	}

	/**
	 * Created on the thread that builds the fragment, so onRefreshComplete runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}

		// Branches on resultCode, not requestCode, so the returning screen must set 110 or 140 as
		// its result. The index must still point at the same row; a refresh in between would patch
		// a different entry.
		switch (resultCode) {
		// 从列表跳转到详情
		case 110:
			// With the delete flag, the row is removed. Otherwise it is replaced only if a model
			// came back.
			int index = bundle.getInt("index");
			if (bundle.getBoolean("delete")) {
				supplyModels.remove(index);
			} else {
				SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
				if (supplyModel != null) {
					supplyModels.remove(index);
					supplyModels.add(index, supplyModel);
				}
			}

			adapter.update(supplyModels);
			break;

		// 编辑供应
		case 140:
			// Result from the edit screen: the returned model replaces the row at index without a
			// null check.
			int position = bundle.getInt("index");
			SupplyModel pm2 = (SupplyModel) bundle.getSerializable("procontenttoedit");
			supplyModels.remove(position);
			supplyModels.add(position, pm2);
			adapter.update(supplyModels);
			break;
		}
	}

	/**
	 * Same handling as case 110 above, without the super call or the 140 case. It lets the host
	 * activity forward detail results to this list.
	 */
	public void sellOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}
		switch (resultCode) {
		case 110:
			int index = bundle.getInt("index");
			if (bundle.getBoolean("delete")) {
				supplyModels.remove(index);
			} else {
				SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
				if (supplyModel != null) {
					supplyModels.remove(index);
					supplyModels.add(index, supplyModel);
				}
			}

			adapter.update(supplyModels);
			break;
		}
	}

	/**
	 * position must be a valid index into supplyModels.
	 */
	public void deletePro(int position) {
		supplyModels.remove(position);
		adapter.update(supplyModels);
	}

	/**
	 * Replaces in place by removing and inserting at the same index, so the order of the other
	 * rows is kept.
	 */
	public void updatePro(int position, SupplyModel supplyModel) {
		supplyModels.remove(position);
		supplyModels.add(position, supplyModel);
		adapter.update(supplyModels);
	}

	/**
	 * New entries go to the top, but only after initView has created the adapter.
	 */
	public void postPro(SupplyModel product) {
		if (adapter != null) {
			supplyModels.add(0, product);
			adapter.update(supplyModels);
		}
	}

	@Override
	public void CollectData(final int position, final Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				if (supplyModel.getHasCollection() == 1) {
					activity.showToast("您已收藏本条信息");
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							supplyModel.setHasCollection(1);
							supplyModel.setCollectionTotal(supplyModel.getCollectionTotal() + 1);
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
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	private void showShareWindow(View view, SupplyModel supplyModel) {
		// The share dialog uses the given view as its anchor.
		AllShareDialog.getInstance().showDialog(activity, view, supplyModel, 1);
	}

	@Override
	public void ShareData(int position, Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				// Anchored to the fragment's root view.
				showShareWindow(view, supplyModel);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void CommentData(int position, Object obj, boolean isSelf) {
		final SupplyModel supplyModel = (SupplyModel) obj;

		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				Intent intent = new Intent(activity, ProviderDetailsActivity.class);
				if (isSelf) {
					intent.putExtra("protag", "sellself");
				} else {
					User user = new User();
					user = supplyModel.getUserChildrenInfo();
					if (user != null) {
						if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
							intent.putExtra("protag", "sellself");
						} /* 是自己 */
						else {
							// 不是自己
							intent.putExtra("protag", "sell");
						}
					} else {
						intent.putExtra("protag", "sell");
					}
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", supplyModel);
				intent.putExtra("index", position);
				intent.putExtra("iscomment", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 110);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void AgreeData(final int position, Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				if (supplyModel.getHasClickLike() == 1) {
					activity.showToast("您已点赞");
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							supplyModel.setHasClickLike(1);
							supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() + 1);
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
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void DeleteData(int position, Object obj) {
		if (MethordUtil.isNetworkConnected(activity)) {
			if (activity.isCheckLogin()) {
				// 得到当前供应信息对象
				final SupplyModel supplyModel = (SupplyModel) obj;
				title = "取消收藏";
				message = "确定删除这条信息？";
				showAlertDialog(title, message, position, supplyModel, false);
			}
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void UpdateData(int position, Object obj) {
		final SupplyModel supplyModel = (SupplyModel) obj;
		if (MethordUtil.isNetworkConnected(activity)) {
			Intent intent = new Intent(activity, PostProviderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("procontenttoedit", supplyModel);
			intent.putExtras(bundle);
			intent.putExtra("index", position);
			intent.putExtra("edit", true);
			startActivityForResult(intent, 140);

		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	@Override
	public void CancleCollect(int position, Object obj) {
		if (MethordUtil.isNetworkConnected(activity)) {
			// 得到当前收藏信息对象
			CollectListModel collectListModel = (CollectListModel) obj;
			title = "确定取消";
			message = "确定取消这条收藏信息？";
			showAlertDialog(title, message, position, collectListModel, true);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	Picture picHead = null;
	ArrayList<Picture> headList = null;

	@Override
	public void ClickHead(int position, String url) {
		if (MethordUtil.isNetworkConnected(activity)) {
			picHead = new Picture();
			picHead.setT_url(url);
			headList = new ArrayList<Picture>();
			headList.add(0, picHead);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putBoolean("internet", true);
			bundle.putSerializable("arrayPicture", headList);
			activity.startActivityByClass(ImagePagerActivity.class, bundle);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			activity.showToast("网络连接失败，请检查网络");
		}
	}

	/**
	 * dialog body
	 * 
	 * @param title
	 * @param message
	 * @param index
	 * @param obj
	 * @param isCancleCollect
	 */
	public void showAlertDialog(String title, String message, final int index, final Object obj, final boolean isCancleCollect) {
		// On confirm, a delete request is sent with the supply id and the dialog closes at once,
		// without waiting for the reply. On success the entry is removed by object equality rather
		// than by index, so a list reordered meanwhile still drops the right row.
		ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final SupplyModel supplyModel = (SupplyModel) obj;
				collectModel = new CollectModel();
				collectModel.setSupply_id(supplyModel.getSupply_id());
				ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {

					@Override
					public void onSuccess() {

						supplyModels.remove(supplyModel);
						adapter.update(supplyModels);
						activity.showHintLoading("删除成功", true);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, activity);
					}
				});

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

	public ImageButton getFloatBtn() {
		return floatBtn;
	}

	@Override
	public void loadMoreData() {
		YLog.E("loadMoreData=" + isShowLastItem);
		if (isShowLastItem) {
			return;
		}
		getData(false);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		pageMode.setPage(0);
		pageMode.setNum(10);
		userId = UserCtl.getInstance().getUserId();
		pageMode.setUser_id(userId);
		pageMode.setMy_user_id(myUserId);
		pageMode.setVarieties(searchStr);
		getData(true);
	}

}
