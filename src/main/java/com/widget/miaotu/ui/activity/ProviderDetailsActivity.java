/*
 * Shows one supply listing: the author's profile, the goods name, quantity, price, size specs in
 * cm, photos, the users who liked it and a paged comment list. The model comes either from the
 * "toprocontent" intent extra or from a fetch by id (the "mycomment" entry). Either way,
 * fillSellData draws the header from it. Comments and likers load through ProductCtl with
 * ListModel and AgreeModle page counters, and pull-to-refresh reloads or appends comments. Likes,
 * collections, comments and edits update the model and counters in place and set isUpdate. The
 * caller then gets result 110 with the model and list index.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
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
 * 供应详情
 * 
 */
public class ProviderDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2  ,ResponseProvideListener{
	private ImageView ivBack, ivCollect, ivShare,ivSex,ivBq,ivIndustry,ivType,ivPay,ivJjcd;
	ImageView ivAgree;
	private TextView tvAddress, tvTitle,tvGoodsname,tvNum,tvPrice,tvTime;
	TextView tvAgreeCount;
	private TextView tvName,tvCompany;
	TextView tvText1,tvText2;
	private LinearLayout llUserInfo,llProDescription;
	LinearLayout rlDiameter,rlHeight,rlCrown,rlBranch,llAgree;
	private LinearLayout rlProDes,rlProAddress,llOtherBottom,llSelfBottom,llDescription,
			rlBuyDes,rlBuyAddress,rlBuyUseAddress,llBuyOther;
	private SimpleDraweeView svPhoto;
	private TextView tvProDescription,tvProAddress,tvBuyDescription,tvBuyAddress,tvBuyUseAddress;
	private CheckBox cbCollect;
	private RelativeLayout rlOtherComment,rlOtherCall,rlOtherMess,rlSelfComment,rlSelfDelete,rlSelfEdit;
	String comment = "";
	/**
	 * Shared scratch comment: it holds the tapped comment in onItemClick, then the comment being
	 * built for posting, and finally the copy the server returns.
	 */
	CommentModel commentModel = new CommentModel();
	/**
	 * Comments shown in lvCommentList, with newly posted ones inserted at index 0; positions here
	 * match the adapter positions used by onItemClick and showAlertDialog.
	 */
	List<CommentModel> commentList = new ArrayList<>();
	/**
	 * Paging request for comments. The page starts at 0 with 10 rows and goes up by one after each
	 * successful fetch, so the first pull-up asks for page 1.
	 */
	ListModel pageModel = new ListModel();
	/**
	 * Role from the "protag" extra: "sell" shows the viewer's bottom bar, "sellself" shows the
	 * owner's bar, and any other value shows neither.
	 */
	String tag;

	View headview;
	ListView lvCommentList;
	OVGridView gridView;
	GridView goodGridView;
	private PullToRefreshScrollView pullToRefreshListView;
	CommentAdapter commentAdapter;
	AgreeAdapter agreeAdapter;
	CheckBox gbAgree;
	TextView tvCommentNum, tvProDiameter, tvProHeight, tvProCrown, tvProFzd;
	WordWrapView wrapView;

	/**
	 * Mirror the model's hasCollection and hasClickLike flags; once true, a further tap only shows
	 * a toast instead of sending another request.
	 */
	boolean isCollect = false, isAgree = false;
	/**
	 * Paging request for the likers of this listing, with model fixed to 1 and business id set to
	 * the supply id in initData.
	 */
	AgreeModle agreeModle = new AgreeModle();
	/**
	 * Likers shown in goodGridView; after a successful like the current user is inserted at index
	 * 0.
	 */
	List<User> userList = new ArrayList<User>();
	List<Picture> headList = new ArrayList<Picture>();
	/**
	 * The listing on screen, either passed in or loaded by seletContentById; its like, collection
	 * and comment totals are adjusted locally as actions succeed.
	 */
	SupplyModel supplyModel;
	/**
	 * Row position of this listing in the caller's list, echoed back under "index" in every result
	 * intent so the caller can replace or remove that row.
	 */
	int positionList;
	View view;
	private ImageStringAdapter adapter;
	User user = new User();
	// 点击预览大图
	ArrayList<Picture> pictures = new ArrayList<Picture>();
	ArrayList<ArrayList<Picture>> pictureList = new ArrayList<ArrayList<Picture>>();
	CollectModel collectModel = new CollectModel();
	/**
	 * Set whenever the listing or its comments change on this screen; backToList returns the model
	 * to the caller only when this is true.
	 */
	boolean isUpdate = false;
	Picture picture = new Picture();
	/**
	 * Picks between a top-level comment (false) and a reply (true) when typed text is posted; it
	 * is cleared again once a reply model is built.
	 */
	boolean isReply = false;
	Picture userHead = null;
	ArrayList<Picture> userHeadList = null;
	boolean isMycomment = false;
	boolean isFirst = true;
	/**
	 * Listing id from the "supplyid" extra, used only in the "mycomment" entry where no model is
	 * passed in.
	 */
	int supplyId;
	/**
	 * Set from the "iscomment" extra; it makes the comment window open automatically on the first
	 * window focus.
	 */
	boolean isPostComment = false;
	/**
	 * Reply target copied from the tapped comment in onItemClick and attached to the next posted
	 * comment while isReply is true.
	 */
	private int replyCommentId;
	private String replyNickname;
	private int replyUid;
	// 底部弹出popwindow
	DetailSelectPopWindow detailSelectPopWindow;
	SharePopWindow sharePopWindow;
	PostCommentWindow postCommentWindow;
	/**
	 * Reused for the edit launch and for result intents; in the result paths it is the intent that
	 * started this activity, with extras added.
	 */
	Intent intent;

