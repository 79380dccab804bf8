/*
 * Binds each collected want-to-buy entry to a recycled row that shows the poster's profile, the
 * wanted variety with its size ranges, payment and urgency terms, attached images, and the
 * collection time with a cancel action. getBaseView inflates the row layout once and caches its
 * child views in a ViewHolder stored as the view's tag. On every bind it resets the section
 * visibilities and fills the fields from the CollectListModel's want-buy info and that entry's
 * user. Clicks leave the adapter: cancel goes to the AllListClickListener with the row position,
 * while the user header and the image grid open PersonActivity or ImagePagerActivity, but only
 * when the network is connected.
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for a user's collected want-to-buy posts; rows reuse the shared item_providet
 * layout and switch on only its buy-related sections.
 */
public class BuyCollectAdapter extends BasicAdapter {
    /**
     * Caches the views of one inflated row so a recycled row skips findViewById; several fields
     * are never looked up in getBaseView and stay null.
     */
    private static class ViewHolder {
        SimpleDraweeView svPhoto;
        TextView tvName, tvCompany;
        LinearLayout llUserInfo;
        ImageView ivSex, ivType, ivIndustry, ivBq;
        TextView tvGoodsname, tvNum, tvPrice;
        TextView tvTime, tvAddress;
        TextView tvProDiameter, tvProHeight, tvProCrown, tvProFzd;
        LinearLayout rlDiameter, rlHeight, rlCrown, rlBranch;
        OVGridView gridView;
        TextView tvText1, tvText2, tvText3;

        LinearLayout llDescription;
        LinearLayout rlBuyDes, rlBuyAddress, rlBuyUseAddress;
        TextView tvBuyDescription, tvBuyAddress, tvBuyUseAddress;
        LinearLayout llBuyOther;
        LinearLayout llBuyPay, llBuyUrgency;
        TextView tvBuyPay, tvBuyUrgency;

        LinearLayout llProDescription;
        LinearLayout rlProDes;
        TextView tvProDescription;
        LinearLayout rlProAddress;
        TextView tvProAddress;

        LinearLayout llOtherProlist, llSelfProlist;
        WordWrapView wrapView;
        LinearLayout rlShare, rlDelete, rlEdit;
        TextView tvShare;

        LinearLayout rlAgree, rlComment, rlCollect;
        CheckBox tvAgree;
        TextView tvComment, tvCollectCount;
        CheckBox tvFavorite;
        ImageView ivAgree, ivCollect, ivPay, ivJjcd;
        TextView tvAgreeCount;

        LinearLayout rlCollectList;
        TextView tvCollectTime, tvCollectCancel;

    }


    /**
     * Hosting activity, used for inflating, loading images, resources, toasts and starting
     * activities.
     */
    private BaseActivity activity;
    List<CollectListModel> collectListModels;
    /**
     * Reassigned on every bind that has pictures, so it only refers to the grid adapter of the
     * last row bound.
     */
    private ImageStringAdapter adapter;
    Intent intent;
    ListView listView;
    /**
     * Receives cancel-collect clicks together with the row position and its model.
     */
    AllListClickListener listListener;
    /**
     * Overwritten by every bound row, so after a bind it holds that row's want-buy data; click
     * handlers read through the captured collect or pictures instead.
     */
    WantBuyModel wantBuyModel = null;
    User user = null;


    /**
     * The list goes to the base adapter and is also kept here; listView is stored but not read in
     * this class.
     */
    public BuyCollectAdapter(BaseActivity activity, List<CollectListModel> collectListModels, ListView listView, AllListClickListener listener) {
        super(collectListModels);
        this.activity = activity;
        this.collectListModels = collectListModels;
        this.listView = listView;
        this.listListener = listener;
    }

