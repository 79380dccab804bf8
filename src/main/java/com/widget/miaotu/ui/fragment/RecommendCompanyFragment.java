/*
 * Shows a grid of recommended companies fetched through CompanyCtl.SelectCompanyInfoByTop, with a
 * progress bar in place of the content until the request returns. The inflated view is cached in a
 * field and reused across onCreateView calls, so the layout is built and the request made only the
 * first time. Tapping a company opens its detail screen with its company id. The join button opens
 * CloudJoinActivity only after a login check, and the more button opens the full company list.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendCompanyAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendCompanyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private GridView gridView;
    private Button btJoin;
    private Button btMore;
    private ProgressBar progressBar;
    private LinearLayout llContent;
    private Intent intent;
    private RecommendCompanyAdapter adapter;
    private List<CompanyModel> companyList = new ArrayList<CompanyModel>();
    BaseActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. Later calls return the cached view, so initView and the
        // company request do not run again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_recommend_company, null);
            initView();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its parent here, so it can be added to a new container
        // the next time onCreateView returns it.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void initView() {
        gridView = (OVGridView) view.findViewById(R.id.gv_recommend_company_list);
        btJoin = (Button) view.findViewById(R.id.bt_recommend_company_join);
        btMore = (Button) view.findViewById(R.id.bt_recommend_company_more);
        progressBar = (ProgressBar) view.findViewById(R.id.recommend_company_progress_bar);
        llContent = (LinearLayout) view.findViewById(R.id.ll_recommend_company);
        adapter = new RecommendCompanyAdapter(activity, companyList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        btJoin.setOnClickListener(this);
        btMore.setOnClickListener(this);
        getCompanyInfos();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_recommend_company_join) {
            // isCheckLogin gates the join screen; when it returns false, nothing is started here.
            if (activity.isCheckLogin()) {
                intent = new Intent(activity, CloudJoinActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.bt_recommend_company_more) {
            startActivity(new Intent(activity, CompanyListActivity.class));
        }
    }

    private void getCompanyInfos() {
        CompanyCtl.getInstance().SelectCompanyInfoByTop(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // Success and failure both hide the progress bar and show the content area, so the
                // screen does not stay on the spinner after any response.
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                // A null or empty result leaves the current list as it is. Otherwise companyList
                // is replaced in place and the adapter is given the refreshed list.
                if (list != null && list.size() > 0) {
                    companyList.clear();
                    companyList.addAll(list);
                    adapter.update(companyList);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure a toast is shown, and the content area reveals whatever companyList
                // already holds, which is empty on the first load.
                ToastUtil.showLongToast("网络连接错误");
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes companyList directly, because the adapter was built from that same list
        // and is updated with it. A row whose entry is null opens nothing.
        if (adapter != null) {
            if (ValidateHelper.isNotEmptyCollection(companyList)) {
                if (companyList.get(position) != null) {
                    intent = new Intent(activity, CompanyCloudContentActivity.class);
                    intent.putExtra("id", companyList.get(position).getCompany_id());
                    startActivity(intent);
                }
            }
        }
    }
}
