/*
 * Shows a paged list of want-to-buy posts in one of three modes, chosen by the "buy" argument:
 * every post, one user's posts, or the posts the current user has collected. On first visibility
 * it fills the list from a JSON cache in SystemParams, then asks ProductCtl for page 0. Later
 * pages come from load-more, and a reply shorter than ten rows marks the end. Row actions from the
 * adapters (collect, like, share, comment, delete, uncollect, avatar tap) call ProductCtl and, on
 * success, patch the in-memory list and hand it back to the adapter. Results from detail screens
 * replace or remove rows by index, and one Handler both posts adapter updates and ends the
 * pull-to-refresh state.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BuyCollectAdapter;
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
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Holds two paging models: pageMode for want-buy posts and agreeModle for collected posts.
 * isCollect decides which adapter, list and model each later call uses. The type parameter T is
 * used only to cast either reply list for setFoolter.
 */
public class BuyMiaoFragment<T> extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, AllListClickListener {
    private View view;
    private PullToRefreshListView.InternalListView xListView;
    private PullToRefreshListView pullToRefreshView;
    /**
     * Set once the last page has arrived, either as a reply with fewer than ten items or as an
     * empty one; while it is true, loadMoreData sends no request. A first-page load sets it back
     * to false.
     */
    private boolean isShowLastItem = false;
    private LinearLayout llSeeTop;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Rows of the collect mode, kept in step with collectAdapter; filled first from the
     * myBuyCollectList cache, then from the server.
     */
    private ArrayList<CollectListModel> collectListModels = new ArrayList<>();
    /**
     * These three fields belong to each instance, so every instance of this fragment keeps its own
     * want-buy list, adapter and paging model.
     */
    ArrayList<WantBuyModel> wantBuyModels = new ArrayList<>();
    BuyMiaoAdapter adapter;
    private BuyCollectAdapter collectAdapter;
    /**
     * Request for the want-buy list. page is the next page to fetch and num the page size.
     * my_user_id is whose posts to list (0 in buyall mode). The search and city filters are set by
     * onClick and forCityByData.
     */
    private ListModel pageMode;
    /**
     * Logged-in user id, or 0 when UserCtl reports no user; it is sent with both request models.
     */
    int userId = 0;
    /**
     * Owner of the listed posts in buyuser mode, read from the uid argument and 0 otherwise; it is
     * also the suffix of the cache key.
     */
    int myUserId = 0;
    private CollectModel collectModel = null;
    /**
     * True only in buycollect mode; every later branch between the collect list and the want-buy
     * list tests this flag.
     */
    boolean isCollect = false;
    private String tag;
    BaseActivity activity;
    /**
     * Paging request for the collect list; initView and onRefresh both set model 3, page 0, ten
     * rows and the user id.
     */
    private AgreeModle agreeModle = null;
    private Intent intent;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    /**
     * Text and title for the confirmation dialog; DeleteData and CancleCollect overwrite both
     * before showing it.
     */
    private String message = "";
    private String title = "确定删除";
    private String uid;
    private RelativeLayout rlClick, rlEdit;

    private String searchStr = "";

    private EditText etSearch, etSearchText;
    private ImageView ivDelete, ivSearchBtn;

    private SharePopWindow sharePopWindow;
    private Picture picHead = null;
    private ArrayList<Picture> headList = null;
    ProgressBar progressBar;

    /**
     * Prefix of the SystemParams key for the cached first page. With myUserId appended, the full
     * list uses oneselfbuylist0 and the posts of user 42 use oneselfbuylist42, so each owner gets
     * a separate cache entry.
     */
    private String DBKEY = "oneselfbuylist";

    /**
     * Returns the inner list view, or null before initView has run; the null check gives the same
     * result as returning the field.
     */
    public ListView getLitsView() {

        if (xListView != null) {
            return xListView;
        }
        return null;
    }

    public BuyMiaoFragment() {

    }

    private SlidingUpPanelLayout slidingPanelLayou;

    /**
     * The lint suppression is needed because the system never recreates a fragment through a
     * constructor with arguments. When the system rebuilds this fragment it uses the no-argument
     * constructor, so slidingPanelLayou is null in that case.
     */
    @SuppressLint("ValidFragment")
    public BuyMiaoFragment(SlidingUpPanelLayout slidingPanelLayou) {
        this.slidingPanelLayou = slidingPanelLayou;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a BaseActivity, or the cast throws. Every toast, login check and
        // activity start below goes through this reference.
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view left over from an earlier call is detached from its parent first, so that view
        // does not stay inside the old container when a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // A new view is always inflated, and initView then binds every child reference and
        // listener to it.
        view = inflater.inflate(R.layout.frag_sell_list, null);
        initView();
        return view;

    }

