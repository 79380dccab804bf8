/*
 * Shows a map of nearby users above a sliding list: a location fix, a city or province choice, or
 * a search result fills one shared LocationMdel query, UserCtl fetches a page of users, and each
 * response refreshes both the list adapter and the avatar markers. Paging runs on pull-up, with
 * the page counter advanced only after a successful response and a busy flag that drops
 * overlapping requests. Marker images load asynchronously through Glide, and a generation counter
 * bumped on every clear discards images from older redraws. Markers and list rows are linked
 * through each User's stored Marker, so tapping one side updates the other.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CompanyListMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.LocationUserAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The activity is its own listener for map, location, geocoding, list and click callbacks, so all
 * of these share the fields below and run on the main thread.
 */
public class MapActivity extends BaseActivity implements LocationSource, AMapLocationListener, PullToRefreshBase.OnRefreshListener2, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, GeocodeSearch.OnGeocodeSearchListener , View.OnClickListener, AdapterView.OnItemClickListener {
    Handler handler = new Handler();
    private AMap aMap;
    private GeocodeSearch geocoderSearch;

    private ImageView ivPosition;
    private ImageView etSearch;
    private TextView tvCity;
    private ImageButton ibNavigation;
    private MapView mapView;
    private LinearLayout llBack;
    private ListView listView;
    private Button tvListHead;
    private RelativeLayout rlToPLyout;

    private SlidingUpPanelLayout listLayout;
    private PullToRefreshListView pullToRefreshListView;
    private LocationUserAdapter adapter;
    private LocationSource.OnLocationChangedListener onLocationChangedListener;
    private UiSettings mUiSettings;


    private View infoWindow;
    private MarkerOptions markerOption;
    private TextView tvCompanyName;
    private TextView tvCompanyAddress;
    private LinearLayout tvCompanyLayout;
    private MyLocationStyle myLocationStyle;
    private Intent intent;

    ImageView ivMess;

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;

    private boolean isExpanded=false;
    private TextView tvTypeShow;

    /**
     * Placeholder until the header button is measured after the first layout pass; it then holds
     * the button's real height and serves as the collapsed "button only" panel height.
     */
    private int hideBtnHeight=96;
    private int maxPanleHeight=0;
    /**
     * Overwritten after layout with half the window height minus twice the button height; for
     * example, a 1920 px window with a 96 px button gives 960 - 192 = 768.
     */
    private int defaultHeight=450;
    private float offset=0;

    /**
     * The single request object for every user-list query: location, city or province, type
     * filter, page and page size are all mutated in place before each fetch.
     */
    private LocationMdel location = new LocationMdel();
    /**
     * Accumulates every user loaded so far across pages; it is cleared on a fresh (non-paged) load
     * and is the source for both the adapter and the markers.
     */
    private ArrayList<User> users = new ArrayList<>();

    private MapActivity activity;
    /**
     * Static, so the selected type filter is shared by every instance; initView resets it to the
     * six ids 0 through 5, and a search result replaces it.
     */
    private static ArrayList<Integer> intTypeId =new ArrayList<>();
    public static String lat;
    public static String lit;

    private boolean isCity= true;

    private int userCount=0;
    public static final LatLng CHANGSHA1 = new LatLng(28.1459,112.983577);
    int userId=0;

