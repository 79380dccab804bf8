/*
 * Drives a home screen RecyclerView with four fixed rows: an ad banner with shortcut buttons at
 * position 0, a weather card at 1, an information list at 2 and a topic list at 3. Callers push
 * new data through the notify methods, which copy it into the adapter's own lists and refresh only
 * the matching position. onBindViewHolder then hands each list to the holder for its row. One
 * holder per view type is created and kept in an adapter field, so later calls such as
 * setQuestionRedPoint can reach the live row. Client config entries with the code "1007" decide
 * whether the weather block shows, and the ad row routes banner and button taps to other
 * activities.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.InformationContentActivity;
import com.widget.miaotu.ui.activity.MapActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.QuestionTopicActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.VoteGridViewActivity;
import com.widget.miaotu.ui.activity.WeatherDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.HomeInformationLayout;
import com.widget.miaotu.ui.views.HomeThemeLayout;
import com.widget.miaotu.ui.views.NetworkImageHolderView;
import com.widget.miaotu.ui.views.banner.CBViewHolderCreator;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter_y extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Ordinals serve as view type ids: AD_ITEM 0, BANNER_ITEM 1, WEATHER_ITEM 2, INFORMATION_ITEM
     * 3, TOPIC_ITEM 4. getItemViewType never returns WEATHER_ITEM; the weather card is the
     * BANNER_ITEM row.
     */
    public enum HF_ITEM_TYPE {
        AD_ITEM,
        BANNER_ITEM,
        WEATHER_ITEM,
        INFORMATION_ITEM,
        TOPIC_ITEM
    }

    private BaseActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Each of these four lists is owned by the adapter and backs one row: infos for position 0,
     * weatherDetailModels for 1, informationList for 2 and topicRecommendListModels for 3.
     */
    private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
    private ArrayList<InformationModel> informationList = new ArrayList<>();
    private ArrayList<TopicRecommendListModel> topicRecommendListModels = new ArrayList<>();
    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();
    /**
     * getItemCount adds one to this, giving the four rows at positions 0 to 3 that getItemViewType
     * maps.
     */
    private final int COUNT = 3;

    public HomeAdapter_y(BaseActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so the banner keeps its last pages. Otherwise the old
     * entries are replaced and only row 0 is rebound. The new elements are copied in, so the
     * caller can reuse its own list afterwards.
     */
    public void notifyADITEM(List<ActivityListModel> listModels) {
        if (ValidateHelper.isNotEmptyCollection(listModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.infos)) {
                this.infos.clear();
            }
            this.infos.addAll(listModels);
            notifyItemChanged(0);
        }
    }

    /**
     * Same replace-and-refresh rule as notifyADITEM, but it targets row 1, the weather card, which
     * reads only the first element of the list.
     */
    public void notifyWeatherITEM(List<WeatherDetailModel> listModels) {
        if (ValidateHelper.isNotEmptyCollection(listModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.weatherDetailModels)) {
                this.weatherDetailModels.clear();
            }
            this.weatherDetailModels.addAll(listModels);
            notifyItemChanged(1);
        }
    }

    /**
     * Replaces the information entries and rebinds row 2; an empty or null argument leaves the row
     * as it was.
     */
    public void notifyInformationItem(ArrayList<InformationModel> listModels) {
        if (ValidateHelper.isNotEmptyCollection(listModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.informationList)) {
                this.informationList.clear();
            }
            this.informationList.addAll(listModels);
            notifyItemChanged(2);
        }
    }

    /**
     * Replaces the topic entries and rebinds row 3; an empty or null argument leaves the row as it
     * was.
     */
    public void notifyTopicItem(ArrayList<TopicRecommendListModel> listModels) {
        if (ValidateHelper.isNotEmptyCollection(listModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.topicRecommendListModels)) {
                this.topicRecommendListModels.clear();
            }
            this.topicRecommendListModels.addAll(listModels);
            notifyItemChanged(3);
        }
    }

    /**
     * Assigned in the HomeITEMBANNERHolder constructor to a four-column GridLayoutManager, which
     * is a subclass of LinearLayoutManager, so the field type accepts it.
     */
    private LinearLayoutManager linearLayoutManager;

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // Each position has its own type, so each row gets its own holder class. Position 1 maps
        // to BANNER_ITEM, which inflates the weather layout.
        switch (position) {
            case 0:
                itemViewType = HF_ITEM_TYPE.AD_ITEM.ordinal();
                break;
            case 1:
                itemViewType = HF_ITEM_TYPE.BANNER_ITEM.ordinal();
                break;
            case 2:
                itemViewType = HF_ITEM_TYPE.INFORMATION_ITEM.ordinal();
                break;
            case 3:
                itemViewType = HF_ITEM_TYPE.TOPIC_ITEM.ordinal();
                break;
            default:
                // getItemCount keeps positions within 0 to 3, so this branch is not reached. The
                // base Adapter would return 0, the same value as AD_ITEM.
                itemViewType = super.getItemViewType(position);
                break;

        }
        return itemViewType;
    }

    /**
     * Has an effect only after row 0's holder has been created; a call made before that is
     * dropped, not stored for later.
     */
    public void setQuestionRedPoint(boolean isRecieve) {
        if (homeITEMADHolder != null) {
            homeITEMADHolder.setRedQuestionPiont(isRecieve);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder type is created once, on the first request, and then cached in a field.
        // Since every type occupies exactly one position, each cached holder always belongs to the
        // same row. Other methods also reach rows through these fields.
        RecyclerView.ViewHolder homeHolder = null;
        if (viewType == HF_ITEM_TYPE.BANNER_ITEM.ordinal()) {
            if (homeITEMBANNERHolder == null) {
                homeITEMBANNERHolder = new HomeITEMBANNERHolder(mLayoutInflater.inflate(R.layout.home_banner_weather_layout, parent, false));
            }
            homeHolder = homeITEMBANNERHolder;
        } else if (viewType == HF_ITEM_TYPE.INFORMATION_ITEM.ordinal()) {
            if (homeITEM2Holder == null) {
                homeITEM2Holder = new HomeITEM2Holder(mLayoutInflater.inflate(R.layout.home_information_layout, parent, false));
            }
            homeHolder = homeITEM2Holder;
        } else if (viewType == HF_ITEM_TYPE.TOPIC_ITEM.ordinal()) {
            if (homeITEM3Holder == null) {
                homeITEM3Holder = new HomeITEM3Holder(mLayoutInflater.inflate(R.layout.home_topic_item_layout, parent, false));
            }
            homeHolder = homeITEM3Holder;
        } else if (viewType == HF_ITEM_TYPE.AD_ITEM.ordinal()) {
            if (homeITEMADHolder == null) {
                homeITEMADHolder = new HomeITEMADHolder(mLayoutInflater.inflate(R.layout.fragment_home_pager_header, parent, false));
            }
            homeHolder = homeITEMADHolder;
        }

        return homeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on position; each holder is given the
        // adapter's own list, not a copy.
        if (holder instanceof HomeITEMADHolder) {
            ((HomeITEMADHolder) holder).fillADData(infos);
        } else if (holder instanceof HomeITEMBANNERHolder) {
            ((HomeITEMBANNERHolder) holder).fillData(weatherDetailModels);
        } else if (holder instanceof HomeITEM2Holder) {
            ((HomeITEM2Holder) holder).fillData(informationList);
        } else if (holder instanceof HomeITEM3Holder) {
            ((HomeITEM3Holder) holder).fillData(topicRecommendListModels);

        }

    }

    @Override
    public int getItemCount() {
        return COUNT + 1;
    }

    /**
     * Written by both setWeatherVisible methods: set false when a "1007" entry has status 0. The
     * outer method sets it true for any other status-0 entry, and the inner one sets it true for a
     * "1007" entry with another status.
     */
    private boolean isShowItem1 = true;
    /**
     * Client config entries; replaced as a whole by the success callback in
     * HomeITEMBANNERHolder.getInitInfo and trimmed in place by setWeatherVisible.
     */
    private ArrayList<ConfigClientItem> configClientItems = new ArrayList<>();


    /**
     * Walks the config list and removes, in place, every entry with status 0 plus any "1007" entry
     * of other status. Entries that are null or have an empty code are skipped and kept. Each
     * status-0 entry overwrites isShowItem1: false for "1007" and true for any other code, so the
     * last status-0 entry in the list sets the final value. Unlike the holder's version, this
     * method posts no message, so the weather block's visibility is not touched.
     */
    public void setWeatherVisible() {
        YLog.E("configClientItems=" + configClientItems.toString());
        if (ValidateHelper.isNotEmptyCollection(configClientItems)) {
            for (int i = 0; i < configClientItems.size(); i++) {
                ConfigClientItem configClientItem = configClientItems.get(i);
                if (configClientItem == null)
                    continue;
                String itemCode = configClientItem.getItemCode();
                if (!ValidateHelper.isNotEmptyString(itemCode))
                    continue;
                if (configClientItem.getStatus() == 0) {
                    // Removing shifts later elements down by one, so i is stepped back to revisit
                    // the same index. For example, with [A status 0, B "1007" status 1, C status
                    // 1], A goes and i returns to 0. Then B goes, and only C is left.
                    configClientItems.remove(configClientItem);
                    i--;
                    if (itemCode.equals("1007")) {
                        YLog.E("notifyWeatherITEMVisible(false);");
                        isShowItem1 = false;
                    } else {
                        isShowItem1 = true;
                    }
                } else {
                    if (itemCode.equals("1007")) {
                        configClientItems.remove(configClientItem);
                        i--;
                    }
                }

            }

        }
    }

    /**
     * Cached holders, one per row, filled lazily by onCreateViewHolder and null until that row is
     * first created.
     */
    HomeITEMADHolder homeITEMADHolder = null;
    HomeITEMBANNERHolder homeITEMBANNERHolder = null;
    HomeITEM2Holder homeITEM2Holder = null;
    HomeITEM3Holder homeITEM3Holder = null;

    /**
     * Holder for row 1: a weather summary card plus a hidden four-column grid. It also owns the
     * logic that loads client config and shows or hides the weather block from it.
     */
    public class HomeITEMBANNERHolder extends RecyclerView.ViewHolder {
        private TextView tvEmpty, tvDate, tvDate1, tvAddress, tvType, tvQuality, tvTemp, tvhl;
        private SimpleDraweeView svImage;
        private LinearLayout llContent;
        private IRecyclerView iRecyclerView;
        private LinearLayout ll_weather;

        public HomeITEMBANNERHolder(View itemView) {
            super(itemView);
            iRecyclerView = (IRecyclerView) itemView.findViewById(R.id.rv_home_item_banner);
            // The layout manager is stored in the adapter's field as well. The grid starts hidden,
            // and none of the shown methods makes it visible again.
            linearLayoutManager = new GridLayoutManager(mContext, 4);
            iRecyclerView.setLayoutManager(linearLayoutManager);
            iRecyclerView.setVisibility(View.GONE);
            ll_weather = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_home_weather_empty);
            tvDate = (TextView) itemView.findViewById(R.id.tv_home_weather_date);
            tvDate1 = (TextView) itemView.findViewById(R.id.tv_home_weather_date1);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_home_weather_address);
            tvType = (TextView) itemView.findViewById(R.id.tv_home_weather_type);
            tvQuality = (TextView) itemView.findViewById(R.id.tv_home_weather_quality);
            tvTemp = (TextView) itemView.findViewById(R.id.tv_home_weather_temp);
            tvhl = (TextView) itemView.findViewById(R.id.tv_home_weather_high_low);
            svImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_home_weather_image);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_home_weather_content);
        }

        /**
         * Handler() binds to the looper of the thread that builds the holder, so visibility
         * changes posted from setWeatherVisible run on that thread. Message 1 shows the weather
         * block and message 2 hides it. Both rebind row 1, which runs fillData again with the
         * current weather list.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ll_weather.setVisibility(View.VISIBLE);
                        notifyItemChanged(1);
                        break;
                    case 2:
                        ll_weather.setVisibility(View.GONE);
                        notifyItemChanged(1);
                        break;
                }
            }
        };


        /**
         * Reads only the first weather entry. Each sub-object (evn, meta, observe) is null-checked
         * on its own, so a missing part leaves the matching views as they were.
         */
        public void fillData(ArrayList<WeatherDetailModel> listInfo) {
            if (ValidateHelper.isNotEmptyCollection(listInfo)) {
                tvEmpty.setVisibility(View.GONE);
                // The date and time are refreshed on every bind, whether data is present or not.
                tvDate.setText(YocavaHelper.getCurDate());
                tvDate1.setText(YocavaHelper.getTimeAP(System.currentTimeMillis()));
                final WeatherDetailModel weatherDetailModel = listInfo.get(0);
                if (weatherDetailModel.getEvn() != null) {
                    if (ValidateHelper.isNotEmptyString(weatherDetailModel.getEvn().getQuality())) {
                        tvQuality.setVisibility(View.VISIBLE);
                        // Shows the AQI value and the quality text separated by two spaces, and
                        // picks the background color from the AQI value alone.
                        tvQuality.setText(weatherDetailModel.getEvn().getAqi() + "  " + weatherDetailModel.getEvn().getQuality());
                        tvQuality.setBackgroundResource(YocavaHelper.getWeatherBackColor(weatherDetailModel.getEvn().getAqi()));
                    } else {
                        tvQuality.setVisibility(View.GONE);
                    }
                }
                if (weatherDetailModel.getMeta() != null) {
                    if (ValidateHelper.isNotEmptyString(weatherDetailModel.getMeta().getCitykey())) {
                        // The click listener is set only when a city key exists. Without one, a
                        // listener from an earlier bind stays in place.
                        llContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WeatherDetailActivity.class);
                                intent.putExtra("weatherCityId", weatherDetailModel.getMeta().getCitykey());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    if (ValidateHelper.isNotEmptyString(weatherDetailModel.getMeta().getCity())) {
                        tvAddress.setVisibility(View.VISIBLE);
                        tvAddress.setText(weatherDetailModel.getMeta().getCity());
                    } else {
                        tvAddress.setVisibility(View.GONE);
                    }
                }
                if (weatherDetailModel.getObserve() != null) {
                    tvTemp.setText(weatherDetailModel.getObserve().getTemp() + "°");
                }
                // Needs at least two forecast entries and uses the one at index 1 for the high/low
                // text and the weather type.
                if (ValidateHelper.isNotEmptyCollection(weatherDetailModel.getForecast()) && weatherDetailModel.getForecast().size() > 1) {
                    WeatherDetailModel.ForecastBean forecastBean = weatherDetailModel.getForecast().get(1);
                    if (forecastBean != null) {
                        tvhl.setText(forecastBean.getHigh() + "°/" + forecastBean.getLow() + "°");
                        // When YocavaHelper.isSunset returns true, the day weather and image
                        // variant 0 are used; otherwise the night weather and variant 1 are used.
                        if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                            tvType.setText(forecastBean.getDay().getWthr());
                            svImage.setImageResource(YocavaHelper.getHomeWeatherImage(0, 0, forecastBean.getDay().getWthr()));
                        } else {
                            tvType.setText(forecastBean.getNight().getWthr());
                            svImage.setImageResource(YocavaHelper.getHomeWeatherImage(1, 0, forecastBean.getNight().getWthr()));
                        }
                    }
                }

            } else {
                // With no weather data only the date and time change and the empty notice appears;
                // the other views keep whatever an earlier bind put there.
                tvDate.setText(YocavaHelper.getCurDate());
                tvDate1.setText(YocavaHelper.getTimeAP(System.currentTimeMillis()));
                tvEmpty.setVisibility(View.VISIBLE);


            }
        }


        /**
         * Same removal walk as the adapter's setWeatherVisible, but here only "1007" entries
         * change visibility. Status 0 posts message 2 to hide the weather block; any other status
         * removes the entry, sets isShowItem1 true and posts message 1 to show it. Status-0
         * entries with other codes are still removed but post nothing.
         */
        public void setWeatherVisible() {
            YLog.E("configClientItems=" + configClientItems.toString());
            if (ValidateHelper.isNotEmptyCollection(configClientItems)) {
                for (int i = 0; i < configClientItems.size(); i++) {
                    ConfigClientItem configClientItem = configClientItems.get(i);
                    if (configClientItem == null)
                        continue;
                    String itemCode = configClientItem.getItemCode();
                    if (!ValidateHelper.isNotEmptyString(itemCode))
                        continue;
                    if (configClientItem.getStatus() == 0) {
                        configClientItems.remove(configClientItem);
                        // Compensates for the removal so the element that slid into index i is not
                        // skipped.
                        i--;
                        if (itemCode.equals("1007")) {
                            YLog.E("notifyWeatherITEMVisible(false);");
                            handler.sendEmptyMessage(2);
                            isShowItem1 = false;
                        }
                    } else {
                        if (itemCode.equals("1007")) {
                            configClientItems.remove(configClientItem);
                            isShowItem1 = true;
                            i--;
                            handler.sendEmptyMessage(1);
                        }
                    }

                }
            }
        }

        /**
         * Sends the user's saved address, or an empty Address when none is saved, to the init
         * request. The user id is set only when someone is logged in and a user model exists.
         */
        private void getInitInfo() {
            Address address = new Address();
            if (UserCtl.getInstance().isLogin()) {
                User userModel = UserCtl.getInstance().getUserModel();
                if (userModel != null) {
                    if (userModel.getAddressInfo() != null) {
                        address = userModel.getAddressInfo();
                    }
                    address.setUser_id(userModel.getUser_id());
                }
            }

            UserCtl.getInstance().getInitInfo(address, new ResponseObjectListener<InitializationMdel>() {
                @Override
                public void onSuccess(InitializationMdel initializationMdel) {
                    // An empty or null config list leaves the current items as they are. A
                    // failure, handled below, does nothing either.
                    if (initializationMdel != null && ValidateHelper.isNotEmptyCollection(initializationMdel.getConfigClientItemList())) {
                        // 设置功能开关
                        configClientItems = initializationMdel.getConfigClientItemList();
                        // Trimming happens before the list is handed to homeConfigItemAdapter, so
                        // that adapter receives the list with status-0 and "1007" entries already
                        // removed.
                        setWeatherVisible();
                        homeConfigItemAdapter.setDataList(configClientItems);
                        homeConfigItemAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {

                }
            });


        }
    }


    private HomeConfigItemAdapter homeConfigItemAdapter;

    /**
     * Marks with isDraw the config entry whose id is 3 and then redraws homeConfigItemAdapter. The
     * loop bound comes from the adapter's mDataList while items are read from configClientItems,
     * so configClientItems must be at least as long as mDataList.
     */
    private void updateConfigItems(boolean isDraw) {
        if (ValidateHelper.isNotEmptyCollection(homeConfigItemAdapter.mDataList)) {
            for (int i = 0; i < homeConfigItemAdapter.mDataList.size(); i++) {
                ConfigClientItem configClientItem = configClientItems.get(i);
                if (configClientItem == null)
                    continue;
                if (configClientItem.getId() == 3) {
                    configClientItems.get(i).setDraw(isDraw);
                }
            }
        }
        homeConfigItemAdapter.notifyDataSetChanged();
    }

    /**
     * Holder for row 3: a topic list view plus a link that opens the full topic list.
     */
    public class HomeITEM3Holder extends RecyclerView.ViewHolder {
        private HomeThemeLayout home_theme_layout;
        private TextView topic_more_enter;

        public HomeITEM3Holder(View itemView) {
            super(itemView);
            topic_more_enter = (TextView) itemView.findViewById(R.id.topic_more_enter);
            home_theme_layout = (HomeThemeLayout) itemView.findViewById(R.id.home_theme_layout);
            topic_more_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivityByClass(TopicListdActivity.class);
                }
            });

        }

        /**
         * An empty or null list keeps the topics shown by the previous bind.
         */
        public void fillData(ArrayList<TopicRecommendListModel> listInfo) {
            if (ValidateHelper.isNotEmptyCollection(listInfo)) {
                home_theme_layout.setData(listInfo);
            }

        }
    }

    /**
     * Holder for row 2: an information list view plus a link that opens the full information
     * screen.
     */
    public class HomeITEM2Holder extends RecyclerView.ViewHolder {

        private HomeInformationLayout informationLayout;
        private TextView theme_more_enter;

        public HomeITEM2Holder(View itemView) {
            super(itemView);
            informationLayout = (HomeInformationLayout) itemView.findViewById(R.id.information_layout);
            theme_more_enter = (TextView) itemView.findViewById(R.id.theme_more_enter);
            theme_more_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivityByClass(InformationActivity1.class);
                }
            });
        }

        /**
         * An empty or null list keeps the entries shown by the previous bind.
         */
        public void fillData(ArrayList<InformationModel> listInfo) {
            if (ValidateHelper.isNotEmptyCollection(listInfo)) {
                informationLayout.setData(listInfo);
            }
        }


    }


    /**
     * Holder for row 0: the image banner, four shortcut buttons and a red point marker. It acts as
     * the click listener for both the buttons and the banner pages.
     */
    public class HomeITEMADHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BannerOnItemListener {

        private ConvenientBanner cycleViewPager;
        public ImageView home_topic_redpoint;
        private TextView btn_fragment_home_industry;
        private TextView btn_fragment_home_Provide;
        private TextView btn_fragment_home_map;
        private TextView btn_fragment_home_share;
        //资讯类的资料
        HomeInfoModel homeInfoModel = new HomeInfoModel();
        /**
         * These fields are overwritten by each successful selectInfoById response and read only
         * inside that callback.
         */
        InformationModel informationModel = new InformationModel();
        ArrayList<InformationImage> informationImages = new ArrayList<>();
        ArrayList<InformationModel> informationModels = new ArrayList<>();
        Intent intent;
        String html;
        /**
         * Holds, in page order, the entries that produced a banner page. OnItemClick indexes into
         * it, so it must stay parallel to the image list passed to the banner.
         */
        private List<ActivityListModel> pageInfos = new ArrayList<ActivityListModel>();

        public HomeITEMADHolder(View itemView) {
            super(itemView);
            cycleViewPager = (ConvenientBanner) itemView.findViewById(R.id.fragment_home_banner);
            // Turning starts as soon as the banner is found, before any pages have been set by
            // fillADData.
            cycleViewPager.startTurning(3000);
            home_topic_redpoint = (ImageView) itemView.findViewById(R.id.home_topic_redpoint);
            btn_fragment_home_industry = (TextView) itemView.findViewById(R.id.btn_fragment_home_industry);
            btn_fragment_home_Provide = (TextView) itemView.findViewById(R.id.btn_fragment_home_Provide);
            btn_fragment_home_map = (TextView) itemView.findViewById(R.id.btn_fragment_home_map);
            btn_fragment_home_share = (TextView) itemView.findViewById(R.id.btn_fragment_home_share);
            btn_fragment_home_industry.setOnClickListener(this);
            btn_fragment_home_Provide.setOnClickListener(this);
            btn_fragment_home_map.setOnClickListener(this);
            btn_fragment_home_share.setOnClickListener(this);

        }


        public void setRedQuestionPiont(boolean isPoint) {
            if (isPoint) {
                home_topic_redpoint.setVisibility(View.VISIBLE);
            } else {
                home_topic_redpoint.setVisibility(View.GONE);
            }
        }

        /**
         * Entries that are null or have an empty picture are dropped, and the image URL list and
         * pageInfos are built together so page i maps to entry i. For example, [A with picture, B
         * without, C with picture] yields two pages, and tapping page 1 opens C. An empty or null
         * input keeps the current pages.
         */
        public void fillADData(final List<ActivityListModel> listInfo) {
            if (ValidateHelper.isNotEmptyCollection(listInfo)) {

                ArrayList<String> networkImages = new ArrayList<String>();
                ArrayList<ActivityListModel> pages = new ArrayList<ActivityListModel>();
                for (int i = 0; i < listInfo.size(); i++) {
                    ActivityListModel info = listInfo.get(i);
                    if (info != null) {
                        if (ValidateHelper.isNotEmptyString(info.getActivities_pic())) {
                            networkImages.add(info.getActivities_pic());
                            pages.add(info);
                        }
                    }
                }
                pageInfos = pages;
                cycleViewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages, this);
                // homeConfigItemAdapter may be null here, so the refresh is guarded.
                if (homeConfigItemAdapter != null)
                    homeConfigItemAdapter.notifyDataSetChanged();//更新功能标签

            }
        }

        @Override
        public void onClick(View v) {
            // View ids are ints, widened here to long for the comparisons below.
            long i = v.getId();

            if (i == R.id.btn_fragment_home_industry) {
                mContext.startActivityByClass(InformationActivity1.class);
            } else if (i == R.id.btn_fragment_home_Provide) {
                // The red point is hidden as soon as the question screen is opened, with no call
                // back to the adapter.
                home_topic_redpoint.setVisibility(View.GONE);
                mContext.startActivityByClass(QuestionTopicActivity.class);

            } else if (i == R.id.btn_fragment_home_map) {
                mContext.startActivityByClass(MapActivity.class);

            } else if (i == R.id.btn_fragment_home_share) {
                // The share dialog opens only when there is a network connection; otherwise a
                // toast message appears.
                if (MethordUtil.isNetworkConnected(mContext)) {
                    AllShareDialog.getInstance().showDialog(mContext, v, null, 0);

                } else {
                    mContext.showToast("网络连接失败，请检查网络");
                }
            }
        }

        /**
         * position is used as an index into pageInfos, which holds the entries that produced a
         * banner page in fillADData.
         */
        @Override
        public void OnItemClick(int position) {
            ActivityListModel info = pageInfos.get(position);
            int model = info.getModel();
            // Model picks the target: 1 opens a product as a sell entry and 3 as a buy entry. 2
            // opens a topic, 4 and 8 an activity page (8 also passes model 8), and 5 a web view
            // whose url comes from the activities content. 6 fetches an information item first,
            // and 7 opens a vote grid. 0 and any other value do nothing.
            switch (model) {
                case 0:
                    break;
                case 1:
                    Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                    intent.putExtra("pro_type", "sell");
                    intent.putExtra("product_id", info.getBusinessid());
                    mContext.startActivity(intent);
                    break;
                case 2:
                    Intent intent_topic = new Intent(mContext, TopicContentActivity.class);
                    intent_topic.putExtra("topicid", info.getBusinessid());
                    intent_topic.putExtra("mycomment", true);
                    intent_topic.putExtra("protag", "topic");
                    mContext.startActivity(intent_topic);
                    break;
                case 3:
                    Intent intent_produce = new Intent(mContext, ProductDetailsActivity.class);
                    intent_produce.putExtra("pro_type", "buy");
                    intent_produce.putExtra("product_id", info.getBusinessid());
                    mContext.startActivity(intent_produce);
                    break;
                case 4:
                    Intent intentAct = new Intent(mContext, ActContentActivity.class);
                    Bundle bundleAct = new Bundle();
                    intentAct.putExtra("act_id", info.getBusinessid());
                    intentAct.putExtra("isMySign", true);
                    intentAct.putExtras(bundleAct);
                    mContext.startActivity(intentAct);
                    break;
                case 5:
                    Intent intentWeb = new Intent(mContext, ActivityWebview.class);
                    intentWeb.putExtra("towebview", "register");
                    intentWeb.putExtra("url", info.getActivities_content());
                    mContext.startActivity(intentWeb);
                    break;
                case 6:
                    selectInfoById(info.getBusinessid());
                    break;

                case 7:

                    Intent intentVote = new Intent(mContext, VoteGridViewActivity.class);
                    Bundle bundle_vote = new Bundle();
                    intentVote.putExtra("act_id", info.getBusinessid());
                    intentVote.putExtras(bundle_vote);
                    mContext.startActivity(intentVote);
                    break;

                case 8:
                    Intent intent8 = new Intent(mContext, ActContentActivity.class);
                    Bundle bundle = new Bundle();
                    intent8.putExtra("act_id", info.getBusinessid());
                    intent8.putExtra("model", 8);
                    intent8.putExtra("isMySign", true);
                    intent8.putExtras(bundle);
                    mContext.startActivity(intent8);
                    break;
                default:
                    break;
            }

        }

        /**
         * Asks for the information item with this id on behalf of the current user, then opens a
         * screen chosen by the response. A failure shows an error toast through Command.
         */
        public void selectInfoById(int bId) {

            InformationModel model = new InformationModel();
            model.setInfo_id(bId);
            model.setUser_id(UserCtl.getInstance().getUserId());
            InformationCtl.getInstance().selectInfoContentFromHome(model, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {

                    if (object != null) {
                        // The response object is cast straight to HomeInfoModel, and its parts are
                        // copied into the holder fields, replacing the results of any earlier
                        // call.
                        homeInfoModel = (HomeInfoModel) object;
                        informationModel = homeInfoModel.getInformation();
                        informationImages = homeInfoModel.getImages();
                        informationModels = homeInfoModel.getInformationInfoList();
                        html = homeInfoModel.getHtml_content();

                        if (informationModel != null) {
                            Bundle bundle = new Bundle();
                            // An image type of 3 opens the image gallery screen with the image
                            // list. Any other type opens the content screen with related items,
                            // the home flag and the HTML body. Both carry the information model
                            // under "toprocontent".
                            if (informationModel.getImg_type() == 3) {
                                intent = new Intent(mContext, InfoImagesContentActivity.class);
                                intent.putExtra("imageList", informationImages);
                            } else {
                                intent = new Intent(mContext, InformationContentActivity.class);
                                intent.putExtra("informationModels", informationModels);
                                intent.putExtra("isHomeToContent", true);
                                intent.putExtra("infoContentHtml", html);
                            }
                            bundle.putSerializable("toprocontent", informationModel);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }


                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, mContext);
                }
            });


        }

    }


}
