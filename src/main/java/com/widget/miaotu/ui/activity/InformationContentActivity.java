/*
 * Shows one news item: its article HTML in a WebView, a list of related items, and a paged comment
 * list where the user can post, reply to, delete and collect. The item arrives as the serializable
 * "toprocontent" extra. initView sets up the views and the WebView, then fillData and initData
 * load the content: the HTML and related list come from the intent when "isHomeToContent" is set,
 * otherwise from InformationCtl, and the first comment page always comes from ProductCtl. Network
 * callbacks change commentList and informationModel and set isUpdate, which makes backToList
 * return the model with result code 138. Two Handlers apply later view changes: one hides the
 * related title, the other shows the more-comments row or refreshes the collect state.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CommentAdapter;
import com.widget.miaotu.ui.adapter.SimpleInfoAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.YListView;
import com.widget.miaotu.ui.views.YWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯内容
 *
 */
public class InformationContentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, ResponseProvideListener {

	private String url = "";

	private ImageView ivBack, ivCollect, ivShare;
	private YWebView wvContent;
	private ProgressBar progressBar;

	private YListView lvSimple;
	private SimpleInfoAdapter mAdapter;
	private Context context = this;
	/**
	 * Related items behind lvSimple. The whole list is replaced by the intent list or the network
	 * result, and the recommend click handler reads from it by position.
	 */
	private ArrayList<InformationModel> informationModels = new ArrayList<InformationModel>();

	private YListView listComment;
	private CommentModel commentModel = new CommentModel();
	/**
	 * Comments shown in listComment, with a newly posted one inserted at index 0. onItemClick and
	 * showAlertDialog use positions in this list.
	 */
	private List<CommentModel> commentList = new ArrayList<CommentModel>();
	private CommentAdapter commentAdapter;
	/**
	 * Paging request for comments: it starts at page 0 with 10 per page, and the page number goes
	 * up by one after each non-empty response.
	 */
	private ListModel pageModel = new ListModel();
	private PostCommentWindow postCommentWindow;

	private EditText etComment;

	/**
	 * True from the moment someone else's comment is chosen in onItemClick until the next post in
	 * onEditData; the reply fields are read only while it is set.
	 */
	boolean isReply = false;
	private int replyUid;
	private int replyCommentId;
	private String replyNickname;
	private String comment = "";

	private Button btPost;
	private CollectModel collectModel = new CollectModel();
	/**
	 * Set when hasCollection is 1 or after a successful collect. While it is true, the collect
	 * button only shows a toast and sends no request.
	 */
	boolean isCollect = false;
	/**
	 * Records that a comment or the collection changed here, so backToList sends the updated model
	 * back to the caller.
	 */
	boolean isUpdate = false;
	private InformationModel informationModel;
	private InfoDetailModel infoDetailModel = new InfoDetailModel();

	/**
	 * Id from the "infoid" extra. It is -1 when the extra is absent, and then initData skips the
	 * separate item fetch.
	 */
	private int info_id;

	private RelativeLayout rlBottom;
	private TextView tvCommentNum;

	private String htmlString = "";
	private String commentJsonStr = "";
	private String reconmentJsonStr = "";
	/**
	 * Picks the data source in initData: the HTML and related list from the intent when true, a
	 * network fetch when false.
	 */
	boolean isHomeToContent = false;

	String html = "";
	private ListModel pageMode;
	/**
	 * Message code that tells myHanlder to redraw the comment count and collect icon from
	 * informationModel.
	 */
	private final int REFRESHCOLLECT = 1111;

