/*
 * Shows one answer to a question in a header above a paged list of comments on that answer, and
 * lets the user comment on it, like it, share it, open either author's profile, or delete the
 * question when no real answer exists. selectCommentList fetches a page, hands the question and
 * answer to setHeadData for the header, and then replaces or extends the comment list the adapter
 * reads. clikeAgree and onEditData change the shared counters click_num, isclick and reply_num and
 * set isUpdate. On leaving through either back path, backToList posts those counters with the list
 * index from the intent, but only if isUpdate is set. A successful delete posts a JobEvent
 * instead.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionCommentListModel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.model.event.QuestionReplyEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionReplyListAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionReplyListActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener, OnIRefreshListener, OnILoadMoreListener {
    private LinearLayout llBottom;
    private RelativeLayout rlComment;
    private IRecyclerView xRecyclerView;
    private QuestionReplyListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this same list instance, so it is always changed in place (clear, addAll,
     * add) and followed by notifyDataSetChanged, never reassigned.
     */
    private List<QuestionCommentModl> questionCommentModls = new ArrayList<>();
    /**
     * Starts as an empty model so setHeadData and the share and comment handlers have an object
     * before the first response; it is replaced only when the server returns an answer with a
     * non-zero user id.
     */
    private AnswerModel answerModel = new AnswerModel();
    private MyQuestionModel myQuestionModel = new MyQuestionModel();
    private QuestionCommentListModel questionCommentListModel = new QuestionCommentListModel();
    private User quser = new User();
    private User ruser = new User();
    /**
     * Read from the "questionid" extra; it goes into the list request only while answer_id is 0,
     * and it is always the target of a delete.
     */
    private int questtion_id = 0;
    /**
     * Sent back in both the JobEvent and the QuestionReplyEvent so the caller can find its row;
     * onCreate overwrites this -1 with the "index" extra, which defaults to 0.
     */
    private int question_index = -1;
    /**
     * Starts from the "answerid" extra and is overwritten by setHeadData with the loaded answer's
     * id, so later pages and likes target that answer.
     */
    private int answer_id = 0;
    /**
     * Set when the server reports the answer as liked or after a successful like here; onClick
     * uses it to refuse a second like.
     */
    private boolean isAgree = false;
    CollectModel collectModel = new CollectModel();
    ListModel pageModel = new ListModel();
    /**
     * Zero-based page to request next; it is reset on refresh and advanced only when a page
     * actually contains comments.
     */
    private int currentPage = 0;
    boolean isShowing = false;
    /**
     * Becomes true after a successful like or comment; backToList posts its event only when this
     * is set.
     */
    boolean isUpdate = false;
    /**
     * click_num, isclick and reply_num are first copied from the server answer in setHeadData,
     * then updated locally, and are the values reported back in QuestionReplyEvent.
     */
    private int click_num = 0;
    private int reply_num = 0;
    private int isclick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_question_reply_list);
        questtion_id = getIntent().getIntExtra("questionid", 0);
        answer_id = getIntent().getIntExtra("answerid", 0);
        YLog.E("questtion_id", questtion_id + "");
        question_index = getIntent().getIntExtra("index", 0);
        setTopicName("回复详情");
        setBackButton();
        // The custom back handler calls backToList before finish so the update event goes out
        // whether the user taps the toolbar back button or the system back key.
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToList();
                finish();
            }
        });

        initView();
    }

    private ImageView ivAgree;
    private RelativeLayout rlAgree;
    private RelativeLayout rlShrae;
    private ImageView ivDelete;
    PostCommentWindow postCommentWindow;
    private SimpleDraweeView svRhead;
    private SimpleDraweeView svQhead;
    private TextView tvQuestion;
    private TextView tvAgreeNum;
    private TextView tvReply;
    private TextView tvReplyTime;
    private TextView tvRQname;
    private TextView tvQname;
    private TextView tvRname;
    private LinearLayout llEmpty;
    private LinearLayout llCommentList;
    private LinearLayout llReplyBody;

    public void initView() {
        llBottom = (LinearLayout) findViewById(R.id.ll_question_reply_list_bottom);
        rlComment = (RelativeLayout) findViewById(R.id.rl_question_reply_list_comment);
        xRecyclerView = (IRecyclerView) findViewById(R.id.question_reply_list_recylerview);
        linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the field list itself, which is why selectCommentList and
        // onEditData can refresh it by mutating the list.
        adapter = new QuestionReplyListAdapter(this, questionCommentModls);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
        // initHeadview uses xRecyclerView, so it must run after the recycler view is found and
        // configured above.
        initHeadview();
        rlComment.setOnClickListener(this);
    }

    View headview;

    public void initHeadview() {
        headview = getLayoutInflater().inflate(R.layout.headview_question_reply, null);
        tvQname = (TextView) headview.findViewById(R.id.tv_headview_question_name);
        ivDelete = (ImageView) headview.findViewById(R.id.iv_headview_question_delete);
        tvQuestion = (TextView) headview.findViewById(R.id.tv_headview_question_content);
        tvRname = (TextView) headview.findViewById(R.id.tv_headview_reply_name);
        tvRQname = (TextView) headview.findViewById(R.id.tv_headview_reply_question_name);
        tvReply = (TextView) headview.findViewById(R.id.tv_headview_reply_content);
        tvReplyTime = (TextView) headview.findViewById(R.id.tv_headview_reply_time);
        tvAgreeNum = (TextView) headview.findViewById(R.id.tv_headview_reply_agree_count);
        svQhead = (SimpleDraweeView) headview.findViewById(R.id.iv_headview_question_head);
        svRhead = (SimpleDraweeView) headview.findViewById(R.id.iv_headview_question_reply_head);
        rlAgree = (RelativeLayout) headview.findViewById(R.id.rl_headview_reply_agree);
        ivAgree = (ImageView) headview.findViewById(R.id.iv_headview_reply_agree);
        rlShrae = (RelativeLayout) headview.findViewById(R.id.rl_headview_reply_share);
        llReplyBody = (LinearLayout) headview.findViewById(R.id.ll_headview_question_reply_body);
        llCommentList = (LinearLayout) headview.findViewById(R.id.ll_headview_question_comment_text);
        llEmpty = (LinearLayout) headview.findViewById(R.id.ll_headview_question_empty);
        svQhead.setOnClickListener(this);
        svRhead.setOnClickListener(this);
        rlAgree.setOnClickListener(this);
        rlShrae.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // The header scrolls with the comments; showing the refresh indicator and then loading
        // page 0 gives the first fill, and both callbacks of selectCommentList turn the indicator
        // off.
        xRecyclerView.addHeaderView(headview);
        xRecyclerView.setRefreshing(true);
        selectCommentList(true);
    }

    private void showPostCommentWindow(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        // This activity is passed as the ResponseProvideListener; text submitted with the
        // "comment" key is handled in onEditData.
        new CommentFragmentDialog("", this).show(fragmentManager, "commentDialog");
    }

    @Override
    public void onClick(View v) {
        // The bundle is only filled and used by the two profile branches.
        Bundle bundle = new Bundle();
        int id = v.getId();
        // library resource ids are not constant, so no switch here
        if (id == R.id.rl_question_reply_list_comment) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    showPostCommentWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_headview_question_head) {
            if (MethordUtil.isNetworkConnected(this)) {
                // quser and ruser only get a user id in setHeadData, so the profile screen
                // receives a User holding just that id (0 before the first load).
                bundle.putSerializable("toperson", quser);
                startActivityByClass(PersonActivity.class, bundle);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_headview_question_reply_head) {
            if (MethordUtil.isNetworkConnected(this)) {
                bundle.putSerializable("toperson", ruser);
                startActivityByClass(PersonActivity.class, bundle);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_headview_reply_agree) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    if (isAgree) {
                        showToast("您已点赞");
                    } else {
                        clikeAgree();
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_headview_reply_share) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    QuestionModel qmodel = new QuestionModel();
                    qmodel.setAnswerInfo(answerModel);
                    qmodel.setTitle(myQuestionModel.getTitle());
                    // The share payload combines the loaded answer with the question title.
                    AllShareDialog.getInstance().showDialog(this, v, qmodel, 16);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_headview_question_delete) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    showAlertDialog();
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    public void selectCommentList(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
        }
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        pageModel.setPage(currentPage);
        pageModel.setNum(10);
        // With no answer id from the intent the request identifies the question instead; once
        // setHeadData has stored the loaded answer's id, later pages are requested by answer.
        if (answer_id == 0) {
            pageModel.setQuestion_id(questtion_id);
        }
        pageModel.setAnswer_id(answer_id);
        YLog.E("pageModel", "" + pageModel);
        QuestionCtl.getInstance().selectCommentList(pageModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                // The indicator is stopped before the null check, so it also stops when the
                // response object is null.
                xRecyclerView.setRefreshing(false);
                if (object != null) {
                    questionCommentListModel = (QuestionCommentListModel) object;
                    if (questionCommentListModel.getQuestion() != null) {
                        myQuestionModel = questionCommentListModel.getQuestion();
                    }
                    if (questionCommentListModel.getAnswer() != null) {
                        // An answer whose user id is 0 is treated as no reply yet: the reply body
                        // and comment bar are hidden and the empty view and delete icon are shown;
                        // answerModel is then not replaced.
                        if (questionCommentListModel.getAnswer().getUser_id() == 0) {
                            llReplyBody.setVisibility(View.GONE);
                            llBottom.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            ivDelete.setVisibility(View.VISIBLE);
                        } else {
                            llReplyBody.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            ivDelete.setVisibility(View.GONE);
                            answerModel = questionCommentListModel.getAnswer();
                        }
                    } else {
                        // When no answer object arrives at all, only the body and empty view
                        // change; the comment bar and delete icon keep their current visibility.
                        llReplyBody.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    setHeadData();
                    // Example: a refresh sets currentPage to 0; if page 0 returns 10 comments the
                    // list is cleared and refilled and currentPage becomes 1. A load-more that
                    // returns none leaves both the list and currentPage unchanged, so the next
                    // attempt asks for page 1 again.
                    if (ValidateHelper.isNotEmptyCollection(questionCommentListModel.getComment())) {
                        currentPage++;
                        llCommentList.setVisibility(View.VISIBLE);
                        if (isRefresh) {
                            questionCommentModls.clear();
                        }
                        questionCommentModls.addAll(questionCommentListModel.getComment());
                        adapter.notifyDataSetChanged();
                    } else {
                        // The comment section is hidden only when a refresh finds no comments, not
                        // when a later page is empty.
                        if (isRefresh) {
                            llCommentList.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                // A failed request only stops the indicator; the list and page counter stay as
                // they were.
                xRecyclerView.setRefreshing(false);
            }
        });
    }

    public void setHeadData() {
        if (myQuestionModel != null) {
            // Only the id is set on quser; the profile click in onClick passes this object on.
            quser.setUser_id(myQuestionModel.getUser_id());
            tvQname.setText(myQuestionModel.getNickname());
            tvQuestion.setText(myQuestionModel.getTitle());
            String imageUrl = myQuestionModel.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                // The avatar URL is the UserCtl base path plus the stored relative path plus the
                // "@!header" suffix; an empty path falls back to the bundled default head image.
                loadImage(svQhead, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else {
                svQhead.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
        }
        if (answerModel != null) {
            // Copying the counters here means the back event reports the server's current values
            // together with any local changes made afterwards.
            isclick = answerModel.getIsClick();
            click_num = answerModel.getClick_num();
            reply_num = answerModel.getReplayNum();
            ruser.setUser_id(answerModel.getUser_id());
            answer_id = answerModel.getId();
            tvRname.setText(answerModel.getNickname());
            // The "reply to" label reads myQuestionModel, so it shows the question author's name
            // even when no question object has arrived yet, in which case it is the empty default
            // model.
            tvRQname.setText("回复 " + myQuestionModel.getNickname());
            String rtime = "";
            if (ValidateHelper.isNotEmptyString(answerModel.getAnswer_time())) {
                rtime = YocavaHelper.stringToDate(answerModel.getAnswer_time());
            }
            tvReplyTime.setText(rtime);
            String imageUrl = answerModel.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                loadImage(svRhead, UserCtl.getUrlPath() + imageUrl + "@!header", true);
            } else {
                svRhead.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            tvReply.setText(answerModel.getAnswer_content());
            tvAgreeNum.setText("" + answerModel.getClick_num());
            // Only the liked state is applied here; a refresh that reports not liked does not
            // reset isAgree or the icon.
            if (answerModel.getIsClick() == 1) {
                isAgree = true;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
            }
        }
    }

    public void clikeAgree() {
        collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setAnswer_id(answer_id);

        YLog.E("collectModel", "" + collectModel);
        QuestionCtl.getInstance().agreeAnswer(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                isUpdate = true;
                isAgree = true;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                // The old count is read for the display and for click_num before setClick_num
                // stores the new one; with 4 likes all three become 5, and storing first would
                // show 6.
                tvAgreeNum.setText("" + (answerModel.getClick_num() + 1));
                showHintLoading("点赞成功", true);
                isclick = 1;
                click_num = answerModel.getClick_num() + 1;
                answerModel.setIsClick(1);
                answerModel.setClick_num(answerModel.getClick_num() + 1);
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                Command.errorNoByShowToast(errorModel, QuestionReplyListActivity.this);
            }
        });
    }

    QuestionCommentModl model;

    @Override
    public void onRefresh() {
        selectCommentList(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        selectCommentList(false);
    }

    @Override
    public void onEditData(String key, String content) {
        // Only the "comment" key is handled; empty content shows a hint and sends nothing.
        if (key.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(content)) {
                model = new QuestionCommentModl();
                model.setUser_id(UserCtl.getInstance().getUserId());
                // The comment is attached to the currently loaded answer's id, not to answer_id.
                model.setForum_answer_id(answerModel.getId());
                model.setComment_content(content);
                model.setProvince(UserCtl.getInstance().getUserProvince());
                model.setHeed_image_url(UserCtl.getInstance().getUserImage());
                model.setNickname(UserCtl.getInstance().getUserNickname());
                QuestionCtl.getInstance().uploadComment(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            llCommentList.setVisibility(View.VISIBLE);
                            isUpdate = true;
                            reply_num += 1;
                            QuestionCommentModl commentModel = (QuestionCommentModl) object;
                            YLog.E("commentModel", "" + commentModel);
                            // The new comment is inserted at the top of the list without touching
                            // currentPage, and reply_num grows by one for the back event.
                            questionCommentModls.add(0, commentModel);
                            adapter.notifyDataSetChanged();
                            showHintLoading("评论发布成功", true);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorModel) {
                        Command.errorNoByShowToast(errorModel, QuestionReplyListActivity.this);
                    }
                });
            } else {
                showHintLoading("请输入评论内容", false);
            }
        }

    }

    /**
     * Required by ResponseProvideListener and not used by this screen.
     */
    @Override
    public void onTextPostJjcd(String key, String editData, int questionId) {

    }

    public void showAlertDialog() {
        // collectModel is shared with clikeAgree, so it is rebuilt here with the user and question
        // id before the dialog captures it.
        collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setQuestion_id(questtion_id);
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除该提问？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                QuestionCtl.getInstance().deleteQuestion(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        showHintLoadingAnd("删除成功", QuestionReplyListActivity.this);
                        // The JobEvent carries question_index so the list that opened this screen
                        // can locate the deleted question.
                        EventBus.getDefault().post(new JobEvent(true, question_index, null));
                    }

                    @Override
                    public void onFailure(ErrorMdel errorModel) {
                        Command.errorNoByShowToast(errorModel, QuestionReplyListActivity.this);
                    }
                });
                // The dialog closes as soon as the request is issued; success or failure is
                // reported later by the callback.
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

    @Override
    public void onBackPressed() {
        // Posting before super keeps the event ahead of the activity finishing, matching the
        // toolbar back path.
        backToList();
        super.onBackPressed();
    }

    public void backToList() {
        if (isUpdate) {
            // The event carries the row index, the like count, the liked flag and the reply count,
            // in that order.
            EventBus.getDefault().post(new QuestionReplyEvent(question_index, click_num, isclick, reply_num));
        }
    }
}
