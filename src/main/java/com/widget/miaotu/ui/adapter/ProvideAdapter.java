/*
 * Binds supply listings to list rows. getBaseView inflates item_providet only for a new row,
 * caches its child views in a ViewHolder stored as the row's tag, then fills in seller info, goods
 * fields, a picture grid parsed from JSON and a bottom bar. The tag passed to the constructor
 * chooses the bottom bar: the public comment/like bar, the owner's share/edit/delete bar, or the
 * collect bar. Most taps are forwarded with the row position and model to the
 * AllListClickListener; a tap on the seller header opens PersonActivity directly. showAlertDialog
 * asks for confirmation, sends a delete request and removes the model from the adapter's list when
 * the request succeeds.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class ProvideAdapter extends BasicAdapter {
	private BaseActivity activity;
	List<SupplyModel> supplyModels;
	/**
	 * Holder of the row being bound. It is reassigned on every getBaseView call, so it only refers
	 * to the right row during that call.
	 */
	ViewHolder holder;
	/**
	 * Chooses the bottom bar by comparison with "sellall", "selluser" and "sellcollect". It must
	 * be non-null whenever a row has seller info, because equals is called on it.
	 */
	String mtag;
	ListView mlistView;
	/**
	 * Request body for the delete call. It holds only the supply id, which showAlertDialog sets
	 * and that dialog's confirm callback reads.
	 */
	CollectModel collectModel = null;
	AllListClickListener listListener;
	/**
	 * Seller of the row being bound. It is replaced from the model whenever the model carries user
	 * info.
	 */
	User user = null;
	Picture picHead = null;
	ArrayList<Picture> headList = null;
	/**
	 * Both flags are reset to false at the start of each bind. isAgree becomes true when the model
	 * reports hasClickLike == 1.
	 */
	boolean isCollect = false;
	boolean isAgree = false;
	
	/**
	 * The supply list is passed to BasicAdapter, which getItem reads from. listListener receives
	 * the avatar, comment, like, share, edit and delete taps for every row.
	 */
	public ProvideAdapter(BaseActivity activity,
			List<SupplyModel> supply, String tag, ListView listView,AllListClickListener listListener) {
		super(supply);
		holder = null;
		this.activity = activity;
		this.supplyModels = supply;
		this.mtag = tag;
		this.mlistView = listView;
		this.listListener = listListener;
	}

	@Override
	public View getBaseView(final int position, View convertView, ViewGroup arg2) {
		// Cast back from the base adapter's item. It is final so that the click listeners created
		// below can capture it.
		final SupplyModel supplyModel = (SupplyModel) getItem(position);
		// Views are looked up only when a new row is inflated. A recycled row reuses the holder
		// stored in its tag, so every visibility and listener below must be set again on each
		// bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_providet, null);
			// 头部
			// 用户信息
			holder.llUserInfo = (LinearLayout) convertView
					.findViewById(R.id.ll_user_info_top);
			holder.svPhoto = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_provide_user_item_head);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_provide_user_item_name);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.tv_provide_user_item_company);
			holder.ivBq = (ImageView) convertView
					.findViewById(R.id.iv_provide_item_bq);
			holder.ivSex = (ImageView) convertView
					.findViewById(R.id.iv_provide_user_item_sex);
			holder.ivType = (ImageView) convertView
					.findViewById(R.id.iv_provide_user_item_type);
			holder.ivIndustry = (ImageView) convertView
					.findViewById(R.id.iv_provide_user_item_industry);
			// 商品信息
			holder.tvGoodsname = (TextView) convertView
					.findViewById(R.id.tv_content_goodsname);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_content_num);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_content_price);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_include_pro_time);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_include_pro_address);

			// 常规通用描述
			// 标题
			holder.tvProDiameter = (TextView) convertView.findViewById(R.id.tv_diameter_text);
			holder.tvProHeight = (TextView) convertView.findViewById(R.id.tv_height_text);
			holder.tvProCrown = (TextView) convertView.findViewById(R.id.tv_crown_text);
			holder.tvProFzd = (TextView) convertView.findViewById(R.id.tv_fzd_text);
			// 内容
			holder.rlDiameter = (LinearLayout) convertView
					.findViewById(R.id.rl_diameter);
			holder.rlHeight = (LinearLayout) convertView
					.findViewById(R.id.rl_height);
			holder.rlCrown = (LinearLayout) convertView
					.findViewById(R.id.rl_crown);
			holder.rlBranch = (LinearLayout) convertView
					.findViewById(R.id.rl_fzd);

			// 图片
			holder.gridView = (NineGridLayout) convertView
					.findViewById(R.id.gv_post_content_image);
			// 商品标签
			holder.tvText1 = (TextView) convertView.findViewById(R.id.tv_text1);
			holder.tvText2 = (TextView) convertView.findViewById(R.id.tv_text2);

			// 卖家，内容，底部
			holder.llProDescription = (LinearLayout) convertView
					.findViewById(R.id.ll_include_pro_description);
			holder.rlProDes = (LinearLayout) convertView
					.findViewById(R.id.rl_include_pro_des);
			holder.rlProAddress = (LinearLayout) convertView
					.findViewById(R.id.rl_include_pro_address);
			holder.tvProDescription = (TextView) convertView
					.findViewById(R.id.tv_pro_content_description);
			holder.tvProAddress = (TextView) convertView
					.findViewById(R.id.tv_pro_content_address);
			holder.tvGoodsDesc = (TextView) convertView
					.findViewById(R.id.tv_include_pro_content_descripition);

			// 买家内容，底部
			holder.llDescription = (LinearLayout) convertView
					.findViewById(R.id.ll_include_buy_description);
			holder.rlBuyDes = (LinearLayout) convertView
					.findViewById(R.id.rl_include_buy_des);
			holder.rlBuyAddress = (LinearLayout) convertView
					.findViewById(R.id.rl_include_buy_address);
			holder.rlBuyUseAddress = (LinearLayout) convertView
					.findViewById(R.id.rl_include_buy_useaddress);
			holder.tvBuyDescription = (TextView) convertView
					.findViewById(R.id.tv_buy_content_descrition);
			holder.tvBuyAddress = (TextView) convertView
					.findViewById(R.id.tv_buy_content_address);
			holder.tvBuyUseAddress = (TextView) convertView
					.findViewById(R.id.tv_buy_content_useaddress);
			// 求购交易描述
			holder.llBuyOther = (LinearLayout) convertView
					.findViewById(R.id.ll_include_buy_other);

			// 供应list展示底部
			holder.llOtherProlist = (LinearLayout) convertView
					.findViewById(R.id.ll_other_pro_list_bottom);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.cb_provide_item_comment);
			holder.tvAgree = (CheckBox) convertView
					.findViewById(R.id.cb_provide_item_agree);
			holder.rlAgree = (LinearLayout) convertView
					.findViewById(R.id.rl_pro_agree);
			holder.tvAgreeCount = (TextView) convertView
					.findViewById(R.id.tv_pro_agree_count);
			holder.ivAgree = (ImageView) convertView
					.findViewById(R.id.iv_pro_agree);
			holder.tvPostTime = (TextView) convertView
					.findViewById(R.id.tv_provide_item_time);
			// 自己发布的供应list底部
			holder.llSelfProlist = (LinearLayout) convertView
					.findViewById(R.id.ll_self_pro_list_bottom_layout);
			holder.rlShare = (LinearLayout) convertView
					.findViewById(R.id.rl_include_self_list_bottom_share);
			holder.rlComment = (LinearLayout) convertView
					.findViewById(R.id.rl_include_self_list_bottom_comment);
			holder.rlEdit = (LinearLayout) convertView
					.findViewById(R.id.rl_include_self_list_bottom_edit);
			holder.rlDelete = (LinearLayout) convertView
					.findViewById(R.id.rl_include_self_list_bottom_delete);

			// 收藏供应底部
			holder.rlCollectList = (LinearLayout) convertView
					.findViewById(R.id.rl_user_check_layout);
			holder.tvCollectTime = (TextView) convertView
					.findViewById(R.id.tv_include_collect_time);
			holder.tvCollectCancel = (TextView) convertView
					.findViewById(R.id.tv_include_collect_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null model leaves the row showing whatever its recycled view last held.
		if (supplyModel != null) {
			// 顶部
			holder.llProDescription.setVisibility(View.VISIBLE);
			holder.llDescription.setVisibility(View.GONE);
			holder.llBuyOther.setVisibility(View.GONE);
			holder.rlCollectList.setVisibility(View.GONE);
			holder.llSelfProlist.setVisibility(View.GONE);
			isCollect = false;
			isAgree = false;
			// 用户信息
			if (supplyModel.getUserChildrenInfo() != null) {
				user = new User();
				user = supplyModel.getUserChildrenInfo();
				// Example: with tag "selluser" and a seller id equal to the logged-in user's id,
				// the seller header is hidden and the owner bar replaces the comment/like bar.
				// With "sellcollect", the collect bar is shown instead.
				if (mtag.equals("sellall")) {
					// 全部供应
					holder.llOtherProlist.setVisibility(View.VISIBLE);
				} else if (mtag.equals("selluser")) {
					// 卖家中心
					holder.llUserInfo
							.setVisibility(View.GONE);
					// In the seller centre, posts by the logged-in user get the owner bar and
					// posts by anyone else get the public bar.
					if (user.getUser_id() == UserCtl.getInstance()
							.getUserId()) {
						holder.llOtherProlist
								.setVisibility(View.GONE);
						holder.llSelfProlist
								.setVisibility(View.VISIBLE);
					} else {
						holder.llOtherProlist
								.setVisibility(View.VISIBLE);
					}

				} else if (mtag.equals("sellcollect")) {
					// 我的收藏
					holder.llOtherProlist.setVisibility(View.GONE);
					holder.rlCollectList.setVisibility(View.VISIBLE);
				}
				// 名字
				String nikename = "";
				// A missing nickname or company is shown as blank text, so a recycled row never
				// keeps a previous seller's value.
				if (!ValidateHelper.isEmptyString(user.getNickname())) {
					nikename = user.getNickname();
				}
				holder.tvName.setText(nikename);
				// 公司
				String company = "";
				if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
					company = user.getCompany_name();
				}
				holder.tvCompany.setText(company);
				// 肖像
				String imageUrl = user.getHeed_image_url();
				// The avatar URL is the base path from UserCtl, then the stored path, then a fixed
				// suffix. Tapping the avatar forwards the position and the image path to
				// ClickHead.
				if (ValidateHelper.isNotEmptyString(imageUrl)) {
					activity.loadImage(
							holder.svPhoto,
							UserCtl.getUrlPath() + imageUrl
									+ "@!header", true);
					holder.svPhoto.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							listListener.ClickHead(position, supplyModel.getUserChildrenInfo().getHeed_image_url());
						}
					});
				} else {
					// With no avatar, the default drawable is shown and the listener is cleared,
					// so a recycled row cannot forward a tap for a previous seller.
					holder.svPhoto.setOnClickListener(null);
					holder.svPhoto
							.setImageDrawable(activity
									.getResources()
									.getDrawable(
											R.drawable.ic_defaul_user_head));
				}
				// 性别
				String sex = user.getSexy() + "";
				// Only a sex value whose string form is "2" selects the girl icon. 0, 1 or any
				// other value gets the boy icon.
				if (sex.equals("2")) {
					holder.ivSex.setImageDrawable(activity
							.getResources()
							.getDrawable(
									R.drawable.ic_square_sex_girl_selected));
				} else {
					holder.ivSex.setImageDrawable(activity
							.getResources()
							.getDrawable(
									R.drawable.ic_square_sex_boy_selected));

				}
				// 感兴趣的行业
				final int type = user.getI_type_id();
				if (type == 0) {
					holder.ivIndustry.setVisibility(View.GONE);
				} else {
					holder.ivIndustry.setVisibility(View.GONE);
					holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
				}

				// 标签
				final int identity = user.getIdentity_key();
				if ((identity == 1) || (identity == 0)) {
					holder.ivBq.setVisibility(View.GONE);
				} else {
					holder.ivBq.setVisibility(View.GONE);
					holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
				}
				// Opens the seller's PersonActivity, passing the user as a Serializable under
				// "toperson", but only when MethordUtil reports a network connection. Without one,
				// a toast is shown instead.
				holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MethordUtil.isNetworkConnected(activity)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("toperson", supplyModel.getUserChildrenInfo());
							activity.startActivityByClass(
									PersonActivity.class, bundle);
						} else {
							activity.showToast("网络连接失败，请检查网络");
						}
					}
				});
			}
			// 种类标签
			holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));
			// 名字
			String goodsname = "";
			// The variety name falls back to empty text when it is missing.
			if (!ValidateHelper.isEmptyString(supplyModel.getVarieties())) {
				goodsname = supplyModel.getVarieties();
			}
			holder.tvGoodsname.setText(goodsname);
			// 数量
			holder.tvNum.setText("(" + supplyModel.getNumber() + ")");
			// 价格
			holder.tvPrice.setText("￥" + supplyModel.getUnit_price());
			// 时间
			String time = "";
			// YocavaHelper.stringToDate formats the upload time. The same value is shown again in
			// the bottom bar's tvPostTime.
			if (ValidateHelper.isNotEmptyString(supplyModel.getUploadtime())) {
				time = YocavaHelper.stringToDate(supplyModel
						.getUploadtime());
			}
			holder.tvTime.setText(time);
			// 地址
			if (ValidateHelper.isNotEmptyString(supplyModel.getAddress())) {
				String myAddress = supplyModel.getAddress();
				holder.tvAddress.setVisibility(View.VISIBLE);
				holder.tvAddress.setText(myAddress);
			} else {
				holder.tvAddress.setVisibility(View.GONE);
			}

			// 通用描述
			if (ValidateHelper.isEmptyString(supplyModel.getSelling_point())) {
				holder.rlProDes.setVisibility(View.GONE);
			} else {
				holder.rlProDes.setVisibility(View.VISIBLE);
				holder.tvProDescription
						.setText(supplyModel.getSelling_point());
			}
			// 常规交易描述
			if (ValidateHelper.isEmptyString(supplyModel
					.getSeedling_source_address())) {
				holder.rlProAddress.setVisibility(View.GONE);
			} else {
				holder.rlProAddress.setVisibility(View.VISIBLE);
				holder.tvProAddress.setText(supplyModel
						.getSeedling_source_address());
			}

			// The spec summary comes from getGoodsNameText and is hidden when every spec field is
			// zero, since the summary is then empty.
			String goodTxt = getGoodsNameText(supplyModel);
			if (ValidateHelper.isNotEmptyString(goodTxt)) {
				holder.tvGoodsDesc.setVisibility(View.VISIBLE);
				holder.tvGoodsDesc.setText(getGoodsNameText(supplyModel));
			} else {
				holder.tvGoodsDesc.setVisibility(View.GONE);
			}
			// **********************************【供应】图片*******************************************//
			// 如果图片不为空，显示
			String imageUlrs = supplyModel.getSupply_url();
			// supply_url holds a JSON array of Picture objects. The grid is shown only when that
			// array parses into at least one picture; an empty string, a null parse result or an
			// empty list hides it.
			if (ValidateHelper.isNotEmptyString(imageUlrs)) {
				final ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper
						.jsonToList(imageUlrs, Picture.class);
				if ((pictures != null) && (pictures.size() > 0)) {
					holder.gridView.setVisibility(View.VISIBLE);
					holder.gridView.setmImageUrlList(pictures);
				} else {
					holder.gridView.setVisibility(View.GONE);
				}
			} else {
				// 如果图片为空，图片容器隐藏
				holder.gridView.setVisibility(View.GONE);
			}
			// **********************************【供应】图片*******************************************//
			String ptime = "";
			if (ValidateHelper.isNotEmptyString(supplyModel.getUploadtime())) {
				ptime = YocavaHelper.stringToDate(supplyModel
						.getUploadtime());
			}
			holder.tvPostTime.setText(ptime);
			// The like count is always shown. The icon shows as selected only when hasClickLike is
			// exactly 1.
			int agree = supplyModel.getClickLikeTotal();
			holder.tvAgreeCount.setText(agree + "");
			if (supplyModel.getHasClickLike() == 1) {
				isAgree = true;
				holder.ivAgree.setImageDrawable(activity
						.getResources()
						.getDrawable(R.drawable.ic_agree_selected));
			} else {
				holder.ivAgree.setImageDrawable(activity
						.getResources()
						.getDrawable(R.drawable.ic_agree_default));
			}
			
			int comment = supplyModel.getCommentTotal();
			// A comment count of zero shows the "留言" label instead of the number.
			if (comment == 0) {
				holder.tvComment.setText("留言");
			} else {
				holder.tvComment.setText(comment + "");

			}
			// The comment count in the public bar forwards with false, while the owner bar's
			// comment button below forwards with true.
			holder.tvComment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					listListener.CommentData(position, supplyModel, false);
				}
			});


			
			// Listeners capture the final position and model. They are attached again on every
			// bind, so a recycled row never forwards a tap to an earlier item.
			holder.rlAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listListener.AgreeData(position, supplyModel);
				}
			});
			// Share, comment, edit and delete belong to the owner bar. That bar is visible only
			// for the logged-in user's own posts in the seller centre, but these listeners are set
			// on every row.
			holder.rlShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listListener.ShareData(position, supplyModel);
				}
			});
			holder.rlComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listListener.CommentData(position, supplyModel, true);
				}
			});
			holder.rlEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listListener.UpdateData(position, supplyModel);
				}
			});
			// Delete is only forwarded to listListener; nothing is removed from the list here.
			holder.rlDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listListener.DeleteData(position, supplyModel);
				}
			});
		}
		return convertView;
	}

	/**
	 * Shows a confirm dialog. On confirm, it sends sellDelete with the model's supply id.
	 */
	public void showAlertDialog(final SupplyModel supplyModel, final int index) {
		collectModel = new CollectModel();
		collectModel.setSupply_id(supplyModel.getSupply_id());
		final ExitDialog.Builder builder = new ExitDialog.Builder(activity);
		builder.setMessage("确定删除这条信息？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The outcome arrives through ResponseListener. On failure, Command shows
						// the error as a toast and the item stays in the list.
						ProductCtl.getInstance().sellDelete(collectModel,
								new ResponseListener() {
									@Override
									public void onSuccess() {
										activity.showToast("删除成功");
										// Success removes the item from the list and refreshes
										// the views.
										list.remove(supplyModel);
										notifyDataSetChanged();
									}

									@Override
									public void onFailure(ErrorMdel error) {
										Command.errorNoByShowToast(error,
												activity);
									}
								});
						// The dialog is dismissed as soon as sellDelete returns, whatever the
						// request's outcome.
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

	/**
	 * Builds a one-line spec summary from the diameter, crown width, height and branch point, each
	 * prefixed with #. A field whose string form is "0.0" counts as unset and adds nothing.
	 */
	private String getGoodsNameText(SupplyModel supplyModel) {
		// Example: a rod diameter of 5.0 becomes "#杆径5.0cm   " with three trailing spaces as a
		// separator. A diameter of 0.0 becomes empty.
		String diameter = supplyModel.getRod_diameter() + "";
		// ************杆径*************//
		if (diameter.equals("0.0")) {
			diameter = "";
		} else {
			diameter = "#杆径" + diameter + "cm   ";
		}

		// ************冠幅*************//
		String crown ="";
		String maxCrown = supplyModel.getCrown_width_s() + "";
		String minCrown = supplyModel.getCrown_width_e() + "";
		// Crown width has four cases: both ends set gives the range "s-e", one end set gives that
		// single value, and neither gives empty. For example, s=100.0 and e=0.0 yields "#冠幅100.0cm
		// ", while s=80.0 and e=120.0 yields "#冠幅80.0-120.0cm   ".
		if(maxCrown.equals("0.0")&&minCrown.equals("0.0")){
			crown ="";
		}else if(!maxCrown.equals("0.0")&&minCrown.equals("0.0")){
			crown="#冠幅"+maxCrown+"cm   ";
		}else if(maxCrown.equals("0.0")&&!minCrown.equals("0.0")){
			crown="#冠幅"+minCrown+"cm   ";
		}else if(!maxCrown.equals("0.0")&&!minCrown.equals("0.0")){
			crown="#冠幅"+maxCrown+"-"+minCrown+"cm   ";
		}

		// ************高度*************//
		String height = "";
		String maxHeight = supplyModel.getHeight_s() + "";
		String minHeight = supplyModel.getHeight_e() + "";
		// Height uses the same four cases as crown width, but its range case ends with two
		// trailing spaces instead of three.
		if(maxHeight.equals("0.0")&&minHeight.equals("0.0")){
			height = "";
		}else if(!maxHeight.equals("0.0")&&minHeight.equals("0.0")){
			height = "#高度"+maxHeight+"cm   ";
		}else if(maxHeight.equals("0.0")&&!minHeight.equals("0.0")){
			height = "#高度"+minHeight+"cm   ";
		}else if(!maxHeight.equals("0.0")&&!minHeight.equals("0.0")){
			height = "#高度"+maxHeight+"-"+minHeight+"cm  ";
		}

		// ************分枝点*************//
		String branch = supplyModel.getBranch_point() + "";
		// Branch point comes last, so it carries no trailing spaces.
		if (branch.equals("0.0")) {
			branch = "";
		} else {
			branch = "#分枝点" + branch + "cm";
		}

		// When every field is zero, the result is empty, which makes getBaseView hide tvGoodsDesc.
		// Example: diameter 5.0, crown 100.0 and 0.0, height 0.0 and 0.0, and branch 30.0 give
		// "#杆径5.0cm   #冠幅100.0cm   #分枝点30.0cm".
		String goodsText = diameter + crown + height  + branch;
		return goodsText;
	}

	/**
	 * Caches a row's child views and is stored as the row's tag, so findViewById runs once per
	 * inflated row instead of on every bind.
	 */
	private static class ViewHolder {
		// 头部
		// 用户信息
		LinearLayout llUserInfo;
		SimpleDraweeView svPhoto;
		ImageView ivBq;
		ImageView ivSex;
		ImageView ivType;
		ImageView ivIndustry;
		TextView tvName;
		TextView tvCompany;
		CheckBox tvFavorite;
		// 供应求购信息
		NineGridLayout gridView;
		TextView tvGoodsname ;
		TextView tvNum;
		TextView tvPrice;
		TextView tvTime;
		TextView tvAddress;
		TextView tvText1,tvText2,tvText3;
		LinearLayout rlDiameter ;
		LinearLayout rlHeight ;
		LinearLayout rlCrown ;
		LinearLayout rlBranch;
		TextView tvProDiameter,tvProHeight,tvProCrown,tvProFzd;
		// 供应内容
		LinearLayout llProDescription;
		LinearLayout rlProDes;
		LinearLayout rlProAddress;
		TextView tvProDescription;
		TextView tvProAddress;
		TextView tvGoodsDesc;
		// 买家内容
		LinearLayout llDescription;
		LinearLayout rlBuyDes;
		LinearLayout rlBuyAddress;
		LinearLayout rlBuyUseAddress;
		TextView tvBuyDescription;
		TextView tvBuyAddress;
		TextView tvBuyUseAddress;
		//求购交易描述
		LinearLayout llBuyOther;
		//底部留言点赞
		LinearLayout llOtherProlist;
		TextView tvComment;
		CheckBox tvAgree;
		LinearLayout rlAgree;
		TextView tvAgreeCount;
		ImageView ivAgree;
		TextView tvPostTime;
		//自己发布的底部
		LinearLayout llSelfProlist;
		LinearLayout rlShare;
		LinearLayout rlComment;
		LinearLayout rlEdit;
		LinearLayout rlDelete;
		//收藏底部
		LinearLayout rlCollectList;
		LinearLayout rlCollect;
		TextView tvCollectCount;
		TextView tvCollectTime;
		TextView tvCollectCancel;
		ImageView ivCollect;
		ImageView ivJjcd;
		ImageView ivPay;
		TextView tvShare;
		
		
		WordWrapView wrapView;
		
	}
}