	private TextView tv_remmend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_information_content);
		hideBaseTitleBar();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView after the activity's own teardown so its resources are released
		// together with the screen.
		wvContent.destroy();
	}

	/**
	 * 加载资讯视图
	 */
	public void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		isHomeToContent = getIntent().getBooleanExtra("isHomeToContent", false);
		tv_remmend = (TextView) findViewById(R.id.tv_remmend);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InformationContentActivity.this,
						InfoCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", informationModel);
				intent.putExtras(bundle);
				// Request code 137 opens the full comment screen; this row and the comment-count
				// label launch it the same way.
				startActivityForResult(intent, 137);
			}
		});
		// The intent must carry a non-null model under "toprocontent", because the next check
		// dereferences it without a null test.
		informationModel = (InformationModel) getValue4Intent("toprocontent");

		YLog.E("informationModelaaaa", informationModel + "");
		// More than ten comments means the first page can't show them all, so myHanlder makes the
		// "more" row visible. For example, 14 comments shows the row and 10 does not.
		if (informationModel.getCommentTotal() > 10) {
			myHanlder.sendEmptyMessage(11);
		}
		// This item's position in the caller's list. backToList echoes it back so the caller knows
		// which row to update.
		listIndex = getIntent().getIntExtra("index", 0);
		info_id = getIntent().getIntExtra("infoid", -1);

		YLog.E("url============" + url);

		ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
		ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
		ivShare = (ImageView) findViewById(R.id.iv_include_title_share);

		wvContent = (YWebView) findViewById(R.id.info_content_webview);
		lvSimple = (YListView) findViewById(R.id.lv_information_content_simple);
		tvCommentNum = (TextView) findViewById(R.id.tv_act_information_content_commentNum);
		tvCommentNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InformationContentActivity.this,
						InfoCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("toprocontent", informationModel);
				intent.putExtras(bundle);
				startActivityForResult(intent, 137);
			}
		});
		listComment = (YListView) findViewById(R.id.tv_act_information_content_listView);
		etComment = (EditText) findViewById(R.id.et_information_content_comment);
		btPost = (Button) findViewById(R.id.bt_information_comment_post);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_information_content_bottom);
		WebSettings ws = wvContent.getSettings();
		// 自适应屏幕大小
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);// 保存表单数据
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);// 启用地理定位
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		ws.setBlockNetworkImage(false);
		ws.setJavaScriptEnabled(true);

		// Several settings above are set again here and the later call wins. The final state is no
		// wide viewport, no zoom buttons and network images blocked.
		ws.setUseWideViewPort(false);// 屏幕大小适应
		ws.setAllowFileAccess(false); // 不允许访问本地文件
		ws.setBuiltInZoomControls(false); // 不显示缩放按钮
		// 页面加载完成前先不加载网络图片
		ws.setBlockNetworkImage(true);
		// Makes MyJavaScriptInterface available to page scripts under the name "mywebview"; the
		// WebView calls its methods on its own thread, not the UI thread.
		wvContent.addJavascriptInterface(new MyJavaScriptInterface(),
				"mywebview");
		// The page clients are always installed, so onPageFinished hides the progress bar and
		// unblocks network images.
		wvContent.setWebViewClient(new webViewClient());
		wvContent.setWebChromeClient(new myWebChromeClient());
		ivBack.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		btPost.setOnClickListener(this);
		rlBottom.setOnClickListener(this);
		etComment.setOnClickListener(this);
		// Runs last so every view the data path touches has already been looked up.
		fillData(informationModel);

	}

	/**
	 * 填充数据并初始化数据
	 *
	 * @param informationModel
	 */
	public void fillData(InformationModel informationModel) {
		// A null model leaves the comment count and collect icon unchanged and loads nothing.
		if (informationModel != null) {
			tvCommentNum.setText("所有评论 "
					+ informationModel.getCommentTotal());
			if (informationModel.getHasCollection() == 1) {
				isCollect = true;
				ivCollect.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_detail_favorites_selected));
			}
			initData();
		}
	}

	public void initData() {
		// The adapter starts empty; data reaches it later through update, from either source.
		mAdapter = new SimpleInfoAdapter(context, null);
		lvSimple.setAdapter(mAdapter);
		lvSimple.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Items of image type 3 open the image viewer by id. Any other type opens a new
				// instance of this screen with the full model.
				if (informationModels.get(position).getImg_type() == 3) {
					Intent intent = new Intent(InformationContentActivity.this,
							InfoImagesContentActivity.class);
					intent.putExtra("infoid",
							informationModels.get(position).getInfo_id());
					startActivity(intent);

				} else {
					Intent intent = new Intent(InformationContentActivity.this,
							InformationContentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("toprocontent", informationModels
							.get(position));
					intent.putExtras(bundle);
					intent.putExtra("url", ""
							+ informationModels.get(position)
									.getInfomation_url());
					// Sent as position minus one; the new screen stores it in listIndex and
					// returns it in its result.
					intent.putExtra("index", position - 1);
					startActivity(intent);
				}
			}
		});
		if (isHomeToContent) {
			// The list is taken from the intent without a check and handed to mAdapter before the
			// empty test. A null or empty list hides the related title through message 555.
			informationModels = (ArrayList<InformationModel>) getIntent()
					.getSerializableExtra("informationModels");
			mAdapter.update(informationModels);
			if (informationModels == null || informationModels.size() == 0) {
				handler.sendEmptyMessage(555);
			}
			html = getIntent().getStringExtra("infoContentHtml");
			infoDetailModel.setHtml_content(html);
			infoDetailModel.setInformationInfoList(informationModels);
			// Builds a detail model from the intent HTML so rendering takes the same path as in
			// the network case.
			parseHtmlAndRecommentJson(infoDetailModel);
		} else {
			getDate(true);
			// The item fetch runs only for a real id from the intent, and it refreshes the comment
			// count and collect state.
			if (info_id >= 0) {
				getinformation(info_id);
			}
		}

		commentAdapter = new CommentAdapter(this, null);
		listComment.setAdapter(commentAdapter);
		listComment.setOnItemClickListener(this);
		// Comment paging always restarts at page 0, with 10 per page, for this item's id before
		// the first request.
		pageModel.setPage(0);
		pageModel.setNum(10);
		pageModel.setInfo_id(informationModel.getInfo_id());
		// Passing true makes the first page replace commentList rather than being appended to it.
		getComment(true);

	}

	private void getinformation(int info_id) {
		InformationModel imodel = new InformationModel();
		imodel.setUser_id(UserCtl.getInstance().getUserId());
		imodel.setInfo_id(info_id);
		InformationCtl.getInstance().selectInfoContent(imodel,
				new ResponseObjectListener() {

					@Override
					public void onSuccess(Object obj) {
						// Replaces the shared model with the server copy. The view update is
						// posted to myHanlder rather than done here.
						informationModel = (InformationModel) obj;
						myHanlder.sendEmptyMessage(REFRESHCOLLECT);
					}

					@Override
					public void onFailure(ErrorMdel errorCode) {
					}
				});
	}

	private void getDate(final boolean isFooterRefresh) {
		// Writes the current user id onto the shared model before that model is sent as the
		// request.
		informationModel.setUser_id(UserCtl.getInstance().getUserId());
		InformationCtl.getInstance().selectInformationAndSimple(
				informationModel, new ResponseObjectListener() {

					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							infoDetailModel = (InfoDetailModel) obj;
							YLog.E("infoDetailModel", "" + infoDetailModel);
							informationModels = infoDetailModel
									.getInformationInfoList();
							if (informationModels == null
									|| informationModels.size() == 0) {
								// A null or empty related list hides the recommend title; a
								// non-empty one also refreshes the adapter below.
								handler.sendEmptyMessage(555);
							}

							if (ValidateHelper
									.isNotEmptyCollection(informationModels)) {
								mAdapter.update(informationModels);
								YLog.E("infoDetailModel",
										"" + informationModels.size());
							}
						} else {
							// With a null result the previous infoDetailModel is kept, and it is
							// still rendered below.
							handler.sendEmptyMessage(555);
						}

						// Rendering happens on success whether or not data came back, so the
						// WebView is always given content.
						parseHtmlAndRecommentJson(infoDetailModel);
					}

					@Override
					public void onFailure(ErrorMdel errorCode) {
						// On failure the detail model already held is rendered, which may be the
						// empty one the field was created with, and then the error toast is shown.
						parseHtmlAndRecommentJson(infoDetailModel);
						YLog.E("faliuddd");
						Command.errorNoByShowToast(errorCode,
								InformationContentActivity.this);
					}
				});
	}

	private boolean isParseData = false;
	private boolean isParseComment = false;

	private void parseHtmlAndRecommentJson(InfoDetailModel infoDetailModel) {
		// Wraps the body in a head that carries styleVideo. Loading with a null base URL makes the
		// WebView use about:blank as the base.
		isParseData = true;
		htmlString = "<head><style>" + styleVideo + "</style></head><body>"
				+ infoDetailModel.getHtml_content() + "</body>";
		wvContent.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8",
				null);
	}

	/**
	 * Videos fill the width at a 16:9 ratio, with a floor of 20rem: a 360px-wide screen gives
	 * 360*9/16 = 202.5px before that minimum applies. Images are stretched to full width.
	 */
	private final String styleVideo = ".video{line-height:2.2rem;}"
			+ "video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;} .video .info{padding:.5rem .8rem;} .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60; border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none; font-size: 1.6rem;} img{\n"
			+ "    width:100%;\n" + "}";

	private void paseCommentJson(List<CommentModel> commentList) {
	}

	public void getComment(final boolean isFooterRefresh) {
		ProductCtl.getInstance().informationCommentList(pageModel,
				new ResponseArrayListener<CommentModel>() {

					@Override
					public void onSuccess(ArrayList<CommentModel> list) {
						// An empty or null page changes nothing, and the page counter stays where
						// it is, so the same page is requested next time.
						if (ValidateHelper.isNotEmptyCollection(list)) {
							if (isFooterRefresh) {
								commentList.clear();
							}
							commentList.addAll(list);
							YLog.E("size", commentList.size() + "");
							commentAdapter.update(commentList);
							// Advanced only after data arrives: after page 0 loads, the counter
							// reads 1.
							pageModel.setPage(pageModel.getPage() + 1);
							// Holding more than ten comments reveals the "more" row.
							if (commentList.size() > 10) {
								myHanlder.sendEmptyMessage(11);
							}

							paseCommentJson(commentList);
						}

					}

					@Override
					public void onFailure(ErrorMdel errorCode) {
						paseCommentJson(commentList);
						Command.errorNoByShowToast(errorCode,
								InformationContentActivity.this);
					}
				});

	}

	@Override
	public void onEditData(String type, String content) {
		// Only "comment" callbacks are handled, and empty text shows a hint instead of posting.
		if (type.equals("comment")) {
			if (ValidateHelper.isNotEmptyString(content)) {

				commentModel = new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setInfo_id(informationModel.getInfo_id());
				commentModel.setInfo_comment(content);
				// Reply state set by onItemClick turns this into a reply (type 1) to that user and
				// comment. It is cleared at once, so the next post is a top-level comment (type
				// 0).
				if (isReply) {
					commentModel.setComment_type(1);
					commentModel.setReply_user_id(replyUid);
					commentModel.setReply_nickname(replyNickname);
					commentModel.setReply_info_comment_id(replyCommentId);
					isReply = false;
				} else {
					commentModel.setComment_type(0);
				}
				ProductCtl.getInstance().informationPostComment(commentModel,
						new ResponseObjectListener() {

							@Override
							public void onSuccess(Object obj) {
								// isUpdate is set and the field cleared whenever a response object
								// exists, but the list changes only when it also has commentInfo.
								if (obj != null) {
									isUpdate = true;
									etComment.setText("");
									PostComment postComment = (PostComment) obj;
									if (postComment.getCommentInfo() != null) {
										commentModel = postComment
												.getCommentInfo();
										// The comment the server returns goes to the top of the
										// list.
										commentList.add(0, commentModel);
										commentAdapter.update(commentList);
										YLog.E("commentList", commentList + "--"
												+ commentList.size());
										// The label shows total+1 before the stored total is
										// incremented, so both end at the same number: for
										// example, 7 becomes 8.
										tvCommentNum.setText("所有评论 "
												+ (informationModel
														.getCommentTotal() + 1));

										showHintLoading("评论发布成功", true);
										informationModel
												.setCommentTotal(informationModel
														.getCommentTotal() + 1);
									}
								}
							}

							@Override
							public void onFailure(ErrorMdel errorCode) {
								Command.errorNoByShowToast(errorCode,
										InformationContentActivity.this);
							}
						});
			} else {
				showHintLoading("请输入评论内容", false);
			}
		}
	}

	/**
	 * Read-only bridge for page scripts; each getter returns the field's value at the moment it is
	 * called.
	 */
	private class MyJavaScriptInterface {
		@JavascriptInterface
		public String getHtmlStr() {
			return htmlString;
		}

		@JavascriptInterface
		public String getRecommentJsonStr() {
			return reconmentJsonStr;
		}

		@JavascriptInterface
		public String getCommentTotalNum() {
			// Returns an empty string rather than failing when no model is loaded.
			return informationModel != null ? informationModel
					.getCommentTotal() + "" : "";
		}

		@JavascriptInterface
		public String getCommentJsonStr() {
			return commentJsonStr;
		}

		@JavascriptInterface
		public void recommentJumpTo(int index) {
			InformationModel temp = informationModels.get(index);
		}

		@JavascriptInterface
		public void commentJumpTo() {
		}
	}

	@Override
	public void onTextPostJjcd(String requestType, String editContent,
			int position) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 显示删除评论的确认对话框
	 *
	 * @param index
	 */

	public void showAlertDialog(final int index) {
		// The index is captured when the dialog opens and used both for the comment id sent and
		// for the row removed on success, so commentList must keep its order while the dialog is
		// showing.
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定删除这条评论？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				collectModel = new CollectModel();
				collectModel.setUser_id(UserCtl.getInstance().getUserId());
				collectModel
						.setInfo_comment_id(commentList.get(index)
								.getComment_id());
				YLog.E("collectModel", "" + collectModel);
				ProductCtl.getInstance().infoDeleteComment(collectModel,
						new ResponseListener() {

							@Override
							public void onSuccess() {
								// The comment is removed locally only after the server confirms.
								// The count drops by one in the label and in the model: for
								// example, 8 becomes 7.
								isUpdate = true;
								showHintLoading("评论删除成功", true);
								commentList.remove(index);
								commentAdapter.update(commentList);
								tvCommentNum.setText("所有评论 "
										+ (informationModel.getCommentTotal() - 1));
								informationModel
										.setCommentTotal(informationModel
												.getCommentTotal() - 1);

							}

							@Override
							public void onFailure(ErrorMdel errorCode) {
								Command.errorNoByShowToast(errorCode,
										InformationContentActivity.this);
							}
						});
				// The dialog closes at once, before the delete request returns.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// backToList runs first so the result is in place when super.onBackPressed finishes the
		// activity.
		backToList();
		super.onBackPressed();
	}

	private Intent intent;
	int listIndex;

	/**
	 * 返回列表并刷新
	 */
	public void backToList() {
		// With no changes no result is set. With changes, this activity's own launch intent is
		// reused as the result data; it carries the updated model and listIndex under result code
		// 138.
		if (isUpdate) {
			intent = this.getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("toprocontent", informationModel);
			intent.putExtra("index", listIndex);
			intent.putExtras(bundle);
			this.setResult(138, intent);
		}
		if (isHintShow) {
		}
	}

	/**
	 * 分享
	 */

	private void showShareWindow(View view) {
		AllShareDialog.getInstance().showDialog(this, view, informationModel, 5);
	}

	private LinearLayout content_layout;
	private LinearLayout ll_more;

	@Override
	public void onClick(View view) {

		int id = view.getId();

		// 返回
		if (id == R.id.iv_include_title_back) {
			// Same result handling as the system back key, then the activity finishes.
			backToList();
			finish();

		// 收藏
		} else if (id == R.id.iv_pro_title_collect) {
			// Collect, share and every comment entry point pass the same checks: network first,
			// then login, with a toast when offline.
			if (MethordUtil.isNetworkConnected(InformationContentActivity.this)) {

				if (isCheckLogin(true)) {
					// An item already collected never sends the request again.
					if (isCollect) {
						showToast("您已收藏本条资讯");
					} else {
						collectModel = new CollectModel();

						collectModel.setInfo_id(informationModel.getInfo_id());
						collectModel.setUser_id(UserCtl.getInstance()
								.getUserId());
						YLog.E("collectModel", "" + collectModel);
						ProductCtl.getInstance().informationCollect(
								collectModel, new ResponseListener() {

									@Override
									public void onSuccess() {
										isCollect = true;
										ivCollect
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_detail_favorites_selected));
										showHintLoading("收藏成功", true);
										// On success, the local model's collection count and flag
										// are updated so the caller gets them through backToList.
										informationModel
												.setCollectionTotal(informationModel
														.getCollectionTotal() + 1);
										informationModel.setHasCollection(1);
										isUpdate = true;
									}

									@Override
									public void onFailure(ErrorMdel errorCode) {
										Command.errorNoByShowToast(errorCode,
												InformationContentActivity.this);
									}
								});
					}
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		// 分享
		} else if (id == R.id.iv_include_title_share) {
			if (MethordUtil.isNetworkConnected(InformationContentActivity.this)) {
				if (isCheckLogin(true)) {
					showShareWindow(view);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.bt_information_comment_post) {
			if (MethordUtil.isNetworkConnected(InformationContentActivity.this)) {
				if (isCheckLogin(true)) {
					showPostCommentWindow(view);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.rl_information_content_bottom) {
			if (MethordUtil.isNetworkConnected(InformationContentActivity.this)) {
				if (isCheckLogin(true)) {
					showPostCommentWindow(view);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.et_information_content_comment) {
			if (MethordUtil.isNetworkConnected(InformationContentActivity.this)) {
				if (isCheckLogin(true)) {
					showPostCommentWindow(view);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		}
	}

	private void showPostCommentWindow(View view) {
		// Reply mode is reset on every call, so a caller that wants a reply must set isReply after
		// this call, as onItemClick does.
		isReply = false;
		FragmentManager fm = getFragmentManager();
		// The dialog is given this activity, which implements ResponseProvideListener; its
		// onEditData posts the comment.
		CommentFragmentDialog dialogFragment = new CommentFragmentDialog("",
				this);
		dialogFragment.show(fm, "commentDialog");
	}

	private class myWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			YLog.E("onProgressChnages" + newProgress);
			super.onProgressChanged(view, newProgress);
		}

	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only http and https links load, in this same WebView. Any other scheme, or a null
			// URL, is consumed and nothing opens: a tel: link, for example, returns true.
			if (!isWebUrl(url)) {
				return true;
			}
			view.loadUrl(url);
			return false;
		}

		private boolean isWebUrl(String url) {
			if (url == null) {
				return false;
			}
			String scheme = Uri.parse(url).getScheme();
			return "http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			YLog.E("onpageFinished");
			progressBar.setVisibility(View.GONE);
			wvContent.getSettings().setBlockNetworkImage(false);
		}
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	/**
	 * 加载页面
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull-up loads nothing; it only schedules message 0 on handler after 2000 ms, and
		// handler ignores that code.
		stopLoad();
	}

	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 没有推荐资讯时隐藏推荐标题
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 555 is sent whenever the related list is null or empty.
			case 555:
				tv_remmend.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position,
			long id) {
		if (MethordUtil.isNetworkConnected(InformationContentActivity.this)) {
			if (isCheckLogin()) {
				// The list, the clicked entry and its author are each checked before anything
				// happens; a missing piece is only logged.
				if (ValidateHelper.isNotEmptyCollection(commentList)) {
					if (commentList.get(position) != null) {
						commentModel = commentList.get(position);
						if (commentModel.getUserChildrenInfo() != null) {
							// Clicking one's own comment offers deletion, while clicking anyone
							// else's opens the editor in reply mode to that author.
							if (UserCtl.getInstance().getUserId() == commentModel
									.getUserChildrenInfo().getUser_id()) {
								showAlertDialog(position);
							} else {
								// Reply state is set after the dialog is shown, because
								// showPostCommentWindow clears isReply.
								showPostCommentWindow(v);
								isReply = true;
								replyUid = commentModel.getUserChildrenInfo()
										.getUser_id();
								replyCommentId = commentModel.getComment_id();
								replyNickname = commentModel
										.getUserChildrenInfo().getNickname();

							}
						} else {
							YLog.E("user is null");
						}
					} else {
						YLog.E("commentmodel is null");
					}
				} else {
					YLog.E("commentlist is null");
				}

			}
		} else {
			showToast("网络连接失败，请检查网络");
		}

	}

	private Handler myHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// Shows the row that leads to the full comment screen.
				ll_more.setVisibility(View.VISIBLE);
				break;
			case REFRESHCOLLECT:
				// Runs on this Handler's looper, which is the main thread because the field is
				// created together with the activity.
				if (informationModel != null) {
					tvCommentNum.setText("所有评论 "
							+ informationModel.getCommentTotal());
					// Only ever turns collect on; a zero flag leaves an earlier collected state in
					// place.
					if (informationModel.getHasCollection() == 1) {
						isCollect = true;
						ivCollect.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_detail_favorites_selected));
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
