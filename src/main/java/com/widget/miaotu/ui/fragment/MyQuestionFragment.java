/*
 * Shows the current user's own questions in a list with pull-to-refresh and load-more, and deletes
 * a question after the user confirms. When the fragment first becomes visible, it fills the list
 * from a cached JSON string in SystemParams and then requests page 0 from QuestionCtl. A refresh
 * resets the page counter, while load-more asks for the next page. Both write into the
 * questionModels list that the adapter displays. Each request is tagged with refreshCount, so a
 * load-more reply that arrives after a newer refresh is dropped. Deleting goes through a
 * confirmation dialog and a server call, and the row is removed only when the server reports
 * success.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyQuestionAdater;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MyQuestionListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends BaseFragment implements OnIRefreshListener, MyQuestionListener, OnILoadMoreListener {

    private View view;
    private BaseActivity activity;
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MyQuestionAdater adapter;
    /**
     * This is the same list instance that initView hands to the adapter, so rows change by
     * mutating it in place and calling notifyDataSetChanged; reassigning it would detach it from
     * the adapter.
     */
    private List<QuestionModel> questionModels = new ArrayList<>();
    CollectModel collectModel;

    /**
     * The same request object is reused for every call: initView sets num and user id once, and
     * getMyQuestionList sets the page before each request.
     */
    ListModel listModel = new ListModel();

    /**
     * Next page to request. A refresh resets it to 0, and it grows only when a reply contains
     * rows, e.g. a refresh returning 10 rows leaves it at 1, so the next load-more asks for page
     * 1.
     */
    private int currentPage = 0;
    /**
     * Set to true by each successful page load and by a failed load-more. onLoadMore sends a
     * request only while it is true, so only one load-more request runs at a time.
     */
    private boolean isLoadFinish = false;
    /**
     * A generation number that each refresh increments; every request captures the value it was
     * sent under.
     */
    private int refreshCount = 0;
    private LinearLayout llEmpty;
    private TextView tvEmpty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YLog.E("TopicThemeFragment onCreateView");
        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one is inflated and stored.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_publish_position, null);
        initView();
        return view;
    }

    private void initView() {
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_publish_position_empty);
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyQuestionAdater(activity, questionModels, this);
        xRecyclerView.setIAdapter(adapter);

        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);

        // Page size is 10, and the user id is captured when the view is created.
        listModel.setNum(10);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Cached rows appear before the network reply; a refresh that returns rows clears and
        // replaces them.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myQuestionList"))) {
            String allQuestion = SystemParams.getInstance().getString("myQuestionList");
            YLog.E("allpro", allQuestion);
            ArrayList<QuestionModel> models = (ArrayList<QuestionModel>) JSONHelper.jsonToList(allQuestion, QuestionModel.class);

            if (ValidateHelper.isNotEmptyCollection(models)) {
                questionModels.addAll(models);
                adapter.notifyDataSetChanged();
            }
        }
        getMyQuestionList(true);
    }

    public void getMyQuestionList(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
            refreshCount++;
        }
        // Example: a load-more is sent while refreshCount is 2, then a refresh raises it to 3; the
        // load-more reply compares 2 with 3 and is ignored.
        final int requestRefreshCount = refreshCount;

        listModel.setPage(currentPage);
        QuestionCtl.getInstance().selectMyQuestionList(listModel, new ResponseArrayListener<QuestionModel>() {
            @Override
            public void onSuccess(ArrayList<QuestionModel> list) {
                // A load-more page requested before a later refresh belongs to the old list.
                if (!isRefresh && requestRefreshCount != refreshCount) {
                    return;
                }
                // Any reply that is not discarded re-enables load-more, including an empty refresh
                // reply.
                MyQuestionFragment.this.isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                // Only an empty refresh shows the placeholder. An empty load-more reply keeps the
                // list visible and adds nothing.
                if (isRefresh && ValidateHelper.isEmptyCollection(list)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                    tvEmpty.setText("暂无问吧~");
                }else{
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    // The page advances only when rows arrive, so an empty load-more retries the
                    // same page next time.
                    currentPage++;
                    if (isRefresh) {
                        // Old rows are cleared only when the refresh returns rows, so an empty
                        // refresh leaves questionModels unchanged behind the placeholder.
                        questionModels.clear();
                    }

                    questionModels.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failure stops the spinner and re-enables load-more after a failed load-more;
                // the rows and the page counter are left unchanged.
                if (!isRefresh) {
                    isLoadFinish = true;
                }
                xRecyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Load-more is ignored until the first reply arrives, and while a load-more is pending.
        if (isLoadFinish) {
            getMyQuestionList(false);
            // Clearing the flag makes further bottom events no-ops until the reply sets it back in
            // onSuccess or onFailure.
            isLoadFinish = false;
        }
    }

    @Override
    public void onRefresh() {
        getMyQuestionList(true);
    }

    /**
     * 删除问吧数据展示
     *
     * @param position
     */
    public void deleteQuestion(int position) {
        // Removes the row locally only; no server request is made here.
        questionModels.remove(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * 删除我的问吧
     *
     * @param position
     */
    @Override
    public void DeleteData(final int position, final QuestionModel model) {
        // The dialog listener reads this field rather than a local, so each DeleteData call
        // overwrites the pending question id.
        collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setQuestion_id(model.getId());

        final ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除该提问？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server delete runs only after confirmation. On success, the row at
                        // the position captured when the dialog opened is removed.
                        QuestionCtl.getInstance().deleteQuestion(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                activity.showHintLoading("删除成功", true);
                                questionModels.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, activity);
                            }
                        });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // its result.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("返回",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
