/*
 * Drives a paged buy-request list from one static paging model and one static result list.
 * initView wires the views, builds a new paging model at page 0 with size 10, shows any cached
 * JSON rows, and then requests the first page. getData sends the paging model to ProductCtl; its
 * callback either replaces or appends rows, sets the footer state, advances the page and schedules
 * the refresh indicator to close. Search, the city filter and pull-to-refresh reset the page to 0
 * and replace the list, while load-more appends unless the last page was reached. Row actions come
 * back through the AllListClickListener callbacks, and detail or edit results patch the list by
 * index.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.ProvideActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BuyMiaoAdapter;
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
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Lists buy requests ten per page, with pull-to-refresh, load-more, keyword and city filters, and
 * per-row collect, like, share, comment and delete actions. The loaded list and the paging model
 * are static, so they are shared by every instance, and each initView replaces the adapter and
 * the paging model.
 */
public class AllBuyMiaoFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener ,AllListClickListener {
    private View view;
    /**
     * Passed to the BuyMiaoAdapter constructor in initView.
     */
    String tag = "buyall";
    BuyMiaoAdapter adapter;
    BaseActivity activity;
    /**
     * Static, so every instance reads and changes the same rows. Its indices match adapter rows,
     * which onItemClick reaches with position - 1. initView may swap in a new list decoded from
     * the cache.
     */
    static ArrayList<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();
    /**
     * Static and replaced by each initView call, so the newest instance's paging state wins.
     * getData reads this field when its callback fires, so it increments whichever model is
     * current at that moment.
     */
    private static ListModel pageMode;
    private PullToRefreshListView pullToRefreshListView;
    private PullToRefreshListView.InternalListView xListView;
    Intent intent;
    /**
     * Stays 0 while no user is logged in; initView only copies a non-zero id into the paging
     * model.
     */
    int userId = 0;
    /**
     * Stays 0 in this class; it is copied into the paging model's my_user_id on init and on
     * refresh.
     */
    int myUserId = 0;
    /**
     * A request object shared by collect, like, cancel-collect and delete; each action builds a
     * new one before sending.
     */
    CollectModel collectModel = null;
    private EditText etSearch;
    private RelativeLayout rlClick, rlEdit;
    LinearLayout llSeeTop;
    private ImageView ivDelete, ivSearchBtn;
    Button btPost;
    private EditText etSearchText;
    private ImageButton floatBtn;
    /**
     * Overwritten by DeleteData and CancleCollect before they open the confirm dialog.
     */
    String message = "";
    String title = "确定删除";
    /**
     * The last searched keyword. onRefresh reapplies it, so a pull refresh keeps the current
     * search.
     */
    String searchStr = "";
    /**
     * Filled by ClickHead to build a one-picture list for the image viewer.
     */
    Picture picHead = null;
    ArrayList<Picture> headList = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws. Most actions below depend on its
        // helpers for network toasts, login checks and starting screens.
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sell_list, null);
        // initView must run after view is assigned, because every lookup in it goes through view.
        initView();
        ((ProvideActivity) getActivity()).setupUI(view);
        return view;
    }


    /**
     * Decides from one page's size whether more pages may exist, using 10, the page size set on
     * the paging model. For example, 7 rows mark the last page: load-more is blocked and the list
     * shows it is complete. Exactly 10 rows keep the footer and allow another fetch, even if the
     * next page is empty. An empty or null page also marks the end.
     */
    private void setFoolter(ArrayList<WantBuyModel> list) {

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

    /**
     * Order matters here. Views and listeners are bound first, then the paging model and the
     * adapter are created, because the getData callback at the end uses xListView, adapter and
     * pageMode.
     */
    public void initView() {
        rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);

        etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
        etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView) view.findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);

        btPost = (Button) view.findViewById(R.id.bt_frag_post);
        btPost.setVisibility(View.VISIBLE);
        btPost.setOnClickListener(this);


        floatBtn = (ImageButton) view.findViewById(R.id.btn_root_float_btn);

        llSeeTop = (LinearLayout) view.findViewById(R.id.ll_list_see);
        llSeeTop.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
        // Pull only from the top; loading more at the bottom goes through OnLoadMoreListener
        // instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);

        xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);
        // A new model resets paging to page 0 with 10 rows per page. Any earlier keyword or city
        // filter is dropped, because those live only on the old model.
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }

        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        // Shows the clear icon only while the search field has text.
        etSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String content = etSearchText.getText().toString();
                if (content.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Forces the soft keyboard open whenever the search field gains focus.
        etSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    imm.isActive();
                }
            }
        });
        // Starts with no rows; rows arrive later through adapter.update from the cache or the
        // network.
        adapter = new BuyMiaoAdapter(activity, null, tag, xListView, this);
        xListView.setAdapter(adapter);

        //加载缓存数据
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("allBuyList"))) {
            String allbuy = SystemParams.getInstance().getString("allBuyList");
            // This replaces the static list reference itself, so later clear and add calls work on
            // the decoded list.
            wantBuyModels = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(allbuy, WantBuyModel.class);
            if (ValidateHelper.isNotEmptyCollection(wantBuyModels)) {
                adapter.update(wantBuyModels);
            }
        }

        // Passing true makes the response clear the cached rows instead of adding to them.
        getData(true);
    }


    public ListView getBuyListview() {
        return xListView;
    }

    public Button getPublisth() {
        return btPost != null ? btPost : null;
    }


    @SuppressWarnings("unchecked")
    public void getData(final boolean isFooterRefresh) {

        YLog.E("pageMode", pageMode + "");
        ProductCtl.getInstance().buyListInfo(pageMode, new ResponseArrayListener<WantBuyModel>() {

            @Override
            public void onSuccess(ArrayList<WantBuyModel> list) {

                //加载数据
                if (isFooterRefresh) {
                    wantBuyModels.clear();
                    xListView.showFooterView();
                    isShowLastItem = false;

                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    wantBuyModels.addAll(list);
                }
                setFoolter(list);
                adapter.update(wantBuyModels);
                // The page advances even when the response is empty, so a failed page is skipped
                // rather than retried. The failure path leaves the page unchanged.
                pageMode.setPage(pageMode.getPage() + 1);
                // Both outcomes close the pull-to-refresh indicator, so it never stays spinning.
                stopLoad();
            }


            @Override
            public void onFailure(ErrorMdel error) {
                stopLoad();
            }
        });
    }

    /**
     * Sets a city filter on the shared paging model, clears my_user_id and reloads from page 0.
     * The city stays on the model through later pull refreshes, because onRefresh does not reset
     * mining_area.
     */
    public void forCityByData(String city) {
        if (MethordUtil.isNetworkConnected(activity)) {
            pageMode.setMining_area(city);
            pageMode.setPage(0);
            pageMode.setMy_user_id(0);
            getData(true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_list_see) {
            intent = new Intent(getActivity(), MyVisitedActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.et_pro_list_search) {
            rlClick.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);

            etSearchText.requestFocus();
        } else if (id == R.id.iv_pro_search_delete_text) {

            // Clears only the text and the stored keyword. The paging model keeps the old keyword
            // until the next search or pull refresh, which copies in the empty searchStr.
            etSearchText.setText("");
            searchStr = "";

        } else if (id == R.id.iv_pro_search_btn) {
            if (MethordUtil.isNetworkConnected(activity)) {
                // The trimmed text becomes the keyword filter, and an empty string sends an empty
                // filter. The search restarts at page 0 and replaces the list.
                searchStr = etSearchText.getText().toString().trim();
                //加载数据
                //条件
                pageMode.setVarieties(searchStr);
                pageMode.setPage(0);
                getData(true);

                activity.hideKeyBorad();
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_frag_post) {
            if (MethordUtil.isNetworkConnected(activity)) {
                if (activity.isCheckLogin()) {
                    intent = new Intent(activity, PostBuyActivity.class);
                    intent.putExtra("edit", false);
                    // Started through the host activity with code 190, so the result is delivered
                    // to the activity rather than to this fragment.
                    activity.startActivityForResult(intent, 190);
                }
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }


    /**
     * Closes the refresh indicator two seconds after the response, through the handler below.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment. It
     * ignores the message code and only ends the refresh.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter != null) {
            intent = new Intent(getActivity(), BuyContentActivity.class);
            Bundle bundle = new Bundle();
            // List positions are one ahead of list indices: position 1 maps to wantBuyModels index
            // 0. The same shifted index is sent as "index", so the result patches the right row.
            WantBuyModel wantBuyModel = wantBuyModels.get(position - 1);
            if (wantBuyModel != null) {
                User user = new User();
                user = wantBuyModel.getUserChildrenInfo();
                if (user != null) {
                    // protag is "buyself" when the poster is the logged-in user, and "buy"
                    // otherwise, including when the model or its user is missing.
                    if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                        intent.putExtra("protag", "buyself");
                    } else {
                        intent.putExtra("protag", "buy");
                    }
                } else {
                    intent.putExtra("protag", "buy");
                }
            } else {
                intent.putExtra("protag", "buy");
            }
            bundle.putSerializable("toprocontent", wantBuyModel);
            intent.putExtra("index", position - 1);
            intent.putExtra("mycomment", false);
            intent.putExtra("iscomment", false);
            intent.putExtras(bundle);
            // Started from the fragment with code 120, so this fragment's onActivityResult
            // receives the result.
            startActivityForResult(intent, 120);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 120:
                        int index = bundle.getInt("index", 0);
                        boolean isDel = bundle.getBoolean("delete");
                        if (isDel) {
                            wantBuyModels.remove(index);
                        } else {
                            WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                            if (wantBuyModel != null) {
                                wantBuyModels.remove(index);
                                wantBuyModels.add(index, wantBuyModel);
                            }

                        }
                        adapter.update(wantBuyModels);
                        break;
                    case 150:
                        int idx = bundle.getInt("index", 0);
                        WantBuyModel model = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        wantBuyModels.remove(idx);
                        wantBuyModels.add(idx, model);
                        adapter.update(wantBuyModels);
                        break;
                    default:
                        break;
                }
            }
        }


    }


    /**
     * Applies the same 120 result logic for a caller that receives the result itself, such as
     * screens started through the activity by CommentData. It has no 150 branch.
     */
    public void buyOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 120:
                        int index = bundle.getInt("index", 0);
                        boolean isDel = bundle.getBoolean("delete");
                        if (isDel) {
                            wantBuyModels.remove(index);
                        } else {
                            WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                            if (wantBuyModel != null) {
                                wantBuyModels.remove(index);
                                wantBuyModels.add(index, wantBuyModel);
                            }

                        }
                        adapter.update(wantBuyModels);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Removes by adapter index; the index must be valid for the shared list.
     */
    public void deleteBuy(int position) {
        wantBuyModels.remove(position);
        adapter.update(wantBuyModels);
    }

    public void updateBuy(int position, WantBuyModel wantBuyModel) {
        wantBuyModels.remove(position);
        wantBuyModels.add(position, wantBuyModel);
        adapter.update(wantBuyModels);
    }


    /**
     * New posts go to the top of the list. The adapter check skips the insert when initView has
     * not run yet.
     */
    public void postPro(WantBuyModel product) {
        if (adapter != null) {
            wantBuyModels.add(0, product);
            adapter.update(wantBuyModels);
        }
    }


    @Override
    public void CollectData(final int position, Object obj) {
        final WantBuyModel wantBuyModel = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (wantBuyModel.getHasCollection() == 1) {
                    activity.showToast("您已收藏本条信息");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    YLog.E("collectModel", collectModel + toString());
                    ProductCtl.getInstance().buyCollect(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            wantBuyModel.setHasCollection(1);
                            wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal() + 1);
                            activity.showHintLoading("收藏成功", true);
                            wantBuyModels.remove(position);
                            wantBuyModels.add(position, wantBuyModel);
                            adapter.update(wantBuyModels);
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


    private void showShareWindow(View view, WantBuyModel wantBuyModel) {
        // Share type 3 is what this list passes to the share dialog.
        AllShareDialog.getInstance().showDialog(activity, view, wantBuyModel, 3);

    }

    @Override
    public void ShareData(int position, Object obj) {
        final WantBuyModel wantBuyModel = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, wantBuyModel);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void CommentData(int position, Object obj, boolean isSelf) {

        WantBuyModel wantbuyModel = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity, BuyContentActivity.class);
                if (isSelf) {
                    intent.putExtra("protag", "buyself");
                } else {
                    User user = new User();
                    user = wantbuyModel.getUserChildrenInfo();
                    if (user != null) {
                        if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                            intent.putExtra("protag", "buyself");
                        } else {
                            intent.putExtra("protag", "buy");
                        }
                    } else {
                        intent.putExtra("protag", "buy");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", wantbuyModel);
                intent.putExtra("index", position);
                intent.putExtra("iscomment", true);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 120);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void AgreeData(final int position, Object obj) {
        final WantBuyModel wantBuyModel = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (wantBuyModel.getHasClickLike() == 1) {
                    activity.showToast("您已点赞");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());

                    ProductCtl.getInstance().buyAgree(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            wantBuyModel.setHasClickLike(1);
                            wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() + 1);
                            wantBuyModels.remove(position);
                            wantBuyModels.add(position, wantBuyModel);
                            adapter.update(wantBuyModels);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error,activity);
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
            WantBuyModel wantBuyModel = (WantBuyModel) obj;
            title = "确定删除";
            message = "确定删除这条信息？";
            showAlertDialog(title, message, position, wantBuyModel, false);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void UpdateData(int position, Object obj) {

    }

    @Override
    public void CancleCollect(int position, Object obj) {

        if (MethordUtil.isNetworkConnected(activity)) {
            CollectListModel collectListModel = (CollectListModel) obj;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, collectListModel, true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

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
     * The positive button takes one of two paths. When isCancleCollect is true, it sends a
     * cancel-collect request with model 3 and the nested want-buy id as business_id, without
     * changing the list. Otherwise it deletes the WantBuyModel. The negative button only closes
     * the dialog.
     */
    public void showAlertDialog(String title, String message, final int index, final Object obj, final boolean isCancleCollect) {
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isCancleCollect) {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setModel(3);
                    collectModel.setBusiness_id(((CollectListModel) obj).getSelectWantBuyInfo().getWant_buy_id());
                    ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            activity.showHintLoading("取消收藏成功", true);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });
                    // The dialog closes as soon as the request is sent, and the result shows up
                    // later as a toast or a hint.
                    dialog.dismiss();
                    return;
                }
                WantBuyModel wantBuyModel = (WantBuyModel) obj;
                collectModel = new CollectModel();
                collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                // The delete request carries only the want_buy_id. The deleted row is removed
                // only after the server confirms.
                ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {

                    @Override
                    public void onSuccess() {
                        // Removes by object rather than by index, so the right row goes even if
                        // the list shifted while the request was running.
                        wantBuyModels.remove(wantBuyModel);
                        adapter.update(wantBuyModels);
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
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public ImageButton getFloatBtn() {
        return floatBtn;
    }

    /**
     * Set by setFoolter and reset by a replacing getData. While true, load-more requests are
     * ignored.
     */
    private boolean isShowLastItem = false;

    @Override
    public void loadMoreData() {
        YLog.E("loadMoreData=" + isShowLastItem);
        if (!isShowLastItem) {
            getData(false);
        }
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
