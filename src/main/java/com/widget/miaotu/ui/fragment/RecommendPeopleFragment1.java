/*
 * Shows recommended contacts in a three-column grid. It first fills the grid from a JSON list
 * cached under "gardencloudcontact", then replaces it with the server result fetched for the
 * current user id. The root view is inflated once and kept across view recreation, so
 * onDestroyView detaches it for the next onCreateView to return it again. Scrolling down hides the
 * bottom bar and any other scroll shows it. The join button needs a connection and a passing login
 * check, while the "more" link opens the full contact list directly.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendPeopleAdapter1;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPeopleFragment1 extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private IRecyclerView recyclerView;
    BaseActivity activity;
    private View view;
    private LinearLayoutManager linearLayoutManager;
    private Intent intent;
    private RecommendPeopleAdapter1 adapter;
    /**
     * The list handed to the adapter at construction; it is only changed in place with addAll or
     * clear, each time followed by notifyDataSetChanged.
     */
    private List<ContactMode> contactList = new ArrayList<>();
    private Button btJoin;
    private TextView tvMore;
    private LinearLayout llBottom;
    /**
     * One request object is reused for every fetch; only its user id is refreshed before each
     * call.
     */
    private  RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();
    private int user_id;
    ScrollView scrollView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView run only for the first call, so later calls return the same view
        // with its recycler, adapter and loaded data intact.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_recommend_people1, null);
            initView();
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }


    }

    /**
     * 方法功能: 初始化相关的View
     */
    public void initView() {
        recyclerView = (IRecyclerView) view.findViewById(R.id.rv_recommend_people_recycler);
        // GridLayoutManager extends LinearLayoutManager, which is why a three-span grid fits this
        // field.
        linearLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecommendPeopleAdapter1(activity, contactList);
        recyclerView.setIAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the grid only changes through
        // onFirstUserVisible and the request it starts.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        btJoin = (Button) view.findViewById(R.id.btn_recomend_people_join);
        tvMore = (TextView) view.findViewById(R.id.tv_recommend_people_more);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_recommend_people_bottom);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward its end: dy = 12 hides the bar,
                // while dy = -5 or dy = 0 shows it.
                if (dy > 0) {
                    //向下滚动
                    llBottom.setVisibility(View.GONE);
                } else {
                    //向上滚动
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        btJoin.setOnClickListener(this);
        tvMore.setOnClickListener(this);

    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        String dbContactStr = SystemParams.getInstance().getString("gardencloudcontact");
        // Cached entries are shown at once so the grid is not empty while the request runs.
        if(ValidateHelper.isNotEmptyString(dbContactStr)){
            List<ContactMode> modes = (ArrayList<ContactMode>)JSONHelper.jsonToList(dbContactStr,ContactMode.class);
            if (ValidateHelper.isNotEmptyCollection(modes)){
                // This appends to whatever the list holds; a later successful response clears it
                // before adding the server entries.
                contactList.addAll(modes);
                adapter.notifyDataSetChanged();
            }
        }
        // The request is sent whether or not the cache produced anything.
        getContactInfos();
    }

    /**
     * 方法功能: 向后台获取相关的用户的信息
     */
    public void getContactInfos(){
        // The user id is read at call time, so the fetch uses whoever is logged in at that moment.
        user_id = UserCtl.getInstance().getUserId();
        requestUserInfoMode.setUser_id(user_id);
        CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                // A null or empty result leaves the list as it was, keeping any cached entries on
                // screen.
                if (ValidateHelper.isNotEmptyCollection(list)){
                    // Clearing first makes the server result replace the cached entries instead of
                    // adding to them.
                    contactList.clear();
                    contactList.addAll(list);
                    YLog.E("contactList",contactList.size()+"=");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // On failure only a toast appears; the grid keeps its current contents.
                ToastUtil.showLongToast("网络连接错误");
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is passed under "toperson", the same key the search fragment uses when it
        // opens PersonActivity.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(contactList) && contactList.get(position) != null) {
            intent = new Intent(activity, PersonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("toperson", (User) contactList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_recomend_people_join) {
            //加入花园云角
            if (MethordUtil.isNetworkConnected(activity)){
                // When the login check returns false nothing further happens here.
                if (activity.isCheckLogin()){
                    intent = new Intent(activity, CloudJoinActivity.class);
                    startActivity(intent);
                }
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }

        } else if (i == R.id.tv_recommend_people_more) {
            //更多花园云角
            startActivity(new Intent(activity, ContactsListActivity.class));
        }
    }
}
