/*
 * Drives a home screen list with exactly four fixed rows: an ad carousel, a weather panel above a
 * four-column grid of configurable entries, a block of information items and a block of
 * recommended topics. Callers push data through the four notify methods; each one replaces one
 * backing list and refreshes only its row, and onBindViewHolder then hands that list to the row's
 * holder. The weather-row holder builds the grid adapter from config items that UserCtl has cached
 * or that are fetched from the server. It filters those items and shows or hides the weather panel
 * from the status of the item with code "1007". Ad clicks choose a target screen from the model's
 * type number, and type 6 first loads the information content from the server.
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
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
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
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.HomeInformationLayout;
import com.widget.miaotu.ui.views.HomeThemeLayout;
import com.widget.miaotu.ui.views.NetworkImageHolderView;
import com.widget.miaotu.ui.views.banner.CBViewHolderCreator;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The ordinals of these constants are used as the view type ids, so reordering the constants
     * changes the ints that getItemViewType and onCreateViewHolder compare.
     */
    public static enum HF_ITEM_TYPE{AD_ITEM,BANNER_ITEM,WEATHER_ITEM,INFORMATION_ITEM,TOPIC_ITEM,};
    private LayoutInflater mLayoutInflater;
    private BaseActivity mContext;
    /**
     * Backing list for row 0, the ad carousel; its contents are replaced in place by notifyADITEM
     * and never reassigned.
     */
    private List<ActivityListModel> infos = new ArrayList<>();

    private ArrayList<InformationModel> informationList = new ArrayList<>();
    private ArrayList<TopicRecommendListModel> topicRecommendListModels = new ArrayList<>();
    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();
    /**
     * Set by the weather-row holder to a GridLayoutManager with four columns, which is why the
     * entry grid lays out four items per line.
     */
    private LinearLayoutManager linearLayoutManager;
    private final int COUNT=3;
    /**
     * Config entries for the grid in row 1. The weather holder reassigns this field to UserCtl's
     * cached list or to the server response, both setWeatherVisible methods remove entries from
     * it, and updateConfigItems reads it by index.
     */
    private ArrayList<ConfigClientItem> configClientItems = new ArrayList<>();
    /**
     * Written by both setWeatherVisible methods: false after a status-0 entry with code "1007" is
     * removed, true when the weather entry is active.
     */
    private boolean isShowItem1=true;
    public HomeAdapter(BaseActivity context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }
    /**
     * Only a list that passes isNotEmptyCollection replaces the ads, so an empty result keeps the
     * carousel showing the previous ads. Only position 0 is refreshed, which leaves the other rows
     * and their holders untouched.
     */
    public void notifyADITEM(List<ActivityListModel> list){
        if(ValidateHelper.isNotEmptyCollection(list)){
            if(ValidateHelper.isNotEmptyCollection(infos)){
                infos.clear();
            }
            infos.addAll(list);
            notifyItemChanged(0);
        }
    }
    /**
     * Same replace-then-refresh rule as notifyADITEM, for the weather data bound in row 1.
     */
    public void notifyWeatherITEM(List<WeatherDetailModel> list){
        if(ValidateHelper.isNotEmptyCollection(list)){
            if(ValidateHelper.isNotEmptyCollection(weatherDetailModels)){
                weatherDetailModels.clear();
            }
            weatherDetailModels.addAll(list);
            notifyItemChanged(1);
        }
    }
    /**
     * Same replace-then-refresh rule, for the information block in row 2.
     */
    public void notifyInformationItem(ArrayList<InformationModel> list){
        if(ValidateHelper.isNotEmptyCollection(list)){
            if(ValidateHelper.isNotEmptyCollection(informationList)){
                informationList.clear();
            }
            informationList.addAll(list);
            notifyItemChanged(2);
        }
    }
    /**
     * Same replace-then-refresh rule, for the topic block in row 3.
     */
    public void notifyTopicItem(ArrayList<TopicRecommendListModel> list){
        if(ValidateHelper.isNotEmptyCollection(list)){
            if(ValidateHelper.isNotEmptyCollection(topicRecommendListModels)){
                topicRecommendListModels.clear();
            }
            topicRecommendListModels.addAll(list);
            notifyItemChanged(3);
        }
    }

    /**
     * Maps each fixed position to a view type: 0 gives AD_ITEM (ordinal 0), 1 gives BANNER_ITEM
     * (1), 2 gives INFORMATION_ITEM (3) and 3 gives TOPIC_ITEM (4). Because getItemCount is 4, the
     * default branch is not reached.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        switch (position){
            case 0:
                result=HF_ITEM_TYPE.AD_ITEM.ordinal();
                break;
            case 1:
                result=HF_ITEM_TYPE.BANNER_ITEM.ordinal();
                break;
            case 2:
                result=HF_ITEM_TYPE.INFORMATION_ITEM.ordinal();
                break;
            case 3:
                result=HF_ITEM_TYPE.TOPIC_ITEM.ordinal();
                break;
            default:
                result=super.getItemViewType(position);
        }
        return result;
    }
    public void setQuestionRedPoint(boolean isDraw){
        // Does nothing until the weather row's grid adapter has been created.
        if(null!=homeConfigItemAdapter){
            // Sets the draw flag of the grid entry with id 3 and redraws the grid.
            updateConfigItems(isDraw);
        }

    }
    /**
     * One cached holder per row type. onCreateViewHolder hands back the same instance every time,
     * so each row has a single holder for the adapter's lifetime. The weather holder's
     * constructor, with its config lookup and possible server request, also runs only once.
     */
    HomeITEMADHolder homeITEMADHolder=null;
    HomeITEMBANNERHolder homeITEMBANNERHolder=null;
    HomeITEM2Holder homeITEM2Holder=null;
    HomeITEM3Holder homeITEM3Holder=null;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        // Each branch inflates its layout only on the first request for that view type and
        // otherwise returns the cached holder.
        if (viewType == HF_ITEM_TYPE.BANNER_ITEM.ordinal()) {
            if(null==homeITEMBANNERHolder) {
                homeITEMBANNERHolder = new HomeITEMBANNERHolder(mLayoutInflater
                        .inflate(R.layout.home_banner_weather_layout, parent,
                                false));
            }
            itemViewHolder = homeITEMBANNERHolder;
        }else if (viewType == HF_ITEM_TYPE.INFORMATION_ITEM.ordinal()) {
            if(null==homeITEM2Holder) {
                homeITEM2Holder = new HomeITEM2Holder(mLayoutInflater
                        .inflate(R.layout.home_information_layout, parent,
                                false));
            }
            itemViewHolder = homeITEM2Holder;
        } else if (viewType == HF_ITEM_TYPE.TOPIC_ITEM.ordinal()) {
            if(null==homeITEM3Holder) {
                homeITEM3Holder = new HomeITEM3Holder(mLayoutInflater
                        .inflate(R.layout.home_topic_item_layout, parent,
                                false));
            }
            itemViewHolder = homeITEM3Holder;
        } else if (viewType == HF_ITEM_TYPE.AD_ITEM.ordinal()) {
            if(null==homeITEMADHolder) {
                homeITEMADHolder = new HomeITEMADHolder(mLayoutInflater
                        .inflate(R.layout.fragment_home_pager_header1, parent,
                                false));
            }
            itemViewHolder = homeITEMADHolder;
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on position, and passes the adapter's
        // current backing list, which may still be empty before the first notify call.
        if(holder instanceof HomeITEMADHolder){//AD区
            ((HomeITEMADHolder)holder).fillADData(infos);
        }else if(holder instanceof HomeITEMBANNERHolder){
            ((HomeITEMBANNERHolder)holder).fillData(weatherDetailModels);
        }else if(holder instanceof HomeITEM2Holder){//资讯展示
            ((HomeITEM2Holder)holder).fillData(informationList);
        }else if(holder instanceof HomeITEM3Holder){//话题
            ((HomeITEM3Holder)holder).fillData(topicRecommendListModels);
        }
    }

    @Override
    public int getItemCount() {
        // The row count does not depend on the data. All four rows are created even before any
        // data arrives, and the weather row then shows its empty text.
        return 4;
    }
    /**
     * Walks the config entries and removes every entry whose status is 0, as well as any code
     * "1007" entry with another status. After a removal, i-- keeps the loop on the element that
     * shifted into the freed slot. For example, with [A(status 0), B], A is removed at i=0, i
     * becomes -1 and the increment brings it back to 0, which now holds B. Entries that are null
     * or have an empty code are kept.
     */
    public void setWeatherVisible(){
        YLog.E("configClientItems="+configClientItems.toString());
        if(ValidateHelper.isNotEmptyCollection(configClientItems)){
            for (int i = 0; i < configClientItems.size() ; i++) {
                ConfigClientItem configClientItem=configClientItems.get(i);
                if(null!=configClientItem){
                    String itemCode=configClientItem.getItemCode();
                    if(ValidateHelper.isNotEmptyString(itemCode)) {
                        if(configClientItem.getStatus()==0){
                            configClientItems.remove(configClientItem);
                            i--;
                            // A removed status-0 entry with another code sets the flag back to
                            // true, so the last removed status-0 entry decides its value.
                            if(itemCode.equals("1007")){
                                YLog.E("notifyWeatherITEMVisible(false);");
                                isShowItem1=false;
                            }else{
                                isShowItem1=true;
                            }
                        }else{
                            if(itemCode.equals("1007")){
                                configClientItems.remove(configClientItem);
                                i--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder for row 0: an auto-turning image carousel whose page clicks open a screen chosen from
     * the clicked ad's type.
     */
    public class HomeITEMADHolder extends RecyclerView.ViewHolder implements View.OnClickListener,BannerOnItemListener {
        public ImageView ivRedPoint;
        private ConvenientBanner cycleViewPager;
        private List<ActivityListModel> shownInfos = new ArrayList<>();
        public HomeITEMADHolder(View itemView) {
            super(itemView);
            cycleViewPager = (ConvenientBanner) itemView.findViewById(R.id.fragment_home_banner);
            // The carousel starts turning as soon as the holder is built, moving every 3000 ms.
            cycleViewPager.startTurning(3000L);
        }

        /**
         * Builds the image list and shownInfos side by side, skipping null models and models with
         * an empty picture. This keeps page index i aligned with shownInfos index i. For example,
         * with [X(pic), Y(no pic), Z(pic)] the pages are [X, Z], and clicking page 1 opens Z. An
         * empty input leaves the carousel and shownInfos as they were.
         */
        public void fillADData(List<ActivityListModel> listInfo) {
            if(ValidateHelper.isNotEmptyCollection(listInfo)){
               ArrayList<String> imgList=new ArrayList<String>();
               shownInfos.clear();
                for (int i = 0; i <listInfo.size() ; i++) {
                    ActivityListModel activityListModel=listInfo.get(i);
                    if(null!=activityListModel&&ValidateHelper.isNotEmptyString(activityListModel.getActivities_pic())){
                        imgList.add(activityListModel.getActivities_pic());
                        shownInfos.add(activityListModel);
                    }
                }
                    cycleViewPager.setPages(
                            new CBViewHolderCreator<NetworkImageHolderView>() {

                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, imgList,this);
                // Also redraws the entry grid when it exists, so the grid refreshes whenever ads
                // are rebound.
                if(null!=homeConfigItemAdapter)homeConfigItemAdapter.notifyDataSetChanged();
            }

        }



        @Override
        public void onClick(View v) {
            v.getId();
        }

        /**
         * Routes on the ad's type number. Types 1 and 3 both open ProductDetailsActivity, with
         * pro_type "sell" or "buy". Type 2 opens the topic, 4 and 8 open ActContentActivity (8
         * also passes model=8), 5 opens a web view on activities_content, 6 loads the information
         * item first and 7 opens the vote grid. Any other value does nothing. The Bundles passed
         * through putExtras are empty, so they add no extras.
         */
        @Override
        public void OnItemClick(int position) {

            // The clicked banner position indexes the models that were shown as pages.
            ActivityListModel model =shownInfos.get(position);
            int type=model.getModel();
            switch (type){
                case 1:
                    Intent intent1 = new Intent(mContext, ProductDetailsActivity.class);
                    intent1.putExtra("pro_type","sell");
                    intent1.putExtra("product_id",model.getBusinessid());
                    mContext.startActivity(intent1);
                    break;
                case 2:
                    Intent intent = new Intent(mContext, TopicContentActivity.class);
                    intent.putExtra("topicid",model.getBusinessid());
                    intent.putExtra("mycomment",true);
                    intent.putExtra("protag","topic");
                    mContext.startActivity(intent);
                    break;
                case 3:
                    Intent intent2 = new Intent(mContext, ProductDetailsActivity.class);
                    intent2.putExtra("pro_type","buy");
                    intent2.putExtra("product_id",model.getBusinessid());
                    mContext.startActivity(intent2);
                    break;
                case 4:
                    Intent intent3 = new Intent(mContext,ActContentActivity.class);
                    Bundle bundle = new Bundle();
                    intent3.putExtra("act_id",model.getBusinessid());
                    intent3.putExtra("isMySign",true);
                    intent3.putExtras(bundle);
                    mContext.startActivity(intent3);
                    break;
                case 5:
                    Intent intent4 = new Intent(mContext, ActivityWebview.class);
                    intent4.putExtra("towebview","register");
                    intent4.putExtra("url",model.getActivities_content());
                    mContext.startActivity(intent4);
                    break;
                case 6:
                    selectInfoById(model.getBusinessid());
                    break;
                case 7:
                    Intent intent5 = new Intent(mContext, VoteGridViewActivity.class);
                    Bundle bundle5 = new Bundle();
                    intent5.putExtra("act_id", model.getBusinessid());
                    intent5.putExtras(bundle5);
                    mContext.startActivity(intent5);
                    break;
                case 8:
                    Intent intent6 = new Intent(mContext,ActContentActivity.class);
                    Bundle bundle6 = new Bundle();
                    intent6.putExtra("act_id",model.getBusinessid());
                    intent6.putExtra("model",8);
                    intent6.putExtra("isMySign",true);
                    intent6.putExtras(bundle6);
                    mContext.startActivity(intent6);
                    break;
            }
        }
        /**
         * Results of the latest selectInfoById success, overwritten on each successful response.
         */
        HomeInfoModel homeInfoModel=new HomeInfoModel();
        InformationModel informationModel=new InformationModel();
        Intent intent;
        ArrayList<InformationImage> informationImages=new ArrayList<>();
        ArrayList<InformationModel>  informationModels=new ArrayList<>();
        String html;
        /**
         * Requests the information item by id together with the current user id. On success,
         * img_type 3 opens the image gallery with the image list; any other type opens the content
         * screen with the related list, the HTML content and isHomeToContent=true. Both targets
         * receive the information model under "toprocontent". A null response or a null
         * information model opens nothing, and a failure shows an error toast.
         */
        public void selectInfoById(int bId) {
            final InformationModel model = new InformationModel();
            model.setInfo_id(bId);
            model.setUser_id(UserCtl.getInstance().getUserId());
            InformationCtl.getInstance().selectInfoContentFromHome(model, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object obj) {
                    if (null != obj) {
                        homeInfoModel = (HomeInfoModel) obj;
                        informationModel = homeInfoModel.getInformation();
                        informationImages = homeInfoModel.getImages();
                        informationModels = homeInfoModel.getInformationInfoList();
                        html = homeInfoModel.getHtml_content();
                        if (null != informationModel) {
                            Bundle bundle = new Bundle();
                            if (informationModel.getImg_type() == 3) {
                                intent = new Intent(mContext,InfoImagesContentActivity.class);
                                intent.putExtra("imageList", informationImages);
                            } else {
                                intent = new Intent(mContext,
                                        InformationContentActivity.class);
                                intent.putExtra("informationModels",informationModels);
                                intent.putExtra("isHomeToContent",true);
                                intent.putExtra("infoContentHtml", html);
                            }
                            bundle.putSerializable("toprocontent", informationModel);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    Command.errorNoByShowToast(errorMdel, mContext);
                }
            });
        }
    }
    /**
     * Holder for row 1: a weather summary panel plus the grid of configurable home entries, whose
     * adapter it creates and stores in homeConfigItemAdapter.
     */
    public class HomeITEMBANNERHolder extends RecyclerView.ViewHolder {
        private IRecyclerView iRecyclerView;
        private LinearLayout ll_weather;
        private TextView tvEmpty;
        private TextView tvDate;
        private TextView tvDate1;
        private TextView tvAddress;
        private TextView tvType;
        private TextView tvQuality;
        private TextView tvTemp;
        private TextView tvhl;
        private SimpleDraweeView svImage;
        private LinearLayout llContent;

        /**
         * Prefers the config entries UserCtl has cached. Only when that list is empty does it ask
         * the server, and otherwise it filters at once. The getInitInfo callback uses
         * homeConfigItemAdapter, which is assigned only further down, so the response has to
         * arrive after this constructor returns.
         */
        public HomeITEMBANNERHolder(View itemView) {
            super(itemView);
            iRecyclerView = (IRecyclerView)itemView.findViewById(R.id.rv_home_item_banner);
            linearLayoutManager=new GridLayoutManager(mContext,4);
            iRecyclerView.setLayoutManager(linearLayoutManager);
            configClientItems=UserCtl.getInstance().getHomeItem();
            if(ValidateHelper.isEmptyCollection(configClientItems)){
                getInitInfo();
            }else{
                // This call resolves to the holder's own setWeatherVisible, not the adapter's,
                // because the inner class method shadows the outer one. That is what posts the
                // show or hide message for the weather panel.
                setWeatherVisible();
            }
            // The grid starts with whatever list is present now, which may be empty while
            // getInitInfo is pending; the callback later swaps in the fetched list.
            homeConfigItemAdapter=new HomeConfigItemAdapter(mContext,configClientItems);
            iRecyclerView.setIAdapter(homeConfigItemAdapter);
            iRecyclerView.setRefreshEnabled(false);
            iRecyclerView.setLoadMoreEnabled(false);

            ll_weather=(LinearLayout)itemView.findViewById(R.id.ll_weather) ;
            tvEmpty=(TextView)itemView.findViewById(R.id.tv_home_weather_empty);
            tvDate=(TextView)itemView.findViewById(R.id.tv_home_weather_date);
            tvDate1=(TextView)itemView.findViewById(R.id.tv_home_weather_date1);
            tvAddress=(TextView)itemView.findViewById(R.id.tv_home_weather_address);
            tvType=(TextView)itemView.findViewById(R.id.tv_home_weather_type);
            tvQuality=(TextView)itemView.findViewById(R.id.tv_home_weather_quality);
            tvTemp=(TextView)itemView.findViewById(R.id.tv_home_weather_temp);
            tvhl=(TextView)itemView.findViewById(R.id.tv_home_weather_high_low);
            svImage=(SimpleDraweeView)itemView.findViewById(R.id.sv_home_weather_image);
            llContent=(LinearLayout)itemView.findViewById(R.id.ll_home_weather_content);
        }

        /**
         * new Handler() binds to the looper of the thread that builds the holder, so messages run
         * later on that thread. By then ll_weather, assigned after setWeatherVisible runs in the
         * constructor, is set. Message 1 shows the weather panel and 2 hides it, and both then
         * refresh row 1 so it rebinds.
         */
        private Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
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
         * With data, hides the empty text, shows the date and AM/PM time, and reads only the first
         * weather model. Without data, only the date, the time and the empty text are updated, and
         * the other views keep what they showed before.
         */
        public void fillData(ArrayList<WeatherDetailModel> listInfo) {
            if(ValidateHelper.isNotEmptyCollection(listInfo)){
                tvEmpty.setVisibility(View.GONE);
                tvDate.setText(YocavaHelper.getCurDate());
                tvDate1.setText(YocavaHelper.getTimeAP(System.currentTimeMillis()));
                WeatherDetailModel weatherDetailModel=listInfo.get(0);
                if(null!=weatherDetailModel.getEvn()){
                    if(ValidateHelper.isNotEmptyString(weatherDetailModel.getEvn().getQuality()))
                    {
                        tvQuality.setVisibility(View.VISIBLE);
                        // Shows "aqi  quality", with two spaces between them, on a background
                        // colour that YocavaHelper picks from the AQI value.
                        tvQuality.setText(weatherDetailModel.getEvn().getAqi()+"  "+weatherDetailModel.getEvn().getQuality());
                        tvQuality.setBackgroundResource(YocavaHelper.getWeatherBackColor(weatherDetailModel.getEvn().
                                getAqi()));
                    }else{
                        tvQuality.setVisibility(View.GONE);
                    }

                }
                if(null!=weatherDetailModel.getMeta()){
                    // The panel becomes clickable only when a city key exists; it opens the detail
                    // screen for that city.
                    if(ValidateHelper.isNotEmptyString(weatherDetailModel.getMeta().getCitykey())) {
                        llContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,
                                        WeatherDetailActivity.class);
                                intent.putExtra("weatherCityId", weatherDetailModel.getMeta().getCitykey());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    if(ValidateHelper.isNotEmptyString(weatherDetailModel.getMeta().getCity())) {
                        tvAddress.setVisibility(View.VISIBLE);
                        tvAddress.setText(weatherDetailModel.getMeta().getCity());
                    }else{
                        tvAddress.setVisibility(View.GONE);
                    }

                }

                if(null!=weatherDetailModel.getObserve()){
                    tvTemp.setText(weatherDetailModel.getObserve().getTemp()+"°");
                }
                // Uses forecast index 1, so at least two forecast entries are required. High and
                // low show as "high°/low°".
                if(ValidateHelper.isNotEmptyCollection(weatherDetailModel.getForecast())&&weatherDetailModel.getForecast().size()>1){
                    WeatherDetailModel.ForecastBean forecastBean=weatherDetailModel.getForecast().get(1);
                    if(null!=forecastBean){
                        tvhl.setText(forecastBean.getHigh()+"°/"+forecastBean.getLow()+"°");
                        // When isSunset returns true, the day weather text and image kind 0 are
                        // used; otherwise the night ones with kind 1.
                        if(YocavaHelper.isSunset(System.currentTimeMillis())){
                            tvType.setText(forecastBean.getDay().getWthr());
                            svImage.setImageResource(YocavaHelper.getHomeWeatherImage(0,0,forecastBean.getDay()
                                    .getWthr()));
                        }else{
                            tvType.setText(forecastBean.getNight().getWthr());
                            svImage.setImageResource(YocavaHelper.getHomeWeatherImage(1,0,forecastBean.getNight()
                                    .getWthr()));
                        }
                    }
                }
            }else{
                tvDate.setText(YocavaHelper.getCurDate());
                tvDate1.setText(YocavaHelper.getTimeAP(System.currentTimeMillis()));
               tvEmpty.setVisibility(View.VISIBLE);
            }
        }
        /**
         * Filters the same way as the adapter's method and also drives the panel through the
         * handler. The "1007" entry is removed from the grid list whatever its status, so the
         * weather never appears as a grid entry. Its status 0 posts message 2 (hide), and any
         * other status posts message 1 (show).
         */
        public void setWeatherVisible(){
            YLog.E("configClientItems="+configClientItems.toString());
            if(ValidateHelper.isNotEmptyCollection(configClientItems)){
                for (int i = 0; i < configClientItems.size() ; i++) {
                    ConfigClientItem configClientItem=configClientItems.get(i);
                    if(null!=configClientItem){
                        String itemCode=configClientItem.getItemCode();
                        if(ValidateHelper.isNotEmptyString(itemCode)) {
                            if(configClientItem.getStatus()==0){
                                configClientItems.remove(configClientItem);
                                i--;
                                if(itemCode.equals("1007")){
                                    YLog.E("notifyWeatherITEMVisible(false);");
                                    handler.sendEmptyMessage(2);
                                    isShowItem1=false;
                                }
                            }else{
                                if(itemCode.equals("1007")){
                                    configClientItems.remove(configClientItem);
                                    isShowItem1=true;
                                    i--;
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * A logged-in user's stored address, stamped with the user id, is sent; otherwise a new
         * empty Address is sent. A successful non-empty response replaces the config entries,
         * filters them and pushes them into the grid. Failures are ignored, which leaves the grid
         * with its earlier list.
         */
        private void getInitInfo(){
            Address address=new Address();
            if(UserCtl.getInstance().isLogin()) {
                User user = UserCtl.getInstance().getUserModel();
                if (user != null) {
                    if (null != user.getAddressInfo()) {
                        address = user.getAddressInfo();
                    }
                    address.setUser_id(user.getUser_id());
                }
            }
            UserCtl.getInstance().getInitInfo(address, new ResponseObjectListener<InitializationMdel>() {
                @Override
                public void onSuccess(InitializationMdel obj) {
                    if(null!=obj&& ValidateHelper.isNotEmptyCollection(obj.getConfigClientItemList())){
                        configClientItems=obj.getConfigClientItemList();
                        setWeatherVisible();
                        homeConfigItemAdapter.setDataList(configClientItems);
                        homeConfigItemAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                }
            });
        }



    }

    /**
     * Holder for row 2: passes information items to HomeInformationLayout and opens the full
     * information list from its "more" view.
     */
    public class HomeITEM2Holder extends RecyclerView.ViewHolder {
        private HomeInformationLayout informationLayout;
        private TextView theme_more_enter;

        public HomeITEM2Holder(View itemView) {
            super(itemView);
            informationLayout=(HomeInformationLayout)itemView.findViewById(R.id.information_layout);
            theme_more_enter=(TextView)itemView.findViewById(R.id.theme_more_enter);
            theme_more_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivityByClass(InformationActivity1.class);
                }
            });
        }
        /**
         * An empty list does not reach the layout, so the previously shown items stay.
         */
        public void fillData(ArrayList<InformationModel> listInfo) {
            if(ValidateHelper.isNotEmptyCollection(listInfo)){
              informationLayout.setData(listInfo);
            }
        }
    }

    /**
     * 主题
     */
    public class HomeITEM3Holder extends RecyclerView.ViewHolder {
        private TextView topic_more_enter;
        private HomeThemeLayout home_theme_layout;
        /**
         * Holder for row 3: the "more" view opens the topic list screen, and fillData passes
         * topics to HomeThemeLayout.
         */
        public HomeITEM3Holder(View itemView) {
            super(itemView);
            topic_more_enter=(TextView)itemView.findViewById(R.id.topic_more_enter);
            home_theme_layout=(HomeThemeLayout)itemView.findViewById(R.id.home_theme_layout);
            topic_more_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivityByClass(TopicListdActivity.class);
                }
            });
        }

        /**
         * An empty list does not reach the layout, so the previously shown topics stay.
         */
        public void fillData(ArrayList<TopicRecommendListModel> listInfo) {
          if(ValidateHelper.isNotEmptyCollection(listInfo)){
              home_theme_layout.setData(listInfo);
          }
        }
    }
    /**
     * Created by the weather-row holder and also used by fillADData and setQuestionRedPoint, both
     * of which check it for null first because it exists only after row 1's holder has been built.
     */
    private HomeConfigItemAdapter homeConfigItemAdapter;
    /**
     * Loops over the adapter's mDataList size but reads configClientItems by the same index, so
     * both lists must hold the same entries in the same order. The grid is redrawn even when
     * nothing matched.
     */
    private void updateConfigItems(boolean isDraw){
        if(ValidateHelper.isNotEmptyCollection(homeConfigItemAdapter.mDataList)){
            for (int i = 0; i <homeConfigItemAdapter.mDataList.size(); i++) {
                ConfigClientItem configClientItem=configClientItems.get(i);
                if(configClientItem!=null&&configClientItem.getId()==3){
                    configClientItems.get(i).setDraw(isDraw);
                }
            }
        }
        homeConfigItemAdapter.notifyDataSetChanged();
    }
}
