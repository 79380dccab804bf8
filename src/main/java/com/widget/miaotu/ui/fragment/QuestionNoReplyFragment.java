/*
 * Lists the unanswered questions of one forum topic, given by the "question_id" argument, in a
 * paged recycler view, and lets the user ignore or answer each one. Pages of ten are fetched
 * through QuestionCtl on first visibility and on load-more, and the isLoadFinish flag and the page
 * counter in paramsModel keep those requests in sequence. Answering takes two steps: replyQuestion
 * records the row and builds a ReplyQuestionModel, then onEditData receives the typed text and
 * uploads it. A successful ignore or answer posts a FormeContentEvent on EventBus and drops the
 * row from questionModels, which after a load refers to the list the adapter returns from getDate.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.ReplyQuestionModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.FormeContentEvent;
import com.widget.miaotu.model.event.ReplyQuestionEvent;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionNoReplyListAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CommonCommentWindow;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :问答-未回复的问题
 */
public class QuestionNoReplyFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseProvideListener,
        OnILoadMoreListener,OnIRefreshListener,QuestionClickListener{
    private View view;
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private QuestionNoReplyListAdapter adapter;
    private List<QuestionModel> questionModels = new ArrayList<QuestionModel>();
    private int questionId = 0;
    private QuestionParamsModel paramsModel = new QuestionParamsModel();
    CommonCommentWindow postCommentWindow;
    boolean isShowing = false;
    private BaseActivity activity;
    /**
     * Gates load-more. It starts false, any response sets it true, and onLoadMore clears it after
     * issuing a request. Only one page is requested per response.
     */
    private boolean isLoadFinish = false;
    /**
     * Index and row being answered, recorded in replyQuestion. That row is removed from the list
     * when the answer upload succeeds.
     */
    int rPosition = -1;
    private QuestionModel rQuestion;

    /**
     * The reply being prepared: built in replyQuestion, then filled with the answer text and
     * uploaded in onEditData.
     */
    ReplyQuestionModel model;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is removed from its parent, but a fresh layout is still
        // inflated and initView runs again, so each call rebuilds the recycler view and its
        // adapter.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_question_no_reply, null);
        // The topic id comes from the fragment arguments under "question_id". Through initView it
        // becomes the forum_topic_id of every list request, and replyQuestion also puts it on each
        // reply.
        questionId = getArguments().getInt("question_id");
        initView();
        return view;
    }

    private void initView() {
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.rv_question_noreply_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is switched off. In the shown code getNoReplyData is only called with
        // false, so pages are only ever appended.
        xRecyclerView.setRefreshEnabled(false);
        adapter = new QuestionNoReplyListAdapter(activity, questionModels,this);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
        // Each request asks for ten rows, starting at page 0. The page is advanced only after a
        // successful response.
        paramsModel.setNum(10);
        paramsModel.setPage(0);
        paramsModel.setForum_topic_id(questionId);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first page is loaded when the fragment first becomes visible to the user, not in
        // onCreateView.
        getNoReplyData(false);
    }

    /**
     * Fetches the page described by paramsModel and appends its rows. With isHeaderRefresh true,
     * the adapter is cleared first so the response replaces the whole list.
     */
    private void getNoReplyData(final boolean isHeaderRefresh) {
        QuestionCtl.getInstance().getQuestionNoReply(paramsModel, new ResponseArrayListener<QuestionModel>() {
            @Override
            public void onSuccess(ArrayList<QuestionModel> list) {
                isLoadFinish = true;
                if (isHeaderRefresh) {
                    adapter.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    adapter.addAll(list);
                }
                // questionModels is rebound to the adapter's data, so the removals in
                // ignoreQuestion and onEditData are made on the list the adapter returns from
                // getDate.
                questionModels = (List<QuestionModel>) adapter.getDate();
                adapter.notifyDataSetChanged();
                // Example: the first load sends page 0 and leaves the page at 1, so the next
                // load-more asks for page 1. The page advances even when the response list is
                // empty.
                paramsModel.setPage(paramsModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                isLoadFinish = true;
                // On failure the page counter and the list stay unchanged. isLoadFinish is still
                // set, so the next load-more asks for the same page again.
                Command.errorNoByShowToast(error, activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // A request is issued only if the previous one has returned. Clearing the flag stops repeated
        // triggers from fetching the same page twice.
        if(isLoadFinish){
            getNoReplyData(false);
            isLoadFinish = false;
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void ignoreQuestion(final int position, final QuestionModel obj) {
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定忽略该提问？");
        builder.setTitle("确定忽略");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /**
                         * 忽略提问
                         */
                        QuestionCtl.getInstance().ignoreQuestion(obj.getId() + "", new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                // The ignore path posts FormeContentEvent(-1, 0), while a
                                // successful answer posts FormeContentEvent(0, 1).
                                EventBus.getDefault().post(new FormeContentEvent(-1, 0));
                                activity.showHintLoading("忽略成功", true);
                                // Removal is by the index captured when the dialog was opened, and
                                // the whole list is redrawn with notifyDataSetChanged.
                                questionModels.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, activity);
                            }
                        });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // its result. Feedback comes later from the hint or from the error toast.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();

    }

    private void showPostCommentWindow(View view,String name) {
        isShowing = true;
        // The window is created and initialised once, then reused for later replies. This fragment
        // is passed to it as its listener.
        if (postCommentWindow == null) {
            postCommentWindow = new CommonCommentWindow(activity, this);
            postCommentWindow.init();
        }
        postCommentWindow.showPostComment(view, 0, "", "回复");
    }

    @Override
    public void replyQuestion(int position, final QuestionModel obj) {
        rPosition = position;
        rQuestion = obj;
        showPostCommentWindow(this.view,obj.getNickname());
        // A new ReplyQuestionModel replaces any earlier one, so text submitted later goes to the
        // most recently chosen question. It carries the current user, the fragment's topic id and
        // that question's id.
        model = new ReplyQuestionModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setForum_topic_id(questionId);
        model.setQuestion_id(obj.getId());

    }

    @Override
    public void AgreeQuestion(int position, QuestionModel obj) {

    }

    @Override
    public void ShareQuestion(int position, QuestionModel obj) {

    }

    @Override
    public void ClickHead(int position, QuestionModel obj,int type) {
        Bundle bundle = new Bundle();
        User user = new User();
        // Only type 1 sets the author's user id. For any other type an empty User is passed to
        // PersonActivity under the "toperson" key.
        if(type == 1){
            user = new User();
            user.setUser_id(obj.getUser_id());
        }
        YLog.E("user",user+"");
        bundle.putSerializable("toperson", user);
        activity.startActivityByClass(PersonActivity.class, bundle);
    }

    @Override
    public void onEditData(String key, String str) {
        if (key.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(str)) {
                model.setAnswer_content(str);
                YLog.E("model",model+"");
                // The target row is captured now. If the user starts another reply before this
                // upload returns, the success handler still removes the row that was actually
                // answered.
                final QuestionModel answered = rQuestion;
                QuestionCtl.getInstance().uploadAnswer(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // A successful call with a null result does nothing: no events are posted
                        // and the row stays in the list.
                        if(o != null){
                            EventBus.getDefault().post(new FormeContentEvent(0, 1));
                            QuestionModel questionModel = (QuestionModel) o;
                            YLog.E("answerModel",questionModel+"");
                            EventBus.getDefault().post(new ReplyQuestionEvent(questionModel));
                            activity.showHintLoading("回复发布成功",true);
                            // Removal is by object rather than by rPosition, so the row is still
                            // found even if earlier rows were removed in the meantime.
                            questionModels.remove(answered);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, activity);
                    }
                });

            } else {
                // Empty input only shows a hint. model is kept, so a later non-empty submission
                // still targets the same question.
                activity.showHintLoading("请输入回复内容", false);
            }
        }

    }

    @Override
    public void onTextPostJjcd(String key, String text, int position) {

    }
}