    public void initView() {
        // The buy argument picks the mode. buyall lists everything, buyuser lists the posts of the
        // uid argument, and buycollect switches to the collect list. Any other value leaves
        // myUserId at 0 and isCollect false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("buy");
            if (ValidateHelper.isNotEmptyString(tag)) {
                if (tag.equals("buyall")) {
                    tag = "buyall";
                } else if (tag.equals("buyuser")) {
                    tag = "buyuser";
                    myUserId = bundle.getInt("uid");
                } else if (tag.equals("buycollect")) {
                    tag = "buycollect";
                    isCollect = true;
                }
            }
        }
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_product_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.loding);
        tvEmpty = (TextView) view.findViewById(R.id.tv_my_collect_product);
        rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);
        etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
        etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView) view
                .findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);
        llSeeTop = (LinearLayout) view.findViewById(R.id.ll_list_see);
        llSeeTop.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
        // Pull gestures are turned off. Rows after the first page come from the list's load-more
        // callback, which reaches loadMoreData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);

        // Starts at page 0 with ten rows per page. setFoolter relies on this size of ten to detect
        // the last page.
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);

        // user_id is set only for a logged-in user; with no user it keeps the model's default.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }

        agreeModle = new AgreeModle();
        agreeModle.setModel(3);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        agreeModle.setUser_id(userId);

        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);

        // Shows the clear icon only while the search box holds text: typing one letter shows it,
        // and deleting that letter hides it again.
        etSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                String content = etSearchText.getText().toString();
                if (content.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        //他人的求购列表和收藏列表不显示搜索栏
        if (tag.equals("buyuser") || tag.equals("buycollect")) {
            rlClick.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Both branches first show any cached rows and hide the spinner if the cache held some.
        // They then request page 0 with isFooterRefresh true, so the server reply replaces the
        // cached rows.
        if (isCollect) {
            collectAdapter = new BuyCollectAdapter(activity, null, xListView, this);
            xListView.setAdapter(collectAdapter);
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyCollectList"))) {
                String mySellCollect = SystemParams.getInstance().getString("myBuyCollectList");
                // The parsed cache becomes collectListModels itself. getCollectData(true) clears
                // this list before adding the server rows.
                collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(mySellCollect, CollectListModel.class);
                if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
                    collectAdapter.update(collectListModels);
                    progressBar.setVisibility(View.GONE);
                }
            }
            getCollectData(true);
        } else {
            // The adapter gets the tag and this fragment; the AllListClickListener methods below
            // handle its row actions.
            adapter = new BuyMiaoAdapter(activity, null, tag, xListView, this);
            xListView.setAdapter(adapter);
            //读取本地缓存
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(DBKEY + myUserId))) {
                String allbuy = SystemParams.getInstance().getString(DBKEY + myUserId);
                wantBuyModels = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(allbuy, WantBuyModel.class);
                if (ValidateHelper.isNotEmptyCollection(wantBuyModels)) {
                    adapter.update(wantBuyModels);
                    progressBar.setVisibility(View.GONE);
                }
            }
            getData(true);
        }
    }

    /**
     * isFooterRefresh true means a fresh first page: the old rows are dropped and the end marker
     * is reset before the new rows are added. The page counter advances only when rows come back,
     * so an empty reply asks for the same page next time.
     */
    public void getCollectData(final boolean isFooterRefresh) {
        ProductCtl.getInstance().userCollectList(agreeModle,
                new ResponseArrayListener<CollectListModel>() {

                    @Override
                    public void onSuccess(ArrayList<CollectListModel> t) {
                        if (isFooterRefresh) {
                            collectListModels.clear();
                            xListView.showFooterView();
                            isShowLastItem = false;
                        }
                        // Starting at page 0, a reply of 10 rows sets page to 1; a later reply of
                        // 4 rows sets it to 2, and setFoolter then marks the end.
                        if (ValidateHelper.isNotEmptyCollection(t)) {
                            collectListModels.addAll(t);
                            agreeModle.setPage(agreeModle.getPage() + 1);
                        }
                        collectAdapter.update(collectListModels);
                        //设置底部
                        setFoolter((ArrayList<T>) t);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        progressBar.setVisibility(View.GONE);
                        // A failure keeps the rows already shown and leaves the page counter
                        // unchanged.
                        Command.errorNoByShowToast(error, activity);
                    }
                });
    }

    /**
     * Judges from the size of the last reply whether more pages may exist. With 10 or more rows
     * the footer stays and load-more is allowed. With fewer than 10 rows (for example 6) or none,
     * isShowLastItem is set and loadComplete is called.
     */
    private void setFoolter(ArrayList<T> t) {
        if (ValidateHelper.isNotEmptyCollection(t)) {
            if (t.size() < 10) {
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
     * 获取所有需求
     */
    public synchronized void getData(final boolean isFooterRefresh) {
        // isFooterRefresh true reloads from the current page in pageMode and replaces all rows.
        // False appends the next page. Callers that want a fresh list set page to 0 first.
        ProductCtl.getInstance().buyListInfo(pageMode,
                new ResponseArrayListener<WantBuyModel>() {

                    @Override
                    public void onSuccess(ArrayList<WantBuyModel> t) {
                        // The empty hint appears only when a first-page load returns nothing. A
                        // load-more that returns nothing hides the hint and leaves the rows in
                        // place.
                        if (isFooterRefresh && ValidateHelper.isEmptyCollection(t)) {
                            llEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText("还没有发布求购信息呢~");
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                        // Only the first page's reply t is written to the cache, not the
                        // accumulated list. On a later start the cache therefore shows at most
                        // that page before the server replies.
                        if (isFooterRefresh) {
                            wantBuyModels.clear();
                            xListView.showFooterView();
                            isShowLastItem = false;
                            //存本地
                            SystemParams.getInstance().setString(DBKEY + myUserId, JSONHelper.objToJson(t));
                        }

                        if (ValidateHelper.isNotEmptyCollection(t)) {
                            wantBuyModels.addAll(t);
                            // The page moves only on a non-empty reply; with ten rows per page,
                            // two full replies leave page at 2.
                            pageMode.setPage(pageMode.getPage() + 1);
                        }
                        YLog.E("size", wantBuyModels.size() + "");
                        setFoolter((ArrayList<T>) t);
                        // The adapter update is posted as a separate message on the handler's
                        // looper, so it runs after this callback returns. The spinner below is
                        // hidden right away.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.update(wantBuyModels);
                            }
                        });
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        // On failure only the spinner is hidden; the rows, page and footer stay as
                        // they were.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Filters by city, resets to page 0 and clears my_user_id, so the reload is no longer limited
     * to one owner, then replaces the rows. The cache key still uses the field myUserId, which is
     * not changed here.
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
            // Tapping the placeholder box swaps it for the editable search row.
            rlClick.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_pro_search_delete_text) {
            // Clearing the box neither reloads the list nor changes pageMode. The old variety
            // filter stays until the search button is pressed again.
            etSearchText.setText("");
            searchStr = "";
        } else if (id == R.id.iv_pro_search_btn) {
            // Applies the trimmed text as the variety filter and reloads from page 0; an empty
            // text is sent as an empty filter.
            if (MethordUtil.isNetworkConnected(activity)) {
                searchStr = etSearchText.getText().toString().trim();
                pageMode.setVarieties(searchStr);
                pageMode.setPage(0);
                getData(true);
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Schedules message 0 after 500 ms; the handler then ends the pull-to-refresh state whether or
     * not the load has finished.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * The default constructor binds the handler to the looper of the thread that creates the
     * fragment. It has two jobs: running posted adapter updates, and calling onRefreshComplete for
     * any message it receives.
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
        // Row positions are one ahead of list indexes, so position 1 opens element 0, and position
        // - 1 is the index sent with the intent.
        if (isCollect) {
            if (collectAdapter != null) {
                intent = new Intent(getActivity(), BuyContentActivity.class);
                Bundle bundle = new Bundle();
                WantBuyModel wantBuyModel = collectListModels.get(position - 1).getSelectWantBuyInfo();
                if (wantBuyModel != null) {
                    User user = new User();
                    user = wantBuyModel.getUserChildrenInfo();
                    if (user != null) {
                        // protag is buyself only when the post belongs to the logged-in user. A
                        // missing post or owner falls back to buy.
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
                bundle.putSerializable("toprocontent", collectListModels.get(position - 1).getSelectWantBuyInfo());
                intent.putExtra("index", position - 1);
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 120);
            }
        } else {
            if (adapter != null) {
                intent = new Intent(getActivity(), ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                WantBuyModel wantBuyModel = wantBuyModels.get(position - 1);
                if (wantBuyModel != null) {
                    intent.putExtra("pro_type", "buy");
                    intent.putExtra("person_sell", 3);
                    intent.putExtra("index", position - 1);
                    intent.putExtra("product_id", wantBuyModel.getWant_buy_id());
                    // Started through the activity rather than the fragment, so the result goes to
                    // the host activity's onActivityResult, not straight to this fragment's.
                    activity.startActivityForResult(intent, 120);
                }
            }
        }
    }

    /**
     * Switches on the result code set by the detail screen, not on the request code. Result 120
     * either removes the row at index or swaps in the returned post, and result 150 swaps in the
     * edited post. Both work on wantBuyModels and the want-buy adapter: for example, index 2 with
     * delete true removes the third row.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null)
                switch (resultcode) {
                    case 120:
                        int index = bundle.getInt("index");
                        boolean isDelete = bundle.getBoolean("delete");
                        if (isDelete) {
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
                        index = bundle.getInt("index");
                        WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        wantBuyModels.remove(index);
                        wantBuyModels.add(index, wantBuyModel);
                        adapter.update(wantBuyModels);
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * 删除一条买需求
     */
    public void deleteBuy(int position) {
        // Removes by position with no range check, so the caller must pass a valid index.
        wantBuyModels.remove(position);
        adapter.update(wantBuyModels);
    }

    /**
     * Replaces the row only when position is inside the list; with 3 rows, position 3 is ignored.
     */
    public void updateBuy(int position, WantBuyModel wantBuyModel) {
        if (ValidateHelper.isNotEmptyCollection(wantBuyModels) && wantBuyModels.size() > position) {
            wantBuyModels.remove(position);
            wantBuyModels.add(position, wantBuyModel);
            adapter.update(wantBuyModels);
        }
    }

    /**
     * 发布需求
     */
    public void postPro(WantBuyModel product) {
        // A new post goes to the top of the list. Before the adapter exists, meaning the fragment
        // has not been shown yet or is in collect mode, the call does nothing.
        if (adapter != null) {
            wantBuyModels.add(0, product);
            adapter.update(wantBuyModels);

        }
    }

    /**
     * Needs a network connection and a logged-in user. A post already collected (hasCollection 1)
     * only gets a toast. On success the flag and count are updated on the same object, so a total
     * of 2 becomes 3.
     */
    @Override
    public void CollectData(final int position, Object model) {
        final WantBuyModel wantBuyModel = (WantBuyModel) model;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (wantBuyModel.getHasCollection() == 1) {
                    activity.showToast("您已收藏本条信息");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    YLog.E("collectModel", "" + collectModel + toString());
                    ProductCtl.getInstance().buyCollect(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            wantBuyModel.setHasCollection(1);
                            wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal() + 1);
                            activity.showHintLoading("收藏成功", true);
                            // Removing and re-adding at position keeps the row order while storing
                            // the updated object; position must still match this post when the
                            // reply arrives.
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

    /**
     * Shares the post through the shared dialog, anchored to the fragment's root view, with 3 as
     * its type argument.
     */
    @Override
    public void ShareData(int position, Object model) {
        final WantBuyModel wantBuyModel = (WantBuyModel) model;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, wantBuyModel);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    private void showShareWindow(View view, WantBuyModel wantBuyModel) {
        AllShareDialog.getInstance().showDialog(activity, view, wantBuyModel, 3);
    }

    /**
     * Opens the same detail screen as a row tap, but index is position itself, without the minus
     * one used in onItemClick. The boolean argument is not read.
     */
    @Override
    public void CommentData(int position, Object model, boolean b) {
        final WantBuyModel wantBuyModel = (WantBuyModel) model;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("pro_type", "buy");
                intent.putExtra("person_sell", 3);
                intent.putExtra("index", position);
                intent.putExtra("product_id", wantBuyModel.getWant_buy_id());
                activity.startActivityForResult(intent, 120);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Toggles the like. A post already liked sends type 1 to take the like back; any other post
     * sends type 0 to add one. Local state changes only on success, so a liked post with 5 likes
     * becomes unliked with 4.
     */
    @Override
    public void AgreeData(final int position, Object model) {
        final WantBuyModel wantBuyModel = (WantBuyModel) model;
        collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
        // type=0点赞 type=1取消点赞
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (wantBuyModel.getHasClickLike() == 1) {
                    collectModel.setType(1);
                    ProductCtl.getInstance().buyAgree(collectModel,
                            new ResponseListener() {

                                @Override
                                public void onSuccess() {
                                    wantBuyModel.setHasClickLike(0);
                                    wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() - 1);
                                    wantBuyModels.remove(position);
                                    wantBuyModels.add(position, wantBuyModel);
                                    adapter.update(wantBuyModels);

                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    Command.errorNoByShowToast(error, activity);
                                }
                            });
                } else {
                    collectModel.setType(0);
                    ProductCtl.getInstance().buyAgree(collectModel,
                            new ResponseListener() {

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
                                    Command.errorNoByShowToast(error, activity);
                                }
                            });
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Only asks for confirmation here; the delete request is sent from the dialog's positive
     * button.
     */
    @Override
    public void DeleteData(final int position, Object model) {
        if (MethordUtil.isNetworkConnected(activity)) {
            final WantBuyModel wantBuyModel = (WantBuyModel) model;
            title = "确定删除";
            message = "确定删除这条信息？";
            showAlertDialog(title, message, position, wantBuyModel, false);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Does nothing when the adapter reports an update action.
     */
    @Override
    public void UpdateData(int position, Object model) {

    }

    /**
     * Works like DeleteData, but the dialog cancels a collection, so isCancleCollect is true and
     * obj is a CollectListModel.
     */
    @Override
    public void CancleCollect(final int position, Object model) {
        if (MethordUtil.isNetworkConnected(activity)) {
            final CollectListModel collectListModel = (CollectListModel) model;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, collectListModel, true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Wraps the single avatar url in a one-item picture list and opens the image pager at position
     * 0 with the internet flag set, using a fade transition.
     */
    @Override
    public void ClickHead(int position, String url) {
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead = new Picture();
            picHead.setT_url(url);
            YLog.E("picHead", picHead + "");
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
     * 删除或取消收藏的确认弹出框
     */
    public void showAlertDialog(String title, String message, final int index, final Object obj,
                                boolean isCancleCollect) {
        // The positive button sends either a cancel-collect or a delete request, and the negative
        // button only closes the dialog. The dialog is dismissed as soon as the request is sent,
        // before any reply comes back.
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isCancleCollect) {

                            CollectListModel collectListModel = (CollectListModel) obj;
                            collectModel = new CollectModel();
                            collectModel.setUser_id(UserCtl.getInstance().getUserId());
                            // A collection is cancelled by model 3, with the want-buy id sent as
                            // the business id.
                            collectModel.setModel(3);
                            collectModel.setBusiness_id(collectListModel.getSelectWantBuyInfo().getWant_buy_id());
                            YLog.E("collectModel", "" + collectModel.toString());
                            ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
                                @Override
                                public void onSuccess() {
                                    // Removes by object rather than index, so a list change while
                                    // the request was pending cannot remove a different row.
                                    collectListModels.remove(collectListModel);
                                    collectAdapter.update(collectListModels);
                                    activity.showHintLoading("取消收藏成功", true);
                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    Command.errorNoByShowToast(error, activity);
                                }
                            });
                        } else {
                            WantBuyModel wantBuyModel = (WantBuyModel) obj;
                            collectModel = new CollectModel();
                            collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                            ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {
                                @Override
                                public void onSuccess() {
                                    // Also removes by object. The host must be a PersonActivity,
                                    // since it is cast to refresh its want-buy count.
                                    wantBuyModels.remove(wantBuyModel);
                                    adapter.update(wantBuyModels);
                                    activity.showHintLoading("删除成功", true);
                                    ((PersonActivity) activity).updateWantBuyNum();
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
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }

    /**
     * Runs only while more pages may exist. A reply shorter than ten rows blocks further calls
     * until a first-page reload resets the flag, and stopLoad ends the refresh indicator after 500
     * ms.
     */
    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            if (isCollect) {
                getCollectData(false);
            } else {
                getData(false);
            }
            stopLoad();
        }
    }

    /**
     * Resets to page 0 and reloads the first page, keeping any search text or city filter already
     * in pageMode. The collect branch rebuilds every field of agreeModle.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (isCollect) {
            agreeModle.setModel(3);
            agreeModle.setPage(0);
            agreeModle.setNum(10);
            agreeModle.setUser_id(userId);
            getCollectData(true);
        } else {
            pageMode.setPage(0);
            pageMode.setNum(10);
            pageMode.setUser_id(userId);
            getData(true);
        }
        stopLoad();
    }
}