	/**
	 * Registers with the application, shows act_pro_details with the base title bar hidden, then
	 * builds the views and starts loading through intView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_pro_details);
		hideBaseTitleBar();
		intView();
	}

	/**
	 * 初始化布局和与控件相关联的事件
	 *
	 */
	private void intView() {
		// Views are split between the activity layout and a separately inflated header
		// (pro_details_header), so header lookups must go through headview.
		ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
		ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
		cbCollect = (CheckBox) findViewById(R.id.cb_include_title_collect);
		tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
		ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
		pullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.pv_pro_comment_refresh);
		// BOTH enables pull-down (reload the first comment page) and pull-up (append the next
		// page); both are handled by the OnRefreshListener2 methods below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		headview = getLayoutInflater().inflate(R.layout.pro_details_header,
				null);

		llUserInfo = (LinearLayout) headview.findViewById(R.id.ll_user_info_top);
		svPhoto = (SimpleDraweeView) headview
				.findViewById(R.id.iv_provide_user_item_head);
		tvName = (TextView) headview
				.findViewById(R.id.tv_provide_user_item_name);
		tvCompany = (TextView) headview
				.findViewById(R.id.tv_provide_user_item_company);
		ivBq = (ImageView) headview.findViewById(R.id.iv_provide_item_bq);
		ivSex = (ImageView) headview
				.findViewById(R.id.iv_provide_user_item_sex);
		ivType = (ImageView) headview
				.findViewById(R.id.iv_provide_user_item_type);
		ivIndustry = (ImageView) headview
				.findViewById(R.id.iv_provide_user_item_industry);

		tvGoodsname = (TextView) headview.findViewById(R.id.tv_content_goodsname);
		tvNum = (TextView) headview.findViewById(R.id.tv_content_num);
		tvPrice = (TextView) headview.findViewById(R.id.tv_content_price);
		tvTime = (TextView) headview
				.findViewById(R.id.tv_include_pro_time);
		tvAddress = (TextView) headview
				.findViewById(R.id.tv_include_pro_address);

		tvProDiameter = (TextView) headview
				.findViewById(R.id.tv_diameter_text);
		tvProHeight = (TextView) headview.findViewById(R.id.tv_height_text);
		tvProCrown = (TextView) headview.findViewById(R.id.tv_crown_text);
		tvProFzd = (TextView) headview.findViewById(R.id.tv_fzd_text);


		rlDiameter = (LinearLayout) headview.findViewById(R.id.rl_diameter);
		rlHeight = (LinearLayout) headview.findViewById(R.id.rl_height);
		rlCrown = (LinearLayout) headview.findViewById(R.id.rl_crown);
		rlBranch = (LinearLayout) headview.findViewById(R.id.rl_fzd);

		gridView = (OVGridView) headview.findViewById(R.id.gv_post_content_image);
		tvText1 = (TextView) headview.findViewById(R.id.tv_text1);
		tvText2 = (TextView) headview.findViewById(R.id.tv_text2);

		llProDescription = (LinearLayout) headview.findViewById(R.id.ll_include_pro_description);
		rlProDes = (LinearLayout) headview.findViewById(R.id.rl_include_pro_des);
		rlProAddress = (LinearLayout) headview.findViewById(R.id.rl_include_pro_address);
		tvProDescription = (TextView) headview.findViewById(R.id.tv_pro_content_description);
		tvProAddress = (TextView) headview.findViewById(R.id.tv_pro_content_address);

		llDescription = (LinearLayout) headview.findViewById(R.id.ll_include_buy_description);
		rlBuyDes = (LinearLayout) headview.findViewById(R.id.rl_include_buy_des);
		rlBuyAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_address);
		rlBuyUseAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_useaddress);
		tvBuyDescription = (TextView) headview.findViewById(R.id.tv_buy_content_descrition);
		tvBuyAddress = (TextView) headview.findViewById(R.id.tv_buy_content_address);
		tvBuyUseAddress = (TextView) headview.findViewById(R.id.tv_buy_content_useaddress);
		llBuyOther = (LinearLayout) headview.findViewById(R.id.ll_include_buy_other);

		goodGridView = (OVGridView) headview.findViewById(R.id.gv_pro_details_gridview);
		gbAgree = (CheckBox) headview.findViewById(R.id.cb_provide_detail_item_agree);
		llAgree = (LinearLayout) headview.findViewById(R.id.ll_pro_detail_agree);
		ivAgree = (ImageView) headview.findViewById(R.id.iv_pro_detail_agree);
		tvAgreeCount = (TextView) headview.findViewById(R.id.tv_pro_detail_agree_count);
		tvCommentNum = (TextView) headview.findViewById(R.id.tv_provide_item_agreeNum);

		LinearLayout layout1 = (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);
		lvCommentList = (MListView) findViewById(R.id.pv_pro_comment_refresh_list);

		// Index 0 puts the header above the comment list inside the same scrolling layout.
		layout1.addView(headview, 0);

		pullToRefreshListView.setOnRefreshListener(this);

		// 底部视图
		llOtherBottom = (LinearLayout) findViewById(R.id.ll_other_content_bottom);
		rlOtherComment = (RelativeLayout) findViewById(R.id.pro_other_content_comment);
		rlOtherCall = (RelativeLayout) findViewById(R.id.pro_other_content_call);
		rlOtherMess =(RelativeLayout) findViewById(R.id.pro_other_content_mess);

		llSelfBottom = (LinearLayout) findViewById(R.id.ll_self_content_bottom);
		rlSelfComment = (RelativeLayout) findViewById(R.id.pro_user_content_comment);
		rlSelfDelete = (RelativeLayout) findViewById(R.id.pro_user_content_delete);
		rlSelfEdit = (RelativeLayout) findViewById(R.id.pro_user_content_edit);
		// 设置监听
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
		// llUserInfo gets its click listener later in fillSellData, and only once a non-null model
		// is drawn.
		ivCollect.setOnClickListener(this);
		//加载数据
		initData();
	}

	/**
	 * 分享底部弹出框
	 *
	 * @param v
	 */
	private void showDetailSelectWindow(View v) {
		// Created and initialised once, then reused; supplyModel and the trailing 1 are passed to
		// the window on each show.
		if (detailSelectPopWindow == null) {
			detailSelectPopWindow = new DetailSelectPopWindow(
					ProviderDetailsActivity.this);
			detailSelectPopWindow.init();
		}
		detailSelectPopWindow.showDetailSelete(v, 0, supplyModel, 1);
	}

	/**
	 * 底部弹出评论框
	 *
	 * @param v
	 */
	private void showPostCommentWindow(View v) {
		// Created once with this activity as its second argument, then reused for every comment or
		// reply.
		if (postCommentWindow == null) {
			postCommentWindow = new PostCommentWindow(ProviderDetailsActivity.this,this);
			postCommentWindow.init();
		}
		// Opens with empty prefill text; clearing isFirst marks that the window has been shown at
		// least once.
		postCommentWindow.showPostComment(v, 0, "");
		isFirst = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {


		// Waiting for focus means the activity window is already showing before the popup anchors
		// to rl_pro_detail. Clearing isPostComment keeps later focus changes from reopening it.
		if (hasFocus) {
			if (isPostComment) {
				showPostCommentWindow(findViewById(R.id.rl_pro_detail));
				isPostComment = false;
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 点击事件
	 *
	 */
	@Override
	public void onClick(View v) {
		// A fresh bundle per click, filled only by a branch that launches another screen.
		Bundle bundle = new Bundle();
		int id = v.getId();
		// backToList sets the result before finish, so the caller sees any changes.
		if (id == R.id.iv_include_title_back) {
			// 返回键
			backToList();
			finish();
		} else if (id == R.id.iv_provide_user_item_head) {
			// Builds a one-item picture list from the author's head image URL and opens the pager
			// at position 0; nothing happens when the URL is empty.
			if(MethordUtil.isNetworkConnected(this)) {
			if (user != null) {
				if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
					String url = user.getHeed_image_url();
					userHead = new Picture();
					userHead.setT_url(url);
					userHeadList = new ArrayList<Picture>();
					userHeadList.add(0, userHead);
					bundle.putInt("position", 0);
					bundle.putBoolean("internet", true);
					bundle.putSerializable("arrayPicture", userHeadList);
					startActivityByClass(ImagePagerActivity.class, bundle);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_include_title_share) {
			if(MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					showDetailSelectWindow(v);
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_user_info_top) {
			if(MethordUtil.isNetworkConnected(this)) {
				bundle.putSerializable("toperson", user);
				startActivityByClass(PersonActivity.class, bundle);
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_pro_title_collect) {
			// 收藏
			if(MethordUtil.isNetworkConnected(this)) {
				// Needs login and a loaded model. On success the icon, the hasCollection flag and
				// the collection total change locally, without reloading the listing.
				if (isCheckLogin() && supplyModel != null) {
					if (isCollect) {
						showToast("您已收藏本条信息");
					} else {
						collectModel = new CollectModel();
						collectModel.setSupply_id(supplyModel.getSupply_id());
						collectModel.setUser_id(UserCtl.getInstance()
								.getUserId());
						ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {
							@Override
							public void onSuccess() {
								isCollect = true;
								isUpdate = true;
								ivCollect.setImageDrawable(getResources()
										.getDrawable(R.drawable.ic_detail_favorites_selected));
								showHintLoading("收藏成功", true);
								supplyModel.setHasCollection(1);
								supplyModel.setCollectionTotal(supplyModel.getCollectionTotal()+1);

							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
							}
						});
					}
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_pro_detail_agree) {
			if(MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					// On success the shown count is the old total plus one (7 becomes 8). The
					// model is then set to match, and the current user goes first in the liker
					// grid.
					if (isAgree) {
						showToast("您已点赞");
					} else {
						collectModel = new CollectModel();
						collectModel.setSupply_id(supplyModel.getSupply_id());
						collectModel.setUser_id(UserCtl.getInstance()
								.getUserId());
						ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
							@Override
							public void onSuccess() {
								isAgree = true;
								isUpdate = true;
								ivAgree.setImageDrawable(getResources()
										.getDrawable(R.drawable.ic_agree_selected));
								// Computed from the total before it is incremented, so it must
								// stay ahead of the setClickLikeTotal call below.
								tvAgreeCount.setText(""+(supplyModel.getClickLikeTotal()+1));
								showHintLoading("点赞成功", true);
								supplyModel.setHasClickLike(1);
								supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() + 1);

								User users = new User();
								users = UserCtl.getInstance().getUserModel();
								userList.add(0, users);
								agreeAdapter.update(userList);
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
							}
						});
					}
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.pro_other_content_comment) {
				// 评论
				if(MethordUtil.isNetworkConnected(this)) {
					if (isCheckLogin()) {
						// A fresh top-level comment, not a reply to an earlier tapped comment.
						isReply = false;
						showPostCommentWindow(v);
				}
				}else {
					showToast("网络连接失败，请检查网络");
				}
		} else if (id == R.id.pro_other_content_call) {
			// 打电话
			if(MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					// Dials the author's mobile. An empty number shows a hint instead, and a
					// missing author or model does nothing.
					if(supplyModel!=null) {
						if (supplyModel.getUserChildrenInfo() != null) {
							if (ValidateHelper.isNotEmptyString(supplyModel.getUserChildrenInfo().getMobile())) {
								String phone = supplyModel.getUserChildrenInfo().getMobile();
								openPhoneView(phone);
							} else {
								showHintLoading("该用户暂无电话", false);
							}
						}
					}
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.pro_other_content_mess) {
			// 发私信
			if(MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					// 发私信操作
					Intent intent = new Intent(this, ChatActivity.class);
					bundle.putString("userId", user.getHx_user_name());
					bundle.putString("kToHeadImage", UserCtl.getUrlPath()
							+ user.getHeed_image_url());
					bundle.putString("kToUserID", user.getHx_user_name());
					bundle.putString("kToNickName",user.getNickname());
					bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
					bundle.putString("kFromeHeadImage", UserCtl.getUrlPath()
							+ UserCtl.getInstance().getUserImage());
					bundle.putString("kFromeNickName", UserCtl.getInstance()
							.getUserNickname());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.pro_user_content_comment) {
			//评论
			if(MethordUtil.isNetworkConnected(this)) {
				// The owner's bar posts a top-level comment, the same way as the viewer's comment
				// button.
				isReply = false;
				showPostCommentWindow(v);
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.pro_user_content_delete) {
			// 删除
			if(MethordUtil.isNetworkConnected(this)) {
				if (supplyModel != null) {
					// true selects deleting the whole listing, so the index argument is not read
					// on that path.
					showAlertDialog(true, 0);
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.pro_user_content_edit) {
			// 编辑
			if(MethordUtil.isNetworkConnected(this)) {
				// Launched with request 140; onActivityResult matches on result code 140 and reads
				// the edited model from "procontenttoedit".
				intent = new Intent(this, PostProviderActivity.class);
				bundle.putSerializable("procontenttoedit", supplyModel);
				intent.putExtras(bundle);
				intent.putExtra("edit", true);
				intent.putExtra("index", positionList);
				startActivityForResult(intent, 140);
			}else {
				showToast("网络连接失败，请检查网络");
			}

		}

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Two entry modes. With "mycomment", the model is fetched by id under a loading indicator
		// and drawn on arrival. Otherwise it comes from the intent and is drawn immediately below.
		tag = getIntent().getStringExtra("protag");
		isMycomment = getIntent().getBooleanExtra("mycomment", false);
		if (isMycomment) {
			supplyId = getIntent().getIntExtra("supplyid", 0);
			pageModel.setSupply_id(supplyId);
			agreeModle.setBusiness_id(supplyId);
			showLoading("正在加载");
			seletContentById(supplyId);
		} else {
			positionList = getIntent().getIntExtra("index", 0);
			supplyModel = (SupplyModel) getValue4Intent("toprocontent");
			isPostComment = getIntent().getBooleanExtra("iscomment", false);
			pageModel.setSupply_id(supplyModel.getSupply_id());
			agreeModle.setBusiness_id(supplyModel.getSupply_id());
		}

		// Shows the provider description block and hides the buy blocks and both bottom bars; the
		// tag then re-shows at most one bar.
		llProDescription.setVisibility(View.VISIBLE);
		llDescription.setVisibility(View.GONE);
		llBuyOther.setVisibility(View.GONE);
		llOtherBottom.setVisibility(View.GONE);
		llSelfBottom.setVisibility(View.GONE);

		if(tag.equals("sell")){
			llOtherBottom.setVisibility(View.VISIBLE);
		}else if(tag.equals("sellself")){
			llSelfBottom.setVisibility(View.VISIBLE);
		}

		// In the fetch-by-id mode supplyModel is still null here, so this call draws nothing and
		// seletContentById fills the header later.
		fillSellData(supplyModel);

		// Both lists start at page 0 with 10 rows; passing true replaces any existing rows when
		// results come back.
		pageModel.setPage(0);
		pageModel.setNum(10);
		getComment(true);

		agreeModle.setModel(1);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		getAgreeList(true);

		// Starts with null data; each successful getComment hands it the current commentList.
		commentAdapter = new CommentAdapter(this, null);
		lvCommentList.setAdapter(commentAdapter);

		lvCommentList.setOnItemClickListener(this);

		agreeAdapter = new AgreeAdapter(this, userList);
		goodGridView.setAdapter(agreeAdapter);

		// Opens the tapped liker's profile. position indexes userList directly, because the
		// adapter was built on that same list.
		goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(agreeAdapter != null){
					if(ValidateHelper.isNotEmptyCollection(userList)){
						User u = userList.get(position);

						Bundle bundle = new Bundle();
						bundle.putSerializable("toperson", u);
						startActivityByClass(PersonActivity.class, bundle);
					}
				}
			}
		});
	}

	/**
	 * isFooterRefresh true replaces the list (first load, pull-down); false appends the next page
	 * (pull-up).
	 */
	public void getComment(final boolean isFooterRefresh) {
		ProductCtl.getInstance().sellCommentList(pageModel, new ResponseArrayListener<CommentModel>() {
			@Override
			public void onSuccess(ArrayList<CommentModel> list) {
				if(isFooterRefresh){
					commentList.clear();
				}
				if(ValidateHelper.isNotEmptyCollection(list)){
					commentList.addAll(list);
					YLog.E("size",commentList.size()+"");
					YocavaHelper.setListViewHeightBasedOnChildren(lvCommentList);
				}
				commentAdapter.update(commentList);
				// The page advances on every success, even an empty one: after pages 0 and 1 load,
				// the next pull-up asks for page 2.
				pageModel.setPage(pageModel.getPage() + 1);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
			}
		});
	}

	public void getAgreeList(final boolean isFooterRefresh) {
		ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {
			@Override
			public void onSuccess(ArrayList<User> list) {
				// An empty result leaves both userList and the page number unchanged, so the next
				// call asks for the same page again.
				if (ValidateHelper.isNotEmptyCollection(list)) {
					if (isFooterRefresh) {
						userList.clear();
					}
					userList.addAll(list);
					agreeAdapter.update(userList);
					agreeModle.setPage(agreeModle.getPage() + 1);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
			}
		});
	}

	/**
	 * 填充数据
	 *
	 * @param supplyModel
	 */
	public void fillSellData(SupplyModel supplyModel) {
		// The parameter shadows the field; callers pass the field or a freshly received model, and
		// null leaves every view untouched.
		if (supplyModel != null) {
			//个人信息
			if(supplyModel.getUserChildrenInfo()!=null) {
				// The user field becomes the author, who is used later by the avatar preview,
				// profile and chat clicks.
				user = supplyModel.getUserChildrenInfo();
				String nikename = "";
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					nikename = user.getNickname();
				}
				tvName.setText(nikename);
				String company = "";
				if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
					company = user.getCompany_name();
				}
				tvCompany.setText(company);
				String imageUrl = user.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(imageUrl)) {
					// Head image URL is the base path, then the relative path, then the "@!header"
					// suffix; with no path the default head drawable is shown.
					loadImage(svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header",
							true);
				} else {
					svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
				}
				// Sex is compared as text: "2" picks the girl icon, and any other value, including
				// 0, the boy icon.
				String sex = "" + user.getSexy();
				if (sex.equals("2")) {
					ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
				} else {
					ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
				}
				int type = user.getI_type_id();
				if(type == 0){
					ivIndustry.setVisibility(View.GONE);
				}else{
					ivIndustry.setVisibility(View.GONE);
					ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
				}
				int identity = user.getIdentity_key();
				if (identity == 1 || identity == 0) {
					ivBq.setVisibility(View.GONE);
				}else {
					ivBq.setVisibility(View.GONE);
					ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
				}
			}
			llUserInfo.setOnClickListener(this);

			ivType.setImageDrawable(getResources().getDrawable(R.drawable.ic_pro_tag));
			//填充苗木信息
			String goodsname = "";
			if (!ValidateHelper.isEmptyString(supplyModel.getVarieties())) {
				goodsname = supplyModel.getVarieties();
			}
			tvTitle.setText(goodsname);
			tvGoodsname.setText(goodsname);
			// Quantity is shown in parentheses, for example 200 becomes "(200)"; the price is
			// printed as-is.
			tvNum.setText("(" + supplyModel.getNumber() + ")");
			tvPrice.setText("" + supplyModel.getUnit_price());
			String time = "";
			if (ValidateHelper.isNotEmptyString(supplyModel.getUploadtime())) {
				time = YocavaHelper.stringToDate(supplyModel.getUploadtime());
			}
			tvTime.setText(time);
			if(ValidateHelper.isNotEmptyString(supplyModel.getAddress())){
				tvAddress.setVisibility(View.VISIBLE);
				String myAddress = supplyModel.getAddress();
				tvAddress.setText(myAddress);
			}else{
				tvAddress.setVisibility(View.GONE);
			}

			// Description and source-address rows are hidden when their text is empty and filled
			// otherwise.
			if(ValidateHelper.isEmptyString(supplyModel.getSelling_point())){
				rlProDes.setVisibility(View.GONE);
			}else{
				rlProDes.setVisibility(View.VISIBLE);
				tvProDescription.setText(supplyModel.getSelling_point());
			}
			if(ValidateHelper.isEmptyString(supplyModel.getSeedling_source_address())){
				rlProAddress.setVisibility(View.GONE);
			}else{
				rlProAddress.setVisibility(View.VISIBLE);
				tvProAddress.setText(supplyModel.getSeedling_source_address());
			}
			// 记录各规格项是否被隐藏，用于调整分隔文字
			boolean a=false ,b = false,c = false ,d=false;
			// Each spec is turned into text and compared with "0.0", the text of an unset number;
			// a hidden spec sets its flag for the separator logic below.
			String diameter = ""+supplyModel.getRod_diameter();
			if(diameter.equals("0.0")){
				rlDiameter.setVisibility(View.GONE);
				a = true;
			}else{
				rlDiameter.setVisibility(View.VISIBLE);
				tvProDiameter.setText(diameter+"cm");
			}
			// Crown width is a range with four cases. Both unset hides the row, and one set shows
			// that value alone. Both set shows "from-to": 30.0 and 0.0 gives "30.0cm", and 30.0
			// and 50.0 gives "30.0-50.0cm".
			String fromCrown = ""+supplyModel.getCrown_width_s();
			String toCrown = ""+supplyModel.getCrown_width_e();
			if(fromCrown.equals("0.0") && toCrown.equals("0.0")){
				rlCrown.setVisibility(View.GONE);
				b = true;
			}else if(!fromCrown.equals("0.0") && toCrown.equals("0.0")){
				rlCrown.setVisibility(View.VISIBLE);
				tvProCrown.setText(fromCrown+"cm");
			}else if(fromCrown.equals("0.0") && !toCrown.equals("0.0")){
				rlCrown.setVisibility(View.VISIBLE);
				tvProCrown.setText(toCrown+"cm");
			}else if(!fromCrown.equals("0.0") && !toCrown.equals("0.0")){
				rlCrown.setVisibility(View.VISIBLE);
				tvProCrown.setText(fromCrown+"-"+toCrown+"cm");
			}
			// Height follows the same four cases as crown width, with c marking the hidden row.
			String fromHeigt = ""+supplyModel.getHeight_s();
			String toHeight = ""+supplyModel.getHeight_e();
			if(fromHeigt.equals("0.0") && toHeight.equals("0.0")){
				rlHeight.setVisibility(View.GONE);
				c = true;
			}else if(!fromHeigt.equals("0.0") && toHeight.equals("0.0")){
				rlHeight.setVisibility(View.VISIBLE);
				tvProHeight.setText(fromHeigt+"cm");
			}else if(fromHeigt.equals("0.0") && !toHeight.equals("0.0")){
				rlHeight.setVisibility(View.VISIBLE);
				tvProHeight.setText(toHeight+"cm");
			}else if(!fromHeigt.equals("0.0") && !toHeight.equals("0.0")){
				rlHeight.setVisibility(View.VISIBLE);
				tvProHeight.setText(fromHeigt+"-"+toHeight+"cm");
			}
			String branch = ""+supplyModel.getBranch_point();
			if(branch.equals("0.0")){
				d = true;
				rlBranch.setVisibility(View.GONE);
			}else{
				rlBranch.setVisibility(View.VISIBLE);
				tvProFzd.setText(branch+"cm");
			}

			// tvText1 sits between diameter and crown and shows only when exactly one of them is
			// hidden. With diameter hidden and crown shown it also gets a 10 px left margin;
			// otherwise it stays gone.
			if(!a & b){
				tvText1.setVisibility(View.VISIBLE);
			}else if(!b & a){
				tvText1.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) tvText1.getLayoutParams();
				layoutParams.setMargins(10,0,0,0);
				tvText1.setLayoutParams(layoutParams);
			}else{
				tvText1.setVisibility(View.GONE);
			}
			// tvText2 follows the same rule for height (c) and branch point (d).
			if(!c & d){
				tvText2.setVisibility(View.VISIBLE);
			}else if(!d & c){
				tvText2.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) tvText2.getLayoutParams();
				layoutParams.setMargins(10,0,0,0);
				tvText2.setLayoutParams(layoutParams);
			}else{
				tvText2.setVisibility(View.GONE);
			}

			// Supply_url holds a JSON array of pictures; an empty string or an empty parsed list
			// hides the photo grid.
			String imagelist = supplyModel.getSupply_url();
			if (ValidateHelper.isNotEmptyString(imagelist)) {

				pictures = (ArrayList<Picture>) JSONHelper
						.jsonToList(imagelist, Picture.class);
				if (ValidateHelper.isNotEmptyCollection(pictures)) {
					gridView.setVisibility(View.VISIBLE);
					// Each fill prepends the parsed list, so filling again after an edit adds
					// another entry rather than replacing the first.
					pictureList.add(0, pictures);
					// Grid layout params are sized from the picture count and handed to the
					// adapter for its cells.
					RelativeLayout.LayoutParams params = MethordUtil.getParam(
							ProviderDetailsActivity.this, gridView,
							pictures.size());
					adapter = new ImageStringAdapter(
							ProviderDetailsActivity.this, pictures, params,
							false, true, false);
					gridView.setAdapter(adapter);
					// Preview opens the pager at the tapped index over the same pictures list the
					// grid shows.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
							//预览
							if(MethordUtil.isNetworkConnected(ProviderDetailsActivity.this)) {
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putBoolean("internet", true);
								bundle.putSerializable("arrayPicture", pictures);
								startActivityByClass(
										ImagePagerActivity.class, bundle);
								overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							}else {
								showToast("网络连接失败，请检查网络");
							}
						}
					});
				} else {
					gridView.setVisibility(View.GONE);
				}
			}else {
				gridView.setVisibility(View.GONE);
			}

			// 点赞数
			tvAgreeCount.setText("" + supplyModel.getClickLikeTotal());
			// 评论数
			tvCommentNum.setText("评论 "+supplyModel.getCommentTotal());

			// Only switches the flags on; a model with flag 0 leaves an earlier true flag and its
			// selected icon as they were.
			if (supplyModel.getHasCollection() == 1) {
				isCollect = true;
				ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
			}
			if (supplyModel.getHasClickLike() == 1) {
				isAgree = true;
				ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
			}
			YLog.E("isPostComment",""+isPostComment);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {
		// On your own comment (author id equals the current user id), this asks to delete it at
		// that position. On anyone else's, it stores their id, comment id and nickname and opens
		// the comment window in reply mode.
		if(MethordUtil.isNetworkConnected(this)) {
			if (isCheckLogin()) {
				if(ValidateHelper.isNotEmptyCollection(commentList)){
					if(commentList.get(position)!=null){
						commentModel = commentList.get(position);
						if(commentModel.getUserChildrenInfo()!=null) {
							if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
								showAlertDialog(false, position);
							} else {
								isReply = true;
								replyUid = commentModel.getUserChildrenInfo().getUser_id();
								replyCommentId = commentModel.getComment_id();
								replyNickname = commentModel.getUserChildrenInfo().getNickname();
								showPostCommentWindow(view);
							}
						}else{
							YLog.E("user is null");
						}
					}else{
						YLog.E("commentmodel is null");
					}
				}else {
					YLog.E("commentlist is null");
				}
			}
		}else {
			showToast("网络连接失败，请检查网络");
		}
	}

	public void showAlertDialog(final boolean isContent,final int index) {
		// isContent true deletes the listing; false deletes the comment at index in commentList.
		// Either request is sent only from the positive button.
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定删除这条信息？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isContent) {
					collectModel = new CollectModel();
					collectModel.setSupply_id(supplyModel.getSupply_id());
					ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
                            // Result 110 carries the list index and delete=true, so the caller can
                            // drop that row.
                            showHintLoadingAnd("删除成功",ProviderDetailsActivity.this);
							intent = getIntent();
							intent.putExtra("index", positionList);
							YLog.E("position", positionList +"=====");
							intent.putExtra("delete", true);
							setResult(110, intent);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
						}
					});
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					// The comment id is read only when the user confirms, so index must still
					// point at the same comment in commentList.
					collectModel.setSupply_comment_id(commentList
							.get(index).getComment_id());
					ProductCtl.getInstance().sellDeleteComment(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							isUpdate = true;
							showHintLoading("评论删除成功", true);
							// Removes the comment locally and lowers the count: a total of 5 shows
							// "评论 4", and the model is then set to 4.
							commentList.remove(index);
							commentAdapter.update(commentList);
							tvCommentNum.setText("评论 "+(supplyModel.getCommentTotal() - 1));
							supplyModel.setCommentTotal(supplyModel.getCommentTotal()-1);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
						}
					});
				}
				// Dismissed as soon as the request is started, without waiting for its response.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 根据id 查询内容

	public void seletContentById(int id) {
		// The request uses the supplyId field together with the current user id.
		SupplyModel supply = new SupplyModel();
		supply.setUser_id(UserCtl.getInstance().getUserId()); // 自己
		supply.setSupply_id(supplyId);
		ProductCtl.getInstance().selectSupply(supply, new ResponseObjectListener() {
			@Override
			public void onSuccess(Object o) {
				dismissLoading();
				if (o != null) {
					supplyModel = (SupplyModel) o;
					fillSellData(supplyModel);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				// Error 412 shows a hint that the listing was deleted; any other failure only
				// dismisses the loading indicator.
				if (error != null && error.getErrorNo() == 412) {
					showHintLoadingAnd("该信息已被删除", ProviderDetailsActivity.this);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on result code: 140 brings back the edited model, and 1001 brings typed
		// comment text under "textContent".
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				switch (resultCode) {
				case 140:
					isUpdate = true;
					supplyModel= (SupplyModel) bundle.getSerializable("procontenttoedit");
					fillSellData(supplyModel);
					break;
				case 1001:
					String content = bundle.getString("textContent");
					if (ValidateHelper.isNotEmptyString(content)) {
						commentModel = new CommentModel();
						commentModel.setUser_id(UserCtl.getInstance().getUserId());
						commentModel.setSupply_id(supplyModel.getSupply_id());
						commentModel.setSupply_comment(content);

						// A reply carries the tapped comment's user, nickname and id. A top-level
						// comment still sets the reply user to the listing author.
						if (isReply) {// 回复
							commentModel.setComment_type(1);
							commentModel.setReply_user_id(replyUid);
							commentModel.setReply_nickname(replyNickname);
							commentModel.setReply_supply_comment_id(replyCommentId);
							isReply = false;
						} else {// 评论
							commentModel.setComment_type(0);
							commentModel.setReply_user_id(supplyModel.getUserChildrenInfo().getUser_id());

						}
						ProductCtl.getInstance().sellPostComment(commentModel, new ResponseObjectListener() {
							@Override
							public void onSuccess(Object o) {
								if (o != null) {
									isUpdate = true;
									PostComment postComment = new PostComment();
									postComment = (PostComment) o;
									if(postComment.getCommentInfo()!=null) {
										commentModel = postComment.getCommentInfo();
										commentList.add(0, commentModel);
										commentAdapter.update(commentList);
										YLog.E("commentList",commentList+"--"+commentList.size());
										tvCommentNum.setText("评论 "+(supplyModel.getCommentTotal()+ 1));
										showHintLoading("评论发布成功", true);
										supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
									}
								}
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
							}
						});
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 返回到列表
	 */
	@Override
	public void onBackPressed() {
		// Must run before super.onBackPressed finishes the activity, so the result is already set.
		backToList();
		super.onBackPressed();
	}

	public void backToList() {
		// Sends result 110 with the possibly changed model, its list index and delete=false, but
		// only when something changed here.
		if (isUpdate) {
			 intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("toprocontent", supplyModel);
			intent.putExtra("index", positionList);
			intent.putExtras(bundle);
			intent.putExtra("delete", false);
			setResult(110,intent);
		}
		if (isHintShow) {
		}
	}

	// 下拉刷新、上拉加载评论
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The refresh indicator is stopped 600 ms later by the handler, whenever the request
		// answers.
		stopLoad();
		// Restarts at page 0, and true makes getComment replace the list instead of appending.
		pageModel.setPage(0);
		pageModel.setNum(10);
		getComment(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		// Keeps the current page counter, so this fetches the page after the last successful one
		// and appends it.
		getComment(false);
	}

	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 600);
	}

	/**
	 * Any message ends the pull-to-refresh state; stopLoad posts message 0 after a delay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	public void onEditData(String key, String str) {

		// Only the key "comment" with non-empty text posts. It builds the same comment or reply
		// model as the 1001 result path.
		if (key.equals("comment") && ValidateHelper.isNotEmptyString(str)) {
			commentModel = new CommentModel();
			commentModel.setUser_id(UserCtl.getInstance().getUserId());
			commentModel.setSupply_id(supplyModel.getSupply_id());
			commentModel.setSupply_comment(str);

			if (isReply) {// 回复
				commentModel.setComment_type(1);
				commentModel.setReply_user_id(replyUid);
				commentModel.setReply_nickname(replyNickname);
				commentModel.setReply_supply_comment_id(replyCommentId);
				isReply = false;
			} else {// 评论
				commentModel.setComment_type(0);
				commentModel.setReply_user_id(supplyModel.getUserChildrenInfo().getUser_id());
			}
			ProductCtl.getInstance().sellPostComment(commentModel, new ResponseObjectListener() {
				@Override
				public void onSuccess(Object o) {
					if (o != null) {
						isUpdate = true;
						PostComment postComment = new PostComment();
						postComment = (PostComment) o;
						// The server's comment object, not the locally built one, is put at the
						// top of the list.
						if(postComment.getCommentInfo()!=null) {
							commentModel = postComment.getCommentInfo();
							commentList.add(0, commentModel);
							commentAdapter.update(commentList);
							YLog.E("commentList",commentList+"--"+commentList.size());
							// The count shows the old total plus one, for example 4 becomes "评论
							// 5", before the model total is raised to match.
							tvCommentNum.setText("评论 "+ (supplyModel.getCommentTotal() + 1));
							showHintLoading("评论发布成功", true);
							supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
						}
					}
				}

				@Override
				public void onFailure(ErrorMdel error) {
					Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
				}
			});
		}

	}

	/**
	 * Declared by ResponseProvideListener; this screen takes no action for it.
	 */
	@Override
	public void onTextPostJjcd(String key, String text, int position) {

	}
}
