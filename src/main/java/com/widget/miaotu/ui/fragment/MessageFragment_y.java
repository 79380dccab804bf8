/*
 * Shows the messages tab: a chat conversation list hosted as a child fragment, plus a "viewed me"
 * row and a comment counter filled from the praise data held by UserCtl. onCreateView builds a
 * fresh view and a fresh ConversationListFragment each time, registers the activity for chat
 * events, and initView then attaches the child and paints the counters through
 * NotiflyReviceParise. The two counters are static, so every instance shares them.
 * checkCommentNum, run on resume and after each row click, writes zeroed counters back into the
 * stored model, clears it when both are zero, and posts the result on EventBus.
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
import com.widget.miaotu.ui.activity.HomeActivity_y;
import com.widget.miaotu.ui.activity.MyCommentActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment_y extends BaseFragment implements View.OnClickListener {

    private View view;
    private HomeActivity_y activity;
    private FragmentManager manager;
    private ConversationListFragment messageFragment;
    private LinearLayout llMessageCheck;
    private RelativeLayout llComment;

    private TextView tvCheckName;
    private TextView tvCheckContent;
    private TextView tvCall;
    private TextView tvVersion;
    private SimpleDraweeView ivCheckImage1;
    private SimpleDraweeView ivCheckImage2;
    private SimpleDraweeView ivCheckImage3;

    private TextView tvCommentNum;
    private TextView tvVisitNum;

    /**
     * Static, so the visit and comment counts outlive view recreation and are shared by all
     * instances of this fragment.
     */
    private static int viewNum = 0;
    private static int commentNum = 0;
    private ArrayList<SimpleDraweeView> images = new ArrayList<SimpleDraweeView>();

    @SuppressLint("ValidFragment")
    public MessageFragment_y() {

    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // The cast requires the host to be HomeActivity_y; loadImage, isCheckLogin and
        // startActivityByClass are called on it later.
        activity = (HomeActivity_y) activity1;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A previously inflated view is detached from its old parent before a new one is made, so
        // a stale view is not left attached.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.act_message, null);
        // The old conversation list is removed before a new one is created, so repeated view
        // creation does not stack duplicate child fragments in the container.
        if (messageFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(messageFragment).commit();
        }
        messageFragment = new ConversationListFragment();
        manager = activity.getSupportFragmentManager();
        // The host activity, not this fragment, is registered for new, offline and
        // conversation-list-changed chat events.
        EMChatManager.getInstance()
            .registerEventListener(
                activity,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                    EMNotifierEvent.Event.EventOfflineMessage,
                    EMNotifierEvent.Event.EventConversationListChanged });
        // initView depends on manager and messageFragment, which are set just above, so it must
        // run after them.
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The child is added through the activity's fragment manager and tagged with its class
        // name.
        manager.beginTransaction().add(R.id.fl_message_layout, messageFragment, messageFragment.getClass().getName())
            .commit();
        llMessageCheck = (LinearLayout) view.findViewById(R.id.rl_message_check_layout2);
        llComment = (RelativeLayout) view.findViewById(R.id.ll_self_comment);
        llMessageCheck.setVisibility(View.VISIBLE);
        tvCheckName = (TextView) view.findViewById(R.id.tv_provide_item_name_2);
        tvCheckContent = (TextView) view.findViewById(R.id.tv_provide_item_content_2);
        tvCommentNum = (TextView) view.findViewById(R.id.tv_message_comment_num); // 评论数
        tvVisitNum = (TextView) view.findViewById(R.id.tv_message_visit_num);//浏览数

        ivCheckImage1 = (SimpleDraweeView) view.findViewById(R.id.iv_message_check_img1_2);
        ivCheckImage2 = (SimpleDraweeView) view.findViewById(R.id.iv_message_check_img2_2);
        ivCheckImage3 = (SimpleDraweeView) view.findViewById(R.id.iv_message_check_img3_2);

        llMessageCheck.setOnClickListener(this);
        llComment.setOnClickListener(this);

        // The list is cleared first so that repeated view creation leaves exactly the three
        // current avatar views at indices 0 to 2.
        images.clear();
        images.add(ivCheckImage1);
        images.add(ivCheckImage2);
        images.add(ivCheckImage3);
        
        // The UI is painted at once from whatever praise data UserCtl holds at this point.
        NotiflyReviceParise(UserCtl.getInstance().getReceviePraise());
    }
    /**
     * Copies the model's view and comment counts into the static counters and shows or hides each
     * badge. A comment count of 0 hides the comment badge.
     */
    public void NotiflyReviceParise(RecevicePraiseModel recevicePraiseModel) {
        if(this!=null && recevicePraiseModel!=null){
            YLog.E("NotiflyReviceParise 通知收到用户评论 并更新UI  ="+recevicePraiseModel.toString());
            viewNum=recevicePraiseModel.getView_num();
            commentNum=recevicePraiseModel.getComment_num();
            ArrayList<User> users=recevicePraiseModel.getView_list();
            if(commentNum>0){
                tvCommentNum.setText(""+commentNum);
                tvCommentNum.setVisibility(View.VISIBLE);
            }else{
                tvCommentNum.setVisibility(View.GONE);
            }
            if(ValidateHelper.isNotEmptyCollection(users)){
                users.get(0).getNickname();
                tvCheckContent.setVisibility(View.VISIBLE);
                // at most three avatars are shown
                for(int i=0;i<viewNum;i++){
                    if(i==3){
                        break;
                    }else{
                        if(users.size()>i){
                            User u =users.get(i);
                            if(u!=null){
                                images.get(i).setVisibility(View.VISIBLE);
                                // The avatar URL is the UserCtl base path followed by the user's
                                // head image path.
                                activity.loadImage(images.get(i), UserCtl.getUrlPath()+u.getHeed_image_url(), true);
                            }
                        }
                    }
                }
            }else{
                tvCheckContent.setVisibility(View.GONE);
            }
            if(viewNum>0){
                tvVisitNum.setVisibility(View.VISIBLE);
                tvVisitNum.setText(""+viewNum);
            }else{
                tvCheckName.setText("看过我的");
                tvVisitNum.setVisibility(View.GONE);
                tvCheckContent.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        checkCommentNum();
    }

    /**
     * Called from onResume and after each row click, so the views from initView must already
     * exist.
     */
    private void checkCommentNum() {

        // A comment count of zero in this fragment overrides the stored model, so a count cleared
        // here is not shown again by the next NotiflyReviceParise.
        if (commentNum == 0) {
            RecevicePraiseModel model = UserCtl.getInstance().getReceviePraise();
            if (model != null) {
                model.setComment_num(0);
                UserCtl.getInstance().setReceviePraise(model);
            }
            tvCommentNum.setVisibility(View.GONE);
        }
        if (viewNum == 0) {
            RecevicePraiseModel model = UserCtl.getInstance().getReceviePraise();
            if (model != null) {
                model.setView_num(0);
                UserCtl.getInstance().setReceviePraise(model);
            }
            tvCheckName.setText("看过我的");
            tvVisitNum.setVisibility(View.GONE);
            tvCheckContent.setVisibility(View.GONE);
            // All three avatars are hidden, even those NotiflyReviceParise made visible.
            for(int i=0;i<images.size();i++){
                images.get(i).setVisibility(View.GONE);
            }
        }
        
        // Only when both counts are zero is the stored praise data cleared altogether.
        if (commentNum == 0 && viewNum == 0) {
            UserCtl.getInstance().clearReceviePraise();
        }
        // Event type 0 carries whatever getReceviePraise returns after the updates above, so
        // EventBus subscribers can refresh their own badges.
        EventModel eventModel = new EventModel();
        eventModel.setEventType(0);
        eventModel.setData(UserCtl.getInstance().getReceviePraise());
        EventBus.getDefault().post(eventModel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 最新数据的条目中的布局 检视 点击
        if (id == R.id.rl_message_check_layout2) {
            // Both rows act only when isCheckLogin on the host returns true. The matching counter
            // is zeroed after navigation starts, and checkCommentNum then hides its badge.
            if (activity.isCheckLogin()) {
                startActivity(new Intent(activity, MyVisitedActivity.class));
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

    /**
     * messageFragment must already exist, so this may only be called after onCreateView. The
     * refresh is skipped while the child is not attached.
     */
    public void onMessageRefreshMessage() {
        if (messageFragment.isAdded()) {
            messageFragment.RefreshMessage();
        }
    }
}
