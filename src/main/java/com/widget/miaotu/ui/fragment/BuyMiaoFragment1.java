/*
 * Shows a pull-to-refresh list of want-to-buy posts, or of the current user's saved want-to-buy
 * posts, chosen by the "buy" argument. initView reads the arguments and wires the search bar and
 * list listeners. It fills the adapter from a JSON cache in SystemParams, then asks ProductCtl for
 * the first page. Pull gestures reset or append pages, and a delayed Handler message ends the
 * refresh indicator. Item clicks and adapter callbacks (collect, like, share, comment, delete,
 * cancel collect) either open BuyContentActivity or call ProductCtl, then edit the backing list in
 * place and push it back to the adapter. The post list and the paging request are static, so every
 * instance of this fragment shares them.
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
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BuyCollectAdapter;
import com.widget.miaotu.ui.adapter.BuyMiaoAdapter;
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
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * 求购fragment
 * 
 */ 
public class BuyMiaoFragment1 extends ScrollTabHolderFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, AllListClickListener {

    /**
     * Key for the tab index argument. onCreateView reads it into mPosition, which is passed back
     * with each scroll event so the tab holder knows which tab scrolled.
     */
    private static final String ARG_POSITION = "position";
    private ListView xListView;
    private PullToRefreshListView pullToRefreshListView;
    private int mPosition;
    private View view;
    // 产品列表的适配器
    BuyMiaoAdapter adapter;

    
    /**
     * Static, so one list is shared by every instance of this fragment and outlives any single
     * view. All index-based edits (onActivityResult, deleteBuy, updateBuy, CollectData, AgreeData)
     * address this list, so their indexes must match the rows the adapter is showing.
     */
    static ArrayList<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();
    
    Intent intent;
    BaseActivity activity;
    /**
     * Holds "buyall", "buyuser" or "buycollect", taken from the "buy" argument. It decides whether
     * the search header is hidden and is handed to BuyMiaoAdapter.
     */
    String tag;
    String uid;
    
    SharePopWindow sharePopWindow;
    SlidingUpPanelLayout slidingPanelLayou;
    private EditText etSearchText;
    private ImageView ivDelete, ivSearchBtn;
    
    /**
     * Used only when isCollect is true. In that mode it replaces the BuyMiaoAdapter as the list's
     * adapter.
     */
    BuyCollectAdapter collectAdapter;

    /**
     * Backs collectAdapter. Rows are appended page by page and removed by object when a collection
     * is cancelled.
     */
    ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();

    // 最小列表是10条，分页显示数据
    private static ListModel pageMode;

    private EditText etSearch;

    private RelativeLayout rlClick, rlEdit;
    
    // 当前用户的user_id
    int userId = 0;
    // 我的（个人信息）用户的user_id
    int myUserId = 0;
    
    /**
     * Request body that is rebuilt before each collect, like, delete or cancel-collect call. Its
     * fields therefore reflect only the most recent action.
     */
    CollectModel collectModel = null;
    /**
     * Set only when the tag is "buycollect". It steers initView, item clicks and both pull
     * callbacks to the collection branch.
     */
    boolean isCollect = false;
    /**
     * Paging request for the collection list. Its page advances only after a non-empty response.
     */
    AgreeModle agreeModle = null;
    
