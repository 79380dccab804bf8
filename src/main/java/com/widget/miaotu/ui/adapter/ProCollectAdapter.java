/*
 * Renders each collected supply listing as a list row, filling the recycled item_providet layout
 * through a cached ViewHolder. getBaseView binds the poster's profile, the goods fields, optional
 * size ranges and an image grid from the item's SupplyModel. It also wires the row's clicks: a
 * cancel-collect callback to the listener, opening the poster's profile, opening image previews,
 * and a detail screen installed on the shared ListView. The fields supplyModel, user, adapter and
 * intent are overwritten on every bind and hold whatever row was bound last.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class ProCollectAdapter extends BasicAdapter {

	/**
	 * Same list that is handed to the base adapter; getItem reads the rows from it.
	 */
	List<CollectListModel> collectListModels;
	private BaseActivity activity;
	private ImageStringAdapter adapter;
	/**
	 * The adapter replaces this ListView's item-click listener each time it binds a row that has
	 * user info.
	 */
	ListView listView;
	Intent intent;
	/**
	 * Receives CancleCollect(position, item) when a row's cancel button is tapped; removing the
	 * row is left to the listener.
	 */
	AllListClickListener listListener;

	public ProCollectAdapter(BaseActivity activity, List<CollectListModel> collectListModels, ListView listView, AllListClickListener listListener) {
		super(collectListModels);
		this.activity = activity;
		this.collectListModels = collectListModels;
		this.listView = listView;
		this.listListener = listListener;
	}

	/**
	 * Caches the row's child views, found once at inflation and stored as the view's tag, so
	 * recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		LinearLayout llUserInfo;// 用户信息
		SimpleDraweeView svPhoto;
		LinearLayout rlCollect;

		TextView tvCompany;
		TextView tvName;
		ImageView ivBq;
		ImageView ivSex;
		ImageView ivType;
		ImageView ivIndustry;

		TextView tvGoodsname;
		TextView tvNum;
		TextView tvPrice;
		TextView tvTime;
		OVGridView gridView;

		TextView tvAddress;
		TextView tvText1;// 分割线
		TextView tvText2;

		LinearLayout llDescription;// 详细描述相关

		TextView tvBuyDescription;
		TextView tvBuyAddress;
		TextView tvBuyUseAddress;
		LinearLayout llBuyOther;

		TextView tvText3;

		LinearLayout rlBuyDes;
		LinearLayout rlBuyAddress;
		LinearLayout rlBuyUseAddress;

		LinearLayout llProDescription;// 供应详细描述
		LinearLayout rlProDes;
		LinearLayout rlProAddress;
		TextView tvProDescription;
		TextView tvProAddress;

		LinearLayout rlCollectList;
		TextView tvCollectTime;
		TextView tvCollectCancel;
		
		TextView tvProDiameter;
		TextView tvProHeight;
		TextView tvProCrown;
		TextView tvProFzd;
		
		LinearLayout rlDiameter;
		LinearLayout rlHeight;
		LinearLayout rlCrown;
		LinearLayout rlBranch;

		ImageView ivCollect;
		ImageView ivAgree;
		ImageView ivPay;
		ImageView ivJjcd;

		LinearLayout rlAgree;

		TextView tvCollectCount;
		TextView tvAgreeCount;

		LinearLayout rlEdit;
		LinearLayout rlDelete;
		LinearLayout rlComment;
		LinearLayout rlShare;

		CheckBox tvFavorite;
		CheckBox tvAgree;

		TextView tvComment;
		TextView tvShare;

		WordWrapView wrapView;
		
		LinearLayout llSelfProlist;
		LinearLayout llOtherProlist;

	}

	/**
	 * Scratch state for the row being bound, replaced on every getBaseView call; the click
	 * handlers read the captured collect and pictures instead.
	 */
	SupplyModel supplyModel = null;
	User user = null;
	Picture userHead = null;
	ArrayList<Picture> userHeadList = null;

	@Override
	public View getBaseView(final int position, View convertView, ViewGroup parent) {

		final CollectListModel collect = (CollectListModel) getItem(position);

		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// Inflated without a parent, so the root's layout params from the XML are not applied
			// until the ListView attaches it.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_providet, null);

			holder.llUserInfo = (LinearLayout) convertView.findViewById(R.id.ll_user_info_top);
			holder.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.iv_provide_user_item_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_provide_user_item_name);
			holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_provide_user_item_company);
			holder.ivBq = (ImageView) convertView.findViewById(R.id.iv_provide_item_bq);
			holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_sex);
			holder.ivType = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_type);
			holder.ivIndustry = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_industry);

			holder.tvGoodsname = (TextView) convertView.findViewById(R.id.tv_content_goodsname);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_content_num);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_content_price);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_include_pro_time);

			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_include_pro_address);

			holder.tvProDiameter = (TextView) convertView.findViewById(R.id.tv_diameter_text);
			holder.tvProHeight = (TextView) convertView.findViewById(R.id.tv_height_text);
			holder.tvProCrown = (TextView) convertView.findViewById(R.id.tv_crown_text);
			holder.tvProFzd = (TextView) convertView.findViewById(R.id.tv_fzd_text);

			holder.rlDiameter = (LinearLayout) convertView.findViewById(R.id.rl_diameter);
			holder.rlHeight = (LinearLayout) convertView.findViewById(R.id.rl_height);
			holder.rlCrown = (LinearLayout) convertView.findViewById(R.id.rl_crown);
			holder.rlBranch = (LinearLayout) convertView.findViewById(R.id.rl_fzd);

			holder.gridView = (OVGridView) convertView.findViewById(R.id.gv_post_content_image);

			holder.tvText1 = (TextView) convertView.findViewById(R.id.tv_text1);
			holder.tvText2 = (TextView) convertView.findViewById(R.id.tv_text2);

			holder.llProDescription = (LinearLayout) convertView.findViewById(R.id.ll_include_pro_description);
			holder.rlProDes = (LinearLayout) convertView.findViewById(R.id.rl_include_pro_des);
			holder.rlProAddress = (LinearLayout) convertView.findViewById(R.id.rl_include_pro_address);
			holder.tvProDescription = (TextView) convertView.findViewById(R.id.tv_pro_content_description);
			holder.tvProAddress = (TextView) convertView.findViewById(R.id.tv_pro_content_address);

			holder.llOtherProlist = (LinearLayout) convertView.findViewById(R.id.ll_other_pro_list_bottom);
			holder.llSelfProlist = (LinearLayout) convertView.findViewById(R.id.ll_self_pro_list_bottom_layout);

			holder.rlCollectList = (LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);
			holder.tvCollectTime = (TextView) convertView.findViewById(R.id.tv_include_collect_time);
			holder.tvCollectCancel = (TextView) convertView.findViewById(R.id.tv_include_collect_cancel);

			// The tag links the view to its holder; the else branch relies on every recycled
			// convertView having come from this inflate path.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag(); // 取出holder

		}
		// Reset on every bind because the view may be recycled: collect rows never show either
		// bottom bar and always show the collect bar.
		holder.llSelfProlist.setVisibility(View.GONE);
		holder.llOtherProlist.setVisibility(View.GONE);
		holder.rlCollectList.setVisibility(View.VISIBLE);

		if (collect != null) {

			// Starting from "" clears a recycled row's old time when the item has no collection
			// time.
			String time = "";
			if (ValidateHelper.isNotEmptyString(collect.getCollectionTime())) {
				time = YocavaHelper.stringToDate(collect.getCollectionTime());
			}
			holder.tvCollectTime.setText(time);
			// Captures the final position and item, so the callback reports the row as it was when
			// last bound.
			holder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					listListener.CancleCollect(position, collect);
				}
			});

			// Only supply items are drawn; when collect is null or has no supply info, the
			// recycled view keeps what an earlier row put in it.
			if (collect.getSelectSupplyInfo() != null) {// 供应
			
				String nikename = "";
				supplyModel = collect.getSelectSupplyInfo();
				// Without user info the name, photo, icons and both user-related click handlers
				// are left as they were; the goods fields below are still bound.
				if (supplyModel.getUserChildrenInfo() != null) {
					user = new User();
					user = supplyModel.getUserChildrenInfo();

					if (!ValidateHelper.isEmptyString(user.getNickname())) {
						nikename = user.getNickname();
					}
					holder.tvName.setText(nikename);

					String company = "";
					if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
						company = user.getCompany_name();
					}
					holder.tvCompany.setText(company);

					// 头像
					String imageUrl = user.getHeed_image_url();
					if (ValidateHelper.isNotEmptyString(imageUrl)) {
						// The URL is the base path from UserCtl, then the relative path, then the
						// "@!header" suffix; with no path the default head drawable is used.
						activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
					} else {
						holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					}
					/**
					 * 2)性别
					 **/
					String sex = "" + user.getSexy();

					// The sex value is compared as text, so only 2 selects the girl icon; every
					// other value, including 0, shows the boy icon.
					if (sex.equals("2")) {
						holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
					} else {
						holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
					}

					/**
					 * 3)行业
					 **/
					int type = user.getI_type_id();
					if (type == 0) {
						holder.ivIndustry.setVisibility(View.GONE);
					} else {
						holder.ivIndustry.setVisibility(View.GONE);
						holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
					}
					/**
					 * 4)标签
					 **/
					int identity = user.getIdentity_key();
					if (identity == 1 || identity == 0) {
						holder.ivBq.setVisibility(View.GONE);
					} else {
						holder.ivBq.setVisibility(View.GONE);
						holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
					}

					// Opens PersonActivity with the poster's User serialized under "toperson" when
					// the network is up, otherwise shows a toast.
					holder.llUserInfo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean intnet = MethordUtil.isNetworkConnected(activity);
							if (intnet) {
								Bundle b=new Bundle();
								b.putSerializable("toperson",collect.getSelectSupplyInfo().getUserChildrenInfo());
								activity.startActivityByClass(PersonActivity.class,b);
							} else {
								activity.showToast("网络连接失败，请检查网络");
							}
						}
					});

					// Replaces the ListView's single click listener; rows are read back with
					// getItem, not from this bind's collect.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							intent = new Intent(activity, ProviderDetailsActivity.class);
							Bundle bundle = new Bundle();
							// List position 1 maps to item 0, so the offset of one is used for
							// both lookup and the "index" extra. "protag" is "sellself" when the
							// poster's user id matches the signed-in user, else "sell".
							if (((CollectListModel) getItem(position - 1)).getSelectSupplyInfo().getUserChildrenInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
								intent.putExtra("protag", "sellself");
							} else {
								intent.putExtra("protag", "sell");
							}

							bundle.putSerializable("toprocontent", ((CollectListModel) getItem(position - 1)).getSelectSupplyInfo());
							intent.putExtra("index", position-1);
							intent.putExtras(bundle);
							// The detail screen is started with request code 110; the activity's
							// onActivityResult must match that code to use the "index" extra.
							activity.startActivityForResult(intent, 110);
						}
					});

				}
				// Every row this adapter binds is a supply, so the supply tag icon is always
				// shown.
				holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));

				String goodsname = "";
				if (!ValidateHelper.isEmptyString(supplyModel.getVarieties())) {
					goodsname = supplyModel.getVarieties();
				}
				holder.tvGoodsname.setText(goodsname);
				// The number is shown in parentheses, e.g. 50 becomes "(50)", and the unit price
				// is converted to text as is.
				holder.tvNum.setText("(" + supplyModel.getNumber() + ")");
				holder.tvPrice.setText("" + supplyModel.getUnit_price());

				String time1 = "";
				if (ValidateHelper.isNotEmptyString(supplyModel.getUploadtime())) {
					time1 = YocavaHelper.stringToDate(supplyModel.getUploadtime());
				}
				holder.tvTime.setText(time1);

				// 地址
				if (ValidateHelper.isNotEmptyString(supplyModel.getAddress())) {
					holder.tvAddress.setVisibility(View.VISIBLE);
					String myAddress = supplyModel.getAddress();
					holder.tvAddress.setText(myAddress);
				} else {
					holder.tvAddress.setVisibility(View.GONE);
				}
				// 详细描述
				if (ValidateHelper.isEmptyString(supplyModel.getSelling_point())) {
					holder.rlProDes.setVisibility(View.GONE);
				} else {
					holder.rlProDes.setVisibility(View.VISIBLE);
					holder.tvProDescription.setText(supplyModel.getSelling_point());
				}

				if (ValidateHelper.isEmptyString(supplyModel.getSeedling_source_address())) {
					holder.rlProAddress.setVisibility(View.GONE);
				} else {
					holder.rlProAddress.setVisibility(View.VISIBLE);
					holder.tvProAddress.setText(supplyModel.getSeedling_source_address());
				}

				// Each flag records that a size value is absent; the divider logic below uses them
				// to decide which separators to show.
				boolean isDiameterNull = false;
				boolean isCrown = false;
				boolean isHeight = false;
				boolean isBranchNull = false;
				// 直径
				String diameter = "" + supplyModel.getRod_diameter();

				// A value is treated as absent when its text form is "0.0", so a zero diameter
				// hides the diameter row and 12.5 shows "12.5cm".
				if (diameter.equals("0.0")) {
					isDiameterNull = true;
					holder.rlDiameter.setVisibility(View.GONE);
				} else {
					holder.rlDiameter.setVisibility(View.VISIBLE);
					holder.tvProDiameter.setText(diameter + "cm");
				}
				// 冠幅
				String crown1 = "" + supplyModel.getCrown_width_s();
				String crown2 = "" + supplyModel.getCrown_width_e();

				// Crown is a start and end pair. Both "0.0" hides the row; only one set shows that
				// one, e.g. 30.0 and 0.0 gives "30.0cm"; both set gives a range, e.g. 30.0 and
				// 50.0 gives "30.0-50.0cm".
				if (crown1.equals("0.0") && crown2.equals("0.0")) {
					isCrown = true;
					holder.rlCrown.setVisibility(View.GONE);
				} else if (!crown1.equals("0.0") && crown2.equals("0.0")) {
					holder.rlCrown.setVisibility(View.VISIBLE);
					holder.tvProCrown.setText(crown1 + "cm");
				} else if (crown1.equals("0.0") && !crown2.equals("0.0")) {
					holder.rlCrown.setVisibility(View.VISIBLE);
					holder.tvProCrown.setText(crown2 + "cm");
				} else if (!crown1.equals("0.0") && !crown2.equals("0.0")) {
					holder.rlCrown.setVisibility(View.VISIBLE);
					holder.tvProCrown.setText(crown1 + "-" + crown2 + "cm");
				}

				// 高度

				String height1 = "" + supplyModel.getHeight_s();
				String height2 = "" + supplyModel.getHeight_e();

				// Height follows the same four cases as crown width, producing a single value or
				// an "s-e" range.
				if (height1.equals("0.0") && height2.equals("0.0")) {
					isHeight = true;
					holder.rlHeight.setVisibility(View.GONE);
				} else if (!height1.equals("0.0") && height2.equals("0.0")) {
					holder.rlHeight.setVisibility(View.VISIBLE);
					holder.tvProHeight.setText(height1 + "cm");
				} else if (height1.equals("0.0") && !height2.equals("0.0")) {
					holder.rlHeight.setVisibility(View.VISIBLE);
					holder.tvProHeight.setText(height2 + "cm");
				} else if (!height1.equals("0.0") && !height2.equals("0.0")) {
					holder.rlHeight.setVisibility(View.VISIBLE);
					holder.tvProHeight.setText(height1 + "-" + height2 + "cm");
				}

				// 分支点

				String fzd = "" + supplyModel.getBranch_point();

				if (fzd.equals("0.0")) {
					isBranchNull = true;
					holder.rlBranch.setVisibility(View.GONE);
				} else {
					holder.rlBranch.setVisibility(View.VISIBLE);
					holder.tvProFzd.setText(fzd + "cm");
				}

				// tvText1 shows only when exactly one of diameter and crown is present: margin 0
				// when only diameter remains, a left margin of 10 when only crown remains; when
				// both or neither are present it is hidden.
				if (!isDiameterNull & isCrown) {
					holder.tvText1.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.tvText1.getLayoutParams();
					para.setMargins(0, 0, 0, 0);
					holder.tvText1.setLayoutParams(para);
				} else if (!isCrown & isDiameterNull) {
					holder.tvText1.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.tvText1.getLayoutParams();
					para.setMargins(10, 0, 0, 0);
					holder.tvText1.setLayoutParams(para);
				} else {
					holder.tvText1.setVisibility(View.GONE);
				}

				// tvText2 applies the same rule to height and branch point: margin 0 when only
				// height is present, left margin 10 when only branch point is present, hidden
				// otherwise.
				if (!isHeight & isBranchNull) {
					holder.tvText2.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.tvText2.getLayoutParams();
					para.setMargins(0, 0, 0, 0);
					holder.tvText2.setLayoutParams(para);
				} else if (!isBranchNull & isHeight) {

					holder.tvText2.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.tvText2.getLayoutParams();
					para.setMargins(10, 0, 0, 0);
					holder.tvText2.setLayoutParams(para);
				} else {
					holder.tvText2.setVisibility(View.GONE);
				}

				// 图片
				final String imagelist = supplyModel.getSupply_url();
				// supply_url holds a JSON array of Picture objects; an empty string or an empty
				// parsed list hides the grid.
				if (ValidateHelper.isNotEmptyString(imagelist)) {

					final ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						holder.gridView.setVisibility(View.VISIBLE);
						// The grid's layout params are computed from the picture count, and a new
						// ImageStringAdapter replaces the field's previous adapter on every bind.
						RelativeLayout.LayoutParams params = MethordUtil.getParam(activity, holder.gridView, pictures.size());
						adapter = new ImageStringAdapter(activity, pictures, params, false, true, false);
						holder.gridView.setAdapter(adapter);
						holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

								boolean internet = MethordUtil.isNetworkConnected(activity);
								// Opens ImagePagerActivity at the tapped picture with the full
								// list and an "internet" flag, using fade animations; offline it
								// only shows a toast.
								if (internet) {
									Bundle bb = new Bundle();
									bb.putInt("position", position);
									bb.putBoolean("internet", true);
									bb.putSerializable("arrayPicture", pictures);
									activity.startActivityByClass(ImagePagerActivity.class, bb);
									activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
								} else {
									activity.showToast("网络连接失败，请检查网络");
								}
							}
						});

					} else {
						holder.gridView.setVisibility(View.GONE);
					}
				} else {
					holder.gridView.setVisibility(View.GONE);
				}
			}
		}
		// Returned whether or not an item was bound, so the ListView always receives a row.
		return convertView;
	}
}
