/*
 * Lets the user search companies by name and pick the one to bind, returning its id with result
 * code 195. The search box sits in a list header. The search icon calls getSearchList, which
 * queries CompanyCtl and refills companyModels and the adapter. Tapping a row makes it the only
 * checked item and stores its id in company_id. The post button returns that id, or 0 if no row
 * was tapped. Touching any view other than an EditText hides the soft keyboard.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BandCompanyListAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.BandCompanyDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class BandCompanyListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    PullToRefreshListView pullToRefreshView;
    private ListView listView;
    private TextView tvHint;
    private Button btPost;
    private EditText etSearch;
    private ImageView ivDelete;
    private ImageView ivSearch;
    private TextView tvResult;

    private LinearLayout llNoData;
    private LinearLayout llContactPhone;

    /**
     * Created with no data; every search fills it through update.
     */
    BandCompanyListAdapter adapter;

    /**
     * Holds the current search results; the adapter shows it and row clicks set the checked flag
     * on its items.
     */
    ArrayList<CompanyModel> companyModels = new ArrayList<CompanyModel>();
    String searchStr = "";
    Intent intent;
    /**
     * Stays 0 until a row is tapped, and 0 is what the post button returns if none was.
     */
    int company_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_band_company_list);
        setBackButton();
        setTopicName("绑定企业");
        initView();
    }

    public void initView() {

        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_band_company_list_listView);
        // Pull-to-refresh is turned off; the view is used only as a plain list.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshView.getRefreshableView();

        initHeadView();

        tvHint = (TextView) findViewById(R.id.tv_band_company_list_dialog);
        btPost = (Button) findViewById(R.id.bt_band_company_list_post);

        tvHint.setOnClickListener(this);
        btPost.setOnClickListener(this);

        setupUI(findViewById(R.id.ll_band_company_list_all));

        adapter = new BandCompanyListAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void initHeadView() {
        View view = getLayoutInflater().inflate(R.layout.head_band_company_list, null);
        etSearch = (EditText) view.findViewById(R.id.et_band_company_list_search_text);
        ivDelete = (ImageView) view.findViewById(R.id.iv_band_company_list_delete_text);
        ivSearch = (ImageView) view.findViewById(R.id.iv_band_company_list_search);
        tvResult = (TextView) view.findViewById(R.id.tv_band_company_list_result);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_company_list);
        llContactPhone = (LinearLayout) view.findViewById(R.id.ll_band_company_list_phone);
        llContactPhone.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        etSearch.requestFocus();

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The delete icon shows only while the box holds text, so clearing it through the
                // icon hides the icon again.
                String content = etSearch.getText().toString();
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

        // The header is added here, before initView calls setAdapter, an order that older ListView
        // versions require.
        listView.addHeaderView(view);
    }

    /**
     * 绑定企业列表获取
     */
    public void getSearchList() {
        // The query is trimmed, and a blank query is still sent.
        searchStr = etSearch.getText().toString().trim();
        CompanyModel cModel = new CompanyModel();
        cModel.setCompany_name(searchStr);
        CompanyCtl.getInstance().selectCompanyInfoList(cModel, new ResponseArrayListener<CompanyModel>() {
            @Override
            public void onSuccess(ArrayList<CompanyModel> dat) {
                // Old results are cleared before new ones are added, so results never mix; a
                // failed request leaves the previous list as it was.
                companyModels.clear();
                if (ValidateHelper.isNotEmptyCollection(dat)) {
                    companyModels.addAll(dat);
                }
                adapter.update(companyModels);
                // No results shows the empty view. Otherwise, for example, the query "abc" with 3
                // hits shows "\"abc\"共有3个结果,请选择你所属的企业".
                if (companyModels.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    tvResult.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("\"" + searchStr + "\"共有" + companyModels.size() + "个结果,请选择你所属的企业");
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, BandCompanyListActivity.this);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_band_company_list_dialog) {

            BandCompanyDialog.getInstance().showDialog(this);
        } else if (id == R.id.ll_band_company_list_phone) {//联系电话

            // The dial screen opens only when a network connection is present; otherwise a toast
            // reports the connection failure.
            if (MethordUtil.isNetworkConnected(this)) {
                String phone ="4000000000";
                openPhoneView(phone);
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.iv_band_company_list_delete_text) {
            etSearch.setText("");
        } else if (id == R.id.iv_band_company_list_search) {
            MethordUtil.hideSoftKeyboard(this);
            getSearchList();
        } else if (id == R.id.bt_band_company_list_post) {
            // The result goes back on the launching intent under "company_id".
            intent = this.getIntent();
            intent.putExtra("company_id", company_id);
            YLog.E("COMPANY_ID",""+company_id);
            setResult(195,intent);
            finish();
        }
    }

    // 隐藏软键盘
    public void setupUI(View view) {
        // Every view except an EditText gets a touch listener that hides the keyboard. The
        // listener returns false, so the touch still reaches the view's normal handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MethordUtil.hideSoftKeyboard(BandCompanyListActivity.this);
                    return false;
                }
            });
        }

        // Recurses into child views, so the whole tree under the root layout is covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // two header rows precede the company items
        int index = position - 2;
        // Example: position 2 gives index 0, the first company. Positions 0 and 1 give negative
        // indexes and are ignored, as are indexes past the end of the list.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(companyModels)
                && index >= 0 && index < companyModels.size()) {
            CompanyModel companyModel = companyModels.get(index);
            if (companyModel != null) {
                company_id = companyModel.getCompany_id();
                // Every flag is cleared before the tapped one is set, so at most one company shows
                // as checked.
                setListDefault();
                companyModels.get(index).setCheck(true);
                adapter.update(companyModels);
            }
        }
    }

    private void setListDefault(){
        for(int i=0;i<companyModels.size();i++){
            companyModels.get(i).setCheck(false);
        }
    }
}
