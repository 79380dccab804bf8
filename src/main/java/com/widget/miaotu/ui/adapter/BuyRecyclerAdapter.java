/*
 * Binds a list of WantBuyModel purchase requests into RecyclerView rows built from one shared item
 * layout, showing or hiding sections of each row according to the tag given at construction and
 * the data present. onCreateViewHolder inflates the layout, and MViewHolder looks up every child
 * view once; onBindViewHolder then fills in the poster's profile, goods name, quantity, dates,
 * addresses, size ranges, payment and urgency labels and an image grid from the model at that
 * position. Clicks on the like, comment, delete and avatar areas, and on share after a network and
 * login check, go to the AllListClickListener with the row position and model. The profile header,
 * image grid and edit button start activities directly through the hosting BaseActivity. update
 * swaps in a new list and redraws every row, which also rebinds the click handlers with the new
 * positions.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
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

/**
 * All rows use the single item_providet layout, so one holder type serves every position and every
 * bind must reset each section it can hide, because holders are recycled between rows.
 */
public class BuyRecyclerAdapter extends RecyclerView.Adapter<BuyRecyclerAdapter.MViewHolder>{

    /**
     * Hosting screen, used to inflate views, load avatars, resolve drawables, show toasts and
     * start the profile, image pager and edit activities.
     */
    private BaseActivity activity;
    /**
     * Backing list read by getItemCount and onBindViewHolder; it must not be null, since
     * getItemCount calls size() on it directly.
     */
    private List<WantBuyModel> wantBuyModels;
    /**
     * Selects which bottom bar a row shows: "buyall" shows the bar for other people's posts,
     * "buyuser" picks the own or the other bar by comparing user ids, and "buycollect" hides both
     * and shows the favorites bar instead.
     */
    private String mtag;
    private ListView mlistView;
    /**
     * Receives the like, comment, share, delete and avatar clicks with the row position, so the
     * caller decides how to act on them.
     */
    private AllListClickListener listListener;
    /**
     * Holds only the image adapter created by the most recent bind that had pictures; each row's
     * grid keeps its own adapter through setAdapter.
     */
    private  ImageStringAdapter adapter;
    private CollectModel collectModel=new CollectModel();
    /**
     * Shared across all binds: onBindViewHolder overwrites this on every call, so it reflects only
     * the last row bound.
     */
    User user=null;
    boolean isCollect=false;
    boolean isAgree=false;
    /**
     * Stores the references as given; the list is kept by reference, not copied.
     */
    public BuyRecyclerAdapter(BaseActivity activity, List<WantBuyModel> wantbuy, String tag, ListView listView,
                              AllListClickListener mlistener){
        this.activity=activity;
        this.wantBuyModels=wantbuy;
        this.mtag=tag;
        this.mlistView=listView;
        this.listListener=mlistener;
    }
    /**
     * Replaces the list and redraws all rows; because every bind captures its position in new
     * click handlers, this also refreshes the positions those handlers report.
     */
    public void update(List<WantBuyModel> mlist){
        this.wantBuyModels=mlist;
        this.notifyDataSetChanged();
    }
    /**
     * Inflates the row without attaching it to a parent and wraps it in a holder that caches its
     * views; viewType is ignored since there is a single layout.
     */
    @Override
    public MViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.item_providet,null);
        MViewHolder holder=new MViewHolder(view);
        return holder;
    }

    /**
     * Row count follows the current list directly, so a list changed without calling update or a
     * notify method can disagree with what is shown.
     */
    @Override
    public int getItemCount() {
        return wantBuyModels.size();
    }

    /**
     * Resets the section visibility first, then fills each part of the row from the model; every
     * show/hide pair below is set on both branches where possible, because a recycled holder still
     * carries the previous row's state.
     */
    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, final int position) {
        // position is final so the click handlers created below can report it; it is the position
        // at bind time.
        final WantBuyModel wantBuyModel=wantBuyModels.get(position);

        //初始化  消息列表   产品信息不显示
        mViewHolder.llProDescription.setVisibility(View.GONE);//除了产品描述包裹的内容 其他都不显示

        //初始化 个人中心  采购信息显示
        mViewHolder.llDescription.setVisibility(View.VISIBLE);//产品描述包裹的内容显示
        // The purchase-only sections start visible and the favorites bar starts hidden, and the
        // tag logic below may change this per row.
        mViewHolder.llBuyOther.setVisibility(View.VISIBLE);
        mViewHolder.rlCollectList.setVisibility(View.GONE);
        // A null model leaves the row with only the resets above and no data or click handlers
        // from this bind.
        if(wantBuyModel!=null) {
            // The profile block below runs only when the model carries user info; otherwise the
            // header keeps its previous content and the tag-based bottom bars are not switched.
            user = new User();
            if(wantBuyModel.getUserChildrenInfo()!=null) {
                user = wantBuyModel.getUserChildrenInfo();
                /**
                 * 操作用户信息
                 */
                if(mtag.equals("buyall")) {//热门推进标签
                    mViewHolder.llOtherProlist.setVisibility(View.VISIBLE);
                    mViewHolder.llSelfProlist.setVisibility(View.GONE);
                }else if(mtag.equals("buyuser")){
                    // In a personal profile list the poster is the page owner, so the header is
                    // hidden and the bottom bar depends on whose profile it is.
                    mViewHolder.llUserInfo.setVisibility(View.GONE);//个人中心隐藏头部
                    // Ids are compared with ==, so the model's user id and the logged-in id must
                    // be the same primitive numeric value for the own-post bar to appear.
                    if(user.getUser_id()==UserCtl.getInstance().getUserId()) {//个人中心自己信息
                        mViewHolder.llOtherProlist.setVisibility(View.GONE);
                        mViewHolder.llSelfProlist.setVisibility(View.VISIBLE);
                    }else {//他人中心操作其他人信息
                        mViewHolder.llOtherProlist.setVisibility(View.VISIBLE);
                        mViewHolder.llSelfProlist.setVisibility(View.GONE);
                    }
                } else if(mtag.equals("buycollect")){//我的收藏信息列表
                    // Favorites rows show neither bottom bar, only the favorites layout made
                    // visible on the next line.
                    mViewHolder.llOtherProlist.setVisibility(View.GONE);
                    mViewHolder.llSelfProlist.setVisibility(View.GONE);
                    mViewHolder.rlCollectList.setVisibility(View.VISIBLE);
                }
                /**
                 * 发送信息显示
                 */
                String nikename ="";
                // Missing nickname and company fall back to empty text so a recycled row never
                // shows the previous poster's values.
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    nikename = user.getNickname();
                }
                mViewHolder.tvName.setText(nikename);
                String company="";
                if(!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    company = user.getCompany_name();
                }
                mViewHolder.tvCompany.setText(company);
                //社区个人的头像等等
                String imageUrl = user.getHeed_image_url();
                // A non-empty image path is joined to the server base path from UserCtl and the
                // "@!header" suffix before loading; otherwise the default head drawable is set
                // explicitly to clear any recycled avatar.
                if (ValidateHelper.isNotEmptyString(imageUrl)) {
                    activity.loadImage(mViewHolder.svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                } else {
                    mViewHolder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                int type = user.getI_type_id();
                if(type==0){
                    mViewHolder.ivIndustry.setVisibility(View.GONE);
                }else{
                    mViewHolder.ivIndustry.setVisibility(View.GONE);
                    mViewHolder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(type));
                }
                int identity = user.getIdentity_key();
                if ((identity==1)||(identity==0)) {
                    mViewHolder.ivBq.setVisibility(View.GONE);
                }else{
                    mViewHolder.ivBq.setVisibility(View.GONE);
                    mViewHolder.ivBq.setImageResource(YocavaHelper.getPersonCard(identity));
                }
                // The sex value is turned into a string and only "2" selects the female icon; any
                // other value, including 0 or 1, selects the male icon.
                String sex=""+user.getSexy();
                if(sex.equals("2") ){
                    mViewHolder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                }else{
                    mViewHolder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }
                // Opening the profile needs a network connection; the whole user object from the
                // model is passed under "toperson" for PersonActivity to read.
                mViewHolder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MethordUtil.isNetworkConnected(activity)){
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("toperson", wantBuyModel.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class,bundle);
                        }else{
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });
                // Avatar taps hand the raw image path, without the base path or suffix used for
                // display, to the listener along with the row position.
                mViewHolder.svPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listListener.ClickHead(position,wantBuyModel.getUserChildrenInfo().getHeed_image_url());
                    }
                });
            }

            //描述信息以及采购取消订单
            mViewHolder.tvPrice.setVisibility(View.GONE);
            // Purchase rows never show a price and always use the purchase tag icon.
            mViewHolder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));

            String goodsname="";
            if(!ValidateHelper.isEmptyString(wantBuyModel.getVarieties())) {
                goodsname=wantBuyModel.getVarieties();
            }
            mViewHolder.tvGoodsname.setText(goodsname);
            // Quantity is shown in parentheses, e.g. a number of 50 gives "(50)".
            mViewHolder.tvNum.setText("("+ wantBuyModel.getNumber()+")");
            String time="";
            // The upload time is reformatted by YocavaHelper only when present, so an empty value
            // leaves the field blank.
            if(ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {
                time = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            mViewHolder.tvTime.setText(time);
            // Optional text sections are hidden when their value is empty, so no empty label row
            // remains.
            if(ValidateHelper.isNotEmptyString(wantBuyModel.getAddress())){
                String myAddress = wantBuyModel.getAddress() ;
                mViewHolder.tvAddress.setVisibility(View.VISIBLE);
                mViewHolder.tvAddress.setText(myAddress);
            }else{
                mViewHolder.tvAddress.setVisibility(View.GONE);
            }
            // Selling point, mining area and use area each toggle their own container, and the
            // text is set only when the container is shown.
            if (ValidateHelper.isEmptyString(wantBuyModel.getSelling_point())) {
                mViewHolder.rlBuyDes.setVisibility(View.GONE);
            }else{
                mViewHolder.rlBuyDes.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyDescription.setText(wantBuyModel.getSelling_point());
            }
            if (ValidateHelper.isEmptyString(wantBuyModel.getMining_area())) {
                mViewHolder.rlBuyAddress.setVisibility(View.GONE);
            }else{
                mViewHolder.rlBuyAddress.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyAddress.setText(wantBuyModel.getMining_area());
            }
            if (ValidateHelper.isEmptyString(wantBuyModel.getUse_mining_area())) {
                mViewHolder.rlBuyUseAddress.setVisibility(View.GONE);
            }else{
                mViewHolder.rlBuyUseAddress.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyUseAddress.setText(wantBuyModel.getUse_mining_area());
            }
            //分项展示采购信息是否展示
            boolean isshowlayout1 = false;
            // Each flag turns true when its section is hidden for lack of data; flags 1-4 are the
            // size fields and 5-6 payment and urgency, and the separators below depend on pairs of
            // them.
            boolean isshowlayout2 = false;
            boolean isshowlayout3 = false;
            boolean isshowlayout4 = false;
            boolean isshowlayout5 = false;
            boolean isshowlayout6 = false;

            String diameter = ""+wantBuyModel.getRod_diameter();

            // A zero value is detected by its text form "0.0", which assumes a floating-point
            // field; e.g. 12.5 shows "12.5cm" and 0 hides the row.
            if(diameter.equals("0.0")){
                mViewHolder.rlDiameter.setVisibility(View.GONE);
                isshowlayout1 = true;
            }else{
                mViewHolder.rlDiameter.setVisibility(View.VISIBLE);
                mViewHolder.tvProDiameter.setText(diameter+"cm");
            }
            // Crown width is a range where either end may be zero: 10.0 and 0.0 shows "10.0cm",
            // 0.0 and 20.0 shows "20.0cm", 10.0 and 20.0 shows "10.0-20.0cm", and both zero hides
            // it.
            String startCrown = ""+wantBuyModel.getCrown_width_s();
            String endCrown = ""+wantBuyModel.getCrown_width_e();
            if(startCrown.equals("0.0") && endCrown.equals("0.0")){
                isshowlayout2 = true;
                mViewHolder.rlCrown.setVisibility(View.GONE);
            }else{
                // The three branches together cover every case where at least one end is non-zero,
                // so the row is always made visible here.
                if(!startCrown.equals("0.0") && endCrown.equals("0.0")){
                    mViewHolder.rlCrown.setVisibility(View.VISIBLE);
                    mViewHolder.tvProCrown.setText(startCrown+"cm");
                }else if(startCrown.equals("0.0") && !endCrown.equals("0.0")){
                    mViewHolder.rlCrown.setVisibility(View.VISIBLE);
                    mViewHolder.tvProCrown.setText(endCrown+"cm");
                }else if(!startCrown.equals("0.0") && !endCrown.equals("0.0")){
                    mViewHolder.rlCrown.setVisibility(View.VISIBLE);
                    mViewHolder.tvProCrown.setText(startCrown+"-"+endCrown+"cm");
                }

            }
            // Height follows the same rule as crown width, e.g. 150.0 and 200.0 shows
            // "150.0-200.0cm".
            String startHeight = ""+wantBuyModel.getHeight_s();
            String endHeight = ""+wantBuyModel.getHeight_e();
            if(startHeight.equals("0.0") && endHeight.equals("0.0")){
                isshowlayout3 = true;
                mViewHolder.rlHeight.setVisibility(View.GONE);
            }else{
                if(!startHeight.equals("0.0") && endHeight.equals("0.0")){
                    mViewHolder.rlHeight.setVisibility(View.VISIBLE);
                    mViewHolder.tvProHeight.setText(startHeight+"cm");
                }else if(startHeight.equals("0.0") && !endHeight.equals("0.0")){
                    mViewHolder.rlHeight.setVisibility(View.VISIBLE);
                    mViewHolder.tvProHeight.setText(endHeight+"cm");
                }else if(!startHeight.equals("0.0") && !endHeight.equals("0.0")){
                    mViewHolder.rlHeight.setVisibility(View.VISIBLE);
                    mViewHolder.tvProHeight.setText(startHeight+"-"+endHeight+"cm");
                }
            }
            // The branch point is a single value treated like the diameter, shown with a "cm"
            // suffix unless it prints as "0.0".
            String branch = ""+wantBuyModel.getBranch_point();
            if(branch.equals("0.0")){
                isshowlayout4 = true;
                mViewHolder.rlBranch.setVisibility(View.GONE);
            }else{
                mViewHolder.rlBranch.setVisibility(View.VISIBLE);
                mViewHolder.tvProFzd.setText(branch+"cm");
            }
            // The first separator appears only when exactly one of diameter and crown is hidden:
            // diameter shown and crown hidden gives margin 0, crown shown and diameter hidden
            // gives a left margin of 10; both shown or both hidden removes it.
            if(!isshowlayout1&isshowlayout2){
                mViewHolder.tvText1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams myParam = (LinearLayout.LayoutParams) mViewHolder.tvText1.getLayoutParams();
                myParam.setMargins(0,0,0,0);
                mViewHolder.tvText1.setLayoutParams(myParam);
            }else if(!isshowlayout2&isshowlayout1){
                mViewHolder.tvText1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams myParam = (LinearLayout.LayoutParams) mViewHolder.tvText1.getLayoutParams();
                myParam.setMargins(10,0,0,0);
                mViewHolder.tvText1.setLayoutParams(myParam);
            }else{
                mViewHolder.tvText1.setVisibility(View.GONE);
            }
            // Same rule for the height and branch point pair: height shown with branch hidden
            // gives margin 0, branch shown with height hidden gives left margin 10.
            if(!isshowlayout3&isshowlayout4){
                mViewHolder.tvText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams myParam = (LinearLayout.LayoutParams) mViewHolder.tvText2.getLayoutParams();
                myParam.setMargins(0,0,0,0);
                mViewHolder.tvText2.setLayoutParams(myParam);
            }else if(!isshowlayout4&isshowlayout3){
                mViewHolder.tvText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams myParam = (LinearLayout.LayoutParams) mViewHolder.tvText2.getLayoutParams();
                myParam.setMargins(10,0,0,0);
                mViewHolder.tvText2.setLayoutParams(myParam);
            }else{
                mViewHolder.tvText2.setVisibility(View.GONE);
            }
            // The payment id is read as text: "0" hides the section, and 1, 2 and 3 map to pay on
            // loading, cash on delivery and payment on account terms. Any other id matches no
            // branch, so the section keeps the visibility and text the holder had before.
            String pay = "" + wantBuyModel.getPayment_methods_dictionary_id();
            if (pay.equals("0")||ValidateHelper.isEmptyString(pay)) {
                isshowlayout5 = true;
                mViewHolder.llBuyPay.setVisibility(View.GONE);
            }else if(pay.equals("1")){
                mViewHolder.llBuyPay.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyPay.setText("上车付款");
            }else if(pay.equals("2")){
                mViewHolder.llBuyPay.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyPay.setText("货到付款");
            }else if(pay.equals("3")){
                mViewHolder.llBuyPay.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyPay.setText("账期");
            }

            // Urgency uses the same pattern: "0" hides it, and 1, 2 and 3 map to price inquiry,
            // buy now and planned purchase; other ids leave the section as it was.
            String jjcd = "" +wantBuyModel.getUrgency_level_id();
            if (jjcd.equals("0")||ValidateHelper.isEmptyString(jjcd)) {
                isshowlayout6 = true;
                mViewHolder.llBuyUrgency.setVisibility(View.GONE);
            }else if(jjcd.equals("1")){
                mViewHolder.llBuyUrgency.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyUrgency.setText("询价");
            }else if(jjcd.equals("2")){
                mViewHolder.llBuyUrgency.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyUrgency.setText("立即采购");
            }else if(jjcd.equals("3")){
                mViewHolder.llBuyUrgency.setVisibility(View.VISIBLE);
                mViewHolder.tvBuyUrgency.setText("计划采购");
            }
            // The third separator shows only when exactly one of payment and urgency is hidden,
            // which is an exclusive-or of the two flags.
            if((!isshowlayout5&isshowlayout6)||(!isshowlayout6&isshowlayout5)){
                mViewHolder.tvText3.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.tvText3.setVisibility(View.GONE);
            }
            // The picture list comes as a JSON string; the grid is hidden when that string is
            // empty or parses to an empty list.
            String imagelist= wantBuyModel.getWant_buy_url();
            if(ValidateHelper.isNotEmptyString(imagelist)) {
                // The parsed list is cast to ArrayList because it is later put into a Bundle as a
                // Serializable, and it is final so the click handler can use it.
                final ArrayList<Picture> pictures= (ArrayList<Picture>) JSONHelper.jsonToList(imagelist,Picture.class);
                if(ValidateHelper.isNotEmptyCollection(pictures)){
                    mViewHolder.gridView.setVisibility(View.VISIBLE);
                    // Grid size is computed from the picture count, so a row with 1 image and a
                    // row with 9 get different layout params.
                    RelativeLayout.LayoutParams params = MethordUtil.getParam(activity, mViewHolder.gridView, pictures.size());
                    adapter = new ImageStringAdapter(activity, pictures, params, false, true, false);
                    mViewHolder.gridView.setAdapter(adapter);
                    // Tapping an image opens the pager at that index with the full list and
                    // "internet" set to true; without a network only a toast is shown.
                    mViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int index, long id) {
                            if(MethordUtil.isNetworkConnected(activity)){
                                Bundle bundle=new Bundle();
                                bundle.putInt("position",index);
                                bundle.putBoolean("internet",true);
                                bundle.putSerializable("arrayPicture", pictures);
                                activity.startActivityByClass(ImagePagerActivity.class,bundle);
                                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }else{
                                activity.showToast("网络连接失败，请检查网络");
                            }
                        }
                    });
                }else{
                    mViewHolder.gridView.setVisibility(View.GONE);
                }
            }else{
                mViewHolder.gridView.setVisibility(View.GONE);
            }

            /**发布信息 采购 底部 赞 留言*/
            String ptime="";
            // The bottom time repeats the upload time formatting used for the time field above.
            if(ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {
                ptime=YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            mViewHolder.tvPostTime.setText(ptime);
            // The like count is always shown as a number, even 0, while the icon switches on
            // whether the current user has liked the post (value 1).
            int agree=wantBuyModel.getClickLikeTotal();
            mViewHolder.tvAgreeCount.setText(""+agree);
            if(wantBuyModel.getHasClickLike()==1) {
                isAgree=true;
                mViewHolder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            }else{
                mViewHolder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }
            int comment=wantBuyModel.getCommentTotal();
            // A zero comment count shows the word for leaving a message instead of "0".
            if(comment==0){
                mViewHolder.tvComment.setText("留言");
            }else{
                mViewHolder.tvComment.setText(""+comment);
            }
            // Tapping the comment count passes false as the third argument, while the comment
            // button in the own-post bar passes true, so the listener can tell the two entry
            // points apart.
            mViewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.CommentData(position,wantBuyModel,false);
                }
            });
            /**
             * 点击事件 赞操作
             */
            mViewHolder.rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Likes are handled entirely by the listener; this adapter does not change the
                    // count or icon itself, so the list must be updated or redrawn to reflect the
                    // change.
                    listListener.AgreeData(position,wantBuyModel);
                }
            });
            /***
             * 热点消息转发
             */
            mViewHolder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing requires both a connection and a positive isCheckLogin result; if
                    // not logged in, nothing further happens here.
                    if(MethordUtil.isNetworkConnected(activity)) {
                        if(activity.isCheckLogin()){
                            listListener.ShareData(position, wantBuyModel);
                        }
                    }else{
                        activity.showToast("网络连接失败，请检查网络");
                    }

                }
            });
            /**
             * 个人中心 发布操作留言
             */
            mViewHolder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The own-post comment button checks the connection first and then calls the
                    // listener with true.
                    if(MethordUtil.isNetworkConnected(activity)){
                        listListener.CommentData(position,wantBuyModel,true);
                     }else{
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });
            /**
             * 个人中心 编辑采购信息 修改
             */
            mViewHolder.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Editing opens PostBuyActivity with the whole model under "procontenttoedit",
                    // the row position under "index" and "edit" set to true.
                    if(MethordUtil.isNetworkConnected(activity)){
                        Intent intent = new Intent(activity, PostBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("procontenttoedit", wantBuyModel);
                        intent.putExtras(bundle);
                        intent.putExtra("index", position);
                        intent.putExtra("edit", true);
                        // Request code 150 routes the edit result back to the hosting activity's
                        // onActivityResult, which must use "index" to find the row to replace.
                        activity.startActivityForResult(intent, 150);
                      }else{
                        activity.showToast("网络连接失败，请检查网络");
                     }
                }
            });
            /**
             * 个人中心 删除采购消息 listener
             */
            mViewHolder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is delegated without a network check; the listener is responsible
                    // for removing the item and refreshing the list.
                    listListener.DeleteData(position,wantBuyModel);
                }
            });
            // The favorites cancel button only reports a missing connection; any cancel action
            // must be added here or handled elsewhere.
            mViewHolder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MethordUtil.isNetworkConnected(activity)){
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });
        }

    }

    /**
     * Caches every child view of one inflated row so that binding never repeats the findViewById
     * lookups; it is an inner class, so each holder also keeps a reference to its adapter.
     */
    public class MViewHolder extends RecyclerView.ViewHolder{

        //采购信息列表要使用的数据
        //用户信息  其他人中心
        LinearLayout llUserInfo;
        SimpleDraweeView svPhoto;
        TextView tvName,tvCompany;
        ImageView ivBq, ivSex, ivType, ivIndustry;
        //采购描述信息
        TextView tvGoodsname, tvNum, tvPrice, tvTime, tvAddress;
        //木材规格
        TextView tvProDiameter, tvProHeight, tvProCrown, tvProFzd;
        LinearLayout rlDiameter, rlHeight, rlCrown, rlBranch;
        //测试gridview 用户加载网络图片
        OVGridView gridView;
        TextView tvText1, tvText2, tvText3;
        //展示推荐的时候不需要展示
        LinearLayout llProDescription;
        LinearLayout rlProDes, rlProAddress;//供应信息描述地址
        TextView tvProDescription, tvProAddress;//供应信息描述地址

        //展示供应 都不需要展示
        LinearLayout llDescription;
        LinearLayout rlBuyDes, rlBuyAddress, rlBuyUseAddress;//采购信息描述地址与用途
        TextView tvBuyDescription, tvBuyAddress, tvBuyUseAddress;
        //con影藏的时候 其他也都不显示
        LinearLayout llBuyOther;
        LinearLayout llBuyPay, llBuyUrgency;
        TextView tvBuyPay, tvBuyUrgency;
        ImageView ivPay, ivJjcd;
        WordWrapView wrapView;
        //其他人中心展示 底部
        LinearLayout llOtherProlist;
        CheckBox tvFavorite;
        TextView tvShare;
        LinearLayout rlCollect;
        TextView tvCollectCount;
        ImageView ivCollect;

        //底部 在供应 采购 都展示
        TextView tvComment;
        CheckBox tvAgree;
        LinearLayout rlAgree;
        TextView tvAgreeCount;
        ImageView ivAgree;
        TextView tvPostTime;//供应 采购 热点 最底部时间都要显示

        //个人供应采购都不显示 其余都显示   热点广场需要 显示是否收藏
        LinearLayout llSelfProlist;
        LinearLayout rlShare;//资源广播信息分享按钮
        LinearLayout rlComment;//个人中心供应留言
        LinearLayout rlEdit;//个人编辑 消息再发布信息
        LinearLayout rlDelete;//个人中心 删除消息

        LinearLayout rlCollectList;//我的收藏采购 供应
        TextView tvCollectTime;
        TextView tvCollectCancel;
        public MViewHolder(View itemView) {
            super(itemView);

            /**
             * 个人或者上面的身份信息
             */
            llUserInfo = (LinearLayout) itemView.findViewById(R.id.ll_user_info_top);
            // Each id must exist in item_providet with the cast type used here, otherwise the
            // lookup returns null or the cast fails when the row is created.
            svPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_provide_user_item_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_provide_user_item_name);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_provide_user_item_company);
            ivBq = (ImageView) itemView.findViewById(R.id.iv_provide_item_bq);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_sex);
            ivType = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_type);
            ivIndustry = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_industry);
            /**
             * 采购信息 上面显示
             */
            tvGoodsname = (TextView) itemView.findViewById(R.id.tv_content_goodsname);
            tvNum = (TextView) itemView.findViewById(R.id.tv_content_num);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_content_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_include_pro_time);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_include_pro_address);
            tvProDiameter = (TextView) itemView.findViewById(R.id.tv_diameter_text);
            tvProHeight = (TextView) itemView.findViewById(R.id.tv_height_text);
            tvProCrown = (TextView) itemView.findViewById(R.id.tv_crown_text);
            tvProFzd = (TextView) itemView.findViewById(R.id.tv_fzd_text);
            rlDiameter = (LinearLayout) itemView.findViewById(R.id.rl_diameter);
            rlHeight = (LinearLayout) itemView.findViewById(R.id.rl_height);
            rlCrown = (LinearLayout) itemView.findViewById(R.id.rl_crown);
            rlBranch = (LinearLayout) itemView.findViewById(R.id.rl_fzd);
            gridView = (OVGridView) itemView.findViewById(R.id.gv_post_content_image);
            tvText1 = (TextView) itemView.findViewById(R.id.tv_text1);
            tvText2 = (TextView) itemView.findViewById(R.id.tv_text2);
            tvText3 = (TextView) itemView.findViewById(R.id.tv_text3);

            /**
             * 推荐描述
             */
            llProDescription = (LinearLayout) itemView.findViewById(R.id.ll_include_pro_description);
            rlProDes = (LinearLayout) itemView.findViewById(R.id.rl_include_pro_des);
            rlProAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_pro_address);
            tvProDescription = (TextView) itemView.findViewById(R.id.tv_pro_content_description);
            tvProAddress = (TextView) itemView.findViewById(R.id.tv_pro_content_address);

            /**
             *  采购描述  用使用说明了
             */
            llDescription = (LinearLayout) itemView.findViewById(R.id.ll_include_buy_description);
            rlBuyDes = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_des);
            rlBuyAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_address);
            rlBuyUseAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_useaddress);
            tvBuyDescription = (TextView) itemView.findViewById(R.id.tv_buy_content_descrition);
            tvBuyAddress = (TextView) itemView.findViewById(R.id.tv_buy_content_address);
            tvBuyUseAddress = (TextView) itemView.findViewById(R.id.tv_buy_content_useaddress);
            llBuyOther = (LinearLayout) itemView.findViewById(R.id.ll_include_buy_other);
            llBuyPay = (LinearLayout) itemView.findViewById(R.id.rl_buy_pay);
            llBuyUrgency = (LinearLayout) itemView.findViewById(R.id.rl_buy_urgency_state);
            tvBuyPay = (TextView) itemView.findViewById(R.id.tv_buy_pay);
            tvBuyUrgency = (TextView) itemView.findViewById(R.id.tv_buy_urgency_state);
            /**
             * 供应与热点底部   以及 采购编辑 删除 消息
             */
            llOtherProlist = (LinearLayout) itemView.findViewById(R.id.ll_other_pro_list_bottom);
            // The comment view is found by a checkbox-style id but is cast and used as a TextView,
            // and only its text and click handler are set during binding.
            tvComment = (TextView) itemView.findViewById(R.id.cb_provide_item_comment);
            tvAgree = (CheckBox) itemView.findViewById(R.id.cb_provide_item_agree);
            rlAgree = (LinearLayout) itemView.findViewById(R.id.rl_pro_agree);
            tvAgreeCount = (TextView) itemView.findViewById(R.id.tv_pro_agree_count);
            ivAgree = (ImageView) itemView.findViewById(R.id.iv_pro_agree);
            tvPostTime = (TextView) itemView.findViewById(R.id.tv_provide_item_time);
            llSelfProlist = (LinearLayout) itemView.findViewById(R.id.ll_self_pro_list_bottom_layout);
            rlShare = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_share);
            rlComment = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_comment);
            rlEdit = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_edit);
            rlDelete = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_delete);

            // The favorites bar is hidden at the start of every bind and shown only for the
            // "buycollect" tag.
            rlCollectList = (LinearLayout) itemView.findViewById(R.id.rl_user_check_layout);
            tvCollectTime = (TextView) itemView.findViewById(R.id.tv_include_collect_time);
            tvCollectCancel = (TextView) itemView.findViewById(R.id.tv_include_collect_cancel);
        }
    }
}
