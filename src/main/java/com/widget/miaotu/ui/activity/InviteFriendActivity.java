/*
 * Shows the user's invite summary and a paged list of the users they invited, and shares an invite
 * link to WeChat chat or Moments through ShareSDK. initView sets up a header view, encodes the
 * user_id extra into the link parameter and loads the first page; pulling up from the list end
 * loads the next page. Each successful load stores the response in friendModel, adds its users to
 * the running list and sends message 333 so the handler fills the header text. When a share
 * completes, the activity reports the invite task to the server through UserCtl.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InviteFriendModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.InviteFriendAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.BaseUtil;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements
        PlatformActionListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    TextView tvWechat;
    TextView tvCicle;
    TextView tvDesc;
    TextView tvNum;
    TextView tvPrice;
    LinearLayout llNoData;
    PullToRefreshListView pullToRefreshView;
    ListView listView;
    InviteFriendAdapter inviteFriendAdapter;
    InviteFriendModel friendModel;
    Intent intent;
    List<User> users = new ArrayList<>();
    ListModel listModel = new ListModel();
    /**
     * User id taken from the starting intent's "user_id" extra; it is 0 when the extra is absent.
     */
    int uid = 0;
    /**
     * Base64 form of uid, appended to the share link as the id query parameter; it stays an empty
     * string if encoding throws.
     */
    String id_2 = "";
    List<String> list = new ArrayList<>();
    List<String> datas = Arrays.asList("dff", "dfds", "dfgg", "fgfgtr");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Run before either share method asks ShareSDK for a platform.
        ShareSDK.initSDK(this);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_invite_friend);
        setBackButton();
        setTopicName("推荐给好友");
        initView();
    }

    public void initView() {
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_invite_friend_listView);
        // Only pulling up from the bottom triggers a load, which is why onPullDownToRefresh is
        // empty.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshView.setOnRefreshListener(this);
        listView = pullToRefreshView.getRefreshableView();
        // The header must be added before setAdapter below, since older Android versions reject
        // addHeaderView once an adapter is set.
        initHeadView();
        uid = getIntent().getIntExtra("user_id", 0);
        try {
            id_2 = BaseUtil.getBASE64(String.valueOf(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter starts empty, and each later update passes it the whole accumulated users
        // list.
        inviteFriendAdapter = new InviteFriendAdapter(this, null);
        listView.setAdapter(inviteFriendAdapter);
        // Paging state: the first request asks for page 0 with 10 rows, and each success moves to
        // the next page.
        listModel.setPage(0);
        listModel.setNum(10);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        getInviteList(true);
    }

    /**
     * isFirst is true only for the first load, the only one that shows or hides the no-data view.
     */
    public void getInviteList(boolean isFirst) {
        UserCtl.getInstance().inviteUserCount(listModel, new ResponseObjectListener<InviteFriendModel>() {

            @Override
            public void onSuccess(InviteFriendModel inviteFriendModel) {
                if (inviteFriendModel != null) {
                    friendModel = inviteFriendModel;
                    // Posted before users is updated; the handler reads the header fields from
                    // friendModel.
                    handler.sendEmptyMessage(333);
                    if (ValidateHelper.isNotEmptyCollection(friendModel.getUserInfo())) {
                        users.addAll(friendModel.getUserInfo());
                    }
                    if (isFirst) {
                        // A null or empty user list on the first page shows llNoData; later empty
                        // pages leave it as it is.
                        if (friendModel.getUserInfo() == null || friendModel.getUserInfo().size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                    inviteFriendAdapter.update(users);
                    // For example, after pages 0 and 1 load, page is 2, and the next pull-up
                    // requests rows from page 2.
                    listModel.setPage(listModel.getPage() + 1);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, InviteFriendActivity.this);
            }
        });
    }

    public void initHeadView() {
        View view = getLayoutInflater().inflate(
                R.layout.head_invite_friend, null);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_invite_friend_nodata);
        tvDesc = (TextView) view.findViewById(R.id.tv_head_invite_friend_desc);
        tvWechat = (TextView) view.findViewById(R.id.tv_invite_wechat);
        tvCicle = (TextView) view.findViewById(R.id.tv_invite_cicle);
        tvNum = (TextView) view.findViewById(R.id.tv_head_invite_friend_num);
        tvPrice = (TextView) view.findViewById(R.id.tv_head_invite_friend_price);
        tvWechat.setOnClickListener(this);
        tvCicle.setOnClickListener(this);
        // The header scrolls with the list, so its views are found in the inflated header view
        // rather than in the activity layout.
        listView.addHeaderView(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_invite_wechat) {
            shareInfo();

        } else if (id == R.id.tv_invite_cicle) {
            shareCircleInfo();

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Schedules the end of the refresh indicator two seconds from now, separately from the
        // request's own result.
        stopLoad();
        getInviteList(false);
    }


    /**
     * Every message, including the delayed code 0 from stopLoad, ends the pull-to-refresh
     * animation; only code 333 also updates the header.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
            switch (msg.what) {
                case 333:
                    tvDesc.setText(friendModel.getActive_desc());
                    // Text reads "invited N people to register, earned in total", and tvPrice
                    // below shows the total amount in yuan.
                    tvNum.setText("已邀请了" + friendModel.getTotalNum() + "人注册,累积获得");
                    tvPrice.setText(friendModel.getTotalMoney() + "元");
                    break;
                default:
                    break;
            }
        }
    };

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }


    /**
     * 分享
     */
    public void shareInfo() {
        // Builds a webpage share for WeChat chat whose title and text include the app name and
        // whose link carries id_2.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("苗木交易，随时随地，加入" + getResources().getString(R.string.app_name) + "，携手共赢");
        sp.setText("用" + getResources().getString(R.string.app_name) + "找苗木、找人脉、找企业，即刻邀请好友加入，直接送你微信红包");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + id_2);//好友；聊天
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + id_2);
        sp.setImageData(ImageUtils.drawable2Bitmap(getResources().getDrawable(
                R.drawable.logo_share)));
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME); // 微信
        sp.setShareType(Platform.SHARE_WEBPAGE);// 设置分享类型为网页
        // The activity receives the share result through onComplete, onError or onCancel.
        weixin.setPlatformActionListener(this);
        weixin.share(sp);
    }

    /**
     * 分享
     */
    public void shareCircleInfo() {
        // Same content as shareInfo, sent to WeChat Moments instead.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("苗木交易，随时随地，加入" + getResources().getString(R.string.app_name) + "，携手共赢");
        sp.setText("用" + getResources().getString(R.string.app_name) + "找苗木、找人脉、找企业，即刻邀请好友加入，直接送你微信红包");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + id_2);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + id_2);
        sp.setImageData(ImageUtils.drawable2Bitmap(getResources().getDrawable(
                R.drawable.logo_share)));
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);// 微信朋友圈
        sp.setShareType(Platform.SHARE_WEBPAGE);// 设置分享类型为网页
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Runs after a successful share to either platform and reports it with the current user
        // model; success is only logged, and failure shows a toast.
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {
            @Override
            public void onSuccess() {
                YLog.E("invite frrend after");
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, InviteFriendActivity.this);
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed share is only logged, and the invite task is not reported.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
