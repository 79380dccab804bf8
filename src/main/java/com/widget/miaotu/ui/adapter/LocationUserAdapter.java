/*
 * Shows nearby users in a list through BasicAdapter. Each row gets the name, company, avatar,
 * industry label, badge, verification label and distance of the User at that index. Rows are
 * reused through a ViewHolder kept in the view's tag, so each field that can differ between users
 * is set again on every bind. Distance comes from the user's address info when there is one,
 * otherwise from the user's own distance, and it is shown in metres or kilometres.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LocationUserAdapter extends BasicAdapter<User> {
	
	private BaseActivity activity;

	public LocationUserAdapter(BaseActivity pActivity, ArrayList<User> pLists) {
		super(pLists);
		activity = pActivity;
	}

	@Override
	public View getBaseView(int index, View view, ViewGroup group) {

		// The cast relies on the list given to the constructor holding User objects.
		final User user = (User) getItem(index);

		ViewHolder holder;

		// A row is inflated and its child views looked up only when no reusable view is given;
		// otherwise the holder stored in its tag is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_location_users, null);

			holder.svPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_location_user_item_head);

			holder.ivBq = (ImageView) view.findViewById(R.id.iv_location_item_bq);
			holder.tvIndustry = (TextView) view
					.findViewById(R.id.tv_location_user_item_industry);
			holder.tvDistance = (TextView) view
					.findViewById(R.id.tv_location_user_item_distance);
			holder.tvAuthentication = (TextView) view
					.findViewById(R.id.tv_location_user_item_authentication);
			holder.tvName = (TextView) view
					.findViewById(R.id.tv_location_user_item_name);
			holder.tvCompany = (TextView) view
					.findViewById(R.id.tv_location_user_commpany);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (user != null) {
			// An empty name or company becomes "", so a reused row is cleared instead of still
			// showing the previous user's text.
			String nikename = "";
			if (!ValidateHelper.isEmptyString(user.getNickname())) {
				nikename = user.getNickname();
			}
			holder.tvName.setText(nikename);

			String company = "";
			if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
				company = user.getCompany_name();
			}
			holder.tvCompany.setText(company);

			String imageUrl = user.getHeed_image_url();
			if(ValidateHelper.isNotEmptyString(imageUrl))
				activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
			else
				holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));

			// a recycled row may have hidden the industry label
			if (user.getI_type_id() != 0) {
				holder.tvIndustry.setVisibility(View.VISIBLE);
			}

			int type = user.getI_type_id();
			// Types 1 to 5 take their label text from YocavaHelper.getIndustry, and type 0 hides
			// the label; any other value leaves the text unchanged.
			switch (type) {
			case 0:
				holder.tvIndustry.setVisibility(View.GONE);
				break;
			case 1:
				holder.tvIndustry.setText(YocavaHelper.getIndustry(1));
				break;
			case 2:
				holder.tvIndustry.setText(YocavaHelper.getIndustry(2));
				break;
			case 3:
				holder.tvIndustry.setText(YocavaHelper.getIndustry(3));
				break;
			case 4:
				holder.tvIndustry.setText(YocavaHelper.getIndustry(4));
				break;
			case 5:
				holder.tvIndustry.setText(YocavaHelper.getIndustry(5));
				break;
			default:
				break;
			}

			// The badge is hidden for every identity value; for values other than 1 its image is
			// still set from YocavaHelper.getPersonCard.
			int identity = user.getIdentity_key();
			if (identity == 1) {
				holder.ivBq.setVisibility(View.GONE);
			} else {
				holder.ivBq.setVisibility(View.GONE);//TODO 地图页的勋章暂时不显示
				holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
			}

			// Only authentication value 2 shows the verified label; every other value hides it,
			// which also resets reused rows.
			if (user.getUser_authentication() == 2) {
				holder.tvAuthentication.setVisibility(View.VISIBLE);
			} else {
				holder.tvAuthentication.setVisibility(View.GONE);
			}

			// The distance is multiplied by 1000 and truncated to whole metres. Above 1000 m it is
			// shown in km with one decimal: 2.36 becomes 2360 and is shown as "2.4千米". A value of
			// 0.8 shows as "800米", and exactly 1.0 shows as "1000米".
			if(user.getAddressInfo() != null){
				int distance = (int) (user.getAddressInfo().getDistance() * 1000);
				if (distance > 1000) {
					DecimalFormat df = new DecimalFormat("0.0");
					String dis = df.format(distance / 1000.0);
					holder.tvDistance.setText(dis + "千米");
				} else {
					holder.tvDistance.setText(distance + "米");
				}
			}else {
				// Same formatting as above, applied to the user's own distance when no address
				// info is attached.
				int distance = (int) (user.getDistance() * 1000);
				if (distance > 1000) {
					DecimalFormat df = new DecimalFormat("0.0");
					String dis = df.format(distance / 1000.0);
					holder.tvDistance.setText(dis + "千米");
				} else {
					holder.tvDistance.setText(distance + "米");
				}
			}

		}

		return view;
	}

	private static class ViewHolder {
		SimpleDraweeView svPhoto;
		ImageView ivBq;
		TextView tvIndustry,  tvDistance, tvAuthentication, tvName, tvCompany;
	}
}
