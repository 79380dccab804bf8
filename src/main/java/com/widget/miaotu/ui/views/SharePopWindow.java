/*
 * Builds a centered popup that shares one app record to WeChat, either to a chat or to Moments,
 * and reports a successful share to the server. showShareWindow stores the record and a kind code
 * in obj and model, inflates the popup and shows it. A tap on one of the two share views calls
 * shareInfo or shareCircleInfo. Each reads those two fields, fills a webpage share with title,
 * text, link and cover image, and hands it to ShareSDK with this object as listener. onComplete
 * then calls UserCtl's invite task, and dismiss restores the host window's alpha.
 */
package com.widget.miaotu.ui.views;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the popup, as the click handler for its own views and as the ShareSDK callback target
 * for both the chat and the Moments share.
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {

    /**
     * Top of the visible display frame measured in init, used there as the status bar height.
     */
    private int statusBarHeight;
    private int mWidth;
    private int mHeight;
    BaseActivity mContext;
    ImageView ivBack;
    TextView tvFriend,tvCircle;
    /**
     * Typed views of obj, reassigned by casting obj on each share call.
     */
    SupplyModel supplyModel;
    TopicModel topicModel;
    WantBuyModel wantBuyModel;
    /**
     * Record to share and its kind, set by showShareWindow and read by both share methods: model 1
     * casts obj to SupplyModel, 2 to TopicModel, 3 to WantBuyModel, and 4 ignores obj and shares
     * an app invitation.
     */
    Object obj;
    int model;

    public SharePopWindow(BaseActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Sizes the popup to the full screen width and to the screen height minus the status bar; for
     * example a 1080x1920 display with frame.top 72 gives 1080x1848. showShareWindow replaces both
     * sizes with WRAP_CONTENT, so these values hold only until it runs.
     */
    public void init(){
        ShareSDK.initSDK(mContext);

        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels - statusBarHeight;
        //弹窗的宽度
        setWidth(mWidth);
        //弹窗的高度
        setHeight(mHeight);
    }


    /**
     * Stores obj and model for the later share taps, then builds the content view afresh and shows
     * it centred over v's window.
     */
    public void showShareWindow(View v, int offset, Object obj, int model) {
        this.obj = obj;
        this.model = model;

        // ShareSDK is initialized here too, so a share tap does not depend on init having run.
        ShareSDK.initSDK(mContext);

        //弹窗的宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹窗的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的布局
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.pop_share, null);
        // A new layout is inflated and set on each show, so the three view fields refer to the
        // current popup's views.
        setContentView(layout);

        ivBack = (ImageView) layout.findViewById(R.id.iv_pop_share_back);
        tvFriend = (TextView) layout.findViewById(R.id.tv_share_friend);
        tvCircle = (TextView) layout.findViewById(R.id.tv_share_circle);
        ivBack.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvCircle.setOnClickListener(this);

        // A non-null background lets the popup handle touches outside itself, so
        // setOutsideTouchable below can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        //点击旁边窗口消失
        setOutsideTouchable(true);
        // Focusable lets the popup take key events such as back, which also dismisses it.
        setFocusable(true);
        // Changes the host window background and sets its alpha attribute to 0.8; dismiss writes
        // alpha back to 1.
        mContext.getWindow().setBackgroundDrawableResource(R.color.bg_login_b33c4f5e);
        mContext.getWindow().getAttributes().alpha = 0.8f;

        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Dismissals from a tap, an outside touch or back all go through this override, so the host
     * window's alpha is reset to 1 and applied with setAttributes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * The back view dismisses and then calls staImmersiveLayout with the theme colour. The share
     * views build and send the share first and dismiss afterwards, so obj and model are still the
     * ones set by the last show.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pop_share_back) {
            dismiss();
            mContext.staImmersiveLayout(mContext, R.color.bg_theme_color_55c9c4);
        } else if (id == R.id.tv_share_friend) {
            shareInfo();
            dismiss();
        } else if (id == R.id.tv_share_circle) {
            shareCircleInfo();
            dismiss();
        }
    }


    /**
     * Sends a webpage share to a WeChat chat, built from obj according to model; the supply text
     * here includes the unit price, which the Moments version leaves out.
     */
    public void shareInfo() {
        Wechat.ShareParams sp = new Wechat.ShareParams();

        if (model == 1) {
            supplyModel = (SupplyModel) obj;
            // The cover comes from the record's image field, a JSON array of Picture. The first
            // picture's t_url is put between UserCtl.getUrlPath() and the suffix @!body, so a path
            // P and t_url a.jpg give Pa.jpg@!body. An empty string or an empty parsed list falls
            // back to the bundled logo_share bitmap, while a null field sets no image at all.
            if(supplyModel.getSupply_url() != null){
                String imagelist = supplyModel.getSupply_url();
                if(ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
                    }else{
                        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                }
            }
            // The title is the current user's nickname plus a fixed phrase for the kind of record.
            // The link is the share page constant with the record id as query parameter.
            sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条供应信息");
            sp.setText("供应" + supplyModel.getVarieties() + "," + "价格:" + supplyModel.getUnit_price() + ",数量" + supplyModel.getNumber());
            sp.setUrl(YConstants.SUPPLY_SHARE + "?supply_id=" + supplyModel.getSupply_id());
        } else if (model == 2) {
            topicModel = (TopicModel) obj;
            if(topicModel.getTopic_url() != null){
                String imagelist = topicModel.getTopic_url();
                if(ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
                    }else{
                        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条话题");
            sp.setText(topicModel.getTopic_content());
            sp.setUrl(YConstants.TOPIC_SHARE + "?topic_id=" + topicModel.getTopic_id());
        } else if (model == 3) {
            wantBuyModel = (WantBuyModel) obj;
            if(wantBuyModel.getWant_buy_url() != null){
                String imagelist = wantBuyModel.getWant_buy_url();
                if(ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
                    }else{
                        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条求购信息");
            sp.setText("求购" + wantBuyModel.getVarieties() + "," + "数量" + wantBuyModel.getNumber());
            sp.setUrl(YConstants.BUY_SHARE + "?want_buy_id=" + wantBuyModel.getWant_buy_id());
        } else if (model == 4) {
            sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + mContext.getResources().getString(R.string.app_name)+"积分，抵现金用");
            sp.setText("我一直在用"+ mContext.getResources().getString(R.string.app_name) +"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
            sp.setUrl("http://www.share-home.example/");
            sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
        }

        // Wechat.NAME selects the chat target. SHARE_WEBPAGE makes the share a link card from the
        // title, text, URL and image set above. The result comes back to onComplete, onError or
        // onCancel on this object.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weixin.setPlatformActionListener(this);
        weixin.share(sp);
    }

    /**
     * Mirrors shareInfo for WeChat Moments with the same model cases and image fallback; only the
     * supply text differs, giving varieties and number without price.
     */
    public void shareCircleInfo() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

        if (model == 1) {
            supplyModel = (SupplyModel) obj;
            if(supplyModel.getSupply_url() != null){
                String imagelist = supplyModel.getSupply_url();
                if(ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
                    }else{
                        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条供应信息");
            sp.setText("供应" + supplyModel.getVarieties() + "," + "数量" + supplyModel.getNumber());
            sp.setUrl(YConstants.SUPPLY_SHARE + "?supply_id=" + supplyModel.getSupply_id());
        } else if (model == 2) {
            topicModel = (TopicModel) obj;
            if(topicModel.getTopic_url() != null){
                String imagelist = topicModel.getTopic_url();
                if(ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
                    }else{
                        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条话题");
            sp.setText(topicModel.getTopic_content());
            sp.setUrl(YConstants.TOPIC_SHARE + "?topic_id=" + topicModel.getTopic_id());
        } else if (model == 3) {
            wantBuyModel = (WantBuyModel) obj;
            if(wantBuyModel.getWant_buy_url() != null){
                String imagelist = wantBuyModel.getWant_buy_url();
                if(ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
                    }else{
                        sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));
                }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条求购信息");
            sp.setText("求购" + wantBuyModel.getVarieties() + "," + "数量" + wantBuyModel.getNumber());
            sp.setUrl(YConstants.BUY_SHARE + "?want_buy_id=" + wantBuyModel.getWant_buy_id());
        } else if (model == 4) {
            sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个" + mContext.getResources().getString(R.string.app_name)+"积分，抵现金用");
            sp.setText("我一直在用"+ mContext.getResources().getString(R.string.app_name) +"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
            sp.setUrl("http://www.share-home.example/");
            sp.setImageData(ImageUtils.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.logo_share)));

        }

        // The Moments share reports to the same three callbacks as the chat share.
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }


    /**
     * Runs after any successful share, of any model and to either platform, and calls UserCtl's
     * inviteFriendTask with the current user model. A success only logs, and a failure shows the
     * error through Command.errorNoByShowToast on mContext.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {
            @Override
            public void onSuccess() {
                YLog.E("invite frrend after");
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                Command.errorNoByShowToast(errorMdel, mContext);
            }
        });
    }

    /**
     * Share errors are only printed as a stack trace, with no message to the user.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * A cancelled share does nothing.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

}
