/*
 * Shows a popup that covers the screen below the status bar and offers to share a WeChat invite
 * card to friends or to Moments, then reports a completed share to the server. init must run once
 * after construction: it initialises ShareSDK and sizes the window from the screen metrics.
 * showInvitePop encodes the uid, builds the content, dims the activity and shows the popup
 * centred. A button tap shares and then dismisses, and the dismiss override restores the
 * activity's alpha. The ShareSDK result comes back to onComplete, onError or onCancel on this
 * object.
 */
package com.widget.miaotu.ui.views;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class InvitePopWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    private int mWidth;// popwindow的宽度
    private int mHeight;// popwindow的高度
    private int statusBarHeight; // 状态栏高度

    // 分享到微信、微信朋友圈
    TextView tvWechat, tvCicle;
    ImageView ivBack;
    /**
     * Kept for reference only; the share URL is built from encodedId.
     */
    int uid = 0;
    // Base64编码后的uid
    String encodedId = "";

    BaseActivity mContext;

    /**
     * Only stores the activity; init must be called separately before the popup is shown.
     */
    public InvitePopWindow(BaseActivity context) {
        this.mContext = context;
    }

    public void init() {
        ShareSDK.initSDK(mContext);
        // The top of the visible display frame is taken as the status bar height; for example,
        // with frame.top 72 and heightPixels 1920, the popup is 1848 px tall.
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top; // 状态栏高度
        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
        mWidth = metric.widthPixels; // 屏幕宽度
        mHeight = metric.heightPixels - statusBarHeight; // 屏幕高度减去状态栏高度

        setWidth(mWidth); // 指定popwindow宽高，铺满除状态栏外的屏幕
        setHeight(mHeight);
    }

    public void showInvitePop(View anchor, int bottomTop, int uid) {
        this.uid = uid;
        // An encoding failure is only printed, so the popup still opens.
        try {
            encodedId = BaseUtil.getBASE64(String.valueOf(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_invite, null);

        // The content view is inflated again on every call, so the listeners below are attached to
        // the new views each time.
        setContentView(layout);

        tvWechat = (TextView) layout.findViewById(R.id.tv_invite_wechat);
        tvCicle = (TextView) layout.findViewById(R.id.tv_invite_cicle);
        ivBack = (ImageView) layout.findViewById(R.id.iv_invite_back);

        tvWechat.setOnClickListener(this);
        tvCicle.setOnClickListener(this);
        ivBack.setOnClickListener(this);


        // The whole activity window is faded to 0.8 alpha while the popup is up; dismiss sets it
        // back to 1.0.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.8f;
        mContext.getWindow().setAttributes(params);
        // The empty background drawable, together with setOutsideTouchable and setFocusable, lets
        // outside taps and the back key close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * PopupWindow's own dismissals, such as an outside tap, also come through this override, so
     * the activity's alpha is restored on each path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1.0f;
        mContext.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Each share button starts the share before dismissing; the result arrives later via the
        // listener methods.
        int id = v.getId();
        if (id == R.id.tv_invite_wechat) {
            shareInfo();
            dismiss();
        } else if (id == R.id.tv_invite_cicle) {
            shareCircleInfo();
            dismiss();
        } else if (id == R.id.iv_invite_back) {
            dismiss();
        }
    }

    /**
     * 分享
     */
    public void shareInfo() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + mContext.getResources().getString(R.string.app_name) + "积分，抵现金用");
        sp.setText("我一直在用" + mContext.getResources().getString(R.string.app_name) + "找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        // The link uses the id encoded once in showInvitePop, not a fresh encoding of uid.
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + encodedId);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + encodedId);
        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
        Platform weixin = ShareSDK.getPlatform (Wechat.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weixin.setPlatformActionListener(this);
        weixin.share(sp);
    }

    public void shareCircleInfo() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + mContext.getResources().getString(R.string.app_name) + "积分，抵现金用");
        sp.setText("我一直在用" + mContext.getResources().getString(R.string.app_name) + "找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
        sp.setUrl(YConstants.INVITE_SHARE + "?id=" + encodedId);
        YLog.E("url", YConstants.INVITE_SHARE + "?id=" + encodedId);
        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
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
        // Each completed share triggers one inviteFriendTask call for the current user model;
        // failure is shown as a toast on mContext.
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {

            @Override
            public void onSuccess() {
                YLog.E("invite frrend after");
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, mContext );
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
        // Share errors are only printed, and a cancel does nothing.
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
