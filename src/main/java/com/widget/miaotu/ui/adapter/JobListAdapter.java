/*
 * Binds a list of RecruitModel job records to RecyclerView rows, and tapping a row opens
 * JobDetailActivity for that job's id. Each row shows the job title, salary, city, experience,
 * education, poster name, position, company size and name, a date and an avatar. The adapter keeps
 * the caller's list and reads it by position on every bind. The isMyself flag is fixed at
 * construction and decides, in each ViewHolder's constructor, which date view a row shows. The tag
 * value is forwarded to the detail screen as the "job_list" extra.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.JobDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ViewHolder> {

	/**
	 * Set only by the third constructor; when true, rows show the publish date and status views
	 * and hide iv_job_publish.
	 */
	private boolean isMyself = false;
	/**
	 * Shared by all rows; each click builds a new Intent into this field just before starting the
	 * activity.
	 */
	Intent intent;
	/**
	 * Sent unchanged as the "job_list" extra on every click; it stays 0 unless the second
	 * constructor sets it.
	 */
	int tag = 0;

	/**
	 * The three constructors differ only in whether they also set tag or isMyself; the list is
	 * stored by reference, so later changes to it show up on the next bind.
	 */
	public JobListAdapter(Context mContext, ArrayList<RecruitModel> recruitModels) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.recruitModels = recruitModels;
	}

	public JobListAdapter(Context mContext, ArrayList<RecruitModel> recruitModels, int tag) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.tag = tag;
		this.recruitModels = recruitModels;
	}

	public JobListAdapter(Context mContext, ArrayList<RecruitModel> recruitModels, boolean isMyself) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.isMyself = isMyself;
		this.recruitModels = recruitModels;
	}

	/**
	 * Inflate the layout when ViewHolder created
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		ViewHolder viewHolder = null;
		// Only view type 0 gets a holder inflated from job_list_item_layout; for any other type
		// this returns null.
		if (viewType == 0) {
			// The parent is passed so the row gets layout params, but attachToRoot is false
			// because RecyclerView adds the row itself.
			viewHolder = new ViewHolder(inflater.inflate(R.layout.job_list_item_layout,parent,false));

		}
		return viewHolder;
	}

	/**
	 * Bind the item at the given position
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// All field filling happens in the holder's refresh, which reads the model at this
		// position straight from recruitModels.
		holder.refresh(position);
	}

	/**
	 * @return The size of recruitModels
	 */
	@Override
	public int getItemCount()
	{
		// A null list passed to a constructor makes this throw a NullPointerException.
		return recruitModels.size();
	}

	private Context mContext;
	private ArrayList<RecruitModel> recruitModels;
	private LayoutInflater inflater;

	/**
	 * ViewHolder for RecyclerView
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		private TextView tv_job_name;
		private TextView job_position;
		private TextView tv_salary;
		private TextView tv_addition;
		private TextView tv_experience;
		private TextView tv_education;
		private TextView iv_job_position;
		private TextView iv_job_company_size;
		private TextView iv_job_company_name;
		private TextView iv_job_publish;
		private TextView tvPublishDate;
		private TextView tvStatus;
		private SimpleDraweeView iv_face;

		public ViewHolder(View convertView) {
			super(convertView);
			this.job_position = (TextView) convertView
					.findViewById(R.id.job_position);
			this.tv_salary = (TextView) convertView
					.findViewById(R.id.tv_salary);
			this.tv_addition = (TextView) convertView
					.findViewById(R.id.tv_addition);
			this.tv_experience = (TextView) convertView
					.findViewById(R.id.tv_experience);
			this.tv_job_name = (TextView) convertView
					.findViewById(R.id.tv_job_name);
			this.iv_job_position = (TextView) convertView
					.findViewById(R.id.iv_job_position);
			this.iv_job_company_size = (TextView) convertView
					.findViewById(R.id.iv_job_company_size);

			this.iv_job_company_name = (TextView) convertView
					.findViewById(R.id.iv_job_company_name);

			this.iv_job_publish = (TextView) convertView
					.findViewById(R.id.iv_job_publish);

			this.iv_face = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_face);

			this.tv_education = (TextView) convertView
					.findViewById(R.id.tv_education);

			this.tvPublishDate = (TextView) convertView.findViewById(R.id.tv_job_publish_date);
			this.tvStatus = (TextView) convertView.findViewById(R.id.iv_job_send_status);

			// Visibility is set once, when the holder is created, not on every bind, so it follows
			// the isMyself value the adapter held at that moment.
			if(JobListAdapter.this.isMyself){
				tvPublishDate.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);
				iv_job_publish.setVisibility(View.GONE);
			}else {
				tvPublishDate.setVisibility(View.GONE);
				tvStatus.setVisibility(View.GONE);
				iv_job_publish.setVisibility(View.VISIBLE);
			}
		}

		public void refresh(int position) {

			final RecruitModel model = recruitModels.get(position);
			// A null entry leaves the row's views and click listener as they were for the last
			// item bound to this holder.
			if (model != null) {
				job_position.setText(model.getJob_name());

				// The yuan sign and a space go before the value, so a salary of 5000 shows as "￥
				// 5000".
				tv_salary.setText("￥ "+model.getSalary());

				tv_addition.setText(model.getWork_city());

				tv_experience.setText(model.getExperience());

				tv_education.setText(model.getEdu_require());

				tv_job_name.setText(model.getNickname());

				
				iv_job_position
						.setText(model.getPosition());

				iv_job_company_size.setText(model.getStaff_size());

				iv_job_company_name.setText(model.getCompany_name());

				String time = "";

				// deploy_time is checked second, so when both times are non-empty it overwrites
				// the apply_time result; when both are empty the date views show an empty string.
				if(ValidateHelper.isNotEmptyString(model.getApply_time()))
					 time = YocavaHelper.stringToYMD(model.getApply_time());
				if(ValidateHelper.isNotEmptyString(model.getDeploy_time()))
					time = YocavaHelper.stringToYMD(model.getDeploy_time());

				iv_job_publish
						.setText(time);
				// Both date views get the same text; isMyself decides which of them is visible.
				tvPublishDate.setText(time);

				String headImageUrl = model.getHeed_image_url();

				// The cast needs mContext to be a BaseActivity whenever an avatar path is present.
				// The image address is UserCtl.getUrlPath(), then the stored path, then the
				// "@!header" suffix. With no path, the default head drawable is set, so a reused
				// row does not keep the previous user's avatar.
				if(ValidateHelper.isNotEmptyString(headImageUrl))
					((BaseActivity) mContext).loadImage(iv_face,UserCtl.getUrlPath()+headImageUrl +"@!header",true);
				else
					iv_face.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));

				/** the item to jump into detail*/
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new listener is attached on each bind, so a click uses the model
						// captured for this row's current position.
						intent = new Intent(mContext, JobDetailActivity.class);
						intent.putExtra("job_id", model.getJob_id());
						intent.putExtra("job_list", tag);
						mContext.startActivity(intent);
					}
				});
			}
		}
	}
}
