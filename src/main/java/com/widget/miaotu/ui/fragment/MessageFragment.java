/*
 * Hosts the chat conversation list as a child fragment and, around it, two badges: how many users
 * viewed the profile, with up to three avatars, and how many comments arrived. Counts come from
 * the RecevicePraiseModel held by UserCtl and are copied into static fields shared by every
 * instance. On resume and after each tap, checkCommentNum writes zero counts back to UserCtl and
 * hides the matching views. It then posts an EventModel on the default EventBus.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MyCommentActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private HomeActivity activity;
    private View view;
    /**
     * Conversation list placed into fl_message_layout; onCreateView replaces it with a new
     * instance each time it runs.
     */
    private ConversationListFragment messageFragment;
    private FragmentManager manager;
    private TextView tvCall, tvVersion,tvCheckName,tvCheckContent,tvCommentNum,tvVisitNum;
    private LinearLayout llMessageCheck;
    private RelativeLayout llComment;
    private SimpleDraweeView ivCheckImage1,ivCheckImage2,ivCheckImage3;
    private ArrayList<SimpleDraweeView> images=new ArrayList<SimpleDraweeView>();
    /**
     * Static, so the counts outlive this fragment and are shared across instances; clicks set them
     * to 0, and checkCommentNum acts on those zeros.
     */
    private static int viewNum = 0,commentNum = 0;

    @SuppressLint("ValidFragment")
    public MessageFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is HomeActivity, whose loadImage,
        // isCheckLogin and startActivityByClass are used later.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }

        view = inflater.inflate(R.layout.act_message, null);
        // Removes the previous child fragment before a new one is added, so the container does not
        // end up holding two conversation lists.
        if (messageFragment != null && manager != null) {
            manager.beginTransaction().remove(messageFragment).commit();
        }
        messageFragment = new ConversationListFragment();
        // Uses the activity's fragment manager, not a child manager, so the conversation fragment
        // is added at activity level.
        manager = activity.getSupportFragmentManager();
        // Registers the host activity for new-message, offline-message and
        // conversation-list-changed chat events.
        EMChatManager.getInstance().registerEventListener(activity,
                new EMNotifierEvent.Event[] {
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged });
        // initView needs manager and messageFragment, which are set just above.
        initView(view);
        return view;
    }

    public void initView(View view) {
        manager.beginTransaction().add(R.id.fl_message_layout, messageFragment, messageFragment.getClass().getName()).commit();

        llMessageCheck = (LinearLayout) view.findViewById(R.id.rl_message_check_layout2);
        llComment = (RelativeLayout) view.findViewById(R.id.ll_self_comment);
        llMessageCheck.setVisibility(View.VISIBLE);
        tvCheckName = (TextView) view.findViewById(R.id.tv_provide_item_name_2);
        tvCheckContent = (TextView) view.findViewById(R.id.tv_provide_item_content_2);
        tvCommentNum = (TextView) view.findViewById(R.id.tv_message_comment_num);
        tvVisitNum = (TextView) view.findViewById(R.id.tv_message_visit_num);
        ivCheckImage1 = (SimpleDraweeView) view.findViewById(R.id.iv_message_check_img1_2);
        ivCheckImage2 = (SimpleDraweeView) view.findViewById(R.id.iv_message_check_img2_2);
        ivCheckImage3 = (SimpleDraweeView) view.findViewById(R.id.iv_message_check_img3_2);
        llMessageCheck.setOnClickListener(this);
        llComment.setOnClickListener(this);
        // Cleared first so that a repeated call still holds exactly three avatar views at indexes
        // 0 to 2, matched to visitor positions in NotiflyReviceParise.
        images.clear();
        images.add(ivCheckImage1);
        images.add(ivCheckImage2);
        images.add(ivCheckImage3);
        // Fills the badges from the praise model UserCtl holds now; a null model leaves the layout
        // as inflated.
        NotiflyReviceParise(UserCtl.getInstance().getReceviePraise());
    }

    public void NotiflyReviceParise(RecevicePraiseModel recevicePraiseModel){
        if(this==null||recevicePraiseModel==null)return;
        YLog.E("NotiflyReviceParise 通知收到用户评论 并更新UI  ="+ recevicePraiseModel.toString());
        // Overwrites the shared static counts with the model's values.
        viewNum = recevicePraiseModel.getView_num();
        commentNum = recevicePraiseModel.getComment_num();
        ArrayList<User> users=recevicePraiseModel.getView_list();
        if(commentNum>0){
            tvCommentNum.setText("" + commentNum);
            tvCommentNum.setVisibility(View.VISIBLE);
        }else{
            tvCommentNum.setVisibility(View.GONE);
        }

        if(ValidateHelper.isNotEmptyCollection(users)){
            users.get(0).getNickname();
            tvCheckContent.setVisibility(View.VISIBLE);
            // at most three visitor avatars are shown
            for (int i = 0; i <viewNum ; i++) {
                // The loop stops at viewNum, at the third avatar, or past the end of users,
                // whichever comes first: viewNum 5 with two users shows avatars 0 and 1, skips
                // index 2 and breaks at 3. Avatar views beyond those are not hidden here.
                if(i==3) {
                    break;
                }else if(users.size()>i){
                    User u = users.get(i);
                    if (u != null) {
                        images.get(i).setVisibility(View.VISIBLE);
                        activity.loadImage(images.get(i), (UserCtl.getUrlPath() + u.getHeed_image_url()), true);
                    }
                }
            }
        }else {
            tvCheckContent.setVisibility(View.GONE);
        }

        // A zero view count hides the count and the visitor line even when visitors were sent.
        if(viewNum>0){
            tvVisitNum.setVisibility(View.VISIBLE);
            tvVisitNum.setText(""+viewNum);
        }else{
            tvCheckName.setText("看过我的");
            tvVisitNum.setVisibility(View.GONE);
            tvCheckContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkCommentNum();
    }

    /**
     * Acts only on zero counts: each zero is written into the stored model and its views are
     * hidden, and when both are zero the stored model is cleared. The event is posted on every
     * call and carries whatever UserCtl holds afterwards.
     */
    private void checkCommentNum() {
        if(commentNum==0){
            RecevicePraiseModel receviceRraise = UserCtl.getInstance().getReceviePraise();
            if (receviceRraise != null) {
                receviceRraise.setComment_num(0);
                UserCtl.getInstance().setReceviePraise(receviceRraise);
            }
            tvCommentNum.setVisibility(View.GONE);
        }
        if (viewNum==0){
            RecevicePraiseModel receviceRraise = UserCtl.getInstance().getReceviePraise();
            if (receviceRraise != null) {
                receviceRraise.setView_num(0);
                UserCtl.getInstance().setReceviePraise(receviceRraise);
            }
            tvCheckName.setText("看过我的");
            tvVisitNum.setVisibility(View.GONE);
            tvCheckContent.setVisibility(View.GONE);

            for (int i=0;i<images.size();i++){
                images.get(i).setVisibility(View.GONE);
            }
        }

        if (commentNum==0&&viewNum==0){
            UserCtl.getInstance().clearReceviePraise();
        }

        // Event type 0 carries the current praise model to EventBus subscribers.
        EventModel eventModel = new EventModel();
        eventModel.setEventType(0);
        eventModel.setData(UserCtl.getInstance().getReceviePraise());
        EventBus.getDefault().post(eventModel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_message_check_layout2) {
            // Both entries require a login; without one nothing opens and the counts stay as they
            // are.
            if (activity.isCheckLogin()) {
                startActivity(new Intent(activity, MyVisitedActivity.class));
                // Zeroing the count before checkCommentNum is what hides the visitor badge and
                // stores 0 in UserCtl.
                viewNum = 0;
                checkCommentNum();
            }
        } else if (id == R.id.ll_self_comment) {
            if (activity.isCheckLogin()) {
                activity.startActivityByClass(MyCommentActivity.class);
                commentNum = 0;
                checkCommentNum();
            }
        }
    }

    public void onMessageRefreshMessage(){
        // Skipped until the child fragment has been added, so a refresh call before onCreateView
        // does nothing.
        if (messageFragment != null && messageFragment.isAdded()){
            messageFragment.RefreshMessage();;
        }
    }



}