    /**
     * Handler() binds to the Looper of the thread that creates the fragment. Any message it
     * receives, whatever its what value, ends the pull-to-refresh animation.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    @SuppressLint("ValidFragment")
    public BuyMiaoFragment1() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always builds a fragment in "buyuser" mode with a fixed uid value. initView copies that uid
     * into the page request as my_user_id.
     */
    public static Fragment newInstance(int position) {
        BuyMiaoFragment1 f = new BuyMiaoFragment1();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        //我的买卖传过去一个参数，证明是求购页面
        b.putString("buy", "buyuser");
        b.putInt("uid", 3613);
        
        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must extend BaseActivity, or this cast throws ClassCastException. The stored
        // reference is used for toasts, login checks and starting activities.
        this.activity = (BaseActivity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view from an earlier onCreateView is still attached to a parent, it is detached
        // first. A fresh layout is then inflated and replaces it.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_sell_list, null);
        // getArguments() must be non-null here. newInstance always sets the arguments.
        mPosition = getArguments().getInt(ARG_POSITION);
        initView();

        return view;
    }

    /**
     * Order matters: tag and isCollect must be set before the tag check and the adapter choice
     * below, and pageMode and agreeModle must exist before the first getData or getCollectData
     * call.
     */
    public void initView() {
        
        Bundle bundle = getArguments();
        if(bundle != null){
            //得到是从哪个页面跳转过来的
            tag = bundle.getString("buy");
            // An unrecognised tag value is left as read and isCollect stays false, so the plain
            // BuyMiaoAdapter path is taken.
            if(ValidateHelper.isNotEmptyString(tag)){
                if(tag.equals("buyall")){
                    tag = "buyall";
                }else if(tag.equals("buyuser")){
                    tag = "buyuser";
                    // Only "buyuser" reads uid. In every other mode myUserId stays 0 when it is
                    // copied into the page request.
                    myUserId = bundle.getInt("uid");
                }else if(tag.equals("buycollect")){
                    tag = "buycollect";
                    isCollect = true;
                }
            }
        }
        
        
        rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);
        etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
        
        etSearchText = (EditText)view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView)view.findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView)view.findViewById(R.id.iv_pro_search_btn);
        
        
        llSeeTop = (LinearLayout)view.findViewById(R.id.ll_list_see);
        llSeeTop.setOnClickListener(this);
        

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
        // Only pulls from the bottom end are enabled. That gesture loads the next page through
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        xListView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        xListView.setOnItemClickListener(this);
        // 监听ListVeiw滚动事件
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // mScrollTabHolder is inherited and may be unset. Scroll events are only
                // forwarded, tagged with this tab's mPosition, when a holder is present.
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                            mPosition);
                }
            }

        });

        // 默认加载的是第一页，10条数据
        pageMode = new ListModel();
        // Paging starts at page 0 with 10 rows. Each non-empty response increments the page, so
        // the first call fetches page 0, the next page 1, and so on.
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        // A user id of 0 means no logged-in user. In that case user_id is left unset on pageMode,
        // while agreeModle below receives 0.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        
        agreeModle = new AgreeModle();
        agreeModle.setModel(3);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        agreeModle.setUser_id(userId);

        // 处理搜索的操作
        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        
        // Only the delete icon reacts to typing. It is visible while the field holds text and gone
        // once it is empty; no search runs until the search button is pressed.
        etSearchText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String content = etSearchText.getText().toString();
                
                if(content.length() > 0){
                    ivDelete.setVisibility(View.VISIBLE);
                }else{
                    ivDelete.setVisibility(View.GONE);
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
            
            @Override
            public void afterTextChanged(Editable arg0) {}
        });
        
        
        
        // The expandable search header is hidden in both the user's own list and the collection
        // list, so search is reachable only in "buyall" mode.
        if(tag.equals("buyuser") || tag.equals("buycollect")){
            rlClick.setVisibility(View.GONE);
        }
        
        //判断是否是收藏页面
        if(isCollect){
            collectAdapter = new BuyCollectAdapter(activity,null,xListView,this);
            xListView.setAdapter(collectAdapter);
            
            // Cached JSON is shown at once so the list is not blank while the request runs.
            // getCollectData(true) then replaces it only if the server returns a non-empty page.
            if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyCollectList"))){
                String mySellCollect = SystemParams.getInstance().getString("myBuyCollectList"); 
                collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(mySellCollect, CollectListModel.class);
                
                if(ValidateHelper.isNotEmptyCollection(collectListModels)){
                    collectAdapter.update(collectListModels);
                }
            }
            getCollectData(true);
        }else{
            //初始化适配器
            adapter = new BuyMiaoAdapter(activity, null, tag, xListView,this);
            xListView.setAdapter(adapter);

            
            // The same cache-then-fetch order as the collection branch. Because wantBuyModels is
            // reassigned here, the static list now points at the parsed cache.
            if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyList"))){
                String allbuy = SystemParams.getInstance().getString("myBuyList");
                wantBuyModels = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(allbuy, WantBuyModel.class);
                
                if(ValidateHelper.isNotEmptyCollection(wantBuyModels)){
                    adapter.update(wantBuyModels);
                }
            }
            //默认获取数据
            getData(true);
        }
    }

    /**
     * 获取收藏数据
     */
    public void getCollectData(final boolean isFooterRefresh) {
        // A null or empty response leaves both the list and the page counter untouched, even on a
        // reset, so cached or earlier rows stay on screen. A non-empty response replaces the list
        // when isFooterRefresh is true and appends otherwise.
        ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {
            
            @Override
            public void onSuccess(ArrayList<CollectListModel> list) {
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    if (isFooterRefresh) {
                        collectListModels.clear();
                    }
                    collectListModels.addAll(list);
                    
                    YLog.E("size", ""+collectListModels.size()+collectListModels);
                    collectAdapter.update(collectListModels);
                    //通过加载的次数，修改数据
                    agreeModle.setPage(agreeModle.getPage() + 1);
                }
                
            }
            
            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, activity);
            }
        });
    }
    
    /**
     * 获取默认数据
     */
    public synchronized void getData(final boolean isFooterRefresh) {
        // Unlike getCollectData, a true isFooterRefresh clears the list before checking the
        // response, so an empty reset leaves the list empty. Example: after pages 0 and 1 have
        // loaded, page is 2; a pull-down resets page to 0, and getData(true) clears the list,
        // loads page 0 and leaves page at 1.
        ProductCtl.getInstance().buyListInfo(pageMode, new ResponseArrayListener<WantBuyModel>() {
            @Override
            public void onSuccess(ArrayList<WantBuyModel> perBuy) {
                if (isFooterRefresh) {
                    wantBuyModels.clear();
                }

                if (ValidateHelper.isNotEmptyCollection(perBuy)) {
                    wantBuyModels.addAll(perBuy);
                    pageMode.setPage(pageMode.getPage() + 1);
                } else {
                    // The "no more" toast appears only on a reset that returns nothing. An empty
                    // append just refreshes the adapter silently.
                    if (isFooterRefresh)
                        activity.showToast("没有更多啦~");
                }
                // The adapter is refreshed even on an empty result, so a cleared list is shown as
                // empty.
                adapter.update(wantBuyModels);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, activity);
            }
        });
    };

    /**********************************
     * 选择城市，刷新每个页面 ***************************************
     */
    public void forCityByData(String city) {
        // Sets the mining area filter and restarts at page 0. It also sets my_user_id to 0, so
        // results are no longer limited to one user's posts. Any earlier varieties search stays
        // applied.
        if (MethordUtil.isNetworkConnected(activity)) {
            pageMode.setMining_area(city);
            pageMode.setPage(0);

            pageMode.setMy_user_id(0);

            YLog.E("pageMode", "" + pageMode);
            getData(true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    LinearLayout llSeeTop;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A single handler serves four views, told apart by their ids: the visitors entry, the
        // collapsed search field, the clear-text icon and the search button.
        if (id == R.id.ll_list_see) {

            intent = new Intent(getActivity(), MyVisitedActivity.class);
            getActivity().startActivity(intent);

        // 伸展搜索
        } else if (id == R.id.et_pro_list_search) {
            // Swaps the collapsed search row for the editable one. Nothing switches it back in
            // this code.
            rlClick.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);
            
        } else if (id == R.id.iv_pro_search_delete_text) {
            etSearchText.setText("");
            // Clearing the text resets searchStr but not pageMode's varieties. The old filter
            // stays in force until the search button is pressed again.
            searchStr = "";
            
        } else if (id == R.id.iv_pro_search_btn) {
            if(MethordUtil.isNetworkConnected(activity)){
                // The text is trimmed before use. A blank field sends an empty varieties value,
                // and page resets to 0 so getData(true) replaces the list with the first filtered
                // page.
                searchStr = etSearchText.getText().toString().trim();
                pageMode.setVarieties(searchStr);
                pageMode.setPage(0);

                getData(true);
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }

    private void stopLoad() {
        // The refresh indicator is stopped 500 ms after the request is sent. This does not wait
        // for the response, so rows may arrive after the animation has ended.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The clicked position is shifted down by one before indexing, so row 1 maps to element 0.
        // protag is "buyself" only when the post's author id equals the logged-in user id;
        // otherwise, including a missing post or author, it is "buy".
        if(isCollect){
            if(collectAdapter != null){
                intent = new Intent(getActivity(), BuyContentActivity.class);
                Bundle bundle = new Bundle();
                
                WantBuyModel wantBuyModel = collectListModels.get(position-1).getSelectWantBuyInfo();
                
                if(wantBuyModel != null){
                    User user = new User();
                    user = wantBuyModel.getUserChildrenInfo();
                    if(user != null){
                        if(user.getUser_id() == UserCtl.getInstance().getUserId()){
                            intent.putExtra("protag", "buyself");
                        }else{
                            intent.putExtra("protag", "buy");
                        }
                    }else{
                        intent.putExtra("protag", "buy");
                    }
                }else{
                    intent.putExtra("protag", "buy");
                }
                
                bundle.putSerializable("toprocontent", collectListModels.get(position-1).getSelectWantBuyInfo());
                intent.putExtra("index", position-1);
                //首次进入详情页面，通过次参数可以判断是否跳入评论大布局
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                // Request code 120 starts the detail screen. The result is handled in
                // onActivityResult by resultCode, not by this request code.
                startActivityForResult(intent, 120);
            }
        }else{
            if(adapter != null){
                intent = new Intent(getActivity(), BuyContentActivity.class);
                Bundle bundle = new Bundle();
                
                WantBuyModel wantBuyModel = wantBuyModels.get(position-1);
                
                //判断是购买还是自己的购买数据详情页
                if(wantBuyModel != null){
                    User user = new User();
                    user = wantBuyModel.getUserChildrenInfo();
                    if(user != null){
                        if(user.getUser_id() == UserCtl.getInstance().getUserId()){
                            intent.putExtra("protag", "buyself");
                        }else{
                            intent.putExtra("protag", "buy");
                        }
                    }else{
                        intent.putExtra("protag", "buy");
                    }
                }else{
                    intent.putExtra("protag", "buy");
                }
                
                bundle.putSerializable("toprocontent", wantBuyModel);
                intent.putExtra("index", position-1);
                //首次进入详情页面，通过次参数可以判断是否跳入评论大布局
                intent.putExtra("mycomment", false);
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 120);
            }
        }
        
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Branches on resultCode. 120 means the detail screen returned either a delete
                // flag or an updated post; 150 means the edit screen returned an edited post. The
                // returned index must lie within wantBuyModels.
                switch (resultCode) {
                case 120:// 买求购信息
                    int index = bundle.getInt("index");

                    
                    if(bundle.getBoolean("delete")){
                        // With the delete flag set, the row at index is dropped and no model is
                        // read.
                        wantBuyModels.remove(index);
                    }else{
                        WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                        if (wantBuyModel != null) {
                            // Remove followed by add at the same index swaps the post in place and
                            // keeps the list order.
                            wantBuyModels.remove(index);
                            wantBuyModels.add(index, wantBuyModel);
                        }
                    }
                    adapter.update(wantBuyModels);
                    break;
                case 150://接收编辑界面的购买数据并更新
                    int position = bundle.getInt("index");
                    WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                    // Unlike case 120 this does no null check, so whatever value is stored under
                    // "procontenttoedit" replaces the row.
                    wantBuyModels.remove(position);
                    wantBuyModels.add(position,wantBuyModel);
                    adapter.update(wantBuyModels);
                    
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * deleteBuy, updateBuy and postPro let other screens change the shared list by index without a
     * network call. Each one then pushes the whole list to the adapter.
     */
    public void deleteBuy(int position){
        
        wantBuyModels.remove(position);
        adapter.update(wantBuyModels);
    }
    
    public void updateBuy(int position,WantBuyModel wantBuyModel){
        wantBuyModels.remove(position);
        wantBuyModels.add(position, wantBuyModel);
        adapter.update(wantBuyModels);
    }
    
    
    /**
     * Adds only in the non-collection mode, where adapter exists, and inserts the new post at the
     * top so it is shown first.
     */
    public void postPro(WantBuyModel product) {
        if (adapter != null) {
            wantBuyModels.add(0, product);
            adapter.update(wantBuyModels);
        }
    }

    String searchStr = "";

    @Override
    public void CollectData(final int position,Object obj) {
        // A hasCollection value of 1 means the post is already saved, and only a toast is shown.
        // On success the flag is set to 1 and the count is raised by one (for example 4 becomes
        // 5); the row at position is then replaced so the adapter shows the new state.
        final WantBuyModel wantBuyModel = (WantBuyModel)obj;
        
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                //已收藏则提示，否则添加收藏
                if(wantBuyModel.getHasCollection() == 1){
                    activity.showToast("您已收藏本条信息");
                }else{
                    
                  collectModel = new CollectModel();
                  collectModel.setUser_id(UserCtl.getInstance().getUserId());
                  collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                  
                  YLog.E("collectModel", collectModel+toString());
                  ProductCtl.getInstance().buyCollect(collectModel, new ResponseListener() {
                      
                      @Override
                      public void onSuccess() {
                          wantBuyModel.setHasCollection(1);
                          wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal() + 1);
                          activity.showHintLoading("收藏成功",true);
                          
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
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * 显示分享窗口
     * 
     * @param parent
     *            显示在view的底部
     * @param wantBuyModel
     */
    private void showShareWindow(View parent, WantBuyModel wantBuyModel) {
        // The trailing 3 is passed through unchanged to AllShareDialog.
        AllShareDialog.getInstance().showDialog(activity, parent, wantBuyModel,3);
    }

    @Override
    public void ShareData(int position, Object obj) {
        final WantBuyModel wantBuyModel = (WantBuyModel)obj;
        
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                // The fragment's root view is used as the anchor the share window is shown
                // against.
                showShareWindow(view,wantBuyModel);

            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void CommentData(int position, Object obj, boolean isSelf) {
        WantBuyModel wantBuyModel = (WantBuyModel)obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity, BuyContentActivity.class);
                
                if(isSelf){
                    intent.putExtra("protag", "buyself");
                }else{
                    intent.putExtra("protag", "buy");
                }
                
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", wantBuyModel);
                intent.putExtra("index", position);
                intent.putExtra("mycomment", false);
                //首次进入详情页面，通过次参数可以判断是否跳入评论大布局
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
        final WantBuyModel wantBuyModel = (WantBuyModel)obj;
        
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                // Mirrors CollectData for likes: hasClickLike 1 means already liked; success sets
                // the flag, raises clickLikeTotal by one and replaces the row at position.
                if(wantBuyModel.getHasClickLike() == 1){
                    activity.showToast("您已点赞");
                }else{
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    
                    ProductCtl.getInstance().buyAgree(collectModel, new ResponseListener() {
                        
                        @Override
                        public void onSuccess() {
                            wantBuyModel.setHasClickLike(1);
                            wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal()+1);
                            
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

    @Override
    public void DeleteData(final int position,Object obj) {
        if (MethordUtil.isNetworkConnected(activity)) {
            WantBuyModel wantBuyModel = (WantBuyModel)obj;
            // Title and message are stored in fields before they are passed to the dialog.
            // Deletion happens only after the user confirms.
            title = "确定删除";
            message = "确定删除这条信息？";
            showAlertDialog(title, message, position, wantBuyModel,false);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void UpdateData(int position, Object obj) {
        
    }

    @Override
    public void CancleCollect(final int position, Object obj) {
        if (MethordUtil.isNetworkConnected(activity)) {
            // Asks for confirmation first; the true flag sends showAlertDialog down its
            // cancel-collect branch.
            CollectListModel collectListModel = (CollectListModel)obj;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, collectListModel, true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
        
    }

    @Override
    public void ClickHead(int position, String headUrl) {
        if (MethordUtil.isNetworkConnected(activity)) {
            
            // Wraps the single head image URL in a one-item list, opened at position 0 with
            // internet set to true, for the full-screen image pager.
            picHead = new Picture();
            picHead.setT_url(headUrl);
            
            YLog.E("picHead", ""+picHead);
            
            headList = new ArrayList<Picture>();
            headList.add(0, picHead);
            
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture", headList);
            
            activity.startActivityByClass(ImagePagerActivity.class, bundle);
            
                
            // Called right after the start request so the pager opens with a fade instead of the
            // default transition.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    String title = "确定删除";
    String message = "";
    
    Picture picHead = null;
    ArrayList<Picture> headList = null;
    
    /**
     * The isCancleCollect flag picks between cancelling a collection and deleting a post. On
     * success both branches remove the row by object rather than by index, so the row is found
     * even if the list shifted while the request was running.
     */
    public void showAlertDialog(String title,String message,final int index,final Object obj,final boolean isCancleCollect) {
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                
                if(isCancleCollect){
                    CollectListModel collectListModel = (CollectListModel)obj;
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setModel(3);
                    // The business id comes from the post nested in the collection entry, not from
                    // the entry itself.
                    collectModel.setBusiness_id(collectListModel.getSelectWantBuyInfo().getWant_buy_id());
                    
                    YLog.E("collectModel", ""+collectModel);
                    ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
                        
                        @Override
                        public void onSuccess() {
                            collectListModels.remove(collectListModel);
                            collectAdapter.update(collectListModels);
                            
                            activity.showHintLoading("取消收藏成功",true);
                        }
                        
                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });
                }else{
                    WantBuyModel wantBuyModel = (WantBuyModel)obj;
                    
                    collectModel = new CollectModel();
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    
                    ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            wantBuyModels.remove(wantBuyModel);
                            adapter.update(wantBuyModels);
                            
                            activity.showHintLoading("删除成功",true);
                        }
                        
                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });
                    
                }
                
                
                // The dialog closes as soon as the request is sent. Success or failure is reported
                // later by a hint or a toast.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        builder.create().show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets the paging request of the active mode to page 0 with 10 rows and the current
        // user. It then reloads with replace semantics.
        if(isCollect){
            agreeModle.setModel(3);
            agreeModle.setPage(0);
            agreeModle.setNum(10);
            agreeModle.setUser_id(userId);
            
            getCollectData(true);
        }else{
            pageMode.setPage(0);
            pageMode.setNum(10);
            pageMode.setUser_id(userId);
            getData(true);
        }
        stopLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Appends the next page of the active mode using the page counter left by the previous
        // success.
        if(isCollect){
            getCollectData(false);
        }else{
            getData(false);
        }
        stopLoad();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (xListView == null)
            return;

        // When nothing is scrolled (scrollHeight 0) and the list is already past its first row,
        // the position is left alone.
        if (scrollHeight == 0 && xListView.getFirstVisiblePosition() >= 1) {
            return;
        }

        // Otherwise row 1 is placed scrollHeight pixels from the top. This keeps this tab's list
        // in line with the scroll height passed in by the tab holder.
        xListView.setSelectionFromTop(1, scrollHeight);

    }

}
