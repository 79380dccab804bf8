/*
 * Shows the chat conversation list next to a panel that summarizes recent profile visitors and
 * unread comments, both read from the praise model that UserCtl stores. On create it registers
 * with EMChatManager for new-message, offline-message and conversation-list-changed events, and
 * every one of them refreshes the fragment if it is attached; the listener is removed in
 * onDestroy. The visit and comment counts are static: they are set when the model is parsed and
 * zeroed when the user opens the visitors or comments screen. On resume, checkCommentNum writes
 * those zeros back into the stored model, clears the model when both are zero, and posts the
 * result on EventBus.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页面
 *
 */
public class MessageActivity extends BaseActivity implements OnClickListener, EMEventListener {

    private LinearLayout llMessageCheck;
    TextView tvCheckName, tvCheckContent, tvCommentNum, tvCall, tvVersion;
    SimpleDraweeView ivCheckImage1, ivCheckImage2, ivCheckImage3;
    /**
     * Replaced in initView by the fragment the manager already holds under the same tag, so after
     * a restore this points at the fragment that is really displayed.
     */
    ConversationListFragment messageFragment;
    private RelativeLayout llComment;
    FragmentManager manager;
    /**
     * Holds the three avatar views in display order, so index i shows the visitor at index i of
     * the model's view list.
     */
    ArrayList<SimpleDraweeView> images = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, which covers the post made in checkCommentNum
        // from onResume; EventBus needs at least one @Subscribe method on a registered object, and
        // onMessageEvent supplies it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventModel eventModel) {

    }

    /**
     * Static, so the counts outlive this instance; onClick zeroes them before leaving, and the
     * next onResume reads the zeros and resets the stored model.
     */
    private static int viewNum = 0;
    private static int commentNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_message);
        setBackButton(getResources().getDrawable(R.drawable.ic_message_back));
        messageFragment = new ConversationListFragment();
        manager = getSupportFragmentManager();
        setTopicName("消息");
        // Subscribes only to these three event types, which are exactly the cases handled in
        // onEvent; onDestroy must unregister, or the chat manager keeps a reference to the
        // finished activity.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});

        initView();
    }


    public void initView() {
        // The tag is the fragment's class name, so one conversation list is kept per activity and
        // a restored one is reused instead of a second being added on top.
        String tag = messageFragment.getClass().getName();
        if (manager.findFragmentByTag(tag) instanceof ConversationListFragment) {
            messageFragment = (ConversationListFragment) manager.findFragmentByTag(tag);
        } else {
            manager.beginTransaction().add(R.id.fl_message_layout, messageFragment, tag).commit();
        }
        llMessageCheck = (LinearLayout) findViewById(R.id.rl_message_check_layout2);
        llComment = (RelativeLayout) findViewById(R.id.ll_self_comment);

        llMessageCheck.setVisibility(View.VISIBLE);

        tvCheckName = (TextView) findViewById(R.id.tv_provide_item_name_2);
        tvCheckContent = (TextView) findViewById(R.id.tv_provide_item_content_2);
        tvCommentNum = (TextView) findViewById(R.id.tv_message_comment_num);
        ivCheckImage1 = (SimpleDraweeView) findViewById(R.id.iv_message_check_img1_2);
        ivCheckImage2 = (SimpleDraweeView) findViewById(R.id.iv_message_check_img2_2);
        ivCheckImage3 = (SimpleDraweeView) findViewById(R.id.iv_message_check_img3_2);


        llMessageCheck.setOnClickListener(this);
        llComment.setOnClickListener(this);

        images.add(ivCheckImage1);
        images.add(ivCheckImage2);
        images.add(ivCheckImage3);

        // Fills the panel from the stored model at start; when there is no model, the method
        // returns early and the layout defaults stay.
        NotiflyReviceParise(UserCtl.getInstance().getReceviePraise());
    }

    /**
     * Asks for confirmation first; only the positive button deletes every conversation in the chat
     * manager and then refreshes the list, and only if the fragment is attached.
     */
    private void clearMessageList() {

        ExitDialog.Builder builder = new ExitDialog.Builder(this);

        builder.setTitle("提示")
                .setMessage("是否清除消息列表？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // 清除消息列表
                        EMChatManager.getInstance().deleteAllConversation();

                        if (messageFragment.isAdded()) {
                            messageFragment.RefreshMessage();  //消息跟新
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(
                    DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.create().show();
    }

    /**
     * 解析收到的通知  评论  点赞等
     */
    public void NotiflyReviceParise(RecevicePraiseModel recevicePraiseModel) {

        if (this == null || recevicePraiseModel == null) {
            return;
        }
        YLog.E("NotiflyReviceParise 通知收到用户评论 并更新UI  =" + recevicePraiseModel.toString());

        // Overwrites the static counts, so a later checkCommentNum judges by the latest parsed
        // values.
        viewNum = recevicePraiseModel.getView_num();
        commentNum = recevicePraiseModel.getComment_num();
        ArrayList<User> Users;
        String checkName = "";
        Users = recevicePraiseModel.getView_list();

        if (commentNum > 0) {
            tvCommentNum.setText(commentNum + "");
            tvCommentNum.setVisibility(View.VISIBLE);
        } else {
            tvCommentNum.setVisibility(View.GONE);
        }

        // Example: view_num 5 with two users in the list shows two avatars, because the loop stops
        // at i=2 when size<=i. The name line then reads "<first nickname>等5人". With view_num 0 the
        // loop never runs, even when users exist.
        if (ValidateHelper.isNotEmptyCollection(Users)) {
            checkName = Users.get(0).getNickname();
            tvCheckContent.setVisibility(View.VISIBLE);
            for (int i = 0; i < viewNum; i++) {
                // 最多显示三个头像
                if (i == 3) {
                    break;
                }
                if (Users.size() <= i) {
                    break;
                }
                User m = Users.get(i);
                if (m != null) {
                    images.get(i).setVisibility(View.VISIBLE);
                    // The avatar address is the UserCtl URL prefix followed by the user's stored
                    // image path.
                    loadImage(images.get(i), UserCtl.getUrlPath() + m.getHeed_image_url(), true);
                }
            }

        } else {

            tvCheckContent.setVisibility(View.GONE);

        }
        // Runs after the user branch and overrides its content visibility; if the list was empty
        // but view_num > 0, checkName stays "" and the line reads "等5人".
        if (viewNum > 0) {
            tvCheckContent.setVisibility(View.VISIBLE);
            tvCheckContent.setText("刚刚看过你");
            tvCheckName.setText(checkName + "等" + viewNum + "人");

        } else {

            tvCheckName.setText("暂无消息通知");
            tvCheckContent.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so counts zeroed by onClick are applied once the
        // visitors or comments screen closes.
        checkCommentNum();
    }

    @Override
    protected void onDestroy() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onDestroy();
    }

    /**
     * For each static count that is zero, it resets the matching field of the stored model and
     * hides its UI. When both are zero it clears the stored model, then broadcasts whatever
     * getReceviePraise returns.
     */
    private void checkCommentNum() {
        if (commentNum == 0) {
            RecevicePraiseModel m = UserCtl.getInstance().getReceviePraise();
            if (m != null) {
                m.setComment_num(0);
                UserCtl.getInstance().setReceviePraise(m);
            }
            tvCommentNum.setVisibility(View.GONE);
        }
        if (viewNum == 0) {
            RecevicePraiseModel m = UserCtl.getInstance().getReceviePraise();
            if (m != null) {
                m.setView_num(0);
                UserCtl.getInstance().setReceviePraise(m);
            }
            tvCheckName.setText("暂无消息通知");
            tvCheckContent.setVisibility(View.GONE);
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setVisibility(View.GONE);
            }

        }
        if (commentNum == 0 && viewNum == 0) {
            UserCtl.getInstance().clearReceviePraise();
        }
        EventModel eventModel = new EventModel();
        // Event type 0 carries the updated praise model to subscribers, for example badges
        // elsewhere in the app.
        eventModel.setEventType(0);
        eventModel.setData(UserCtl.getInstance().getReceviePraise());
        EventBus.getDefault().post(eventModel);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.rl_message_check_layout2) {
            startActivity(new Intent(this, MyVisitedActivity.class));
            // Zeroed here, but the stored model changes only on the next onResume, through
            // checkCommentNum.
            viewNum = 0;
        } else if (i == R.id.ll_self_comment) {
            startActivityByClass(MyCommentActivity.class);
            commentNum = 0;


        }

    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // All three event types do the same refresh; the isAdded check avoids touching a fragment
        // that is not attached to the activity.
        switch (event.getEvent()) {
            case EventNewMessage: {

                if (messageFragment.isAdded()) {
                    messageFragment.RefreshMessage();
                }

                break;
            }
            case EventOfflineMessage: {

                if (messageFragment.isAdded()) {

                    messageFragment.RefreshMessage();
                }
                break;
            }

            case EventConversationListChanged: {
                if (messageFragment.isAdded()) {
                    messageFragment.RefreshMessage();
                }
                break;
            }
            default:
                break;
        }
    }

}
