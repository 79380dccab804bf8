/*
 * Shows a paged list of information items for one program, fetched from InformationCtl ten at a
 * time, with pull-to-refresh at the top and load-more at the bottom. initView first shows any
 * cached list from getDBDate, then builds the ListModel page cursor and calls getDate(true).
 * getDate appends each page to informationModels and merges the image map, and advances the page
 * only when items arrived. It then lets setFoolter decide, through isShowLastItem, whether
 * loadMoreData may fetch again. Tapping a row opens a detail screen, and infoOnActivityResult puts
 * the returned item back at its index.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.InformationContentActivity;
import com.widget.miaotu.ui.adapter.InformationAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfomationFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,OnLoadMoreListener {
    private View view;
    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView listView;
    private InformationAdapter mAdapter;
    /**
     * Rows shown by the adapter; mAdapter.update receives this list together with informationImage
     * after each change.
     */
    private ArrayList<InformationModel> informationModels = new ArrayList<InformationModel>();
    /**
     * Image lists per key as delivered with each page; cleared together with informationModels on
     * a reset load, and otherwise only added to.
     */
    private Map<String, ArrayList<InformationImage>> informationImage = new HashMap<String, ArrayList<InformationImage>>();
    private InformationActivity1 activity;
    private Intent intent;

    /**
     * Page cursor sent with each request: page starts at 0, num is 10, and page is raised after
     * each non-empty response.
     */
    private ListModel pageMode;
    private int program_id;
    private int userId = 0;
    /**
     * True once a page came back with fewer than 10 items, or empty, or null; loadMoreData does
     * nothing while it is set, and a reset load with existing rows clears it.
     */
    private boolean isShowLastItem = false;

    ArrayList<InformationImage> imageList=new ArrayList<InformationImage>();
    @SuppressLint("ValidFragment")
    public InfomationFragment(){

    }
    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity type.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity =(InformationActivity1) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent; a fresh view is
        // inflated below in either case.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        // The programid argument must be present as an Integer; a missing value fails when it is
        // unboxed to int.
        program_id = (Integer) getArguments().get("programid");
        view = inflater.inflate(R.layout.activity_information, null);
        initView();
        return view;
    }

    private void initView() {
        informationModels=new ArrayList<InformationModel>();
        pullToRefreshView =  (PullToRefreshListView) view.findViewById(R.id.listview);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        // Starts with no data; getDBDate and the first getDate call fill it.
        mAdapter = new InformationAdapter(activity,null,null);
        listView.setAdapter(mAdapter);
        getDBDate();
        pullToRefreshView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ValidateHelper.isNotEmptyCollection(informationModels)) {
                    Bundle bundle = new Bundle();
                    // List positions are one ahead of informationModels, so a tap at position 1
                    // opens informationModels.get(0).
                    if (informationModels.get(position - 1) != null) {
                        // Items with img_type 3 open the image screen with their info id; all
                        // other types open the general content screen.
                        if (informationModels.get(position - 1).getImg_type() == 3) {
                            intent = new Intent(activity, InfoImagesContentActivity.class);
                            intent.putExtra("infoid", informationModels.get(position - 1).getInfo_id());
                        } else {
                            intent = new Intent(activity, InformationContentActivity.class);

                        }
                        intent.putExtra("towebview", "info");
                        bundle.putSerializable("toprocontent", (Serializable) informationModels.get(position - 1));
                        intent.putExtras(bundle);
                        intent.putExtra("url", "" + informationModels.get(position - 1).getInfomation_url());
                        intent.putExtra("index", position - 1);
                        // The index extra lets the result find the same row again;
                        // infoOnActivityResult matches on 138.
                        startActivityForResult(intent, 138);
                    }
                }

            }
        });

        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setProgram_id(program_id);
        // A user id of 0 means no logged-in user, and user_id is then left unset on the request.
        if(UserCtl.getInstance().getUserId() != 0){
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        // True makes the success handler drop what getDBDate showed and replace it with page 0.
        getDate(true);
    }

    /**
     * Any page shorter than 10 items, or empty, counts as the last: 7 items set isShowLastItem and
     * end loading, while exactly 10 show the loading footer again.
     */
    private void setFoolter(ArrayList<InformationModel> list){
        if (ValidateHelper.isNotEmptyCollection(list)){
            if (list.size() < 10){
                isShowLastItem = true;
                listView.loadComplete();
            } else{
                listView.showFooterView();
                isShowLastItem = false;
            }
        }else{
            isShowLastItem = true;
            listView.loadComplete();
        }
    }
    /**
     * With isFooterRefresh true the result replaces the list; with false it appends the next page.
     * The list changes only when a response arrives, so a failed refresh leaves the old rows
     * visible.
     */
    private void getDate(final boolean isFooterRefresh) {
        InformationCtl.getInstance().selectInformationList(pageMode, new ResponseObjectListener<Information>() {
            @Override
            public void onSuccess(Information information) {
                // Clearing here, not before the request, keeps the old rows on screen until
                // replacement data exists.
                if (isFooterRefresh && informationModels !=null && informationModels.size()>0){
                    informationModels.clear();
                    informationImage.clear();
                    listView.showFooterView();
                    isShowLastItem = false;
                }

                if (information != null){
                    if ( informationModels !=null&& ValidateHelper.isNotEmptyCollection(information.getInformationList())) {
                        informationModels.addAll(information.getInformationList());

                        // 把imagelist 也放进来
                        if(ValidateHelper.isNotEmptyMap(information.getInformationImageList()))
                        informationImage.putAll(information.getInformationImageList());

                        // An empty page leaves the cursor where it was; for example page 0
                        // returning 10 items makes the next load ask for page 1.
                        pageMode.setPage(pageMode.getPage() + 1);
                    }
                    // Runs even for an empty item list, which marks the end of paging.
                    setFoolter(information.getInformationList());
                    if (information.getInformationImageList()!=null){
                        informationImage.putAll(information.getInformationImageList());
                    }
                }else{
                    isShowLastItem = true;
                    listView.loadComplete();
                }

                mAdapter.update(informationModels,informationImage);
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                // A null or empty error content shows the server-error message; a non-empty
                // content or a null error model shows the network-settings message.
                if (errorModel != null && (errorModel.getContent() == null || !ValidateHelper.isNotEmptyString(errorModel.getContent().toString())))
                    ToastUtil.showLongToast("服务器异常");
                else
                    ToastUtil.showLongToast("网络异常请检测网络设置");
            }
        });

    }

    /**
     * Shows a cached list from InformationCtl before the network load; if that returns null,
     * informationModels keeps the empty list made in initView.
     */
    private void getDBDate(){
        if(InformationCtl.getInstance().getDBInformationList() !=null){
            informationModels= InformationCtl.getInstance().getDBInformationList();
        }
        if(ValidateHelper.isNotEmptyCollection(informationModels)){
            mAdapter.update(informationModels);
        }
    }

    /**
     * Each message ends the pull-to-refresh animation.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    private void stopLoad(){
        // The refresh spinner closes 600 ms after the pull, whether or not the request has
        // finished.
        handler.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * Checks resultCode, not requestCode, against 138; a missing index extra reads as 0.
     */
    public void infoOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null){
            Bundle bundle=data.getExtras();
            if (bundle != null) {
                switch (resultCode){
                    case 138:
                        int index = bundle.getInt("index");
                        InformationModel fav =(InformationModel) bundle.getSerializable("toprocontent");
                        if (fav != null){
                            // Remove, then add at the same index, replaces the row in place; an
                            // index outside the current list throws IndexOutOfBoundsException.
                            informationModels.remove(index);
                            informationModels.add(index, fav);
                            mAdapter.update(informationModels,informationImage);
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
        // Skips the request once the last page has been seen.
        if(!isShowLastItem){
            getDate(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // Resets the cursor so that getDate(true) loads page 0 again.
        pageMode.setPage(0);
        getDate(true);
    }
}
