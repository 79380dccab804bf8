/*
 * Shows the projects of one vote activity in a two-column grid under a header with the activity
 * title, picture, participant count and a countdown. It also lets the user search by project code
 * and cast votes. onResume either uses the ActivityModel passed as toprocontent or fetches it by
 * act_id, then loads the project list, so the list reloads each time the screen comes back to the
 * front. A successful list load replaces votes, surplus and totalNum and restarts the countdown.
 * voteToProject checks the vote limit and opens a VotePopwindow; votComplete sends the vote and
 * updates the counts locally.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.VoteProjectAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteCompleteListener;
import com.widget.miaotu.ui.listener.OnVoteToProjectListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.HeaderGridView;
import com.widget.miaotu.ui.views.VotePopwindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 描述： 展示投票项目
 */
public class VoteGridViewActivity<T> extends BaseActivity implements View.OnKeyListener, OnVoteCompleteListener, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, OnVoteToProjectListener {

    private ActivityModel activityModel;
    Intent intent;
    private PullToRefreshGridView pullToRefreshGridView;
    private HeaderGridView gridView;
    private VoteProjectAdapter adapter;
    private TextView tvVote, tvCountVote, tvHeadEndTime, tvVoteDetails, tvHeadTitle;
    private SimpleDraweeView layoutBG;
    private EditText etSeach;
    private ListModel listModel;
    private VoteProject voteProject;
    /**
     * Vote id sent with project list requests. It starts from act_id and is overwritten with the
     * model's activities id once a model is known.
     */
    private int voteId = 0;
    private int act_vote_id = 0;
    private ArrayList<Vote> votes = new ArrayList<>();
    private View headView;
    private VotePopwindow votePopwindow;
    /**
     * Counter returned with the project list and raised by one after each successful vote; voting
     * is refused once it reaches count.
     */
    private int surplus = 0;
    private int totalNum = 0;
    /**
     * Countdown for the header; it is cancelled before each replacement and in onDestroy so that
     * no timer outlives the screen or a second timer writes to the header.
     */
    private TimeCount time;
    /**
     * Per-user vote limit, taken from the activity's user_upper_limit_num.
     */
    private int count = 0;
    /**
     * Server date from the last list response, passed to the countdown formatter on every tick.
     */
    private String curTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_vote_gridview);
        setTopicName("投票活动");
        setBackButton();
        activityModel = (ActivityModel) getValue4Intent("toprocontent");
        voteId = getIntent().getIntExtra("act_id", 0);
        setRightShareButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing requires login and a loaded activity; until the model arrives, the
                // button does nothing.
                if (isCheckLogin()) {
                    if (activityModel != null) {
                        AllShareDialog.getInstance().showDialog(VoteGridViewActivity.this, v, activityModel, 11);


                    }
                }
            }
        }, R.drawable.ic_pro_share);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initView() {

        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.list_pullGridView);
        etSeach = (EditText) findViewById(R.id.et_vote_search);
        tvVote = (TextView) findViewById(R.id.tv_vote_push);
        etSeach.setOnKeyListener(this);
        headView = getLayoutInflater().inflate(R.layout.header_vote, null);
        layoutBG = (SimpleDraweeView) headView.findViewById(R.id.iv_vote_head_img);
        tvCountVote = (TextView) headView.findViewById(R.id.tv_vote_count);
        tvVoteDetails = (TextView) headView.findViewById(R.id.tv_vote_details);
        tvHeadEndTime = (TextView) headView.findViewById(R.id.tv_vote_endTime);
        tvHeadTitle = (TextView) headView.findViewById(R.id.tv_vote_header_title);
        tvVote.setOnClickListener(this);
        tvVoteDetails.setOnClickListener(this);

        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshGridView.setOnRefreshListener(this);
        gridView = (HeaderGridView) pullToRefreshGridView.getRefreshableView();
        pullToRefreshGridView.setOnRefreshListener(this);
        // The adapter starts empty with surplus 0; real values arrive through update once the list
        // loads.
        adapter = new VoteProjectAdapter(this, null, surplus, this);
        // The header sits ahead of the projects in the grid, which is why onItemClick shifts
        // positions.
        gridView.addHeaderView(headView);
        gridView.setVerticalSpacing(MethordUtil.dp2px(this, 8));
        gridView.setHorizontalSpacing(MethordUtil.dp2px(this, 4));
        gridView.setAdapter(adapter);
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        // Details passes the same model under toprocontent, so the content screen renders it
        // without fetching.
        if (id == R.id.tv_vote_details) {
            intent = new Intent(this, VoteContentActivity.class);
            intent.putExtra("toprocontent", activityModel);
            startActivityForResult(intent, 135);
        } else if (id == R.id.tv_vote_push) {
            bundle.putSerializable("toprocontent", activityModel);
            startActivityByClass(VoteListActivity.class, bundle);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshGridView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and a project tile maps to votes[position - 2], so position 2
        // opens votes[0]. The detail screen receives surplus and the activity's vote limit along
        // with the vote.
        if (position != 0) {
            if (adapter != null && ValidateHelper.isNotEmptyCollection(votes)) {
                Vote vote = votes.get(position - 2);
                if (vote != null) {
                    intent = new Intent(this, VotePersonContentActivity.class);
                    intent.putExtra("toprocontent", vote);
                    intent.putExtra("surplus", surplus);
                    intent.putExtra("limitnum", activityModel.getUser_upper_limit_num());
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getVoteProjectList(false);
    }

    /**
     * Every call builds a new request for voteId. A search sends the EditText text as the project
     * code and clears votes first, so a search with no matches leaves the grid empty. A plain
     * refresh sends an empty code and keeps the previous list if nothing comes back. stopLoad runs
     * as soon as the request is sent, so the refresh spinner stops after 600 ms whatever the
     * response.
     */
    private void getVoteProjectList(boolean isSearch) {
        listModel = new ListModel();
        listModel.setVote_id(voteId);
        String code = "";
        if (isSearch) {
            code = etSeach.getText().toString();
            votes.clear();
        }
        listModel.setProject_code(code);

        YLog.E("listmodel", "" + listModel);
        ActivityCtl.getInstance().getVoteProjectList(listModel, new ResponseObjectListener<VoteProject>() {
            @Override
            public void onSuccess(VoteProject info) {
                if (info != null && ValidateHelper.isNotEmptyCollection(info.getData())) {
                    votes = info.getData();
                    surplus = info.getSurplus();
                    totalNum = info.getTotalNum();
                    tvCountVote.setText("已有" + totalNum + "人参与");
                    curTime = info.getCurDate();
                    // The old countdown is cancelled before the new one is created, so only one
                    // timer updates tvHeadEndTime.
                    if (time != null) {
                        time.cancel();
                    }
                    // The countdown length comes from the activity's end time through
                    // YocavaHelper, and it ticks once per second.
                    time = new TimeCount(YocavaHelper.getDateTimeMillis(activityModel.getActivities_endtime()), 1000L);
                    time.start();
                }
                adapter.update(votes);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
        stopLoad();
    }

    /**
     * The popup is built and initialised once, then reused for each vote with the vote, surplus,
     * limit and position.
     */
    public void showPostComment(View view, Vote mVote, int position) {
        if (votePopwindow == null) {
            votePopwindow = new VotePopwindow(this, this);
            votePopwindow.init();
        }
        votePopwindow.showDialog(view, 0, mVote, surplus, count, position);
    }

    /**
     * Here position indexes votes directly, without the header offset that onItemClick uses. With
     * no network a toast is shown. Otherwise voting is refused once surplus reaches the limit:
     * with limit 3, surplus 3 shows the used-up hint, while surplus 2 opens the popup anchored to
     * rl_vote_layout.
     */
    @Override
    public void voteToProject(int position) {
        if (ValidateHelper.isNotEmptyCollection(votes)) {
            Vote vote = votes.get(position);
            if (vote != null) {
                if (MethordUtil.isNetworkConnected(this)) {
                    if (surplus >= count) {
                        showHintLoading("您投票次数已用完，暂不能投票", false);
                    } else {
                        View view = findViewById(R.id.rl_vote_layout);
                        showPostComment(view, vote, position);
                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }

            }
        }

    }

    /**
     * Sends the user, project and vote ids. On success the grid is not reloaded; instead the voted
     * item's count and surplus each go up by one locally and both are passed to the adapter. For
     * example, a project at 12 votes shows 13 and surplus 1 becomes 2.
     */
    @Override
    public void votComplete(Vote mVote, final int position) {
        if (mVote != null) {
            ListModel l = new ListModel();
            l.setUser_id(UserCtl.getInstance().getUserId());
            l.setProject_id(mVote.getProject_id());
            l.setVote_id(mVote.getVote_id());

            ActivityCtl.getInstance().voteToPriect(l, new ResponseObjectListener<VoteProject>() {
                @Override
                public void onSuccess(VoteProject info) {

                    votes.get(position).setVote_num(votes.get(position).getVote_num() + 1);
                    surplus += 1;
                    adapter.update(votes, surplus);
                    showHintLoading("投票成功！感谢您的参与！", true);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    Command.errorNoByShowToast(errorMdel, VoteGridViewActivity.this);

                }
            });
        }
    }

    /**
     * Enter hides the keyboard and searches for the typed code; returning false lets the EditText
     * still handle the key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyBorad();
            getVoteProjectList(true);
        }
        return false;
    }

    /**
     * Runs on first show and on every return, so the header and project list are reloaded each
     * time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        YLog.E("resume");
        if (activityModel == null) {
            seletContentById(voteId);
        } else {
            // Same setup as the success branch of seletContentById; the two must be kept in step.
            count = activityModel.getUser_upper_limit_num();
            voteId = activityModel.getActivities_id();
            tvHeadTitle.setText("" + activityModel.getActivities_titile());
            if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
                String img = activityModel.getActivities_pic();
                loadImage(layoutBG, img, false);
            } else {
                UIHelpUtil.setCompanyDefaultImageView(this, layoutBG);
            }
            getVoteProjectList(false);
        }
    }

    /**
     * Fetches one activity by id for the current user. On success it fills the header and loads
     * the projects; on failure it only shows the error toast, and the grid stays empty.
     */
    public void seletContentById(int id) {
        YLog.E("select content");
        ListModel listModel = new ListModel();
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setActivities_id(id);
        listModel.setNum(1);
        listModel.setModel(String.valueOf(7));
        YLog.E("listModel", "" + listModel);
        ActivityCtl.getInstance().selectActivityById(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    activityModel = (ActivityModel) data;
                    count = activityModel.getUser_upper_limit_num();
                    voteId = activityModel.getActivities_id();
                    tvHeadTitle.setText("" + activityModel.getActivities_titile());
                    if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
                        String img = activityModel.getActivities_pic();
                        loadImage(layoutBG, img, false);
                    } else {
                        UIHelpUtil.setCompanyDefaultImageView(VoteGridViewActivity.this, layoutBG);
                    }
                    getVoteProjectList(false);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, VoteGridViewActivity.this);
            }
        });
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Cancels the timer through the outer field once the countdown ends.
            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each second, the remaining milliseconds are formatted together with the server date
            // into the end-time label.
            tvHeadEndTime.setText(YocavaHelper.getStandardDate(millisUntilFinished, curTime));
        }
    }

}
