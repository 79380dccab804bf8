/*
 * Shows, as a paged list, the users who liked an activity, and lets the current user add a like.
 * initView binds an adapter to userList and opens a user's profile when a row is tapped. It then
 * prepares the request model (model 4, page 0, ten per page) and loads the first page.
 * getAgreeList and AgreeCommit both change userList and then push it to the adapter. The request
 * carries whatever business id setBussiness_is last stored on agreeModle.
 */
package com.widget.miaotu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeListAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.YListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞列表
 */

public class ActAgreeListFragment extends BaseFragment {

    private View view;
    private YListView yListView;
    private AgreeListAdapter agreenListAdapter;
    /**
     * Request state shared by every getAgreeList call; its page is advanced only after a response
     * that contains users.
     */
    private AgreeModle agreeModle=new AgreeModle();
    /**
     * Backing list for the adapter; loads append or replace its contents, and a successful like
     * inserts at index 0.
     */
    List<User> userList=new ArrayList<User>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one is inflated, so it is not left attached there.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        YLog.E("lanch", "HomeFragment  onCreateView");
        view = inflater.inflate(R.layout.act_activity_ylistview,null);
        initView();
        return view;

    }

    private void initView() {
        yListView=(YListView)view.findViewById(R.id.act_listView);
        agreenListAdapter=new AgreeListAdapter((BaseActivity)getActivity(),userList);
        yListView.setAdapter(agreenListAdapter);
        yListView.setFocusable(false);
        yListView.setFocusableInTouchMode(false);
        yListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes userList directly, so this relies on the adapter
                // rows matching userList one to one.
                if(agreenListAdapter!=null&&ValidateHelper.isNotEmptyCollection(userList)){
                    User u=userList.get(position);

                    Bundle bundle=new Bundle();
                    bundle.putSerializable("toperson",u);
                    ((BaseActivity)getActivity()).startActivityByClass(PersonActivity.class, bundle);
                }

            }
        });

        // For example, page 0 with num 10 asks for the first ten likes, and after a non-empty
        // reply the next load asks for page 1.
        agreeModle.setModel(4);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        getAgreeList(true);//true为刷新，false为加载

    }

    public  interface AgreenCommitListener{
        void onCommit();
    }
    //点赞
    public void AgreeCommit(CollectModel collectModel,final AgreenCommitListener listener){
        // On success with the fragment attached, this notifies the host, puts the current user at
        // the top of the list and refreshes the adapter; when detached, only the caller's listener
        // is told.
        ProductCtl.getInstance().activityAgree(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {

                if(getActivity()!=null){

                    ((ActContentActivity)getActivity()).AgreeSuccess();
                      // The new User is replaced at once by the model UserCtl returns, so the row
                      // shows the logged-in user's own data.
                      User users=new User();
                    users= UserCtl.getInstance().getUserModel();
                    userList.add(0,users);
                    agreenListAdapter.update(userList);
                }else{
                    listener.onCommit();

                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
              Command.errorNoByShowToast(error, (ActContentActivity)getActivity());

            }
        });

    }
    //点赞列表
    public void getAgreeList(final boolean isFooterRefresh){
        YLog.E("agreeModle",""+agreeModle);
        ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {
            @Override
            public void onSuccess(ArrayList<User> list) {
           YLog.E("list",list+"==");
                // An empty or missing reply leaves both userList and the page number unchanged, so
                // the next call asks for the same page again.
                if(ValidateHelper.isNotEmptyCollection(list)){
                    // True replaces the list with this page; false appends the page after the rows
                    // already shown.
                    if(isFooterRefresh){
                        userList.clear();
                    }
                    userList.addAll(list);
                    agreenListAdapter.update(userList);
                    agreeModle.setPage(agreeModle.getPage()+1);
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {
              Command.errorNoByShowToast(error, (BaseActivity)getActivity());

            }
        });
    }

    /**
     * Stores the activity id on the shared request model; it takes effect on the next getAgreeList
     * call.
     */
    public void setBussiness_is(int actId) {
      agreeModle.setBusiness_id(actId);

    }
}
