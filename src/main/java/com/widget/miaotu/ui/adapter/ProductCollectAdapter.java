/*
 * Renders a list of saved items in which each row shows either a supply listing or a want-to-buy
 * listing, chosen by the type passed at construction (1 or 3). getBaseView inflates a row or
 * reuses one through ViewHolder, writes the save time and a cancel handler that passes the
 * position and item to the listener, then clears every content view. It then converts the row's
 * listing into an AllProviderModel with ObjectTransMethord and fills the user info, title, price,
 * spec text, upload time and image grid from that model. getGoodsNameText builds the spec line
 * from the model's measurements. The adapter-level model fields are reset at the start of each
 * bind, so they only describe the row bound most recently.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ObjectTransMethord;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AgreeCommentPop;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 加载收藏列表
 */
public class ProductCollectAdapter extends BasicAdapter {
	/**
	 * Used to inflate rows, load images, read resources, start the profile screen and show toasts.
	 */
	BaseActivity activity;
	/**
	 * Selects which listing inside each CollectListModel is shown: 1 reads the supply info and 3
	 * the want-to-buy info; any other value leaves the row's content views cleared.
	 */
	int mType;
	/**
	 * Receives cancel-save clicks along with the row position and its CollectListModel.
	 */
	AllListClickListener listListener;
	
	/**
	 * These are adapter fields, not per-row locals. Each bind clears and then overwrites them, so a
	 * row with no matching model leaves them null.
	 */
	SupplyModel supplyModel = null;
	WantBuyModel wantBuyModel = null;
	AllProviderModel allProviderModel = null;
	User user = null;
	
	public ProductCollectAdapter(BaseActivity activity,List<CollectListModel> collectListModels, int type,
			AllListClickListener listener) {
		// The list goes to BasicAdapter, which getItem reads from.
		super(collectListModels);
		this.activity = activity;
		this.mType = type;
		this.listListener = listener;
	}
	
