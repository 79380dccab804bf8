/*
 * Shows a dialog that invites friends by sharing a WeChat web-page card whose link carries the
 * Base64 of a user id, and reports the invite to the server once a share completes. showDialog
 * must run first: it stores the activity and uid, initialises ShareSDK, shows the dialog and wires
 * the buttons to onClick. onClick calls shareInfo for WeChat friends or shareCircleInfo for
 * Moments, then closes the dialog. ShareSDK later reports the result to this same object through
 * onComplete, onError or onCancel, which still use the stored activity.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.BaseUtil;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.YLog;

import java.util.HashMap;

public class InviteFriendDialog implements PlatformActionListener, View.OnClickListener {

    private AlertDialog dialog;
    private ImageView ivBack;
    private TextView tvFriend, tvCircle;
    private View dismiss;
    /**
     * Set only by showDialog; it is used for resources in the share methods and for the failure
     * toast in onComplete, so it must be set before any share starts.
     */
    private BaseActivity context;
    /**
     * Only encoded into the share link, never sent on its own.
     */
    private int shareUid;

    /**
     * Not assigned: getInstance returns a new instance per call. Each showDialog call overwrites
     * context and shareUid, so shares and callbacks use the values from the most recent call.
     */
    private static InviteFriendDialog inviteFriendDialog;

    public static InviteFriendDialog getInstance() {
        // A new instance per call, so no activity is kept reachable through a static field.
        return new InviteFriendDialog();
    }

    public void showDialog(final BaseActivity context, final int uid) {
        this.context = context;
        this.shareUid = uid;
        // ShareSDK is initialised here so that ShareSDK.getPlatform in the share methods finds a
        // ready SDK.
        ShareSDK.initSDK(context);
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();

        View view = View.inflate(context, R.layout.pop_share, null);

        dialog.show();

        // 在dialog显示之后再设置内容视图
        dialog.getWindow().setContentView(view);
        // Touches outside the dialog window close it, on top of the back button, the vdismiss area
        // and iv_pop_share_back.
        dialog.setCanceledOnTouchOutside(true);

        ivBack = (ImageView) view.findViewById(R.id.iv_pop_share_back);
        tvFriend = (TextView) view.findViewById(R.id.tv_share_friend);
        tvCircle = (TextView) view.findViewById(R.id.tv_share_circle);
        dismiss = view.findViewById(R.id.vdismiss);
        // Touching the vdismiss area closes the dialog as soon as the touch arrives; returning
        // false leaves the event unconsumed, so the view can still process it.
        dismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each share button starts the share and then closes the dialog at once; the share result
        // arrives later through this object's PlatformActionListener methods.
        int id = v.getId();
        if (id == R.id.iv_pop_share_back) {
            dialog.dismiss();
        } else if (id == R.id.tv_share_friend) {
            shareInfo();
            dialog.dismiss();
        } else if (id == R.id.tv_share_circle) {
            shareCircleInfo();
            dialog.dismiss();
        }
    }

    /**
     * 分享
     */
    public void shareInfo() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // The app name is read from resources, so the title and text follow the app's localized
        // name.
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + context.getResources().getString(R.string.app_name) + "积分，抵现金用");
        sp.setText("我一直在用" + context.getResources().getString(R.string.app_name) + "找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        // The id is the Base64 of the decimal uid string, as InvitePopWindow sends it.
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + BaseUtil.getBASE64(String.valueOf(shareUid)));
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + BaseUtil.getBASE64(String.valueOf(shareUid)));
        // The logo drawable is converted to a bitmap and sent as the card's image data.
        sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(R.drawable.logo_share)));
        Platform weixin = ShareSDK.getPlatform (Wechat.NAME);
        // SHARE_WEBPAGE makes WeChat show the title, text and image as a link card that opens the
        // URL.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Registering this object routes the outcome of this share to onComplete, onError or
        // onCancel below.
        weixin.setPlatformActionListener(this);
        weixin.share(sp);
    }

    public void shareCircleInfo() {
        // Builds the same invite card as shareInfo but with WechatMoments parameters and platform,
        // so it posts to Moments.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + context.getResources().getString(R.string.app_name) + "积分，抵现金用");
        sp.setText("我一直在用 " + context.getResources().getString(R.string.app_name) + "找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + BaseUtil.getBASE64(String.valueOf(shareUid)));
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + BaseUtil.getBASE64(String.valueOf(shareUid)));
        sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(R.drawable.logo_share)));
        // Despite its name, weibo holds the WechatMoments platform.
        Platform weibo = ShareSDK.getPlatform (WechatMoments.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    /**
     * 分享结果回调方法
     * @param platform 平台
     * @param i 状态码
     * @param hashMap 分享结果
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Every completed share, to friends or to Moments, causes one inviteFriendTask call with
        // the current user model; success is only logged and failure is shown as a toast on the
        // stored activity.
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {

            @Override
            public void onSuccess() {
                YLog.E("invite frrend after");
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, context );
            }
        });
    }

    /**
     * 分享错误回调方法
     * @param platform 平台
     * @param i 状态码
     * @param throwable 错误信息
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed share is only printed; no server call or message to the user follows.
        throwable.printStackTrace();
    }

    /**
     * 分享取消回调方法
     * @param platform 平台
     * @param i 状态码
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }
}
