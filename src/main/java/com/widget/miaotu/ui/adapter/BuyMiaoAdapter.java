/*
 * Shows "want to buy" posts in a list and lets the host screen delete one after the user confirms.
 * getBaseView inflates a row layout and caches its views in a ViewHolder stored as the view tag.
 * It then resets the shared sections and fills the poster's details, the post contents, the spec
 * line from getGoodsNameText, the photo grid and the like and comment counts. The tag given to the
 * constructor chooses which bottom bar appears. Most buttons pass the position and model on to the
 * AllListClickListener. showAlertDialog asks for confirmation, sends the delete request through
 * ProductCtl, and removes the model from the list when the request succeeds.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are bound in getBaseView. The superclass is handed the same list that is kept in
 * wantBuyModels.
 */
public class BuyMiaoAdapter extends BasicAdapter {

    /**
     * The host screen is used to inflate rows, read drawables, load images, show toasts and start
     * other screens.
     */
    private BaseActivity activity;
    /**
     * Request body for buyDelete. showAlertDialog replaces it on every call, so it only ever holds
     * the id of the post most recently offered for deletion.
     */
    private CollectModel collectModel = new CollectModel();
    /**
     * Kept so that a successful delete can remove the model from it before notifyDataSetChanged
     * redraws the list.
     */
    private List<WantBuyModel> wantBuyModels;
    /**
     * Reassigned on every getBaseView call, either to a new holder or to the one taken from the
     * recycled view's tag, so it only refers to the row currently being bound.
     */
    ViewHolder holder = null;
    /**
     * Replaced with a fresh User at the start of every bind, then with the post's own user info
     * when the post has one.
     */
    User user = null;
    /**
     * Compared with "buyall", "buyuser" and "buycollect" while binding. It is fixed at
     * construction, so every row of one adapter takes the same branch. It must not be null,
     * because equals is called on it.
     */
    private String mtag;
    private ImageStringAdapter adapter;
    boolean isCollect = false;
    private ListView mlistView;
    /**
     * Receives head, comment, like, share and delete clicks, each together with the row position
     * and its model.
     */
    private AllListClickListener listListener;
    boolean isAgree = false;

    /**
     * All arguments are stored without checks. The tag and the listener are dereferenced later
     * during binding and clicks.
     */
    public BuyMiaoAdapter(BaseActivity activity, List<WantBuyModel> wantbuy, String tag, ListView listView, AllListClickListener listListener) {
        super(wantbuy);
        this.activity = activity;
        wantBuyModels = wantbuy;
        this.mtag = tag;
        this.mlistView = listView;
        this.listListener = listListener;
    }

