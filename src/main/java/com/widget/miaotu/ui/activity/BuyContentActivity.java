/*
 * Shows one want-to-buy listing with its poster, size specs, photos, likers and a paged comment
 * list. Viewers can collect, like, comment, reply, call or message the poster, and the owner can
 * comment, edit or delete the listing. onCreate binds the views in intView, which ends by calling
 * initData. initData takes the listing from the intent or fetches it by id, fills the header
 * through fillBuyData, and starts the first comment and like requests. Server calls go through
 * ProductCtl with callbacks that update the shared fields (wantBuyModel, commentList, userList and
 * the two paging models) and the adapters. A change sets isUpdate, so backToList, run on back
 * press or the back icon, returns the updated model with result code 120 and the list index.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAdapter;
import com.widget.miaotu.ui.adapter.CommentAdapter;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.DetailSelectPopWindow;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.MListView;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.WordWrapView;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, comment-item, pull-to-refresh and ResponseProvideListener
 * callback. PostCommentWindow is given this activity and hands typed text back through onEditData.
 */
public class BuyContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,ResponseProvideListener{
	private PullToRefreshScrollView pullToRefreshListView;
	WordWrapView wrapView;
	LinearLayout rlDiameter,rlHeight,rlCrown,rlBranch;
	TextView tvText1,tvText2,tvText3;
	CheckBox gbAgree;
	LinearLayout llAgree;
	ImageView ivAgree;
	MListView lvCommentList;
	TextView tvAgreeCount,tvCommentNum;
	AgreeAdapter agreeAdapter;
	CommentAdapter commentAdapter;
	private ImageStringAdapter adapter;
	OVGridView gridView,goodGridView;
	private ImageView ivBack,ivShare,ivCollect;
	private SimpleDraweeView svPhoto;
	private ImageView ivBq,ivSex,ivType,ivIndustry;
	private TextView tvName,tvCompany,tvTitle,tvGoodsname,tvNum,tvPrice,tvTime,tvAddress,
	tvProDiameter,tvProHeight,tvProCrown,tvProFzd,tvProDescription,tvProAddress;
	private TextView  tvBuyDescription,tvBuyAddress,tvBuyUseAddress;
	LinearLayout llBuyPay,llBuyUrgency;
	TextView tvBuyPay,tvBuyUrgency;
	private CheckBox cbCollect;
	private LinearLayout llUserInfo,llProDescription,rlProDes,rlProAddress,llDescription,rlBuyDes,rlBuyAddress,
	rlBuyUseAddress,llBuyOther;
	private LinearLayout llSelfBottom,llOtherBottom;
	private RelativeLayout rlOtherComment,rlOtherCall,rlOtherMess;
	private RelativeLayout rlSelfComment,rlSelfEdit,rlSelfDelete;
	DetailSelectPopWindow detailSelectPopWindow;
	SharePopWindow sharePopWindow;
	/**
	 * Shared request body for the collect, like and delete calls; each action builds a fresh
	 * instance before filling in ids, so ids from an earlier request are not carried into a later
	 * one.
	 */
	CollectModel collectModel=new CollectModel();
	ArrayList<Picture> pictures=new ArrayList<Picture>();
	View headview;
	WantBuyModel wantBuyModel;
	/**
	 * Poster of the listing, set by fillBuyData from getUserChildrenInfo. Until then it is an
	 * empty User, and the avatar, profile and chat handlers read whatever it holds.
	 */
	User user=new User();
	/**
	 * Set by each change the caller should see (collect, like, comment, delete comment, edit);
	 * backToList returns the model only when it is true.
	 */
	boolean isUpdate=false;
	
	String comment="";
	CommentModel commentModel=new CommentModel();
	List<CommentModel> commentList=new ArrayList<CommentModel>();
	/**
	 * Paging state for comment requests: the listing id, the next page index and the page size.
	 * getComment advances the page after each non-empty result.
	 */
	ListModel pageModel=new ListModel();
	/**
	 * isCollect and isAgree mirror the model's hasCollection and hasClickLike flags; when they are
	 * true the handlers only show a toast instead of sending a request.
	 */
	boolean isCollect=false;
	boolean isAgree=false;
	/**
	 * Paging state for the like list: initData sets the business id, model 3, page 0 and ten users
	 * per page.
	 */
	AgreeModle agreeModle=new AgreeModle();
	List<User> userList=new ArrayList<User>();
	List<Picture> headList=new ArrayList<Picture>();
	Picture picture=new Picture();
	
