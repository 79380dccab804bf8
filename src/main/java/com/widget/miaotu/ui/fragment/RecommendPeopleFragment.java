/*
 * Shows a grid of people recommended for the current user, with join and "more" buttons. The first
 * time the view is created, initView wires the grid and buttons and asks CompanyCtl for
 * recommendations using the logged-in user's id. A non-empty reply replaces contactList and
 * refreshes the adapter; an empty reply or a failure leaves the list as it was. Tapping an entry
 * opens PersonActivity with that entry, "join" opens CloudJoinActivity only after a login check,
 * and "more" opens the contacts list.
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

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendPeopleAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPeopleFragment extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener {
	private RecommendPeopleAdapter adapter;

	private GridView gridView;

	/**
	 * Entries shown in the grid; the item click casts them to User, so each element must be a User
	 * at runtime.
	 */
	private List<ContactMode> contactList = new ArrayList<>();

	private Button btJoin;

	private Button btMore;

	BaseActivity activity;
	
	private Intent intent;
	/**
	 * Cached root view, kept across view recreation so the layout and the request are not
	 * repeated.
	 */
	private View  view;
	
	//获取的推荐人的userid
	private int user_id;
	/**
	 * Request object reused on every call; only user_id is overwritten before each request.
	 */
	private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only when no view is cached means initView, and with it the recommendation
		// request, runs once per fragment instance.
		if(view == null){
			view = inflater.inflate(R.layout.frag_recommend_people, null);
			initView();
		}
		return view;
	}
	 /**
     * 移除异常
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so it can be attached again when
        // onCreateView returns it next time.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

	public void initView() {
		// The layout must contain an OVGridView under this id for the cast to succeed; it is
		// stored only as a GridView.
		gridView = (OVGridView) view.findViewById(R.id.gv_recommend_people_list);
		btJoin = (Button) view.findViewById(R.id.bt_recommend_people_join);
		btMore = (Button) view.findViewById(R.id.bt_recommend_people_more);
		adapter = new RecommendPeopleAdapter(activity, contactList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		btJoin.setOnClickListener(this);
		btMore.setOnClickListener(this);
		getContactInfos();
	}
	
	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.bt_recommend_people_join) {
			// CloudJoinActivity opens only when isCheckLogin returns true.
			if(activity.isCheckLogin()){
				intent = new Intent(activity, CloudJoinActivity.class);
				startActivity(intent);
			}
		} else if (id == R.id.bt_recommend_people_more) {
			startActivity(new Intent(activity,ContactsListActivity.class));
		}
	}
	/**
	 * 获得建议的推荐人列表
	 */
	public void getContactInfos(){
		// The user id is read when the request is made, so it reflects whoever is logged in at
		// that moment.
		user_id = UserCtl.getInstance().getUserId();
		requestUserInfoMode.setUser_id(user_id);
		CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode,
				new ResponseArrayListener() {
					
					@Override
					public void onSuccess(ArrayList data) {
						// A null or empty reply keeps the entries already shown.
						if (ValidateHelper.isNotEmptyCollection(data)) {
							
							contactList.clear();
							contactList.addAll(data);
							adapter.update(contactList);
						}
						
					}
					
					@Override
					public void onFailure(ErrorMdel errorMdel) {
						ToastUtil.showLongToast("网络连接错误");
					}
				});
 }
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	//个人信息
		if (adapter != null && ValidateHelper.isNotEmptyCollection(contactList) && contactList.get(position) != null) {
			intent = new Intent(activity, PersonActivity.class);
			Bundle bundle = new Bundle();
			// The selected entry is passed to PersonActivity as a Serializable extra under the key
			// "toperson".
			bundle.putSerializable("toperson", (User) contactList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}
}