    /**
     * Suppresses the unchecked cast of the parsed picture list to ArrayList<Picture>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getBaseView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fetched before the recycle check because both the new-view and the reuse paths fill
        // views from it.
        final CollectListModel collect = (CollectListModel) getItem(position);
        // First use of a row: inflate the layout and look up every child this adapter touches;
        // later calls get the cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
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
            holder.tvText3 = (TextView) convertView.findViewById(R.id.tv_text3);

            holder.llDescription = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_description);
            holder.rlBuyDes = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_des);
            holder.rlBuyAddress = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_address);
            holder.rlBuyUseAddress = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_useaddress);
            holder.tvBuyDescription = (TextView) convertView.findViewById(R.id.tv_buy_content_descrition);
            holder.tvBuyAddress = (TextView) convertView.findViewById(R.id.tv_buy_content_address);
            holder.tvBuyUseAddress = (TextView) convertView.findViewById(R.id.tv_buy_content_useaddress);

            holder.llBuyOther = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_other);
            holder.llBuyPay = (LinearLayout) convertView.findViewById(R.id.rl_buy_pay);
            holder.llBuyUrgency = (LinearLayout) convertView.findViewById(R.id.rl_buy_urgency_state);
            holder.tvBuyPay = (TextView) convertView.findViewById(R.id.tv_buy_pay);
            holder.tvBuyUrgency = (TextView) convertView.findViewById(R.id.tv_buy_urgency_state);

            holder.llProDescription = (LinearLayout) convertView.findViewById(R.id.ll_include_pro_description);

            holder.llOtherProlist = (LinearLayout) convertView.findViewById(R.id.ll_other_pro_list_bottom);
            holder.llSelfProlist = (LinearLayout) convertView.findViewById(R.id.ll_self_pro_list_bottom_layout);

            holder.rlCollectList = (LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);
            holder.tvCollectTime = (TextView) convertView.findViewById(R.id.tv_include_collect_time);
            holder.tvCollectCancel = (TextView) convertView.findViewById(R.id.tv_include_collect_cancel);
            // Storing the holder as the tag is what lets the reuse branch below recover it;
            // without it getTag would return null.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These visibilities are set on every bind because a recycled row may come from any
        // earlier state; the product description and the own-list and other-list bottom bars are
        // hidden while the buy sections and the collect bar are shown.
        holder.llProDescription.setVisibility(View.GONE);
        holder.llDescription.setVisibility(View.VISIBLE);
        holder.llBuyOther.setVisibility(View.VISIBLE);
        holder.llOtherProlist.setVisibility(View.GONE);
        holder.llSelfProlist.setVisibility(View.GONE);
        holder.rlCollectList.setVisibility(View.VISIBLE);


        // For a null item only the section visibilities above are applied and the rest of the row
        // is left as it was.
        if (collect != null) {
            YLog.E("collect", "" + collect);
            String collectTime = "";
            // An empty or missing collection time leaves the label blank instead of passing it to
            // the date conversion.
            if (ValidateHelper.isNotEmptyString(collect.getCollectionTime())) {
                collectTime = YocavaHelper.stringToDate(collect.getCollectionTime());
            }
            holder.tvCollectTime.setText(collectTime);
            // The listener is replaced on each bind so a recycled row reports its current position
            // and item, not those of the row it last showed.
            holder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.CancleCollect(position, collect);
                }
            });

            // Everything below depends on the want-buy info; without it the row keeps only the
            // collect bar settings.
            if (collect.getSelectWantBuyInfo() != null) {
                wantBuyModel = collect.getSelectWantBuyInfo();
                // User details fill the header only when the post carries its user; otherwise the
                // header views keep their previous values.
                if (wantBuyModel.getUserChildrenInfo() != null) {
                    user = wantBuyModel.getUserChildrenInfo();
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
                    // A non-empty head image path is appended to the user control's base path with
                    // the suffix @!header; an empty one shows the default head drawable.
                    if (ValidateHelper.isNotEmptyString(imageUrl)) {
                        activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                    } else {
                        holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                    }

                    int type = user.getI_type_id();
                    // Both branches hide the industry icon; the non-zero branch also loads the
                    // image resolved for that type.
                    if (type == 0) {
                        holder.ivIndustry.setVisibility(View.GONE);
                    } else {
                        holder.ivIndustry.setVisibility(View.GONE);
                        holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
                    }

                    int identity = user.getIdentity_key();
                    if (identity == 1 || identity == 0) {
                        holder.ivBq.setVisibility(View.GONE);
                    } else {
                        holder.ivBq.setVisibility(View.GONE);
                        holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
                    }
                    // The value is compared as text: 2 picks the girl icon and every other value,
                    // including 0, picks the boy icon.
                    String sex = "" + user.getSexy();
                    if (sex.equals("2")) {
                        holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                    } else {
                        holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                    }

                    // The click reads the user again from the captured collect rather than the
                    // user field, which holds whichever row was bound last.
                    holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MethordUtil.isNetworkConnected(activity)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("toperson", collect.getSelectWantBuyInfo().getUserChildrenInfo());
                                activity.startActivityByClass(PersonActivity.class, bundle);
                            } else {
                                activity.showToast("网络连接失败，请检查网络");
                            }

                        }
                    });

                }
                // Buy posts show no price; the type icon is fixed to the buy tag.
                holder.tvPrice.setVisibility(View.GONE);
                holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));
                String goodsname = "";
                if (!ValidateHelper.isEmptyString(wantBuyModel.getVarieties())) {
                    goodsname = wantBuyModel.getVarieties();
                }
                holder.tvGoodsname.setText(goodsname);
                // The quantity is shown wrapped in parentheses, e.g. a number of 50 displays as
                // (50).
                holder.tvNum.setText("(" + wantBuyModel.getNumber() + ")");
                String time = "";
                // The upload time is converted to a date string only when present; otherwise the
                // label is cleared.
                if (ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {
                    time = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
                }
                holder.tvTime.setText(time);

                if (ValidateHelper.isNotEmptyString(wantBuyModel.getAddress())) {
                    holder.tvAddress.setVisibility(View.VISIBLE);
                    String myAddress = wantBuyModel.getAddress();
                    holder.tvAddress.setText(myAddress);
                } else {
                    holder.tvAddress.setVisibility(View.GONE);
                }


                // Each of the three description lines, selling point, mining area and use area, is
                // hidden when its value is empty and otherwise shown with that text.
                if (ValidateHelper.isEmptyString(wantBuyModel.getSelling_point())) {
                    holder.rlBuyDes.setVisibility(View.GONE);
                } else {
                    holder.rlBuyDes.setVisibility(View.VISIBLE);
                    holder.tvBuyDescription.setText(wantBuyModel.getSelling_point());
                }
                if (ValidateHelper.isEmptyString(wantBuyModel.getMining_area())) {
                    holder.rlBuyAddress.setVisibility(View.GONE);
                } else {
                    holder.rlBuyAddress.setVisibility(View.VISIBLE);
                    holder.tvBuyAddress.setText(wantBuyModel.getMining_area());
                }
                if (ValidateHelper.isEmptyString(wantBuyModel.getUse_mining_area())) {
                    holder.rlBuyUseAddress.setVisibility(View.GONE);
                } else {
                    holder.rlBuyUseAddress.setVisibility(View.VISIBLE);
                    holder.tvBuyUseAddress.setText(wantBuyModel.getUse_mining_area());
                }
                // These flags record which size and term fields were hidden, so the separator
                // labels tvText1 to tvText3 can be set after all fields are handled.
                boolean isDiameterHidden = false, isCrownHidden = false, isHeigtHidden = false, isBranchHidden = false,
                        isPayHidden = false, isUrgencyHidden = false;
                String diameter = "" + wantBuyModel.getRod_diameter();
                // A field counts as unset when its text form is exactly 0.0, so a diameter
                // printing as 12.5 shows 12.5cm and one printing as 0.0 hides the row.
                if (diameter.equals("0.0")) {
                    holder.rlDiameter.setVisibility(View.GONE);
                    isDiameterHidden = true;
                } else {
                    holder.rlDiameter.setVisibility(View.VISIBLE);
                    holder.tvProDiameter.setText(diameter + "cm");

                }
                String cstart = "" + wantBuyModel.getCrown_width_s();
                String cend = "" + wantBuyModel.getCrown_width_e();
                // Crown width is a start and end pair: both 0.0 hides the row, one set shows just
                // that value, and both set shows a range, e.g. 80.0 and 120.0 display as
                // 80.0-120.0cm, while 0.0 and 120.0 display as 120.0cm.
                if (cstart.equals("0.0") && cend.equals("0.0")) {
                    holder.rlCrown.setVisibility(View.GONE);
                    isCrownHidden = true;
                } else {
                    if (!cstart.equals("0.0") && cend.equals("0.0")) {
                        holder.rlCrown.setVisibility(View.VISIBLE);
                        holder.tvProCrown.setText(cstart + "cm");
                    } else if (cstart.equals("0.0") && !cend.equals("0.0")) {
                        holder.rlCrown.setVisibility(View.VISIBLE);
                        holder.tvProCrown.setText(cend + "cm");
                    } else if (!cstart.equals("0.0") && !cend.equals("0.0")) {
                        holder.rlCrown.setVisibility(View.VISIBLE);
                        holder.tvProCrown.setText(cstart + "-" + cend + "cm");
                    }
                }


                String hstart = "" + wantBuyModel.getHeight_s();
                String hend = "" + wantBuyModel.getHeight_e();
                // Height uses the same start and end rules as crown width, writing into the height
                // row.
                if (hstart.equals("0.0") && hend.equals("0.0")) {
                    holder.rlHeight.setVisibility(View.GONE);
                    isHeigtHidden = true;
                } else {
                    if (!hstart.equals("0.0") && hend.equals("0.0")) {
                        holder.rlHeight.setVisibility(View.VISIBLE);
                        holder.tvProHeight.setText(hstart + "cm");
                    } else if (hstart.equals("0.0") && !hend.equals("0.0")) {
                        holder.rlHeight.setVisibility(View.VISIBLE);
                        holder.tvProHeight.setText(hend + "cm");
                    } else if (!hstart.equals("0.0") && !hend.equals("0.0")) {
                        holder.rlHeight.setVisibility(View.VISIBLE);
                        holder.tvProHeight.setText(hstart + "-" + hend + "cm");
                    }
                }


                String fzd = "" + wantBuyModel.getBranch_point();
                // The branch point is a single value and is hidden when its text is 0.0, like the
                // diameter.
                if (fzd.equals("0.0")) {
                    isBranchHidden = true;
                    holder.rlBranch.setVisibility(View.GONE);
                } else {
                    holder.rlBranch.setVisibility(View.VISIBLE);
                    holder.tvProFzd.setText(fzd + "cm");
                }

                ((LinearLayout.LayoutParams) holder.tvText1.getLayoutParams()).setMargins(0, 0, 0, 0);
                holder.tvText1.requestLayout();
                // tvText1 shows only when exactly one of diameter and crown is hidden; when the
                // diameter is hidden and the crown shown it also gets a 10-pixel left margin. With
                // both shown or both hidden it is gone.
                if (!(isDiameterHidden) & isCrownHidden) {
                    holder.tvText1.setVisibility(View.VISIBLE);
                } else if (!(isCrownHidden) & isDiameterHidden) {
                    holder.tvText1.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tvText1.getLayoutParams();
                    lp.setMargins(10, 0, 0, 0);
                    holder.tvText1.setLayoutParams(lp);
                } else {
                    holder.tvText1.setVisibility(View.GONE);
                }
                ((LinearLayout.LayoutParams) holder.tvText2.getLayoutParams()).setMargins(0, 0, 0, 0);
                holder.tvText2.requestLayout();
                if (!(isHeigtHidden) & isBranchHidden) {
                    holder.tvText2.setVisibility(View.VISIBLE);
                } else if (!(isBranchHidden) & isHeigtHidden) {
                    holder.tvText2.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tvText2.getLayoutParams();
                    lp.setMargins(10, 0, 0, 0);
                    holder.tvText2.setLayoutParams(lp);
                } else {
                    holder.tvText2.setVisibility(View.GONE);
                }

                // The payment id is read as text: 0 or empty hides the row; 1 is pay on loading, 2
                // cash on delivery and 3 payment on credit terms.
                String pay = "" + wantBuyModel.getPayment_methods_dictionary_id();
                if (pay.equals("0") || ValidateHelper.isEmptyString(pay)) {
                    isPayHidden = true;
                    holder.llBuyPay.setVisibility(View.GONE);
                } else {
                    if (pay.equals("1")) {
                        holder.llBuyPay.setVisibility(View.VISIBLE);
                        holder.tvBuyPay.setText("上车付款");

                    } else if (pay.equals("2")) {
                        holder.llBuyPay.setVisibility(View.VISIBLE);
                        holder.tvBuyPay.setText("货到付款");
                    } else if (pay.equals("3")) {
                        holder.llBuyPay.setVisibility(View.VISIBLE);
                        holder.tvBuyPay.setText("账期");
                    }
                }


                // Urgency uses the same scheme: 0 or empty hides the row; 1 is inquiry, 2 buy now
                // and 3 planned purchase.
                String jjcd = "" + wantBuyModel.getUrgency_level_id();
                if (jjcd.equals("0") || ValidateHelper.isEmptyString(jjcd)) {
                    isUrgencyHidden = true;
                    holder.llBuyUrgency.setVisibility(View.GONE);
                } else {
                    if (jjcd.equals("1")) {
                        holder.llBuyUrgency.setVisibility(View.VISIBLE);
                        holder.tvBuyUrgency.setText("询价");
                    } else if (jjcd.equals("2")) {
                        holder.llBuyUrgency.setVisibility(View.VISIBLE);
                        holder.tvBuyUrgency.setText("立即采购");
                    } else if (jjcd.equals("3")) {
                        holder.llBuyUrgency.setVisibility(View.VISIBLE);
                        holder.tvBuyUrgency.setText("计划采购");
                    }
                }
                // tvText3 appears only when exactly one of payment and urgency is hidden; unlike
                // tvText1 and tvText2 its margin is never changed.
                if ((!(isUrgencyHidden) & isPayHidden) || (!(isPayHidden) & isUrgencyHidden)) {

                    holder.tvText3.setVisibility(View.VISIBLE);
                } else {
                    holder.tvText3.setVisibility(View.GONE);
                }


                // The image field holds JSON text that is parsed into a Picture list; the grid
                // shows only if the text is non-empty and yields at least one picture.
                String imagelist = wantBuyModel.getWant_buy_url();

                if (ValidateHelper.isNotEmptyString(imagelist)) {
                    final ArrayList<Picture> pictures;
                    pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imagelist, Picture.class);
                    if (ValidateHelper.isNotEmptyCollection(pictures)) {
                        holder.gridView.setVisibility(View.VISIBLE);
                        // Grid layout params come from the picture count, and each bind builds a
                        // fresh image adapter for this row's grid.
                        RelativeLayout.LayoutParams params = MethordUtil.getParam(activity, holder.gridView, pictures.size());
                        adapter = new ImageStringAdapter(activity, pictures, params, false, true, false);
                        holder.gridView.setAdapter(adapter);
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (MethordUtil.isNetworkConnected(activity)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("position", position);
                                    bundle.putBoolean("internet", true);
                                    bundle.putSerializable("arrayPicture", pictures);
                                    activity.startActivityByClass(ImagePagerActivity.class, bundle);
                                    // The fade animations replace the default transition and take
                                    // effect because they are set right after the activity start.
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
        // The same view, new or recycled, is returned with all of this row's data bound.
        return convertView;
    }
}
