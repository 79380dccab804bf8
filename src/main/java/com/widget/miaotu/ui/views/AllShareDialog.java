/*
 * Shows a bottom popup of share targets and turns one content object into either a ShareSDK share
 * or a link copied to the clipboard. showDialog stores the activity, the object and an integer
 * model code, dims the host window and shows the sheet. onClick maps the tapped item to a platform
 * tag from 1 to 5 and calls shareCircleInfo, or calls copyLink for the link item, then dismisses.
 * shareCircleInfo casts the stored object according to model (0 to 18), fills in title, text,
 * image and link, and hands the params to the matching platform with this class as the result
 * callback. getInstance keeps one shared instance, so the stored object, model and context belong
 * to whichever showDialog call ran last, and dismiss undoes the dimming.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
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
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QuestionModel;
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
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享功能
 */
public class AllShareDialog extends PopupWindow implements View.OnClickListener,
		PlatformActionListener {
	/**
	 * Typed views of obj. Each is assigned only inside the model branch of shareCircleInfo or
	 * copyLink that matches its type, and keeps its value until the next share of that type
	 * overwrites it.
	 */
	private User user;
	private TopicModel topicModel;
	private SupplyModel supplyModel;
	private WantBuyModel wantBuyModel;
	private InformationModel informationModel;
	private ActivityModel activityModel;
	private CompanyModel companyModel;
	private QuestionModel questionModel;
	private CrowdInfo crowdInfo;
	private ResumeModel resumeModel;
	private RecruitModel recruitModel;
	private MiaomuModel miaomuModel;
	private Vote vote;
	private InfoImageModel infoImageModel;
	
	
	/**
	 * Shared instance handed out by getInstance; every caller reuses the same popup, so its fields
	 * hold the most recent showDialog arguments.
	 */
	private static AllShareDialog shareDialog;
	private TextView tvFriend, tvCircle, tvQQ, tvQzone, tvSina, tvCancle,tvLink;
	private View dismiss;
	private BaseActivity context;
	/**
	 * Content being shared. Its runtime type must match the model code, because each model branch
	 * casts it directly and a mismatch throws ClassCastException.
	 */
	private Object obj;
	/**
	 * Selects the branch in shareCircleInfo and copyLink. Values 0 and 4 need no obj; 1 to 18 each
	 * expect a specific model class, for example 1 a SupplyModel and 9 a User.
	 */
	private int model; //分享内容类型
	/**
	 * Set in onClick just before copyLink runs, so copyLink relies on a link tap having happened
	 * first.
	 */
	ClipboardManager copy;//复制链接

	/**
	 * Creates the popup on the first call and returns that same object afterwards.
	 */
	public static AllShareDialog getInstance() {
		if (shareDialog == null) {
			shareDialog = new AllShareDialog();
		}
		return shareDialog;
	}

	/**
	 * No setup here; size, content view and listeners are all applied by showDialog each time the
	 * sheet is shown.
	 */
	public AllShareDialog() {
	}

	/**
	 * Must run before onClick, copyLink or dismiss, since all of them read context, obj or model
	 * set here. Each call inflates a fresh content view and rebinds the seven listeners, so old
	 * views from an earlier call are dropped.
	 */
	public void showDialog(BaseActivity context, View v, Object obj, int model) {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.obj=obj;
		this.model = model;
		this.context = context;

		// 初始化SDK
		ShareSDK.initSDK(context);

		// Inflated with a null parent, so the layout's root params are not applied; the popup size
		// comes from the setWidth and setHeight calls above.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_all_share, null);
		this.setContentView(view);

		tvFriend = (TextView) view.findViewById(R.id.tv_share_friend);
		tvCircle = (TextView) view.findViewById(R.id.tv_share_wemoment);
		tvQQ = (TextView) view.findViewById(R.id.tv_share_qq);
		tvQzone = (TextView) view.findViewById(R.id.tv_share_qzone);
		tvSina = (TextView) view.findViewById(R.id.tv_share_sina);
		tvLink = (TextView) view.findViewById(R.id.tv_share_link);
		tvCancle = (TextView) view.findViewById(R.id.tv_all_share_cancel);

		tvFriend.setOnClickListener(this);
		tvCircle.setOnClickListener(this);
		tvQQ.setOnClickListener(this);
		tvQzone.setOnClickListener(this);
		tvSina.setOnClickListener(this);
		tvLink.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		// Dims the whole host activity to 80% opacity while the sheet is up; the overridden
		// dismiss sets it back to 1.
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 0.8f;
		context.getWindow().setAttributes(lp);

		// A non-null background is what lets PopupWindow react to outside touches, so together
		// with setOutsideTouchable a tap outside the sheet closes it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		// Focusable lets the popup take key events, so the back key closes it instead of reaching
		// the activity.
		this.setFocusable(true);
		// Anchored to the bottom of the window that contains v, with no offset.
		this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Maps the five platform items to tags 1 WeChat friend, 2 WeChat Moments, 3 QQ, 4 QZone
		// and 5 Sina Weibo; the same numbers pick both the ShareParams subclass and the Platform
		// in shareCircleInfo. Each branch dismisses only after the share call returns.
		int i = v.getId();
		if (i == R.id.tv_share_friend) {
			shareCircleInfo(1);
			dismiss();
		} else if (i == R.id.tv_share_wemoment) {
			shareCircleInfo(2);
			dismiss();
		} else if (i == R.id.tv_share_qq) {
			shareCircleInfo(3);
			dismiss();
		} else if (i == R.id.tv_share_qzone) {
			shareCircleInfo(4);
			dismiss();
		} else if (i == R.id.tv_share_sina) {
			shareCircleInfo(5);
			dismiss();
		} else if (i == R.id.tv_share_link) {
			// The clipboard service is looked up right before copyLink, which reads the copy field
			// and would fail if it were still unset.
			copy=(ClipboardManager)context. getSystemService(Context.CLIPBOARD_SERVICE);
			copyLink();
			dismiss();
		} else if (i == R.id.tv_all_share_cancel) {
			dismiss();
		}
	}

	/**
	 * LOGO
	 * @param sp
	 */
	private void setShareLogo(Platform.ShareParams sp) {
		// Sets the fallback image only when the package name equals one of the two listed names;
		// for any other package the image stays unset and the share goes out without a picture.
		if(sp!=null){
			if(context.getPackageName().equals("com.widget.miaotu")){
				sp.setImageUrl("http://cdn.example/activities/20161014175358001.png");
			}else if(context.getPackageName().equals("com.widget.yiliang")){
				sp.setImageUrl("http://cdn.example/company/o_1b29u26ruinn1pmsmj1oenrs5h.png");
			}
		}
	}
	/**
	 * 分享方式
	 * @param tag
	 */
	public void shareCircleInfo(int tag) {

		// The subclass is chosen by tag so that the params match the Platform picked at the end of
		// this method; tags outside 1 to 5 are never passed by onClick.
		Platform.ShareParams sp = null;
		if (tag == 1) {
			sp = new Wechat.ShareParams();
		} else if (tag == 2) {
			sp = new WechatMoments.ShareParams();
		} else if (tag == 3) {
			sp = new QQ.ShareParams();
		} else if (tag == 4) {
			sp = new QZone.ShareParams();
		} else if (tag == 5) {
			sp = new SinaWeibo.ShareParams();
		}
		// Every model branch follows the same pattern: QQ and QZone (tags 3 and 4) receive the
		// link through setTitleUrl, the other three through setUrl, and Weibo (tag 5) also gets
		// the link inside its text because it has no separate link field. Model 0 is the app
		// invitation, which uses a fixed logo instead of a content image.
		if (model == 0) {
			// 主界面分享
			sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个 "+context.getResources().getString(R.string.app_name)+"积分，抵现金用");
			 String  txt ="我一直在用"  +context.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦";
				if(tag==5){
					txt +=YocavaHelper.setShareUrl(context,YConstants.APP_SHARE_URL);
				}
				sp.setText(txt);
			setShareLogo(sp);
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.setShareUrl(context, YConstants.APP_SHARE_URL));
				} else if(tag==4){
					sp.setTitleUrl(  YocavaHelper.setShareUrl(context, YConstants.APP_SHARE_URL));
				}else{
					sp.setUrl( YocavaHelper.setShareUrl(context, YConstants.APP_SHARE_URL));
				}
			
		} else if (model == 1) {
			// Image rule shared by the JSON-list branches: a null image field sets no image at
			// all, while an empty string or an empty parsed list falls back to the logo. Example:
			// supply_url holding one Picture with t_url "a.jpg" gives UserCtl.getUrlPath() +
			// "a.jpg@!body", using only the first picture.
			supplyModel = (SupplyModel) obj;
			if (supplyModel.getSupply_url() != null) {
				String imagelist =supplyModel.getSupply_url();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(imagelist, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {

						String coverImage = pictures.get(0).getT_url();
						sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
					} else {
						setShareLogo(sp);
					}
				} else {
					setShareLogo(sp);
				}
			}
				
			// Only WeChat Moments gets price and quantity in the title, since it shows the title
			// but not the text; the other platforms get just the variety, with price and quantity
			// moved to the text.
			if (tag == 2) {
				sp.setTitle("供应-"+supplyModel.getVarieties() + ",单价："+supplyModel.getUnit_price()+",数量："+supplyModel.getNumber());
			} else {
				sp.setTitle("供应-"+supplyModel.getVarieties());
			}
				String txt ="供应-"+supplyModel.getVarieties() + ",单价："+supplyModel.getUnit_price()+",数量："+supplyModel.getNumber();
				if(tag==5){
					 txt += YocavaHelper.addAppkeyUrl(context, YConstants.SUPPLY_SHARE+"?supply_id="+supplyModel.getSupply_id());
				}
				sp.setText(txt);
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context, YConstants.SUPPLY_SHARE+"?supply_id="+supplyModel.getSupply_id()));
				} else if(tag==4){
					sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.SUPPLY_SHARE+"?supply_id="+supplyModel.getSupply_id()));
				}else{
					sp.setUrl(YocavaHelper.addAppkeyUrl(context, YConstants.SUPPLY_SHARE+"?supply_id="+supplyModel.getSupply_id()));
				}
		} else if (model == 2) {
			// Topic shares put the current user's nickname in the title rather than the topic
			// author's, and the topic content becomes the text.
			topicModel = (TopicModel) obj;
			if (topicModel.getTopic_url() != null) {
				String imagelist = topicModel.getTopic_url();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(imagelist, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {

						String coverImage = pictures.get(0).getT_url();
						sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
					} else {
						setShareLogo(sp);
					}
				} else {
					setShareLogo(sp);
				}
			}
			sp.setTitle(UserCtl.getInstance().getUserNickname() + "分享了一条话题");
			String txt =topicModel.getTopic_content();
			if(tag==5){
				 // For Weibo the topic content and the link path are joined first and then passed
				 // through addAppkeyUrl as one string.
				 txt =	YocavaHelper.addAppkeyUrl(context,txt +YConstants.TOPIC_SHARE+"?topic_id="+topicModel.getTopic_id());
				}
			sp.setText(txt);
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context,	YConstants.TOPIC_SHARE+"?topic_id="+topicModel.getTopic_id()));
				} else if(tag==4){
					sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context,	YConstants.TOPIC_SHARE+"?topic_id="+topicModel.getTopic_id()));
				}else{
					sp.setUrl( YocavaHelper.addAppkeyUrl(context,	YConstants.TOPIC_SHARE+"?topic_id="+topicModel.getTopic_id()));}
		} else if (model == 3) {
			// Want-buy works like supply: same image rule, quantity in the Moments title only, and
			// want_buy_id as the link parameter.
			wantBuyModel = (WantBuyModel)obj;
			if (wantBuyModel.getWant_buy_url() != null) {
				String imagelist =wantBuyModel.getWant_buy_url();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(imagelist, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {

						String coverImage = pictures.get(0).getT_url();
						sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
					} else {
						setShareLogo(sp);
					}
				} else {
					setShareLogo(sp);
				}
			}
			
			if (tag == 2) {
				sp.setTitle("求购-"+wantBuyModel.getVarieties() + ",数量："+wantBuyModel.getNumber());
			} else {
				sp.setTitle("求购-"+wantBuyModel.getVarieties());
			}
				String txt ="求购-"+wantBuyModel.getVarieties() + ",数量："+wantBuyModel.getNumber();
				if(tag==5){
					txt = YocavaHelper.addAppkeyUrl(context,txt +  YConstants.BUY_SHARE+"?want_buy_id="+wantBuyModel.getWant_buy_id());
				}
				sp.setText(txt);
				if(tag==3){
					sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.BUY_SHARE+"?want_buy_id="+wantBuyModel.getWant_buy_id()));
					} else if(tag==4){
						sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.BUY_SHARE+"?want_buy_id="+wantBuyModel.getWant_buy_id()));
					}else{
						sp.setUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.BUY_SHARE+"?want_buy_id="+wantBuyModel.getWant_buy_id()));
					}
		} else if (model == 4) {
			// Model 4 repeats the model 0 invitation title, text and logo, sharing the same app
			// link for every platform except the Weibo text.
			sp.setTitle("HI，朋友，友谊的小船不会翻，送你100个 "+context.getResources().getString(R.string.app_name)+"积分，抵现金用");
			
			
			 String  txt ="我一直在用"+ context.getResources().getString(R.string.app_name)+"找苗木、搜人脉、找企业。邀你一起来体验，积分还可抵现金用哦";
				if(tag==5){
					 txt = YocavaHelper.setShareUrl(context,txt +"http://www.homepage.example/");
					}
				sp.setText(txt);
			setShareLogo(sp);
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.setShareUrl(context, YConstants.APP_SHARE_URL));
				} else if(tag==4){
					sp.setTitleUrl(YocavaHelper.setShareUrl(context, YConstants.APP_SHARE_URL));
				}else{
					sp.setUrl(YocavaHelper.setShareUrl(context, YConstants.APP_SHARE_URL));
				}
		} else if (model == 5) {
		
			// Information has no null check on its image field; only the empty-string test decides
			// between the first picture and the logo.
			informationModel = (InformationModel) obj;	
			String imagelist =informationModel.getInfo_url();
			if (ValidateHelper.isNotEmptyString(imagelist)) {
				ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
				if (ValidateHelper.isNotEmptyCollection(pictures)) {

					String coverImage = pictures.get(0).getT_url();
					sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
				} else {
					setShareLogo(sp);
				}
			} else {
				setShareLogo(sp);
			}
				sp.setTitle(informationModel.getInfo_title());
	
			String con=informationModel.getInfomation_desc();
			// Default text used when nothing better applies. With an empty description only Weibo
			// replaces it, with the bare link; with a description Weibo gets title plus link and
			// the others get the description itself.
			String txt=context.getResources().getString(R.string.app_name) + "APP\n "+ context.getResources().getString(R.string.share_title);//增加默认内容
			if (ValidateHelper.isEmptyString(con)) {
			  if(tag==5){
				// The literal "&platform=wechat" is appended to the information URL in every
				// information link, for Weibo too, before addAppkeyUrl processes it.
				txt =YocavaHelper.addAppkeyUrl(context, informationModel.getInfomation_url()+ "&platform=wechat");
			   }
			   
			} else {
				if(tag==5){
				txt=YocavaHelper.addAppkeyUrl(context, informationModel.getInfo_title()+ informationModel.getInfomation_url() + "&platform=wechat");
				} else{
					txt=con;
				}
			}
			 sp.setText(txt);
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context, informationModel.getInfomation_url()+ "&platform=wechat"));
			} else if(tag==4){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context, informationModel.getInfomation_url() + "&platform=wechat"));
				
			}else{
				sp.setUrl(YocavaHelper.addAppkeyUrl(context, informationModel.getInfomation_url()+ "&platform=wechat"));
			}
			
		} else if (model == 6) {
			// Model 6 treats activities_pic as a direct image URL, not a JSON list, and uses
			// activities_content as the share link itself, passed through setShareUrl.
			activityModel = (ActivityModel) obj;
			
			if(activityModel.getActivities_pic()!=null){
				String  imagelist =activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
	
						sp.setImageUrl(imagelist);
					 
				} else {
					setShareLogo(sp);
				}
			}
				sp.setTitle(activityModel.getActivities_titile());
				String  content= activityModel.getHtml_content();
				
				String txt=  context.getResources().getString(R.string.app_name) + "APP\n "+ context.getResources().getString(R.string.share_title);;
				if (ValidateHelper.isEmptyString(content)) {
					if(tag==5){
					txt = YocavaHelper.setShareUrl(context, activityModel.getActivities_content());
					}
				}else{
					if(tag==5){
					txt=YocavaHelper.setShareUrl(context, activityModel.getActivities_titile()+activityModel.getActivities_content());
					}else{
						// Html.fromHtml turns the HTML body into styled text and String.valueOf
						// flattens it to plain text, so tags do not appear in the shared message.
						txt=String.valueOf(Html.fromHtml(content));
					}

			}
				 sp.setText(txt);
				
		if(tag==3){
			sp.setTitleUrl(YocavaHelper.setShareUrl(context, activityModel.getActivities_content()));
			} else if(tag==4){
				sp.setTitleUrl(YocavaHelper.setShareUrl(context, activityModel.getActivities_content()));
			}else{
				sp.setUrl(YocavaHelper.setShareUrl(context, activityModel.getActivities_content()));
			}
	
		} else if (model == 7) {
			// Model 7 shares the same activity fields as model 6 but builds its link from
			// ACTIVITY_SHARE plus activities_id through addAppkeyUrl, not from activities_content.
			activityModel = (ActivityModel) obj;
			
			if(activityModel.getActivities_pic()!=null){
				String  imagelist =activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
	
						sp.setImageUrl(imagelist);
					 
				} else {
					setShareLogo(sp);
				}
			}
				sp.setTitle(activityModel.getActivities_titile());
				String  content= activityModel.getHtml_content();
				
				String txt=  context.getResources().getString(R.string.app_name) + "APP\n "+ context.getResources().getString(R.string.share_title);//增加默认内容
				
				if (ValidateHelper.isEmptyString(content)) {
					if(tag==5){
					 txt = YocavaHelper.addAppkeyUrl(context,activityModel.getActivities_titile() + YConstants.ACTIVITY_SHARE+"?activities_id="+activityModel.getActivities_id());
					}
				}else{
					if(tag==5){
						txt =YocavaHelper.addAppkeyUrl(context,activityModel.getActivities_titile() + YConstants.ACTIVITY_SHARE+"?activities_id="+activityModel.getActivities_id());
					}else{
					txt= String.valueOf(Html.fromHtml(content));
					}
					}
				
			
				 sp.setText(txt);

			if(tag==3){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.ACTIVITY_SHARE+"?activities_id="+activityModel.getActivities_id()));
			} else if(tag==4){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,YConstants.ACTIVITY_SHARE+"?activities_id="+activityModel.getActivities_id()));
			}else{
				sp.setUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.ACTIVITY_SHARE+"?activities_id="+activityModel.getActivities_id()));
			}
	
		
		} else if (model == 8) {
			// Company card: title is the company name behind a fixed prefix, text is the main
			// business with a "主营：" prefix, or a fixed card slogan when main business is empty;
			// Weibo instead gets the prefixed name followed by the card link.
			companyModel = (CompanyModel) obj;
			
			if(companyModel.getCompany_image()!=null){
				String imagelist =companyModel.getCompany_image();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {

						String coverImage = pictures.get(0).getT_url();
						sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
					} else {
						setShareLogo(sp);
					}
				} else {
					setShareLogo(sp);
				}
			}
			sp.setTitle("【园林云】" + companyModel.getCompany_name());
			String txt = companyModel.getMain_business();
			if(tag==5){
					txt =   "【园林云】" + companyModel.getCompany_name()  + YocavaHelper.addAppkeyUrl(context, YConstants.COMPANY_SHARE+"?id="+companyModel.getCompany_id());
				}else{
					if(ValidateHelper.isNotEmptyString(txt)){
						txt="主营："+txt;
					}else{
						txt = context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。";
					}
				}
				sp.setText(txt);
			 
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,YConstants.COMPANY_SHARE+"?id="+companyModel.getCompany_id()));
				} else if(tag==4){
					sp.setTitleUrl(YocavaHelper. addAppkeyUrl(context,YConstants.COMPANY_SHARE+"?id="+companyModel.getCompany_id()));
				}else{
					sp.setUrl(YocavaHelper. addAppkeyUrl(context,YConstants.COMPANY_SHARE+"?id="+companyModel.getCompany_id()));
				}
			
		} else if (model == 9) {
			// User card mirrors the company card, but the image is the head image path joined to
			// the URL root with no JSON parsing, and the link id is follow_id rather than user_id.
			user = (User) obj;
			String imagelist =user.getHeed_image_url();
			 if (ValidateHelper.isNotEmptyString(imagelist)) {
				sp.setImageUrl(UserCtl.getUrlPath() + imagelist + "@!body");
			} else {
				setShareLogo(sp);
			}
			YLog.E("user", user.getUser_id()+"--"+user.getFollow_id()+(user));
			
			sp.setTitle("【园林云】" + user.getNickname());	
			String txt = user.getMain_business();
			
			if(tag==5){
				txt=context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。" + YocavaHelper.addAppkeyUrl(context, YConstants.USER_CARD_SHARE+"?id="+user.getFollow_id());
			} else{
					if(ValidateHelper.isNotEmptyString(txt)){
						txt="主营："+txt;
					}else{
						txt = context.getResources().getString(R.string.app_name)+"园林云，易传播，易分享的园林行业专属名片。";
					}
				}
			
			sp.setText(txt );	
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.USER_CARD_SHARE+"?id="+user.getFollow_id()));
				} else if(tag==4){
					sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context, YConstants.USER_CARD_SHARE+"?id="+user.getFollow_id()));
				}else{
					sp.setUrl(YocavaHelper.addAppkeyUrl(context, YConstants.USER_CARD_SHARE+"?id="+user.getFollow_id()));}
			
		} else if (model == 10) {
			vote = (Vote) obj;
			String imagelist =vote.getHead_image();
			if (ValidateHelper.isNotEmptyString(imagelist)) {
				sp.setImageUrl(UserCtl.getUrlPath() + imagelist + "@!body");

			} else {
				 setShareLogo(sp);
			}
			
				sp.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
			// Text is built piece by piece and each piece only when its field is non-empty; the
			// name is added only together with project_code. Example: name "A", code "12", city
			// "X", empty company gives "A  #12  #X  投我一票吧". Weibo discards all of it for the fixed
			// appeal plus link.
			String txt= "";
			if(ValidateHelper.isNotEmptyString(vote.getProject_code())){
				txt += vote.getName() +"  #"+vote.getProject_code();
			}
			if(ValidateHelper.isNotEmptyString(vote.getCity())){
				txt+="  "+ "#"+vote.getCity() ;
			}
			if(ValidateHelper.isNotEmptyString(vote.getCompany_info())){
				txt +="  "+ "#"+vote.getCompany_info();
			}
			if(tag==5){
				txt = "快来帮我投一票吧！能不能上榜就靠你了！";
				// The vote link carries project_id, ch_nm taken from getLimitNum and vote_id, in
				// that order; the QQ, QZone, other-platform and copied links all repeat this exact
				// query.
				txt += YocavaHelper.addAppkeyUrl(context,
						YConstants.PERSON_VOTE_SHARE+"?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id());
			}else{
				txt  += "  投我一票吧";
			}
			sp.setText(txt);
		if(tag==3){
			sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.PERSON_VOTE_SHARE+"?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id()));
			} else if(tag==4){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.PERSON_VOTE_SHARE+"?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id()));
			}else{
				sp.setUrl( YocavaHelper.addAppkeyUrl(context, YConstants.PERSON_VOTE_SHARE+"?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id()));
			}
			
		} 
		else if (model == 11) {
			// Model 11 is a vote shared from an ActivityModel: activities_id becomes the vote_id
			// parameter and the activity title is the text, with the default app text when the
			// title is empty.
			activityModel = (ActivityModel) obj;
			
			if(activityModel.getActivities_pic()!=null){
				String  imagelist =activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
					sp.setImageUrl(imagelist);
				} else {
					setShareLogo(sp);
				}
			}
				sp.setTitle("快来帮我投一票吧！能不能上榜就靠你了！");
				String txt=activityModel.getActivities_titile();
				
				if(tag==5){
					txt = "快来帮我投一票吧！能不能上榜就靠你了！";
					txt += YocavaHelper.addAppkeyUrl(context, YConstants.VOTE_SHARE+"?vote_id="+activityModel.getActivities_id());
			}else{
			
					if(ValidateHelper.isEmptyString(txt)){
						txt = context.getResources().getString(R.string.app_name) + "APP\n "+ context.getResources().getString(R.string.share_title);;
					}
				}
				 sp.setText(txt);
			
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_SHARE+"?vote_id="+activityModel.getActivities_id()));
			} else if(tag==4){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_SHARE+"?vote_id="+activityModel.getActivities_id()));
			}else{
				sp.setUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_SHARE+"?vote_id="+activityModel.getActivities_id()));
			}
		} else if (model == 12) {
			// Model 12 shares a ranking list: a fixed title, the activity title as text, and for
			// an empty title the default text with the list link appended to it.
			activityModel = (ActivityModel) obj;
			
			if(activityModel.getActivities_pic()!=null){
				String  imagelist =activityModel.getActivities_pic();
				if (ValidateHelper.isNotEmptyString(imagelist)) {
					sp.setImageUrl(imagelist);
				} else {
					setShareLogo(sp);
				}
			}
				sp.setTitle("行业最火爆的排行榜数据！");
				
				String txt=activityModel.getActivities_titile();
				if(tag==5){
				txt = "行业最火爆的排行榜数据！";
			}else{
				if(ValidateHelper.isEmptyString(txt)){
					txt = context.getResources().getString(R.string.app_name) + "APP\n "+ context.getResources().getString(R.string.share_title)+ YocavaHelper.addAppkeyUrl(context, YConstants.VOTE_LIST_SHARE+"?vote_id="+activityModel.getActivities_id());
					}
				}
				 sp.setText(txt);
			if(tag==3){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_LIST_SHARE+"?vote_id="+activityModel.getActivities_id()));
			} else if(tag==4){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_LIST_SHARE+"?vote_id="+activityModel.getActivities_id()));
			}else{
				sp.setUrl(YocavaHelper.addAppkeyUrl(context,YConstants.VOTE_LIST_SHARE+"?vote_id="+activityModel.getActivities_id()));
			}
	
		}else if (model == 13) {
			// Crowdfunding sets its image whenever the picture is non-null, even when empty, and
			// only a null picture falls back to the logo. The crowd id is appended straight to
			// CROWD_SHARE_URL with no parameter name.
			crowdInfo = (CrowdInfo) obj;
	
			if(crowdInfo.getActivities_pic()!=null){
			
				sp.setImageUrl(crowdInfo.getActivities_pic());
			} else {
				setShareLogo(sp);
			}
		
			sp.setTitle("众筹|" + crowdInfo.getActivities_titile());
			String txt=crowdInfo.getActivities_titile();
			if(tag==5){
				txt="众筹|" + crowdInfo.getActivities_titile() + YocavaHelper.addAppkeyUrl(context,YConstants.CROWD_SHARE_URL+crowdInfo.getCrowd_id());
			} else {
				if(ValidateHelper.isNotEmptyString(crowdInfo.getActivities_intro())){
					txt = crowdInfo.getActivities_intro();
				}else{
					txt = context.getResources().getString(R.string.app_name) + "APP\n "+ context.getResources().getString(R.string.share_title);
				}
			}
	         sp.setText(txt);
			
			
			if(tag==3){
			sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,YConstants.CROWD_SHARE_URL+crowdInfo.getCrowd_id()));
			} else if(tag==4){
				sp.setTitleUrl(YocavaHelper.addAppkeyUrl(context,YConstants.CROWD_SHARE_URL+crowdInfo.getCrowd_id()));
			}else{
				sp.setUrl(YocavaHelper.addAppkeyUrl(context,YConstants.CROWD_SHARE_URL+crowdInfo.getCrowd_id()));
			}
	
		}
		else if (model == 14) {
			// Resume: the head image is optional, the title names the person and wanted job, and
			// the text gives experience and expected salary; Weibo replaces the text with the
			// title plus link.
			resumeModel = (ResumeModel) obj;
			YLog.E("resumeModel===",""+resumeModel);
			if (ValidateHelper.isNotEmptyString(resumeModel.getHeed_image_url())) {
				sp.setImageUrl(UserCtl.getUrlPath() + resumeModel.getHeed_image_url()+"@!body");
			} else {
				setShareLogo(sp);
			}
			
			sp.setTitle("【招聘】强烈推荐！"+resumeModel.getNickname()+"求职"+ resumeModel.getJob_name());
		String txt="经验："+ resumeModel.getYear_of_work()+"   期望薪资"+resumeModel.getSalary();
		if(tag==5){
			txt = "【招聘】强烈推荐！"+resumeModel.getNickname()+"求职"+ resumeModel.getJob_name()+YocavaHelper.addAppkeyUrl(context,YConstants.RESUME_SHARE_URL+resumeModel.getResume_id());
		}
		sp.setText(txt);
		
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.RESUME_SHARE_URL+resumeModel.getResume_id()));
				} else if(tag==4){
					sp.setTitleUrl(  YocavaHelper.addAppkeyUrl(context, YConstants.RESUME_SHARE_URL+resumeModel.getResume_id()));
				}else{
					sp.setUrl( YocavaHelper.addAppkeyUrl(context, YConstants.RESUME_SHARE_URL+resumeModel.getResume_id()));
				}
			 YLog.E("URL===",YConstants.RESUME_SHARE_URL+resumeModel.getResume_id());}
		
		else if (model == 15) {
			
			
			// Recruitment uses the company name and job name in the title and a fixed app tagline
			// as text; job_id is appended directly to the link base.
			recruitModel = (RecruitModel) obj;
			if (ValidateHelper.isNotEmptyString(recruitModel.getHeed_image_url())) {
				sp.setImageUrl(UserCtl.getUrlPath() + recruitModel.getHeed_image_url()+"@!body");
			} else {
				setShareLogo(sp);
			}
			
			sp.setTitle("【招聘】强烈推荐！"+recruitModel.getCompany_name()+"正在招聘"+ recruitModel.getJob_name());	
			String txt =context.getResources().getString(R.string.app_name)+"-园林行业优秀企业与优秀人才的桥梁";
			if(tag==5){
				txt = "【招聘】强烈推荐！"+recruitModel.getCompany_name()+"正在招聘"+ recruitModel.getJob_name()+YocavaHelper.addAppkeyUrl(context,YConstants.RECRUIR_SHARE_URL+recruitModel.getJob_id());
			}
			sp.setText(txt);
			
			
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.RECRUIR_SHARE_URL+recruitModel.getJob_id()));
				} else if(tag==4){
					sp.setTitleUrl(  YocavaHelper.addAppkeyUrl(context, YConstants.RECRUIR_SHARE_URL+recruitModel.getJob_id()));
				}else{
					sp.setUrl( YocavaHelper.addAppkeyUrl(context, YConstants.RECRUIR_SHARE_URL+recruitModel.getJob_id()));
				}
		
			
		} else if (model == 16) {
			
			
			// Model 16 shares a single answer: image, text and link id all come from
			// getAnswerInfo(), while the title is the question's own title.
			questionModel = (QuestionModel) obj;
			if (ValidateHelper.isNotEmptyString(questionModel.getAnswerInfo().getHeed_image_url())) {
				sp.setImageUrl(UserCtl.getUrlPath() + questionModel.getAnswerInfo().getHeed_image_url()+"@!body");
			} else {
				setShareLogo(sp);
			}
			
			sp.setTitle(questionModel.getTitle());		
			
			String txt = questionModel.getAnswerInfo().getAnswer_content();
			if(tag==5){
				// For Weibo the link is appended to the existing text, so an empty answer leaves
				// just the link and a null answer gives the text "null" followed by the link.
				txt= txt+YocavaHelper.addAppkeyUrl(context,  YConstants.QUESTION_SHARE_URL+questionModel.getAnswerInfo().getId());
			}
			sp.setText(txt);
			
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context,	YConstants.QUESTION_SHARE_URL+questionModel.getAnswerInfo().getId()));
				} else if(tag==4){
					sp.setTitleUrl(  YocavaHelper.addAppkeyUrl(context, YConstants.QUESTION_SHARE_URL+questionModel.getAnswerInfo().getId()));
				}else{
					sp.setUrl( YocavaHelper.addAppkeyUrl(context,	YConstants.QUESTION_SHARE_URL+questionModel.getAnswerInfo().getId()));
				}
			YLog.E("URL",YConstants.QUESTION_SHARE_URL+questionModel.getAnswerInfo().getId());
			
		} else if (model == 17) {
			
			// Model 17 shares the question itself: its head image, description as title and
			// user_desc as text, with the question id in the link.
			questionModel = (QuestionModel) obj;
			if (ValidateHelper.isNotEmptyString(questionModel.getHeed_image_url())) {
				sp.setImageUrl(UserCtl.getUrlPath() + questionModel.getHeed_image_url()+"@!body");
			} else {
				setShareLogo(sp);
			}
			
			sp.setTitle(questionModel.getDescription());	
	
			String txt =questionModel.getUser_desc();
			if(tag==5){
				txt = txt + YocavaHelper.addAppkeyUrl(context,  YConstants.FORME_SHARE_URL+questionModel.getId());
				}
			sp.setText(txt);
		
			
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.FORME_SHARE_URL+questionModel.getId()));
				} else if(tag==4){
					sp.setTitleUrl(  YocavaHelper.addAppkeyUrl(context, YConstants.FORME_SHARE_URL+questionModel.getId()));
				}else{
					sp.setUrl( YocavaHelper.addAppkeyUrl(context,YConstants.FORME_SHARE_URL+questionModel.getId()));
				}
			YLog.E("URL",YConstants.FORME_SHARE_URL+questionModel.getId());
		} else if (model == 18) {
			
			
			// Nursery stock uses the same JSON-list image rule as supply; Moments gets name,
			// loading price and quantity in the title, the others a "【供应】" prefixed name.
			miaomuModel = (MiaomuModel) obj;
			
			if(miaomuModel.getShow_pic()!=null){
				String imagelist =miaomuModel.getShow_pic();

				if (ValidateHelper.isNotEmptyString(imagelist)) {
					ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
							.jsonToList(imagelist, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						String coverImage = pictures.get(0).getT_url();
						
						sp.setImageUrl(UserCtl.getUrlPath() + coverImage + "@!body");
					
					} else {
						setShareLogo(sp);
					}
				} else {
					setShareLogo(sp);
				}
			}
				
			if (tag == 2) {
				sp.setTitle(miaomuModel.getPlant_name() +",装车价："+miaomuModel.getLoading_price()+",数量："+miaomuModel.getNum());
			} else {
				sp.setTitle("【供应】"  + miaomuModel.getPlant_name());	
			}
			
		String  txt= "装车价："+miaomuModel.getLoading_price()+",数量："+miaomuModel.getNum();
			if(tag==5){
				// The Weibo text link adds a "?supply_id=" parameter name before nursery_id, while
				// the QQ, QZone, other-platform and copied links append nursery_id directly to
				// SEEDING_SHARE_URL.
				txt=  txt+YocavaHelper.addAppkeyUrl(context,  YConstants.SEEDING_SHARE_URL+"?supply_id="+miaomuModel.getNursery_id());
				}
			sp.setText(txt);
			
			if(tag==3){
				sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.SEEDING_SHARE_URL+miaomuModel.getNursery_id()));
				} else if(tag==4){
					sp.setTitleUrl( YocavaHelper.addAppkeyUrl(context, YConstants.SEEDING_SHARE_URL+miaomuModel.getNursery_id()));
				}else{
					sp.setUrl( YocavaHelper.addAppkeyUrl(context, YConstants.SEEDING_SHARE_URL+miaomuModel.getNursery_id()));
				}
			 YLog.E("URL",YConstants.SEEDING_SHARE_URL+miaomuModel.getNursery_id());
			
		}
		
		// 选择分享平台
		Platform weibo = null;
		// The platform is fetched with the same tag that chose the ShareParams subclass above, so
		// the params and platform always match.
		if (tag == 1) {
			weibo = ShareSDK.getPlatform(Wechat.NAME);
		} else if (tag == 2) {
			weibo = ShareSDK.getPlatform(WechatMoments.NAME);
		} else if (tag == 3) {
			weibo = ShareSDK.getPlatform(QQ.NAME);
		} else if (tag == 4) {
			weibo = ShareSDK.getPlatform(QZone.NAME);
		} else if (tag == 5) {
			weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		}
		// Every share is sent as a web page, whatever model built it, so each platform shows the
		// title, text, image and link fields set above.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// The listener must be set before share so that onComplete, onError or onCancel on this
		// object receive the result; share runs asynchronously and the popup may already be
		// dismissed.
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		weibo.share(sp);
	}
  //复制链接
	public void copyLink(){
			
			// Copies the same link the non-Weibo platforms would share for each model. Models 0
			// and 4 copy a fixed address passed through setShareUrl; the rest mostly use
			// addAppkeyUrl on a path constant plus the content id. An unlisted model copies
			// nothing but still shows the toast.
			if (model == 0) {
				copy.setText(YocavaHelper.setShareUrl(context, "http://www.homepage.example/"));
				
			} else if (model == 1) {
				supplyModel = (SupplyModel) obj;
		
				copy.setText(YocavaHelper.addAppkeyUrl(context, YConstants.SUPPLY_SHARE+"?supply_id="+supplyModel.getSupply_id()));
		
			} else if (model == 2) {
		
		
				topicModel = (TopicModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,	YConstants.TOPIC_SHARE+"?topic_id="+topicModel.getTopic_id()));
	
			} else if (model == 3) {
		
				wantBuyModel = (WantBuyModel)obj;		
				copy.setText(YocavaHelper.addAppkeyUrl(context,	YConstants.BUY_SHARE+"?want_buy_id="+wantBuyModel.getWant_buy_id()));
	
			} else if (model == 4) {
				copy.setText(YocavaHelper.setShareUrl(context, "http://www.homepage.example/"));
		
			} else if (model == 5) {
			
				informationModel = (InformationModel) obj;	
				// Matches the information link used for sharing, including the appended
				// "&platform=wechat" literal.
				copy.setText(YocavaHelper.addAppkeyUrl(context,informationModel.getInfomation_url()+"&platform=wechat"));
				
			} else if (model == 6) {
				activityModel = (ActivityModel) obj;
				copy.setText(YocavaHelper.setShareUrl(context, activityModel.getActivities_content()));
		
			} else if (model == 7) {
				activityModel = (ActivityModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context, YConstants.ACTIVITY_SHARE+"?activities_id="+activityModel.getActivities_id()));
		
			
			} else if (model == 8) {
				companyModel = (CompanyModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,YConstants.COMPANY_SHARE+"?id="+companyModel.getCompany_id()));
				} else if (model == 9) {
				user = (User) obj;
		
				copy.setText(YocavaHelper.addAppkeyUrl(context, YConstants.USER_CARD_SHARE+"?id="+user.getFollow_id()));
		
			} else if (model == 10) {
				vote = (Vote) obj;
			
				// Rebuilds the same three-parameter vote query as the share branch for model 10.
				copy.setText(YocavaHelper.addAppkeyUrl(context,	YConstants.PERSON_VOTE_SHARE+"?project_id="+vote.getProject_id()+"&ch_nm="+vote.getLimitNum()+"&vote_id="+vote.getVote_id()));
			}	 else if (model == 11) {
				activityModel = (ActivityModel) obj;
			
				copy.setText(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_SHARE+"?vote_id="+activityModel.getActivities_id()));
			}	 else if (model == 12) {
				activityModel = (ActivityModel) obj;
			
				copy.setText(YocavaHelper.addAppkeyUrl(context,	YConstants.VOTE_LIST_SHARE+"?vote_id="+activityModel.getActivities_id()));
			}else if (model == 13) {
				crowdInfo = (CrowdInfo) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,YConstants.CROWD_SHARE_URL+crowdInfo.getCrowd_id()));
		
			}else if (model == 14) {
				resumeModel = (ResumeModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,  YConstants.RESUME_SHARE_URL+resumeModel.getResume_id()));
		
			}else if (model == 15) {
				recruitModel = (RecruitModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,  YConstants.RECRUIR_SHARE_URL+recruitModel.getJob_id()));
		
			}else if (model == 16) {
				questionModel = (QuestionModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,  YConstants.QUESTION_SHARE_URL+questionModel.getAnswerInfo().getId()));
		
			}else if (model == 17) {
				questionModel = (QuestionModel) obj;
				copy.setText(YocavaHelper.addAppkeyUrl(context,  YConstants.FORME_SHARE_URL+questionModel.getId()));
		
			}else if (model == 18) {
				miaomuModel = (MiaomuModel) obj;			
				copy.setText(YocavaHelper.addAppkeyUrl(context,  YConstants.SEEDING_SHARE_URL+miaomuModel.getNursery_id()));
			} 
	
			// Shown after the if chain whatever the model, so it confirms the tap even when
			// nothing was placed on the clipboard.
			context.showToast("已复制");
		
	}
	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> hashMap) {
		// Any successful share, of any model and platform, triggers the invite-friend request for
		// the current user; the result is logged on success and ignored on failure.
		YLog.E("onComplete");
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
	public void onError(Platform platform, int i, Throwable throwable) {
		// Share failures and cancellations are only logged; the user sees no message from this
		// class.
		YLog.E("onError", throwable + "");
	}

	@Override
	public void onCancel(Platform platform, int i) {
		YLog.E("onCancel");
	}

	@Override
	public void dismiss() {
		// Restores full opacity on the host window before closing, undoing the 0.8 dim from
		// showDialog; it reads context, so showDialog must have run at least once.
		LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1f;
		context.getWindow().setAttributes(lp);
		super.dismiss();
	}
}
