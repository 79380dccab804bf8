/*
 * Shows a paged, filterable contacts list backed by CompanyCtl.GetContactsList, plus a search mode
 * with saved search history and a row of nearby users. The shared requestMode is the single query
 * object: the area, job-type and title tabs, the hot-order tab and the search box each change one
 * of its fields and then call pulltorefreshlistView.setRefreshing(), and onRefresh turns that into
 * getData(true). getData(true) resets paging to page 0, while loadMoreData calls getData(false) to
 * add the next page of 10. Scroll loading waits until no refresh is still in flight. onCreate has
 * to run initView before DBData, because DBData fills the adapter and hides the progress bar with
 * the cached list before the first network request.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.ContactsListAdapter1;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.IdentitiyPop;
import com.widget.miaotu.ui.views.JobTypePop;
import com.widget.miaotu.ui.views.RowItemLinearlayout;
import com.widget.miaotu.ui.views.StyleChoosePop;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.quickReturn.QuickReturnInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the tab items, the join button and the history-clear text.
 * It supplies pull-to-refresh, load-more and quick-return hooks to the list widgets.
 */
public class ContactsListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,QuickReturnInterface {
    private ProgressBar progressBar;
    /**
     * Holds the boolean that setFoolter returned for the last page loaded. While it is true,
     * loadMoreData requests nothing more. Each refresh resets it to false.
     */
    private boolean isShowLastItem = false;
    private LinearLayout llContent;
    private PullToRefreshListView pulltorefreshlistView;
    private PullToRefreshListView.InternalListView listView;
    private ContactsListAdapter1 adapter;
    /**
     * The one query object reused by every request. Filters set here stay in force for every later
     * page and refresh until code clears them.
     */
    private ContactsListRequestMode requestMode = new ContactsListRequestMode();
    /**
     * The auth status read in initView. A value of 2 keeps the join bar ll_enter hidden wherever
     * this class toggles it.
     */
    int cloud_status = 0;

    private LinearLayout rl_search_edit;
    private LinearLayout ll_choose;
    Intent intent;

