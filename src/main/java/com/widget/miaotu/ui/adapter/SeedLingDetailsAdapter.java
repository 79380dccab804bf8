/*
 * Shows a seedling detail page as a RecyclerView with exactly three rows: an image banner, a
 * two-column grid of parameter entries, and a block of remark and contact text. The row count is
 * fixed, and each position maps to one view type. The holder for each type is inflated once and
 * handed back for every later request of that type. Binding reads the MiaomuModel and
 * SeedParamsModel list currently held by the adapter, and update swaps both and calls
 * notifyDataSetChanged so all three rows bind again. The banner row parses the model's show_pic
 * JSON into pictures and turns them into full image URLs through the shared networkImages list.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.NetworkImageHolderView;
import com.widget.miaotu.ui.views.banner.CBViewHolderCreator;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.recyclerview.RecycleViewDivider;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;

public class SeedLingDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BannerOnItemListener {
    /**
     * Fixed row count returned by getItemCount; getItemViewType only defines types for positions 0
     * to 2, so raising this needs a new case there and in onCreateViewHolder.
     */
    private final int COUNT = 3;
    private ArrayList<SeedParamsModel> dataList;
    private MiaomuModel miaomuModel;


    private BaseActivity baseActivity;
    private LayoutInflater mLayoutInflater;

    /**
     * Both of these are assigned inside RecyclerItem1Holder's constructor, so they stay null until
     * the grid row has been created.
     */
    private LinearLayoutManager linearLayoutManager;
    private SeedBodyParamsAdapter bodyParamsAdapter;
    /**
     * Full banner URLs built by getArrayImg and passed to the banner; the same list instance is
     * cleared and refilled across binds rather than recreated.
     */
    private ArrayList<String> networkImages = new ArrayList<>();
    private ArrayList<InformationModel> informationList = new ArrayList<>();

    public enum HF_ITEM_TYPE {
        BANNER_ITEM,
        RECYCLER_ITEM,
        CONTENT_ITEM
    }


    public SeedLingDetailsAdapter(BaseActivity baseActivity, MiaomuModel miaomuModel, ArrayList<SeedParamsModel> dataList) {
        this.baseActivity = baseActivity;
        this.mLayoutInflater = LayoutInflater.from(baseActivity);
        this.miaomuModel = miaomuModel;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the enum ordinal so onCreateViewHolder can compare it against the same ordinals;
        // e.g. position 1 gives RECYCLER_ITEM.ordinal(), which is 1.
        switch (position) {
            case 0:
                return HF_ITEM_TYPE.BANNER_ITEM.ordinal();
            case 1:
                return HF_ITEM_TYPE.RECYCLER_ITEM.ordinal();
            case 2:
                return HF_ITEM_TYPE.CONTENT_ITEM.ordinal();
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches none of the three ordinals.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == HF_ITEM_TYPE.BANNER_ITEM.ordinal()) {
            // Each holder is built only on the first request; later calls return the same instance
            // and item view instead of inflating a new one.
            if (bannerItem0Holder == null) {
                bannerItem0Holder = new BannerItem0Holder(mLayoutInflater.inflate(R.layout.item_seedling_banner, parent, false));
            }
            viewHolder = bannerItem0Holder;
        } else if (viewType == HF_ITEM_TYPE.RECYCLER_ITEM.ordinal()) {
            if (recyclerItem1Holder == null) {
                recyclerItem1Holder = new RecyclerItem1Holder(mLayoutInflater.inflate(R.layout.item_seedling_recycler, parent, false));
            }
            viewHolder = recyclerItem1Holder;
        } else if (viewType == HF_ITEM_TYPE.CONTENT_ITEM.ordinal()) {
            if (contentItem2Holder == null) {
                contentItem2Holder = new ContentItem2Holder(mLayoutInflater.inflate(R.layout.item_seedling_bottom, parent, false));
            }
            viewHolder = contentItem2Holder;
        }
        return viewHolder;
    }

    /**
     * One cached holder per row type, filled lazily by onCreateViewHolder.
     */
    BannerItem0Holder bannerItem0Holder = null;
    RecyclerItem1Holder recyclerItem1Holder = null;
    ContentItem2Holder contentItem2Holder = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no model set, nothing is bound and the rows keep whatever they showed before.
        if(miaomuModel != null) {
            if (holder instanceof BannerItem0Holder) {
                // The banner is only refilled when show_pic is non-empty. The JSON is parsed into
                // Picture objects and converted into URLs in networkImages, which are passed to
                // the banner only if at least one URL resulted.
                if (ValidateHelper.isNotEmptyString(miaomuModel.getShow_pic())) {
                    ArrayList<Picture> slveArray = (ArrayList<Picture>) JSONHelper.strToList(miaomuModel.getShow_pic(), Picture.class);
                    getArrayImg(slveArray);
                    if (ValidateHelper.isNotEmptyCollection(networkImages)) {
                        ((BannerItem0Holder) holder).fillADData(networkImages);
                    }
                }
            } else if (holder instanceof RecyclerItem1Holder) {
                ((RecyclerItem1Holder) holder).fillData();
            } else if (holder instanceof ContentItem2Holder) {
                ((ContentItem2Holder) holder).fillData(miaomuModel);
            }
        }
    }

    public class BannerItem0Holder extends RecyclerView.ViewHolder implements BannerOnItemListener {
        private ConvenientBanner cycleViewPager;

        public BannerItem0Holder(View itemView) {
            super(itemView);
            cycleViewPager = (ConvenientBanner) itemView.findViewById(R.id.seedling_banner);
            // Auto-turning starts as soon as the holder is built, before any pages are set.
            cycleViewPager.startTurning(3000L);
            // Width and height both use the window width, so the banner is square, e.g. 1080 by
            // 1080 on a 1080-pixel-wide window.
            cycleViewPager.setLayoutParams(new LinearLayout.LayoutParams(baseActivity.getWindowWidth(), baseActivity.getWindowWidth()));
            cycleViewPager.setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);
        }

        public void fillADData(ArrayList<String> networkImages){
            // Each call replaces the banner's pages with the given URLs, creating a
            // NetworkImageHolderView per page, and registers this holder as the click listener.
            cycleViewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages,this);
        }

        @Override
        public void OnItemClick(int position) {

        }
    }

    /**
     * Rebuilds networkImages from the parsed pictures, skipping null pictures and blank t_url
     * values. Each URL is UserCtl.getUrlPath() followed by t_url and the fixed "@!body" suffix. A
     * null or empty input leaves the list untouched, so URLs from the previous bind remain.
     */
    private void getArrayImg(ArrayList<Picture> slveArray) {
        if (ValidateHelper.isNotEmptyCollection(slveArray)) {
            networkImages.clear();
            for (Picture picture : slveArray) {
                if (picture != null) {
                    if (ValidateHelper.isNotEmptyString(picture.getT_url())) {
                        networkImages.add(UserCtl.getUrlPath() + picture.getT_url() + "@!body");
                    }
                }
            }
        }
    }

    public class RecyclerItem1Holder extends RecyclerView.ViewHolder {
        private IRecyclerView recyclerView;

        public RecyclerItem1Holder(View itemView) {
            super(itemView);
            recyclerView = (IRecyclerView) itemView.findViewById(R.id.rv_seedling_content_recycler);
            // A two-column grid. The outer adapter's layout manager and parameter adapter fields
            // are set here, so they refer to the most recently constructed grid holder.
            linearLayoutManager = new GridLayoutManager(baseActivity, 2);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Starts with no data; fillData supplies the list later.
            bodyParamsAdapter = new SeedBodyParamsAdapter(baseActivity, null);
            recyclerView.addItemDecoration(new RecycleViewDivider(baseActivity, 0, R.drawable.ic_question_line));
            recyclerView.setIAdapter(bodyParamsAdapter);
            // Refresh and load-more are turned off, so the grid only shows the list handed to it
            // by fillData.
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
        }
        public void fillData(){
            // An empty or null list is not passed on, so the grid keeps its previous entries.
            if(ValidateHelper.isNotEmptyCollection(dataList)){
                bodyParamsAdapter.setDataList(dataList);
            }
        }
    }

    public class ContentItem2Holder extends RecyclerView.ViewHolder  {
        private TextView tvSeedlingDetailsRemark;
        private TextView tvSeedlingDetailsContacts;
        private TextView tvSeedlingDetailsPhone;
        private TextView tvSeedlingDetailsAddress;
        private TextView tvSeedlingDetailsCompany;


        public ContentItem2Holder(View view) {
            super(view);
            tvSeedlingDetailsRemark = (TextView) view.findViewById(R.id.tv_seedling_details_remark);
            tvSeedlingDetailsContacts = (TextView) view.findViewById(R.id.tv_seedling_details_contacts);
            tvSeedlingDetailsPhone = (TextView) view.findViewById(R.id.tv_seedling_details_phone);
            tvSeedlingDetailsAddress = (TextView) view.findViewById(R.id.tv_seedling_details_address);
            tvSeedlingDetailsCompany = (TextView) view.findViewById(R.id.tv_seedling_details_company);
        }

        // 填充底部数据
        public void fillData(final MiaomuModel miaomuModel) {
            if(miaomuModel != null) {
                // Each text field falls back to an empty string when the model value is empty, so
                // every field is overwritten on each bind and a reused view never shows the
                // previous text.
                String remark = "";
                if (ValidateHelper.isNotEmptyString(miaomuModel.getRemark())) {
                    remark = miaomuModel.getRemark();
                }
                tvSeedlingDetailsRemark.setText(remark);

                String contacts = "";
                if (ValidateHelper.isNotEmptyString(miaomuModel.getNickname())) {
                    contacts = miaomuModel.getNickname();
                }
                tvSeedlingDetailsContacts.setText(contacts);

                String phone = "";
                if (ValidateHelper.isNotEmptyString(miaomuModel.getMobile())) {
                    phone = miaomuModel.getMobile();
                }
                tvSeedlingDetailsPhone.setText(phone);

                String mAddress = "";
                if (ValidateHelper.isNotEmptyString(miaomuModel.getNursery_address())) {
                    mAddress = miaomuModel.getNursery_address();
                }
                tvSeedlingDetailsAddress.setText(mAddress);

                String company = "";
                if (ValidateHelper.isNotEmptyString(miaomuModel.getCompany_name())) {
                    company = miaomuModel.getCompany_name();
                }
                // Company id 0 hides the company line; any other value shows the name and opens
                // CompanyCloudContentActivity on click. parseInt throws NumberFormatException if
                // the id is null or not an integer string.
                if (Integer.parseInt(miaomuModel.getCompany_id()) == 0) {
                    tvSeedlingDetailsCompany.setVisibility(View.GONE);
                } else {
                    tvSeedlingDetailsCompany.setVisibility(View.VISIBLE);
                    tvSeedlingDetailsCompany.setText(company);
                    // The listener captures the model passed to fillData and parses its id again
                    // at click time, sending it as the integer extra "id".
                    tvSeedlingDetailsCompany.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(baseActivity, CompanyCloudContentActivity.class);
                            intent.putExtra("id", Integer.parseInt(miaomuModel.getCompany_id()));
                            baseActivity.startActivity(intent);
                        }
                    });
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public void OnItemClick(int position) {

    }

    /**
     * Replaces both the model and the parameter list and rebinds all three rows. Passing a null
     * model leaves the rows as they were, since onBindViewHolder skips binding.
     */
    public void update(MiaomuModel miaomuModel1,ArrayList<SeedParamsModel> dataList1){
        this.miaomuModel = miaomuModel1;
        this.dataList = dataList1;
        notifyDataSetChanged();
    }
}
