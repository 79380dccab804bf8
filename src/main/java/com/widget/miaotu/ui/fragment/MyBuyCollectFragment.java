/*
 * Shows the signed-in user's collected want-to-buy entries in a pull-to-refresh list and reacts to
 * taps on rows and on row actions. initView wires the views, shows any cached JSON copy of the
 * list stored in SystemParams under "myBuyCollectList", then calls getCollectData(true) to fetch
 * the first page. Paging state lives in agreeModle: pull-down resets it to page 0 and replaces the
 * rows, pull-up asks for the current page and appends, and each non-empty response advances the
 * page. The collect and like callbacks, deleteBuy, updateBuy, postPro and onActivityResult edit
 * the static wantBuyModels list and adapter, while the collection rows use collectListModels and
 * collectAdapter.
 */
package com.widget.miaotu.ui.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BuyMiaoAdapter;
import com.widget.miaotu.ui.adapter.ProductCollectAdapter;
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
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Passes itself to ProductCollectAdapter as the AllListClickListener whose methods are overridden
 * below, and also serves as the click, refresh and item-click listener.
 */
public class MyBuyCollectFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, AllListClickListener{

    /**
     * Host activity cast in onAttach; toasts, the login check, dialogs and the
     * startActivityForResult calls with codes 110 and 120 all go through it.
     */
    BaseActivity activity;
    //-----------------------------------xlistview----------------------------------//
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    /**
     * The plain ListView inside pullToRefreshListView; the adapter and the item-click listener are
     * attached to this inner view.
     */
    private ListView xListView;
    static BuyMiaoAdapter adapter; //自定制适配器（用于数据绑定）
    ProductCollectAdapter collectAdapter;
    /**
     * Rows behind collectAdapter; getCollectData fills it, and onItemClick and the uncollect
     * dialog index into it.
     */
    ArrayList<CollectListModel> collectListModels = new ArrayList<>();
    private static ListModel pageMode;
    String tag = "buycollect";
    /**
     * Stays 0 unless initView gets a non-zero id from UserCtl; it is copied into agreeModle on the
     * first load and on every pull-down.
     */
    int userId = 0;
    int myUserId = 0;
    CollectModel collectModel = null;
    /**
     * Static, so one list is shared by every instance of this fragment; the collect, like, result
     * and update helpers replace entries in place by position.
     */
    static ArrayList<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();
    //----------------------------------Popwindow-view-------------------------------//
    SharePopWindow sharePopWindow;
    /**
     * Starts true and nothing in this class reassigns it, so the collection branches are the ones
     * that run.
     */
    boolean isCollect = true;
    /**
     * Request and paging state for the collection list: model 3, 10 rows per page, page moved
     * forward by getCollectData after each non-empty response.
     */
    AgreeModle agreeModle = null;
    /**
     * Overwritten by DeleteData and CancleCollect just before showAlertDialog is called, so the
     * initial text only matters before that.
     */
    String message = "";
    String title = "确定删除";
    /**
     * Cleared together with the search box when the delete icon is tapped.
     */
    String searchStr = "";
    //---------------------------------来自搜索页面-------------------------------//
    private ImageView ivDelete, ivSearchBtn;
    private RelativeLayout rlClick, rlEdit;
    private EditText etSearchText;
    private EditText etSearch;
    Intent intent;
    //--------------------------------看过地址------------------------//
    LinearLayout llSeeTop;
    //---------------------------------看大图-------------------------------//
    Picture picHead = null;
    /**
     * One-element list built by ClickHead so the avatar can be shown by the image pager.
     */
    ArrayList<Picture> headList = null;
    private PullToRefreshView pullToRefreshView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, otherwise this cast throws when the fragment is
        // attached.
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // resolved against the container.
        view = inflater.inflate(R.layout.frag_sell_list, null);
        initView();
        return view;
    }

    public void initView() {
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_product_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_my_collect_product);
        //提供者关注顶栏
        rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
        // The tap-to-search bar starts hidden; tapping the search field in onClick swaps it for
        // the edit bar.
        rlClick.setVisibility(View.GONE);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);
        etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
        etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView) view.findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);
        //-------------------------------xListView-setting--------------------------//
        llSeeTop = (LinearLayout) view.findViewById(R.id.ll_list_see);
        llSeeTop.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
        // BOTH enables pull-down and pull-up, which land in onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        xListView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        xListView.setOnItemClickListener(this);
        //-------------------------------dataInit------------------------------//
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        // A 0 id from UserCtl leaves userId at 0 and pageMode without a user id.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        // Same values onPullDownToRefresh restores, so the first load and a pull-down ask for the
        // same page.
        agreeModle = new AgreeModle();
        agreeModle.setModel(3);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        agreeModle.setUser_id(userId);
        //-----------------------------EditTextListener-----------------------------//
        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box holds text: typing "a" shows it,
                // deleting back to empty hides it.
                String content = etSearchText.getText().toString();
                if (content.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The cached copy is shown first so the list is not blank while the network request runs.
        if (isCollect) {
            collectAdapter = new ProductCollectAdapter(activity, null, 3, this);
            xListView.setAdapter(collectAdapter);
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyCollectList"))) {
                String mySellCollect = SystemParams.getInstance().getString("myBuyCollectList");
                // jsonToList returns a general list; the cast assumes it is an ArrayList of
                // CollectListModel.
                collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(mySellCollect, CollectListModel.class);
                if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
                    collectAdapter.update(collectListModels);
                }
            }
        }
        if (isCollect) {
            // true makes the response replace the cached rows rather than append to them.
            getCollectData(true);
        }

    }

    /**
     * Fetches one page of collected want-to-buy entries with the paging in agreeModle and merges
     * it into collectListModels.
     */
    public void getCollectData(final boolean isFooterRefresh) {
        ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {//获取收藏列表
                    @Override
                    public void onSuccess(ArrayList<CollectListModel> list) {
                        // true on the first load and on pull-down, where the result
                        // replaces the list. false on pull-up, where it is appended.
                        if (isFooterRefresh) {
                            // An empty reply on a replacing load empties the list and shows the
                            // empty hint; a non-empty one hides the hint.
                            if (ValidateHelper.isEmptyCollection(list)) {
                                llEmpty.setVisibility(View.VISIBLE);
                                tvEmpty.setText("您还没有收藏求购信息哦~");
                                collectListModels.clear();
                                collectAdapter.update(collectListModels);
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                        YLog.E("list", list + "");
                        // Worked example: page 0 returns 10 rows, so the list holds 10 and page
                        // becomes 1; a pull-up returning 4 rows gives 14 and page 2; an empty
                        // pull-up changes nothing, so the next pull-up asks for page 2 again.
                        if (ValidateHelper.isNotEmptyCollection(list)) {
                            if (isFooterRefresh) { //下拉刷新
                                collectListModels.clear();
                            }
                            collectListModels.addAll(list);
                            YLog.E("size", "" + collectListModels.size() + collectListModels);
                            collectAdapter.update(collectListModels);
                            agreeModle.setPage(agreeModle.getPage()+1);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        // On failure the rows and the page number stay as they were, so the same
                        // page is requested next time.
                        Command.errorNoByShowToast(error, activity);
                    }
                }
        );
    }


    public void forCityByData(String city) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on the clicked view id: the seen-list header opens MyVisitedActivity, the
        // search field shows the edit bar, the delete icon clears the search text.
        if (id == R.id.ll_list_see) {
            intent = new Intent(getActivity(), MyVisitedActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.et_pro_list_search) {
            rlClick.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_pro_search_delete_text) {
            etSearchText.setText("");
            searchStr = "";
        } else if (id == R.id.iv_pro_search_btn) {

        }
    }

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the fragment;
     * its only job is ending the refresh animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            pullToRefreshListView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        // Ends the pull animation 500 ms after the gesture, whether or not the network request has
        // answered by then.
        handler.sendEmptyMessageDelayed(0, 500);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (isCollect) {
            if (collectAdapter != null) {
                intent = new Intent(getActivity(), ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                // List positions run one ahead of collectListModels, so position 1 opens
                // collectListModels index 0; the same shifted index is sent as "index".
                WantBuyModel wantBuyModel = collectListModels.get(position - 1).getSelectWantBuyInfo();
                if (wantBuyModel != null) {
                    intent.putExtra("pro_type", "buy");
                    intent.putExtra("index", position - 1);
                    intent.putExtra("product_id", wantBuyModel.getWant_buy_id());
                    // Started through the host activity with request code 110, so the result
                    // reaches the activity first.
                    activity.startActivityForResult(intent, 110);
                }
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
            if (bundle != null) {
                // Branches on resultCode, not requestCode; 120 and 150 are the result codes
                // handled.
                switch (resultCode) {
                    case 120://详情页面——评论-收藏-点赞
                        // Reads the same "index" and "toprocontent" keys that CommentData puts
                        // into its intent.
                        int index = bundle.getInt("index");
                        boolean isDelete = bundle.getBoolean("delete");
                        if (isDelete) {
                            // With "delete" set the entry at index is dropped; otherwise the
                            // returned model, when present, replaces it at the same index.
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
                    case 150://详情fragment——点击编辑跳转——修改浏览页面的警都
                        // Code 150 replaces the entry at index with the edited model stored under
                        // "procontenttoedit".
                        int position1 = bundle.getInt("index");
                        WantBuyModel product = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        wantBuyModels.remove(position1);
                        wantBuyModels.add(position1, product);
                        adapter.update(wantBuyModels);
                        break;
                }
            }
        }
    }


    /*
    已被删除信息
     */
    public void deleteBuy(int position) {
        // Removes the entry at position and redraws the adapter; position must be a valid index
        // into wantBuyModels.
        wantBuyModels.remove(position);
        adapter.update(wantBuyModels);
    }

    /*
    更新求购信息
     */
    public void updateBuy(int position, WantBuyModel product) {
        // Removing and re-adding at the same position swaps in the new model without changing the
        // order of the other rows.
        wantBuyModels.remove(position);
        wantBuyModels.add(position, product);
        adapter.update(wantBuyModels);
    }

    /*
  在列表顶部添加求购信息
   */
    public void postPro(WantBuyModel product) {
        if (adapter != null) {
            // Inserts at the front only when the adapter exists; otherwise the model is not added.
            wantBuyModels.add(0, product);
            adapter.update(wantBuyModels);
        }
    }

    @Override
    public void CollectData(final int position, Object obj) {
        final WantBuyModel wantBuyModel = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                // A hasCollection of 1 means already collected, so a second request is not sent.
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
                            // Counts are updated locally instead of being refetched: a total of 4
                            // becomes 5 and the flag becomes 1.
                            wantBuyModel.setHasCollection(1);
                            wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal() + 1);
                            activity.showHintLoading("收藏成功", true);
                            // Puts the updated model back at the same index so the adapter redraws
                            // that row.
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

    /*
 点击分享
  */
    private void showShareWindow(View parent, WantBuyModel product) {
        // Type 3 is passed to the share dialog along with the entry.
        AllShareDialog.getInstance().showDialog(activity, parent, product, 3);
    }

    @Override
    public void ShareData(int position, Object obj) {
        WantBuyModel product = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                // The dialog is anchored on the fragment's root view, not on the tapped row.
                showShareWindow(view, product);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void CommentData(int position, Object obj, boolean commentSelf) {
        final WantBuyModel wantBuyModel = (WantBuyModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity, BuyContentActivity.class);
                // commentSelf chooses the "buyself" tag, otherwise "buy"; the model, its index and
                // iscomment=true travel with it.
                if (commentSelf) {
                    intent.putExtra("protag", "buyself");
                } else {
                    intent.putExtra("protag", "buy");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", wantBuyModel);
                intent.putExtra("index", position);
                intent.putExtra("iscomment", true);
                intent.putExtras(bundle);
                // Request code 120; onActivityResult reads the entry back by the same index under
                // result code 120.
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
                // A hasClickLike of 1 means already liked, so only a toast is shown.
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
                            // Like count goes up by one locally, for example 7 becomes 8, once the
                            // server accepts the like.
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

    @Override
    public void DeleteData(int position, Object obj) {
        if (MethordUtil.isNetworkConnected(activity)) {
            WantBuyModel wantBuyModel = (WantBuyModel) obj;
            // Sets the shared title and message and calls showAlertDialog with isCancleCollect
            // false.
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

    // ---------------------------------收藏-----------------------
    @Override
    public void CancleCollect(int position, Object obj) {
        if (MethordUtil.isNetworkConnected(activity)) {
            CollectListModel collectListModel = (CollectListModel) obj;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            // Passes true so the dialog's confirm button sends the uncollect request for this row.
            showAlertDialog(title, message, position, collectListModel, true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }


    @Override
    public void ClickHead(int position, String headUrl) {
        if (MethordUtil.isNetworkConnected(activity)) {
            // Wraps the single avatar URL in a one-item Picture list so the image pager can open
            // it at position 0, loading it over the network.
            picHead = new Picture();
            picHead.setT_url(headUrl);
            YLog.E("picHead", picHead + "");
            headList = new ArrayList<Picture>();
            headList.add(0, picHead);
            //-------------------跳入大图---------------------------//
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture", headList);
            activity.startActivityByClass(ImagePagerActivity.class, bundle);
            // Must follow the start call to replace that transition with the fade animations.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }


    public void showAlertDialog(String title, String message, final int index, final Object obj, final boolean isCancleCollect) {
        final ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The && short-circuits, so the CollectListModel cast only happens when
                // isCancleCollect is true; DeleteData's WantBuyModel is never cast here. A row
                // with no want-buy info sends nothing.
                if (isCancleCollect && ((CollectListModel) obj).getSelectWantBuyInfo() != null) {//取消
                    CollectListModel collectListModel = (CollectListModel) obj;
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setModel(3);
                    // The server identifies the collection by model 3 and the want-buy id as
                    // business_id.
                    collectModel.setBusiness_id(collectListModel.getSelectWantBuyInfo().getWant_buy_id());
                    YLog.E("collectModel", collectModel + "");
                    ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // The row is removed by the index captured when the dialog opened,
                            // only after the server confirms.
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
                // The dialog closes right away; the request's success or failure is reported later
                // by toast.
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


    //------------------------------xlistView----------------------------------//

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Schedules the end of the animation first; the reload below runs independently of it.
        stopLoad();
        if (isCollect) {
            agreeModle.setModel(3);
            // Resets to page 0 so the response replaces the rows and paging starts over.
            agreeModle.setPage(0);
            agreeModle.setNum(10);
            agreeModle.setUser_id(userId);
            getCollectData(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        if (isCollect) {
            // Uses the page left by the last non-empty response, and the result is appended.
            getCollectData(false);
        }
    }
}
