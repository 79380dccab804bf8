/*
 * Searches users by nickname and shows the matches in a list. Each search sends the trimmed text
 * in a LocationMdel request with page size 10, page 0 and version "2". The user list and a map of
 * identities keyed by string are always passed to the adapter together. Searching from the button
 * clears both first, and a blank query clears them without sending a request. Tapping a row opens
 * PersonActivity for that user, but only while the network is connected.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityModel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ContactsAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchContactsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private BaseActivity activity;
    private View view;
    private EditText etSearch;
    private ImageButton btnSearch;
    private ListView listView;
    private ContactsAdapter adapter;
    /**
     * Reused for every search; only the nickname is replaced per query.
     */
    private LocationMdel location = new LocationMdel();
    private ArrayList<User> users = new ArrayList<>();
    private Map<String, ArrayList<IdentityModel>> userIdentiKeyList = new HashMap<>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);// 要先把view从它原先的parent中移除
            }
        }
        // Paging values are reset on every onCreateView, and no code here advances the page.
        location.setNum(10);
        location.setPage(0);
        location.setVersion("2");
        view = inflater.inflate(R.layout.fragment_search_contacts, null);
        listView = (ListView) view.findViewById(R.id.lv_contacts_search_list);
        etSearch = (EditText) view.findViewById(R.id.et_contacts_search_editView);
        btnSearch = (ImageButton) view.findViewById(R.id.btn_contacts_search);
        btnSearch.setOnClickListener(this);
        // The adapter starts without data and gets its lists only through update.
        adapter = new ContactsAdapter(activity, null, null,"");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    private void getLatLngByUsers(final boolean isPage) {
        String search = etSearch.getText().toString().trim();
        // The text is trimmed, so input of only spaces counts as blank and takes the clearing
        // branch below.
        if (ValidateHelper.isNotEmptyString(search)) {
            location.setNickname(search);
            UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener<UserListModel>() {
                @Override
                public void onSuccess(UserListModel model) {
                    // With isPage false the response replaces earlier results; with true it would
                    // add to them.
                    if (!isPage) {
                        users.clear();
                        userIdentiKeyList.clear();
                    }
                    // A null model still reaches update below, so the list shows the cleared
                    // state.
                    if (model != null) {
                        if (ValidateHelper.isNotEmptyCollection(model.getUserList()))
                            users.addAll(model.getUserList());

                        if (model.getUserIdentiKeyList() != null)
                            userIdentiKeyList.putAll(model.getUserIdentiKeyList());
                    }
                    adapter.update(users, userIdentiKeyList);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    // A failed fresh search clears old results so they are not shown under the new
                    // query.
                    if (!isPage) {
                        users.clear();
                        userIdentiKeyList.clear();
                        adapter.update(users, userIdentiKeyList);
                    }
                    activity.showToast("搜索失败，请稍后重试");
                }
            });
        } else {
            users.clear();
            userIdentiKeyList.clear();
            adapter.update(users, userIdentiKeyList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network is checked before opening a profile, even though the tapped user comes from
        // local data.
        if (MethordUtil.isNetworkConnected(activity)) {
            if (adapter != null && ValidateHelper.isNotEmptyCollection(users)) {
                // The row position indexes users, the same list last passed to the adapter.
                User user = users.get(position);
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
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_contacts_search) {
            //搜索
            activity.hideKeyBorad();
            getLatLngByUsers(false);
        }
    }
}