	/**
	 * Binds one saved item. The shared user section, title, description, time and images are
	 * filled only when the row's model could be built; otherwise they are cleared.
	 */
	@Override
	public View getBaseView(final int position, View view, ViewGroup arg2) {
		// A null item skips all binding below, and the view is returned as it was inflated or
		// recycled.
		final CollectListModel collect = (CollectListModel)getItem(position);
		ViewHolder holder = null;
		// Visibility states shared by every row of this list are set once, at inflation: the type
		// icon, own-post bar and like/comment area are hidden and the save-time strip is shown.
		// Binding never changes these states, so recycled rows keep them.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_allproduct, null);
			holder.llUserInfo = (LinearLayout)view.findViewById(R.id.ll_pro_user_info);
			holder.svPhoto = (SimpleDraweeView)view.findViewById(R.id.iv_pro_user_info_head);
			holder.ivType = (ImageView)view.findViewById(R.id.iv_pro_user_info_type);
			holder.ivType.setVisibility(View.GONE);
			holder.tvName = (TextView)view.findViewById(R.id.tv_pro_user_info_name);
			holder.tvIdentity = (TextView)view.findViewById(R.id.iv_pro_user_info_identity);
			holder.tvDesc = (TextView)view.findViewById(R.id.tv_pro_user_info_desc);
			holder.tvGoodsname = (TextView)view.findViewById(R.id.tv_item_product_goodsname);
			holder.tvPrice = (TextView)view.findViewById(R.id.tv_item_product_price);
			holder.tvProDesc = (TextView)view.findViewById(R.id.tv_item_product_descripition);
			holder.tvDelete = (TextView)view.findViewById(R.id.tv_item_product_delete);
			holder.tvTime = (TextView)view.findViewById(R.id.tv_item_product_time);
			holder.ivComment = (ImageView)view.findViewById(R.id.iv_item_product_comment);
			holder.gridView = (NineGridLayout)view.findViewById(R.id.gv_item_product_image);
			holder.rlSelfBottom = (RelativeLayout)view.findViewById(R.id.rl_item_all_product_self);
			holder.rlSelfBottom.setVisibility(View.GONE);
			holder.llAgreeComment = (LinearLayout)view.findViewById(R.id.ll_agree_comment);
			holder.llAgreeComment.setVisibility(View.GONE);
			holder.rlCollectList = (LinearLayout)view.findViewById(R.id.rl_user_check_layout);
			holder.tvCollectTime = (TextView)view.findViewById(R.id.tv_include_collect_time);
			holder.tvCollectCancel = (TextView)view.findViewById(R.id.tv_include_collect_cancel);
			holder.rlCollectList.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		if(collect!= null){
			//-----收藏时间
			String collectTime = "";
			// A missing or empty save time is shown as blank text instead of being parsed.
			if(ValidateHelper.isNotEmptyString(collect.getCollectionTime())){
				collectTime = YocavaHelper.stringToDate(collect.getCollectionTime());
			}
			holder.tvCollectTime.setText(collectTime);
			// The listener is replaced on each bind, so the captured position and item match the
			// current row and not the one the recycled view last showed.
			holder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listListener.CancleCollect(position, collect);
				}
			});
			
			//-------供应、求购
			supplyModel = null;
			wantBuyModel = null;
			allProviderModel = null;
			user = null;
			holder.tvName.setText("");
			holder.tvDesc.setText("");
			holder.tvIdentity.setText("");
			holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
			holder.llUserInfo.setOnClickListener(null);
			holder.tvGoodsname.setText("");
			holder.tvPrice.setText("");
			holder.tvProDesc.setText("");
			holder.tvTime.setText("");
			holder.gridView.setVisibility(View.GONE);
			// Only the listing that matches mType is converted; if it is null, allProviderModel
			// stays null and the cleared row is shown as is.
			if(mType == 1){
				if (collect.getSelectSupplyInfo() != null) {
					supplyModel = collect.getSelectSupplyInfo();
					allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
				}
			} else if(mType == 3){
				if (collect.getSelectWantBuyInfo() != null) {
					wantBuyModel = collect.getSelectWantBuyInfo();
					allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
				}
			}
			
			//-------用户信息
			if(allProviderModel != null){
				// The user may be null; then the user section stays cleared, but the listing
				// details below are still filled.
				user = allProviderModel.getUserInfo();
				if(user!=null){
					//----昵称
					String nikename = "";
					if(!ValidateHelper.isEmptyString(user.getNickname())){
						nikename = user.getNickname();
					}
					holder.tvName.setText(nikename);
					//----省份、公司、职位
					String desc = "";
					String provice = user.getCompany_province();
					String company = user.getCompany_name();
					String job = user.getPosition();
					if(ValidateHelper.isNotEmptyString(provice)){
						if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
							desc = provice+" | "+company+" "+job;
						}else if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isEmptyString(job)){
							desc = provice+" | "+company;
						} else if(ValidateHelper.isEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
							desc = provice+" | "+job;
						} else {
							desc = provice;
						}
					}else{
						if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
							desc = company+" "+job;
						}else if(ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isEmptyString(job)){
							desc = company;
						} else if(ValidateHelper.isEmptyString(company)&&ValidateHelper.isNotEmptyString(job)){
							desc = job;
						}
					}
					holder.tvDesc.setText(desc);
					//----头像
					String imageUrl = user.getHeed_image_url();
					if(ValidateHelper.isNotEmptyString(imageUrl)){
						// The stored value is appended to UserCtl's base path, and "@!header" is
						// added to the end.
						String imgUrl = UserCtl.getUrlPath()+imageUrl+"@!header";
						activity.loadImage(holder.svPhoto, imgUrl, true);
					}else{
						holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					}
					//----身份
					if(ValidateHelper.isNotEmptyString(user.getTitle())){
						holder.tvIdentity.setText("#" + user.getTitle());
					}else{
						holder.tvIdentity.setText("");
					}
					
					//----点击用户资料跳转
					holder.llUserInfo.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(MethordUtil.isNetworkConnected(activity)){
							    //----启动个人主页
								Bundle bundle = new Bundle();
								if(mType == 1){
									bundle.putSerializable("toperson", collect.getSelectSupplyInfo().getUserChildrenInfo());
								}
								else if(mType == 3){
									bundle.putSerializable("toperson", collect.getSelectWantBuyInfo().getUserChildrenInfo());
								}
								activity.startActivityByClass(PersonActivity.class, bundle);
								
							}
							else {
								activity.showToast("网络连接失败，请检查网络");
							}
						}
					});
				}
				
				//-----类型 、名称、价格
				String goodNameStr = "";
				// Supply rows get the supply tag and show the unit price after a yuan sign.
				// Want-to-buy rows hide the price and pick their tag from the urgency level: 1, 2
				// and 3 each have their own tag.
				if(mType == 1){
					goodNameStr = "【" + "供应" + "】 "+allProviderModel.getVarieties();
					holder.tvPrice.setVisibility(View.VISIBLE);
					holder.tvPrice.setText("￥"+allProviderModel.getUnit_price());
				} else if (mType == 3){
				    if(allProviderModel.getUrgency_level_id() == 1){
					    goodNameStr = "【" + "询价"+ "】 "+allProviderModel.getVarieties();
				    } else if(allProviderModel.getUrgency_level_id() == 2){
					    goodNameStr = "【" + "立即采购"+ "】 "+allProviderModel.getVarieties();
				    } else if(allProviderModel.getUrgency_level_id() == 3){
					    goodNameStr = "【" + "近期采购"+ "】 "+allProviderModel.getVarieties();
				    } else {
					    // Any other urgency level falls back to the generic want-to-buy tag, and
					    // the variety is read from wantBuyModel instead of the converted model.
					    goodNameStr = "【" + "求购"+ "】 "+wantBuyModel.getVarieties();
				    }
					holder.tvPrice.setVisibility(View.GONE);
				}
				holder.tvGoodsname.setText(goodNameStr);
				
				//----描述
				holder.tvProDesc.setText(getGoodsNameText(allProviderModel));
				//----时间
				holder.tvTime.setText(YocavaHelper.stringToDate(allProviderModel.getUploadtime()));
				//----图片
				String imageUlrs = allProviderModel.getUrls();
				if(ValidateHelper.isNotEmptyString(imageUlrs)){
					// urls holds a JSON list of Picture; the grid is shown only when parsing
					// yields at least one picture, and a null or empty result hides it.
					ArrayList<Picture> pictures = (ArrayList<Picture>)JSONHelper.jsonToList(imageUlrs, Picture.class);
					if(pictures!=null&&pictures.size()>0){
						holder.gridView.setVisibility(View.VISIBLE);
						holder.gridView.setmImageUrlList(pictures);
					}else{
						holder.gridView.setVisibility(View.GONE);
					}
				}else{
					holder.gridView.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}
	
	/**
	 * Caches a row's child views in the view's tag, so recycled rows skip findViewById; only the
	 * fields assigned at inflation are ever set.
	 */
	public class ViewHolder{
		private LinearLayout llUserInfo;
		private SimpleDraweeView svPhoto;
		private ImageView ivType;
		private TextView tvName;
		private TextView tvIdentity;
		private TextView tvDesc;
		private TextView tvGoodsname;
		private TextView tvPrice;
		private TextView tvProDesc;
		private TextView tvDelete;
		private TextView tvTime;
		public ImageView ivComment;
		private NineGridLayout gridView;
		
		private LinearLayout llAgreeComment;
		
		private LinearLayout llChatContent;
		private AgreeCommentPop agreeCommentPop;
		private TextView tvAgreeContent;
		private TextView tvCommentMore;
		public View rootView;
		//----收藏时间
		LinearLayout rlCollectList;
		TextView tvCollectTime;
		TextView tvCollectCancel;
		RelativeLayout rlSelfBottom;
		
		private final String BUYTYPE = "求购";
		private final String SUPPLYTYPE = "供应";
	}

	/**
	 * Each measurement is turned into text by concatenation, and a value whose text is exactly
	 * "0.0" counts as absent and adds nothing. Present parts keep trailing spaces, so they join in
	 * this order: diameter, crown width, height, branch point. A model with every value at 0.0
	 * yields an empty string.
	 */
	private String getGoodsNameText(AllProviderModel model){
		String diameterTxt = ""+model.getRod_diameter();
		if(diameterTxt.equals("0.0")){
			diameterTxt = "";
		}else{
			diameterTxt = "#杆径"+ diameterTxt + "cm" + "   ";
		}
		
		String heightTxt = "";
		// These hold crown width start and end. If only one is set, that single value is shown; if
		// both are set, a range is shown. For example, 30.0 and 50.0 give "#冠幅30.0-50.0cm   ".
		String agrsHeightTxt = "" +  model.getCrown_width_s();
		String ageeHeightTxt = "" +  model.getCrown_width_e();
		if(agrsHeightTxt.equals("0.0") && ageeHeightTxt.equals("0.0")){
			heightTxt = "";
		} else if(!agrsHeightTxt.equals("0.0") && ageeHeightTxt.equals("0.0")){
			heightTxt = "#冠幅" + agrsHeightTxt + "cm" + "   ";
		} else if(agrsHeightTxt.equals("0.0") && !ageeHeightTxt.equals("0.0")){
			heightTxt = "#冠幅" + ageeHeightTxt + "cm" + "   ";
		} else if(!agrsHeightTxt.equals("0.0") && !ageeHeightTxt.equals("0.0")){
			heightTxt = "#冠幅" + agrsHeightTxt + "-" + ageeHeightTxt + "cm" + "   ";
		}
		
		String crownTxt = "";
		// These hold height start and end and follow the same rule; the two-value form ends with
		// two spaces instead of three.
		String agrsCrownTxt = "" +  model.getHeight_s();
		String ageeCrownTxt = "" +  model.getHeight_e();
		if(agrsCrownTxt.equals("0.0") && ageeCrownTxt.equals("0.0")){
			crownTxt = "";
		} else if(!agrsCrownTxt.equals("0.0") && ageeCrownTxt.equals("0.0")){
			crownTxt = "#高度" + agrsCrownTxt + "cm" + "   ";
		} else if(agrsCrownTxt.equals("0.0") && !ageeCrownTxt.equals("0.0")){
			crownTxt = "#高度" + ageeCrownTxt + "cm" + "   ";
		} else if(!agrsCrownTxt.equals("0.0") && !ageeCrownTxt.equals("0.0")){
			crownTxt = "#高度" + agrsCrownTxt + "-" + ageeCrownTxt + "cm" + "  ";
		}
		
		// The branch point is appended last, with no trailing spaces.
		String branchPointtTxt = "" + model.getBranch_point();
		if(branchPointtTxt.equals("0.0")){
			branchPointtTxt = "";
		}else{
			branchPointtTxt = "#分枝点"+ branchPointtTxt + "cm";
		}
		return diameterTxt + heightTxt + crownTxt + branchPointtTxt;
	}
}
