/*
 * Lets the user pick a company category or search companies by name, then returns the choice to
 * the calling screen with result code 1006. The launching intent supplies the starting category
 * list and a LocationMdel, which serves as the request object for every
 * UserCtl.getLatLngByCompanyName call. Typing copies the text into that location, the search
 * button switches to an all-categories query, and list pulls reload page 0 or fetch the next page
 * into the shared users list. The caller gets either a category list, or one picked company's
 * coordinates, name, id and type.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.LocationUserAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.XListView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private ImageView ivBack, ivSearch, ivDelete;

    private TextView tvEditAll, tvEditMiao, tvEditSg, tvEditSj, tvEditZc;

    private TextView tvAll, tvMiao, tvSg, tvSj, tvZc;

    private XListView listView;

    private LocationUserAdapter adapter;

    private AutoCompleteTextView searchText;

    /**
     * Last text typed in the search box; every edit also copies it into location as the company
     * name filter.
     */
    private String campanyName;
    /**
     * Request parameters for the company query: page size, page index, name and type list.
     * onCreate replaces this instance with the one passed in the intent.
     */
    private LocationMdel location = new LocationMdel();

    /**
     * Selected category ids; element 0 picks which label initView shows, and the whole list is
     * returned to the caller.
     */
    ArrayList<Integer> searchType;
    /**
     * Set by the search button and never reset, so every later reload in this screen asks for
     * types 0 to 4.
     */
    private boolean isVagueSeach = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_search);
        hideBaseTitleBar();

        // Both extras come from the launching screen; location may be null, and then no paging or
        // filter values are set below.
        searchType = (ArrayList<Integer>) getValue4Intent("SearchTypeId");
        location = (LocationMdel) getValue4Intent("SearchLocation");
        if (location != null) {
            // Start from page 0 with 10 rows per page and blank city and province, so the first
            // query is not narrowed by region.
            location.setNum(10);
            location.setPage(0);
            location.setCompany_city("");
            location.setCompany_province("");
        }

        initView();
        // Runs on the root layout so that touching anywhere outside a text field closes the
        // keyboard.
        setupUI(findViewById(R.id.ll_search));
    }


    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_search_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search_btn);
        ivDelete = (ImageView) findViewById(R.id.search_delete_text);
        tvEditAll = (TextView) findViewById(R.id.search_textChange_group);
        tvEditMiao = (TextView) findViewById(R.id.search_textChange_miaomu);
        tvEditSg = (TextView) findViewById(R.id.search_textChange_shigong);
        tvEditSj = (TextView) findViewById(R.id.search_textChange_jigguan);
        tvEditZc = (TextView) findViewById(R.id.search_textChange_yuanlin);
        searchText = (AutoCompleteTextView) findViewById(R.id.search_edit);

        listView = (XListView) findViewById(R.id.xl_search);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new LocationUserAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Loads page 0 for the incoming categories while the rest of the views are still being
        // bound.
        getCampanyByTypeId(false);

        tvAll = (TextView) findViewById(R.id.search_all);
        tvMiao = (TextView) findViewById(R.id.search_miaomu);
        tvSg = (TextView) findViewById(R.id.search_shigong);
        tvSj = (TextView) findViewById(R.id.search_jingguan);
        tvZc = (TextView) findViewById(R.id.search_yanlin);


        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        tvAll.setOnClickListener(this);
        tvMiao.setOnClickListener(this);
        tvSg.setOnClickListener(this);
        tvSj.setOnClickListener(this);
        tvZc.setOnClickListener(this);

        // Shows the one header label that matches the first category: 1 shows the Miao label, 2
        // the Sj label, 3 the Sg label, 4 the Zc label, and any other value the All label.
        if (searchType.get(0) == 1) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.VISIBLE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.GONE);
        } else if (searchType.get(0) == 2) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.VISIBLE);
            tvEditZc.setVisibility(View.GONE);
        } else if (searchType.get(0) == 3) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.VISIBLE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.GONE);
        } else if (searchType.get(0) == 4) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.VISIBLE);
        } else {
            tvEditAll.setVisibility(View.VISIBLE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.GONE);
        }

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Reads the whole field on each change, so the filter always matches the box. The
                // clear icon shows only while the text is non-empty.
                campanyName = searchText.getText().toString();
                location.setCompany_name(campanyName);
                if (campanyName.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_back) {
            finish();
        } else if (id == R.id.iv_search_btn) {
            // Sets vague mode before the reload, so getCampanyByTypeId swaps in the full type list
            // instead of the passed categories.
            isVagueSeach = true;
            getCampanyByTypeId(false);
        } else if (id == R.id.search_delete_text) {
            // Clearing the text fires the watcher, which blanks the name filter and hides this
            // icon. No new query is sent.
            searchText.setText("");
        } else if (id == R.id.search_all) {
            // "All" returns ids 0 to 5, while a vague search queries only 0 to 4.
            searchType = new ArrayList<Integer>();
            searchType.add(0);
            searchType.add(1);
            searchType.add(2);
            searchType.add(3);
            searchType.add(4);
            searchType.add(5);
            setActivityResult();
        } else if (id == R.id.search_miaomu) {
            searchType = new ArrayList<Integer>();
            searchType.add(0, 1);
            setActivityResult();
        } else if (id == R.id.search_shigong) {
            searchType = new ArrayList<Integer>();
            searchType.add(0, 3);
            setActivityResult();
        } else if (id == R.id.search_jingguan) {
            searchType = new ArrayList<Integer>();
            searchType.add(0, 2);
            setActivityResult();
        } else if (id == R.id.search_yanlin) {
            searchType = new ArrayList<Integer>();
            searchType.add(0, 4);
            setActivityResult();
        }
    }

    /**
     * Sends the category list back on the launching intent with isCompany false, so the caller
     * treats it as a category filter, not a picked company.
     */
    private void setActivityResult() {
        Intent intent = getIntent();
        intent.putExtra("isCompany", false);
        intent.putIntegerArrayListExtra("SearchTypeId", searchType);
        setResult(1006, intent);
        finish();
    }

    /**
     * isPage false restarts at page 0 with an empty list; true appends the next page. Each
     * successful response advances location's page by one.
     */
    private void getCampanyByTypeId(boolean isPage) {
        if(location!=null){
            if(!isPage){
                users.clear();
                location.setNum(10);
                location.setPage(0);
            }
            // In vague mode the field searchType itself is replaced by 0 to 4, so a later item
            // pick also returns this list.
            if(isVagueSeach){
                searchType = new ArrayList<Integer>();
                searchType.add(0);
                searchType.add(1);
                searchType.add(2);
                searchType.add(3);
                searchType.add(4);
                location.setItype_List(searchType);
            }else{
                location.setItype_List(searchType);
            }
        }
        YLog.E("location", location + "");
        UserCtl.getInstance().getLatLngByCompanyName(location, new ResponseArrayListener<User>() {
            @Override
            public void onSuccess(ArrayList<User> listss) {
                YLog.E("listss", listss + "");
                // Cleared again when the response arrives, so rows from an earlier request do not
                // mix into a fresh page-0 result.
                if(!isPage){
                    users.clear();
                }
                if(ValidateHelper.isNotEmptyCollection(listss)){
                    users.addAll(listss);
                }
                adapter.update(users);
                // Paging counter: page 0 succeeds and becomes 1, a load-more sends 1 and becomes
                // 2. A failed call leaves it unchanged, so the same page is asked for again.
                location.setPage(location.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page, then schedules a delayed message instead of waiting for the
        // response.
        getCampanyByTypeId(true);
        stopLoad();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets the page and reloads page 0; getCampanyByTypeId also clears users before the
        // call.
        location.setPage(0);
        getCampanyByTypeId(false);
        stopLoad();
    }

    private void stopLoad() {
        // Posts message 0 to handler after 2000 ms. handleMessage only calls the base Handler.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Rows shown by the adapter, built up across pages. It is created at declaration, so it exists
     * before initView's first load.
     */
    private ArrayList<User> users = new ArrayList<User>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The click position is one higher than the users index: position 1 maps to
            // users.get(0).
            User uCompany = users.get(position-1);
            YLog.E("uCompany" + uCompany);
            Intent intent = getIntent();
            intent.putExtra("isCompany", true);
            intent.putExtra("lat", uCompany.getCompany_lat());
            intent.putExtra("log", uCompany.getCompany_lon());
            intent.putExtra("cname", uCompany.getCompany_name());
            intent.putExtra("cid", uCompany.getUser_id());
            // Puts the company's type id first without removing the rest, so [3] with a type-1
            // company becomes [1, 3].
            searchType.add(0, uCompany.getI_type_id());
            intent.putIntegerArrayListExtra("SearchTypeId", searchType);
            setResult(1006, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Stops both list indicators at once, then reloads page 0 in the background.
        onLoad();
        location.setPage(0);
        getCampanyByTypeId(false);
    }

    @Override
    public void onLoadMore() {
        getCampanyByTypeId(true);
        // Ends the load-more indicator right after sending the request, not when the data arrives.
        listView.stopLoadMore();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Walks the view tree depth-first. Every view that is not an EditText, containers included,
     * closes the keyboard when touched. The search box is an AutoCompleteTextView, which extends
     * EditText, so tapping it leaves the keyboard open.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(SearchActivity.this);
                    // Returning false does not consume the touch, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A window token is only available from a focused view; with nothing focused there is no
        // keyboard to close.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
