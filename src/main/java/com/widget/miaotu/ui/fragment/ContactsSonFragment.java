/*
 * Shows one pull-to-refresh, paged list of users fetched through UserCtl.getLatLngByUser, with the
 * sort order chosen by the contactsType argument. The LocationMdel field is the shared query:
 * onCreateView sets page size 10, page 0, the order and the app's coordinates when known,
 * onRefresh resets the page, and each successful response advances it. Responses replace or extend
 * the users and identity map, then feed ContactsAdapter; setFoolter and isShowLastItem decide
 * whether scrolling may load more, and stopLoad ends the refresh animation through handler after a
 * delay.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityModel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PublishUserInfoActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ContactsAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsSonFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
    private View view;

    private BaseActivity activity;
    private View headView;
    private RelativeLayout tvHintCompleteUserInfo;
    private ImageButton btnCloseHint;
    private LocationMdel location = new LocationMdel();
    private ArrayList<User> users = new ArrayList<>();
    /**
     * Identity entries merged from every response and handed to the adapter together with users.
     */
    private Map<String, ArrayList<IdentityModel>> userIdentiKeyList = new HashMap<>();
    private PullToRefreshListView pullToRefreshListView;
    private PullToRefreshListView.InternalListView listView;
    private ContactsAdapter adapter;
    /**
     * Offset from a list position to an index in users: 1 with no hint header, 2 once the header
     * is added.
     */
    private int changeIndex = 1;
    /**
     * True once a page came back short or empty; it stops loadMoreData from requesting more until
     * a full reload resets it.
     */
    private boolean isShowLastItem = false;
    private String mark;
    private boolean isAddHeadView = false;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    /**
     * The header goes in only when the stored flag for this mark is unset, it is not in the list
     * yet and a user is logged in; the flag is then stored, so later views of the same mark skip
     * it. For marks other than hot or near the flag always reads false and is never stored.
     */
    public void setHintViewShow() {
        if (!getHostShow() && !isAddHeadView) {
            if (UserCtl.getInstance().isLogin()) {
                if (headView != null && listView != null) {
                    listView.addHeaderView(headView);
                    isAddHeadView = true;
                    setHostShow(true);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the header appears once the user logs in after the view was made.
        setHintViewShow();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Requires arguments carrying contactsType; without arguments getArguments() is null and
        // this line throws.
        mark = (String) getArguments().get("contactsType");
        location.setNum(10);
        location.setPage(0);
        location.setVersion("2");
        Address address = MiaoTuAppcation.getAddress();
        if (address != null) {
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }

        headView = activity.getLayoutInflater().inflate(R.layout.head_contacts_hint_view, null);
        // The header was just inflated, so it is not in any list yet.
        isAddHeadView = false;
        tvHintCompleteUserInfo = (RelativeLayout) headView.findViewById(R.id.tv_suqare_contacts_complete_userinfo);
        btnCloseHint = (ImageButton) headView.findViewById(R.id.tv_suqare_contacts_complete_close);
        tvHintCompleteUserInfo.setOnClickListener(this);
        btnCloseHint.setOnClickListener(this);
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        view = inflater.inflate(R.layout.fragment_square_contacts_son, null);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_suqare_contacts_listView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        // hot sorts by order 0, new by 1 and near by 2; any other mark leaves the order unset.
        if ("hot".equals(mark)) {
            location.setOrder(0);
        } else if ("new".equals(mark)) {
            location.setOrder(1);
        } else if ("near".equals(mark)) {
            location.setOrder(2);
        }
        listView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setOnLoadMoreListener(this);

        adapter = new ContactsAdapter(activity, null, null, mark);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // First page load, replacing any list contents when the response arrives.
        getLatLngByUsers(false);
        return view;
    }

    private void setFoolter(ArrayList<User> users) {
        if (ValidateHelper.isNotEmptyCollection(users)) {
            // Fewer items than the page size of 10 means no further page, e.g. 7 users ends paging
            // while 10 shows the footer for another request.
            if (users.size() < 10) {
                isShowLastItem = true;
                listView.loadComplete();
            } else {
                listView.showFooterView();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            listView.loadComplete();
        }
    }

    /**
     * Persisted per-mark flag telling whether the hint header was already shown; only hot and near
     * have one.
     */
    private boolean getHostShow() {
        boolean isShow = false;
        if ("hot".equals(mark)) {
            isShow = SystemParams.getInstance().getBoolean("hostShow", false);
        } else if ("near".equals(mark)) {
            isShow = SystemParams.getInstance().getBoolean("locationShow", false);
        }
        return isShow;
    }

    private void setHostShow(boolean isShow) {
        if ("hot".equals(mark)) {
            SystemParams.getInstance().setBoolean("hostShow", isShow);
        } else if ("near".equals(mark)) {
            SystemParams.getInstance().setBoolean("locationShow", isShow);
        }
    }

    private void getLatLngByUsers(final boolean isPage) {
        UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener<UserListModel>() {

            @Override
            public void onSuccess(UserListModel t) {
                // A fresh load clears old data only here in the response, so the previous list
                // stays visible until the new page arrives.
                if (!isPage) {
                    users.clear();
                    userIdentiKeyList.clear();
                    isShowLastItem = false;
                    listView.showFooterView();
                }
                if (t != null) {
                    if (ValidateHelper.isNotEmptyCollection(t.getUserList())) {
                        users.addAll(t.getUserList());
                    }
                    setFoolter(t.getUserList());
                    if (t.getUserIdentiKeyList() != null) {
                        userIdentiKeyList.putAll(t.getUserIdentiKeyList());
                    }
                } else {
                    // A null body is treated as the end of the list.
                    isShowLastItem = true;
                    listView.loadComplete();
                }

                adapter.update(users, userIdentiKeyList);
                // The page advances only on success; a failure leaves it, so the next load asks
                // for the same page again.
                location.setPage(location.getPage() + 1);
                stopLoad();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                stopLoad();
            }
        });
    }

    private void stopLoad() {
        // After 600 ms the message reaches handler, which ends the pull-to-refresh animation.
        handler.sendEmptyMessageDelayed(0, 600);

    }

    @Override
    public void onClick(View v) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
        int id = v.getId();
        if (id == R.id.tv_suqare_contacts_complete_userinfo) {
            tvHintCompleteUserInfo.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserInfo", UserCtl.getInstance().getUserModel());
            activity.startActivityByClass(PublishUserInfoActivity.class, bundle);
        } else if (id == R.id.tv_suqare_contacts_complete_close) {
            tvHintCompleteUserInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // E.g. with the header added, position 3 maps to users index 1; positions outside users
        // are ignored.
        if (isAddHeadView) {
            changeIndex = 2;
        } else {
            changeIndex = 1;
        }
        if (MethordUtil.isNetworkConnected(activity)) {
            if (adapter != null && ValidateHelper.isNotEmptyCollection(users)) {
                int index = position - changeIndex;
                if (index < 0 || index >= users.size()) {
                    return;
                }
                User user = users.get(index);
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    activity.startActivityByClass(PersonActivity.class, bundle);
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void loadMoreData() {
        // Skipped once the last page was reached, so scrolling to the bottom sends no request.
        if (!isShowLastItem) {
            getLatLngByUsers(true);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resets paging to the first page; passing false makes the response replace the list.
        location.setPage(0);
        getLatLngByUsers(false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message ends the refresh, whichever load sent it.
            pullToRefreshListView.onRefreshComplete();
        }

    };
}
