/*
 * Lets the user pick a point on an AMap map and save it as their address. onCreate reads the User
 * from the intent, binds the buttons and sets up the map. The map either centres on the user's
 * saved mark or starts a location request; a good fix fills the region button and the popup's
 * current names. Each time the camera stops, a worker thread turns the map centre into an Address,
 * and only the newest lookup's result is kept in the field the submit button uploads. Choosing a
 * region in the popup geocodes its name and moves the camera there, which starts a new lookup.
 */
package com.widget.miaotu.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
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
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopwindow;

/**
 * Acts as the map's location source, the geocoder's callback, the location client's listener, the
 * click handler for the three buttons and the region popup's result listener.
 */
public class MapMarkActivity extends BaseActivity implements LocationSource, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, View.OnClickListener, ResponseAddressListener {

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private MarkerOptions markerOption;
    private OnLocationChangedListener onLocationChangedListener;
    public AMapLocationClient mLocationClient = null;
    private MyLocationStyle myLocationStyle;
    /**
     * Coordinates of the last successful fix; null until one arrives, and the current-position
     * button starts a new location request while it is null.
     */
    private LatLng MylatLng;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private Button btnAddress;
    private Button btnCurrentPosition;
    private Button btnSumbit;
    /**
     * Created lazily here or in setBackAddress, so a fix that arrives first can write its region
     * names into the popup before it is ever shown.
     */
    public AddressPopwindow popwindow;
    private TextView tvChangeAddress;
    /**
     * Built during construction on the main thread, so its posts run on the main looper, where the
     * views and the fields below are touched.
     */
    private Handler handler=new Handler();
    /**
     * Counts camera stops; it is changed and compared only on the main thread, so a lookup can
     * tell whether a newer one has started since.
     */
    private int lookupSeq;
    /**
     * The camera-centre address that submit uploads; cleared on every camera stop, so it stays
     * null while a lookup is running or after one finds nothing.
     */
    Address address;
    private User user;
    private Address myAddress;
    AMapLocation aMapLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_map_mark);
        setBackButton();
        setTopicName("地图标注");
        // initMap reads this User without a null check, so the caller must put a User under this
        // key.
        user= (User) getValue4Intent("toperson");
        YLog.E("usermark",""+user);
        initView(savedInstanceState);
    }


    private void initView(Bundle savedInstanceState) {
        mapView= (MapView) findViewById(R.id.map_mark);
        // The MapView must get onCreate with the saved state before getMap is called in initMap.
        mapView.onCreate(savedInstanceState);//可以理解为createView()
        btnAddress= (Button) findViewById(R.id.tv_mark_address);
        tvChangeAddress= (TextView) findViewById(R.id.tv_mark_changeAddress);
        btnCurrentPosition= (Button) findViewById(R.id.tv_mark_current_postion);
        btnCurrentPosition.setOnClickListener(this);
        btnAddress.setOnClickListener(this);
        btnSumbit= (Button) findViewById(R.id.tv_mark_sumbit);
        btnSumbit.setOnClickListener(this);
        initMap();
    }
    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        }
        // Registered before setMyLocationEnabled(true) so the map can pass this activity its
        // listener through activate, which onLocationChanged needs before it will use a fix.
        aMap.setLocationSource(this);// 设置定位监听
        geocoderSearch=new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setMyLocationRotateAngle(180);
        // Drives the address lookups: every finished camera move starts a new one.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        mUiSettings.setScaleControlsEnabled(true);//控制比例尺控件是否显示
        mUiSettings.setZoomControlsEnabled(false);//控制放大缩小按钮是否显示
        mUiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示
        // A saved mark skips the location client, so MylatLng stays null until the
        // current-position button is pressed and calls initLocation.
        if(user.getMap_callout()==1&& ValidateHelper.isNotEmptyString(user.getAddress())){
            btnAddress.setText(user.getProvince()+user.getCity()+user.getArea());
            // The camera animation this starts ends in onCameraChangeFinish, which looks up the
            // saved point's address.
            getMarkAddress(user);
        }else{
            initLocation();
        }
        setUserLocationImg();
        // Zoom is set relative to the map's own maximum: two levels below it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel()-2));//设置默认缩放级别
    }

    @Override
    public void onClick(View v) {
        int viewid=v.getId();
        if(viewid==R.id.tv_mark_current_postion){
            if(MylatLng!=null){
                LatLonPoint latLonPoint=new LatLonPoint(MylatLng.latitude,MylatLng.longitude);
                YLog.E("latLonPoint",latLonPoint.getLatitude()+"--"+latLonPoint.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
            }else{
                // With no fix yet, the button restarts location instead of moving the camera.
                initLocation();
            }
        }else if(viewid==R.id.tv_mark_address){
            if(popwindow==null) {
                popwindow = new AddressPopwindow(this, this);
            }
            popwindow.showBuyWindow(findViewById(R.id.rl_map_mark));
        }else if(viewid==R.id.tv_mark_sumbit){
            // A null here means the lookup for the current centre is still running or found
            // nothing, so nothing is sent.
            if(address!=null){
                showLoading("正在标注");
                YLog.E("addressss",""+address);
                // The loading dialog opened above is closed by the success and failure callbacks
                // in setUserCurrentAddress.
                setUserCurrentAddress(address);
            }else{
                showToast("定位失败！");
            }

        }
    }

    @Override
    public void onResultAddress(Address address) {
        if(address!=null){
            YLog.E("address",""+address);
            StringBuffer buffer=new StringBuffer();
            if(ValidateHelper.isNotEmptyString(address.getProvince())){
                buffer.append(address.getProvince());
            }
            if(ValidateHelper.isNotEmptyString(address.getCity())){
                buffer.append(address.getCity());
            }
            if(ValidateHelper.isNotEmptyString(address.getArea())){
                buffer.append(address.getArea());
            }
            btnAddress.setText(buffer.toString());
            getLatlon(address);
        }
    }

    @Override
    public void onCancel() {

    }


    /**
     * 设置当前位置图标样式
     */
    private void setUserLocationImg() {
        if(myLocationStyle==null){
            myLocationStyle=new MyLocationStyle();
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_map_mylocation));
        // Transparent stroke and fill with zero width hide the accuracy circle, so only the icon
        // marks the fix.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Destroys the previous client so it does not keep delivering fixes alongside the new one.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        // A fresh client per call; onLocationChanged stops it after the first good fix, so each
        // call yields at most one accepted fix.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置GPS优先
        mLocationOption.setGpsFirst(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000000000);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // Needed so the fix carries the province, city, district and street names that
        // setBackAddress reads.
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // 1000 is the search service's success code; other codes and empty result lists leave the
        // camera where it is.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used, and the camera centres on it at zoom 15.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                YLog.E("result",address.getLatLonPoint().getLatitude()+"--"+address.getLatLonPoint().getLongitude());
            }
        }
    }
    /**
     * Copies each non-empty region name from the fix into a new myAddress and into the popup's
     * current-name fields; an empty part stays "" and adds nothing to the button label.
     */
    public void setBackAddress(AMapLocation aMapLocation){
        if(aMapLocation!=null) {
            String province="";
            String city="";
            String area="";
            myAddress=new Address();
            if(popwindow==null) {
                popwindow = new AddressPopwindow(this, this);
            }
            if(ValidateHelper.isNotEmptyString(aMapLocation.getProvince())){
                province=aMapLocation.getProvince();
                myAddress.setProvince(province);
                popwindow.mCurrentProviceName=province;
            }
            if(ValidateHelper.isNotEmptyString(aMapLocation.getCity())){
                city=aMapLocation.getCity();
                myAddress.setCity(city);
                popwindow.mCurrentCityName=city;
            }
            if(ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())){
                area=aMapLocation.getDistrict();
                myAddress.setArea(area);
                popwindow.mCurrentDistrictName=area;
            }
            if(ValidateHelper.isNotEmptyString(aMapLocation.getStreet())){
                String street=aMapLocation.getStreet();
                myAddress.setStreet(street);
            }
            btnAddress.setText(province+city+area);
        }
    }
    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix that arrives before the map has called activate is dropped.
        if (onLocationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
               this.aMapLocation=aMapLocation;
                // Stopped after the first good fix, so later position changes do not move the blue
                // dot or rewrite the label.
                mLocationClient.stopLocation();
                onLocationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                setBackAddress(aMapLocation);
                MylatLng=new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                YLog.E("MylatLng",""+MylatLng);
            } else {
                // On failure MylatLng keeps its old value, so the current-position button will
                // retry when no earlier fix exists.
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
               showToast(errText);
            }
        }
    }
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Kept so onLocationChanged can pass each good fix to the map's location layer.
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView needs these forwarded lifecycle calls to save, resume, pause and release its
        // state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is null when the saved-mark branch ran and the current-position button was
        // never pressed.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * 响应地理编码
     */
    public void getLatlon(Address address) {
        // The query text is city plus area and the second argument is the province; for province
        // P, city C and area D the query is ("CD", "P"). An area with no city is left out.
        String name="";//城区名字
        String adCode="";//省份
        if(address!=null){
            if(ValidateHelper.isNotEmptyString(address.getProvince())){
                adCode=address.getProvince();
            }
            if(ValidateHelper.isNotEmptyString(address.getCity())){
                name=address.getCity();
                if(ValidateHelper.isNotEmptyString(address.getArea())){
                    name+=address.getArea();
                }
            }
            GeocodeQuery query = new GeocodeQuery(name,adCode);
            geocoderSearch.getFromLocationNameAsyn(query);
        }

    }
    /**
     * The camera moves only when both saved coordinates are above zero; otherwise it stays at the
     * default position.
     */
    public void getMarkAddress(User u){
        if(u!=null){
            Address address=user.getAddressInfo();
            if(address.getLatitude()>0&&address.getLongitude()>0){
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(address.getLatitude(),address.getLongitude())), 15));
            }
        }
    }
    /**
     * Uploads a new User holding only the address fields, the current user id and the mark flag;
     * coordinates that are not positive are sent as 0, and empty names are sent as "".
     */
    private void setUserCurrentAddress(Address aMapLocation){
        double Latitude=0;
        double Longitude=0;
        String province="";
        String city="";
        String area="";
        String address=String.valueOf(YocavaHelper.getCompanyAddressDetails(aMapLocation));
        if(aMapLocation.getCompany_lat()>0){
            Latitude=aMapLocation.getCompany_lat();
        }
        if(aMapLocation.getCompany_lon()>0){
            Longitude=aMapLocation.getCompany_lon();
        }
        if(ValidateHelper.isNotEmptyString(aMapLocation.getCompany_province())){
            province=aMapLocation.getCompany_province();
        }
        if(ValidateHelper.isNotEmptyString(aMapLocation.getCompany_city())){
            city=aMapLocation.getCompany_city();
        }
        if(ValidateHelper.isNotEmptyString(aMapLocation.getCompany_area())){
            area=aMapLocation.getCompany_area();
        }
        User userMap=new User();
        userMap.setAddress(address);
        userMap.setLatitude(Latitude);
        userMap.setLongitude(Longitude);
        userMap.setProvince(province);
        userMap.setCity(city);
        userMap.setArea(area);
        userMap.setUser_id(UserCtl.getInstance().getUserId());
        // This flag plus a non-empty address make initMap centre on the saved mark next time
        // instead of locating.
        userMap.setMap_callout(1);
        YLog.E("uploadaddress",""+userMap);
        UserCtl.getInstance().UpdateUserInfo(userMap, new ResponseObjectListener<User>() {
            @Override
            public void onSuccess(User user) {
                // Both callbacks close the dialog opened in onClick.
                dismissLoading();
                if(user!=null){
                    showHintLoadingAnd("标注成功",MapMarkActivity.this);
                    YLog.E("usermmm",""+user);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                Command.errorNoByShowToast(error,MapMarkActivity.this);
            }
        });
    }
    /**
     * 地图移动监听
     */
    AMap.OnCameraChangeListener cameraChangeListener=new AMap.OnCameraChangeListener() {


        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // The camera target is captured as final so the worker thread reads a fixed point even
            // if the map moves again.
            final LatLng latLng= cameraPosition.target;
            // Each stop gets a new number; with stops 1 and 2, if lookup 1 finishes after stop 2,
            // its post sees 1 != 2 and drops its result.
            final int seq = ++lookupSeq;
            // Cleared at once, so submit cannot send the previous centre's address while the new
            // lookup runs.
            address = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread; the result is handed to the main thread, which keeps
                    // it only if no later camera stop has started a lookup. Submit sends the latest
                    // lookup's result once it finishes, or null if it found nothing.
                    final Address result = AMapUtil.getLatLngByCompanyAddress(latLng,MapMarkActivity.this);
                    if(result!=null){
                        final StringBuffer str = YocavaHelper.getCompanyAddressDetails(result);
                        // The camera target's coordinates, not any from the lookup, are what
                        // setUserCurrentAddress uploads.
                        result.setCompany_lat(latLng.latitude);
                        result.setCompany_lon(latLng.longitude);
                        // The label is shown only when the details string is non-empty.
                        if(ValidateHelper.isNotEmptyString(str.toString())){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvChangeAddress.setVisibility(View.VISIBLE);
                                    tvChangeAddress.setText(str.toString());
                                }
                            });
                        }
                    }
                    // Posted even when the result is null, so the newest lookup can leave address
                    // null and submit shows the failure toast.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(seq==lookupSeq){
                                address=result;
                            }
                        }
                    });
                }
            }).start();

        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Hides the label while the map moves; onCameraChangeFinish shows it again once a new
            // address text is ready.
            tvChangeAddress.setVisibility(View.GONE);
        }
    };
}