	String tag;
	Intent intent;
	PostCommentWindow postCommentWindow;
	/**
	 * When isReply is true, the next posted comment becomes a reply to comment replyCommentId by
	 * user replyUid. onItemClick sets these fields and each post clears isReply.
	 */
	boolean isReply=false;
	private int replyUid,replyCommentId;
	private String replyNickname;
	/**
	 * Position of this listing in the caller's list; every result intent echoes it back so the
	 * caller can update or drop that row.
	 */
	int positionList;
	boolean isMycomment=false;
	/**
	 * Listing id used when only an id arrives in the intent (mycomment mode).
	 */
	int wantBuyId;
	Picture userHead=null;
	ArrayList<Picture> userHeadList=null;
	/**
	 * Set when the caller asks for the comment box to open on arrival; onWindowFocusChanged uses
	 * it once and clears it.
	 */
	boolean isPostComment=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list before the layout is set.
		MiaoTuAppcation.addActivity(BuyContentActivity.this);
		setBaseContentView(R.layout.act_pro_details);
		hideBaseTitleBar();
		// intView calls initData at its end, so all data loading starts from here.
		intView();
	}
	
	private void intView() {
		ivBack=(ImageView) findViewById(R.id.iv_include_title_back);
		ivShare=(ImageView) findViewById(R.id.iv_include_title_share);
		cbCollect=(CheckBox) findViewById(R.id.cb_include_title_collect);
		tvTitle=(TextView) findViewById(R.id.tv_include_pro_content_title);
		ivCollect=(ImageView) findViewById(R.id.iv_pro_title_collect);
		
		pullToRefreshListView=(PullToRefreshScrollView) findViewById(R.id.pv_pro_comment_refresh);
		// BOTH lets the scroll view fire pull-down (reload) and pull-up (next page) callbacks.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The listing header is inflated on its own and inserted above the comment list further
		// down, so every header view is looked up on headview rather than on the activity.
		headview=getLayoutInflater().inflate(R.layout.pro_details_header, null);
		llUserInfo=(LinearLayout) headview.findViewById(R.id.ll_user_info_top);
		svPhoto=(SimpleDraweeView) headview.findViewById(R.id.iv_provide_user_item_head);
		tvName=(TextView) headview.findViewById(R.id.tv_provide_user_item_name);
		tvCompany=(TextView) headview.findViewById(R.id.tv_provide_user_item_company);
		ivBq=(ImageView) headview.findViewById(R.id.iv_provide_item_bq);
		ivSex=(ImageView) headview.findViewById(R.id.iv_provide_user_item_sex);
		ivType=(ImageView) headview.findViewById(R.id.iv_provide_user_item_type);
		ivIndustry=(ImageView) headview.findViewById(R.id.iv_provide_user_item_industry);

		tvGoodsname=(TextView) headview.findViewById(R.id.tv_content_goodsname);
		tvNum=(TextView) headview.findViewById(R.id.tv_content_num);
		tvPrice=(TextView) headview.findViewById(R.id.tv_content_price);
		tvTime=(TextView) headview.findViewById(R.id.tv_include_pro_time);
		tvAddress=(TextView) headview.findViewById(R.id.tv_include_pro_address);

		tvProDiameter=(TextView) headview.findViewById(R.id.tv_diameter_text);
		tvProHeight=(TextView) headview.findViewById(R.id.tv_height_text);
		tvProCrown=(TextView) headview.findViewById(R.id.tv_crown_text);
		tvProFzd=(TextView) headview.findViewById(R.id.tv_fzd_text);

		rlDiameter=(LinearLayout) headview.findViewById(R.id.rl_diameter);
		rlHeight=(LinearLayout) headview.findViewById(R.id.rl_height);
		rlCrown=(LinearLayout) headview.findViewById(R.id.rl_crown);
		rlBranch=(LinearLayout) headview.findViewById(R.id.rl_fzd);

		gridView=(OVGridView) headview.findViewById(R.id.gv_post_content_image);

		tvText1=(TextView) headview.findViewById(R.id.tv_text1);
		tvText2=(TextView) headview.findViewById(R.id.tv_text2);
		tvText3=(TextView) headview.findViewById(R.id.tv_text3);
		//供货
		llProDescription=(LinearLayout) headview.findViewById(R.id.ll_include_pro_description);
		rlProDes=(LinearLayout) headview.findViewById(R.id.rl_include_pro_des);
		rlProAddress=(LinearLayout) headview.findViewById(R.id.rl_include_pro_address);
		tvProDescription=(TextView) headview.findViewById(R.id.tv_pro_content_description);
		tvProAddress=(TextView) headview.findViewById(R.id.tv_pro_content_address);
		//购买
		llDescription=(LinearLayout) headview.findViewById(R.id.ll_include_buy_description);
		rlBuyDes=(LinearLayout) headview.findViewById(R.id.rl_include_buy_des);
		rlBuyAddress=(LinearLayout) headview.findViewById(R.id.rl_include_buy_address);
		rlBuyUseAddress=(LinearLayout) headview.findViewById(R.id.rl_include_buy_useaddress);
		tvBuyDescription=(TextView) headview.findViewById(R.id.tv_buy_content_descrition);
		tvBuyAddress=(TextView) headview.findViewById(R.id.tv_buy_content_address);
		tvBuyUseAddress=(TextView) headview.findViewById(R.id.tv_buy_content_useaddress);
		
		llBuyOther=(LinearLayout) headview.findViewById(R.id.ll_include_buy_other);
		llBuyPay=(LinearLayout) headview.findViewById(R.id.rl_buy_pay);
		llBuyUrgency=(LinearLayout) headview.findViewById(R.id.rl_buy_urgency_state);
		tvBuyPay=(TextView) headview.findViewById(R.id.tv_buy_pay);
		tvBuyUrgency=(TextView) headview.findViewById(R.id.tv_buy_urgency_state);

		
		goodGridView=(OVGridView) headview.findViewById(R.id.gv_pro_details_gridview);
		gbAgree=(CheckBox) headview.findViewById(R.id.cb_provide_detail_item_agree);
		llAgree=(LinearLayout) headview.findViewById(R.id.ll_pro_detail_agree);
		ivAgree=(ImageView) headview.findViewById(R.id.iv_pro_detail_agree);
		tvAgreeCount=(TextView) headview.findViewById(R.id.tv_pro_detail_agree_count);
		tvCommentNum=(TextView) headview.findViewById(R.id.tv_provide_item_agreeNum);

		// The header and the comment list share one vertical layout inside the pull-to-refresh
		// scroll view; adding the header at index 0 keeps it above the list.
		LinearLayout layout1=(LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);
		lvCommentList=(MListView) findViewById(R.id.pv_pro_comment_refresh_list);
		
		layout1.addView(headview, 0);
		pullToRefreshListView.setOnRefreshListener(this);
		
		// There are two bottom bars: contact actions for other users' listings and
		// comment/edit/delete for the viewer's own. initData shows at most one of them, based on
		// protag.
		llOtherBottom=(LinearLayout) findViewById(R.id.ll_other_content_bottom);
		rlOtherComment=(RelativeLayout) findViewById(R.id.pro_other_content_comment);
		rlOtherCall=(RelativeLayout) findViewById(R.id.pro_other_content_call);
		rlOtherMess=(RelativeLayout) findViewById(R.id.pro_other_content_mess);
		
		llSelfBottom=(LinearLayout) findViewById(R.id.ll_self_content_bottom);
		rlSelfComment=(RelativeLayout) findViewById(R.id.pro_user_content_comment);
		rlSelfDelete=(RelativeLayout) findViewById(R.id.pro_user_content_delete);
		rlSelfEdit=(RelativeLayout) findViewById(R.id.pro_user_content_edit);

		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);

		rlOtherComment.setOnClickListener(this);
		rlOtherCall.setOnClickListener(this);
		rlOtherMess.setOnClickListener(this);

		rlSelfComment.setOnClickListener(this);
		rlSelfDelete.setOnClickListener(this);
		rlSelfEdit.setOnClickListener(this);
		llAgree.setOnClickListener(this);
		svPhoto.setOnClickListener(this);
		// The user info row gets its click listener later, in fillBuyData, and only when the
		// listing carries poster info.
		ivCollect.setOnClickListener(this);

		initData();
	}

	/**
	 * Creates the popup on first use and then reuses it. The current wantBuyModel and the constant
	 * 3 are passed on every show, so the popup reflects the listing as it is now.
	 */
	private void showDetailSelectWindow(View parent){
		if(detailSelectPopWindow==null){
			detailSelectPopWindow=new DetailSelectPopWindow(this);
			detailSelectPopWindow.init();
		}
		detailSelectPopWindow.showDetailSelete(parent, 0,wantBuyModel,3);
	}
	/**
	 * Built lazily with this activity as both context and ResponseProvideListener, so text typed
	 * in the window arrives in onEditData. The reply target is not passed to the window; it stays
	 * in the fields.
	 */
	private void showPostCommentWindow(View parent){
		if(postCommentWindow==null){
			postCommentWindow=new PostCommentWindow(this,this);
			postCommentWindow.init();
		}
		postCommentWindow.showPostComment(parent, 0, "");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The comment box the caller asked for opens only once the window has focus. The flag is
		// then cleared so later focus changes do not open it again.
		if(hasFocus && isPostComment){
			showPostCommentWindow(findViewById(R.id.rl_pro_detail));
			isPostComment=false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		// A new bundle is made for each click and filled only by the branches that start another
		// screen.
		Bundle bundle=new Bundle();
		int id=v.getId();
		if(id==R.id.iv_include_title_back){
			// backToList sets the result before finish, so the caller receives it.
			backToList();
			finish();
		}else if(id==R.id.iv_provide_user_item_head){
			if(MethordUtil.isNetworkConnected(this)){
				// An avatar tap opens the image pager with a one-item list holding the poster's
				// head image URL at position 0; nothing happens when the poster has no image.
				if(user !=null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())){
					String url=user.getHeed_image_url();
					userHead=new Picture();
					userHead.setT_url(url);
					userHeadList=new ArrayList<Picture>();
					userHeadList.add(0, userHead);
					bundle.putInt("position", 0);
					bundle.putBoolean("internet", true);
					bundle.putSerializable("arrayPicture", userHeadList);
					startActivityByClass(ImagePagerActivity.class, bundle);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}else if(id==R.id.iv_include_title_share){
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin()){
					
					// Sharing needs network and a login; the popup is anchored to the share icon.
					showDetailSelectWindow(v);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}

		}else if(id==R.id.ll_user_info_top){
			if(MethordUtil.isNetworkConnected(this)){
				// The profile screen receives the whole poster User object.
				bundle.putSerializable("toperson", user);
				startActivityByClass(PersonActivity.class, bundle);
			}else{
				showToast("网络连接失败，请检查网络");
			}

		}else if(id==R.id.iv_pro_title_collect){
			if(MethordUtil.isNetworkConnected(this)){
				// Collecting needs a login and a loaded listing. On success the local model's
				// collection total and flag are raised, so the model returned to the caller
				// matches without a reload; for example, a total of 4 becomes 5.
				if(isCheckLogin() && wantBuyModel!=null){
					if(isCollect){
						showToast("您已收藏本条信息");
					}else{
						collectModel=new CollectModel();
						collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						YLog.E("collectModel", collectModel+"");
						ProductCtl.getInstance().buyCollect(collectModel, new ResponseListener() {

							@Override
							public void onSuccess() {
								isCollect=true;
								ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
								showHintLoading("收藏成功", true);
								wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal()+1);
								wantBuyModel.setHasCollection(1);
								isUpdate=true;
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, BuyContentActivity.this);

							}
							
						});
					}
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}

		}else if(id==R.id.ll_pro_detail_agree){
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin()){
					// On success the count label is written as the old total plus one before the
					// model is updated, so 7 likes shows 8 and the model then stores 8. The
					// current user is also put at the front of the like grid.
					if(isAgree){
						showToast("您已点赞");
					}else{
						collectModel=new CollectModel();
						collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						YLog.E("collectModel", collectModel+"");
						ProductCtl.getInstance().buyAgree(collectModel, new ResponseListener() {

							@Override
							public void onSuccess() {
								isAgree=true;
								ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
								tvAgreeCount.setText(""+(wantBuyModel.getClickLikeTotal()+1));
								showHintLoading("点赞成功", true);
								wantBuyModel.setHasClickLike(1);
								wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal()+1);
								isUpdate=true;
								User users=new User();
								users=UserCtl.getInstance().getUserModel();
								userList.add(0,users);
								agreeAdapter.update(userList);
								
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, BuyContentActivity.this);

							}
							
						});
					}
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}

		}else if(id==R.id.pro_other_content_comment){
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin()){
					// Opening the box from the bottom bar always posts a top-level comment, so any
					// pending reply target is dropped.
					isReply=false;
					showPostCommentWindow(v);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
			
		}else if(id==R.id.pro_other_content_call){
			if(MethordUtil.isNetworkConnected(this)){
				// A call needs poster info with a non-empty mobile number; without one, a hint
				// says the user has no phone.
				if(isCheckLogin() && wantBuyModel!=null && wantBuyModel.getUserChildrenInfo()!=null){
					if(ValidateHelper.isNotEmptyString(wantBuyModel.getUserChildrenInfo().getMobile())){
						String phone=wantBuyModel.getUserChildrenInfo().getMobile();
						openPhoneView(phone);
					}else{
						showHintLoading("该用户暂无电话", false);
					}
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}else if(id==R.id.pro_other_content_mess){
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin()){
					// The chat screen gets both sides' chat ids, nicknames and head images; image
					// paths are made absolute by prefixing UserCtl.getUrlPath().
					Intent intent = new Intent(this, ChatActivity.class);
					bundle.putString("userId", user.getHx_user_name());
					bundle.putString("kToHeadImage", UserCtl.getUrlPath()+user.getHeed_image_url());
					bundle.putString("kToUserID", user.getHx_user_name());
					bundle.putString("kToNickName", user.getNickname());
					bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
					bundle.putString("kFromeHeadImage", UserCtl.getUrlPath()+UserCtl.getInstance().getUserImage());
					bundle.putString("kFromeNickName", UserCtl.getInstance().getUserNickname());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}else if(id==R.id.pro_user_content_comment){
			if(MethordUtil.isNetworkConnected(this)){
				isReply=false;
				showPostCommentWindow(v);
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}else if(id==R.id.pro_user_content_delete){
			if(MethordUtil.isNetworkConnected(this)){
				// true selects deletion of the whole listing; the index argument is not used in
				// that case.
				showAlertDialog(true,0);
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}else if(id==R.id.pro_user_content_edit){
			if(MethordUtil.isNetworkConnected(this)){
				// Edit passes the current model to PostBuyActivity with request code 150.
				// onActivityResult refills the header when the result code is 150.
				intent=new Intent(this,PostBuyActivity.class);
				bundle.putSerializable("procontenttoedit", wantBuyModel);
				intent.putExtras(bundle);
				intent.putExtra("edit", true);
				intent.putExtra("index", positionList);
				startActivityForResult(intent, 150);
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}
	}
	
	public void initData(){
		// protag decides which bottom bar appears and is compared without a null check, so callers
		// pass it.
		tag=getIntent().getStringExtra("protag");
		isMycomment=getIntent().getBooleanExtra("mycomment", false);
		
		// There are two entry modes. With mycomment only an id arrives and the listing is fetched.
		// Otherwise the full model comes in toprocontent, along with its list index and the
		// open-comment flag.
		if(isMycomment){
			wantBuyId=getIntent().getIntExtra("buyid", 0);
			pageModel.setWant_buy_id(wantBuyId);
			agreeModle.setBusiness_id(wantBuyId);
			showLoading("正在加载");
			selectWantbuyById(wantBuyId);
		}else{
			positionList=getIntent().getIntExtra("index", 0);
			wantBuyModel=(WantBuyModel) getValue4Intent("toprocontent");
			isPostComment=getIntent().getBooleanExtra("iscomment", false);
			pageModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
			agreeModle.setBusiness_id(wantBuyModel.getWant_buy_id());
		}
		
		// Buy sections are shown and supply sections hidden. Both bottom bars start hidden, so a
		// tag other than buy or buyself shows neither.
		llProDescription.setVisibility(View.GONE);
		llDescription.setVisibility(View.VISIBLE);
		llBuyOther.setVisibility(View.VISIBLE);
		llOtherBottom.setVisibility(View.GONE);
		llSelfBottom.setVisibility(View.GONE);
		if(tag.equals("buy")){
			llOtherBottom.setVisibility(View.VISIBLE);
		}else if(tag.equals("buyself")){
			llSelfBottom.setVisibility(View.VISIBLE);
		}
		
		// In mycomment mode wantBuyModel is still null here, so this call does nothing; the header
		// is filled when selectWantbuyById succeeds.
		fillBuyData(wantBuyModel);
		
		// The adapter starts with no data and getComment fills it. The first request is page 0
		// with 8 comments.
		commentAdapter=new CommentAdapter(this, null);
		lvCommentList.setAdapter(commentAdapter);
		lvCommentList.setOnItemClickListener(this);
		pageModel.setPage(0);
		pageModel.setNum(8);
		getComment(true);
		
		agreeAdapter=new AgreeAdapter(this, userList);
		goodGridView.setAdapter(agreeAdapter);
		
		// Tapping a liker opens their profile. The position indexes userList, the same list the
		// adapter was built with.
		goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(agreeAdapter != null && ValidateHelper.isNotEmptyCollection(userList)){
					User u=userList.get(position);
					Bundle bundle=new Bundle();
					bundle.putSerializable("toperson", u);
					startActivityByClass(PersonActivity.class, bundle);
				}
			}
		});
		agreeModle.setModel(3);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		getAgreeList(true);
		
	}
	
	/**
	 * Fetches the page named by pageModel. isFooterRefresh true replaces the list (first load and
	 * pull-down); false appends (pull-up). Only a non-empty result touches the list or advances
	 * the page, so if page 2 comes back empty, the next pull-up asks for page 2 again.
	 */
	public void getComment(boolean isFooterRefresh){
		YLog.E("pageModel", pageModel+"");
		ProductCtl.getInstance().buyCommentList(pageModel, new ResponseArrayListener<CommentModel>() {

			@Override
			public void onSuccess(ArrayList<CommentModel> list) {
				if(ValidateHelper.isNotEmptyCollection(list)){
					if(isFooterRefresh){
						commentList.clear();
					}
					commentList.addAll(list);
					YLog.E("size", commentList.size()+"");
					commentAdapter.update(commentList);
					pageModel.setPage(pageModel.getPage()+1);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, BuyContentActivity.this);

			}
			
		});
	}
	/**
	 * Uses the same paging scheme for likers: true replaces, false appends, and agreeModle's page
	 * advances only when users come back. In this file it is only called with true.
	 */
	public void getAgreeList(boolean isFooterRefresh){
		ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

			@Override
			public void onSuccess(ArrayList<User> list) {
				if(ValidateHelper.isNotEmptyCollection(list)){
					if(isFooterRefresh){
						userList.clear();
					}
					userList.addAll(list);
					agreeAdapter.update(userList);
					agreeModle.setPage(agreeModle.getPage()+1);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, BuyContentActivity.this);

			}
			
		});
	}
	/**
	 * Writes every header field from the model and does nothing for null. Numeric fields become
	 * strings by concatenation and are compared with "0.0" or "0" to decide whether a row shows,
	 * so a row hides only when its value prints exactly that way.
	 */
	public void fillBuyData(WantBuyModel wantBuyModel){
		if(wantBuyModel !=null){
			if(wantBuyModel.getUserChildrenInfo() !=null){
				// Also replaces the user field that the avatar, profile and chat handlers read.
				user=wantBuyModel.getUserChildrenInfo();
				String nikename="";
				if(!ValidateHelper.isEmptyString(user.getNickname())){
					nikename=user.getNickname();
				}
				tvName.setText(nikename);
				
				String company="";
				if(!ValidateHelper.isEmptyString(user.getCompany_name())){
					company=user.getCompany_name();
				}
				tvCompany.setText(company);
				
				String imageUrl=user.getHeed_image_url();
				if(ValidateHelper.isNotEmptyString(imageUrl)){
					// The avatar URL is the server path prefix, then the stored image path, then
					// the @!header suffix.
					loadImage(svPhoto, UserCtl.getUrlPath()+imageUrl+"@!header",true);
				}else{
					svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
				}
				
				int type=user.getI_type_id();
				if(type==0){
					ivIndustry.setVisibility(View.GONE);
				}else{
					ivIndustry.setVisibility(View.GONE);
					ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
				}
				int identity=user.getIdentity_key();
				if(identity==1 || identity==0){
					ivBq.setVisibility(View.GONE);
				}else{
					ivBq.setVisibility(View.GONE);
					ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
				}
	
				// A sex value of 2 picks the female icon; any other value, including 0, shows the
				// male icon.
				String sex=user.getSexy()+"";
				if(sex.equals("2")){
					ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
				}else{
					ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
				}

				llUserInfo.setOnClickListener(this);
			}
			
			// A want-to-buy listing shows no price, so the price label is hidden and the type icon
			// is the buy tag.
			tvPrice.setVisibility(View.GONE);
			ivType.setImageDrawable(getResources().getDrawable(R.drawable.ic_buy_tag));
			String goodsname="";
			if(!ValidateHelper.isEmptyString(wantBuyModel.getVarieties())){
				goodsname=wantBuyModel.getVarieties();
			}
			tvTitle.setText(goodsname);
			tvGoodsname.setText(goodsname);
			// The quantity is shown in parentheses; for example, 20 becomes (20).
			tvNum.setText("("+wantBuyModel.getNumber()+")");

			String time="";
			if(ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())){
				// The upload time is formatted by YocavaHelper.stringToDate; an empty time leaves
				// the label blank.
				time=YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
			}
			tvTime.setText(time);

			if(ValidateHelper.isNotEmptyString(wantBuyModel.getAddress())){
				tvAddress.setVisibility(View.VISIBLE);
				String myAddress=wantBuyModel.getAddress();
				tvAddress.setText(myAddress);
			}else{
				tvAddress.setVisibility(View.GONE);
			}
			
			// Each optional text row (description, sourcing area, use area) hides when its string
			// is empty and otherwise shows the string.
			if(ValidateHelper.isEmptyString(wantBuyModel.getSelling_point())){
				rlBuyDes.setVisibility(View.GONE);
			}else{
				rlBuyDes.setVisibility(View.VISIBLE);
				tvBuyDescription.setText(wantBuyModel.getSelling_point());
			}
			if(ValidateHelper.isEmptyString(wantBuyModel.getMining_area())){
				rlBuyAddress.setVisibility(View.GONE);
			}else{
				rlBuyAddress.setVisibility(View.VISIBLE);
				tvBuyAddress.setText(wantBuyModel.getMining_area());
			}
			if(ValidateHelper.isEmptyString(wantBuyModel.getUse_mining_area())){
				rlBuyUseAddress.setVisibility(View.GONE);
			}else{
				rlBuyUseAddress.setVisibility(View.VISIBLE);
				tvBuyUseAddress.setText(wantBuyModel.getUse_mining_area());
			}

			// Each flag records that its row was hidden; the flags later decide whether the
			// separator labels tvText1, tvText2 and tvText3 appear.
			boolean isDiameter=false,isCC=false,isHeight=false,isBranch=false,isPay=false,isJjcd=false;
			
			String diameter=wantBuyModel.getRod_diameter()+"";
			if(diameter.equals("0.0")){
				rlDiameter.setVisibility(View.GONE);
				isDiameter=true;
			}else{
				rlDiameter.setVisibility(View.VISIBLE);
				tvProDiameter.setText(diameter+"cm");
			}

			// Crown is a range. Both ends zero hides the row, one non-zero end shows just that
			// value, and two non-zero ends show from-to. For example, 50.0 and 0.0 give 50.0cm,
			// while 50.0 and 80.0 give 50.0-80.0cm.
			String fromCrown=wantBuyModel.getCrown_width_s()+"";
			String toCrown=wantBuyModel.getCrown_width_e()+"";
			if((fromCrown.equals("0.0")) && (toCrown.equals("0.0"))){
				rlCrown.setVisibility(View.GONE);
				isCC=true;
			}else if((!fromCrown.equals("0.0")) && (toCrown.equals("0.0"))){
				rlCrown.setVisibility(View.VISIBLE);
				tvProCrown.setText(fromCrown+"cm");
			}else if((fromCrown.equals("0.0")) && (!toCrown.equals("0.0"))){
				rlCrown.setVisibility(View.VISIBLE);
				tvProCrown.setText(toCrown+"cm");
			}else if((!fromCrown.equals("0.0")) && (!toCrown.equals("0.0"))){
				rlCrown.setVisibility(View.VISIBLE);
				tvProCrown.setText(fromCrown+"-"+toCrown+"cm");
			}

			// Height follows the same four cases as crown.
			String fromHeigt=wantBuyModel.getHeight_s()+"";
			String toHeight=wantBuyModel.getHeight_e()+"";
			if((fromHeigt.equals("0.0")) && (toHeight.equals("0.0"))){
				rlHeight.setVisibility(View.GONE);
				isHeight=true;
			}else if((!fromHeigt.equals("0.0")) && (toHeight.equals("0.0"))){
				rlHeight.setVisibility(View.VISIBLE);
				tvProHeight.setText(fromHeigt+"cm");
			}else if((fromHeigt.equals("0.0")) && (!toHeight.equals("0.0"))){
				rlHeight.setVisibility(View.VISIBLE);
				tvProHeight.setText(toHeight+"cm");
			}else if((!fromHeigt.equals("0.0")) && (!toHeight.equals("0.0"))){
				rlHeight.setVisibility(View.VISIBLE);
				tvProHeight.setText(fromHeigt+"-"+toHeight+"cm");
			}

			String branch=wantBuyModel.getBranch_point()+"";
			if(branch.equals("0.0")){
				isBranch=true;
				rlBranch.setVisibility(View.GONE);
			}else{
				rlBranch.setVisibility(View.VISIBLE);
				tvProFzd.setText(branch+"cm");
			}
			
			// tvText1 shows only when exactly one of the diameter and crown rows is shown. When
			// diameter is the hidden one, tvText1 also gets a 10 px left margin. When both rows
			// are shown or both are hidden, it is hidden.
			if((!isDiameter) & (isCC)){
				tvText1.setVisibility(View.VISIBLE);
			}else if((!isCC) & (isDiameter)){
				tvText1.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) tvText1.getLayoutParams();
				layoutParams.setMargins(10, 0, 0, 0);
				tvText1.setLayoutParams(layoutParams);
				
			}else{
				tvText1.setVisibility(View.GONE);
			}

			// tvText2 follows the same rule for the height and branch-point rows.
			if((!isHeight) & (isBranch)){
				tvText2.setVisibility(View.VISIBLE);
			}else if((!isBranch) & (isHeight)){
				tvText2.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) tvText2.getLayoutParams();
				layoutParams.setMargins(10, 0, 0, 0);
				tvText2.setLayoutParams(layoutParams);
			}else{
				tvText2.setVisibility(View.GONE);
			}

			// Payment id 0 or empty hides the row. Ids 1, 2 and 3 show pay on loading, cash on
			// delivery and credit terms. Any other id leaves the row as it was.
			String pay=wantBuyModel.getPayment_methods_dictionary_id()+"";
			if(pay.equals("0") || ValidateHelper.isEmptyString(pay)){
				isPay=true;
				llBuyPay.setVisibility(View.GONE);
			}else if(pay.equals("1")){
				llBuyPay.setVisibility(View.VISIBLE);
				tvBuyPay.setText("上车付款");
			}else if(pay.equals("2")){
				llBuyPay.setVisibility(View.VISIBLE);
				tvBuyPay.setText("货到付款");
			}else if(pay.equals("3")){
				llBuyPay.setVisibility(View.VISIBLE);
				tvBuyPay.setText("账期");
			}

			// Urgency id 0 or empty hides the row. Ids 1, 2 and 3 show inquiry, buy now and
			// planned purchase. Other ids leave the row untouched.
			String jjcd=wantBuyModel.getUrgency_level_id()+"";
			if(jjcd.equals("0") || ValidateHelper.isEmptyString(jjcd)){
				isJjcd=true;
				llBuyUrgency.setVisibility(View.GONE);
			}else if(jjcd.equals("1")){
				llBuyUrgency.setVisibility(View.VISIBLE);
				tvBuyUrgency.setText("询价");
			}else if(jjcd.equals("2")){
				llBuyUrgency.setVisibility(View.VISIBLE);
				tvBuyUrgency.setText("立即采购");
			}else if(jjcd.equals("3")){
				llBuyUrgency.setVisibility(View.VISIBLE);
				tvBuyUrgency.setText("计划采购");
			}

			// tvText3 shows only when exactly one of the payment and urgency rows is shown.
			if((!isJjcd & isPay) || (!isPay & isJjcd)){
				tvText3.setVisibility(View.VISIBLE);
			}else{
				tvText3.setVisibility(View.GONE);
			}	
				
			// want_buy_url holds a JSON array that is parsed into Picture objects. The grid is
			// sized for the picture count and hidden when the string or the parsed list is empty.
			String imagelist=wantBuyModel.getWant_buy_url();
			if(ValidateHelper.isNotEmptyString(imagelist)){
				 pictures=(ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
				
				if(ValidateHelper.isNotEmptyCollection(pictures)){
					gridView.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params=MethordUtil.getParam(this, gridView, pictures.size());
					adapter=new ImageStringAdapter(this, pictures,params,false,true, false);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
							if(MethordUtil.isNetworkConnected(BuyContentActivity.this)){
								Bundle bundle=new Bundle();
								bundle.putInt("position", position);
								bundle.putBoolean("internet", true);
								// The pager receives the full list and the tapped position, so it
								// opens on that photo.
								bundle.putSerializable("arrayPicture", pictures);
								startActivityByClass(ImagePagerActivity.class, bundle);
								overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							}else{
								showToast("网络连接失败，请检查网络");
							}
						}
					});
				}else{
					gridView.setVisibility(View.GONE);
				}
			}else{
				gridView.setVisibility(View.GONE);
			}

			// Counts and the collected and liked icons come from the model. Here the flags are
			// only set to true, never back to false.
			tvAgreeCount.setText(""+wantBuyModel.getClickLikeTotal());
			tvCommentNum.setText("评论 "+wantBuyModel.getCommentTotal());
			if(wantBuyModel.getHasCollection()==1){
				isCollect=true;
				ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
			}
			if(wantBuyModel.getHasClickLike()==1){
				isAgree=true;
				ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
			}
		}
	}
	
	/**
	 * Fetches the listing for the current user. The request uses the wantBuyId field rather than
	 * the id parameter; when called from initData, both hold the same value.
	 */
	public void selectWantbuyById(int id){
		WantBuyModel wantbuy=new WantBuyModel();
		wantbuy.setUser_id(UserCtl.getInstance().getUserId());
		wantbuy.setWant_buy_id(wantBuyId);
		ProductCtl.getInstance().selectBuy(wantbuy, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object o) {
				dismissLoading();
				// A non-null result replaces wantBuyModel and fills the header; the loading
				// indicator is dismissed on both success and failure.
				if(o !=null){
					wantBuyModel=(WantBuyModel) o;
					fillBuyData(wantBuyModel);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				// Error 412 shows a hint that the listing has been deleted; other errors only
				// dismiss the loading indicator.
				if(error != null && error.getErrorNo()==412){
					showHintLoadingAnd("该信息已被删除", BuyContentActivity.this);
				}
			}
			
		});
	}
	
	/**
	 * Tapping a comment opens the delete dialog for that position if the comment is the viewer's
	 * own. Otherwise it stores the commenter as the reply target and opens the comment box.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if(MethordUtil.isNetworkConnected(this)){
			if(isCheckLogin()){
				if(ValidateHelper.isNotEmptyCollection(commentList)){
					if(commentList.get(position) !=null){
						commentModel=commentList.get(position);
						if(commentModel.getUserChildrenInfo() !=null){
							// The current user's id is compared with the commenter's id to tell
							// the viewer's own comments apart.
							if(UserCtl.getInstance().getUserId()==commentModel.getUserChildrenInfo().getUser_id()){
								showAlertDialog(false,position);
							}else{
								isReply=true;
								replyUid=commentModel.getUserChildrenInfo().getUser_id();
								replyCommentId=commentModel.getComment_id();
								replyNickname=commentModel.getUserChildrenInfo().getNickname();
								showPostCommentWindow(view);
							}
						}else{
							YLog.E("user is null");
						}
					}else{
						YLog.E("commentmodel is null");
					}
				}else{
					YLog.E("commentlist is null");
				}
				
			}
		}else{
			showToast("网络连接失败，请检查网络");
		}
	}
	
	/**
	 * Confirmation dialog for deletion: isContent true deletes the listing, false deletes the
	 * comment at index in commentList. The dialog closes right after the request is sent, before
	 * the server answers.
	 */
	public void showAlertDialog(final boolean isContent,final int index){
		ExitDialog.Builder builder=new ExitDialog.Builder(BuyContentActivity.this);
		builder.setMessage("确定删除这条信息？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isContent){
					collectModel=new CollectModel();
					collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
					ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {
								
							@Override
							public void onSuccess() {
								// After the listing is deleted, result 120 carries delete=true and
								// the list index so the caller can remove that row.
								showHintLoadingAnd("删除成功", BuyContentActivity.this);
								intent=getIntent();
								intent.putExtra("index", positionList);
								intent.putExtra("delete", true);
								setResult(120, intent);
							}
								
							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, BuyContentActivity.this);
								
							}
							
					});
				}else{
					collectModel=new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					// The comment id is read when the dialog is confirmed, from whatever
					// commentList holds at index at that moment.
					collectModel.setWant_buy_comment_id(commentList.get(index).getComment_id());
					ProductCtl.getInstance().buyDeleteComment(collectModel, new ResponseListener() {
	
						@Override
						public void onSuccess() {
							isUpdate=true;
							showHintLoading("评论删除成功", true);
							// Removes the comment locally and lowers the total by one (5 becomes
							// 4), so the header and the returned model agree without a refetch.
							commentList.remove(index);
							commentAdapter.update(commentList);
							tvCommentNum.setText("评论 "+(wantBuyModel.getCommentTotal()-1));
							wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal()-1);
						}
	
						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, BuyContentActivity.this);
	
						}
						
					});
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Handles results by resultCode, not requestCode: 1001 carries comment text to post, and 150
	 * carries the edited listing. Results without extras are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data !=null){
			Bundle bundle=data.getExtras();
			if(bundle !=null){
				switch (resultCode) {
				case 1001:
					String content=bundle.getString("textContent");
					if(ValidateHelper.isNotEmptyString(content)){
						commentModel=new CommentModel();
						commentModel.setUser_id(UserCtl.getInstance().getUserId());
						commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
						commentModel.setWant_buy_comment(content);
						// A reply (type 1) records the target user, nickname and comment, then
						// clears isReply. A top-level comment (type 0) is addressed to the
						// listing's poster.
						if(isReply){
							commentModel.setComment_type(1);
							commentModel.setReply_user_id(replyUid);
							commentModel.setReply_nickname(replyNickname);
							commentModel.setReply_want_buy_comment_id(replyCommentId);
							isReply=false;
						}else{
							commentModel.setComment_type(0);
							commentModel.setReply_user_id(wantBuyModel.getUserChildrenInfo().getUser_id());
						}
						
						ProductCtl.getInstance().buyPostComment(commentModel, new ResponseObjectListener() {

							@Override
							public void onSuccess(Object o) {
								if(o !=null){
									isUpdate=true;
									PostComment postComment=(PostComment) o;
									if(postComment.getCommentInfo() !=null){
										commentModel=postComment.getCommentInfo();
										// The server's copy of the new comment is put at the front
										// of the list so it appears at the top, and the total goes
										// up by one.
										commentList.add(0, commentModel);
										commentAdapter.update(commentList);
										showHintLoading("评论发布成功", true);
										tvCommentNum.setText("评论 "+(wantBuyModel.getCommentTotal()+1));
										wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal()+1);
									}
								}
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, BuyContentActivity.this);

							}
							
						});
					}
					break;
				case 150:
					isUpdate=true;
					// The edited model replaces the current one and refills the header.
					wantBuyModel=(WantBuyModel) bundle.getSerializable("procontenttoedit");
					fillBuyData(wantBuyModel);

					break;
				default:
					break;
				}		
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Runs before super, which finishes the activity, so the result is already set.
		backToList();
		super.onBackPressed();
	}
	
	/**
	 * When something changed, the updated model is returned under toprocontent with result 120,
	 * the list index and delete=false; otherwise no result is set here.
	 */
	public void backToList(){
		if(isUpdate){
			intent=getIntent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("toprocontent", wantBuyModel);
			intent.putExtra("index", positionList);
			intent.putExtras(bundle);
			intent.putExtra("delete", false);
			setResult(120, intent);
		}
		if(isHintShow){
		}
	}

	/**
	 * Created on the UI thread while the activity is being built. Any message it receives only
	 * ends the pull-to-refresh animation.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};
	/**
	 * Pull-down restarts at page 0 with a page size of 10 and replaces the list on success.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		pageModel.setPage(0);
		pageModel.setNum(10);
		getComment(true);
		
	}

	/**
	 * Pull-up requests the next page and appends it.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		getComment(false);
	}
	/**
	 * Ends the refresh animation after 600 ms, whether or not the comment request has returned.
	 */
	private void stopLoad(){
		handler.sendEmptyMessageDelayed(0, 600);
	}
	/**
	 * Receives text from PostCommentWindow. Only the comment key is handled, and empty text is
	 * ignored. The comment is built and posted the same way as in the 1001 result path, with the
	 * same reply handling and list update.
	 */
	@Override
	public void onEditData(String key, String str) {
		if(key.equals("comment")){
			if(ValidateHelper.isNotEmptyString(str)){
				commentModel=new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
				commentModel.setWant_buy_comment(str);
				if(isReply){
					commentModel.setComment_type(1);
					commentModel.setReply_user_id(replyUid);
					commentModel.setReply_nickname(replyNickname);
					commentModel.setReply_want_buy_comment_id(replyCommentId);
					isReply=false;
				}else{
					commentModel.setComment_type(0);
					commentModel.setReply_user_id(wantBuyModel.getUserChildrenInfo().getUser_id());
				}
				ProductCtl.getInstance().buyPostComment(commentModel, new ResponseObjectListener() {

					@Override
					public void onSuccess(Object o) {
						if(o !=null){
							isUpdate=true;
							PostComment postComment=(PostComment) o;
							if(postComment.getCommentInfo() !=null){
								commentModel=postComment.getCommentInfo();
								commentList.add(0, commentModel);
								commentAdapter.update(commentList);
								showHintLoading("评论发布成功", true);
								tvCommentNum.setText("评论 "+(wantBuyModel.getCommentTotal()+1));
								wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal()+1);
							}
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, BuyContentActivity.this);

					}
					
				});
			}

		}
	}

	@Override
	public void onTextPostJjcd(String key, String text, int select) {
		
	}
}
