/*
 * Shows a share sheet and turns one content object into a WeChat webpage share, sent either to a
 * single chat or to Moments. A caller gets the shared instance and calls showDialog with the
 * activity, the object and an integer model code, which stay in fields until the user taps a
 * button. onClick then runs shareInfo or shareCircleInfo. Each casts the stored object to the type
 * its model branch expects, fills title, text, link and image, and hands the parameters to
 * ShareSDK. ShareSDK reports back through onComplete, onError and onCancel, which run a points
 * task or show a hint on the stored activity.
 */
package com.widget.miaotu.ui.views;

import android.app.AlertDialog;
import android.text.Html;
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
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfoImageModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click handler for the sheet's three controls and as the result listener for every
 * share it starts, so one object links the view to the SDK callbacks.
 */
public class ShareDialog implements PlatformActionListener, View.OnClickListener{

    /**
     * Rebuilt on each showDialog call; onClick and the outside-touch view dismiss whichever dialog
     * was built last.
     */
    private AlertDialog dialog;
    private TextView tvFriend, tvCircle;
    private View dismiss;
    private ImageView ivBack;
    /**
     * Created on first use by getInstance and kept afterwards, so its fields carry over between
     * shares until the next showDialog overwrites them.
     */
    private static ShareDialog shareDialog;
    /**
     * Supplies resources for titles, texts and the fallback logo, and shows the error and cancel
     * hints; showDialog must set it before any share or callback runs.
     */
    private BaseActivity context;
    /**
     * Chooses the branch in both share methods: 1 supply, 2 topic, 3 want-buy, 4 invite, 5
     * information, 6 and 7 activity, 8 company card, 9 user card, 10 vote entry, 11 vote topic, 12
     * vote ranking, 13 crowdfunding, 14 resume, 15 job. It must match the runtime type of obj, or
     * the cast in the branch throws ClassCastException.
     */
    private int model;
    /**
     * Untyped payload from showDialog; only the branch for the current model casts it.
     */
    private Object obj;
    /**
     * Each typed field below only caches the cast of obj made by the latest share in its branch.
     * Nothing else reads them, and each keeps its old object until another share of that kind
     * runs.
     */
    private WantBuyModel wantBuyModel;
    private SupplyModel supplyModel;
    private TopicModel topicModel;
    private CompanyModel companyModel;
    private ActivityModel activityModel;
    private User user;
    private Vote vote;
    private CrowdInfo crowdInfo;
    private ResumeModel resumeModel;
    private RecruitModel recruitModel;
    private InformationModel informationModel;
    private InfoImageModel infoImageModel;
    
    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static ShareDialog getInstance() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog();
        }
        return shareDialog;
    }
    
    /**
     * Stores the share inputs and builds a fresh dialog; nothing is sent until a share button is
     * tapped. Because the instance is shared, a second call replaces obj, model and context for
     * any earlier dialog as well.
     */
    public void showDialog(BaseActivity context, Object obj, int model) {
        this.obj = obj;
        this.model = model;
        this.context = context;
        // Initialises ShareSDK here, before the ShareSDK.getPlatform calls in the share methods,
        // which only run from this dialog's buttons.
        ShareSDK.initSDK(context);
        // create() builds the themed dialog without showing it; show() comes next.
        dialog = new AlertDialog.Builder(context, R.style.ShareDialog).create();
        View view = View.inflate(context, R.layout.pop_share, null);
        dialog.show();
        // The content view is installed after show(), because AlertDialog builds its own layout
        // while showing and would otherwise replace the inflated sheet.
        dialog.getWindow().setContentView(view);
        // Touches outside the window also close the sheet, in addition to the vdismiss area
        // handled below.
        dialog.setCanceledOnTouchOutside(true);

        ivBack = (ImageView) view.findViewById(R.id.iv_pop_share_back);

        tvFriend = (TextView) view.findViewById(R.id.tv_share_friend);
        tvCircle = (TextView) view.findViewById(R.id.tv_share_circle);

        dismiss = view.findViewById(R.id.vdismiss);

        // Every touch event on this area, including the first down event, dismisses the dialog.
        dismiss.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the dismiss.
                return false;
            }
        });
        
        // All three controls share onClick, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
    }

    /**
     * Builds WeChat chat parameters from obj according to model and sends them as a webpage share.
     * It reads context, obj and model set by showDialog, so it must run after that call. For a
     * model outside 1 to 15 no branch runs, and only the share type is set before sending.
     */
    public void shareInfo() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // Supply share: cover image, a title built from the user's nickname, text with variety,
        // price and quantity, and a link keyed by supply_id.
        if(model == 1){ //供应
            supplyModel = (SupplyModel) obj;
            // The image field holds a JSON list of pictures. A null field skips both image
            // branches, so neither an image URL nor image data is set; an empty string or an empty
            // parsed list falls back to the bundled logo bitmap.
            if(supplyModel.getSupply_url() != null){
         // 取出的字段
            String imagelist = supplyModel.getSupply_url(); 
            // 判断不为空
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                // Parsing yields Picture objects; only the first one becomes the cover.
                ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    // 不为空
                    String coverImage = pictures.get(0).getT_url();
                    // Example: if getUrlPath() returns P and the first picture's t_url is "a.jpg",
                    // the image URL is P + "a.jpg@!body".
                    sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

                } else {
                    // 为空
                    sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.logo_share)));
                }
            }else{
                // The logo drawable is converted to a bitmap and sent as raw image data instead of
                // a URL.
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            // The title uses the logged-in user's nickname from UserCtl, not the name of whoever
            // owns the content.
            sp.setTitle(UserCtl.getInstance().getUserNickname()+  "分享了一条供应信息");  //标题  
            // Each value sits on its own line; a null getter result is joined in as the text null,
            // by Java string concatenation.
            sp.setText("品种："+supplyModel.getVarieties()+"\n价格："+supplyModel.getUnit_price()+"\n数量："+supplyModel.getNumber());  
            // Link example: supply id 42 gives SUPPLY_SHARE + "?supply_id=42".
            sp.setUrl(YConstants.SUPPLY_SHARE + "?supply_id="+supplyModel.getSupply_id());  
            
          
        }else if(model == 2){ //话题
            // Topic share: image handling as for supply, the topic content as the text, and
            // topic_id in the link.
            topicModel = (TopicModel) obj;
            if(topicModel.getTopic_url() != null){
            // 取出的字段
       String imagelist = topicModel.getTopic_url(); 
       // 判断不为空
       if (ValidateHelper.isNotEmptyString(imagelist)) {
           ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
           if (ValidateHelper.isNotEmptyCollection(pictures)) {
               // 不为空
               String coverImage = pictures.get(0).getT_url();
               sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

           } else {
               // 为空
               sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                       R.drawable.logo_share)));
           }
       }else{
           sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                   R.drawable.logo_share)));
       }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname()+  "分享了一条话题");  //标题  
            sp.setText(topicModel.getTopic_content());  
            sp.setUrl(YConstants.TOPIC_SHARE + "?topic_id="+topicModel.getTopic_id());  
        }else if(model == 3){ //求购
            // Want-buy share: image handling as for supply, text with variety and quantity only,
            // and want_buy_id in the link.
            wantBuyModel = (WantBuyModel) obj;
            if(wantBuyModel.getWant_buy_url() != null){
         // 取出的字段
         String imagelist = wantBuyModel.getWant_buy_url(); 
         // 判断不为空
         if (ValidateHelper.isNotEmptyString(imagelist)) {
             ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
             if (ValidateHelper.isNotEmptyCollection(pictures)) {
                 // 不为空
                 String coverImage = pictures.get(0).getT_url();
                 sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

             } else {
                 // 为空
                 sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                         R.drawable.logo_share)));
             }
         }else{
             sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                     R.drawable.logo_share)));
         }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname()+  "分享了一条求购信息");  //标题  
            sp.setText("品种："+wantBuyModel.getVarieties()+"\n数量："+wantBuyModel.getNumber());  
            sp.setUrl(YConstants.BUY_SHARE + "?want_buy_id="+wantBuyModel.getWant_buy_id());  
        }else if (model == 4) {
            //邀请好友

            sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个"+context.getResources().getString(R.string.app_name)+"积分，抵现金用");  //标题  
            sp.setText("我一直在用"+context.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
            // The invite links to a fixed site address rather than to any object, and this branch
            // never reads obj.
            sp.setUrl("http://www.nursery-site.example/");  
            // The invite always uses the bundled logo as image data.
            sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                    R.drawable.logo_share)));
        } else if (model == 5) { // 资讯
           // Information share: picture-list image handling with no outer null check. The title is
           // info_title, and an empty description is replaced by the app name, "APP", a line break
           // and the share_title string.
           informationModel = (InformationModel) obj;
            String imagelist = informationModel.getInfo_url();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    // 不为空
                    String coverImage = pictures.get(0).getT_url();
                    sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

                } else {
                    // 为空
                    sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.logo_share)));
                }
            }else{
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
           
            sp.setTitle(informationModel.getInfo_title());
            String con = informationModel.getInfomation_desc();
            if (ValidateHelper.isEmptyString(con)) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(con);
            }
            // Reuses the stored article URL and appends a platform parameter with &, which fits a
            // URL that already carries a query string.
            sp.setUrl(informationModel.getInfomation_url()+"&platform=wechat");
            
        } else if (model == 6) { // 活动
            // Activity share with its own link. activities_pic is used as a complete image URL,
            // with no getUrlPath prefix and no JSON parsing, and a null value sets no image.
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle(activityModel.getActivities_titile());
            String content = activityModel.getHtml_content();
            if (ValidateHelper.isEmptyString(content)) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                // Html.fromHtml turns the HTML body into styled text, and String.valueOf flattens
                // it, so the message carries no markup.
                sp.setText(String.valueOf(Html.fromHtml(content)));
            }
            // The link is the activity's stored activities_content value, not one built from
            // YConstants.
            sp.setUrl(activityModel.getActivities_content());
            
        } else if (model == 7) { // 活动
            // Differs from model 6 only in the link, which comes from ACTIVITY_SHARE and
            // activities_id.
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle(activityModel.getActivities_titile());
            String content = activityModel.getHtml_content();
            if (ValidateHelper.isEmptyString(content)) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(String.valueOf(Html.fromHtml(content)));
            }
            sp.setUrl(YConstants.ACTIVITY_SHARE + "?activities_id="+activityModel.getActivities_id());
            
        }else if (model == 8) { // 园林云企业名片
            // Company card: company_image is parsed as a picture list, as in the supply branch.
            // The text is the main business when present, otherwise a fixed card slogan with the
            // app name.
            companyModel = (CompanyModel) obj;
            if(companyModel.getCompany_image() != null){
                String imagelist = companyModel.getCompany_image();
                if (ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
                    if (ValidateHelper.isNotEmptyCollection(pictures)) {
                        // 不为空
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

                    } else {
                        // 为空
                        sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                                R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.logo_share)));
                }
             }
            // The title is a fixed bracketed tag followed by the company name.
            sp.setTitle("【园林云】" + companyModel.getCompany_name());
            String content = companyModel.getMain_business();
            if (ValidateHelper.isNotEmptyString(content)) {
                sp.setText("主营：" + content);
            } else {
                sp.setText(context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。");
            }
            
            sp.setUrl(YConstants.COMPANY_SHARE + "?id="+companyModel.getCompany_id());
           
        }else if (model == 9) { //园林云用户名片
            // User card: head_image_url is a single path, not JSON, so it only gets the
            // getUrlPath() prefix and the "@!body" suffix.
            user = (User) obj;
            String imagelist = user.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(UserCtl.getUrlPath() + imagelist + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            // Logs user_id and follow_id side by side before the link is built from follow_id.
            YLog.E("user", "" + user.getUser_id()+"--"+user.getFollow_id()+user);
            sp.setTitle("【园林云】" + user.getNickname());
            String content = user.getMain_business();
            if (ValidateHelper.isNotEmptyString(content)) {
                sp.setText("主营：" + content);
            } else {
                sp.setText(context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。");
            }
           
            // The card link is keyed by follow_id, not user_id.
            sp.setUrl(YConstants.USER_CARD_SHARE + "?id="+user.getFollow_id());
            
        }else if (model == 10) { //投票人员
            // Vote entry share: the head image follows the user-card rule, and the text is
            // assembled from optional tags.
            vote = (Vote) obj;
            String imagelist = vote.getHead_image();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(UserCtl.getUrlPath() + imagelist + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            sp.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
            String content = "";
            // The name is added only together with a non-empty project code. Example: name N, code
            // 07, city C and an empty company give "N  #07  #C" before the closing phrase. With
            // every field empty, the text is just the closing phrase with its two leading spaces.
            if (ValidateHelper.isNotEmptyString(vote.getProject_code())) {
                content = content+vote.getName()+ "  #"+vote.getProject_code();
            }
            if (ValidateHelper.isNotEmptyString(vote.getCity())) {
                content = content + "  #"+vote.getCity();
            }
            if (ValidateHelper.isNotEmptyString(vote.getCompany_info())) {
                content = content + "  #"+vote.getCompany_info();
            }
            sp.setText(content+"  投我一票吧");
           
            // Three query parameters: project_id, ch_nm from getLimitNum(), and vote_id.
            sp.setUrl(YConstants.PERSON_VOTE_SHARE + "?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id());
           
        }else if (model == 11) { //投票话题
            // Vote topic: activity image rule as in model 6, a fixed appeal as the title, and the
            // activity title as the text with the app fallback. The link comes from VOTE_SHARE and
            // activities_id.
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
            if (ValidateHelper.isEmptyString(activityModel.getActivities_titile())) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(activityModel.getActivities_titile());
            }
            sp.setUrl(YConstants.VOTE_SHARE + "?vote_id="+activityModel.getActivities_id());
            
        }else if (model == 12) { //投票top
            // Vote ranking: same as model 11 except for its fixed title and the VOTE_LIST_SHARE
            // link.
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle("行业最火爆的排行榜数据！");
            if (ValidateHelper.isEmptyString(activityModel.getActivities_titile())) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(activityModel.getActivities_titile());
            }
            sp.setUrl(YConstants.VOTE_LIST_SHARE + "?vote_id="+activityModel.getActivities_id());
            
        }else if (model == 13) { //众筹
            // Crowdfunding: any non-null activities_pic, including an empty one, is passed
            // unchanged as the image URL; only null falls back to the logo.
            crowdInfo = (CrowdInfo) obj;
            if(crowdInfo.getActivities_pic() != null){
            String imagelist = crowdInfo.getActivities_pic();
            sp.setImageUrl(imagelist);
            }else{
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            // The title is a crowdfunding tag joined to the activity title by a vertical bar.
            sp.setTitle("众筹|" + crowdInfo.getActivities_titile());
            if (ValidateHelper.isNotEmptyString(crowdInfo.getActivities_intro())) {
                sp.setText(crowdInfo.getActivities_intro());
            } else {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            }
            // crowd_id is appended straight onto CROWD_SHARE_URL with no parameter name, as are
            // the ids in the resume and job links below.
            sp.setUrl(YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id());
            
        }else if (model == 14) { //resum
            // Resume share: head image with the prefix-and-suffix rule, a title naming the person
            // and the job sought, and text with work years and expected salary.
            resumeModel = (ResumeModel) obj;
            YLog.E("resumeModel===",""+resumeModel);
            if (ValidateHelper.isNotEmptyString(resumeModel.getHeed_image_url())) {
                sp.setImageUrl(UserCtl.getUrlPath() + resumeModel.getHeed_image_url() + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            sp.setTitle("【" + context.getResources().getString(R.string.app_name)+"招聘】强烈推荐！" + resumeModel.getNickname() +"求职"+resumeModel.getJob_name());
            sp.setText( "经验："
                    + resumeModel.getYear_of_work() + "   期望薪资" + resumeModel.getSalary());
           
            sp.setUrl(YConstants.RESUME_SHARE_URL + resumeModel.getResume_id());
            YLog.E("URL===", YConstants.RESUME_SHARE_URL + resumeModel.getResume_id());
        }else if (model == 15) { //职位
            // Job share: image from the poster's head_image_url, a title naming the company and
            // job, fixed tagline text with the app name, and a link keyed by job_id.
            recruitModel = (RecruitModel) obj;
            if (ValidateHelper.isNotEmptyString(recruitModel.getHeed_image_url())) {
                sp.setImageUrl(UserCtl.getUrlPath() + recruitModel.getHeed_image_url() + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            sp.setTitle("【" + context.getResources().getString(R.string.app_name)+"招聘】强烈推荐！" + recruitModel.getCompany_name()
                    + "正在招聘" + recruitModel.getJob_name());
            sp.setText(context.getResources().getString(R.string.app_name)+"-"+"园林行业优秀企业与优秀人才的桥梁");
            sp.setUrl(YConstants.RECRUIR_SHARE_URL + recruitModel.getJob_id());
        } 
        // All branches meet here, and the parameters go to the WeChat chat platform.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // Every model is sent as a webpage share, so the recipient opens the link set above, and
        // the title, text and image form its preview card.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // 监听分享的回调
        weixin.setPlatformActionListener(this);
        // 执行图文分享
        weixin.share(sp);
    }
    
    /**
     * Mirrors shareInfo branch for branch, but fills WechatMoments parameters and sends them to
     * Moments. To keep chat and Moments shares alike, any change to one model's content has to be
     * made in both methods.
     */
    public void shareCircleInfo() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        // Branches 1 to 3 repeat the chat share's picture-list image rule and fallbacks unchanged.
        if(model == 1){ //供应
            supplyModel = (SupplyModel) obj;
            if(supplyModel.getSupply_url() != null){
         // 取出的字段
            String imagelist = supplyModel.getSupply_url(); 
            // 判断不为空
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    // 不为空
                    String coverImage = pictures.get(0).getT_url();
                    sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

                } else {
                    // 为空
                    sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.logo_share)));
                }
            }else{
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname()+  "分享了一条供应信息");  //标题  
            sp.setText("品种："+supplyModel.getVarieties()+"\n价格："+supplyModel.getUnit_price()+"\n数量："+supplyModel.getNumber());  
           
            sp.setUrl(YConstants.SUPPLY_SHARE + "?supply_id="+supplyModel.getSupply_id());  
            
          
        }else if(model == 2){ //话题
            topicModel = (TopicModel) obj;
            if(topicModel.getTopic_url() != null){
            // 取出的字段
       String imagelist = topicModel.getTopic_url(); 
       // 判断不为空
       if (ValidateHelper.isNotEmptyString(imagelist)) {
           ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
           if (ValidateHelper.isNotEmptyCollection(pictures)) {
               // 不为空
               String coverImage = pictures.get(0).getT_url();
               sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

           } else {
               // 为空
               sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                       R.drawable.logo_share)));
           }
       }else{
           sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                   R.drawable.logo_share)));
       }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname()+  "分享了一条话题");  //标题  
            sp.setText(topicModel.getTopic_content());  
             sp.setUrl(YConstants.TOPIC_SHARE + "?topic_id="+topicModel.getTopic_id());  
             
        }else if(model == 3){ //求购
            wantBuyModel = (WantBuyModel) obj;
            if(wantBuyModel.getWant_buy_url() != null){
         // 取出的字段
         String imagelist = wantBuyModel.getWant_buy_url(); 
         // 判断不为空
         if (ValidateHelper.isNotEmptyString(imagelist)) {
             ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
             if (ValidateHelper.isNotEmptyCollection(pictures)) {
                 // 不为空
                 String coverImage = pictures.get(0).getT_url();
                 sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

             } else {
                 // 为空
                 sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                         R.drawable.logo_share)));
             }
         }else{
             sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                     R.drawable.logo_share)));
         }
            }
            sp.setTitle(UserCtl.getInstance().getUserNickname()+  "分享了一条求购信息");  //标题  
            sp.setText("品种："+wantBuyModel.getVarieties()+"\n数量："+wantBuyModel.getNumber());  
        
            sp.setUrl(YConstants.BUY_SHARE + "?want_buy_id="+wantBuyModel.getWant_buy_id());  
        }else if (model == 4) {
            //邀请好友

            sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个"+context.getResources().getString(R.string.app_name)+"积分，抵现金用");  //标题  
            sp.setText("我一直在用"+context.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦");
            // Same fixed invite link and logo as the chat share; this branch ignores obj as well.
            sp.setUrl("http://www.nursery-site.example/");  
            sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                    R.drawable.logo_share)));
        } else if (model == 5) { // 资讯
           informationModel = (InformationModel) obj;
            String imagelist = informationModel.getInfo_url();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    // 不为空
                    String coverImage = pictures.get(0).getT_url();
                    sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

                } else {
                    // 为空
                    sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.logo_share)));
                }
            }else{
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
           
            sp.setTitle(informationModel.getInfo_title());
            String con = informationModel.getInfomation_desc();
            if (ValidateHelper.isEmptyString(con)) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(con);
            }
            // Appends the same platform parameter as the chat share, so both targets send the same
            // value.
            sp.setUrl(informationModel.getInfomation_url()+"&platform=wechat");
            
        } else if (model == 6) { // 活动
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle(activityModel.getActivities_titile());
            String content = activityModel.getHtml_content();
            if (ValidateHelper.isEmptyString(content)) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(String.valueOf(Html.fromHtml(content)));
            }
            
            // As in the chat share, model 6 links to the stored activities_content while model 7
            // builds its link from the activity id.
            sp.setUrl(activityModel.getActivities_content());
            
        } else if (model == 7) { // 活动
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle(activityModel.getActivities_titile());
            String content = activityModel.getHtml_content();
            if (ValidateHelper.isEmptyString(content)) {
                sp.setText(context.getResources().getString(R.string.app_name) + "APP\n " + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(String.valueOf(Html.fromHtml(content)));
            }
            
            sp.setUrl(YConstants.ACTIVITY_SHARE + "?activities_id="+activityModel.getActivities_id());
            
        }else if (model == 8) { // 园林云企业名片
            companyModel = (CompanyModel) obj;
            if(companyModel.getCompany_image() != null){
                String imagelist = companyModel.getCompany_image();
                if (ValidateHelper.isNotEmptyString(imagelist)) {
                    ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imagelist, Picture.class);
                    if (ValidateHelper.isNotEmptyCollection(pictures)) {
                        // 不为空
                        String coverImage = pictures.get(0).getT_url();
                        sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");

                    } else {
                        // 为空
                        sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                                R.drawable.logo_share)));
                    }
                }else{
                    sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.logo_share)));
                }
             }
            sp.setTitle("【园林云】" + companyModel.getCompany_name());
            String content = companyModel.getMain_business();
            if (ValidateHelper.isNotEmptyString(content)) {
                sp.setText("主营：" + content);
            } else {
                sp.setText(context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。");
            }
            
            sp.setUrl(YConstants.COMPANY_SHARE + "?id="+companyModel.getCompany_id());
           
        }else if (model == 9) { //园林云用户名片
            user = (User) obj;
            String imagelist = user.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(UserCtl.getUrlPath() + imagelist + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            // Logs only the user object, while the chat branch also logs user_id and follow_id.
            YLog.E("user", user+"");
            sp.setTitle("【园林云】" + user.getNickname());
            String content = user.getMain_business();
            if (ValidateHelper.isNotEmptyString(content)) {
                sp.setText("主营：" + content);
            } else {
                sp.setText(context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。");
            }
            
            sp.setUrl(YConstants.USER_CARD_SHARE + "?id="+user.getFollow_id());
            
        }else if (model == 10) { //投票人员
            vote = (Vote) obj;
            String imagelist = vote.getHead_image();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(UserCtl.getUrlPath() + imagelist + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            sp.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
            // Builds the text in the same order as the chat share: name with project code, then
            // city, then company, each joined by two spaces and a hash.
            String content = "";
            if (ValidateHelper.isNotEmptyString(vote.getProject_code())) {
                content = content+vote.getName()+ "  #"+vote.getProject_code();
            }
            if (ValidateHelper.isNotEmptyString(vote.getCity())) {
                content = content + "  #"+vote.getCity();
            }
            if (ValidateHelper.isNotEmptyString(vote.getCompany_info())) {
                content = content + "  #"+vote.getCompany_info();
            }
            sp.setText(content+"  投我一票吧");
            
            sp.setUrl(YConstants.PERSON_VOTE_SHARE + "?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id());
           
        }else if (model == 11) { //投票话题
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
            if (ValidateHelper.isEmptyString(activityModel.getActivities_titile())) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(activityModel.getActivities_titile());
            }
            
            sp.setUrl(YConstants.VOTE_SHARE + "?vote_id="+activityModel.getActivities_id());
            
        }else if (model == 12) { //投票top
            activityModel = (ActivityModel) obj;
            if(activityModel.getActivities_pic() != null){
            String imagelist = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(imagelist)) {
                sp.setImageUrl(imagelist);

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            }
            
            sp.setTitle("行业最火爆的排行榜数据！");
            if (ValidateHelper.isEmptyString(activityModel.getActivities_titile())) {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            } else {
                sp.setText(activityModel.getActivities_titile());
            }
            
            sp.setUrl(YConstants.VOTE_LIST_SHARE + "?vote_id="+activityModel.getActivities_id());
            
        }else if (model == 13) { //众筹
            // Only a null activities_pic selects the logo; any other value, empty included,
            // becomes the image URL.
            crowdInfo = (CrowdInfo) obj;
            if(crowdInfo.getActivities_pic() != null){
            String imagelist = crowdInfo.getActivities_pic();
            sp.setImageUrl(imagelist);
            }else{
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            sp.setTitle("众筹|" + crowdInfo.getActivities_titile());
            if (ValidateHelper.isNotEmptyString(crowdInfo.getActivities_intro())) {
                sp.setText(crowdInfo.getActivities_intro());
            } else {
                sp.setText(context.getString(R.string.app_name) + "APP\n" + context.getResources().getString(R.string.share_title));
            }
            sp.setUrl(YConstants.CROWD_SHARE_URL + crowdInfo.getCrowd_id());
            
        }else if (model == 14) { //resum
            resumeModel = (ResumeModel) obj;
            if (ValidateHelper.isNotEmptyString(resumeModel.getHeed_image_url())) {
                sp.setImageUrl(UserCtl.getUrlPath() + resumeModel.getHeed_image_url() + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            // The resume title, text and link mirror the chat share's model 14 branch.
            sp.setTitle("【 " + context.getResources().getString(R.string.app_name)+"招聘】强烈推荐！" + resumeModel.getNickname() +"求职"+resumeModel.getJob_name());
            sp.setText( "经验："
                    + resumeModel.getYear_of_work() + "   期望薪资" + resumeModel.getSalary());
           
            sp.setUrl(YConstants.RESUME_SHARE_URL + resumeModel.getResume_id());
            
        }else if (model == 15) { //职位
            recruitModel = (RecruitModel) obj;
            if (ValidateHelper.isNotEmptyString(recruitModel.getHeed_image_url())) {
                sp.setImageUrl(UserCtl.getUrlPath() + recruitModel.getHeed_image_url() + "@!body");

            } else {
                // 为空
                sp.setImageData(ImageUtils.drawable2Bitmap(context.getResources().getDrawable(
                        R.drawable.logo_share)));
            }
            
            sp.setTitle("【" + context.getResources().getString(R.string.app_name)+"招聘】强烈推荐！" + recruitModel.getCompany_name()
                    + "正在招聘" + recruitModel.getJob_name());
            sp.setText(context.getResources().getString(R.string.app_name)+"-"+"园林行业优秀企业与优秀人才的桥梁");
            sp.setUrl(YConstants.RECRUIR_SHARE_URL + recruitModel.getJob_id());
        } 
        
        // The platform is looked up by WechatMoments.NAME, so this share goes to Moments whatever
        // the local variable is called.
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
        // Webpage type again, so Moments shows the title and image as a link card.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // 监听分享的回调
        weibo.setPlatformActionListener(this);
        // 执行图文分享    
        weibo.share(sp);
    }
    
    /**
     * Runs for every completed share, whatever the model, and asks UserCtl to record the
     * invite-friend points task for the current user model. Success only logs and failure is
     * ignored, so the user sees no result from this task.
     */
    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> data) {
        //邀请好友送积分任务
        UserCtl.getInstance().inviteFriendTask(UserCtl.getInstance().getUserModel(), new ResponseListener() {
            
            @Override
            public void onSuccess() {
                
                YLog.E("invite frrend after");
            }
            
            @Override
            public void onFailure(ErrorMdel error) {
                
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Every share error, whatever its cause, shows the same hint about WeChat possibly not
        // being installed on the stored activity, then prints the stack trace.
        context.showHintLoading("调用微信失败！您是否没有安装微信呢？", false);
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Shows a share-cancelled hint on the activity stored by the last showDialog.
        context.showHintLoading("取消分享", true);
    }

    /**
     * Dispatches by view id. The back icon only closes the sheet, and each share button builds and
     * sends its share before dismissing. Any other id leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pop_share_back) {
            dialog.dismiss();
        } else if (id == R.id.tv_share_friend) {
            // Single chat target; the parameters are sent before the sheet closes.
            shareInfo();
            dialog.dismiss();
        } else if (id == R.id.tv_share_circle) {
            // Moments target, same order: share first, then dismiss.
            shareCircleInfo();
            dialog.dismiss();
        }
    }
}
