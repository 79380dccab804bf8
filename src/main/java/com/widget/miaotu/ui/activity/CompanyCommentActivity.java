/*
 * Shows one company's header (logo, name, rating, comment count, description) above a paged list
 * of its comments, and lets a logged-in user post a new comment. initView reads the company from
 * the launching intent, builds the list and header, then fillData fills the header and requests
 * the first page through CompanyCtl. Pull-down reloads from page 0 and replaces the list, while
 * pull-up appends the next page. A successful post is put at the top of the list and bumps the
 * comment count. The updated company is handed back through setResult when the screen closes.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyCommentAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.CompanyCommentListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PostCompanyCommentDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 公司评论
 * 
 */
public class CompanyCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,CompanyCommentListener {
	Button btPost;
	SimpleDraweeView svCompanyLogo;
	TextView tvCompanyName;
	TextView tvDesc;
	RatingBar ratingBar;
	TextView tvCommentNum;
	/**
	 * Holds every comment loaded so far across pages. After each load or post the adapter gets
	 * this whole list, not just the new page.
	 */
	ArrayList<CompanyComment> commentList = new ArrayList<CompanyComment>();
	/**
	 * Request parameters for the comment list. fillData and pull-down reset it to page 0 with 10
	 * items, and each successful load advances the page by one.
	 */
	ListModel listModel = new ListModel();
	CompanyModel companyModel;
	PullToRefreshListView pullToRefreshView;
	CompanyCommentAdapter companyCommentAdapter;
	PostCompanyCommentDialog postCompanyCommentDialog;

	ImageView ivBack;
	ListView listView;

