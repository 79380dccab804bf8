/*
 * Shows the signed-in user's task points and which new-user, daily and weekly tasks are done, and
 * sends each task button to the screen where that task is carried out. onCreate reads the cached
 * user from UserCtl. initView then binds the views, loads the avatar and calls getTaskData.
 * getTaskData fetches a TaskModel and passes it to initData, which restyles the finished tasks.
 * onResume calls getTaskData again, so task states are fetched again each time the screen comes to
 * the front, including right after creation.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.InviteFriendDialog;
import com.widget.miaotu.ui.views.InvitePopWindow;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {

    Button btComplete, btMark,
            btInvite, btDailyLogin,
            btDailyPostTopic, btDailyInvite,
            btSayHi, btAvtivity,
            btPostTopic, btSignAct;

    SimpleDraweeView svPhoto;
    ImageView ivIdentity;
    TextView tvPointCount;
    /**
     * Snapshot of the user taken once in onCreate; the avatar, the task request and the extras
     * passed in onClick all use this same object.
     */
    User user;
    TaskModel taskModel = new TaskModel();
    /**
     * Shared by the onClick branches that build an explicit intent; it only ever holds the most
     * recent one.
     */
    Intent intent;
    InvitePopWindow invitePopWindow;
    ProgressBar progressBar;
    LinearLayout llNewTask, llTaskInfo;
    private RelativeLayout rl_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.activity_task);
        // Must run before initView, which reads user for the avatar path and for the task request.
        user = UserCtl.getInstance().getUserModel();
        setTopicName("我的任务");
        setBackButton();
        initView();

    }

    public void initView() {
        rl_task=(RelativeLayout) findViewById(R.id.rl_task);
        // When the app runs under the package name checked here, the whole task area is hidden,
        // but the views below are still bound and the data is still fetched.
        if(getPackageName().equals("com.widget.yiliang")){
            rl_task.setVisibility(View.GONE);
       }


        progressBar = (ProgressBar) findViewById(R.id.act_task_progress_bar);
        svPhoto = (SimpleDraweeView) findViewById(R.id.sv_task_phone);
        ivIdentity = (ImageView) findViewById(R.id.iv_task_identity);
        tvPointCount = (TextView) findViewById(R.id.tv_task_count);
        llTaskInfo = (LinearLayout) findViewById(R.id.ll_task_info);
        btComplete = (Button) findViewById(R.id.bt_task_complete);
        btMark = (Button) findViewById(R.id.bt_task_mark_map);
        btInvite = (Button) findViewById(R.id.bt_task_invite);
        llNewTask = (LinearLayout) findViewById(R.id.ll_new_task);
        btDailyLogin = (Button) findViewById(R.id.bt_task_daily_login);
        btDailyPostTopic = (Button) findViewById(R.id.bt_task_daily_post_topic);
        btDailyInvite = (Button) findViewById(R.id.bt_task_daily_invite);
        btSayHi = (Button) findViewById(R.id.bt_task_say_hi);
        btAvtivity = (Button) findViewById(R.id.bt_task_activity);
        btPostTopic = (Button) findViewById(R.id.bt_task_post_topic);
        btSignAct = (Button) findViewById(R.id.bt_task_sign_activity);

        // Every task button reports to onClick, which dispatches on the clicked view's id.
        btComplete.setOnClickListener(this);
        btMark.setOnClickListener(this);
        btInvite.setOnClickListener(this);
        btDailyLogin.setOnClickListener(this);
        btDailyPostTopic.setOnClickListener(this);
        btDailyInvite.setOnClickListener(this);
        btSayHi.setOnClickListener(this);
        btAvtivity.setOnClickListener(this);
        btPostTopic.setOnClickListener(this);
        btSignAct.setOnClickListener(this);
        // An image is requested only when the user has a stored avatar path; the URL joins the
        // server base path, that relative path and the "@!header" suffix, e.g. base + "a.jpg" +
        // "@!header".
        if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {

            loadImage(svPhoto, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
        }
        // First fetch of the task state; onResume starts another one once the activity is shown.
        getTaskData();
    }

    public void getTaskData() {
        UserCtl.getInstance().getTaskData(user, new ResponseObjectListener<TaskModel>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess(TaskModel taskModel) {
                // The spinner is hidden on both outcomes, but the task panel is revealed only on
                // success, and it is revealed even when the body is null.
                progressBar.setVisibility(View.GONE);
                llTaskInfo.setVisibility(View.VISIBLE);
                if (taskModel != null) {
                    initData(taskModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                progressBar.setVisibility(View.GONE);
                // A failure leaves the current button states as they are and reports the error
                // through the shared toast helper.
                Command.errorNoByShowToast(error, MyTaskActivity.this);
            }
        });
    }

    /**
     * Marks each task whose counter in the model is above zero as done: the button loses its
     * background, takes the completed color and text, and stops accepting clicks. No branch
     * reverses this, so a button marked done stays done across later refreshes of this screen. For
     * example, day_publis_topic = 1 disables the daily post button, while day_invite_friends = 0
     * leaves the daily invite button active.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initData(TaskModel taskModel) {
        YLog.E("taskModel", "" + taskModel);
        if (taskModel != null) {
            int bValue = taskModel.getBehavior_value();
            // The behavior value is displayed and is also stored in UserCtl as the user's residual
            // value.
            UserCtl.getInstance().setUserResidual(bValue);
            tvPointCount.setText("" + bValue);
            int completeInfo = taskModel.getNew_user_complete_person_info();
            if (completeInfo > 0) {
                btComplete.setBackground(new BitmapDrawable());
                btComplete.setTextColor(Color.parseColor("#06C1AE"));
                btComplete.setText("已完成");
                btComplete.setClickable(false);
            }
            int markAddress = taskModel.getNew_user_sign_company_address();
            if (markAddress > 0) {
                btMark.setBackground(new BitmapDrawable());
                btMark.setTextColor(Color.parseColor("#06C1AE"));
                btMark.setText("已完成");
                btMark.setClickable(false);
            }
            int newInvite = taskModel.getNew_user_invite_friend();
            if (newInvite > 0) {
                btInvite.setBackground(new BitmapDrawable());
                btInvite.setTextColor(Color.parseColor("#06C1AE"));
                btInvite.setText("已完成");
                btInvite.setClickable(false);
            }
            // The new-user block is hidden once profile completion and the friend invite are both
            // done. The map-mark counter is not part of this check, so counters of 1, 0 and 1 for
            // the three new-user tasks still hide the block.
            if (completeInfo > 0 && newInvite > 0) {
                llNewTask.setVisibility(View.GONE);
            }
            int dayTopic = taskModel.getDay_publis_topic();
            if (dayTopic > 0) {
                btDailyPostTopic.setBackground(new BitmapDrawable());
                btDailyPostTopic.setTextColor(Color.parseColor("#06C1AE"));
                btDailyPostTopic.setText("已完成");
                btDailyPostTopic.setClickable(false);
            }
            int dayInvite = taskModel.getDay_invite_friends();
            if (dayInvite > 0) {
                btDailyInvite.setBackground(new BitmapDrawable());
                btDailyInvite.setTextColor(Color.parseColor("#06C1AE"));
                btDailyInvite.setText("已完成");
                btDailyInvite.setClickable(false);
            }
            int actTop = taskModel.getWeek_vitality();
            if (actTop > 0) {
                // Unlike the other buttons, the weekly activity button is set visible only in this
                // branch, when its counter is positive.
                btAvtivity.setVisibility(View.VISIBLE);
                btAvtivity.setBackground(new BitmapDrawable());
                btAvtivity.setTextColor(Color.parseColor("#06C1AE"));
                btAvtivity.setText("已完成");
                btAvtivity.setClickable(false);
            }
            int weekTopic = taskModel.getWeek_publish_topic();
            if (weekTopic > 0) {
                btPostTopic.setBackground(new BitmapDrawable());
                btPostTopic.setTextColor(Color.parseColor("#06C1AE"));
                btPostTopic.setText("已完成");
                btPostTopic.setClickable(false);
            }
            int signAct = taskModel.getWeek_join_actitiy();
            if (signAct > 0) {
                btSignAct.setBackground(new BitmapDrawable());
                btSignAct.setTextColor(Color.parseColor("#06C1AE"));
                btSignAct.setText("已完成");
                btSignAct.setClickable(false);
            }
        }

    }

    private void showInviteWindow(View v) {
        if (invitePopWindow == null) {
            invitePopWindow = new InvitePopWindow(this);
            invitePopWindow.init();
        }
        invitePopWindow.showInvitePop(v, 0, UserCtl.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is created on each click, and each branch adds only the extras it
        // forwards; the post-topic branches send it empty.
        Bundle bundle = new Bundle();
        int id = v.getId();
        //新手任务 - 完善个人信息
        if (id == R.id.bt_task_complete) {
            intent = new Intent(this, PersonCardApplyActivity.class);
            intent.putExtra("is_complete_info", true);
            bundle.putSerializable("UserInfo", user);
            intent.putExtras(bundle);
            // Started for a result with request code 1004, with is_complete_info set to true and
            // the user serialized under "UserInfo".
            startActivityForResult(intent, 1004);
        //新手任务 - 标记地图
        } else if (id == R.id.bt_task_mark_map) {
            bundle.putSerializable("UserInfo", user);
            startActivityByClass(MapLabelActivity.class, bundle);
        //新手任务 - 邀请朋友
        } else if (id == R.id.bt_task_invite) {
            // Inviting a friend opens the singleton invite dialog for the current user id rather
            // than starting a new screen.
            InviteFriendDialog.getInstance().showDialog(this, UserCtl.getInstance().getUserId());
        //每日任务 - 每日登录
        } else if (id == R.id.bt_task_daily_login) {
        //每日任务 - 每日邀请朋友
        } else if (id == R.id.bt_task_daily_invite) {
            // The daily invite task opens the person screen for this same user, passed under the
            // "toperson" key.
            bundle.putSerializable("toperson", user);
            startActivityByClass(PersonActivity.class, bundle);
        //每日任务 - 每日使用发圈
        } else if (id == R.id.bt_task_daily_post_topic) {
            startActivityByClass(PostTopicActivity.class, bundle);
        //每周任务 - 参与撩妹王/男神
        } else if (id == R.id.bt_task_say_hi) {
        //每周任务 - 参加一次活动
        } else if (id == R.id.bt_task_activity) {
        //每周任务 - 发帖子
        } else if (id == R.id.bt_task_post_topic) {
            startActivityByClass(PostTopicActivity.class, bundle);
        //每周任务 - 报名活动
        } else if (id == R.id.bt_task_sign_activity) {
            intent = new Intent(this, MyActivitysActivity.class);
            intent.putExtra("activity", "activityall");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again here means tasks finished on the screens opened from onClick show as done
        // when the user comes back.
        getTaskData();
    }
}
