/*
 * Binds company review rows with the reviewer's avatar and name, the review text, its time and a
 * star rating. getBaseView reuses rows through the ViewHolder tag and fills them from the
 * CompanyComment at that position, leaving the row untouched when the item is null.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class CompanyCommentAdapter extends BasicAdapter {
	private BaseActivity activity;
	
	public CompanyCommentAdapter(BaseActivity activity,List<CompanyComment> lists) {
		super(lists);
		this.activity=activity;
		this.commentModels=lists;
	}

	
	List<CompanyComment> commentModels;
	
	
	
	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
			final CompanyComment commentModel=(CompanyComment) getItem(position);
	        ViewHolder holder=null;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = LayoutInflater.from(activity).inflate(R.layout.item_company_comment, null);
	            holder.svPhoto=(SimpleDraweeView)convertView.findViewById(R.id.sv_company_comment_photo);
	            holder.raStar=(RatingBar)convertView.findViewById(R.id.rb_company_comment_star);
	            holder.tvName=(TextView)convertView.findViewById(R.id.tv_company_comment_name);
	            holder.tvContent=(TextView)convertView.findViewById(R.id.tv_company_comment_content);
	            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_company_comment_time);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        if(commentModel!=null){
	        	// An anonymous value of 1 hides the reviewer: the default head image and 匿名用户 are
	        	// shown instead of their avatar and nickname.
	        	if(commentModel.getAnonymous()==1){
		        		holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
		        		holder.tvName.setText("匿名用户");
	        	}else{
	        		// Same avatar URL scheme as in CommentAdapter: server path, stored path and
	        		// the @!header suffix, or the default head image when the path is empty.
	        		String imageUrl = commentModel.getHeed_image_url();
	  		       if(ValidateHelper.isNotEmptyString(imageUrl)){
		        		activity.loadImage(holder.svPhoto, UserCtl.getUrlPath()
								+imageUrl+"@!header", true);
		        	}else{
		        		holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
		        	}
	  		       String name = commentModel.getNickname();
	  		       holder.tvName.setText(name);
	        	}
	        	
	        	holder.tvContent.setText(commentModel.getComment_content());
	        	// Defaults to empty so a review without a create time clears text left over in a
	        	// recycled row.
	        	String time="";
				if(ValidateHelper.isNotEmptyString(commentModel.getCreate_time())){
					time=YocavaHelper.stringToDate(commentModel
							.getCreate_time());
				}
	        	holder.tvTime.setText(time);
	        	// The model's level is used directly as the RatingBar's rating.
	        	holder.raStar.setRating(commentModel.getLevel());
	        }
	        
	        return convertView;
	    }


	private static class ViewHolder {
		private SimpleDraweeView svPhoto;
		private RatingBar raStar;
		private TextView tvName;
		private TextView tvContent;
		private TextView tvTime;
		
	}
	
}
