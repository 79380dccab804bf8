/*
 * Shows a pull-to-refresh, paged list of mixed supply and wanted-to-buy posts, with a type filter,
 * keyword search and a layout listener that tracks the soft keyboard. onCreateView builds the
 * views, fills the list from a cached JSON string, then calls getData for page 0. Filter choices,
 * searches and pull-to-refresh all update the one shared requestModel and ask the list to refresh,
 * while load-more asks for the next page. The list, the adapter and the detail-screen result
 * handlers share one `lists` object, so results from detail or repost screens replace, remove or
 * prepend entries by index. The adapter calls measureCircleItemHighAndCommentItemOffset with a
 * CommentConfig, and the keyboard listener uses the sizes it stores to scroll the chosen row above
 * the input box.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderRequestModel;
import com.widget.miaotu.model.CommentConfig;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AllProductAdapter1;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ObjectTransMethord;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllProviderChoosePop;
import com.widget.miaotu.ui.views.DoubleClickRelativeLayout;
import com.widget.miaotu.ui.views.InputWindow;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.LoadMoreFooterView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;

/**
 * Describe:供应购买Fragment
 */

public class AllProviderBuyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Custom list with a refresh header and a load-more footer, and the target of the global
     * layout listener used to detect the keyboard.
     */
    private IRecyclerView xRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private ProgressBar progress_bar;
    private AllProductAdapter1 productAdapter;
    private Context mContext;
    private View mRootView;
    private LinearLayout ll_content;
    Intent intent;
    private ImageView iv_search;
    private EditText et_search_text;
    private ImageView iv_delete_text;
    private TextView tv_search_back;
    private InputMethodManager imm;
    private LinearLayoutManager layoutManager;
    /**
     * One request object reused by every load, so filter type and search text set here stay in
     * force for later refreshes and pages until they are overwritten.
     */
    private AllProviderRequestModel requestModel = new AllProviderRequestModel();
    /**
     * Page to ask for next: reset to 0 by a refresh and raised by one after each successful
     * response, empty ones included.
     */
    private int currentPage = 0;
    /**
     * Screen height from the last keyboard change, used by getListviewOffset.
     */
    private int screenHeight;
    /**
     * Height of the shared InputWindow, read each time the keyboard is seen to open.
     */
    private int editTextBodyHeight;
    /**
     * Last keyboard height measured; the layout listener does nothing while a new measure matches
     * it.
     */
    private int currentKeyboardH;
    /**
     * Height of the row being commented on, set by measureCircleItemHighAndCommentItemOffset and
     * kept from the previous call when that row is not laid out.
     */
    private int selectCircleItemH;
    /**
     * Distance from the chosen reply's bottom edge to the bottom of its row, summed level by level
     * in measureCircleItemHighAndCommentItemOffset.
     */
    private int selectCommentItemOffset;
    ArrayList<AllProviderModel.CommentInfosBean> commentInfosBeens = new ArrayList<AllProviderModel.CommentInfosBean>();
    ArrayList<AllProviderModel.ClickUserInfosBean> clickUserInfosBeen = new ArrayList<AllProviderModel.ClickUserInfosBean>();
    private CommentConfig commentConfig;
    /**
     * Message code that getData posts after each successful load so the filter label is set again
     * from currentType.
     */
    private final int RefreshRightTitle = 0X000B;
    private TextView iv_choose;
    private DoubleClickRelativeLayout provider_title;
    private LinearLayout rl_search_edit;
    private RelativeLayout rl_title_bar;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    //按当前筛选类型刷新右侧标题
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label text follows currentType (0 to 3), not the message contents; any other
            // value leaves the label as it was.
            switch (msg.what) {
                case RefreshRightTitle:
                    switch (currentType) {
                        case 0: //全部
                            iv_choose.setText("筛选");
                            break;
                        case 1: //供应
                            iv_choose.setText("供应");
                            break;
                        case 2: //求购
                            iv_choose.setText("求购");
                            break;
                        case 3: //我关注的
                            iv_choose.setText("我关注的");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //filter
    private int operator_type;
    /**
     * True until the first non-empty response is cached, so only the first result set loaded by
     * this instance is saved for the next cold start.
     */
    private boolean isFirst = true;
    private AllProviderChoosePop allProviderChoosePop;
    private View topView = null;
    /**
     * Backing data for productAdapter; it is changed in place and never replaced, so the adapter
     * keeps seeing the same list.
     */
    private ArrayList<AllProviderModel> lists = new ArrayList<AllProviderModel>();
    //当前的筛选的类型:  0 全部  1供应  2求购  3 我关注的
    private int currentType = 0;
    /**
     * Order matches the currentType codes, so the popup index picked is the value stored in
     * currentType and sent as the operator type.
     */
    private String[] filterStrs = new String[]{"全部", "供应", "求购", "我关注的"};

    public AllProviderBuyFragment() {

    }

    /**
     * 重写onAttach方法，获取上下文对象
     *
     * @param context 上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved because later code casts it to BaseActivity for the adapter, the status bar height
        // and starting the detail screen.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A root kept from an earlier view creation is detached from its old parent before a new
        // one is inflated.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        mRootView = inflater.inflate(R.layout.fragment_providebuy, null);
        // initView must run before DBData, since DBData uses progress_bar and productAdapter.
        initView(mRootView);
        DBData();
        //第一次请求,类型全部
        operator_type = 0;
        // The first load is a refresh, so it starts at page 0 and replaces whatever DBData filled
        // in from the cache.
        getData(true);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops it from running against the views of a destroyed layout and
        // keeps it from holding them.
        if (xRecyclerView != null && globalLayoutListener != null) {
            xRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        super.onDestroyView();
    }

    //读取缓存的列表数据
    private void DBData() {
        // Uses the same key that getData writes to after its first non-empty response.
        String dbStr = SystemParams.getInstance().getString("allproviderfragment");
        if (dbStr != null) {
            ArrayList<AllProviderModel> allProviderModels = (ArrayList<AllProviderModel>) JSONHelper.jsonToList(dbStr, AllProviderModel.class);
            // A cached list with entries is shown at once and the spinner is hidden; a cached
            // string that parses to nothing leaves the spinner as it is.
            if (allProviderModels != null && allProviderModels.size() > 0) {
                progress_bar.setVisibility(View.GONE);
                this.lists.clear();
                this.lists.addAll(allProviderModels);
                productAdapter.notifyDataSetChanged();
            }
        } else {
            // No cache at all: the spinner stays up until getData answers.
            progress_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化view对象及子view对象
     *
     * @param view 布局view
     */
    private void initView(View view) {
        initTitle(view);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.provider_buy_recylerview);
        initListView(view);
        setViewTreeObserver();
    }

    private void setViewTreeObserver() {
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measures the visible window frame on each layout pass to work out how much of
                // the screen the soft keyboard covers.
                Rect r = new Rect();
                xRecyclerView.getWindowVisibleDisplayFrame(r);
                int statusBarH = ((BaseActivity) mContext).getStatusHeight(((BaseActivity) mContext));//状态栏高度
                int screenH = xRecyclerView.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //以状态栏高度作为可见区域的顶部
                    r.top = statusBarH;
                }
                // Because r.top is forced to the status bar height, this is screenH minus r.bottom
                // plus the status bar: with screenH 1920, status bar 72 and r.bottom 1100 it gives
                // 1920 - 1028 = 892.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // With no keyboard, r.bottom is near screenH and the result is about the status
                // bar height (72 in the example), well under 150, so that case counts as hidden.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    // Passing null clears commentConfig, so later keyboard openings do not scroll
                    // until the adapter sets a new config.
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                editTextBodyHeight = InputWindow.getInstance(getContext()).getHeight();
                if (layoutManager != null && commentConfig != null) {
                    // The plus-two shift matches the minus-two in
                    // measureCircleItemHighAndCommentItemOffset, turning the data index back into
                    // the list position the layout manager uses.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 2, getListviewOffset(commentConfig));
                }
            }
        };
        xRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 请求网络数据，并且将数据展示在列表上
     */
    public void getData(final boolean isRefresh) {
        // A refresh starts over at page 0; load-more keeps the page reached by earlier successes.
        if (isRefresh) {
            currentPage = 0;
        }
        requestModel.setUser_id(UserCtl.getInstance().getUserId());
        // Pages hold 30 items; the page number and user id are set again on each call.
        requestModel.setNum(30);
        requestModel.setPage(currentPage);
        YLog.E("requestModel", requestModel + "");
        ProductCtl.getInstance().selectSupplyAndWantByList(requestModel, new ResponseArrayListener<AllProviderModel>() {
            @Override
            public void onSuccess(ArrayList<AllProviderModel> list) {
                // Ends the refresh spinner; for load-more, an empty page marks the footer as the
                // end, and a non-empty one hides the footer on the next message-loop pass.
                if (isRefresh) {
                    xRecyclerView.setRefreshing(false);
                } else if (!ValidateHelper.isNotEmptyCollection(list)) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    loadMoreFooterView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1);
                }
                progress_bar.setVisibility(View.GONE);

                // Only the first non-empty result is cached, whatever filter or search was active
                // at that moment.
                if (ValidateHelper.isNotEmptyCollection(list) && isFirst) {
                    SystemParams.getInstance().setString("allproviderfragment", JSONHelper.objToJson(list));
                    isFirst = false;
                }

                // A refresh drops old rows only once the new response has arrived, so the list is
                // not blank while the request runs.
                if (isRefresh) {
                    lists.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    lists.addAll(list);
                }
                currentPage++;
                productAdapter.notifyDataSetChanged();
                // Updates the filter label once the data for the new type is shown.
                mHandler.sendEmptyMessage(RefreshRightTitle);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure the data and page number stay as they were; load-more sets the footer
                // to ERROR.
                if (isRefresh) {
                    xRecyclerView.setRefreshing(false);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                }
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 接收详情界面及重发编辑界面返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的intent对象
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1234 only triggers a redraw; the data changes come from the result-code
        // switch below, which runs for any request code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            productAdapter.notifyDataSetChanged();
        }
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int index = 0;
                // The switch is on the result code, not the request code; 110 comes back from the
                // detail screen and 180 or 190 from reposting.
                switch (resultCode) {
                    case 110://详情界面的返回结果
                        index = bundle.getInt("index");
                        // The index is the one onItemClick put in the intent; a delete removes
                        // that row, otherwise the returned model replaces it in place.
                        if (bundle.getBoolean("delete")) {
                            lists.remove(index);
                        } else {
                            AllProviderModel supplyModel = (AllProviderModel) bundle.getSerializable("toprocontent");
                            if (supplyModel != null) {
                                YLog.E("supplyModel", supplyModel + "");
                                lists.remove(index);
                                lists.add(index, supplyModel);
                            }
                        }
                        productAdapter.notifyItemChanged(index);
                        break;

                    case 180://重发 供应
                        SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
                        if (supplyModel != null) {
                            // A reposted supply item is turned into a list model and put at the
                            // top, so it appears first without a reload.
                            AllProviderModel allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
                            lists.add(0, allProviderModel);
                            productAdapter.notifyDataSetChanged();
                        }
                        break;

                    case 190://重发 求购
                        WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        if (wantBuyModel != null) {
                            // Same as the supply case, for a reposted wanted-to-buy item.
                            AllProviderModel allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
                            lists.add(0, allProviderModel);
                            productAdapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * 初始化列表及其刷新、加载更多的监听
     */
    private void initListView(View view) {
        loadMoreFooterView = (LoadMoreFooterView) xRecyclerView.getLoadMoreFooterView();
        layoutManager = new LinearLayoutManager(mContext);
        xRecyclerView.setLayoutManager(layoutManager);
        //触摸列表时隐藏键盘
        xRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false after hiding the keyboard so the list still gets the touch and
                // scrolls as usual.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                return false;

            }
        });

        productAdapter = new AllProductAdapter1(((BaseActivity) mContext), this, lists);
        xRecyclerView.setIAdapter(productAdapter);
        xRecyclerView.setLoadMoreEnabled(true);
        xRecyclerView.setRefreshEnabled(true);

        //刷新
        xRecyclerView.setOnRefreshListener(new OnIRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新请求
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                getData(true);
            }
        });

        //加载更多
        xRecyclerView.setOnLoadMoreListener(new OnILoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // Load-more needs a footer that allows it and at least one row already shown;
                // status goes to LOADING before the request so repeat triggers are blocked by
                // canLoadMore.
                if (loadMoreFooterView.canLoadMore() && productAdapter.getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    getData(false);
                }
            }
        });
    }

    /**
     * 初始化标题栏
     *
     * @param view 布局view
     */
    private void initTitle(View view) {
        rl_title_bar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        rl_search_edit = (LinearLayout) view.findViewById(R.id.rl_search_edit);
        provider_title = (DoubleClickRelativeLayout) view.findViewById(R.id.provider_title);
        iv_delete_text = (ImageView) view.findViewById(R.id.iv_delete_text);
        et_search_text = (EditText) view.findViewById(R.id.et_search_text);
        tv_search_back = (TextView) view.findViewById(R.id.tv_search_back);
        iv_choose = (TextView) view.findViewById(R.id.providerbuy_choose);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once and reused for later taps.
                if (allProviderChoosePop == null) {
                    allProviderChoosePop = new AllProviderChoosePop(mContext, filterStrs);
                }
                allProviderChoosePop.show(iv_choose,
                        new AllProviderChoosePop.AllProviderChooseType() {
                            @Override
                            public void choose(int type) {
                                // Filter choice sets both the request type and currentType, then
                                // asks the list to show refreshing instead of calling getData
                                // directly; the label changes only after a successful load.
                                requestModel.setOperator_type(type);
                                currentType = type;
                                xRecyclerView.setRefreshing(true);
                            }
                        }, false);
            }
        });

        provider_title.setDoubleClickListener(new DoubleClickRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // Double-tapping the title bar jumps the list to the top.
                layoutManager.scrollToPosition(0);
            }
        });
        iv_search = (ImageView) view.findViewById(R.id.providerbuy_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the title bar for the search box and opens the keyboard for it.
                rl_search_edit.setVisibility(View.VISIBLE);
                provider_title.setVisibility(View.GONE);
                et_search_text.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        tv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search_edit.setVisibility(View.GONE);
                provider_title.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Leaving search clears the keyword but keeps the chosen filter type, then reloads
                // the list without a search term.
                requestModel.setVarieties("");
                requestModel.setOperator_type(currentType);
                xRecyclerView.setRefreshing(true);
            }
        });

        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_text.setText("");
            }
        });

        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key of the IME starts a search; returning false lets the editor
                // handle the action its default way too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                }
                return false;

            }
        });

        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = et_search_text.getText().toString();
                // The clear button shows only while the box has text.
                if (content.length() > 0) {
                    iv_delete_text.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_text.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 搜索
     */
    private void doSearch() {
        // The current filter type is kept while searching; an empty box sends an empty keyword.
        requestModel.setOperator_type(currentType);
        requestModel.setVarieties(et_search_text.getText().toString());
        xRecyclerView.setRefreshing(true);
    }


    /**
     * 列表项点击，跳转详情界面
     *
     * @param adapterView 子view的容器view
     * @param view        子view
     * @param position    子view在容器中的位置
     * @param l           子view关联的id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (productAdapter != null) {
            intent = new Intent(getActivity(), ProductDetailsActivity.class);
            Bundle bundle = new Bundle();
            YLog.E("position", position + "==");
            // position minus one is used as the data index, and the same value is sent as index,
            // so the result handlers change the same row.
            AllProviderModel allProviderModel = lists.get(position - 1);
            YLog.E("allProviderModel", allProviderModel + "");
            if (allProviderModel != null) {
                // Types 1 and 2 set pro_type to sell or buy; other types leave it unset.
                if (allProviderModel.getType() == 1) { //供应列表
                    intent.putExtra("pro_type", "sell");
                } else if (allProviderModel.getType() == 2) { //求购列表
                    intent.putExtra("pro_type", "buy");
                }
                intent.putExtra("index", position - 1);
                intent.putExtra("protag", true);
                bundle.putSerializable("toprocontent", allProviderModel);
                intent.putExtras(bundle);
                ((BaseActivity) mContext).startActivityForResult(intent, 110);
            }
        }
    }


    private int getListviewOffset(CommentConfig commentConfig) {
        // Returns the offset for scrollToPositionWithOffset that lines the row's bottom up with
        // the top of the comment box.
        if (commentConfig == null) {
            return 0;
        }
        //减去列表上方标题栏的高度
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - rl_title_bar.getHeight();
        // For a reply the row is moved down by the reply's distance from the row bottom, e.g. 358
        // + 140 = 498, so the box sits under that reply.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //如果是回复评论，则需要增加偏移量，评论框显示在当前评论的地方
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    /**
     * 测量CircleItem和CommentItem距当前listview底部的距离
     *
     * @param commentConfig
     */
    public void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Stores the config used by the layout listener and measures the rows it needs while they
        // are still on screen.
        if (commentConfig == null) {
            return;
        }
        this.commentConfig = commentConfig;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // Shifts the first visible position down by two so it is comparable to circlePosition, the
        // reverse of the plus two in the layout listener.
        firstPosition = firstPosition - 2;
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = null;
        // getChildAt counts from the first laid-out child, not from adapter position 0, so the
        // data index is shifted by the data index of the first visible row.
        if (firstPosition == 0) {
            selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        } else {
            selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        }

        // If the row is not laid out, the height from the last measure is kept.
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        // Only replies need the inner offset; a plain comment on the row uses the row height
        // alone.
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //评论的是评论
            LinearLayout chatcontent = (LinearLayout) selectCircleItem.findViewById(R.id.ll_chatcontent);
            if (chatcontent != null) {
                View selectCommentItem = chatcontent.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the reply view and at each level adds the gap below the child
                    // inside its parent; e.g. bottom 80 in a 200-tall box adds 120, then bottom
                    // 500 in a 520-tall row adds 20, 140 in all.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }


    /**
     * 从详情界面返回后更新此界面数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的intent对象
     */
    public void onProviderBuyActivityResult(int requestCode, int resultCode, Intent data) {
        // Same handling of result 110 as onActivityResult, but it redraws the whole list, which
        // also covers a removed row.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int index = 0;
                switch (resultCode) {
                    case 110://详情界面的返回结果
                        index = bundle.getInt("index");
                        if (bundle.getBoolean("delete")) {
                            lists.remove(index);
                        } else {
                            AllProviderModel supplyModel = (AllProviderModel) bundle.getSerializable("toprocontent");
                            if (supplyModel != null) {
                                YLog.E("supplyModel", supplyModel + "");
                                lists.remove(index);
                                lists.add(index, supplyModel);
                            }
                        }
                        productAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Only stores the config; the layout listener scrolls the list only while this is
        // non-null.
        this.commentConfig = commentConfig;
    }
}
