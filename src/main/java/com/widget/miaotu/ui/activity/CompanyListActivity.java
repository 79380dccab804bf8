/*
 * Shows a paged, filterable list of companies with a search mode that keeps a local history and
 * shows hot search terms. The first screen comes from a cached JSON list, and getData then loads
 * pages of ten through CompanyCtl into companyList, which CompanyListAdapter renders. Area,
 * industry, qualification and size popups and the search box all write into the one shared
 * requestMode and then ask the pull-to-refresh view to refresh. currentPage, isShowLastItem and
 * pendingRefreshes together decide when scrolling may load the next page. Search history lives in
 * the list field, which the history adapter shares, and is stored in SystemParams under one key.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyListAdapter;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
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
import com.widget.miaotu.ui.views.QualificationPop;
import com.widget.miaotu.ui.views.StyleChoosePop;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 企业列表
 */
public class CompanyListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener {

    /**
     * Anchor view under which every filter popup is shown.
     */
    private LinearLayout ll_choose;
    private PullToRefreshListView pulltorefreshlistView;
    private CompanyListAdapter adapter;
    private ProgressBar progressBar;
    private PullToRefreshListView.InternalListView listView;
    /**
     * Filter tab labels in the order area, industry, qualification, size, so the index matches the
     * selecteTab and setTextColor argument.
     */
    private TextView[] tvs;
    private AddressChoosePop addressChoosePop;
    private StyleChoosePop styleChoosePop;
    private QualificationPop qualificationPop;
    private RelativeLayout rl_area;
    private RelativeLayout rl_sequence;
    private RelativeLayout rl_filter;
    private RelativeLayout rl_hot;
    private TextView tv_area;
    private TextView tv_sequence;
    private TextView tv_filter;
    private TextView tv_hot;
    private LinearLayout ll_enter;
    private Button btn_enter;
    /**
     * Arrow drawables shared by all four tabs; drawableRight swaps them to mark the open tab.
     */
    private Drawable icon_default;
    private Drawable icon_select;
    private String[] startStrs = {"五星", "四星", "三星", "二星", "一星"};
    /**
     * Staff-size choices for the size popup; the chosen string is sent unchanged as the staff size
     * filter.
     */
    private String[] personStrs = {"1-19人", "20-49人", "50-99人", "100-499人", "500-999人", "1000-9999人", "10000以上"};
    /**
     * Search history, newest first. The same instance is passed to CompanySearchAdapter, so
     * changes here show in the history list once the adapter is notified or given the list again.
     */
    List<String> list = new ArrayList<>();
    /**
     * Hot search terms; selectHotSearch only ever appends to this list, and setHotSearchData
     * builds one tag per entry.
     */
    List<SearchHotModel> searchHotModels = new ArrayList<>();

    private TextView tvClear;
    private RelativeLayout rl_title;
    private LinearLayout rl_search_edit;
    private ImageButton tv_back;
    private TextView tv_search_back;
    private RelativeLayout rlSearch;
    private ImageView iv_delete_text;
    private EditText et_search_text;
    private TextView tv_topic_title;
    private LRecyclerView recyclerView;
    private CompanySearchAdapter searchAdapter;
    private FlowLayout flowLayout;


    private LinearLayout llSearch;
    private LinearLayout llContent;
    private String searchContent = "";

    /**
     * Holds setFoolter's result for the last page; while true, loadMoreData asks for no more
     * pages. Each refresh resets it to false.
     */
    private boolean isShowLastItem = false;

    /**
     * The one request object that all filters and the search text write into; each getData call
     * sends its current state, so a filter stays in effect until it is reset.
     */
    private CompanyListRequestMode requestMode = new CompanyListRequestMode();
    private ArrayList<CompanyModel> companyList = new ArrayList<>();
    /**
     * Label id from the starting intent; 0 means no label, the only case in which the cache is
     * read or written.
     */
    private int company_label = 0;
    /**
     * Auth status from UserCtl. Each place that shows the join bar hides it instead when this
     * equals 2.
     */
    int cloud_status = 0;