    /**
     * Markers currently on the map, kept so clearMarker can destroy them all before a redraw.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Incremented by each clearMarker call; an image callback that captured an older value knows
     * its marker belongs to a redraw that has already been replaced.
     */
    private int markerGeneration = 0;
    /**
     * Page size sent with each request; with 25 per page, a second pull-up asks for page 2 and the
     * list would then hold up to 75 users.
     */
    private final int GET_DATE_PAGERNUM =25;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        activity=this;
        setBaseContentView(R.layout.fragment_home_map);
        hideBaseTitleBar();
        initView(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initView(Bundle savedInstanceState) {

        // The type filter and paging fields are set before any view or map setup, because the
        // location callback started from initMap fetches with this query.
        intTypeId =new ArrayList<>();
        intTypeId.add(0);
        intTypeId.add(1);
        intTypeId.add(2);
        intTypeId.add(3);
        intTypeId.add(4);
        intTypeId.add(5);
        // Page 0 marks the first page; getLatLngByCompanyList advances it only after a successful
        // response.
        location.setNum(GET_DATE_PAGERNUM);
        location.setPage(0);
        location.setItype_List(intTypeId);
        llBack = (LinearLayout) findViewById(R.id.ll_map_left);
        llBack.setOnClickListener(this);
        tvCity = (TextView) findViewById(R.id.tv_map_change_city);
        tvCity.setOnClickListener(this);
        etSearch=(ImageView)findViewById(R.id.iv_map_search);
        tvTypeShow=(TextView) findViewById(R.id.map_textChange_group);

        ivPosition = (ImageView)findViewById(R.id.iv_map_position);
        ivMess = (ImageView)findViewById(R.id.iv_map_mess);
        ivMess.setOnClickListener(this);
        ivPosition.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        setTextTypeBackGroudn();
        mapView = (MapView) findViewById(R.id.map_home_mapView);
        listLayout=(SlidingUpPanelLayout)findViewById(R.id.sliding_layout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.map_home_listview);
        // Only pull-from-end is enabled, so the sole refresh gesture is the pull-up that loads the
        // next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView=pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        // Tells the sliding panel which child scrolls, so dragging inside the list scrolls it
        // instead of moving the panel.
        listLayout.setScrollableView(listView);

        tvListHead=(Button)findViewById(R.id.tv_home_listHead);
        rlToPLyout=(RelativeLayout)findViewById(R.id.rl_miaotu_header);
        // Heights are only known after the first layout, so the panel height and header toggle are
        // set up here rather than directly in initView.
        tvListHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so this setup runs once, not on every later layout
                // pass.
                tvListHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hideBtnHeight = tvListHead.getHeight();
                defaultHeight=activity.getWindowHeight() /2-hideBtnHeight*2;
                listView.setOnItemClickListener(MapActivity.this);
                listLayout.setPanelHeight(defaultHeight);
                tvListHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the panel is fully expanded, a header tap collapses it; otherwise
                        // the tap toggles the collapsed height between the half-screen default and
                        // the button-only height.
                        if(isExpanded){
                            listLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }else{
                            if(listLayout.getPanelHeight()==defaultHeight){
                                listLayout.setPanelHeight(hideBtnHeight);
                            }else if(listLayout.getPanelHeight()==hideBtnHeight){
                                listLayout.setPanelHeight(defaultHeight);
                            }
                        }
                    }
                });
            }
        });
        adapter = new LocationUserAdapter(activity, null);
        listView.setAdapter(adapter);
        listLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The slide offset is recorded only while the panel sits at the default height,
                // not at the button-only height.
                if(panel.getHeight()==defaultHeight){
                    offset=slideOffset;
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // 3.x reports state changes in one callback; these route them to the handlers below.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) onPanelExpanded(panel);
                else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) onPanelCollapsed(panel);
                else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) onPanelAnchored(panel);
                else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) onPanelHidden(panel);
            }

            public void onPanelExpanded(View panel) {
                // Expansion resets the collapsed height to the default, so collapsing again from
                // full size always lands at half screen.
                maxPanleHeight=panel.getHeight();
                listLayout.setPanelHeight(defaultHeight);
                isExpanded=true;
                tvListHead.setText("您附近有"+userCount+"位人脉推荐");
                tvListHead.setTextColor(Color.parseColor("#9B9B9B"));
                tvListHead.setBackgroundResource(R.drawable.bg_map_listhead_show);
            }

            public void onPanelCollapsed(View panel) {
                isExpanded=false;
                // The header style follows the height the panel collapsed to: the button-only
                // height gets the "hidden" background and white text, the default height gets the
                // "shown" background and grey text.
                if(hideBtnHeight==listLayout.getPanelHeight()){
                    tvListHead.setText("您附近有"+userCount+"位人脉推荐");
                    tvListHead.setTextColor(Color.parseColor("#ffffff"));
                    tvListHead.setBackgroundResource(R.drawable.bg_map_listheader_hide);
                }else if(defaultHeight==listLayout.getPanelHeight()){
                    tvListHead.setText("您附近有"+userCount+"位人脉推荐");
                    tvListHead.setTextColor(Color.parseColor("#9B9B9B"));
                    tvListHead.setBackgroundResource(R.drawable.bg_map_listhead_show);
                }

            }

            public void onPanelAnchored(View panel) {

            }

            public void onPanelHidden(View panel) {

            }
        });
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void setlistFocusable(boolean isFoucsable){
        listView.setFocusable(isFoucsable);
        listView.setFocusableInTouchMode(isFoucsable);
    }

    private boolean isGetLatlng=false;
    /**
     * Loads one page of users for the given query. isPage false means a fresh search that replaces
     * the list and markers; true appends the next page. While a request is pending, any further
     * call is dropped rather than queued.
     */
    private void getLatLngByCompanyList(
            final boolean isPage, LocationMdel latLng) {
       if(!isGetLatlng){
        isGetLatlng=true;
        UserCtl.getInstance().selectUserList(latLng,
                new ResponseObjectListener<CompanyListMdel>() {
                    @Override
                    public void onSuccess(CompanyListMdel company) {
                        if(company!=null){
                            // On a fresh search, old users and markers are discarded; the page is
                            // reset to 0 here and then advanced to 1 below, so the next pull-up
                            // asks for page 1.
                            if(!isPage){
                                //删除集合
                                users.clear();
                                clearMarker();
                                location.setNum(GET_DATE_PAGERNUM);
                                location.setPage(0);
                                userCount = 0;
                            }

                            // The header shows the server's total count, not how many users have
                            // been loaded so far.
                            userCount = company.getCount();

                            if (ValidateHelper.isNotEmptyCollection(company
                                    .getNearCompanyList())) {
                                users.addAll(company.getNearCompanyList());
                                // The whole accumulated list is redrawn, not just the new page,
                                // because addMarkersToMap clears every existing marker first.
                                addMarkersToMap(users);
                            }




                            if(userCount>0){
                                tvListHead.setText("您附近有"+userCount+"位人脉推荐");
                            }else{
                                tvListHead.setText("您附近有0个用户");
                            }
                            adapter.update(users);

                          // The page advances only on a non-null response; a null body or a
                          // failure leaves it as is, so the next pull-up retries the same page.
                          location.setPage(location.getPage()+1);
                        }else{
                            tvListHead.setText("您附近有0个用户");
                        }
                        // Both callbacks reset the busy flag and end the pull-to-refresh
                        // animation; otherwise every later load would be ignored and the spinner
                        // would stay visible.
                        isGetLatlng=false;
                        pullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        isGetLatlng=false;
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
        }
    }

    /**
     * Replaces all markers with one per drawable user. A user is skipped when the user or address
     * is null, when either coordinate is not strictly positive, or when there is no head image
     * URL.
     */
    private void addMarkersToMap( ArrayList<User> users) {
       clearMarker();
        if (ValidateHelper.isNotEmptyCollection(users)) {
            for (int i=0;i<users.size();i++) {

                User user = users.get(i);
                if (user != null) {
                    Address address=user.getAddressInfo();
                    if(address!=null){
                        if(address.getLatitude()>0&&address.getLongitude()>0){

                            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                            String url="";
                            url=user.getHeed_image_url();
                            if(ValidateHelper.isNotEmptyString(url)){
                                // The configured base path is prepended and the fixed image suffix
                                // appended to build the full avatar URL.
                                url = UserCtl.getUrlPath()+url+"@!header";
                                addMarker(url,user,latLng,i);
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Creates one avatar marker asynchronously: Glide loads the image into a throwaway inflated
     * view, and the marker is added only inside the load callback, so markers appear in whatever
     * order the images arrive.
     */
    private synchronized void addMarker(String url,
                                        final User user,
                                        final LatLng latLng, final int position) {

         View markerView = activity.getLayoutInflater().inflate(R.layout.mark_head_imageview,null);
          SimpleDraweeView markView=(SimpleDraweeView)markerView.findViewById(R.id.iv_head_mark_image);
        // The pin background is decoded once per call and captured by the callback, which merges
        // it with the round avatar.
        final Bitmap mergeBit= BitmapFactory.decodeResource(getResources(), R.drawable.bg_map_marker);
        // Captured now so the callback can compare it with the current value; if clearMarker has
        // run since, for example 3 against 4, the image is discarded.
        final int generation = markerGeneration;
         Glide.with(getApplication()).load(url).asBitmap().centerCrop()
                 .into(new BitmapImageViewTarget(markView) {
                     @Override
                     protected void setResource(Bitmap resource) {
                         if(resource!=null && generation==markerGeneration){
                             RoundedBitmapDrawable circularBitmapDrawable =
                                     RoundedBitmapDrawableFactory.create(getResources(), resource);
                             circularBitmapDrawable.setCircular(true);
                             if(circularBitmapDrawable!=null){
                                 Bitmap makerMap=ImageUtils.mergeBitmap(mergeBit,
                                         ImageUtils.toRoundBitmap(circularBitmapDrawable.getBitmap()));
                                 if(makerMap!=null){

                                     String company="";
                                     StringBuffer postionName = new StringBuffer();
                                     Address address=user.getAddressInfo();

                                     if(ValidateHelper.isNotEmptyString(user.getNickname())){
                                         company=user.getNickname();
                                     }

                                     String addressStr=user.getAddress();
                                     // Centre anchoring places the merged icon over the
                                     // coordinate; title and snippet carry the nickname and
                                     // address that the info window reads back.
                                     MarkerOptions markerOption = new MarkerOptions()
                                             .anchor(0.5f, 0.5f).position(latLng).title(company + "").snippet(addressStr + "")
                                             .icon(BitmapDescriptorFactory
                                                     .fromBitmap(makerMap))
                                             .draggable(true).period(20);
                                     Marker marker = aMap.addMarker(markerOption);
                                     markers.add(marker);

                                     // The User is stored on the marker so the info window can
                                     // find it, and the marker on the User so the list can open
                                     // its info window.
                                     marker.setObject(user);
                                     // Images from an earlier redraw are skipped above, and
                                     // the marker is linked to its own user, not by index.
                                     user.setMarker(marker);
                                 }
                             }
                         }
                     }
                 });

    }

    private void initMap() {
        // The map and its UI settings are fetched only once, so calling initMap again reuses the
        // same map.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // With null this only clears existing markers and bumps the generation; nothing is drawn.
        addMarkersToMap(null);
        // Registering the activity as location source makes the map call activate, which hands
        // over the listener that onLocationChanged needs before it will act on any fix.
        aMap.setLocationSource(this);//设置定位监听

        setMapListeren();

        geocoderSearch = new GeocodeSearch(this.getApplicationContext());
        geocoderSearch.setOnGeocodeSearchListener(this);

        aMap.setMyLocationRotateAngle( 180);

        mUiSettings.setCompassEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        // Turning on the location layer is what triggers activate; the default location button is
        // then hidden in favour of this activity's own position button.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);//缩放
        initLocation();

        setUserLocationImg();
        // The start view is two levels below the map's maximum zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
    }

    public void setMapListeren() {
        aMap.setOnMarkerClickListener(this);// 设置marker点击监听事件
        aMap.setOnInfoWindowClickListener(this);// 设置infowindow窗口的点击事件
        aMap.setInfoWindowAdapter(this);// 设置infowindow的adapter类

    }

    /**
     * The own-location marker uses a custom icon, and its accuracy circle is made invisible with
     * fully transparent stroke and fill plus zero stroke width.
     */
    private void setUserLocationImg() {
        if(myLocationStyle!=null){

        }else{
            myLocationStyle = new MyLocationStyle();
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mylocation));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * The generation is bumped before destroying markers so that any image still loading for an
     * old marker is ignored when it arrives.
     */
    private  void clearMarker(){
        markerGeneration++;
        for (Marker m:markers) {
            // The info window is hidden before destroy so a window that is open does not outlive
            // its marker.
            m.hideInfoWindow();
            m.destroy();
        }
        markers.clear();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {

        // Stops a running client before a new one is created, so repeated calls do not leave two
        // clients reporting fixes.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
        option.setGpsFirst(true);
        // With an interval of 1,000,000,000 ms, about 11.6 days, continuous mode in practice
        // delivers the first fix and very few after it.
        option.setInterval(1000000000);
        //是否单次定位
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        //是否需要地址信息
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();

    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Nothing happens until the map has called activate; fixes that arrive earlier are
        // dropped, including error fixes that would otherwise show a toast.
        if (onLocationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                onLocationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                location.setLatitude( aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
                location.setPage(0);
                // The city character 市 is stripped so the query and the city label use the short
                // name.
                location.setCity(aMapLocation.getCity().replace("市", ""));
                setUserCurrentAddress(aMapLocation);
                tvCity.setText(aMapLocation.getCity().replace("市",""));
                // Each valid fix starts a fresh search around the new position, replacing the list
                // and markers.
                getLatLngByCompanyList(false,location);
            } else {
                String errText = "定位失败,您是否没有打开定位功能？";
              activity.showToast(errText);

            }
        }
    }

    /**
     * Builds the app-wide current address from the fix, copying only non-empty text fields and
     * strictly positive coordinates; the navigation and position buttons read it later.
     */
    private void setUserCurrentAddress(AMapLocation aMapLocation) {
        Address address = new Address();
        if (ValidateHelper.isNotEmptyString(aMapLocation.getProvince())) {
            address.setProvince(aMapLocation.getProvince());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getCity())) {
            address.setCity(aMapLocation.getCity());

        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())) {
            address.setArea(aMapLocation.getDistrict());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getStreet())) {
            address.setStreet(aMapLocation.getStreet());
        }
        if (aMapLocation.getLatitude() > 0) {
            address.setLatitude(aMapLocation.getLatitude());
        }
        if (aMapLocation.getLongitude() > 0) {
            address.setLongitude(aMapLocation.getLongitude());
        }
        MiaoTuAppcation.getInstance().setAddress(address);
    }

    /**
     * Rebinds the single shared info-window view to the given marker. Its views and click
     * listeners are looked up and replaced on every call, so they always refer to the marker last
     * shown.
     */
    private void setInfoWindows(final Marker marker, final View infoWindows) {
        tvCompanyAddress = ((TextView) infoWindows
                .findViewById(R.id.tv_infowindow_company_address));
        tvCompanyLayout = ((LinearLayout) infoWindows
                .findViewById(R.id.ll_infowindow_company_Layout));
        tvCompanyName = ((TextView) infoWindows
                .findViewById(R.id.tv_infowindow_company_name));

        ibNavigation = ((ImageButton) infoWindows
                .findViewById(R.id.tv_infowindow_navigation));
        String company="";
        String city="";
        if(marker!=null){
            final User user= (User) marker.getObject();
            if(user!=null){
                Address address=user.getAddressInfo();
                if(address!=null){
                    // The title is used only when the user has a nickname and address info;
                    // otherwise the name line stays empty.
                    if(ValidateHelper.isNotEmptyString(user.getNickname())){
                        company=marker.getTitle();
                    }
                    city=user.getAddress();


                }
                tvCompanyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The user's marker link is dropped before the user goes into the Bundle,
                        // so the map marker is not carried along to the person page.
                        user.setMarker(null);
                        bundle.putSerializable("toperson", user);
                        activity.startActivityByClass(PersonActivity.class,bundle);
                    }
                });
            }
        }

        tvCompanyName.setText(company);
        int index=city.indexOf("省");
        tvCompanyAddress.setText(city);
        ibNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                //获取当前定位信息
                Address address= MiaoTuAppcation.getAddress();


                // Navigation needs the current position stored by setUserCurrentAddress; without
                // it only a toast is shown.
                if(address==null){
                    activity.showToast("您是否没有打开定位？");
                }else{
                    double mylot=0.0D;
                    double mlat=0.0D;
                    mylot=MiaoTuAppcation.getAddress().getLongitude();
                    mlat=MiaoTuAppcation.getAddress().getLatitude();
                    User user= (User) marker.getObject();
                    if(user!=null){
                        String company=user.getNickname();
                        Address comAddress=user.getAddressInfo();
                        if(comAddress!=null){
                            double comLat=0.0D;
                            double comlot=0.0D;
                            comLat=comAddress.getLatitude();
                            comlot=comAddress.getLongitude();

                            // Two navigation app package names are checked: when both are
                            // installed the user picks one in a dialog, when only one is installed
                            // its helper starts directly, and when neither is installed a hint is
                            // shown.
                            if(activity.isInstallByread("com.baidu.BaiduMap")&&activity.isInstallByread("com.autonavi.minimap")){
                                activity.showAlertDialog(mlat, mylot, comLat, comlot, company);
                            }else if(activity.isInstallByread("com.baidu.BaiduMap")){
                                activity.gpsBaidu(mlat, mylot, comLat, comlot, company);
                            }else if(activity.isInstallByread("com.autonavi.minimap")){
                                activity.gpsGaode(mlat, mylot, comLat, comlot, company);
                            }else{
                                activity.showHintLoading("请先安装地图软件",false);
                            }
                        }
                    }
                }

            }
        });




    }




    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // The info-window view is inflated once and then reused for every marker.
        if (infoWindow == null) {
            infoWindow = activity.getLayoutInflater().inflate(
                    R.layout.map_infowindows, null);
        }
        setInfoWindows(marker, infoWindow);
        return infoWindow;
    }


    /**
     * Returns the same shared view as getInfoWindow, so the info content is identical whichever of
     * the two the map asks for.
     */
    @Override
    public View getInfoContents(final Marker marker) {

        if (infoWindow == null) {
            infoWindow = activity.getLayoutInflater().inflate(
                    R.layout.map_infowindows, null);
        }

        setInfoWindows(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Finds the user whose stored marker equals the clicked one and moves that user to the top
        // of the list, so the tapped person is shown first below the map.
        for(int i=0;i<users.size();i++){
            if(marker.equals(users.get(i).getMarker()))

            {
                User user=users.get(i);
                users.remove(i);
                users.add(0,user);
                adapter.update(users);
            }
        }

        // Returning false leaves the map's default marker-click handling in place, so the info
        // window still opens.
        return false;

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Keeps the map's listener so onLocationChanged can pass fixes on to draw the location
        // dot; until this runs, fixes are ignored.
        onLocationChangedListener = listener;


    }


    @Override
    public void deactivate() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed with the activity, and the location client is stopped and
        // released so fixes stop arriving.
        mapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only a result code of 1000 with at least one address is handled; any other outcome
        // leaves the map and list unchanged.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                if (address != null) {
                    Address myAddress = MiaoTuAppcation.getAddress();
                    if (myAddress != null) {
                        // The search keeps the user's own coordinates from the stored address,
                        // while the geocoded point is used only to move the camera.
                        location.setLatitude(myAddress.getLatitude());
                        location.setLongitude(myAddress.getLongitude());
                    }
                    location.setCompany_name("");
                    // isCity decides which field narrows the query: the city with 市 stripped, or,
                    // for the province case, the province with 省 stripped; the other field is
                    // cleared.
                    if(isCity){
                        location.setProvince("");
                        location.setCity(address.getCity().replace("市", ""));
                    }else{
                        location.setCity("");
                        location.setProvince(address.getProvince().replace("省", ""));
                    }
                    //动画方式移动到该点
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 10));
                    getLatLngByCompanyList(false,location);
                }
            }
        }
    }



    /**
     * Starts an asynchronous geocode of the given name with an empty second argument; the province
     * argument is not read, and onGeocodeSearched receives the result.
     */
    public void getLatlon(String city, String province) {


        GeocodeQuery query = new GeocodeQuery(city,
                "");
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    public  void getAddress( final LatLonPoint latLonPoint) {

        // Asynchronous reverse geocode within 200 m, using the map's own coordinate system; the
        // result goes to onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_map_search) {
                    intent= new Intent(this, SearchActivity.class);
                    // The search screen gets the current type filter and query, and its answer
                    // comes back through onActivityResult.
                    intent.putIntegerArrayListExtra("SearchTypeId", intTypeId);
                    intent.putExtra("SearchLocation", location);
                    startActivityForResult(intent,1006);
        } else if (id == R.id.tv_map_change_city) {
                intent= new Intent(this, CityOptionActivity.class);
                startActivityForResult(intent,1005);
        } else if (id == R.id.ll_map_left) {
                finish();
        } else if (id == R.id.iv_map_mess) {
                if(MethordUtil.isNetworkConnected(activity)){
                    // The messages screen opens only when a network connection exists and the
                    // login check passes.
                    if(activity.isCheckLogin()){
                        activity.startActivityByClass(MessageActivity.class);
                    }
                }else{
                    activity.showToast("网络连接失败，请检查网络");
                }
        } else if (id == R.id.iv_map_position) {
                if(MiaoTuAppcation.getAddress()!=null){
                    Address myAddress=MiaoTuAppcation.getAddress();
                    // A coordinate of exactly 0 is treated as "no position yet", so the camera
                    // does not move.
                    if(myAddress.getLatitude()!=0&&myAddress.getLongitude()!=0){
                        LatLonPoint latLonPoint = new LatLonPoint(myAddress.getLatitude(), myAddress.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));

                    }
                }
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user list is cleared for any result that carries extras, before the branch on the
        // result code is chosen.
        if(data!=null){
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                users.clear();
                // Branches on the result code: 1005 carries a city or province choice, 1006
                // carries search filters.
                switch (resultCode){
                    case 1005:
                        String city=bundle.getString("selectCity");
                        String provice=bundle.getString("selectProvice");
                        if(ValidateHelper.isNotEmptyString(city)){
                            tvCity.setText(city.replace("市",""));
                            location.setPage(0);
                            String subCity=city.replace("市","");
                            // For these four names the geocoded province, not the city, is used to
                            // narrow the query, by setting isCity to false.
                            if(subCity.equals("北京")
                             ||subCity.equals("天津")
                             ||subCity.equals("上海")
                             ||subCity.equals("重庆")){
                                isCity=false;
                            }else{
                                isCity= true;
                            }
                            getLatlon(city,"");
                        }

                        // A province choice is handled after the city, so when both are present
                        // the label shows the province and the province geocode is also sent.
                        if(ValidateHelper.isNotEmptyString(provice)){
                            tvCity.setText(provice);
                            isCity=false;
                            location.setPage(0);
                            // The placeholder value 全部 is replaced with the user's own province
                            // when a current address is known.
                            if(provice.equals("全部")&&MiaoTuAppcation.getAddress()!=null){
                                provice=MiaoTuAppcation.getAddress().getProvince();
                            }
                            getLatlon(provice,"");
                        }
                        break;
                    case 1006:
                        boolean isCompany= bundle.getBoolean("isCompany",false);
                        if(isCompany){
                            double lat = bundle.getDouble("lat");
                            double log=bundle.getDouble("log");
                            LatLonPoint latLonPoint = new LatLonPoint(lat, log);
                            // A company result moves the camera to its coordinates at zoom 15
                            // before the filtered search runs.
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
                           String cname=  bundle.getString("cname");
                            location.setCompany_name("");
                        }else{
                            location.setCompany_name("");
                        }
                        intTypeId=bundle.getIntegerArrayList("SearchTypeId");
                        userId= bundle.getInt("cid",0);
                        // The new type filter and the selected id replace those in the shared
                        // query, the page is reset, the company city and province are cleared, and
                        // a fresh search follows.
                        location.setItype_List(intTypeId);
                        location.setPage(0);
                        location.setUser_id(userId);
                        location.setCompany_city("");
                        location.setCompany_province("");
                        YLog.E("location map",location+"");
                        getLatLngByCompanyList(false,location);
                        setTextTypeBackGroudn();
                        break;
                }

            }

        }
    }

    /**
     * Only the first selected type id chooses the label background and text; ids 0 and any value
     * outside 1 to 4 share the group background.
     */
    private void setTextTypeBackGroudn(){
        switch (intTypeId.get(0)){
            case 0:
                tvTypeShow.setBackgroundResource(R.drawable.search_editimage_group);
                break;
            case 1:
                tvTypeShow.setBackgroundResource(R.drawable.search_editimage_miaomu);
                break;
            case 2:
                tvTypeShow.setBackgroundResource(R.drawable.search_editimage_jingguan);
                break;
            case 3:
                tvTypeShow.setBackgroundResource(R.drawable.search_editimage_shigong);
                break;
            case 4:
                tvTypeShow.setBackgroundResource(R.drawable.search_editimage_yuanlin);
                break;
            default:
                tvTypeShow.setBackgroundResource(R.drawable.search_editimage_group);
                break;
        }
        tvTypeShow.setText(YocavaHelper.getIndustry(intTypeId.get(0)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one, so position 3 maps to users.get(2).
        if((position-1)<users.size())
        {


             User user= users.get(position-1);
            if(user!=null){
                Address address=user.getAddressInfo();
                if(address!=null){
                    if(address.getLatitude()>0&&address.getLongitude()>0){
                        // While the panel is expanded, a simulated header tap collapses it so the
                        // map is visible when the camera moves.
                        if(isExpanded){
                            tvListHead.performClick();
                        }
                        LatLonPoint latLonPoint = new LatLonPoint(address.getLatitude(), address.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 18));
                        // A user whose marker link was cleared, or whose image never loaded, gets
                        // camera movement only, with no info window.
                        if(user.getMarker()!=null)
                        {
                            user.getMarker().showInfoWindow();
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Each pull-up appends the next page using the shared query; a pull made while a request
        // is pending is ignored by the busy flag.
        getLatLngByCompanyList(true,location);
    }
}
