/*
 * Shows a paged list of questions with their answers for one topic, and lets the signed-in user
 * like an answer, share a question, open a profile or post a new question. Request parameters are
 * built once in onCreateView from the fragment arguments and the current user id. The first page
 * is fetched when the fragment first becomes visible, and each successful load appends to the
 * adapter and advances the page. Like, share and profile actions arrive as QuestionClickListener
 * callbacks from the adapter. Posting goes through a PostCommentWindow that calls back into
 * onEditData, and the host can push row changes in through addReplyAnswer and updateAnswer, which
 * edit questionModels by position.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.FormeContentEvent;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionCompleteListAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionCompleteFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseProvideListener, OnILoadMoreListener, OnIRefreshListener, QuestionClickListener, View.OnClickListener {
    /**
     * Set in onAttach by casting the host activity, so the host must be a BaseActivity or the cast
     * throws ClassCastException.
     */
    private BaseActivity activity;
    private View view;
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private QuestionCompleteListAdapter adapter;
    /**
     * Handed to the adapter at construction, then pointed at the list returned by
     * adapter.getDate() after each successful load, so the position-based edits below index into
     * that list.
     */
    private List<QuestionModel> questionModels = new ArrayList<QuestionModel>();
    public static final int TAG_NEW = 1;  //最新
    public static final int TAG_HOT = 2;   //热门
    /**
     * 问题的id
     */
    private int questionId = 0;
    /**
     * Holds the paging state across requests: page size, current page, type, topic id and user id.
     */
    private QuestionParamsModel paramsModel = new QuestionParamsModel();
    /**
     * Gates load-more: it starts false, so a load-more before the first response is ignored, and
     * it stays false from a load-more request until its success or failure callback.
     */
    private boolean isLoadFinish = false;
    /**
     * Taken from the "question_tag" argument, defaulting to 0, and sent as the request type.
     */
    private int tag;  //跳转类型
    private RelativeLayout rlQuestion;
    PostCommentWindow postCommentWindow;
    /**
     * The most recent question built in onEditData for upload.
     */
    MyQuestionModel model;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent before a new
        // one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_question_complete, null);
        // getArguments() must not be null; a missing "question_id" reads as 0.
        tag = getArguments().getInt("question_tag", 0);
        questionId = getArguments().getInt("question_id");
        initView();
        // Requests ask for 10 items per page, starting at page 0.
        paramsModel.setNum(10);
        paramsModel.setPage(0);
        paramsModel.setType(tag);
        paramsModel.setForum_topic_id(questionId);
        paramsModel.setUser_id(UserCtl.getInstance().getUserId());
        return view;
    }

    private void initView() {
        rlQuestion = (RelativeLayout) view.findViewById(R.id.rl_question_reply_list_comment);
        xRecyclerView = (IRecyclerView) view.findViewById(R.id.rv_question_complete_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        // Pull-to-refresh is off, so after the first page only load-more triggers requests.
        xRecyclerView.setRefreshEnabled(false);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new QuestionCompleteListAdapter(activity, questionModels, this);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
        rlQuestion.setOnClickListener(this);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading waits for first visibility rather than view creation, and always appends
        // (false).
        getCompleteData(false);
    }

    private void getCompleteData(final boolean isHeaderRefresh) {
        QuestionCtl.getInstance().getQuestionWithAnswer(paramsModel, new ResponseArrayListener<QuestionModel>() {

            @Override
            public void onSuccess(ArrayList<QuestionModel> list) {
                isLoadFinish = true;
                // Both callers pass false, so results are always appended and never replace the
                // list.
                if (isHeaderRefresh) {
                    adapter.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    adapter.addAll(list);
                }
                adapter.notifyDataSetChanged();
                questionModels = (ArrayList) adapter.getDate();
                // The page advances only on success; after two successful loads page is 2, so the
                // next request asks for items 21–30.
                paramsModel.setPage(paramsModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                isLoadFinish = true;
                // A failure leaves the page unchanged, so the next load-more retries the same
                // page.
                Command.errorNoByShowToast(error, activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onLoadMore(View loadMoreView) {
        if (isLoadFinish) {
            // The flag is cleared after the request is issued, blocking further load-more calls
            // until a callback sets it back to true.
            getCompleteData(false);
            isLoadFinish = false;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void ignoreQuestion(int position, QuestionModel obj) {


    }

    @Override
    public void replyQuestion(int position, QuestionModel obj) {

    }

    @Override
    public void AgreeQuestion(final int position, final QuestionModel obj) {
        // answerModel is the object held inside obj, so the changes in onSuccess show through obj;
        // getAnswerInfo() must not be null here.
        final AnswerModel answerModel = obj.getAnswerInfo();
        CollectModel collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setAnswer_id(obj.getAnswerInfo().getId());
        YLog.E("collectModel", collectModel + "");
        QuestionCtl.getInstance().agreeAnswer(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                activity.showHintLoading("点赞成功", true);
                answerModel.setIsClick(1);
                // Updates locally without re-fetching, e.g. click_num 5 becomes 6 and isClick
                // becomes 1.
                answerModel.setClick_num(answerModel.getClick_num() + 1);
                // Removes and re-adds the same obj at the same index, so order is unchanged;
                // position must still be a valid index when the response arrives.
                questionModels.remove(position);
                questionModels.add(position, obj);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, activity);
            }
        });
    }

    @Override
    public void ShareQuestion(int position, QuestionModel obj) {
        // The fragment's root view is passed as the anchor for the dialog.
        AllShareDialog.getInstance().showDialog(activity, view, obj, 16);
    }

    @Override
    public void ClickHead(int position, QuestionModel obj, int type) {
        Bundle bundle = new Bundle();
        User user = new User();
        // Type 1 opens the asker's profile and type 2 the answerer's; any other type sends a User
        // with no id set.
        if (type == 1) {
            user = new User();
            user.setUser_id(obj.getUser_id());
        } else if (type == 2) {
            user = new User();
            user.setUser_id(obj.getAnswerInfo().getUser_id());
        }
        YLog.E("user", user + "");
        bundle.putSerializable("toperson", user);
        activity.startActivityByClass(PersonActivity.class, bundle);
    }


    private void showPostCommentWindow(View view) {
        if (postCommentWindow == null) {
            // Created lazily and reused; passing this routes the entered text back to onEditData.
            postCommentWindow = new PostCommentWindow(activity, this);
            postCommentWindow.init();
        }
        postCommentWindow.showPostComment(view, 0, "");
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_question_reply_list_comment) {
            // The network is checked first, and the comment window opens only if the login check
            // also passes.
            if (MethordUtil.isNetworkConnected(activity)) {
                if (activity.isCheckLogin()) {
                    showPostCommentWindow(v);
                }
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }

    @Override
    public void onEditData(String key, String content) {
        // Only the "comment" key is handled; other keys are ignored.
        if (key.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(content)) {
                model = new MyQuestionModel();
                model.setUser_id(UserCtl.getInstance().getUserId());
                model.setForum_topic_id(questionId);
                model.setTitle(content);
                YLog.E("model", model + "");
                // The question is attached to this fragment's topic id and uses the entered text
                // as its title.
                QuestionCtl.getInstance().uploadQuestion(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (null != result) {
                            // The event is posted and the success hint shown only when the server
                            // returns a non-null result.
                            EventBus.getDefault().post(new FormeContentEvent(1, 0));
                            MyQuestionModel commentModel = (MyQuestionModel) result;
                            YLog.E("commentModel", commentModel + "");
                            activity.showHintLoading("问题发布成功", true);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, activity);
                    }
                });
            } else {
                activity.showHintLoading("请输入问题内容", false);
            }
        }
    }

    @Override
    public void onTextPostJjcd(String key, String text, int position) {

    }

    /**
     * 添加问答数据
     *
     * @param model
     */
    public void addReplyAnswer(QuestionModel model) {
        // New entries go in at the top of the list.
        questionModels.add(0, model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Overwrites the answer's like count, like state and reply count in the row at position, which
     * must satisfy 0 ≤ position < size or List.get throws; a row without answer info is
     * re-inserted unchanged.
     */
    public void updateAnswer(int position, int clickNum, int isClick, int replyNum) {
        QuestionModel model = questionModels.get(position);
        if (model.getAnswerInfo() != null) {
            model.getAnswerInfo().setClick_num(clickNum);
            model.getAnswerInfo().setIsClick(isClick);
            model.getAnswerInfo().setReplayNum(replyNum);
        }
        questionModels.remove(position);
        questionModels.add(position, model);
        adapter.notifyDataSetChanged();
    }
}
