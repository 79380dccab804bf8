/*
 * Shows one topic's detail screen: the poster's profile header, the text, pictures, place and
 * time, the like and favorite state, a paged comment list and a paged grid of users who liked it.
 * onCreate runs initView, which binds views and then calls initData. initData either fetches the
 * topic by id or takes a serialized TopicModel from the intent, then asks the controller
 * singletons for the first page of comments and likes. Like, favorite, comment and delete actions
 * edit topicModel in place and set isUpdate. backToList, or the topic-delete callback, then
 * returns the edited model and its list index to the caller with result code 130.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAdapter;
import com.widget.miaotu.ui.adapter.CommentAdapter;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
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
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.DetailSelectPopWindow;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.MListView;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button, the item listener for the comment list and the
 * pull-to-refresh listener. As a ResponseProvideListener it also receives the text typed into the
 * comment dialog through onEditData.
 */
public class TopicContentActivity extends BaseActivity implements View.OnClickListener
		,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2,ResponseProvideListener{

	private ImageView ivBack;
	private ListView lvComment;
	private ImageView ivShare;
	private CheckBox cbCollect;
	private TextView tvTitle;
	private NineGridLayout topicGridView;
	private LinearLayout llAgree;
	private TextView tvAgreeCount;
	private TextView tvTopicContent;
	private TextView tvTime;
	private TextView tvAddress;
	private TextView tvCommentNum;
	private ImageView ivAgree;
	private SimpleDraweeView svPhoto;
	private TextView tvName;
	private TextView tvIdentity;
	private TextView tvCompany;
	private ImageView ivBq;
	private ImageView ivSex;
	private ImageView ivType;
	private ImageView ivCollect;
	private OVGridView gvAgree;
	private TextView tvAgreeEmpty;
	private ImageView ivIndustry;
	private RelativeLayout rlOtherComment;
	private RelativeLayout rlOtherAgree;
	private RelativeLayout rlOtherMess;
	private LinearLayout llOtherBottom;
	private LinearLayout llSelfBottom;
	private RelativeLayout rlSelfComment;
	private RelativeLayout rlSelfDelete;
	private RelativeLayout rlSelfShare;
	private TextView tvCommentEmpty;
	private ImageView ivBottomAgree;
	CommentAdapter commentAdapter;
	private ImageStringAdapter adapter;
	private PullToRefreshScrollView pullToRefreshListView;
	DetailSelectPopWindow detailSelectPopWindow;
	PostCommentWindow postCommentWindow;
	ScrollView scrollView;
	/**
	 * Holds the topic author once fillTopicData has run; the avatar zoom, profile and
	 * private-message actions read it, and before that it is an empty new User.
	 */
	User user = new User();//人员信息model；
	/**
	 * Replaced either by the intent's serialized model or by selectTopicById; its like, favorite
	 * and comment totals are edited in place so backToList can hand them back.
	 */
	TopicModel topicModel = new TopicModel();
	/**
	 * Rebuilt before each favorite, like, delete and view request, so no request inherits another
	 * request's fields.
	 */
	CollectModel collectModel = new CollectModel();
	String comment = "";
	CommentModel commentModel = new CommentModel();
	/**
	 * Mirrors what commentAdapter shows; positions from onItemClick and the index passed to
	 * showAlertDialog point straight into this list.
	 */
	List<CommentModel> commentList = new ArrayList<CommentModel>();
	/**
	 * Carries the topic id, page index and page size for comment requests; the page index moves
	 * forward only when a request returns rows.
	 */
	ListModel pageModel  = new ListModel();
	Intent intent;
	SharePopWindow sharePopWindow;
	View headview;
	/**
	 * Set only on the path that opens the screen from the user's own comments.
	 */
	int topicId;
	boolean isCollect = false;
	boolean isAgree = false;  //是否点赞；
	/**
	 * When true, the next posted comment is a reply to the comment chosen in onItemClick; posting
	 * resets it to false.
	 */
	boolean isReply = false;
	private int replyUid;
	private int replyCommentId;
	private String replyNickname;
	AgreeAdapter agreeAdapter;
	/**
	 * Request and paging state for the liker grid, with the same page-advance rule as pageModel.
	 */
	AgreeModle agreeModle = new AgreeModle();
	List<User> userList = new ArrayList<User>();// 点赞人员head
	List<Picture> headList = new ArrayList<Picture>();// 图片集合
	Picture picture = new Picture();
	/**
	 * Set by every successful like, favorite, comment post or comment delete; backToList writes a
	 * result only when it is true.
	 */
	boolean isUpdate = false; // 是否从新加载数据页面；
	Picture userHead = null;// 用户头像
	ArrayList<Picture> userHeadList = null;

	boolean isMycomment = false; //是否从我的评论来；
	LinearLayout llUserInfo;
	/**
	 * When true, the comment dialog opens once, the first time the window gains focus.
	 */
	boolean isPostComment = false;// 是否要弹出评论评论界面
	/**
	 * Index of this topic in the caller's list; it is sent back with every result so the caller
	 * knows which row changed.
	 */
	int position;
	/**
	 * Comes from the "protag" extra and picks which bottom bar is shown.
	 */
	String tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the activity with the application object and hides the base title bar.
		// initView runs last and starts all data loading, so requests are sent during onCreate.
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_topic_content);
		hideBaseTitleBar();
		initView();
	} 
	/**
	 * 初始化试图
	 */
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
		ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
		cbCollect = (CheckBox) findViewById(R.id.cb_include_title_collect);
		tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
		ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
		// The collect icon is hidden by default in the shared title layout, so it is shown here.
		ivCollect.setVisibility(View.VISIBLE);
		tvCommentEmpty = (TextView) findViewById(R.id.tv_topic_comment_empty);
		pullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.pv_topic_comment_refresh);
		// BOTH turns on pull-down refresh for the first page and pull-up loading for further
		// pages.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Inflated without a parent and then inserted at index 0 of the list's container, so the
		// header sits above the comment list inside the scroll view. Because it is not a ListView
		// header, list positions match commentList indexes.
		headview = getLayoutInflater().inflate(R.layout.topic_detail_header, null);
		llUserInfo = (LinearLayout) headview.findViewById(R.id.ll_user_info_top);
		svPhoto = (SimpleDraweeView) headview.findViewById(R.id.iv_provide_user_item_head);//人员头像
		tvName = (TextView) headview.findViewById(R.id.tv_provide_user_item_name);//人员姓名
		tvIdentity = (TextView) headview.findViewById(R.id.tv_provide_user_item_identity);//人员身份
		tvCompany = (TextView) headview.findViewById(R.id.tv_provide_user_item_company);//公司信息
		ivBq = (ImageView) headview.findViewById(R.id.iv_provide_item_bq);//标签
		ivSex = (ImageView) headview.findViewById(R.id.iv_provide_user_item_sex);//性别标签
		ivType = (ImageView) headview.findViewById(R.id.iv_provide_user_item_type);//类型标签
		ivIndustry = (ImageView) headview.findViewById(R.id.iv_provide_user_item_industry);//行业标签
		tvTopicContent = (TextView) headview.findViewById(R.id.tv_topic_description);//话题内容
		topicGridView = (NineGridLayout) headview.findViewById(R.id.gv_topic_image);
		tvTime = (TextView) headview.findViewById(R.id.tv_topic_date);//提问时间
		tvAddress = (TextView) headview.findViewById(R.id.tv_topic_address);//问答地址
		tvAgreeEmpty = (TextView) headview.findViewById(R.id.tv_topic_agree_empty);//暂无点赞提示
		tvAgreeEmpty.setVisibility(View.GONE);
		gvAgree = (OVGridView) headview.findViewById(R.id.gv_topic_content_agree);//点赞成员
		tvCommentNum = (TextView) headview.findViewById(R.id.tv_topic_content_commentNum);//评论数量
		ivBottomAgree = (ImageView) findViewById(R.id.iv_topic_detail_bottom_agree);
		llAgree = (LinearLayout) headview.findViewById(R.id.ll_topic_detail_agree);//点赞
		ivAgree = (ImageView) headview.findViewById(R.id.iv_topic_detail_agree);//点赞图片
		tvAgreeCount = (TextView) headview.findViewById(R.id.tv_topic_detail_agree_count);//点赞人数
		LinearLayout layout = (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout); //listview所在布局
		lvComment = (MListView)findViewById(R.id.pv_topic_comment_refresh_list); //listview
		// The header must be added before the list's height is measured in getComment, so that the
		// scroll view holds both.
		layout.addView(headview,0);
		pullToRefreshListView.setOnRefreshListener(this); //刷新监听
		llOtherBottom = (LinearLayout) findViewById(R.id.ll_other_topic_content_bottom);
		rlOtherComment = (RelativeLayout) findViewById(R.id.rl_topic_content_comment);// 评论 
		rlOtherAgree = (RelativeLayout) findViewById(R.id.rl_topic_content_agree);//点赞
		rlOtherMess = (RelativeLayout) findViewById(R.id.rl_topic_content_mess);//私信

		llSelfBottom = (LinearLayout) findViewById(R.id.ll_self_topic_content_bottom);
		rlSelfComment = (RelativeLayout) findViewById(R.id.rl_self_topic_content_comment);// 评论 
		rlSelfDelete = (RelativeLayout) findViewById(R.id.rl_self_topic_content_delete);//删除
		rlSelfShare = (RelativeLayout) findViewById(R.id.rl_self_topic_content_share);//分享
		
		// Every action button routes to the same onClick, which dispatches on view id.
		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		rlOtherComment.setOnClickListener(this);
		rlOtherAgree.setOnClickListener(this);
		rlOtherMess.setOnClickListener(this);
		rlSelfComment.setOnClickListener(this);
		rlSelfDelete.setOnClickListener(this);
		rlSelfShare.setOnClickListener(this);
		llUserInfo.setOnClickListener(this);
		llAgree.setOnClickListener(this);
		svPhoto.setOnClickListener(this);
		
		// Must come after all findViewById calls, because fillTopicData and the request callbacks
		// write into these views.
		initData();
	}
	/**
	 * 加载数据
	 */
	public void initData() {
		// The loading indicator is dismissed by whichever of getComment or selectTopicById answers
		// first, on success or failure.
		showLoading("正在加载");
		// The tag extra has to be present, because equals is called on it below.
		tag = getIntent().getStringExtra("protag");
		isMycomment = getIntent().getBooleanExtra("mycomment", false);// 获取是否从我的评论来
		// On the comment path only the id arrives, so the topic details are fetched and a view is
		// recorded. The comment and like requests use the same id.
		if(isMycomment){ //是从我的评论来的话，就从网络加载数据
			topicId = getIntent().getIntExtra("topicid", 0);
			pageModel.setTopic_id(topicId); 
			agreeModle.setBusiness_id(topicId);
			selectTopicById(topicId);// 根据Id查询话题详情
			lookTopic(topicId);
		}else { //不是从我的评论来得话，就从本地加载
			// On the list path the whole model arrives serialized under "toprocontent", so the
			// screen is filled at once without a topic request.
			position = getIntent().getIntExtra("index", 0);
			topicModel = (TopicModel)getValue4Intent("toprocontent");//传递的值以序列化的方式
			isPostComment = getIntent().getBooleanExtra("iscomment",false);// 获取是否要弹出评论评论界面
			pageModel.setTopic_id(topicModel.getTopic_id());
			agreeModle.setBusiness_id(topicModel.getTopic_id());
			if(topicModel != null){
				lookTopic(topicModel.getTopic_id());
			}
			fillTopicData(topicModel);
		}
	
		
		// "topic" shows the viewer's bar (comment, like, message) plus the share icon; "topicself"
		// shows the owner's bar (comment, delete, share) and hides the share icon. Any other tag
		// leaves the layout's default visibility.
		if(tag.equals("topic")){
			llOtherBottom.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.VISIBLE);
			llSelfBottom.setVisibility(View.GONE);
		}else if(tag.equals("topicself")){
			llOtherBottom.setVisibility(View.GONE);
			ivShare.setVisibility(View.GONE);
			llSelfBottom.setVisibility(View.VISIBLE);
		}
		
		
	    // The adapter starts empty; getComment fills it through update.
	    commentAdapter = new CommentAdapter(TopicContentActivity.this, null);
	    lvComment.setAdapter(commentAdapter); //评论列表
	    lvComment.setOnItemClickListener(this);
		// Page 0 with 10 rows, and isFooterRefresh true, so the first response replaces the list.
		pageModel.setPage(0);
		pageModel.setNum(10);
		getComment(true);
		agreeAdapter = new AgreeAdapter(TopicContentActivity.this, userList);
		gvAgree.setAdapter(agreeAdapter);
		// Tapping a liker opens that user's profile; position indexes userList directly, since the
		// grid has no header.
		gvAgree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (agreeAdapter != null) {
					if (ValidateHelper.isNotEmptyCollection(userList)) {
						User u = userList.get(position);
						Bundle bundle = new Bundle();
						bundle.putSerializable("toperson", u);
						startActivityByClass(PersonActivity.class, bundle);
					}
				}
			}
		});
		
		// Model 2 selects topic likes; paging starts at page 0 with 10 users per page.
		agreeModle.setModel(2); // 2：话题点赞
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		getAgreeList(true);
	}
	/**
	 * 获取列表
	 */
	public void getComment(final boolean isFooterRefresh) {
		// With isFooterRefresh true the request is for a fresh first page: an empty answer shows
		// the empty hint, and a non-empty one replaces commentList. With false, the rows are
		// appended. For example, after two pages the page index is 2; a pull-down resets it to 0,
		// the 10 rows returned replace the list, and the index becomes 1.
		ProductCtl.getInstance().topicCommentList(pageModel, new ResponseArrayListener<CommentModel>() {

			@Override
			public void onSuccess(ArrayList<CommentModel> list) {
				dismissLoading();
				// An empty page shows the hint only on a first-page load; an empty page from a
				// pull-up leaves the list and hint as they are.
				if (isFooterRefresh && ValidateHelper.isEmptyCollection(list)) {
					tvCommentEmpty.setVisibility(View.VISIBLE);
				}

				if (ValidateHelper.isNotEmptyCollection(list)) {
					if (isFooterRefresh){
						commentList.clear();
					}
					commentList.addAll(list);
					commentAdapter.update(commentList);
					// Advanced only on a non-empty answer, so a pull-up past the end asks for the
					// same page again.
					pageModel.setPage(pageModel.getPage()+1);
					
					// The list sits inside a scroll view, so after each update its height is set
					// from its rows to make every comment visible.
					YocavaHelper.setListViewHeightBasedOnChildren(lvComment);			
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				Command.errorNoByShowToast(error,TopicContentActivity.this);
			
			}
		});
	}
	/**
	 * 点赞列表
	 */
	public void getAgreeList(final boolean isFooterRefresh) {
		// Same paging pattern as getComment: non-empty results show the grid, are appended (after
		// a clear when isFooterRefresh is true) and advance the page. An empty result hides the
		// grid and shows the empty label.
		ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

			@Override
			public void onSuccess(ArrayList<User> list) {
				if (ValidateHelper.isNotEmptyCollection(list)) {
					tvAgreeEmpty.setVisibility(View.GONE);
					gvAgree.setVisibility(View.VISIBLE);
					if (isFooterRefresh)
						userList.clear();
					userList.addAll(list);
					agreeAdapter.update(userList);
					
					agreeModle.setPage(agreeModle.getPage()+1);
				} else {
					tvAgreeEmpty.setVisibility(View.VISIBLE);
					gvAgree.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error,TopicContentActivity.this);
			}
		});
	}
	
	/**
	 *填充话题/吐槽/问题数据
	 */
	public void fillTopicData(TopicModel topic) {

		// The type icon and page title are set even when topic is null; everything else needs a
		// topic.
		ivType.setImageResource(R.drawable.ic_topic_bz);
		tvTitle.setText("正文内容");

		if (topic != null) {
			// Profile fields are filled only when the author object is present; otherwise user
			// keeps its previous value.
			if(topic.getUserChildrenInfo() != null ){
				user = topic.getUserChildrenInfo();
				String nikename = "";
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					nikename = user.getNickname();
				}
				tvName.setText(nikename); // 名称

				String desc  ="";
				String provice = user.getCompany_province();
				String company = user.getCompany_name(); // 公司名称
				String job = user.getPosition(); //公司职位，标题；
				//user_province | user_company_name user_company_title
				if(ValidateHelper.isNotEmptyString(provice)){
					if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {   
						desc = provice + " | " + company + " " + job;
					} else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(job)) {   
						desc = provice  + " | " + company ;
					} 
					else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(job)){
						desc = provice  + " | " + job;
					}else{
						desc = provice;
					}
				}else{
					if(ValidateHelper.isNotEmptyString(company) &&ValidateHelper.isNotEmptyString(job)){
						desc =  company + " " + job;
					}else if(ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(job)){
						desc =  company;
					}else if(ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(job)){
						desc =  job;
					}
				}
				tvCompany.setText(desc);
				
				String imageUrl = user.getHeed_image_url();
				if(ValidateHelper.isNotEmptyString(imageUrl)){
					// The avatar URL is the server base path plus the stored relative path plus a
					// fixed size suffix; an empty path shows the default head drawable.
					loadImage(svPhoto, UserCtl.getUrlPath() + imageUrl+"@!header",true);
				}else{
					svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
				}

				// A type of 0 means no industry; for other types the matching image is set from
				// YocavaHelper.
				int type = user.getI_type_id();
				if(type == 0){
					ivIndustry.setVisibility(View.GONE);
				}else{
					ivIndustry.setVisibility(View.GONE);
					ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
				}

				// Identities 0 and 1 get no badge image; other identities have their card image
				// looked up.
				int identity = user.getIdentity_key();
				if (identity == 1 || identity == 0) {
					ivBq.setVisibility(View.GONE);
				} else {
					ivBq.setVisibility(View.GONE);
					ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
				}
				
				if (ValidateHelper.isNotEmptyString(user.getTitle())) {
					tvIdentity.setText("#" + user.getTitle());
				}
				
				// The sex value is compared as text: "2" shows the girl icon, and every other
				// value, 0 included, shows the boy icon.
				String sex = user.getSexy() +"";
				if(sex.equals("2")){
					ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
				}else{
					ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
				}
				llUserInfo.setOnClickListener(this);
			}

			String content = "";
			if (ValidateHelper.isNotEmptyString(topic.getTopic_content())) {
				content = topic.getTopic_content();
			}
			tvTopicContent.setText(content); //话题的内容

			String time = "";
			if (ValidateHelper.isNotEmptyString(topic.getUploadtime())) {
				time = YocavaHelper.stringToDate(topic.getUploadtime());  //标题的创建时间
			}
			tvTime.setText(time);

			if(ValidateHelper.isNotEmptyString(topic.getAddress())){
				String myAddress = topic.getAddress();
				tvAddress.setText(myAddress);
			}else{
				tvAddress.setVisibility(View.GONE);
			}
			
			// topic_url holds a JSON list of Picture objects; the nine-grid is shown only when
			// parsing yields at least one picture, and hidden only when the string is empty.
			String imageUlrs = topic.getTopic_url();
			if(ValidateHelper.isNotEmptyString(imageUlrs)){
				ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
				if (pictures != null && pictures.size() > 0) {
					topicGridView.setVisibility(View.VISIBLE);
					topicGridView.setmImageUrlList(pictures);
				}
			}else{
				topicGridView.setVisibility(View.GONE);
			}
			// Counts are shown as the model holds them, and the like and comment handlers later
			// change both the label and the model together.
			tvAgreeCount.setText(topic.getClickLikeTotal() + "");  //点赞的个数
		
			tvCommentNum.setText("评论 " + topic.getCommentTotal());
			
			// Only a value of 1 switches to the selected icons, and this method never clears them,
			// so it relies on running on a freshly created screen.
			if(topic.getHasCollection() == 1){  //是否已经收藏
				isCollect = true;
				ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
			}

			if (topic.getHasClickLike() == 1) { //是否点过赞
				isAgree = true;
				ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
				ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
			}
		}
	}
	/**
	 * 显示详情分享窗口
	 */
	private void showDetailSelectWindow(View view) {
		// Opens the shared share dialog for the current topicModel; the 2 marks the content as a
		// topic.
		AllShareDialog.getInstance().showDialog(TopicContentActivity.this, view,topicModel,2);// 2话题
	}
	/**
	 * 显示评论输入窗口
	 * @param view
	 */
	private void showPostCommentWindow(View view) {
		// The view argument is not used. The dialog is given this activity as its listener, and
		// the typed text returns through onEditData.
		FragmentManager fragmentManager = getFragmentManager();
		CommentFragmentDialog dialogFragment = new CommentFragmentDialog("", this);
		dialogFragment.show(fragmentManager, "commentDialog");
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A dialog can only be shown once the window has focus, so the "iscomment" request waits
		// for this callback. Clearing the flag keeps it from reopening on later focus changes.
		if(hasFocus && isPostComment){
			showPostCommentWindow(findViewById(R.id.ll_topic_detail));
			isPostComment = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View view) {
		// One bundle is shared by all branches; each branch fills only the keys its target screen
		// reads.
		Bundle bundle = new Bundle();
		int id = view.getId();
		if (id == R.id.iv_include_title_back) {//返回
			// backToList runs before finish so that any result is set while the activity still
			// exists.
			backToList();
			finish();
		} else if (id == R.id.iv_provide_user_item_head) {//图片放大查询
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				// Wraps the single avatar URL in a one-item Picture list so the image pager can
				// open it at position 0; "internet" true marks it as a remote image.
				if(user != null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())){
					String url = user.getHeed_image_url();
					userHead = new Picture();
					userHead.setT_url(url);
					userHeadList = new ArrayList<Picture>();
					userHeadList.add(0, userHead);
					bundle.putInt("position", 0);
					bundle.putBoolean("internet", true);  // 拿到的是网络上的图片还是本地的图片
					bundle.putSerializable("arrayPicture", userHeadList);
					startActivityByClass(ImagePagerActivity.class, bundle);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_include_title_share) {
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(isCheckLogin()){
					showDetailSelectWindow(view);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_user_info_top) {//人员信息
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				bundle.putSerializable("toperson",user);
				startActivityByClass(PersonActivity.class, bundle);
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_pro_title_collect) {
			//收藏；
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(isCheckLogin()){
					// An existing favorite only shows a toast; nothing is ever unfavorited here.
					if(isCollect){
						showToast("您已收藏本条信息");
					}else{
						collectModel = new CollectModel();
						collectModel.setTopic_id(topicModel.getTopic_id());
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						TopicCtl.getInstance().FavoriteTopicById(collectModel, new ResponseListener() {

							@Override
							public void onSuccess() {
								isUpdate = true;
								isCollect = true;
								ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
								showHintLoading("收藏成功", true);
								// Writing the flag into topicModel lets the caller's list show the
								// favorite after backToList.
								topicModel.setHasCollection(1);
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error,TopicContentActivity.this);
							}
						});
					}
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_topic_detail_agree) {
			//点赞；
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(isCheckLogin()){
					// The header like button and the bottom like button send the same request;
					// they differ only in how the new liker is added to the grid.
					if(isAgree){
						showToast("您已点赞");
					}else{
						collectModel = new CollectModel();
						collectModel.setTopic_id(topicModel.getTopic_id());
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {

							@Override
							public void onSuccess() {
								tvAgreeEmpty.setVisibility(View.GONE);
								gvAgree.setVisibility(View.VISIBLE);
								isAgree = true;
								isUpdate = true;
								ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
								ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
								// The label shows the old total plus one, and the model is then
								// incremented as well; for example a total of 4 shows "5" and is
								// stored as 5.
								tvAgreeCount.setText((topicModel.getClickLikeTotal() + 1) + "");
								showHintLoading("点赞成功", true);
								topicModel.setHasClickLike(1);  // 已经点过赞
								topicModel.setClickLikeTotal((topicModel.getClickLikeTotal() + 1));
								User users = new User();
								// This header version prepends the full current user model from
								// UserCtl to the liker grid.
								users = UserCtl.getInstance().getUserModel();//获取用户信息，包括头像；
								userList.add(0, users);
								agreeAdapter.update(userList);
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error,TopicContentActivity.this);
							}
						});
					}
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_topic_content_comment) {
			//弹出评论输入框
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(isCheckLogin()){
					isReply = false;
					showPostCommentWindow(view);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_topic_content_agree) {
			//点赞；
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(isCheckLogin()){
					if(isAgree){
						showToast("您已点赞");
					}else{
						collectModel = new CollectModel();
						collectModel.setTopic_id(topicModel.getTopic_id());
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {

							@Override
							public void onSuccess() {
								tvAgreeEmpty.setVisibility(View.GONE);
								gvAgree.setVisibility(View.VISIBLE);
								isAgree = true;
								isUpdate = true;
								ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
								ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
								tvAgreeCount.setText((topicModel.getClickLikeTotal() + 1) + "");
								showHintLoading("点赞成功", true);
								topicModel.setHasClickLike(1);  // 已经点过赞
								topicModel.setClickLikeTotal((topicModel.getClickLikeTotal() + 1));
								// This bottom version prepends a minimal User with only the id
								// and, when present, the avatar path.
								User users = new User();
								users.setUser_id((UserCtl.getInstance().getUserId()));
								if(ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())){
									users.setHeed_image_url(UserCtl.getInstance().getUserImage());
								}
								userList.add(0, users);
								agreeAdapter.update(userList);
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error,TopicContentActivity.this);
							}
						});
					}
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_topic_content_mess) {
			//私信
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(isCheckLogin()){
					Intent intent1 = new Intent(TopicContentActivity.this, ChatActivity.class);
					// The chat screen gets the peer's chat user name under both "userId" and
					// "kToUserID", and both avatars are prefixed with the server base path.
					bundle.putString("userId", user.getHx_user_name());//环信ID
					bundle.putString("kToHeadImage", UserCtl.getUrlPath() +  user.getHeed_image_url());
					bundle.putString("kToUserID",user.getHx_user_name()); //用户iD  对方userID
					bundle.putString("kToNickName",user.getNickname()); //对方昵称
					
					bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID()); //发起方userID
					bundle.putString("kFromeHeadImage",UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage()); //发起方头像
					bundle.putString("kFromeNickName",UserCtl.getInstance().getUserNickname()); //发送方昵称
					intent1.putExtras(bundle);
					startActivity(intent1);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_self_topic_content_comment) {
			//弹出评论输入框
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				// Unlike the viewer's comment button, the owner's comment button does not check
				// login.
				isReply = false;
				showPostCommentWindow(view);

			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_self_topic_content_delete) {
			//删除按钮；
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				if(topicModel != null){
					// The index is ignored when isContent is true, so 0 is passed.
					showAlertDialog(true,0);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_self_topic_content_share) {
			//分享
			if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
				showDetailSelectWindow(view);
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}

	}

	/**
	 * 删除确认对话框
	 * isContent 为true时删除话题，否则删除评论
	 */
	public void showAlertDialog(final boolean isContent,final int index) {
		// With isContent true the whole topic is deleted. Otherwise the comment at index in
		// commentList is deleted, and on success it is removed locally and the count drops by one.
		// For example, index 2 removes the third row, and a total of 7 becomes "评论 6".
		ExitDialog.Builder builder = new ExitDialog.Builder(TopicContentActivity.this);
		builder.setMessage("确定删除这条信息？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isContent) {
					// Only the topic id is sent for a topic delete; no user id is set.
					collectModel = new CollectModel();
					collectModel.setTopic_id(topicModel.getTopic_id());
					TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {

						@Override
						public void onSuccess() {
							showHintLoadingAnd("删除成功", TopicContentActivity.this);
							intent = getIntent();
							intent.putExtra("index", position);
							intent.putExtra("delete", true);
							YLog.E("position",position+"=====");
							// Code 130 with "delete" true tells the caller to remove the row at
							// position.
							setResult(130, intent);
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error,TopicContentActivity.this);
						}
					});
				} else {
					collectModel = new CollectModel();
					collectModel.setUser_id(UserCtl.getInstance().getUserId());
					// Index is read when the request is built, but remove uses it again when the
					// response arrives, so the list must not change in between.
					collectModel.setTopic_comment_id(commentList.get(index).getComment_id());
					TopicCtl.getInstance().topicDeleteComment(collectModel, new ResponseListener() {
						@Override
						public void onSuccess() {
							isUpdate = true;
							showHintLoading("评论删除成功", true);
							commentList.remove(index);
							commentAdapter.update(commentList);
							tvCommentNum.setText("评论 " +(topicModel.getCommentTotal() - 1));
							topicModel.setCommentTotal((topicModel.getCommentTotal() - 1));
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error,TopicContentActivity.this);
						}
					});
				}
				// The dialog closes as soon as the request is sent, without waiting for the
				// response.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * 根据Id查询话题
	 */
	public void selectTopicById(final int id) {
		// Sends the current user id with the topic id; on success the returned model replaces
		// topicModel and fills the screen.
		TopicModel topic = new TopicModel();
		topic.setUser_id(UserCtl.getInstance().getUserId());
		topic.setTopic_id(id);
		TopicCtl.getInstance().selectTopicById(topic, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object o) {
				dismissLoading();
				if (o != null) {
					topicModel = (TopicModel) o;
					YLog.E("topicModel",topicModel + "");
					fillTopicData(topicModel);
				}
			}
			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				if(error != null){
					// Error 412 means the topic is gone, and a dedicated hint is shown; other
					// errors use the common toast. A null error only dismisses the loading
					// indicator.
					if(error.getErrorNo() == 412){
						showHintLoadingAnd("该信息已被删除", TopicContentActivity.this);
					}else{
						Command.errorNoByShowToast(error,TopicContentActivity.this);
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
		Bundle bundle = data.getExtras();
		if(bundle != null){
			switch (resultCode) {
			case 1001: // 评论
				String content = bundle.getString("textContent");
				if(ValidateHelper.isNotEmptyString(content)){
					commentModel = new CommentModel();
					commentModel.setUser_id(UserCtl.getInstance().getUserId());
					commentModel.setTopic_id(topicModel.getTopic_id());
					commentModel.setTopic_comment(content);
					// A reply sends type 1 with the chosen comment's author, nickname and comment
					// id. A top-level comment sends type 0 addressed to the topic author.
					if(isReply){
						commentModel.setComment_type(1); //对某人是回复，
						commentModel.setReply_user_id(replyUid);
						commentModel.setReply_nickname(replyNickname);
						commentModel.setReply_topic_comment_id(replyCommentId);
						isReply = false;
					}else{
						commentModel.setComment_type(0);
						commentModel.setReply_user_id(topicModel.getUserChildrenInfo().getUser_id());
					}
					ProductCtl.getInstance().topicPostComment(commentModel, new ResponseObjectListener() {

						@Override
						public void onSuccess(Object o) {
							if (o != null) {
								tvCommentEmpty.setVisibility(View.GONE);
								isUpdate = true;
								PostComment postComment = (PostComment) o;
								if (postComment.getCommentInfo() != null) {
									CommentModel cm = postComment.getCommentInfo();
									commentList.add(0, cm);
									commentAdapter.update(commentList);
									showHintLoading("评论发布成功", true);
									tvCommentNum.setText("评论 " +(topicModel.getCommentTotal() + 1));
									topicModel.setCommentTotal((topicModel.getCommentTotal() + 1)); 
								}
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error,TopicContentActivity.this);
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
	 * List positions equal commentList indexes because the header lives outside the ListView.
	 * Tapping your own comment offers to delete it; tapping someone else's stores them as the
	 * reply target and opens the comment dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {  // listView 点击事物；
		if(MethordUtil.isNetworkConnected(TopicContentActivity.this)){
			if(isCheckLogin()){
				if(ValidateHelper.isNotEmptyCollection(commentList)){
					if(commentList.get(position) != null){
						commentModel = commentList.get(position);
						if(commentModel.getUserChildrenInfo() != null){
							// Ownership is decided by comparing the logged-in user id with the
							// comment author's id.
							if(UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()){
								showAlertDialog(false,position);
							}else{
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
				}else{
					YLog.E("commentlist is null");
				}
			}
		}else{
			showToast("网络连接失败，请检查网络");
		}
	}
	
	@Override
	public void onBackPressed() {
		backToList();
		super.onBackPressed();
	}
	/**
	 * 返回到原页面
	 */
	public void backToList(){
		if(isUpdate){
			intent = getIntent();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("toprocontent", topicModel);
			intent.putExtra("index", position);
			intent.putExtra("delete", false);
			intent.putExtras(bundle1);
			YLog.E("position",position+"=====");
			setResult(130, intent);
		}
		if(isHintShow){
		}
	}
	/**
	 * Resets to the first page, so the next non-empty answer replaces the whole comment list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		pageModel.setPage(0);
		pageModel.setNum(10);
		getComment(true);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		stopLoad();
		getComment(false);
	}
	/**
	 * Ends the refresh indicator 600 ms after it starts, whether or not the comment request has
	 * answered yet.
	 */
	private void stopLoad(){
		handler.sendEmptyMessageDelayed(0, 600);
	}
	/**
	 * Any message closes the refresh indicator; the message contents are not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshListView.onRefreshComplete();
		};
	};
	
	@Override
	public void onEditData(String key, String text) { //输入框回调
		if(key.equals("comment")){
			if(ValidateHelper.isNotEmptyString(text)){
				commentModel = new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setTopic_id(topicModel.getTopic_id());
				commentModel.setTopic_comment(text);
				if(isReply){
					commentModel.setComment_type(1); //对某人是回复，
					commentModel.setReply_user_id(replyUid);
					commentModel.setReply_nickname(replyNickname);
					commentModel.setReply_topic_comment_id(replyCommentId);
					isReply = false;
				}else{
					commentModel.setComment_type(0);
					if(topicModel.getUserChildrenInfo() != null){
						commentModel.setReply_user_id(topicModel.getUserChildrenInfo().getUser_id());
					}
				}
				ProductCtl.getInstance().topicPostComment(commentModel, new ResponseObjectListener() {

					@Override
					public void onSuccess(Object o) {
						// The server's returned comment is put at the top, the empty hint is
						// hidden and the count rises by one; for example 3 comments become "评论 4".
						if (o != null) {
							tvCommentEmpty.setVisibility(View.GONE);
							isUpdate = true;
							PostComment postComment = (PostComment) o;
							if (postComment.getCommentInfo() != null) {
								CommentModel cm = postComment.getCommentInfo();
								commentList.add(0, cm);
								commentAdapter.update(commentList);
								showHintLoading("评论发布成功", true);
								tvCommentNum.setText("评论 " +(topicModel.getCommentTotal() + 1));
								topicModel.setCommentTotal((topicModel.getCommentTotal() + 1)); 
							}
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,TopicContentActivity.this);
					}
				});
			}
		}
	}

	@Override
	public void onTextPostJjcd(String key, String text, int position) {
	}
	/**
	 * 查看资源/话题
	 */
	public void lookTopic(final int id){
		// Records one view of the topic with the server; success only logs, and failure shows the
		// common error toast.
		collectModel = new CollectModel();
		collectModel.setTopic_id(id);
		ActivityCtl.getInstance().lookTopic(collectModel, new ResponseListener() {
			
			@Override
			public void onSuccess() {
				YLog.E("ddd","你查看了"+id);
			}
			
			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error,TopicContentActivity.this);
			}
		});
	}
}
