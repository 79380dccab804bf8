/*
 * Shows an AMap map centred on the device location and loads nearby users from the server page by
 * page. It draws each user as a round-avatar marker and also lists them in a pull-up list inside a
 * sliding panel. The shared LocationMdel query is filled from a location fix in onLocationChanged,
 * from a geocoded city or province in onGeocodeSearched, or from a search result in
 * onActivityResult; each of these resets the query and starts a fresh load through
 * getLatLngByCompanyList. The users list, the markers list and markerGeneration are shared state:
 * every redraw clears the markers and bumps the generation, so avatar downloads from an earlier
 * redraw are dropped. Marker taps reorder the list, and list taps move the camera and open the
 * marker's info window.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.widget.miaotu.ui.activity.CityOptionActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MessageActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.SearchActivity;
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
 * 地图fragment
 */
public class MapFragment extends BaseFragment implements LocationSource, AMapLocationListener, PullToRefreshBase.OnRefreshListener2, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onAttach and used for inflating layouts, toasts, dialogs and starting activities.
     */
    private HomeActivity activity;
    /**
     * One info window view, inflated on first use and refilled by setInfoWindows for whichever
     * marker is shown.
     */
    private View infoWindow;

    public static final LatLng CHANGSHA1 = new LatLng(28.1459, 112.983577);

    private AMap aMap;
    private MapView mapView;
    private PullToRefreshListView pullToRefreshListView;
    private View view;
    private MyLocationStyle myLocationStyle;
    private ImageView etSearch;
    private ListView listView;
    private LinearLayout tvCompanyLayout;
    private RelativeLayout rlToPLyout;
    private SlidingUpPanelLayout listLayout;
    private TextView tvCompanyAddress;
    private TextView tvCompanyName;
    private Button tvListHead;
    private TextView tvCity;
    private TextView tvTypeShow;
    Handler handler = new Handler();
    private ImageButton ibNavigation;
    ImageView ivMess;
    ImageView ivPosition;

    private MarkerOptions markerOption;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private OnLocationChangedListener onLocationChangedListener;
    private LocationUserAdapter adapter;
    /**
     * True after the panel reports EXPANDED and false after COLLAPSED; the header button's click
     * handler and onItemClick read it.
     */
    private boolean isExpanded = false;
    /**
     * Starts at 96 but is replaced by the header button's measured height once the first layout
     * pass runs.
     */
    private int hideBtnHeight = 96;
    private int maxPanleHeight = 0;
    /**
     * Replaced after the first layout by half the window height minus twice the header height,
     * e.g. a 1920 px window and a 96 px header give 960 - 192 = 768.
     */
    private int defaultHeight = 450;
    /**
     * Recorded only while the panel is at defaultHeight.
     */
    private float offset = 0;
    /**
     * The request object shared by every load: page, page size, type filter, centre coordinates,
     * city or province, company name and user id. Each path that starts a load edits it in place.
     */
    private LocationMdel location = new LocationMdel();
    /**
     * Users accumulated across pages. Its order is also the list order, and onMarkerClick moves
     * entries within it.
     */
    private ArrayList<User> users = new ArrayList<>();
    private boolean isCity = true;
    /**
     * The server's total count, shown in the header text; it is not the number of users loaded so
     * far.
     */
    private int userCount = 0;
    int userId= 0;
    /**
     * Markers now on the map. clearMarker destroys them and empties this list.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Incremented by every clearMarker. addMarker captures it, so an image that arrives after a
     * redraw no longer matches and is dropped.
     */
    private int markerGeneration = 0;

    private GeocodeSearch geocoderSearch;
    private Intent intent;
    /**
     * Type ids sent with each query. onCreateView resets it to 0–5, and a search result replaces
     * it. Its first element picks the type badge.
     */
    private static ArrayList<Integer> intTypeId = new ArrayList<>();
    /**
     * Page size sent with each request.
     */
    private final int GET_DATE_PAGERNUM = 25;
    /**
     * Guards getLatLngByCompanyList. While a request is pending, further calls are dropped, not
     * queued, so a pull-up during the first load does nothing. Both callbacks clear it.
     */
    private boolean isGetLatlng = false;

    public static String lat;

    public static String lit;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException unless the host is a HomeActivity.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view from an earlier creation still has a parent, it is detached from it; the field
        // is then replaced by a fresh inflation below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Every view creation restores the full type filter 0–5 and page 0, which drops any type
        // choice made through an earlier search.
        intTypeId = new ArrayList<>();
        intTypeId.add(0);
        intTypeId.add(1);
        intTypeId.add(2);
        intTypeId.add(3);
        intTypeId.add(4);
        intTypeId.add(5);
        location.setNum(GET_DATE_PAGERNUM);
        location.setPage(0);
        location.setItype_List(intTypeId);
        view = inflater.inflate(R.layout.fragment_home_map, null);
        return initView(view, savedInstanceState);
    }

    /**
     * Sends latLng as the query. When isPage is false, the current users are replaced by the
     * response; when true, the response is appended. The page number is advanced after each
     * non-null response, so the next call asks for the next page. For example, page 0 brings 25
     * users and the page becomes 1, and a pull-up then asks for page 1 and grows the list to 50.
     * The request uses whatever page the caller left in latLng, so callers set page 0 before a
     * fresh load.
     */
    private void getLatLngByCompanyList(final boolean isPage, LocationMdel latLng) {
        if (!isGetLatlng) {
            isGetLatlng = true;
            UserCtl.getInstance().getLatLngByCompanyList(latLng, new ResponseObjectListener<CompanyListMdel>() {
                @Override
                public void onSuccess(CompanyListMdel company) {
                    if (company != null) {
                        if (!isPage) {
                            users.clear();
                            location.setNum(GET_DATE_PAGERNUM);
                            location.setPage(0);
                            userCount = 0;
                        }
                        // The header shows this server total, not users.size().
                        userCount = company.getCount();
                        if (ValidateHelper.isNotEmptyCollection(company.getNearCompanyList())) {
                            users.addAll(company.getNearCompanyList());
                            // addMarkersToMap clears everything first, so the whole accumulated
                            // list is redrawn, not only the new page.
                            addMarkersToMap(users);
                        }
                        if (userCount > 0) {
                            tvListHead.setText("您附近有" + userCount + "位人脉推荐");
                        } else {
                            tvListHead.setText("您附近有0个用户");
                        }
                        // Runs even when the page is empty, so a fresh load that returns no users
                        // empties the list.
                        adapter.update(users);
                        location.setPage(location.getPage() + 1);
                    } else {
                        tvListHead.setText("您附近有0个用户");
                    }
                    // Both callbacks clear the guard and stop the pull-up spinner; otherwise every
                    // later load would be refused and the spinner would keep turning.
                    isGetLatlng = false;
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    isGetLatlng = false;
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }


    /**
     * Clears the map, then asks addMarker for a marker for each user whose company latitude and
     * longitude are both positive and who has an avatar path. Users without an avatar get no
     * marker, so user.getMarker() stays null for them. initMap passes null only to clear the map.
     */
    private void addMarkersToMap(ArrayList<User> users) {
        clearMarker();
        if (ValidateHelper.isNotEmptyCollection(users)) {
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                if (user != null) {
                    Address address = user.getAddressInfo();
                    if (address != null && address.getCompany_lat() > 0 && address.getCompany_lon() > 0) {
                        LatLng latLng = new LatLng(address.getCompany_lat(), address.getCompany_lon());
                        String url = user.getHeed_image_url();
                        if (ValidateHelper.isNotEmptyString(url)) {
                            // The stored path is relative. The full URL is UserCtl's base path,
                            // then the path, then the "@!header" suffix.
                            url = UserCtl.getUrlPath() + url + "@!header";
                            addMarker(url, user, latLng,i);
                        }
                    }
                }
            }
        }
    }

    /**
     * The marker is created only when Glide delivers the avatar bitmap. Markers therefore appear
     * in download order, and a user whose image fails to load gets none. The generation is
     * captured at call time so the callback can tell whether clearMarker has run since.
     */
    private synchronized void addMarker(String url, final User user, final LatLng latLng,final int position) {
        View markerView = activity.getLayoutInflater().inflate(R.layout.mark_head_imageview, null);
        // The inflated view only serves as Glide's target; the bitmap reaches the map through
        // setResource below, not through this view.
        final SimpleDraweeView markView = (SimpleDraweeView) markerView.findViewById(R.id.iv_head_mark_image);
        final Bitmap mergeBit = BitmapFactory.decodeResource(getResources(), R.drawable.bg_map_marker);
        final int generation = markerGeneration;
            Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(markView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // A null bitmap or a generation that no longer matches means the image
                            // belongs to an earlier redraw, so nothing is added.
                            if (resource != null && generation == markerGeneration) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                drawable.setCircular(true);//设置为圆形
                                if (drawable != null) {
                                    // The avatar is cut to a circle and merged onto the
                                    // bg_map_marker background by ImageUtils to form the marker
                                    // icon.
                                    Bitmap makerMap = ImageUtils.mergeBitmap(mergeBit, ImageUtils.toRoundBitmap(drawable.getBitmap()));
                                    if (makerMap != null) {
                                        String company="";
                                        StringBuffer buffer=new StringBuffer();
                                        String addressStr="";
                                        Address address = user.getAddressInfo();
                                        if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                                            company =  user.getCompany_name();
                                        }
                                        buffer.append(YocavaHelper.getAddressDetails(address));
                                        if(buffer!=null){
                                            addressStr=buffer.toString();
                                        }
                                        // Anchor 0.5, 0.5 centres the icon on the coordinate. The
                                        // title holds the company name and the snippet holds the
                                        // address that setInfoWindows later reads.
                                        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title(company + "").snippet(addressStr + "")
                                                .icon(BitmapDescriptorFactory.fromBitmap(makerMap)).draggable(true).period(20);
                                        Marker marker=aMap.addMarker(options);
                                        // Keeping the marker in markers lets clearMarker destroy
                                        // it. setObject lets the info window and the navigation
                                        // button get the user back from the marker.
                                        markers.add(marker);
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

    /**
     * Binds the views, wires the click listeners and the sliding panel, then calls
     * mapView.onCreate before initMap, because initMap calls getMap on that view.
     */
    private View initView(View view, Bundle savedInstanceState) {
        tvCity = (TextView) view.findViewById(R.id.tv_map_change_city);
        tvCity.setOnClickListener(this);
        etSearch = (ImageView) view.findViewById(R.id.iv_map_search);
        tvTypeShow= (TextView) view.findViewById(R.id.map_textChange_group);
        ivPosition= (ImageView) view.findViewById(R.id.iv_map_position);
        ivMess= (ImageView) view.findViewById(R.id.iv_map_mess);
        ivMess.setOnClickListener(this);
        ivPosition.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        setTextTypeBackGroudn();
        mapView = (MapView) view.findViewById(R.id.map_home_mapView);
        listLayout= (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.map_home_listview);
        // Only pulling up from the end is enabled; it calls onPullUpToRefresh, which loads the
        // next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        // Tells the panel which child scrolls, so dragging the panel and scrolling the list don't
        // fight.
        listLayout.setScrollableView(listView);
        tvListHead= (Button) view.findViewById(R.id.tv_home_listHead);
        rlToPLyout= (RelativeLayout) view.findViewById(R.id.rl_miaotu_header);
        // The panel heights depend on the header's measured height, which is known only after
        // layout. The listener removes itself first so this setup runs once.
        tvListHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvListHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hideBtnHeight=tvListHead.getHeight();
                defaultHeight=activity.getWindowHeight()/2-hideBtnHeight*2;
                // The item click listener is registered only here, so list taps do nothing until
                // the first layout pass has run.
                listView.setOnItemClickListener(MapFragment.this);
                listLayout.setPanelHeight(defaultHeight);
                // Each header tap steps the panel: when expanded it collapses; when collapsed at
                // defaultHeight it shrinks to the header height; at the header height it grows
                // back to defaultHeight. Any other height is left alone.
                tvListHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExpanded) {
                            listLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        } else if (listLayout.getPanelHeight() == defaultHeight) {
                            listLayout.setPanelHeight(hideBtnHeight);
                        } else if (listLayout.getPanelHeight() == hideBtnHeight) {
                            listLayout.setPanelHeight(defaultHeight);
                        }
                    }
                });


            }
        });
        // Starts without data; getLatLngByCompanyList fills it through update.
        adapter=new LocationUserAdapter(activity,null);
        listView.setAdapter(adapter);
        //设置panel slide监听器
        listLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Only slides made while the panel is at defaultHeight update offset.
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
                    YLog.E("onPanelExpanded");
                // Remembers the full expanded height and resets the collapsed height to
                // defaultHeight, so collapsing from full size returns to the default height rather
                // than to the header-only height.
                maxPanleHeight = panel.getHeight();
                listLayout.setPanelHeight(defaultHeight);
                isExpanded = true;
                tvListHead.setText("您附近有" + userCount + "位人脉推荐");
                tvListHead.setTextColor(Color.parseColor("#9B9B9B"));
                tvListHead.setBackgroundResource(R.drawable.bg_map_listhead_show);

            }

            // The header style depends on which collapsed height is current: at header-only height
            // it gets white text on the hidden background, and at defaultHeight grey text on the
            // shown background.
            public void onPanelCollapsed(View panel) {
                isExpanded = false;
                if(hideBtnHeight==listLayout.getPanelHeight()){
                    tvListHead.setText("您附近有" + userCount + "位人脉推荐");
                    tvListHead.setTextColor(Color.parseColor("#FFFFFF"));
                    tvListHead.setBackgroundResource(R.drawable.bg_map_listheader_hide);
                }else if(defaultHeight==listLayout.getPanelHeight()){
                    tvListHead.setText("您附近有" + userCount + "位人脉推荐");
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
        return view;
    }




    /**
     * Sets both focus flags together so focus from keys and from touch stay the same.
     */
    private void setlistFocusable(boolean focusable){
        listView.setFocusable(focusable);
        listView.setFocusableInTouchMode(focusable);
    }

    /**
     * Gets the map and its UiSettings only once, on the first call. It then sets this fragment as
     * location source and marker/info window handler, creates the geocoder, sets up the controls,
     * starts the location client, styles the location dot and zooms to two levels below the
     * maximum.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // Passing null only clears the markers and bumps markerGeneration.
        addMarkersToMap(null);
        // With setMyLocationEnabled(true) below, the map calls activate with the listener that
        // onLocationChanged forwards fixes to.
        aMap.setLocationSource(this);
        setMapListeren();
        geocoderSearch = new GeocodeSearch(activity);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setMyLocationRotateAngle(180);// 设置小蓝点旋转角度
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setScaleControlsEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // This later false call wins, so the built-in location button stays hidden; ivPosition
        // recentres the map instead.
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);
        initLocation();
        setUserLocationImg();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel()-2));
    }

    /**
     * Sends marker clicks, info window clicks and info window views to this fragment.
     */
    public void setMapListeren() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 设置地图自定义中心点要素
     */
    private void setUserLocationImg() {
        // 自定义系统定位蓝点
        if (myLocationStyle == null) {
            // Created once and reused. The circle colours are fully transparent and its width is
            // 0, so only the custom icon is drawn.
            myLocationStyle = new MyLocationStyle();
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mylocation));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setMyLocationStyle(myLocationStyle);

    }

    /**
     * Hides and destroys every tracked marker, empties the list and bumps the generation, so
     * pending avatar loads from the old batch add nothing.
     */
    private void clearMarker() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
            marker.destroy();
        }
        markers.clear();
        markerGeneration++;
    }

    /**
     * Any earlier client is stopped and destroyed first, so only one client reports fixes to
     * onLocationChanged.
     */
    private void initLocation() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setGpsFirst(true);
        //设置定位间隔,单位毫秒
        locationClientOption.setInterval(1000000000);
        locationClientOption.setOnceLocation(false);
        locationClientOption.setWifiActiveScan(true);
        //设置是否需要显示地址信息
        locationClientOption.setNeedAddress(true);
        mLocationClient.setLocationOption(locationClientOption);
        mLocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored until the map has called activate, and null fixes are ignored too.
        if (onLocationChangedListener == null || aMapLocation == null) {
            return;
        }
        // An error code of 0 marks a usable fix; any other code only shows a toast asking whether
        // location is switched on.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // 显示系统小蓝点
            onLocationChangedListener.onLocationChanged(aMapLocation);
            // Each good fix recentres the query on the device, resets it to page 0 and starts a
            // fresh load. If a load is still pending, getLatLngByCompanyList drops this one.
            location.setLatitude(aMapLocation.getLatitude());
            location.setLongitude(aMapLocation.getLongitude());
            location.setPage(0);
            // The city suffix 市 is stripped for the query and the label, e.g. 长沙市 becomes 长沙. A
            // fix without a city name would throw here.
            location.setCompany_city(aMapLocation.getCity().replace("市", ""));
            setUserCurrentAddress(aMapLocation);
            tvCity.setText(aMapLocation.getCity().replace("市", ""));
            getLatLngByCompanyList(false, location);
        } else {
            String errText = "定位失败,";
            activity.showToast(errText + "您是否没有打开定位功能？");

        }
    }

    /**
     * 设置本地存储的用户经纬度地址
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
        if (aMapLocation.getLatitude() > 0.0) {
            address.setLatitude(aMapLocation.getLatitude());
        }
        if (aMapLocation.getLongitude() > 0.0) {
            address.setLongitude(aMapLocation.getLongitude());
        }
        MiaoTuAppcation.getInstance().setAddress(address);
    }

    /**
     * Refills the shared info window view for this marker and replaces its click listeners each
     * time. The company name comes from the marker title and is set only when the user has a
     * company name and an address. The address text keeps only what follows the first 省: 湖南省长沙市
     * gives 长沙市. With no 省, indexOf gives -1 and substring starts at 0, so the whole text is kept.
     */
    private void setInfoWindows(final Marker marker, View view) {
        tvCompanyAddress = (TextView) view.findViewById(R.id.tv_infowindow_company_address);
        tvCompanyLayout = (LinearLayout) view.findViewById(R.id.ll_infowindow_company_Layout);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_infowindow_company_name);
        ibNavigation = (ImageButton) view.findViewById(R.id.tv_infowindow_navigation);
        String company="";
        StringBuffer addressStr = new StringBuffer("");
        if(marker!=null){
            final User user = (User) marker.getObject();
            if (user != null) {
                Address address = user.getAddressInfo();
                if (address != null) {
                    if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                        company =  marker.getTitle();
                    }
                    if(YocavaHelper.getCompanyAddressDetails(address)!=null) {
                        addressStr.append(YocavaHelper.getCompanyAddressDetails(address));
                    }


                }
                tvCompanyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The marker link is cleared before the user goes into the bundle. This is
                        // the same object that users holds, so a later list tap on this user finds
                        // no marker to open.
                        Bundle bundle = new Bundle();
                        user.setMarker(null);
                        bundle.putSerializable("toperson", user);
                        activity.startActivityByClass(PersonActivity.class, bundle);
                    }
                });

            }
        }
        tvCompanyName.setText(company);
        int index=addressStr.indexOf("省");
        String address=addressStr.substring(index+1,addressStr.length());
        YLog.E("address",address);
        tvCompanyAddress.setText(address);
        ibNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs the stored device address. It then picks by installed package:
                // with both map apps installed it asks through a dialog, with one installed it
                // routes with that one, and with neither it shows a hint.
                Address address = MiaoTuAppcation.getAddress();
                if (address == null) {
                    activity.showToast("您是否没有打开定位？");
                } else {
                    double mylot = MiaoTuAppcation.getAddress().getLongitude();
                    double mlat = MiaoTuAppcation.getAddress().getLatitude();
                    User user = (User) marker.getObject();
                    if (user != null) {
                        String company = user.getCompany_name();
                        Address comAddress = user.getAddressInfo();
                        if (comAddress != null) {
                            double comLat = comAddress.getCompany_lat();
                            double comlot = comAddress.getCompany_lon();
                            if (activity.isInstallByread("com.baidu.BaiduMap") && activity.isInstallByread("com.autonavi.minimap")) {
                                activity.showAlertDialog(mlat, mylot, comLat, comlot, company);
                            } else if (activity.isInstallByread("com.baidu.BaiduMap")) {
                                activity.gpsBaidu(mlat, mylot, comLat, comlot, company);
                            } else if (activity.isInstallByread("com.autonavi.minimap")) {
                                activity.gpsGaode(mlat, mylot, comLat, comlot, company);
                            } else {
                                activity.showHintLoading("请先安装地图软件", false);
                            }

                        }

                    }

                }

            }
        });

    }

    /**
     * POI search results are received but not used.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {


    }

    /**
     * Returns the whole custom window. getInfoContents below returns the same view, so both map
     * hooks show the same layout.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (infoWindow == null) {
            infoWindow = activity.getLayoutInflater().inflate(R.layout.map_infowindows, null);
        }
        setInfoWindows(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {

            if (infoWindow == null) {
                infoWindow = activity.getLayoutInflater().inflate(R.layout.map_infowindows, null);
            }
            setInfoWindows(marker, infoWindow);
            return infoWindow;


    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Moves the user whose marker was tapped to the front of the list and refreshes the
        // adapter; for example, index 3 becomes 0 and indices 0–2 shift down by one. Returning
        // false leaves the map's default marker click handling in place.
        for (int i = 0; i < users.size(); i++) {
          if(marker.equals(users.get(i).getMarker())){
              User user=users.get(i);
              users.remove(i);
              users.add(0,user);
              adapter.update(users);
          }
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * Keeps the map's listener; onLocationChanged forwards each good fix to it so the location dot
     * is drawn.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Destroys the map view and stops and destroys the location client so no more fixes arrive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

    }

    @Override
    public void deactivate() {

    }

    /**
     * The MapView's lifecycle calls follow the fragment's own callbacks so the map pauses and
     * resumes with it.
     */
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

    private UiSettings mUiSettings;

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    }

    /**
     * Only rCode 1000 with at least one result is used, and only the first address. The query
     * keeps the stored device coordinates as its centre and clears the company name. It filters by
     * city when isCity is true and by province otherwise, with 市 or 省 stripped. The camera
     * animates to the geocoded point at zoom 5 and a fresh load starts.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                if (address != null) {
                    if (MiaoTuAppcation.getAddress() != null) {
                        location.setLatitude(MiaoTuAppcation.getAddress().getLatitude());
                        location.setLongitude(MiaoTuAppcation.getAddress().getLongitude());
                    }
                                location.setCompany_name("");
                    if (isCity) {
                        location.setCompany_province("");
                        location.setCompany_city(address.getCity().replace("市", ""));
                    } else {
                        location.setCompany_city("");
                        location.setCompany_province(address.getProvince().replace("省", ""));
                    }

                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 5));
                    getLatLngByCompanyList(false, location);

                }
            }
        }
    }
    /**
     * Only city is sent as the name to geocode; the answer arrives in onGeocodeSearched.
     */
    public void getLatlon(String city, String province) {
        GeocodeQuery query = new GeocodeQuery(city, "");
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Reverse geocodes within a 200 m radius; the answer goes to onRegeocodeSearched.
     */
    public void getAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * Search opens with the current type list and query under request 1006. City choice uses
     * request 1005. Messages need a network connection and a logged-in user. The position button
     * animates to the stored device address at zoom 15, but only when both of its coordinates are
     * non-zero.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.iv_map_search){
            intent=new Intent(getActivity(),SearchActivity.class);
            intent.putIntegerArrayListExtra("SearchTypeId",intTypeId);
            intent.putExtra("SearchLocation",location);
            startActivityForResult(intent,1006);
        }else if(id==R.id.tv_map_change_city){
            intent=new Intent(getActivity(),CityOptionActivity.class);
            startActivityForResult(intent,1005);
        }else if(id==R.id.iv_map_mess){
            if(MethordUtil.isNetworkConnected(activity)){
                if(activity.isCheckLogin()) {
                    activity.startActivityByClass(MessageActivity.class);
                }
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }
        } else if(id==R.id.iv_map_position){
        if (MiaoTuAppcation.getAddress() != null) {
                Address myAddress = MiaoTuAppcation.getAddress();
                if (myAddress.getLatitude() != 0 && myAddress.getLongitude() != 0) {
                    LatLonPoint latLonPoint = new LatLonPoint(myAddress.getLatitude(), myAddress.getLongitude());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
                }
            }
        }
    }

    /**
     * The switch reads resultCode, not requestCode, so the child activities must return 1005 or
     * 1006 as their result code. users is emptied whenever a result bundle arrives, before any
     * reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                users.clear();
                switch (resultCode) {
                    case 1005:
                        String city = bundle.getString("selectCity");
                        String provice = bundle.getString("selectProvice");
                        // The four municipalities set isCity to false, so onGeocodeSearched
                        // filters them by province.
                        if (ValidateHelper.isNotEmptyString(city)) {
                            tvCity.setText(city.replace("市", ""));
                            location.setPage(0);
                            String subCity = city.replace("市", "");
                            // 直辖市按省级查询
                            if (subCity.equals("北京") || subCity.equals("天津") || subCity.equals("上海") || subCity.equals("重庆")) {
                                isCity = false;
                            } else {
                                isCity = true;
                            }
                            getLatlon(city, "");
                        }
                        // When both a city and a province come back, this branch runs second and
                        // wins: it sets the label and forces a province filter. 全部 is replaced by
                        // the device's stored province when one is known.
                        if (ValidateHelper.isNotEmptyString(provice)) {
                            tvCity.setText(provice);
                            isCity = false;
                            location.setPage(0);
                            if (provice.equals("全部")) {
                                if (MiaoTuAppcation.getAddress() != null) {
                                    provice = MiaoTuAppcation.getAddress().getProvince();
                                }
                            }
                            getLatlon(provice, "");
                        }
                        break;
                    case 1006:
                        // When a company was picked, the camera moves to its coordinates at zoom
                        // 10. Either way the company name filter is cleared.
                        boolean isGoToCompany = bundle.getBoolean("isCompany", false);
                        if (isGoToCompany) {
                            double lat = bundle.getDouble("lat");
                            double log = bundle.getDouble("log");
                            LatLonPoint point = new LatLonPoint(lat, log);
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(point), 10));
                            bundle.getString("cname");
                                        location.setCompany_name("");
                        } else {
                                        location.setCompany_name("");
                        }
                        // The result must carry a non-empty SearchTypeId list, because
                        // setTextTypeBackGroudn reads its first element. Together with cid, it
                        // replaces the filters, clears city and province and starts a fresh load.
                        intTypeId = bundle.getIntegerArrayList("SearchTypeId");
                        userId=bundle.getInt("cid",0);
                        location.setItype_List(intTypeId);
                        location.setPage(0);
                        location.setUser_id(userId);
                        location.setCompany_city("");
                        location.setCompany_province("");
                        YLog.E("location map",""+location);
                        getLatLngByCompanyList(false, location);
                        setTextTypeBackGroudn();
                        break;

                }

            }
        }
    }

    /**
     * The badge follows the first type id: ids 0–4 each have their own drawable, and any other id,
     * such as 5, falls back to the group drawable. The text comes from YocavaHelper.getIndustry.
     */
    private void setTextTypeBackGroudn() {
        switch (intTypeId.get(0)) {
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

    /**
     * The list position is one ahead of the users index, so position 1 is users[0]. Only users
     * with positive company coordinates react. An expanded panel is first collapsed by simulating
     * a header tap, then the camera zooms to 20 and the user's info window opens if a marker
     * exists.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if((position-1)<users.size()) {
            User user = users.get(position-1);
            if (user != null) {
                Address address = user.getAddressInfo();
                if (address != null && address.getCompany_lat() > 0 && address.getCompany_lon() > 0) {
                    if (isExpanded) {
                        tvListHead.performClick();
                    }
                    LatLonPoint point = new LatLonPoint(address.getCompany_lat(), address.getCompany_lon());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(point), 20));
                    if(user.getMarker()!=null) {
                        user.getMarker().showInfoWindow();
                    }
                }

            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {


    }

    /**
     * Pulling up loads the next page and appends it; getLatLngByCompanyList ignores the call while
     * a load is pending.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getLatLngByCompanyList(true, location);
    }
}
