/*
 * Renders User entries as contact rows. getBaseView inflates and caches the row views, then fills
 * the name, company, avatar, authentication badge, sex icon, industry, position and identity
 * badges. The identity badges are looked up in userIdentiKeyList by the user's id as a string. The
 * mark string then adds either a heat value or a distance. update swaps in new users and a new
 * badge map and refreshes the list.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Experience;
import com.widget.miaotu.model.IdentityModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BasicAdapter {

	private BaseActivity activity;
	/**
	 * "hot" shows heat on rows 0 to 20 and "near" shows distance; any other value shows neither.
	 */
	private String mark;
	/**
	 * Maps a user id, written as a decimal string, to that user's identity entries.
	 */
	Map<String, ArrayList<IdentityModel>> userIdentiKeyList;

	public ContactsAdapter(BaseActivity activity, List<User> addresses,
			Map<String, ArrayList<IdentityModel>> userIdentiKeyList, String mark) {
		super(addresses);
		this.activity = activity;
		this.mark = mark;
		this.userIdentiKeyList = userIdentiKeyList;
	}

	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		User model = (User) getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_square_contacts_son1, null);
			holder.ivHead = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_suqare_item_head);
			holder.ivAuth = (ImageView) convertView
					.findViewById(R.id.iv_suqare_item_auth_img);
			holder.ivSex = (ImageView) convertView
					.findViewById(R.id.iv_square_item_sex);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_square_item_name);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.tv_square_item_companyName);
			holder.tvCompanyLevel = (TextView) convertView
					.findViewById(R.id.tv_square_item_companyLevel);
			holder.tvIndusty = (TextView) convertView
					.findViewById(R.id.tv_square_item_industy);
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_square_item_location);
			holder.tvHost = (TextView) convertView
					.findViewById(R.id.tv_square_item_host);
			holder.ivCommon = (ImageView) convertView
					.findViewById(R.id.tv_contacts_item_common);
			holder.ivStation = (ImageView) convertView
					.findViewById(R.id.tv_contacts_item_station);
			holder.ivCooperation = (ImageView) convertView
					.findViewById(R.id.tv_contacts_item_cooperation);
			holder.ivSeed = (ImageView) convertView
					.findViewById(R.id.tv_contacts_item_seed);
			holder.ivMember = (ImageView) convertView
					.findViewById(R.id.tv_contacts_item_member);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (model != null) {
			String nikename = "";
			if (ValidateHelper.isNotEmptyString(model.getNickname())) {
				nikename = model.getNickname();
			}

			holder.tvName.setText(nikename);
			// 公司
			String company = "";
			if (ValidateHelper.isNotEmptyString(model.getCompany_name())) {
				company = model.getCompany_name();
			}
			holder.tvCompany.setText(company);
			// 头像
			String imageUrl = model.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(imageUrl)) {
				activity.loadImage(holder.ivHead, UserCtl.getUrlPath()
						+ imageUrl + "@!header", true);
			} else {
				holder.ivHead.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_defaul_user_head));
			}

			// 认证
			int identity = model.getUser_authentication();
			// Authentication values 0 and 1 hide the badge with INVISIBLE, which keeps its space
			// in the layout; any other value shows it.
			if (identity == 1 || identity == 0) {
				holder.ivAuth.setVisibility(View.INVISIBLE);
			} else {
				holder.ivAuth.setVisibility(View.VISIBLE);
			}

			// 性别
			String sex = model.getSexy() + "";
			// A sex value that prints as "2" selects the girl icon; every other value, including
			// 0, gets the boy icon.
			if (sex.equals("2")) {
				holder.ivSex.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_square_sex_girl_selected));
			} else {
				holder.ivSex.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_square_sex_boy_selected));
			}

			// 行业
			int id = model.getI_type_id();
			int imgId = YocavaHelper.getIndustryImage(id);
			// A non-positive resource id means the industry has no icon, and the drawable is
			// cleared so that a recycled row does not keep the previous one.
			if (imgId > 0) {
				holder.tvIndusty
						.setCompoundDrawablesWithIntrinsicBounds(
								activity.getResources().getDrawable(imgId),
								null, null, null);
			} else {
				holder.tvIndusty.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			holder.tvIndusty.setText(YocavaHelper.getDefaultIndustry(id));
			// key
			holder.ivCommon.setVisibility(View.GONE);
			holder.ivStation.setVisibility(View.GONE);
			holder.ivCooperation.setVisibility(View.GONE);
			holder.ivSeed.setVisibility(View.GONE);
			holder.ivMember.setVisibility(View.GONE);
			if (userIdentiKeyList != null && !userIdentiKeyList.isEmpty()) {
				ArrayList<IdentityModel> list = userIdentiKeyList.get(model
						.getUser_id() + "");
				if (ValidateHelper.isNotEmptyCollection(list)) {
					for (IdentityModel i : list) {
						if (i != null) {
							switch (i.getIdentity_key()) {
								case 1 :
									holder.ivCommon.setVisibility(View.VISIBLE);
									break;
								case 4 :
									holder.ivStation
											.setVisibility(View.VISIBLE);
									break;
								case 5 :
									holder.ivCooperation
											.setVisibility(View.VISIBLE);
									break;
								case 6 :
									holder.ivSeed.setVisibility(View.VISIBLE);
									break;
								case 7 :
									holder.ivMember.setVisibility(View.VISIBLE);
									break;
							}

						}
					}
				}
			}

			// 职位
			String p = model.getPosition();
			if (ValidateHelper.isNotEmptyString(p)) {
				holder.tvCompanyLevel.setText(p);
			} else {
				holder.tvCompanyLevel.setText("");
			}

			// Both optional fields are hidden first, so only the branch chosen by mark makes one
			// of them visible.
			holder.tvHost.setVisibility(View.INVISIBLE);
			holder.tvLocation.setVisibility(View.INVISIBLE);

			if ("hot".equals(mark)) {
				// Position is zero-based, so this covers the first 21 rows; the heat shows 0 when
				// there is no experience info.
				if (position <= 20) {
					holder.tvHost.setVisibility(View.VISIBLE);
					Experience experience = model.getExperience_info();
					int heat = 0;
					if (experience != null) {
						heat = experience.getBehavior_value();
					}
					holder.tvHost.setText(heat + "");
				}
			} else if ("near".equals(mark)) {
				holder.tvLocation.setVisibility(View.VISIBLE);
				// The text is cleared first so that a user without address info shows an empty but
				// visible field.
				holder.tvLocation.setText("");
				if (model.getAddressInfo() != null) {
					// The distance is multiplied by 1000 and truncated to whole metres. For
					// example 1.2345 becomes 1234 and shows "1.2千米", 0.8 shows "800米", and exactly
					// 1000 stays "1000米" because the test is strict.
					int metres = (int) (model.getAddressInfo().getDistance() * 1000);

					if (metres > 1000) {

						DecimalFormat df = new DecimalFormat("0.0");
						String dis = df.format(metres / 1000.0);
						holder.tvLocation.setText(dis + "千米");
					} else {
						holder.tvLocation.setText(+metres + "米");
					}
				}
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		SimpleDraweeView ivHead;
		ImageView ivAuth, ivSex, ivCommon, ivStation, ivCooperation, ivSeed,
				ivMember;
		TextView tvName, tvCompany, tvCompanyLevel, tvIndusty, tvLocation,
				tvHost;
	}

	public void update(List<User> Users,
			Map<String, ArrayList<IdentityModel>> userIdentiKeyList) {
		// The users are copied into a new list assigned to the inherited list field, so later
		// changes to the caller's list do not reach the adapter. Users must not be null, since the
		// ArrayList copy constructor throws on null.
		this.list = new ArrayList<>(Users);
		this.userIdentiKeyList = userIdentiKeyList;
		notifyDataSetChanged();
	}
}
