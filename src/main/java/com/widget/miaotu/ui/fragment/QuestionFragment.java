/*
 * Shows the full list of questions from QuestionCtl.selectQuestionList in a recycler view, with no
 * paging. Data is requested from initView with the refresh indicator on, and requested again on
 * pull-to-refresh; a successful non-empty response replaces the whole list. When the "edit"
 * argument is true, each load flags the current user's questions with setQuestion(true). The host
 * can update one row's counters through updatePoint or updateViewAndQuestionNum, or flag the
 * current user's rows again with udapteItem.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment implements OnILoadMoreListener, OnIRefreshListener {
    private BaseActivity activity;
    private View view;
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private QuestionAdapter adapter;
    private List<QuestionModel> questionModels = new ArrayList<QuestionModel>();
    /**
     * Read from the "edit" argument in initView and passed to the adapter once; updatePoint later
     * clears it, which stops reloads from flagging rows.
     */
    private boolean isReceiveQuestion = false;  //接受问路

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        YLog.E("QuestionFragment onCreateView");
        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one is inflated.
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
        // getArguments() must not be null; a missing "edit" reads as false.
        isReceiveQuestion = getArguments().getBoolean("edit", false);
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new QuestionAdapter(activity, questionModels, isReceiveQuestion);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
        // The refresh indicator is shown before the first request and turned off when a response
        // arrives.
        xRecyclerView.setRefreshing(true);
        getData();
    }

    public void getData() {
        YLog.E("getData ");
        QuestionCtl.getInstance().selectQuestionList(new ResponseArrayListener() {

            @Override
            public void onSuccess(ArrayList list) {
                xRecyclerView.setRefreshing(false);
                // An empty or null response keeps the rows already shown but still stops the
                // indicator.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    questionModels.clear();
                    questionModels.addAll(list);
                    // Rows are flagged before the adapter is notified, so the first draw shows the
                    // flags.
                    selectReceiveQuestion();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                xRecyclerView.setRefreshing(false);
                Command.errorNoByShowToast(error, activity);
            }
        });
    }


    /**
     * Load-more does nothing because the whole list arrives in one request.
     */
    @Override
    public void onLoadMore(View loadMoreView) {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void selectReceiveQuestion() {
        for (int i = 0; i < questionModels.size(); i++) {
            QuestionModel question = questionModels.get(i);
            if (isReceiveQuestion) {
                // This only sets the flag to true and never clears it on rows that no longer
                // match.
                if (question.getUser_id() == UserCtl.getInstance().getUserId()) {
                    question.setQuestion(true);
                }
            }
        }
    }

    /***
     * 1.更新问路点
     * 2.更新次数及数目
     */
    public void updatePoint(int position, int questionNum) {
        // Clears the receive flag for later reloads, unflags this row and adds one view, e.g.
        // view_num 3 becomes 4, while question_num takes the value passed in.
        isReceiveQuestion = false;
        QuestionModel model = questionModels.get(position);
        model.setQuestion(false);
        model.setView_num(model.getView_num() + 1);
        model.setQuestion_num(questionNum);
        questionModels.remove(position);
        questionModels.add(position, model);
        adapter.notifyDataSetChanged();
    }

    /***
     * 1.更新问路次数及数目
     * 2.更新次数及数目
     */
    public void updateViewAndQuestionNum(int position, int questionNum) {
        // Same counter update as updatePoint, but leaves the row's flag and the receive flag as
        // they are.
        QuestionModel model = questionModels.get(position);
        model.setView_num(model.getView_num() + 1);
        model.setQuestion_num(questionNum);
        questionModels.remove(position);
        questionModels.add(position, model);
        adapter.notifyDataSetChanged();
    }

    public void udapteItem() {
        // Flags every row owned by the current user regardless of isReceiveQuestion, and notifies
        // the adapter once for each matching row.
        for (int i = 0; i < questionModels.size(); i++) {
            QuestionModel question = questionModels.get(i);
            if (question.getUser_id() == UserCtl.getInstance().getUserId()) {
                question.setQuestion(true);
                QuestionModel model = questionModels.get(i);
                model.setQuestion(true);
                // The same object is re-inserted at index i, so the loop's size and indices stay
                // the same.
                questionModels.remove(i);
                questionModels.add(i, model);
                adapter.notifyDataSetChanged();
            }
        }

    }

}