    private LinearLayout ll_enter;
    private Button btn_enter;
    private LocationMdel location = new LocationMdel();
    /**
     * Nearby users from selectNearPeople. Each one becomes a tappable name in flowLayout, and its
     * list index is what the click handler uses to look the user up.
     */
    private List<User> users = new ArrayList<>();
    private FlowLayout flowLayout;
    /**
     * Search history shown in searchAdapter, newest first. getSystemData loads at most 5 entries
     * from storage, and saveData writes the list back.
     */
    List<String> list = new ArrayList<>();
    private TextView tvClear;
    private LRecyclerView recyclerView;
    private TextView tv_hot;
    private CompanySearchAdapter searchAdapter;
    private RelativeLayout rl_title;
    private LinearLayout llSearch;
    private RelativeLayout rlSearch; //搜索标题
    private EditText et_search_text;//搜索框
    private InputMethodManager imm;
    private ImageView iv_delete_text;//删除搜索内容
    private TextView tvSearchTitle;//搜索标题名称
    /**
     * True until the first refresh is sent; only that refresh, if it succeeds, is cached.
     */
    private boolean isFirst = true;
    /**
     * Counts refresh requests sent but not yet answered. getData(true) increments it and either
     * callback decrements it. loadMoreData only pages while it is 0, so a page can't be added on
     * top of a list that a pending refresh is about to clear.
     */
    private int pendingRefreshes = 0;
    /**
     * True while the search panel is open. onKeyDown uses it so that Back leaves search mode
     * instead of the screen.
     */
    private boolean isSearch = false;
    private String searchContent = "";
    private ImageButton tv_back;//返回按钮
    private TextView tv_search_back;//搜索返回按钮
    /**
     * The next page index to request. A refresh resets it to 0, and each successful response adds
     * 1. For example, a refresh loads page 0 and leaves it at 1, so the next load-more asks for
     * page 1.
     */
    private int currentPage = 0;
    private ArrayList<ContactMode> contactsList = new ArrayList<>();
    private ArrayList<DicDataPositionModel> industryInfoMdels = new ArrayList<>();
    private RelativeLayout item_hot;
    private RowItemLinearlayout item_area;
    private RowItemLinearlayout item_sequence;
    private RowItemLinearlayout item_filter;
    private JobTypePop jobTypePop;
    private IdentitiyPop identitiyPop;
    private AddressChoosePop addressChoosePop;
    private StyleChoosePop styleChoosePop;
    private Drawable icon_default;
    private Drawable icon_select;
    private Drawable icon_hot_order;
    private Drawable icon_hot_desorder;
    /**
     * A timestamp used only by the timing logs in getData and selectNearPeople. It is reset on
     * each success and each tab tap.
     */
    private long currentTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_graden_cloud_contact);
        setBackButton();
        hideBaseTitleBar();
        initView();
        DBData();
        getData(true);
    }

    /**
     * Fills the list from the JSON that the first successful refresh stored under
     * "gardencloudcontactlist", so content appears before the network answers. An empty string or
     * an empty parsed list leaves the progress bar showing.
     */
    private void DBData() {
        String dbStr = SystemParams.getInstance().getString("gardencloudcontactlist");
        if (ValidateHelper.isNotEmptyString(dbStr)) {
            ArrayList<ContactMode> list =
                    (ArrayList<ContactMode>) JSONHelper.jsonToList(dbStr, ContactMode.class);
            if (ValidateHelper.isNotEmptyCollection(list)) {
                progressBar.setVisibility(View.GONE);
                contactsList.clear();
                contactsList.addAll(list);
                adapter.update(contactsList);
            }
        }
    }

    private void getData(final boolean isRefresh) {
        // Captured before isFirst is cleared below. Only the first refresh of this activity can
        // write the cache, even if it answers after later requests.
        final boolean writeCache = isRefresh && isFirst;
        if (isRefresh) {
            // A refresh always starts again from page 0 and allows load-more again.
            currentPage = 0;
            isShowLastItem = false;
            isFirst = false;
            // Paired with the decrement at the top of both callbacks. If a refresh skipped that
            // decrement, the counter would never return to 0 and load-more would stay blocked.
            pendingRefreshes++;
        }
        requestMode.setUser_id(UserCtl.getInstance().getUserId());
        requestMode.setPage(currentPage);
        // keep the order chosen with the hot tab
        if (hotType == 0) {
            // While the hot tab has never been tapped (hotType 0), every request is sent with
            // descending order. After a tap, selecteTab sets the order itself and this line leaves
            // it alone.
            requestMode.setOrder(descOrderType);
        }
        // Page size of 10 items per request.
        requestMode.setNum(10);
        CompanyCtl.getInstance().GetContactsList(requestMode, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // Only refresh calls incremented the counter, so only they decrement it. A
                // load-more response must not touch it.
                if (isRefresh) {
                    pendingRefreshes--;
                }
                progressBar.setVisibility(View.GONE);
                YLog.E("onSuccess   "+(currentTime - System.currentTimeMillis()));
                currentTime = System.currentTimeMillis();
                if (cloud_status == 2) {
                    ll_enter.setVisibility(View.GONE);
                } else {
                    ll_enter.setVisibility(View.VISIBLE);
                }
                pulltorefreshlistView.onRefreshComplete();
                // The page advances even when list is null. In that case the next load-more skips
                // that page index.
                currentPage = currentPage + 1;
                if (list != null) {
                    // A refresh replaces the list instead of appending. The old rows are cleared
                    // only once the new page has arrived, so the screen is never briefly empty.
                    if (isRefresh) {
                        contactsList.clear();
                        listView.showFooterView();
                        // Only the first refresh after the activity starts, if it succeeds, is cached.
                        // Later refreshes, including filtered or searched ones, leave the stored
                        // copy unchanged.
                        if(writeCache){
                            SystemParams.getInstance().setString("gardencloudcontactlist",JSONHelper.objToJson(list));
                        }
                    }

                    // Appends the new page. For load-more this grows the list by up to 10, for
                    // example from 10 rows to 20 after page 1.
                    contactsList.addAll(list);
                    // The returned flag gates loadMoreData, so further paging depends on what
                    // setFoolter reports for this page.
                    isShowLastItem = setFoolter(list, listView);
                    YLog.E("update  "+(currentTime - System.currentTimeMillis()));
                    currentTime = System.currentTimeMillis();
                    adapter.update(contactsList);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Failure releases the refresh count too. Otherwise a single failed refresh would
                // block paging for the rest of the activity.
                if (isRefresh) {
                    pendingRefreshes--;
                }
                progressBar.setVisibility(View.GONE);
                // Unlike onSuccess, failure hides the join bar whatever cloud_status is.
                ll_enter.setVisibility(View.GONE);
                pulltorefreshlistView.onRefreshComplete();
            }
        });
    }

    /**
     * Finds the progress bar, list, tabs and join bar and wires them up. The title and search
     * parts come first, so their listeners exist before the list is created.
     */
    private void initView() {
        initTitle();
        initSearch();
        cloud_status = UserCtl.getInstance().getAuthStatus();
        YLog.E("cloud_status", cloud_status + "===");
        progressBar = (ProgressBar) findViewById(R.id.pb_contact_list_progress_bar);
        llSearch = (LinearLayout) findViewById(R.id.ll_contact_list_search);
        llContent = (LinearLayout) findViewById(R.id.ll_contact_list_content);
        ll_enter = (LinearLayout) findViewById(R.id.ll_enter);
        // Hidden until the first successful response chooses its visibility from cloud_status,
        // which the check below repeats.
        ll_enter.setVisibility(View.GONE);
        btn_enter = (Button) findViewById(R.id.btn_enter_person);
        btn_enter.setText("+加入人脉云");
        if (cloud_status == 2) {
            ll_enter.setVisibility(View.GONE);
        }
        btn_enter.setOnClickListener(this);
        // 过滤
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        initTab();
        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistView);
        // Pull-down refresh from the top only. Paging at the bottom comes from the load-more
        // listener set on the inner list.
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();
        listView.setOnLoadMoreListener(this, ll_enter);
        // The adapter is built on contactsList itself, and every later update passes that same
        // list back in.
        adapter = new ContactsListAdapter1(this, contactsList);
        pulltorefreshlistView.setAdapter(adapter);
        pulltorefreshlistView.setOnRefreshListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while searching restores the normal title and list and clears the name filter. It
        // does not call super, so the key only leaves search mode.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
            rl_title.setVisibility(View.VISIBLE);
            rl_search_edit.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            if (cloud_status == 2) {
                ll_enter.setVisibility(View.GONE);
            } else {
                ll_enter.setVisibility(View.VISIBLE);
            }
            llContent.setVisibility(View.VISIBLE);
            isSearch = false;
            et_search_text.setText("");
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
            // The nickname is cleared before the refresh so that the reload has no name filter.
            requestMode.setNickname("");
            pulltorefreshlistView.setRefreshing();
            return false;
        } else return super.onKeyDown(keyCode, event);
    }
    /**
     * Sets up the title bar and the search panel's listeners. The search box, Back handling and
     * the history list all toggle the same four views: rl_title, rl_search_edit, llContent and
     * llSearch.
     */
    private void initTitle() {
        TextView tv_garden_title = (TextView) findViewById(R.id.tv_garden_title);
        tv_garden_title.setText("请输入用户名");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_search_edit = (LinearLayout) findViewById(R.id.rl_search_edit);
        tv_back = (ImageButton) findViewById(R.id.tv_back);
        tv_search_back = (TextView) findViewById(R.id.tv_search_back);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search_title_click);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        et_search_text = (EditText) findViewById(R.id.et_company_search_title_text);
        et_search_text.setHint("请输入用户名");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsListActivity.this.onBackPressed();
            }
        });

        //点击搜索标题
        rlSearch.setOnClickListener(new View.OnClickListener() {
            // Tapping the title switches to search mode. It hides the list and join bar, shows the
            // history panel, focuses the box and opens the keyboard.
            @Override
            public void onClick(View view) {
                //获取焦点
                rl_title.setVisibility(View.GONE);
                rl_search_edit.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                ll_enter.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                YLog.E("iv_pro_search on click");
                isSearch = true;
                et_search_text.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        //获取焦点
        et_search_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On gaining focus, the history panel is shown and reloaded from storage, so it
            // reflects entries saved since it was last shown.
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    llContent.setVisibility(View.GONE);
                    ll_enter.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                    getSystemData();
                }
            }
        });

        //搜索框的搜索点击
        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Runs a search only on the keyboard's search action with non-empty text. Any other
            // action or empty text just returns false.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ValidateHelper.isNotEmptyString(et_search_text.getText().toString())) {
                        llSearch.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                        if (cloud_status == 2) {
                            ll_enter.setVisibility(View.GONE);
                        } else {
                            ll_enter.setVisibility(View.VISIBLE);
                        }
                        // The typed text becomes the nickname filter, and the refresh reloads page
                        // 0 with it. Tab filters already set in requestMode still apply.
                        requestMode.setNickname(et_search_text.getText().toString());
                        pulltorefreshlistView.setRefreshing();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                        // Removes any entry equal to the new term before putting the term at the
                        // front, so a repeated search moves up instead of being listed twice. For
                        // example, with history [a, b] and a search for b, the list becomes [b,
                        // a].
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(et_search_text.getText().toString())) {
                                list.remove(i);
                            }
                        }
                        list.add(0, et_search_text.getText().toString());
                        YLog.E("etSearch" ,list.size()+"----");
                        // Persists the reordered history right away, so the focus listener's
                        // getSystemData reads it back.
                        saveData();
                    }else{
                        ToastUtil.showLongToast("搜索不能为空");
                    }
                }
                return false;
            }
        });

        //监听输入框内容变化
        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box has text.
                String content = et_search_text.getText().toString();
                if (content.length() > 0) {
                    iv_delete_text.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_text.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empties the box. It doesn't clear the nickname filter or reload the list.
                et_search_text.setText("");
            }
        });

        // Does the same as Back in onKeyDown: it restores the list view, clears the name filter
        // and refreshes.
        tv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_title.setVisibility(View.VISIBLE);
                rl_search_edit.setVisibility(View.GONE);
                llSearch.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                if (cloud_status == 2) {
                    ll_enter.setVisibility(View.GONE);
                } else {
                    ll_enter.setVisibility(View.VISIBLE);
                }
                isSearch = false;
                et_search_text.setText("");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                requestMode.setNickname("");
                pulltorefreshlistView.setRefreshing();
            }
        });

    }
    /**
     * The default tab labels, listed in the same order as tvs. setRowText and the clear branches
     * use the tab index to restore them.
     */
    final String[] titles = {"区域", "职位类型", "头衔"};
    private RowItemLinearlayout[] tvs;
    /**
     * Binds the three filter tabs and the hot tab and loads the arrow and order icons. It must run
     * before any tab tap, because selecteTab indexes tvs.
     */
    private void initTab() {
        item_hot = (RelativeLayout) findViewById(R.id.item_hot);
        item_area = (RowItemLinearlayout) findViewById(R.id.item_area);
        item_sequence = (RowItemLinearlayout) findViewById(R.id.item_sequence);
        item_filter = (RowItemLinearlayout) findViewById(R.id.item_filter);
        tv_hot = (TextView) findViewById(R.id.tv_hot);

        // The array position is the tab index passed to selecteTab: 0 is area, 1 is job type, 2 is
        // title. The hot tab is index 3 and has no entry here.
        tvs = new RowItemLinearlayout[]{item_area, item_sequence, item_filter,  };
        icon_default = getResources().getDrawable(R.drawable.row_down);
        icon_select = getResources().getDrawable(R.drawable.row_select_up);
        icon_hot_order = getResources().getDrawable(R.drawable.hot_logo_order);
        icon_hot_desorder = getResources().getDrawable(R.drawable.hot_logo_desorder);
        item_area.setOnClickListener(this);
        item_sequence.setOnClickListener(this);
        item_filter.setOnClickListener(this);
        item_hot.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Routes taps by view id. Tab taps go to selecteTab with the matching index, and the rest
        // are handled inline.
        int id = view.getId();
        if (id == R.id.item_area) {//区域
            selecteTab(0);
        } else if (id == R.id.item_sequence) {//职位类型
            selecteTab(1);
        } else if (id == R.id.item_filter) {//头衔
            selecteTab(2);
        } else if (id == R.id.item_hot) {//点击热度
            selecteTab(3);
        } else if (id == R.id.btn_enter_person) {
            // Joining needs a network connection first and then a passing login check before
            // CloudJoinActivity opens.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()){
                    Intent intent = new Intent(ContactsListActivity.this, CloudJoinActivity.class);
                    startActivity(intent);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.tv_company_search_clear) {
            // Clearing history empties the in-memory list, writes the empty list to storage, then
            // clears and redraws the history adapter.
            list.clear();
            saveData();
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private String ascOrderType = "asc";
    private String descOrderType = "desc";
    /**
     * Opens the chooser for a tab or toggles hot ordering. Each choice writes its field into
     * requestMode and starts a refresh, so all filters combine in the next query.
     */
    private void selecteTab(final int index) {
        currentTime = System.currentTimeMillis();
        switch (index) {
            case 0:
                // Flips the tab's arrow up while its popup is open. For tabs 1 and 2, the popup's
                // dismiss callback flips it back down.
                tvs[index].rowUp();
                // Each popup is created on first use and reused afterwards.
                if (addressChoosePop == null) {
                    addressChoosePop = new AddressChoosePop(this);
                }
                addressChoosePop.show(item_area, new AddressChoosePop.PlaceChooseListener() {
                    @Override
                    public void placeChooseBack(Place place) {
                        String name = "";
                        // A chosen city takes priority and clears the province. Without a city,
                        // the province is used and the city cleared. With neither, both are sent
                        // empty and the tab label goes back to "区域". For example, a place with
                        // province set and city null filters by province only.
                        if (place != null) {
                            if(place.getCity() !=null){
                                name = place.getCity();
                                requestMode.setProvice("");
                                requestMode.setCity(name);
                            }else if (place.getProvince() != null){
                                name = place.getProvince();
                                requestMode.setProvice(name);
                                requestMode.setCity("");
                            }else{
                                requestMode.setProvice("");
                                requestMode.setCity(name);
                            }
                            // An empty name means no area filter, so the label is reset and the
                            // tab's marker is turned off.
                            setRowText(name, index, name.equals("") ? true : false);
                            item_area.setRowImageViewB(name.equals("") ? false : true);
                            pulltorefreshlistView.setRefreshing(true);
                        }
                    }
                });
                break;
            case 1:
                tvs[index].rowUp();
                // Dictionary type 1 supplies the job-type options. It is fetched on every tap, and
                // nothing opens if the result is empty or the request fails.
                CompanyCtl.getInstance().selectPublicDicInfo(1, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object response) {
                        ArrayList<DicDataPositionModel> result = (ArrayList<DicDataPositionModel>) response;
                        if (result.size() > 0) {
                            if (jobTypePop == null) {
                                jobTypePop = new JobTypePop(ContactsListActivity.this);
                            }
                            jobTypePop.show(ll_choose, result, new JobTypePop.onJobChooseListener() {
                                @Override
                                public void onChoose(PositionTag identityTag) {
                                    // The tab is marked as active only when a tag was chosen.
                                    item_sequence.setRowImageViewB(identityTag != null);
                                    if (identityTag != null) {
                                        requestMode.setJob_type(identityTag.getJob_id());
                                        setRowText(identityTag.getJob_name(), index, identityTag == null ? true : false);
                                    } else {
                                        // A null choice means no filter: the label is restored and
                                        // job type 0 is sent.
                                        tvs[index].setText(titles[index]);
                                        tvs[index].setTextColor(R.color.bg_color_87868c);
                                        requestMode.setJob_type(0);
                                    }
                                    pulltorefreshlistView.setRefreshing();
                                }

                                @Override
                                public void dismiss() {
                                    item_sequence.rowDown();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {

                    }
                });
                break;
            case 2:
                tvs[index].rowUp();
                // Dictionary type 2 supplies the title options and follows the same pattern as job
                // type. The chosen title's name is the filter value, and an empty string removes
                // it.
                CompanyCtl.getInstance().selectPublicDicInfo(2, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object response) {
                        ArrayList<DicDataIdentitiyModel> dicDataIdentitiyModel = (ArrayList<DicDataIdentitiyModel>) response;
                        if (dicDataIdentitiyModel.size() > 0) {
                            if (identitiyPop == null) {
                                identitiyPop = new IdentitiyPop(ContactsListActivity.this);
                            }
                            identitiyPop.show(ll_choose, dicDataIdentitiyModel, new IdentitiyPop.onChooseListener() {
                                @Override
                                public void onChoose(IdentityTag identityTag) {
                                    item_filter.setRowImageViewB(identityTag != null);
                                    if (identityTag != null) {
                                        setRowText(identityTag.getTitle_name(), index, identityTag == null ? true : false);
                                        requestMode.setTitle(identityTag.getTitle_name());
                                    } else {
                                        tvs[index].setText(titles[index]);
                                        tvs[index].setTextColor(R.color.bg_color_87868c);
                                        requestMode.setTitle("");
                                    }
                                    pulltorefreshlistView.setRefreshing();
                                }

                                @Override
                                public void dismiss() {
                                    item_filter.rowDown();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                    }
                });
                break;
            case 3:
                YLog.E("onclickhot   "+System.currentTimeMillis());
                // Cycles the order. The first tap sets descending (state 1), and after that taps
                // alternate between ascending (state 2) and descending (state 1). For example,
                // taps give desc, asc, desc. State 0 only exists before the first tap, and getData
                // falls back to desc in that state.
                switch (hotType){
                    case 0:
                        drawableRight(icon_hot_order, tv_hot);
                        requestMode.setOrder(descOrderType);
                        hotType = 1;
                        break;
                    case 1:
                        drawableRight(icon_hot_desorder, tv_hot);
                        requestMode.setOrder(ascOrderType);
                        hotType = 2;
                        break;
                    case 2:
                        drawableRight(icon_hot_order, tv_hot);
                        requestMode.setOrder(descOrderType);
                        hotType = 1;
                        break;
                }
                tv_hot.setTextColor(getResources().getColorStateList(R.color.main_bg));
                // Reloads with the new order from page 0.
                pulltorefreshlistView.setRefreshing();
                break;
            default:
                break;
        }
    }

    /**
     * With isDefault true, restores the tab's title from titles. Otherwise it shows the chosen
     * value as the tab label.
     */
    private void setRowText(String str, int index, boolean isDefault) {
        if (isDefault) {
            tvs[index].setText(titles[index]);
            tvs[index].setTextColor(R.color.bg_color_87868c);
        } else {
            tvs[index].setTextColor(R.color.main_bg);
            tvs[index].setText(str);
        }

    }
    /**
     * The hot-tab state read by getData and cycled in selecteTab: 0 means never tapped, 1 means
     * descending, 2 means ascending.
     */
    private int hotType = 0;
    private void drawableRight(Drawable drawable,TextView textView) {
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
        // to its minimum size first, or the icon would not show at a usable size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(MethordUtil.dp2px(this, 3));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Takes an edited contact back from a detail screen. Only result code 126 is handled, whatever
     * the request code, and the contact at the returned index is replaced in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 126:
                        // The index comes from the returned extras and is used directly as a
                        // position in contactsList.
                        int index = bundle.getInt("index");
                        ContactMode mode = (ContactMode) bundle.getSerializable("toperson");
                        // With no contact in the result, the list is left unchanged.
                        if (mode != null) {
                            contactsList.remove(index);
                            contactsList.add(index, mode);
                            adapter.update(contactsList);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void loadMoreData() {
        // Pages only when the last page didn't report the end and no refresh is pending.
        if (!isShowLastItem && pendingRefreshes == 0) {
            getData(false);
        }
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Every pull, and every setRefreshing call in this class, funnels into a page-0 reload
        // with the current requestMode.
        getData(true);
    }

    @Override
    public View getHeadView() {
        // The filter bar is the view that the quick-return behaviour works on.
        return ll_choose;
    }

    /**
     * Builds the search panel: the history list on an LRecyclerView with pull-refresh turned off,
     * the nearby-users row, and the history loaded from storage.
     */
    public void initSearch(){
        flowLayout  = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);
        tvSearchTitle = (TextView) findViewById(R.id.tv_company_search_text);
        tvSearchTitle.setText("附近的人");
        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the same list that getSystemData and the search handlers change.
        searchAdapter = new CompanySearchAdapter(this,list);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, searchAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        // Tapping a history entry runs that search directly: it fills the box, sets the nickname
        // filter, refreshes and returns to the list.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Also requires a non-empty history, since position indexes into list.
                if (adapter != null && ValidateHelper.isNotEmptyCollection(list)) {
                    et_search_text.setText(list.get(position));
                    searchContent = list.get(position);
                    llSearch.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                    if (cloud_status == 2) {
                        ll_enter.setVisibility(View.GONE);
                    } else {
                        ll_enter.setVisibility(View.VISIBLE);
                    }
                    requestMode.setNickname(et_search_text.getText().toString());
                    pulltorefreshlistView.setRefreshing();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                    recyclerView.requestFocus();
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        tvClear.setOnClickListener(this);
        selectNearPeople();
        // Loads stored history into list at startup, so the first open of the search panel already
        // shows it.
        getSystemData();
    }
    /**
     * Requests page 0 of 10 users near the saved address and shows their nicknames in flowLayout
     * on success.
     */
    private void selectNearPeople() {
        location.setNum(10);
        location.setPage(0);
        // The version field is sent as "2".
        location.setVersion("2");
        Address address = MiaoTuAppcation.getAddress();
        // With no saved address, the request is sent without setting coordinates.
        if(address !=null){
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }
        UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener<UserListModel>() {
            @Override
            public void onSuccess(UserListModel userListModel) {
                if (userListModel != null){
                    if (ValidateHelper.isNotEmptyCollection(userListModel.getUserList())){
                        // Results are appended to users, and the chips are built from the whole
                        // list.
                        users.addAll(userListModel.getUserList());
                        YLog.E("users",users.size()+"==");
                        setHotSearchData();
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }
    /**
     * Adds one chip per user in users, with 15 px margins on each side. Tapping a chip opens
     * PersonActivity with that user as "toperson".
     */
    public void setHotSearchData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(users)){
            for(int i=0;i<users.size();i++){
                // Inflated with attachToRoot false, so each chip is added once by addView below
                // with its own margins.
                TextView tv_text = (TextView) inflater.inflate(R.layout.flow_search_text, flowLayout, false);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 15;
                lp.rightMargin = 15;
                lp.topMargin = 15;
                lp.bottomMargin = 15;
                tv_text.setText(users.get(i).getNickname());
                flowLayout.addView(tv_text, lp);
                // Copies the loop index into a final variable so each click listener opens the
                // user at its own position.
                final int finalI = i;
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(ContactsListActivity.this , PersonActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toperson", (Serializable) users.get(finalI));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reloads history from storage by splitting the stored string on "#" and keeping only the
     * first 5 entries. If nothing is stored, list and the adapter stay as they are.
     */
    public void getSystemData(){
        if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("people_search_history_data"))){
            // For example, a stored "a#b#c#d#e#f" gives the history [a, b, c, d, e].
            String[] arr = SystemParams.getInstance().getString("people_search_history_data").split("#");
            list.clear();
            for(int i =0 ;i<arr.length; i++){
                if (i < 5){
                    list.add(arr[i]);
                }
            }
            searchAdapter.setDataList(list);
        }
    }
    /**
     * Stores the whole history list as one string under "people_search_history_data", which
     * getSystemData splits on "#" when it reads it back.
     */
    public void saveData(){
        String str = MethordUtil.ListToString(list);
        YLog.E("saveData",str);
        SystemParams.getInstance().setString("people_search_history_data",str);
    }
}