	Intent intent;
	/**
	 * Becomes true after a comment posts successfully. backToList only returns a result when this
	 * is set.
	 */
	boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_company_comment);
		hideBaseTitleBar();
		initView();
	}

	public void initView() {
		// When the "toprocontent" extra is absent, companyModel stays null, fillData does nothing
		// and onClick never opens the post dialog.
		companyModel = (CompanyModel) getValue4Intent("toprocontent");
		ivBack = (ImageView) findViewById(R.id.iv_company_content_back);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_company_comment_listView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshView.setOnRefreshListener(this);
		listView = pullToRefreshView.getRefreshableView();
		// Has to run after listView is obtained, because the header is added to it, and before
		// fillData, which writes into the header's views.
		initHeadView();
		btPost=(Button) findViewById(R.id.bt_company_comment_post);
		btPost.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		fillData();
	}

	public void fillData(){
		if (companyModel != null) {
			String imageUrl = companyModel.getLogo();
			if (ValidateHelper.isNotEmptyString(imageUrl)) {
				// Logo paths that do not start with "http" are treated as relative and prefixed
				// with UserCtl.getUrlPath().
				loadImage(svCompanyLogo, imageUrl.startsWith("http")?imageUrl:UserCtl.getUrlPath()+imageUrl, true);
			} else {
				svCompanyLogo.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_logo_default));
			}
			tvCompanyName.setText(companyModel.getCompany_name());
			ratingBar.setRating(companyModel.getLevel());
			tvCommentNum.setText(companyModel.getComment_num()+"条评论");
			// The description joins only the non-empty parts. For example, industry "A", nature
			// "B" and an empty staff size give "A | B". With an empty industry the text starts
			// with " | ".
			String i_name="";
			if(ValidateHelper.isNotEmptyString(companyModel.getI_name())){
				i_name=companyModel.getI_name();
			}
			String nature_name="";
			if(ValidateHelper.isNotEmptyString(companyModel.getNature_name())){
				nature_name=" | "+companyModel.getNature_name();
			}
			String staff_size="";
			if(ValidateHelper.isNotEmptyString(companyModel.getStaff_size())){
				staff_size=" | "+companyModel.getStaff_size();
			}
			tvDesc.setText(i_name+nature_name+staff_size);
			// Starts with a null list; rows appear only when getCommentData's success callback
			// calls update.
			companyCommentAdapter=new CompanyCommentAdapter(this,null);
			listView.setAdapter(companyCommentAdapter);
			listModel.setCompany_id(companyModel.getCompany_id());
			listModel.setPage(0);
			listModel.setNum(10);
			getCommentData(true);
		}
	}
	
	/**
	 * With true the current list is cleared before the response is added, as on first load and
	 * pull-down. With false the page is appended, as on pull-up.
	 */
	public void getCommentData(final boolean isFooterRefresh){
		YLog.E("listModel", listModel+"");
		CompanyCtl.getInstance().companyCommentList(listModel, new ResponseArrayListener<CompanyComment>() {
			
			@Override
			public void onSuccess(ArrayList<CompanyComment> t) {
				if(isFooterRefresh){
					commentList.clear();
				}
				if(ValidateHelper.isNotEmptyCollection(t)){
					commentList.addAll(t);
				}
				companyCommentAdapter.update(commentList);
				
				// The page only advances on success, so after a failure the next pull-up asks for
				// the same page again.
				listModel.setPage(listModel.getPage()+1);
			}
			
			@Override
			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel, CompanyCommentActivity.this);
			}
		});
	}

	public void initHeadView() {
		View view = getLayoutInflater().inflate(R.layout.act_company_comment_head,
				null);
		svCompanyLogo = (SimpleDraweeView) view.findViewById(R.id.sv_company_comment_head_logo);
		ratingBar=(RatingBar) view.findViewById(R.id.rb_company_comment_head_star);
		tvCompanyName = (TextView) view.findViewById(R.id.tv_company_comment_head_name);
		tvDesc = (TextView) view.findViewById(R.id.tv_company_comment_head_des);
		tvCommentNum = (TextView) view.findViewById(R.id.tv_company_comment_head_num);
		listView.addHeaderView(view);
	}
	
   /**
    * The dialog is built and initialised once on first use, then reused for later posts.
    */
   public void showPostComment(View view){
	   if(postCompanyCommentDialog==null){
		   postCompanyCommentDialog=new PostCompanyCommentDialog(this, this);
		   postCompanyCommentDialog.init();
	   }
	   postCompanyCommentDialog.showDialog(view, 0);
   }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_company_content_back) {
			// 返回键
			backToList();
			finish();
		} else if (id == R.id.bt_company_comment_post) {//评论
			if (MethordUtil.isNetworkConnected(this)) {
				if(isCheckLogin()){
					if(companyModel!=null){
						showPostComment(v);
					}
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Hides the refresh indicator after 2 seconds whether or not the request has finished.
		stopLoad();
		listModel.setPage(0);
		listModel.setNum(10);
		getCommentData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		stopLoad();
		getCommentData(false);
	}

	private void stopLoad() {
		// Message 0 only triggers onRefreshComplete; the switch in the handler ignores it.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Every message ends the pull-to-refresh state. Message 111 also refreshes the header count
	 * from companyModel.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onRefreshComplete();
			switch (msg.what) {
			case 111:
				tvCommentNum.setText(companyModel.getComment_num()+"条评论");
				break;

			default:
				break;
			}
			
		};
	};
	
	@Override
	public void onPostCompanyComment(String type,CompanyComment comment) {
		// Only the "company_company" type with a non-null comment is sent; the user id and company
		// id are filled in before posting.
		if(type.equals("company_comment")&&comment!=null){
			comment.setUser_id(UserCtl.getInstance().getUserId());
			comment.setCompany_id(companyModel.getCompany_id());
			CompanyCtl.getInstance().companyPostComment(comment, new ResponseObjectListener() {
				
				@Override
				public void onSuccess(Object object) {
					if(object!=null){
						isUpdate=true;
						// The message is queued, so the count text is read from companyModel when
						// the handler runs rather than at this line.
						handler.sendEmptyMessage(111);
						CompanyComment companyComment=new CompanyComment();
						companyComment=(CompanyComment) object;
						companyComment.setNickname(UserCtl.getInstance().getUserNickname());
						companyComment.setHeed_image_url(UserCtl.getInstance().getUserImage());
						companyModel.setComment_num(companyModel.getComment_num()+1);
						// The server's returned comment gets the current user's nickname and image
						// and goes to index 0 so it shows first. The page counter is left as it
						// is.
						commentList.add(0, companyComment);
						companyCommentAdapter.update(commentList);
						showHintLoading("评论发布成功", true);
					}
				}
				
				@Override
				public void onFailure(ErrorMdel errorMdel) {
					Command.errorNoByShowToast(errorMdel, CompanyCommentActivity.this);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		backToList();
		super.onBackPressed();
	}

	/**
	 * Runs before finish or super.onBackPressed, so that the result is set before the activity
	 * closes. The caller gets result code 139 and the updated company under "toprocontent" only if
	 * a comment was posted.
	 */
	public void backToList() {
		if (isUpdate) {
			intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("toprocontent", companyModel);
			intent.putExtras(bundle);
			setResult(139, intent);
		}

		if(isHintShow){}
	}
}
