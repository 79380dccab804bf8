/*
 * Shows the detail screen for one supply or want-buy listing, with its likers and paged comments,
 * and lets the viewer like, favourite, comment, reply, call or chat. For their own listing, the
 * viewer can also edit or delete it. initData reads the launch intent, sets type to 1 for "sell"
 * or 3 for "buy", and fires the detail, comment and like requests through ProductCtl; their
 * callbacks fill the header view and the two adapters. Each successful change updates both the
 * converted AllProviderModel and the raw SupplyModel or WantBuyModel, and sets isUpdate.
 * backToList then hands the changed model, row index and delete flag back to the caller as result
 * code 110 or 120.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAdapter;
import com.widget.miaotu.ui.adapter.CommentAdapter;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ObjectTransMethord;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.DetailSelectPopWindow;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.InputWindow;
import com.widget.miaotu.ui.views.MListView;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, pull-to-refresh, comment-row taps and reply sends,
 * so every callback shares the fields below. Much of that state (isReply and the reply target,
 * commentModel, collectModel, intent) is written by one callback and read by a later one.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, InputWindow.PopWindowReplySendListener {

    private RelativeLayout rlOtherComment;
    private RelativeLayout rlOtherCall;
    private RelativeLayout rlOtherMess;
    private LinearLayout llOtherBottom;
    private RelativeLayout rlSelfComment;
    private RelativeLayout rlSelfDelete;
    private RelativeLayout rlSelfEdit;
    private LinearLayout llSelfBottom;
    private PullToRefreshScrollView pullToRefreshListView;
    /**
     * Holds the listing passed in under "toprocontent" when the screen is opened from a list
     * (isProductList true). Its like and comment summaries seed clickUserInfosBeen and
     * commentInfosBeens.
     */
    AllProviderModel productList = new AllProviderModel();
    boolean isProductList = false;
    /**
     * Id of the listing shown, whichever kind it is. It comes from productList.getNews_id() or
     * from the "product_id" extra, and defaults to 0 when neither supplies one.
     */
    int wantBuyId;
    View headview;
    CollectModel collectModel = new CollectModel();
    /**
     * supplyModel holds the raw record when type is 1 and wantBuyModel when type is 3.
     * allProviderModel is the common form built from whichever applies; fillBuyData and most click
     * handlers read that one.
     */
    SupplyModel supplyModel;
    WantBuyModel wantBuyModel;
    AllProviderModel allProviderModel;
    NineGridLayout gridView;
    ArrayList<Picture> pictures = new ArrayList<>();
    private ImageStringAdapter adapter;
    User user = new User();
    LinearLayout llUserInfo;
    TextView tvIdentity;
    TextView tvUserDesc;
    TextView tvName;
    SimpleDraweeView svPhoto;
    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvTitle;
    private CheckBox cbCollect;
    private ImageView ivCollect;
    private TextView tvPrice;
    private TextView tvGoodsname;
    private TextView tvParameter;
    private TextView tvTime;
    private LinearLayout llDescription;
    private TextView tvDescription;
    private TextView tvAddress;
    private TextView tvUseAddress;
    TextView tvAgreeCount;
    OVGridView goodGridView;
    TextView tvCommentEmpty;
    MListView lvCommentList;
    TextView tvAgreeEmpty;
    TextView tvCommentNum;
    /**
     * 1 for a supply listing and 3 for a want-buy listing, set in initData from "pro_type". It
     * picks the request variant in every ProductCtl call and the id field filled in each request
     * model. It stays 0 when "pro_type" is neither value.
     */
    int type = 0;
    /**
     * Read from the "person_sell" extra. A value of 3 returns the want-buy model with result code
     * 120, and 1 returns the supply model with code 110. Any other value returns allProviderModel
     * with code 110.
     */
    int personType = 0;
    Intent intent;
    /**
     * Set by every successful like, favourite, comment, comment deletion or edit. backToList
     * writes a result only when this is true, so without it the caller keeps its old copy of the
     * row.
     */
    boolean isUpdate = false;
    DetailSelectPopWindow detailSelectPopWindow;
    PostCommentWindow postCommentWindow;
    String comment = "";
    CommentModel commentModel = new CommentModel();
    List<CommentModel> commentList = new ArrayList<>();
    CommentAdapter commentAdapter;
    /**
     * Paging state for comments. page counts the pages already loaded and only advances after a
     * non-empty response.
     */
    ListModel pageModel = new ListModel();
    boolean isCollect = false;
    boolean isAgree = false;
    int agreeType = 0;//0为取消，1为点赞
    ImageView ivAgree;
    RelativeLayout llAgree;
    AgreeAdapter agreeAdapter;
    /**
     * Paging state for the like list, keyed by business id and a model number of 1 or 3 that
     * matches type.
     */
    AgreeModle agreeModle = new AgreeModle();
    List<User> userList = new ArrayList<User>();
    List<Picture> headList = new ArrayList<>();
    Picture picture = new Picture();
    /**
     * True from the moment someone else's comment is tapped until the reply is sent. Both send
     * handlers clear it after building the request, so the next post is a top-level comment.
     */
    boolean isReply = false;
    private int replyUid;
    private int replyCommentId;
    private String replyNickname;
    boolean isMycomment = false;
    /**
     * Row index of this listing in the caller's list, taken from the "index" extra. Every result
     * sent back includes it so the caller can update or drop that row.
     */
    int positionList;

    Picture userHead = null;

    ArrayList<Picture> userHeadList = null;

    boolean isPostComment = false;

    String proType;

    /**
     * Working copies of the list row's comment and like summaries. They are only edited when
     * isProductList is true, and backToList writes them back onto allProviderModel.
     */
    ArrayList<AllProviderModel.CommentInfosBean> commentInfosBeens = new ArrayList<>();
    ArrayList<AllProviderModel.ClickUserInfosBean> clickUserInfosBeen = new ArrayList<>();//点赞动态

    AllProviderModel.CommentInfosBean commentInfos = new AllProviderModel.CommentInfosBean();
    AllProviderModel.ClickUserInfosBean clickUser = new AllProviderModel.ClickUserInfosBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_product_details);
        hideBaseTitleBar();
        // initView ends by calling initData, so all views are bound before any request is sent or
        // any callback touches them.
        initView();

    }


    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
        tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
        ivCollect.setVisibility(View.VISIBLE);

        tvCommentEmpty = (TextView) findViewById(R.id.tv_product_comment_empty);
        pullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.pv_pro_comment_refresh);

        // Both pull directions are enabled: pulling down reloads the first comment page, and
        // pulling up appends the next one.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header holds the poster info, listing body, images and like area. It is inflated
        // without a parent and later inserted at index 0 of the scroll layout, so it sits above
        // the comment list rather than inside it.
        headview = getLayoutInflater().inflate(R.layout.head_product_details, null);
        //帖子内容
        llUserInfo = (LinearLayout) headview.findViewById(R.id.ll_pro_detail_user_info);
        svPhoto = (SimpleDraweeView) headview.findViewById(R.id.iv_pro_detail_user_info_head);
        tvName = (TextView) headview.findViewById(R.id.tv_pro_detail_user_info_name);
        tvIdentity = (TextView) headview.findViewById(R.id.iv_pro_detail_user_info_identity);
        tvUserDesc = (TextView) headview.findViewById(R.id.tv_pro_detail_user_info_desc);
        gridView = (NineGridLayout) headview.findViewById(R.id.gv_post_content_image);
        tvGoodsname = (TextView) headview.findViewById(R.id.tv_content_goodsname);
        tvPrice = (TextView) headview.findViewById(R.id.tv_content_price);
        tvTime = (TextView) headview.findViewById(R.id.tv_include_pro_time);
        llDescription = (LinearLayout) headview.findViewById(R.id.ll_include_buy_description);
        rlDes = (LinearLayout) headview.findViewById(R.id.rl_include_buy_des);
        rlAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_address);
        rlUseAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_useaddress);
        tvDescription = (TextView) headview.findViewById(R.id.tv_buy_content_descrition);
        tvAddress = (TextView) headview.findViewById(R.id.tv_buy_content_address);
        tvUseAddress = (TextView) headview.findViewById(R.id.tv_buy_content_useaddress);
        tvParameter = (TextView) headview.findViewById(R.id.tv_head_product_details_parameter);

        tvAgreeEmpty = (TextView) headview.findViewById(R.id.tv_product_agree_empty);
        tvAgreeEmpty.setVisibility(View.GONE);
        goodGridView = (OVGridView) headview.findViewById(R.id.gv_pro_details_gridview);

        llAgree = (RelativeLayout) headview.findViewById(R.id.rl_item_product_agree);
        ivAgree = (ImageView) headview.findViewById(R.id.iv_pro_detail_agree);
        tvAgreeCount = (TextView) headview.findViewById(R.id.tv_pro_detail_agree_count);

        tvCommentNum = (TextView) headview.findViewById(R.id.tv_provide_item_agreeNum);

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);
        lvCommentList = (MListView) findViewById(R.id.pv_pro_comment_refresh_list);

        // The header goes into the scroll layout and not into lvCommentList. List positions
        // therefore index commentList directly, which onItemClick relies on.
        layout1.addView(headview, 0);

        pullToRefreshListView.setOnRefreshListener(this);


        //底部
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_product_other_content_bottom);

        rlOtherComment = (RelativeLayout) findViewById(R.id.pro_other_content_comment);
        rlOtherCall = (RelativeLayout) findViewById(R.id.pro_other_content_call);
        rlOtherMess = (RelativeLayout) findViewById(R.id.pro_other_content_mess);

        llSelfBottom = (LinearLayout) findViewById(R.id.ll_product_self_content_bottom);

        rlSelfComment = (RelativeLayout) findViewById(R.id.pro_user_content_comment);
        rlSelfDelete = (RelativeLayout) findViewById(R.id.pro_user_content_delete);
        rlSelfEdit = (RelativeLayout) findViewById(R.id.pro_user_content_edit);

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rlOtherComment.setOnClickListener(this);
        rlOtherCall.setOnClickListener(this);
        rlOtherMess.setOnClickListener(this);
        rlSelfComment.setOnClickListener(this);
        rlSelfDelete.setOnClickListener(this);
        rlSelfEdit.setOnClickListener(this);
        llAgree.setOnClickListener(this);
        svPhoto.setOnClickListener(this);
        ivCollect.setOnClickListener(this);

        // initData runs last because its network callbacks write into the views bound above.
        initData();
    }

    public void initData() {
        // Intent extras decide where the data comes from. "protag" true means a full listing
        // object was passed; otherwise only "product_id" is read.
        positionList = getIntent().getIntExtra("index", 0);
        YLog.E("positionList", positionList + "----");
        isProductList = getIntent().getBooleanExtra("protag", false);
        personType = getIntent().getIntExtra("person_sell", 0);
        proType = getIntent().getStringExtra("pro_type");
        if (isProductList) {
            productList = (AllProviderModel) getValue4Intent("toprocontent");
            // These casts require the like and comment lists inside the passed model to be
            // ArrayList instances at runtime, otherwise a ClassCastException is thrown.
            clickUserInfosBeen = (ArrayList<AllProviderModel.ClickUserInfosBean>) productList.getClickUserInfos();
            commentInfosBeens = (ArrayList<AllProviderModel.CommentInfosBean>) productList.getCommentInfos();
            wantBuyId = productList.getNews_id();
        } else if (!isProductList) {
            wantBuyId = getIntent().getIntExtra("product_id", 0);
        }

        // proType is dereferenced without a null check, so the launch intent must carry
        // "pro_type". Both branches call the same detail query; they differ only in type and in
        // which id field the paging and like models get.
        if (proType.equals("buy")) {
            type = 3;
            pageModel.setWant_buy_id(wantBuyId);
            agreeModle.setBusiness_id(wantBuyId);
            agreeModle.setModel(3);
            showLoading("正在加载");
            selectWantbuyById(wantBuyId);

        } else if (proType.equals("sell")) {
            type = 1;
            pageModel.setSupply_id(wantBuyId);
            agreeModle.setBusiness_id(wantBuyId);
            agreeModle.setModel(1);
            showLoading("正在加载");
            selectWantbuyById(wantBuyId);

        }

        // The comment adapter starts with no data; getComment fills it through update().
        commentAdapter = new CommentAdapter(ProductDetailsActivity.this, null);
        lvCommentList.setAdapter(commentAdapter);
        lvCommentList.setOnItemClickListener(this);

        // Comments start at page 0 with 10 per page. Passing true to getComment makes the first
        // response replace the list instead of appending to it.
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);
        agreeAdapter = new AgreeAdapter(ProductDetailsActivity.this, userList);
        goodGridView.setAdapter(agreeAdapter);
        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a liker opens that user's profile. The guard ignores taps while userList
                // is empty, and position indexes userList because the adapter was built over the
                // same list.
                if (agreeAdapter != null && ValidateHelper.isNotEmptyCollection(userList)) {
                    User u = userList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", u);
                    startActivityByClass(PersonActivity.class, bundle);
                }
            }
        });

        agreeModle.setPage(0);
        agreeModle.setNum(10);
        getAgreeList(true);
    }

    /**
     * 填充市场、求购信息
     */
    public void fillBuyData(AllProviderModel wantBuyModel) {
        //用户信息
        if (wantBuyModel != null) {
            // The poster block is skipped when the model has no user info, which leaves the header
            // fields as laid out.
            if (wantBuyModel.getUserInfo() != null) {
                user = wantBuyModel.getUserInfo();
                YLog.E("userAAA", user + "");

                // Comparing the poster with the signed-in user picks the bottom bar:
                // edit/delete/comment for one's own listing, comment/call/message for others.
                // Neither bar is hidden here, so refilling only turns a bar on.
                if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                    llSelfBottom.setVisibility(View.VISIBLE);
                } else {
                    llOtherBottom.setVisibility(View.VISIBLE);
                }

                String nikename = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    nikename = user.getNickname();
                }
                tvName.setText(nikename);
                // Builds "province | company job" and drops the missing parts. With province P,
                // company C and job J it gives "P | C J". Without a job it gives "P | C". With no
                // province it gives "C J", and with none of the three it stays empty.
                String desc = "";
                String provice = user.getCompany_province();
                String company = user.getCompany_name();
                String job = user.getPosition();
                if (ValidateHelper.isNotEmptyString(provice)) {
                    if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                        desc = provice + " | " + company + " " + job;
                    } else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(job)) {
                        desc = provice + " | " + company;
                    } else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                        desc = provice + " | " + job;
                    } else {
                        desc = provice;
                    }
                } else {
                    if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                        desc = company + " " + job;
                    } else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(job)) {
                        desc = company;
                    } else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(job)) {
                        desc = job;
                    }
                }

                tvUserDesc.setText(desc);

                String imageUrl = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(imageUrl)) {
                    // The head image URL is the server path from UserCtl.getUrlPath() plus the
                    // stored path plus the "@!header" suffix. When no URL exists, the bundled
                    // default head is shown instead.
                    loadImage(svPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                } else {
                    svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }

                // The identity tag is only written when a title exists, so a previous value stays
                // otherwise.
                if (ValidateHelper.isNotEmptyString(user.getTitle())) {
                    tvIdentity.setText("#" + user.getTitle());
                }

                llUserInfo.setOnClickListener(this);
            }

            /**
             * 供应信息
             */
            String goodsname = "";
            // type chooses the heading and the name tag. Supply listings show a price prefixed
            // with the yuan sign. Want-buy listings hide the price and tag the name by urgency
            // level: levels 1 to 3 each get their own tag, and any other level gets the generic
            // want-buy tag.
            if (type == 1) {
                tvTitle.setText("供应详情");
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("￥" + wantBuyModel.getUnit_price());
                goodsname = "【供应】 " + wantBuyModel.getVarieties();
            } else if (type == 3) {
                /**
                 * 求购信息
                 */
                tvTitle.setText("求购详情");
                tvPrice.setVisibility(View.GONE);
                if (wantBuyModel.getUrgency_level_id() == 1) {
                    goodsname = "【询价】 " + wantBuyModel.getVarieties();
                } else if (wantBuyModel.getUrgency_level_id() == 2) {
                    goodsname = "【立即采购】 " + wantBuyModel.getVarieties();
                } else if (wantBuyModel.getUrgency_level_id() == 3) {
                    goodsname = "【近期采购】 " + wantBuyModel.getVarieties();
                } else {
                    goodsname = "【求购】 " + wantBuyModel.getVarieties();
                }
            }

            tvGoodsname.setText(goodsname);

            // The parameter line joins tagged segments, each ending in spaces. A number whose
            // string form is "0.0" counts as not given and yields an empty segment; the quantity
            // segment is always present.
            String num = "#数量" + wantBuyModel.getNumber() + "株   ";

            String diameter = wantBuyModel.getRod_diameter() + "";
            if (diameter.equals("0.0")) {
                diameter = "";
            } else {
                diameter = "#杆径" + diameter + "cm   ";
            }

            String crown = "";
            String fromCrown = wantBuyModel.getCrown_width_s() + "";
            String toCrown = wantBuyModel.getCrown_width_e() + "";
            // For crown width, two non-zero ends print as a range and a single non-zero end prints
            // alone. Start 50.0 with end 80.0 reads 50.0-80.0cm; start 50.0 with end 0.0 reads
            // 50.0cm; both zero drops the segment.
            if (fromCrown.equals("0.0") && toCrown.equals("0.0")) {
                crown = "";
            } else if (!fromCrown.equals("0.0") && toCrown.equals("0.0")) {
                crown = "#冠幅" + fromCrown + "cm   ";
            } else if (fromCrown.equals("0.0") && !toCrown.equals("0.0")) {
                crown = "#冠幅" + toCrown + "cm   ";
            } else if (!fromCrown.equals("0.0") && !toCrown.equals("0.0")) {
                crown = "#冠幅" + fromCrown + "-" + toCrown + "cm   ";
            }

            String height = "";
            // Height uses the same rule as crown width: one non-zero end alone, or a from-to range
            // when both are set.
            String fromHeigt = wantBuyModel.getHeight_s() + "";
            String toHeight = wantBuyModel.getHeight_e() + "";
            if (fromHeigt.equals("0.0") && toHeight.equals("0.0")) {
                height = "";
            } else if (!fromHeigt.equals("0.0") && toHeight.equals("0.0")) {
                height = "#高度" + fromHeigt + "cm   ";
            } else if (fromHeigt.equals("0.0") && !toHeight.equals("0.0")) {
                height = "#高度" + toHeight + "cm   ";
            } else if (!fromHeigt.equals("0.0") && !toHeight.equals("0.0")) {
                height = "#高度" + fromHeigt + "-" + toHeight + "cm  ";
            }

            String branch = wantBuyModel.getBranch_point() + "";
            if (branch.equals("0.0")) {
                branch = "";
            } else {
                branch = "#分枝点" + branch + "cm";
            }

            tvParameter.setText(num + diameter + crown + height + branch);

            String time = "";
            // The upload time is reformatted through YocavaHelper.stringToDate only when present;
            // otherwise the field is cleared to an empty string.
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {
                time = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            tvTime.setText(time);


            // a, b and c record which of selling point, mining area and use area are empty. The
            // whole description block is hidden only when all three are, and each row is toggled
            // on its own.
            boolean a = false;
            boolean b = false;
            boolean c = false;
            if (ValidateHelper.isEmptyString(wantBuyModel.getSelling_point())) {
                a = true;
                rlDes.setVisibility(View.GONE);
            } else {
                rlDes.setVisibility(View.VISIBLE);
                tvDescription.setText(wantBuyModel.getSelling_point());
            }

            if (ValidateHelper.isEmptyString(wantBuyModel.getMining_area())) {
                b = true;
                rlAddress.setVisibility(View.GONE);
            } else {
                rlAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(wantBuyModel.getMining_area());
            }

            if (ValidateHelper.isEmptyString(wantBuyModel.getUse_mining_area())) {
                c = true;
                rlUseAddress.setVisibility(View.GONE);
            } else {
                rlUseAddress.setVisibility(View.VISIBLE);
                tvUseAddress.setText(wantBuyModel.getUse_mining_area());
            }

            if (a & b & c) {
                llDescription.setVisibility(View.GONE);
            }

            /**
             * 图片列表
             */
            String imageUlrs = wantBuyModel.getUrls();
            // The image field is a JSON array string that is parsed into Picture objects for the
            // nine-grid. An empty string hides the grid. A string that parses to no pictures
            // leaves the grid's visibility as it was.
            if (ValidateHelper.isNotEmptyString(imageUlrs)) {
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageUlrs, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(pictures);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }

            /**
             * 点赞数
             */
            tvAgreeCount.setText(wantBuyModel.getClickLikeTotal() + "");

            /**
             * 评论数量
             */
            tvCommentNum.setText("全部评论 " + wantBuyModel.getCommentTotal());

            /**
             * 是否收藏
             */
            if (wantBuyModel.getHasCollection() == 1) {
                isCollect = true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }

            /**
             * 是否点赞
             */
            if (wantBuyModel.getClickStatus() == 1) {
                isAgree = true;
                // agreeType is set together with isAgree so that the next like request carries the
                // matching value.
                agreeType = 1;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_product_like_selector));
            }
        }
    }

    /**
     * 获取点赞列表
     */
    public void getAgreeList(final boolean isFooterRefresh) {
        YLog.E("agreeModle", agreeModle + "");

        // Requests the page named in agreeModle. A true isFooterRefresh replaces userList; false
        // appends to it.
        ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> list) {
                // An empty or null page shows the empty hint in place of the grid and leaves the
                // page number unchanged.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    goodGridView.setVisibility(View.VISIBLE);
                    tvAgreeEmpty.setVisibility(View.GONE);

                    if (isFooterRefresh) {
                        userList.clear();
                    }
                    userList.addAll(list);

                    agreeAdapter.update(userList);
                    // The page advances only after a non-empty result, so an empty or failed
                    // request asks for the same page next time.
                    agreeModle.setPage(agreeModle.getPage() + 1);
                } else {
                    tvAgreeEmpty.setVisibility(View.VISIBLE);
                    goodGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ProductDetailsActivity.this);

            }
        });
    }


    /**
     * 获取评论
     */
    @SuppressWarnings("unchecked")
    public void getComment(final boolean isFooterRefresh) {
        YLog.E("pageModel", pageModel + "");

        // type selects the supply or want-buy comment endpoint; pageModel carries the listing id
        // and page set in initData.
        ProductCtl.getInstance().productCommentList(type, pageModel, new ResponseArrayListener<CommentModel>() {
            @Override
            public void onSuccess(ArrayList<CommentModel> list) {
                // The empty hint is shown only for a first-page load that returns nothing. It is
                // not hidden here when results arrive; the post handlers hide it after a
                // successful comment.
                if (isFooterRefresh && ValidateHelper.isEmptyCollection((List<CommentModel>) list)) {
                    tvCommentEmpty.setVisibility(View.VISIBLE);
                }

                if (ValidateHelper.isNotEmptyCollection((List<CommentModel>) list)) {
                    // Pull-down passes true, so the list is cleared and rebuilt from page 0;
                    // pull-up passes false and appends. For example, after the first load page is
                    // 1, and a pull-up fetches page 1 and moves it to 2.
                    if (isFooterRefresh) {
                        commentList.clear();
                    }

                    commentList.addAll((List<CommentModel>) list);

                    YLog.E("size", commentList.size() + "");
                    commentAdapter.update(commentList);

                    pageModel.setPage(pageModel.getPage() + 1);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ProductDetailsActivity.this);
            }
        });
    }

    /**
     * 通过ID查询产品详情
     */
    public void selectWantbuyById(int id) {
        // This local CommentModel carries the viewer's user id plus the listing id in the field
        // that matches type. It shadows the commentModel field, which this method leaves
        // untouched.
        CommentModel commentModel = new CommentModel();
        commentModel.setUser_id(UserCtl.getInstance().getUserId());
        if (type == 1) {
            commentModel.setSupply_id(id);
        } else if (type == 3) {
            commentModel.setWant_buy_id(id);
        }

        ProductCtl.getInstance().selectProductBuId(type, commentModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                final Object object = o;
                // The result's class depends on type: SupplyModel for 1 and WantBuyModel for 3.
                // Both are converted to AllProviderModel so that fillBuyData handles a single
                // shape. A null result, or any other type, leaves the header unfilled.
                if (o != null) {
                    switch (type) {
                        case 1:
                            supplyModel = (SupplyModel) object;
                            allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
                            fillBuyData(allProviderModel);

                            break;
                        case 3:
                            wantBuyModel = (WantBuyModel) object;
                            allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
                            fillBuyData(allProviderModel);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                // Error number 412 is shown as a deleted listing through showHintLoadingAnd. Every
                // other error, including a null one, goes to the generic toast handler.
                if (error != null && error.getErrorNo() == 412) {
                    showHintLoadingAnd("该信息已被删除", ProductDetailsActivity.this);
                } else {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One bundle is built per click; only the branches that start another screen fill it.
        Bundle bundle = new Bundle();
        int id = view.getId();
        // Back sets any pending result before finishing. Every other branch first checks the
        // network and shows the same toast when offline.
        if (id == R.id.iv_include_title_back) {

            backToList();
            finish();
        } else if (id == R.id.iv_include_title_share) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                if (isCheckLogin()) {
                    showDetailSelectWindow(view);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_pro_detail_user_info) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                // user is the poster set in fillBuyData; before the detail loads it is the empty
                // User created with the field.
                bundle.putSerializable("toperson", user);
                startActivityByClass(PersonActivity.class, bundle);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_pro_title_collect) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                // Favourite and like also need allProviderModel, which stays null until the detail
                // request succeeds, so taps made before loading do nothing.
                if (isCheckLogin() && allProviderModel != null) {
                    collectProduct();
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_item_product_agree) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                if (isCheckLogin() && allProviderModel != null) {
                    agreeProductInfo();
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_other_content_comment) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                if (isCheckLogin()) {
                    isReply = false;
                    showPostCommentWindow(view);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_other_content_call) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                // Calling needs a non-empty mobile number on the poster; otherwise a hint is shown
                // and no call screen opens.
                if (isCheckLogin() && allProviderModel != null && allProviderModel.getUserInfo() != null) {
                    if (ValidateHelper.isNotEmptyString(allProviderModel.getUserInfo().getMobile())) {
                        String phone = allProviderModel.getUserInfo().getMobile();
                        openPhoneView(phone);
                    } else {
                        showHintLoading("该用户暂无电话", false);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_other_content_mess) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                if (isCheckLogin()) {
                    // The chat screen receives both sides' chat ids, nicknames and full head-image
                    // URLs, each URL built by prefixing UserCtl.getUrlPath().
                    Intent intent = new Intent(ProductDetailsActivity.this, ChatActivity.class);
                    bundle.putString("userId", user.getHx_user_name());
                    bundle.putString("kToHeadImage", UserCtl.getUrlPath() + user.getHeed_image_url());
                    bundle.putString("kToUserID", user.getHx_user_name());
                    bundle.putString("kToNickName", user.getNickname());
                    bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
                    bundle.putString("kFromeHeadImage", UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage());
                    bundle.putString("kFromeNickName", UserCtl.getInstance().getUserNickname());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_user_content_comment) {
            // The own-listing comment and delete branches only check the network, not the login
            // state.
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                isReply = false;
                showPostCommentWindow(view);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_user_content_delete) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                // true selects deletion of the listing itself, in which case the index argument is
                // not read.
                showAlertDialog(true, 0);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_user_content_edit) {
            if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
                // Edit sends the raw model under "procontenttoedit" with request code 140 for
                // supply and 150 for want-buy. onActivityResult matches these numbers against the
                // result code, so the edit screens must return the same values.
                if (type == 1) {
                    intent = new Intent(ProductDetailsActivity.this, PostProviderActivity.class);
                    bundle.putSerializable("procontenttoedit", supplyModel);
                    intent.putExtras(bundle);
                    intent.putExtra("edit", true);
                    intent.putExtra("index", positionList);
                    startActivityForResult(intent, 140);//   编辑
                } else if (type == 3) {
                    intent = new Intent(ProductDetailsActivity.this, PostBuyActivity.class);
                    bundle.putSerializable("procontenttoedit", wantBuyModel);
                    intent.putExtras(bundle);
                    intent.putExtra("edit", true);
                    intent.putExtra("index", positionList);
                    startActivityForResult(intent, 150);//   编辑
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }


    boolean isShowing = false;

    private void showDetailSelectWindow(View v) {
        // The popup is created and initialised once, then reused. It gets the raw model together
        // with the type number so that it can handle either kind.
        if (detailSelectPopWindow == null) {
            detailSelectPopWindow = new DetailSelectPopWindow(this);
            detailSelectPopWindow.init();
        }
        if (type == 1) {
            detailSelectPopWindow.showDetailSelete(v, 0, supplyModel, 1);
        } else if (type == 3) {
            detailSelectPopWindow.showDetailSelete(v, 0, wantBuyModel, 3);
        }
    }

    private void showPostCommentWindow(View v) {
        FragmentManager fragmentManager1 = getFragmentManager();
        // A new dialog is shown on every call with this activity passed in. Whether the sent text
        // becomes a reply depends on isReply and the reply fields at the time it is sent.
        CommentFragmentDialog dialog = new CommentFragmentDialog("", this);
        dialog.show(fragmentManager1, "commentDialog");
    }

    /**
     * 删除提示框
     */
    public void showAlertDialog(final boolean isContent, final int index) {
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When isContent is true, the listing is deleted. When it is false, the comment at
                // index in commentList is deleted. Both run only after the positive button is
                // pressed.
                if (isContent) {
                    collectModel = new CollectModel();
                    if (type == 1) {
                        collectModel.setSupply_id(allProviderModel.getNews_id());
                    } else if (type == 3) {
                        collectModel.setWant_buy_id(allProviderModel.getNews_id());
                    }

                    ProductCtl.getInstance().productDelete(type, collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // A successful listing deletion sets the result with "delete" true and
                            // the row index so the caller can drop the row. Code 120 is used when
                            // personType is 3, and 110 otherwise.
                            showHintLoadingAnd("删除成功", ProductDetailsActivity.this);
                            intent = getIntent();
                            intent.putExtra("index", positionList);
                            intent.putExtra("delete", true);
                            if (personType == 3) {
                                setResult(120, intent);
                            } else {
                                setResult(110, intent);
                            }
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                        }
                    });
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    if (type == 1) {
                        // index must still point at the same row of commentList when the request
                        // returns, because the success handler reads and then removes that
                        // position.
                        collectModel.setSupply_comment_id(commentList.get(index).getComment_id());
                    } else if (type == 3) {
                        collectModel.setWant_buy_comment_id(commentList.get(index).getComment_id());
                    }
                    ProductCtl.getInstance().productDeleteComment(type, collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            isUpdate = true;
                            showHintLoading("评论删除成功", true);


                            //同步动态列表中的评论
                            int list_comment_index = -1;
                            if (isProductList) {
                                for (int i = 0; i < commentInfosBeens.size(); i++) {
                                    if (commentInfosBeens.get(i).getComment_id() == commentList.get(index).getComment_id()) {
                                        list_comment_index = i;
                                    }
                                }
                                if (list_comment_index >= 0) {
                                    commentInfosBeens.remove(list_comment_index);
                                }
                            }

                            commentList.remove(index);
                            commentAdapter.update(commentList);
                            // The displayed total is the old total minus one, written before the
                            // model is decremented, so the view and the model end up equal. For
                            // example, a total of 5 shows 4 and stores 4.
                            tvCommentNum.setText("全部评论 " + (allProviderModel.getCommentTotal() - 1));
                            allProviderModel.setCommentTotal(allProviderModel.getCommentTotal() - 1);
                            // The raw model whose comment total drops is chosen by personType 1 or
                            // 3.
                            if (personType == 1) {
                                supplyModel.setCommentTotal(supplyModel.getCommentTotal() - 1);
                            } else if (personType == 3) {
                                wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() - 1);
                            }
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                        }
                    });
                }
                // The dialog closes right after the request is started, without waiting for its
                // callback.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch keys on resultCode. 140 brings back an edited supply and 150 an edited
        // want-buy; each is reconverted and redrawn, and isUpdate makes the change flow back to
        // the list.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 140:
                        isUpdate = true;
                        supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
                        allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
                        fillBuyData(allProviderModel);
                        break;
                    case 150:
                        isUpdate = true;
                        wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
                        fillBuyData(allProviderModel);
                        break;
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        YLog.E("isShowing", isShowing + "");
        if (isShowing) {
            postCommentWindow.dismiss();
            isShowing = false;
        }
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        backToList();
        super.onBackPressed();
    }

    public void backToList() {
        // Does nothing unless something changed. It reuses the launch intent, so the extras the
        // caller sent come back together with the new ones.
        if (isUpdate) {
            intent = getIntent();
            Bundle bundle = new Bundle();
            if (personType == 1) {
                bundle.putSerializable("toprocontent", supplyModel);
            } else if (personType == 3) {
                bundle.putSerializable("toprocontent", wantBuyModel);
            } else {
                // When the screen was opened from a list, the edited like and comment summaries
                // are copied onto allProviderModel so the list row can redraw them.
                if (isProductList) {
                    allProviderModel.setClickUserInfos(clickUserInfosBeen);
                    allProviderModel.setCommentInfos(commentInfosBeens);
                }
                bundle.putSerializable("toprocontent", allProviderModel);
            }
            intent.putExtra("index", positionList);
            intent.putExtras(bundle);
            intent.putExtra("delete", false);
            if (personType == 3) {
                setResult(120, intent);
            } else {
                setResult(110, intent);
            }
        }

        if (isHintShow) {
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (MethordUtil.isNetworkConnected(ProductDetailsActivity.this)) {
            if (isCheckLogin()) {
                // Tapping one's own comment offers to delete it. Tapping someone else's stores the
                // reply target (user id, comment id, nickname) and opens the comment dialog. Rows
                // without user info only log.
                if (ValidateHelper.isNotEmptyCollection(commentList)) {
                    if (commentList.get(position) != null) {
                        commentModel = commentList.get(position);
                        if (commentModel.getUserChildrenInfo() != null) {
                            if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
                                showAlertDialog(false, position);
                            } else {
                                isReply = true;
                                replyUid = commentModel.getUserChildrenInfo().getUser_id();
                                replyCommentId = commentModel.getComment_id();
                                replyNickname = commentModel.getUserChildrenInfo().getNickname();
                                showPostCommentWindow(view);
                            }
                        } else {
                            YLog.E("user is null");
                        }
                    } else {
                        YLog.E("commentmodel is null");
                    }
                } else {
                    YLog.E("commentlist is null");
                }
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onEditData(String key, String str) {
        // Only the "comment" key with non-empty text posts anything. The supply or want-buy id and
        // text fields are filled according to type, and reading the raw model's id requires the
        // detail to have loaded.
        if (key.equals("comment") && ValidateHelper.isNotEmptyString(str)) {
            commentModel = new CommentModel();
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            if (type == 1) {
                commentModel.setSupply_id(supplyModel.getSupply_id());
                commentModel.setSupply_comment(str);
            } else if (type == 3) {
                commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                commentModel.setWant_buy_comment(str);
            }
            // A reply uses comment_type 1 with the stored target user, nickname and target comment
            // id. A top-level comment uses comment_type 0 with the listing owner as the reply
            // user. isReply is cleared once it has been consumed.
            if (isReply) {
                commentModel.setComment_type(1);
                commentModel.setReply_user_id(replyUid);
                commentModel.setReply_nickname(replyNickname);

                if (type == 1) {
                    commentModel.setReply_supply_comment_id(replyCommentId);
                } else if (type == 3) {
                    commentModel.setReply_want_buy_comment_id(replyCommentId);
                }
                isReply = false;
            } else {
                commentModel.setComment_type(0);
                commentModel.setReply_user_id(allProviderModel.getUserInfo().getUser_id());
            }
            ProductCtl.getInstance().productPostComment(type, commentModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        tvCommentEmpty.setVisibility(View.GONE);
                        isUpdate = true;
                        final PostComment postComment = (PostComment) o;
                        if (postComment.getCommentInfo() != null) {
                            commentModel = postComment.getCommentInfo();
                            // The server's copy of the new comment is inserted at index 0, so it
                            // appears first without a reload. The displayed total goes up by one
                            // in the same way deletion takes one off.
                            commentList.add(0, commentModel);
                            commentAdapter.update(commentList);
                            showHintLoading("评论发布成功", true);
                            tvCommentNum.setText("全部评论 " + (allProviderModel.getCommentTotal() + 1));
                            allProviderModel.setCommentTotal(allProviderModel.getCommentTotal() + 1);
                            // The new comment is mirrored into the list summaries so the caller's
                            // row shows it after backToList.
                            if (isProductList) {
                                commentInfos = new AllProviderModel.CommentInfosBean();
                                commentInfos.setComment_id(postComment.getCommentInfo().getComment_id());
                                commentInfos.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                                commentInfos.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                                commentInfos.setComment_type(postComment.getCommentInfo().getComment_type());
                                commentInfos.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                                commentInfos.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                                commentInfos.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                                commentInfosBeens.add(0, commentInfos);
                            }
                            // Raw model totals are kept in step because backToList may return the
                            // raw model instead of allProviderModel.
                            if (type == 1) {
                                supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
                            } else if (type == 3) {
                                wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() + 1);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    @Override
    public void onTextPostJjcd(String key, String text, int position) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The refresh indicator is cleared on a fixed 600 ms timer, not when the comment request
        // returns.
        stopLoad();
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // Appends the page after the last one loaded, using the page number getComment advanced.
        getComment(false);
    }

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * view. Any message completes the pull-to-refresh.
     */
    private Handler handler = new Handler() {//刷新控制
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }

    };

    /**
     * 收藏数据
     */
    public void collectProduct() {
        // Favouriting only goes one way here. Once isCollect is true, a toast is shown and no
        // request is made.
        if (isCollect) {
            showToast("您已收藏本条信息");
        } else {
            collectModel = new CollectModel();
            if (type == 1) {
                collectModel.setSupply_id(allProviderModel.getNews_id());
            } else if (type == 3) {
                collectModel.setWant_buy_id(allProviderModel.getNews_id());
            }
            collectModel.setUser_id(UserCtl.getInstance().getUserId());

            YLog.E("collectModel", collectModel + "");

            ProductCtl.getInstance().collectProduct(type, collectModel, new ResponseListener() {


                @Override
                public void onSuccess() {
                    isCollect = true;
                    isUpdate = true;
                    ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                    showHintLoading("收藏成功", true);
                    // The flag is set on both the converted and the raw model, so whichever one
                    // backToList returns carries it.
                    allProviderModel.setHasCollection(1);
                    if (type == 1) {
                        supplyModel.setHasCollection(1);
                    } else if (type == 3) {
                        wantBuyModel.setHasCollection(1);
                    }
                }


                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    /**
     * 点赞操作
     */
    public void agreeProductInfo() {
        // One request method serves both like and unlike. Its type field carries agreeType, which
        // follows isAgree, and isAgree picks which success handler updates the screen.
        collectModel = new CollectModel();
        if (type == 1) {
            collectModel.setSupply_id(allProviderModel.getNews_id());
        } else if (type == 3) {
            collectModel.setWant_buy_id(allProviderModel.getNews_id());
        }
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setType(agreeType);

        YLog.E("collectModel", collectModel + "");

        if (isAgree) {
            //取消
            ProductCtl.getInstance().agreeProduct(type, collectModel, new ResponseListener() {


                @Override
                public void onSuccess() {
                    isAgree = false;
                    isUpdate = true;
                    agreeType = 0;
                    ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_product_detail_agree_defalut));
                    showHintLoading("取消点赞成功", true);
                    // The count shown is the old total minus one, and then that value is stored.
                    // For example, 7 shows and stores 6.
                    tvAgreeCount.setText((allProviderModel.getClickLikeTotal() - 1) + "");
                    allProviderModel.setClickStatus(0);
                    allProviderModel.setClickLikeTotal(allProviderModel.getClickLikeTotal() - 1);
                    if (type == 1) {
                        supplyModel.setHasClickLike(0);
                        supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() - 1);
                    } else if (type == 3) {
                        wantBuyModel.setHasClickLike(0);
                        wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() - 1);
                    }
                    // Removes the viewer from the likers grid by user id. The last match wins, and
                    // nothing is removed if the viewer is not on the loaded pages.
                    int content_position = -1;
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getUser_id() == UserCtl.getInstance().getUserId()) {
                            content_position = i;
                        }
                    }
                    if (content_position >= 0) {
                        userList.remove(content_position);
                    }
                    agreeAdapter.update(userList);

                    /**
                     * 动态列表同步更新点赞
                     */
                    int list_position = -1;
                    if (isProductList) {
                        for (int i = 0; i < clickUserInfosBeen.size(); i++) {
                            if (clickUserInfosBeen.get(i).getUser_id() == UserCtl.getInstance().getUserId()) {
                                list_position = i;
                            }
                        }
                        if (list_position >= 0) {
                            clickUserInfosBeen.remove(list_position);
                        }
                    }
                }


                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        } else {
            //点赞
            ProductCtl.getInstance().agreeProduct(type, collectModel, new ResponseListener() {


                @Override
                public void onSuccess() {
                    // The empty hint is hidden and the grid shown first, because the viewer is
                    // about to become at least one liker.
                    tvAgreeEmpty.setVisibility(View.GONE);
                    goodGridView.setVisibility(View.VISIBLE);
                    isAgree = true;
                    isUpdate = true;
                    agreeType = 1;
                    ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_product_like_selector));
                    showHintLoading("点赞成功", true);
                    tvAgreeCount.setText((allProviderModel.getClickLikeTotal() + 1) + "");
                    allProviderModel.setClickStatus(1);
                    allProviderModel.setClickLikeTotal(allProviderModel.getClickLikeTotal() + 1);
                    User users = new User();
                    // The signed-in user's model from UserCtl goes first in the grid; the new
                    // User() created just before is replaced straight away.
                    users = UserCtl.getInstance().getUserModel();

                    userList.add(0, users);

                    agreeAdapter.update(userList);

                    /**
                     * 动态列表同步更新点赞
                     */
                    if (isProductList) {
                        // clickUser is a single field reused for every like, so each like inserts
                        // that same object carrying the viewer's id and nickname.
                        clickUser.setNickname(UserCtl.getInstance().getUserNickname());
                        clickUser.setUser_id(UserCtl.getInstance().getUserId());
                        clickUserInfosBeen.add(0, clickUser);
                    }
                    if (type == 1) {
                        supplyModel.setHasClickLike(1);
                        supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() + 1);
                    } else if (type == 3) {
                        wantBuyModel.setHasClickLike(1);
                        wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() + 1);
                    }
                }


                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    @Override
    public void replySendListener(String replyContent, final InputWindow input, Object[] appendInfo) {
        // Same post flow as onEditData, but for text sent from an InputWindow. Empty text is
        // ignored, and the reply target is consumed in the same way.
        if (ValidateHelper.isNotEmptyString(replyContent)) {
            commentModel = new CommentModel();
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            if (type == 1) {
                commentModel.setSupply_id(supplyModel.getSupply_id());
                commentModel.setSupply_comment(replyContent);
            } else if (type == 3) {
                commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                commentModel.setWant_buy_comment(replyContent);
            }
            if (isReply) {
                commentModel.setComment_type(1);
                commentModel.setReply_user_id(replyUid);
                commentModel.setReply_nickname(replyNickname);

                if (type == 1) {
                    commentModel.setReply_supply_comment_id(replyCommentId);
                } else if (type == 3) {
                    commentModel.setReply_want_buy_comment_id(replyCommentId);
                }
                isReply = false;
            } else {
                commentModel.setComment_type(0);
                commentModel.setReply_user_id(allProviderModel.getUserInfo().getUser_id());
            }
            ProductCtl.getInstance().productPostComment(type, commentModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object o) {
                    // The input box is cleared as soon as the request succeeds, even when no
                    // comment object comes back.
                    input.editText.setText("");
                    if (o != null) {
                        tvCommentEmpty.setVisibility(View.GONE);
                        isUpdate = true;
                        PostComment postComment = (PostComment) o;
                        if (postComment.getCommentInfo() != null) {
                            commentModel = postComment.getCommentInfo();
                            commentList.add(0, commentModel);
                            commentAdapter.update(commentList);
                            showHintLoading("评论发布成功", true);
                            tvCommentNum.setText("全部评论 " + (allProviderModel.getCommentTotal() + 1));
                            allProviderModel.setCommentTotal(allProviderModel.getCommentTotal() + 1);
                            /**
                             * 动态列表同步更新
                             */
                            if (isProductList) {
                                commentInfos = new AllProviderModel.CommentInfosBean();
                                commentInfos.setComment_id(postComment.getCommentInfo().getComment_id());
                                commentInfos.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                                commentInfos.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                                commentInfos.setComment_type(postComment.getCommentInfo().getComment_type());
                                commentInfos.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                                commentInfos.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                                commentInfos.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                                commentInfosBeens.add(0, commentInfos);
                            }

                            if (type == 1) {
                                supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
                            } else if (type == 3) {
                                wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() + 1);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    /**
     * Rows of the description block that fillBuyData toggles one by one. llDescription, their
     * container, is hidden only when all three are empty.
     */
    private LinearLayout rlDes;
    private LinearLayout rlAddress;
    private LinearLayout rlUseAddress;

}