    /**
     * Runs the search on the thread that created the activity. Message 11 is posted when the
     * keyboard's search action fires with non-empty text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // Leaves the history panel and returns to the results, putting the join bar
                    // back by the same auth-status rule used elsewhere.
                    llSearch.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                    if (cloud_status == 2) {
                        ll_enter.setVisibility(View.GONE);
                    } else {
                        ll_enter.setVisibility(View.VISIBLE);
                    }
                    // The typed text becomes the name filter before the refresh is requested, so
                    // the reload uses it.
                    requestMode.setCompany_name(et_search_text.getText().toString());
                    pulltorefreshlistView.setRefreshing();
                    // Drops existing entries equal to the new term so that it is stored once. For
                    // example, history [b, a, c] and a search for a gives [a, b, c].
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(et_search_text.getText().toString())) {
                            list.remove(i);
                        }
                    }
                    list.add(0, et_search_text.getText().toString());
                    YLog.E("etSearch", list.size() + "----");
                    // Writes the history straight away, so it is kept even if the activity is
                    // closed.
                    saveData();
                    break;
            }
        }
    };

    /**
     * Page index for the next request. A refresh resets it to 0, and each successful response with
     * a non-null list adds 1, so the next load-more asks for the following page.
     */
    private int currentPage = 0;
    /**
     * True until the first refresh starts; it lets only that first refresh write the cache.
     */
    private boolean isFirst = true;
    /**
     * Refreshes sent but not yet answered. loadMoreData does nothing while it is above 0, which
     * keeps a load-more from adding an old page to a list that a refresh is about to clear.
     */
    private int pendingRefreshes = 0;
    /**
     * True while the search bar is open; onKeyDown uses it to make back close the search instead
     * of the activity.
     */
    private boolean isSearch = false;
    private InputMethodManager imm;
    /**
     * Industry types, fetched once when the industry tab is first opened and reused after that.
     */
    private ArrayList<IndustryInfoMdel> industryInfoMdels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_graden_cloud_company);
        hideBaseTitleBar();
        // initView must come first: it creates the adapter and reads company_label, and DBData
        // needs both.
        initView();
        // Puts the cached list on screen while the first network request is still running.
        DBData();
        getData(true);
    }

    /**
     * Fills the list from the cached first page. This only happens for the unlabelled list,
     * because only that list is ever written to the cache. An empty or missing cache leaves the
     * list empty.
     */
    private void DBData() {
        String dbStr = SystemParams.getInstance().getString("gardencloudcompanylist");
        if (ValidateHelper.isNotEmptyString(dbStr) && company_label == 0) {
            ArrayList<CompanyModel> list = (ArrayList<CompanyModel>) JSONHelper.jsonToList(dbStr, CompanyModel.class);
            if (ValidateHelper.isNotEmptyCollection(list)) {
                companyList.clear();
                companyList.addAll(list);
                adapter.update(companyList);
            }
        }
    }

    /**
     * Requests one page of ten with the current filters. When isRefresh is true it restarts at
     * page 0 and replaces the list on success; otherwise it appends the next page. The
     * synchronized lock covers only the setup here, because the callbacks run later.
     */
    private synchronized void getData(final boolean isRefresh) {
        YLog.E("method-----getData");
        // Computed before isFirst is cleared below, so it is true only for the very first refresh,
        // and only when there is no label.
        final boolean writeCache = isRefresh && isFirst && company_label == 0;
        if (isRefresh) {
            currentPage = 0;
            isShowLastItem = false;
            isFirst = false;
            // Each refresh adds one here and its callback takes one away, on success or failure,
            // so the count returns to 0 once every refresh has answered.
            pendingRefreshes++;
        }
        requestMode.setPage(currentPage);
        requestMode.setNum(10);

        CompanyCtl.getInstance().GetCompanyList(requestMode, new ResponseArrayListener<CompanyModel>() {
            @Override
            public void onSuccess(ArrayList<CompanyModel> list) {
                if (isRefresh) {
                    pendingRefreshes--;
                }
                // The spinner and pull indicator are cleared even when the list is null, so the
                // screen never stays stuck in a loading state.
                progressBar.setVisibility(View.GONE);
                pulltorefreshlistView.onRefreshComplete();
                if (cloud_status == 2) {
                    ll_enter.setVisibility(View.GONE);
                } else {
                    ll_enter.setVisibility(View.VISIBLE);
                }
                // A null list leaves the page index and contents as they are, so a later load-more
                // asks for the same page again.
                if (list != null) {
                    currentPage += 1;
                    if (isRefresh) {
                        companyList.clear();
                        // A refresh clears the old rows before the new page is added, so nothing
                        // is doubled. For example, 25 loaded rows plus a refresh returning 10
                        // leaves 10.
                        listView.showFooterView();
                        // Only the first refresh of an unlabelled list, if it succeeds, writes the
                        // cache that DBData reads. Later refreshes and filtered results never
                        // overwrite it.
                        if (writeCache) {
                            SystemParams.getInstance().setString("gardencloudcompanylist", JSONHelper.objToJson(list));
                        }
                    }
                    // setFoolter's result decides whether load-more may still ask for more pages.
                    isShowLastItem = setFoolter(list, listView);
                    companyList.addAll(list);
                    adapter.update(companyList);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                if (isRefresh) {
                    pendingRefreshes--;
                }
                // On failure the join bar is hidden whatever the auth status is.
                ll_enter.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pulltorefreshlistView.onRefreshComplete();
            }
        });
    }

    private void initView() {

        // initTitle has to run before the other setup because it binds et_search_text and imm,
        // which the handler and the search callbacks use.
        initTitle();

        initSearch();


        // Read after initSearch but before the first request, so the label filter is already in
        // requestMode when onCreate calls getData.
        company_label = getIntent().getIntExtra("company_label_tag", 0);

        requestMode.setCompany_label_id(company_label);

        cloud_status = UserCtl.getInstance().getAuthStatus();

        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);

        progressBar = (ProgressBar) findViewById(R.id.pb_company_list_progress_bar);

        ll_enter = (LinearLayout) findViewById(R.id.ll_enter);

        // Shown by default and hidden at once below for auth status 2.
        ll_enter.setVisibility(View.VISIBLE);

        btn_enter = (Button) findViewById(R.id.btn_enter);

        btn_enter.setText("+加入企业云");

        if (cloud_status == 2) {
            ll_enter.setVisibility(View.GONE);
        }

        btn_enter.setOnClickListener(this);

        llSearch = (LinearLayout) findViewById(R.id.ll_company_list_search);

        llContent = (LinearLayout) findViewById(R.id.ll_company_list_content);

        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        rl_sequence = (RelativeLayout) findViewById(R.id.rl_sequence);
        rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
        rl_hot = (RelativeLayout) findViewById(R.id.rl_hot);

        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_sequence = (TextView) findViewById(R.id.tv_sequence);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_hot = (TextView) findViewById(R.id.tv_hot);

        tvs = new TextView[]{tv_area, tv_sequence, tv_filter, tv_hot};

        rl_area.setOnClickListener(this);
        rl_sequence.setOnClickListener(this);
        rl_filter.setOnClickListener(this);
        rl_hot.setOnClickListener(this);


        // Both drawables are loaded once and reused for every tab.
        icon_default = getResources().getDrawable(R.drawable.row_down);
        icon_select = getResources().getDrawable(R.drawable.row_select_up);

        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistView);
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();

        // The load-more listener is this activity, so scrolling near the end calls loadMoreData.
        listView.setOnLoadMoreListener(this, ll_enter);
        adapter = new CompanyListAdapter(this, companyList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.color.transparent);
        // A pull-down restarts paging from page 0 using whatever filters are in requestMode at
        // that time.
        pulltorefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 0;
                YLog.E("onpullDownToRefresh-----getData");
                getData(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // 监测到返回键，或者返回键对应的虚拟按钮被摁下了
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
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
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
            requestMode.setCompany_name("");
            pulltorefreshlistView.setRefreshing();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Binds the title bar and search bar and sets up their behaviour: opening search, showing
     * history on focus, running a search from the keyboard, the clear icon, and leaving search.
     */
    private void initTitle() {
        tv_topic_title = (TextView) findViewById(R.id.tv_garden_title);
        tv_topic_title.setText("请输入公司名称");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_search_edit = (LinearLayout) findViewById(R.id.rl_search_edit);
        tv_back = (ImageButton) findViewById(R.id.tv_back);
        tv_search_back = (TextView) findViewById(R.id.tv_search_back);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search_title_click);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        et_search_text = (EditText) findViewById(R.id.et_company_search_title_text);
        et_search_text.setHint("请输入企业名称");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the title swaps it for the search bar, hides the results and join bar, shows the
        // history panel, and focuses the text box with the keyboard raised.
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_title.setVisibility(View.GONE);
                rl_search_edit.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                ll_enter.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                isSearch = true;
                et_search_text.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Each time the box gains focus, history is read again from storage, so the panel shows
        // the last saved state.
        et_search_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llContent.setVisibility(View.GONE);
                    ll_enter.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                    getSystemData();
                }
            }
        });

        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Empty text shows a toast,
                // while other text is handed to the handler as message 11. The listener returns
                // false in every case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ValidateHelper.isNotEmptyString(et_search_text.getText().toString())) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        handler.sendEmptyMessage(11);
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }
                }
                return false;
            }
        });


        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear icon is visible only while the box holds text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = et_search_text.getText().toString();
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

        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher above, which hides this icon.
                et_search_text.setText("");
            }
        });


        // Does the same as back in search mode: the name filter is cleared and the list reloads
        // without it.
        tv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                requestMode.setCompany_name("");
                pulltorefreshlistView.setRefreshing();
            }
        });

    }

    /**
     * Opens the popup for the tapped tab. It marks that tab with the up arrow and main colour and
     * resets the other three. Each popup's callback updates requestMode and the tab label, then
     * asks for a refresh from page 0.
     */
    private void selecteTab(int index) {
        switch (index) {
            case 0:
                drawableRight(icon_select, tv_area);
                drawableRight(icon_default, tv_sequence);
                drawableRight(icon_default, tv_filter);
                drawableRight(icon_default, tv_hot);
                setTextColor(index);
                if (addressChoosePop == null) {
                    addressChoosePop = new AddressChoosePop(this);
                }
                addressChoosePop.show(ll_choose, new AddressChoosePop.PlaceChooseListener() {
                    @Override
                    public void placeChooseBack(Place place) {

                        // A place with a city filters by city. Without a city, the city filter is
                        // cleared and the label falls back to the province, or to the default text
                        // if neither is set.
                        if (place.getCity() != null) {
                            requestMode.setCity(place.getCity());
                            tv_area.setText(place.getCity());
                        } else {
                            requestMode.setCity(null);
                            if (place.getProvince() != null) {
                                tv_area.setText(place.getProvince());
                            } else {
                                tv_area.setText("区域");
                            }
                        }
                        // The province filter is always taken from the place, even if it is null.
                        requestMode.setProvice(place.getProvince());
                        currentPage = 0;
                        pulltorefreshlistView.setRefreshing();
                    }
                });

                break;
            case 1:
                drawableRight(icon_default, tv_area);
                drawableRight(icon_select, tv_sequence);
                drawableRight(icon_default, tv_filter);
                drawableRight(icon_default, tv_hot);
                setTextColor(index);

                // If the types are already cached the popup opens at once; otherwise they are
                // fetched first.
                if (ValidateHelper.isNotEmptyCollection(industryInfoMdels)){
                    String[] data = new String[industryInfoMdels.size()];
                    for (int i = 0; i < industryInfoMdels.size(); i++) {
                        data[i]=industryInfoMdels.get(i).getI_name();
                    }
                    if (styleChoosePop == null) {
                        styleChoosePop = new StyleChoosePop(this);
                    }
                    styleChoosePop.show(ll_choose, data, new StyleChoosePop.onSelectedTypeListener() {
                        @Override
                        public void onSelectedType(String type) {
                            // A name is matched back to its type id by comparing it with each
                            // cached entry. An empty choice resets the id to 0 and restores the
                            // default label.
                            if (!type.equals("")) {
                                for (int i = 0; i < industryInfoMdels.size(); i++) {
                                    if (industryInfoMdels.get(i).getI_name().equals(type)){
                                        currentPage = 0;
                                        requestMode.setI_type_id(industryInfoMdels.get(i).getI_type_id());
                                        tv_sequence.setText(type);
                                    }
                                }
                            } else {
                                currentPage = 0;
                                requestMode.setI_type_id(0);
                                tv_sequence.setText("行业类型");
                            }
                            pulltorefreshlistView.setRefreshing();
                        }
                    });
                } else {
                    // Fetches the industry dictionary, then shows the same popup. An empty result
                    // leaves the cache as it was, so the popup can open with no choices. On
                    // failure no popup appears.
                    CompanyCtl.getInstance().selectPublicDicInfo(4, new ResponseObjectListener() {
                        @Override
                        public void onSuccess(Object object) {
                            ArrayList<IndustryInfoMdel> result = (ArrayList<IndustryInfoMdel>) object;
                            if (ValidateHelper.isNotEmptyCollection(result)) {
                                industryInfoMdels.clear();
                                industryInfoMdels.addAll(result);
                            }

                            String[] data = new String[industryInfoMdels.size()];
                            for (int i = 0; i < industryInfoMdels.size(); i++) {
                                data[i]=industryInfoMdels.get(i).getI_name();
                            }

                            if (styleChoosePop == null) {
                                styleChoosePop = new StyleChoosePop(CompanyListActivity.this);
                            }
                            styleChoosePop.show(ll_choose, data, new StyleChoosePop.onSelectedTypeListener() {
                                @Override
                                public void onSelectedType(String type) {
                                    if (!type.equals("")) {
                                        for (int i = 0; i < industryInfoMdels.size(); i++) {
                                            if (industryInfoMdels.get(i).getI_name().equals(type)){
                                                currentPage = 0;
                                                requestMode.setI_type_id(industryInfoMdels.get(i).getI_type_id());
                                                tv_sequence.setText(type);
                                            }
                                        }
                                    } else {
                                        currentPage = 0;
                                        requestMode.setI_type_id(0);
                                        tv_sequence.setText("行业类型");
                                    }
                                    pulltorefreshlistView.setRefreshing();
                                }
                            });
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {

                        }
                    });
                }

                break;
            case 2:
                drawableRight(icon_default, tv_area);
                drawableRight(icon_default, tv_sequence);
                drawableRight(icon_select, tv_filter);
                drawableRight(icon_default, tv_hot);
                setTextColor(index);

                // Two qualification kinds; the popup reports which kind was picked along with the
                // chosen level.
                List<String> qualificationStrs = Arrays.asList("工程", "设计");

                if (qualificationStrs.size() > 0) {
                    if (qualificationPop == null) {
                        qualificationPop = new QualificationPop(this);
                    }
                    qualificationPop.show(ll_choose, qualificationStrs, new QualificationPop.onJobChooseListener() {
                        @Override
                        public void onChoose(String title, String text) {
                            // The no-limit option and an empty choice both become an empty level
                            // and restore the tab's default label.
                            if (text.equals("不限") || text.equals("")) {
                                text = "";
                                tv_filter.setText("资质");
                            } else {
                                tv_filter.setText(text);
                            }
                            // Only one qualification kind filters at a time. Setting the
                            // engineering level clears the design level, and the reverse. For
                            // example, picking a design level after an engineering one leaves only
                            // the design filter.
                            if (title.equals("工程")) {
                                requestMode.setProject_lv(text);
                                requestMode.setDesign_lv("");
                            } else if (title.equals("设计")) {
                                requestMode.setDesign_lv(text);
                                requestMode.setProject_lv("");
                            } else {
                                requestMode.setDesign_lv("");
                                requestMode.setProject_lv("");
                            }
                            currentPage = 0;
                            pulltorefreshlistView.setRefreshing();
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                }
                break;
            case 3:
                drawableRight(icon_default, tv_area);
                drawableRight(icon_default, tv_sequence);
                drawableRight(icon_default, tv_filter);
                drawableRight(icon_select, tv_hot);
                setTextColor(index);
                // Uses the same popup instance as the industry tab, with the staff-size choices.
                if (styleChoosePop == null) {
                    styleChoosePop = new StyleChoosePop(this);
                }
                styleChoosePop.show(ll_choose, personStrs, new StyleChoosePop.onSelectedTypeListener() {
                    @Override
                    public void onSelectedType(String type) {
                        // An empty choice clears the size filter and restores the default label.
                        if (!type.equals("")) {
                            requestMode.setStaff_size(type);
                            tv_hot.setText(type);
                        } else {
                            tv_hot.setText("规模");
                            requestMode.setStaff_size("");
                        }
                        currentPage = 0;
                        pulltorefreshlistView.setRefreshing();
                    }
                });
                break;

        }
    }

    /**
     * Gives the tab at index the main colour and all other tabs the grey colour.
     */
    private void setTextColor(int index) {
        for (int i = 0; i < tvs.length; i++) {
            if (i == index) {
                tvs[i].setTextColor(getResources().getColorStateList(R.color.main_bg));
            } else {
                tvs[i].setTextColor(getResources().getColorStateList(R.color.bg_color_87868c));
            }
        }
    }

    private void drawableRight(Drawable drawable, TextView view) {
        // setCompoundDrawables uses the drawable's bounds, so they are set to its natural size
        // first; without bounds the arrow would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawablePadding(MethordUtil.dp2px(this, 3.0F));
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Routes clicks for the four filter tabs, the join button and the clear-history text.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_area) {
            selecteTab(0);

        } else if (viewId == R.id.rl_sequence) {
            selecteTab(1);

        } else if (viewId == R.id.rl_filter) {
            selecteTab(2);

        } else if (viewId == R.id.rl_hot) {
            selecteTab(3);

        } else if (viewId == R.id.btn_enter) {
            // Opening the join screen needs both a network connection and a passing isCheckLogin.
            // Without a network a toast is shown instead.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    Intent intent = new Intent(this, CloudJoinActivity.class);
                    startActivity(intent);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.tv_company_search_clear) {
            // Clears the history in memory and in storage, then empties the history adapter.
            list.clear();
            saveData();
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 136 carries an edited company and its row index. The row at that index is
        // replaced in place. If the index is missing, Bundle returns 0 and the first row is
        // replaced.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 136:
                        int index = bundle.getInt("index");
                        CompanyModel companyModel = (CompanyModel) bundle.getSerializable("toprocontent");
                        if (companyModel != null) {
                            companyList.remove(index);
                            companyList.add(index, companyModel);
                            adapter.update(companyList);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void loadMoreData() {
        // Asks for the next page only when the last page has not been marked as reached and no
        // refresh is waiting for an answer.
        if (!isShowLastItem && pendingRefreshes == 0) {
            YLog.E("loadMoreData-----getData");
            getData(false);
        }
    }

    /**
     * Sets up the history list, the clear-history action and the hot-search tags, then loads the
     * saved history.
     */
    public void initSearch() {
        flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);

        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);

        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the history list itself, which keeps it in step with later edits to
        // list.
        searchAdapter = new CompanySearchAdapter(this, list);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, searchAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh is turned off for the history list.
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a history entry puts it in the box, shows the results, makes it the name
                // filter and refreshes. Focus moves to the history list so the box loses it.
                if (searchAdapter != null && ValidateHelper.isNotEmptyCollection(list)) {
                    et_search_text.setText(list.get(position));
                    llContent.setVisibility(View.VISIBLE);
                    if (cloud_status == 2) {
                        ll_enter.setVisibility(View.GONE);
                    } else {
                        ll_enter.setVisibility(View.VISIBLE);
                    }
                    llSearch.setVisibility(View.GONE);
                    requestMode.setCompany_name(et_search_text.getText().toString());
                    pulltorefreshlistView.setRefreshing();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    recyclerView.requestFocus();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        tvClear.setOnClickListener(this);
        selectHotSearch();
        getSystemData();
    }

    /**
     * Requests hot search terms with search type "1". On success they are added to searchHotModels
     * and turned into tags. On failure or an empty result no tags are built.
     */
    public void selectHotSearch() {
        SearchHotModel hotModel = new SearchHotModel();
        hotModel.setSearchType("1");
        CompanyCtl.getInstance().selectHotCompany(hotModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    searchHotModels.addAll(list);
                    setHotSearchData();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    /**
     * Adds one tag to the flow layout for each hot term, with 15-pixel margins on all sides.
     */
    public void setHotSearchData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(searchHotModels)) {
            for (int i = 0; i < searchHotModels.size(); i++) {
                TextView subView = (TextView) inflater.inflate(R.layout.flow_search_text, flowLayout, false);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 15;
                layoutParams.rightMargin = 15;
                layoutParams.topMargin = 15;
                layoutParams.bottomMargin = 15;

                subView.setText(searchHotModels.get(i).getSearchWord());
                flowLayout.addView(subView, layoutParams);
                // The index is copied to a final local so the click listener reads the term for
                // this tag.
                final int finalI = i;
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag tap runs a search the same way as a history tap.
                        et_search_text.setText(searchHotModels.get(finalI).getSearchWord());
                        llContent.setVisibility(View.VISIBLE);
                        if (cloud_status == 2) {
                            ll_enter.setVisibility(View.GONE);
                        } else {
                            ll_enter.setVisibility(View.VISIBLE);
                        }
                        llSearch.setVisibility(View.GONE);
                        requestMode.setCompany_name(et_search_text.getText().toString());
                        pulltorefreshlistView.setRefreshing();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        recyclerView.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Loads saved history split on '#' and keeps at most the first five entries. For example, a
     * stored "a#b#c#d#e#f" gives [a, b, c, d, e]. With nothing stored, the list in memory is left
     * unchanged.
     */
    public void getSystemData() {
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("company_search_history_data"))) {
            String[] items = SystemParams.getInstance().getString("company_search_history_data").split("#");
            list.clear();
            for (int i = 0; i < items.length; i++) {
                if (i < 5) {
                    list.add(items[i]);
                }
            }
            YLog.E("LIST", list.size() + "==");
            searchAdapter.setDataList(list);
        }
    }

    /**
     * Writes the whole list under the key that getSystemData reads; an empty list is written as
     * well.
     */
    public void saveData() {
        String history = MethordUtil.ListToString(list);
        YLog.E("saveData", history);
        SystemParams.getInstance().setString("company_search_history_data", history);
    }
}