    @Override
    public View getBaseView(final int position, View convertView, ViewGroup parent) {
        final WantBuyModel wantBuyModel = (WantBuyModel) getItem(position);
        // Views are looked up only once, when a row is first inflated. The holder is then stored
        // with setTag so that later binds of the recycled view skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_providet, null);

            //头部——用户信息
            holder.llUserInfo = (LinearLayout) convertView.findViewById(R.id.ll_user_info_top);//用户信息
            holder.svPhoto = (SimpleDraweeView) convertView.findViewById(R.id.iv_provide_user_item_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_provide_user_item_name);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_provide_user_item_company);
            holder.ivBq = (ImageView) convertView.findViewById(R.id.iv_provide_item_bq);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_sex);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_type);
            holder.ivIndustry = (ImageView) convertView.findViewById(R.id.iv_provide_user_item_industry);


            //上部——内容简介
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
            holder.gridView = (NineGridLayout) convertView.findViewById(R.id.gv_post_content_image);
            holder.tvText1 = (TextView) convertView.findViewById(R.id.tv_text1);
            holder.tvText2 = (TextView) convertView.findViewById(R.id.tv_text2);
            holder.tvText3 = (TextView) convertView.findViewById(R.id.tv_text3);

            //中部——动态描述信息
            holder.llProDescription = (LinearLayout) convertView.findViewById(R.id.ll_include_pro_description);
            holder.rlProDes = (LinearLayout) convertView.findViewById(R.id.rl_include_pro_des);
            holder.rlProAddress = (LinearLayout) convertView.findViewById(R.id.rl_include_pro_address);
            holder.tvProDescription = (TextView) convertView.findViewById(R.id.tv_pro_content_description);
            holder.tvProAddress = (TextView) convertView.findViewById(R.id.tv_pro_content_address);
            holder.tvGoodsDesc = (TextView) convertView.findViewById(R.id.tv_include_pro_content_descripition);

            holder.llDescription = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_description);
            holder.rlBuyDes = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_des);
            holder.rlBuyAddress = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_address);
            holder.rlBuyUseAddress = (LinearLayout) convertView.findViewById(R.id.rl_include_buy_useaddress);
            holder.tvBuyDescription = (TextView) convertView.findViewById(R.id.tv_buy_content_descrition);
            holder.tvBuyAddress = (TextView) convertView.findViewById(R.id.tv_buy_content_address);
            holder.tvBuyUseAddress = (TextView) convertView.findViewById(R.id.tv_buy_content_useaddress);

            holder.llBuyOther = (LinearLayout) convertView.findViewById(R.id.ll_include_buy_other);
            //付款方式和急购状态
            holder.llBuyPay = (LinearLayout) convertView.findViewById(R.id.rl_buy_pay);
            holder.llBuyUrgency = (LinearLayout) convertView.findViewById(R.id.rl_buy_urgency_state);
            holder.tvBuyPay = (TextView) convertView.findViewById(R.id.tv_buy_pay);
            holder.tvBuyUrgency = (TextView) convertView.findViewById(R.id.tv_buy_urgency_state);


            //底部——他人关注列表
            holder.llOtherProlist = (LinearLayout) convertView.findViewById(R.id.ll_other_pro_list_bottom);
            holder.tvComment = (TextView) convertView.findViewById(R.id.cb_provide_item_comment);
            holder.tvAgree = (CheckBox) convertView.findViewById(R.id.cb_provide_item_agree);

            holder.rlAgree = (LinearLayout) convertView.findViewById(R.id.rl_pro_agree);
            holder.tvAgreeCount = (TextView) convertView.findViewById(R.id.tv_pro_agree_count);
            holder.ivAgree = (ImageView) convertView.findViewById(R.id.iv_pro_agree);

            //底部——自己发布列表
            holder.tvPostTime = (TextView) convertView.findViewById(R.id.tv_provide_item_time);

            holder.llSelfProlist = (LinearLayout) convertView.findViewById(R.id.ll_self_pro_list_bottom_layout);
            holder.rlShare = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_share);
            holder.rlComment = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_comment);
            holder.rlEdit = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_edit);
            holder.rlDelete = (LinearLayout) convertView.findViewById(R.id.rl_include_self_list_bottom_delete);

            //底部——我的关注列表
            holder.rlCollectList = (LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);
            holder.tvCollectTime = (TextView) convertView.findViewById(R.id.tv_include_collect_time);
            holder.tvCollectCancel = (TextView) convertView.findViewById(R.id.tv_include_collect_cancel);

            // Stores the holder on the row view. The else branch relies on every convertView that
            // comes back having been tagged here.
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        //中部——动态描述信息
        holder.llProDescription.setVisibility(View.GONE);
        holder.llDescription.setVisibility(View.VISIBLE);
        holder.llBuyOther.setVisibility(View.GONE);
        holder.rlCollectList.setVisibility(View.GONE);

        // A null model leaves the row with only the reset visibility above and whatever text the
        // recycled view still holds. No listeners are replaced in that case.
        if (wantBuyModel != null) {

            user = new User();
            YLog.E("wantBuyModel=" + wantBuyModel);
            //user信息
            if (wantBuyModel.getUserChildrenInfo() != null) {
                user = wantBuyModel.getUserChildrenInfo();
                // The bottom bars are changed only by these three tags. Any other tag leaves them
                // as the recycled view last had them.
                if (mtag.equals("buyall")) {
                    //底部——他人关注列表
                    holder.llOtherProlist.setVisibility(View.VISIBLE);
                    holder.llSelfProlist.setVisibility(View.GONE);
                } else if (mtag.equals("buyuser")) {
                    // In "buyuser" mode the poster header is hidden. The bottom bar then depends
                    // on ownership: the signed-in user's own posts get the share, comment, edit
                    // and delete bar, and other posts get the like and comment bar.
                    holder.llUserInfo.setVisibility(View.GONE);
                    //显示是否是本人发布
                    if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                        holder.llOtherProlist.setVisibility(View.GONE);
                        holder.llSelfProlist.setVisibility(View.VISIBLE);
                    } else {
                        holder.llOtherProlist.setVisibility(View.VISIBLE);
                        holder.llSelfProlist.setVisibility(View.GONE);
                    }
                } else if (mtag.equals("buycollect")) {
                    //底部——他人关注列表
                    holder.llOtherProlist.setVisibility(View.GONE);
                    holder.llSelfProlist.setVisibility(View.GONE);
                    //底部——我的关注列表
                    holder.rlCollectList.setVisibility(View.VISIBLE);

                }
                // A nickname that ValidateHelper reports as empty is shown as "", so a recycled
                // row does not keep the previous poster's name. The company name below follows the
                // same rule.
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
                // The avatar is loaded from UserCtl's base path plus the relative image path, with
                // the "@!header" suffix added to the request. Without a path, the default head
                // drawable is set so that a recycled row never shows another poster's face.
                if (ValidateHelper.isNotEmptyString(imageUrl))
                    activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                else
                    holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));

                int type = user.getI_type_id();
                if (type == 0) holder.ivIndustry.setVisibility(View.GONE);
                else {
                    holder.ivIndustry.setVisibility(View.GONE);
                    holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
                }
                // Identity keys 0 and 1 hide the badge. Other keys look up their image through
                // YocavaHelper.getPersonCard.
                int identity = user.getIdentity_key();
                if (identity == 1 || identity == 0) {
                    holder.ivBq.setVisibility(View.GONE);
                } else {
                    holder.ivBq.setVisibility(View.GONE);
                    holder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
                }

                // The sex value is turned into a string, and only "2" selects the girl icon. Any
                // other value, 0 included, falls through to the boy icon.
                String sex = user.getSexy() + "";
                if (sex.equals("2")) {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }

                // Tapping the header opens PersonActivity with the poster's info under "toperson",
                // but only while a network connection is present; otherwise a toast is shown.
                holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MethordUtil.isNetworkConnected(activity)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson", wantBuyModel.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bundle);
                        } else activity.showToast("网络连接失败，请检查网络");
                    }
                });

                holder.svPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the user info from the model again when clicked. This branch runs
                        // only when that info was non-null at bind time.
                        listListener.ClickHead(position, wantBuyModel.getUserChildrenInfo().getHeed_image_url());
                    }
                });
            } else {
                // Without user info the header is blanked and both listeners are removed. This
                // stops a recycled row from opening the profile of a user bound to it earlier.
                holder.tvName.setText("");
                holder.tvCompany.setText("");
                holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                holder.llUserInfo.setOnClickListener(null);
                holder.svPhoto.setOnClickListener(null);
            }

            //上部——内容简介

            holder.tvPrice.setVisibility(View.GONE);
            // The price is always hidden and the type icon is always the buy tag in this adapter,
            // whatever the model holds.
            holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));

            String goodsname = "";
            if (!ValidateHelper.isEmptyString(wantBuyModel.getVarieties())) {
                goodsname = wantBuyModel.getVarieties();
            }
            holder.tvGoodsname.setText(goodsname);
            // The quantity is shown in parentheses, for example 200 becomes "(200)". It has no
            // empty check, so a zero quantity shows as "(0)".
            holder.tvNum.setText("(" + wantBuyModel.getNumber() + ")");
            String time = "";  //发布时间
            // The upload time is formatted with YocavaHelper.stringToDate only when present.
            // Otherwise the field is cleared so a recycled row loses its old time.
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {
                time = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            holder.tvTime.setText(time);
            //所在位置、原产地、货源地
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getAddress())) {
                String myAddress = wantBuyModel.getAddress();
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(myAddress);
            } else holder.tvAddress.setVisibility(View.GONE);

            if (ValidateHelper.isEmptyString(wantBuyModel.getSelling_point())) holder.rlBuyDes.setVisibility(View.GONE);
            else {
                holder.rlBuyDes.setVisibility(View.VISIBLE);
                holder.tvBuyDescription.setText(wantBuyModel.getSelling_point());
            }
            if (ValidateHelper.isEmptyString(wantBuyModel.getMining_area())) holder.rlBuyAddress.setVisibility(View.GONE);
            else {
                holder.rlBuyAddress.setVisibility(View.VISIBLE);
                holder.tvBuyAddress.setText(wantBuyModel.getMining_area());

            }
            if (ValidateHelper.isEmptyString(wantBuyModel.getUse_mining_area()))
                holder.rlBuyUseAddress.setVisibility(View.GONE);
            else {
                holder.rlBuyUseAddress.setVisibility(View.VISIBLE);
                holder.tvBuyUseAddress.setText(wantBuyModel.getUse_mining_area());

            }
            //规格标签：杆径、冠幅、高度、分枝点
            String goodTxt = getGoodsNameText(wantBuyModel);
            if (ValidateHelper.isNotEmptyString(goodTxt)) {
                holder.tvGoodsDesc.setVisibility(View.VISIBLE);
                holder.tvGoodsDesc.setText(getGoodsNameText(wantBuyModel));
            } else {
                holder.tvGoodsDesc.setVisibility(View.GONE);
            }

            String imageUlrs = wantBuyModel.getWant_buy_url();
            // The image field holds a JSON array that is parsed into Picture objects. The grid is
            // shown only when parsing yields at least one picture; a null or empty result hides
            // it, just like a missing string.
            if (ValidateHelper.isNotEmptyString(imageUlrs)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setmImageUrlList(pictures);
                } else holder.gridView.setVisibility(View.GONE);

            } else {
                holder.gridView.setVisibility(View.GONE);
            }

            // The bottom bar's post time uses the same formatted upload time as the header time
            // above.
            String ptime = ""; //发布时间
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {
                ptime = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            holder.tvPostTime.setText(ptime);

            // The like count is shown as a plain number, with 0 shown as "0".
            int agree = wantBuyModel.getClickLikeTotal();
            holder.tvAgreeCount.setText(agree + "");

            // A value of 1 means the current user has liked the post and selects the filled icon.
            // Any other value selects the default icon.
            if (wantBuyModel.getHasClickLike() == 1) {
                isAgree = true;
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }
            int comment = wantBuyModel.getCommentTotal();
            // With no comments the label reads "留言" instead of "0". Otherwise it shows the count.
            if (comment == 0) holder.tvComment.setText("留言");
            else holder.tvComment.setText(comment + "");


            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument is false for the like bar's comment button and true for
                    // the owner bar's comment button.
                    listListener.CommentData(position, wantBuyModel, false);
                }
            });


            // Like clicks are only forwarded. The count and icon change only when the row is bound
            // again from an updated model.
            holder.rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.AgreeData(position, wantBuyModel);
                }
            });

            // Sharing needs both a network connection and a login. isCheckLogin is consulted only
            // when the network is up, and nothing is forwarded when it returns false.
            holder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        if (activity.isCheckLogin()) listListener.ShareData(position, wantBuyModel);
                    } else
                        activity.showToast("网络连接失败，请检查网络");
                }
            });

            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity))
                        listListener.CommentData(position, wantBuyModel, true);
                    else activity.showToast("网络连接失败，请检查网络");
                }
            });

            // Opens PostBuyActivity in edit mode with the model, its position under "index" and
            // "edit" set to true. The host activity receives the result under request code 150 and
            // can use the index to find the edited row.
            holder.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        Intent intent = new Intent(activity, PostBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("procontenttoedit", wantBuyModel);
                        intent.putExtras(bundle);
                        intent.putExtra("index", position);
                        intent.putExtra("edit", true);
                        activity.startActivityForResult(intent, 150);//收购界面
                    } else activity.showToast("网络连接失败，请检查网络");
                }
            });

            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete is only forwarded to the listener. showAlertDialog is the method that
                    // asks for confirmation and performs the deletion.
                    listListener.DeleteData(position, wantBuyModel);
                }
            });

            holder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button only checks the network and shows a toast when the
                    // connection is missing.
                    if (!MethordUtil.isNetworkConnected(activity)) activity.showToast("网络连接失败，请检查网络");
                }
            });
        }

        return convertView;
    }

    /**
     * Shows a confirmation dialog. The model must not be null, because its id is read before the
     * dialog appears. Only the positive button sends the request, and the dialog is dismissed as
     * soon as the request is sent, before any response arrives. The index argument is captured but
     * never read; removal goes by object.
     */
    public void showAlertDialog(final WantBuyModel wantBuyModel, final int index) {
        collectModel = new CollectModel();
        collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //delete
                ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showToast("删除成功");
                        // The item is removed by reference when the response arrives, so a change
                        // to the list in between does not remove a different row.
                        wantBuyModels.remove(wantBuyModel);
                        // Redraws the rows after the removal. Without this call the deleted post
                        // would stay on screen until the next refresh.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, activity);
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds a single line of "#label value cm" tags from the numeric specs, in the order
     * diameter, crown, height, branch point. A value is treated as missing when its string form is
     * "0.0". A range shows min-max when both ends are set, and shows whichever end is set
     * otherwise. Each tag except the last is followed by spaces. Example: diameter 5.0, crown 30.0
     * to 0.0, height 100.0 to 150.0 and branch point 0.0 give "#杆径5.0cm   #冠幅30.0cm
     * #高度100.0-150.0cm  ". With all specs at zero the result is "".
     */
    private String getGoodsNameText(WantBuyModel model) {

        String diameter = model.getRod_diameter() + "";
        if (diameter.equals("0.0")) diameter = "";
        else diameter = "#杆径" + diameter + "cm" + "   ";

        String crown = "";
        String fromCrown = model.getCrown_width_s() + "";
        String toCrown = model.getCrown_width_e() + "";
        // These four cases cover every combination of the two zero checks, so crown always gets a
        // value. The height block below repeats the same pattern.
        if (fromCrown.equals("0.0") && toCrown.equals("0.0")) crown = "";
        else if (!fromCrown.equals("0.0") && toCrown.equals("0.0")) {//#冠幅min
            crown = "#冠幅" + fromCrown + "cm" + "   ";
        } else if (fromCrown.equals("0.0") && !toCrown.equals("0.0")) {//#冠幅max
            crown = "#冠幅" + toCrown + "cm" + "   ";
        } else if (!fromCrown.equals("0.0") && !toCrown.equals("0.0")) {//#冠幅min-max
            crown = "#冠幅" + fromCrown + "-" + toCrown + "cm" + "   ";
        }

        String height = "";
        String fromHeigt = model.getHeight_s() + "";
        String toHeight = model.getHeight_e() + "";
        if (fromHeigt.equals("0.0") && toHeight.equals("0.0")) height = "";
        else if (!fromHeigt.equals("0.0") && toHeight.equals("0.0")) {//#高度min
            height = "#高度" + fromHeigt + "cm" + "   ";
        } else if (fromHeigt.equals("0.0") && !toHeight.equals("0.0")) {//#高度max
            height = "#高度" + toHeight + "cm" + "   ";
        } else if (!fromHeigt.equals("0.0") && !toHeight.equals("0.0")) {//#高度min-max
            height = "#高度" + fromHeigt + "-" + toHeight + "cm" + "  ";
        }

        // The branch point is a single value with no range. It is the last tag, so no spaces are
        // added after it.
        String branch = model.getBranch_point() + "";
        if (branch.equals("0.0")) branch = "";
        else branch = "#分枝点" + branch + "cm";

        return diameter + crown + height + branch;
    }

    /**
     * Holds the views found once per inflated row. It is kept in the row's tag so that later binds
     * reuse it. getBaseView assigns most of these fields, and binding reads only some of them.
     */
    private static class ViewHolder {
        ImageView ivCollect, ivJjcd, ivPay;
        TextView tvCollectCount, tvShare;
        CheckBox tvFavorite;
        LinearLayout rlCollect;
        WordWrapView wrapView;
        //用户信息
        LinearLayout llUserInfo;
        SimpleDraweeView svPhoto;
        TextView tvName, tvCompany;
        ImageView ivBq, ivSex, ivType, ivIndustry;

        //上部——内容简介
        TextView tvGoodsname, tvNum, tvPrice, tvTime, tvAddress;
        TextView tvProDiameter, tvProHeight, tvProCrown, tvProFzd;
        LinearLayout rlDiameter, rlHeight, rlCrown, rlBranch;
        NineGridLayout gridView;
        TextView tvText1, tvText2, tvText3;

        //中部——动态描述信息
        LinearLayout llProDescription, llDescription, llBuyPay, llBuyUrgency;
        TextView tvProDescription, tvProAddress;
        TextView tvBuyDescription, tvBuyAddress, tvBuyUseAddress, tvGoodsDesc;
        LinearLayout rlProDes, rlProAddress, rlBuyDes, rlBuyAddress, rlBuyUseAddress;
        LinearLayout llBuyOther;
        TextView tvBuyPay, tvBuyUrgency;

        //底部——他人关注列表
        LinearLayout llOtherProlist;
        TextView tvComment;
        TextView tvAgreeCount;
        CheckBox tvAgree;
        ImageView ivAgree;
        LinearLayout rlAgree;
        TextView tvPostTime;

        //底部——自己发布列表
        LinearLayout llSelfProlist;
        LinearLayout rlShare, rlComment, rlEdit, rlDelete;

        //底部——我的关注列表
        LinearLayout rlCollectList;
        TextView tvCollectTime, tvCollectCancel;
    }

}
