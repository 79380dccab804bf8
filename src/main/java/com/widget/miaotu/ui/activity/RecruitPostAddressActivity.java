/*
 * Lets the user confirm a company address on a map and returns it to the caller. On creation it
 * reads an Address from the intent and geocodes its text. When the geocode succeeds it registers
 * the camera listener and animates the camera to the result. Each finished camera move looks up
 * the map center on a worker thread. A main-thread post then writes coordinates, area and street
 * into the shared address field, but only if no newer move has finished since (cameraSeq). The
 * detail row opens TextActivity to edit the street, and submit returns detailAddress and address
 * with result code 163.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopwindow;

import java.util.ArrayList;

/**
 * 招聘职位编辑--公司地址
 *
 */
public class RecruitPostAddressActivity extends BaseActivity implements
		LocationSource, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener,
		View.OnClickListener {
	private LinearLayout llDetailAddress;
	private TextView tvDetailAddress;
	private TextView tvChangeAddress;
	private GeocodeSearch geocoderSearch;
	Intent intent;
	private MapView mapView;
	private AMap aMap;
	public AMapLocationClient mLocationClient = null;
	private MarkerOptions markerOption;
	private LinearLayout ll_pc_address;
	private Button btnSumbit;
	private Button tv_mark_current_postion;
	private Handler handler = new Handler();
	// Counts finished camera moves; read and written on the main thread only.
	private int cameraSeq;
	/**
	 * The Address read from the intent. The geocode, camera and editor callbacks change it in
	 * place, and submit returns it; if the intent has none it stays null.
	 */
	Address address;
	private MyLocationStyle myLocationStyle;
	private LatLng MylatLng;
	/**
	 * Names accepted in isOutArea when a looked-up address has no city but has a province.
	 */
	private String[] ZCities = new String[] { "北京市", "天津市", "重庆市", "上海市",
			"香港特别行政区", "澳门特别行政区" };
	private ArrayList<String> ZCitiyList = new ArrayList<String>();
	private com.amap.api.maps2d.LocationSource.OnLocationChangedListener onLocationChangedListener;

	/**
	 * 弹出框
	 */
	public AddressPopwindow popwindow;

	AMapLocation aMapLocation;
	private Address myAddress;
	private UiSettings mUiSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_map_mark);

		setBackButton();
		setTopicName("公司地址");

		// When this is null, getLatlon sends no query, so the camera listener is never registered
		// and submit only shows a toast.
		address = (Address) getValue4Intent("address");

		// The names are copied into a list so isOutArea can test membership with contains.
		for (int i = 0; i < ZCities.length; i++) {
			ZCitiyList.add(ZCities[i]);
		}
		YLog.E("address cc", "" + address);

		// The saved bundle is passed on because MapView needs its own onCreate before getMap is
		// used.
		initView(savedInstanceState);
	}

	/* 以下是 onCreate初始化 */

	/**
	 * 初始化view
	 * 
	 * @param bundle
	 */
	private void initView(Bundle bundle) {
		mapView = (MapView) findViewById(R.id.map_mark);
		mapView.onCreate(bundle);

		tvChangeAddress = (TextView) findViewById(R.id.tv_mark_changeAddress);
		llDetailAddress = (LinearLayout) findViewById(R.id.rl_map_mark_detail_address);
		llDetailAddress.setVisibility(View.VISIBLE);
		tvDetailAddress = (TextView) findViewById(R.id.tv_map_mark_detail_address);
		ll_pc_address = (LinearLayout) findViewById(R.id.ll_pc_address);
		ll_pc_address.setVisibility(View.GONE);

		tv_mark_current_postion = (Button) findViewById(R.id.tv_mark_current_postion);
		tv_mark_current_postion.setVisibility(View.GONE);

		btnSumbit = (Button) findViewById(R.id.tv_mark_sumbit);
		btnSumbit.setOnClickListener(this);

		llDetailAddress.setOnClickListener(this);

		initMap();
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}

		// Registering as the location source makes the map call activate, which supplies the
		// listener that onLocationChanged later feeds fixes to.
		aMap.setLocationSource(this);

		// The geocoder must exist before getLatlon at the end of initMap, because that call
		// queries it.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		aMap.setMyLocationRotateAngle(180);
		aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);

		// 初始化定位
		initLocation();
		// 设置地图上显示当前用户位置的图片
		setUserLocationImg();

		// 设置缩放级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));

		// The camera listener is added only in onGeocodeSearched, just before the animation
		// starts. So the first reverse lookup comes from that animation ending.
		getLatlon(address);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Submit needs a non-null address; the extras carry the current detailAddress and the
		// changed address object.
		if (id == R.id.tv_mark_sumbit) {
			if (address != null) {

				intent = getIntent();
				intent.putExtra("detail_address", detailAddress);
				intent.putExtra("resultAddress", address);

				setResult(163, intent);
				finish();
			} else {
				showToast("定位失败！");
				return;
			}

		} else if (id == R.id.rl_map_mark_detail_address) {
			// onActivityResult checks resultCode rather than requestCode, so the edited text is
			// applied only if TextActivity answers with 902.
			intent = new Intent(RecruitPostAddressActivity.this,
					TextActivity.class);
			intent.putExtra("title", "详细地址");
			intent.putExtra("content", detailAddress);
			intent.putExtra("flag", "cAddress");
			startActivityForResult(intent, 902);
		}
	}

	/**
	 * 设置地图上显示当前用户位置的图片
	 */
	private void setUserLocationImg() {
		if (myLocationStyle == null) {
			myLocationStyle = new MyLocationStyle();
		}
		myLocationStyle = myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_mylocation));// 设置小蓝点的图标
		// 自定义精度范围的圆形边框颜色
	    myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
	    //自定义精度范围的圆形边框宽度
	    myLocationStyle.strokeWidth(0);
	    // 设置圆形的填充颜色
	    myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setMyLocationStyle(myLocationStyle);
	}

	/**
	 * 判断是否超出本地区
	 * 
	 * @param address
	 * @return
	 */
	private boolean isOutArea(Address address) {
		boolean flag = false;
		// this.address is the activity field, not the parameter of the same name.
		String currentcity = this.address.getCity();

		String chooseCity = address.getCompany_city();
		String chooseProvince = address.getCompany_province();
		if (ValidateHelper.isNotEmptyString(chooseCity)) {
			if (!currentcity.contains(chooseCity)) {
				// This method runs on the camera worker thread, so the toast is posted to handler,
				// which was created on the main thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						ToastUtil.showLongToast("对不起，没有搜索到相关数据");
					}
				});
				flag = true;
			}
		} else {
			if (ValidateHelper.isNotEmptyString(chooseProvince)) {
				if (!ZCitiyList.contains(chooseProvince)) {
					flag = true;
				}
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void initLocation() {
		// 初始化定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stopLocation();
		}
		// 初始化定位
		mLocationClient = new AMapLocationClient(this);
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化AMapLocationClientOption对象
		AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
		locationClientOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度模式
		// 打开gps
		locationClientOption.setGpsFirst(true);// 打开GPS
		// 设置定位时间间隔（单位：毫秒）
		locationClientOption.setInterval(1000 * 1000000);
		locationClientOption.setOnceLocation(false);// 单次定位还是持续定位
		locationClientOption.setWifiActiveScan(true); // 设置是否强制刷新WIFI
		// 解析到地址
		locationClientOption.setNeedAddress(true);

		// 设置定位参数
		mLocationClient.setLocationOption(locationClientOption);
	}

	/**
	 * Reverse lookup is done through AMapUtil in the camera listener, so this callback does
	 * nothing.
	 */
	@Override
	public void onRegeocodeSearched(final RegeocodeResult regeocodeResult,
			int rCode) {

	}

	/**
	 * 地图中心点变化监听：移动结束后解析中心点地址
	 */
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

		@Override
		public void onCameraChange(CameraPosition arg0) {
			// The address label is hidden while the map moves and shown again after a successful
			// lookup.
			tvChangeAddress.setVisibility(View.GONE);
		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {

			final LatLng latLng = cameraPosition.target;
			// The counter is incremented on the main thread, and the posted runnable compares it
			// there, so only the latest move's result is applied.
			final int seq = ++cameraSeq;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					YLog.E("onCameraChangeFinish", latLng.latitude + "=="
							+ latLng.longitude);
					// A blocking lookup, which is why it runs off the main thread; a null result
					// leaves all state unchanged.
					final Address cAddress = AMapUtil.getLatLngByCompanyAddress(
							latLng, RecruitPostAddressActivity.this);
					YLog.E("onCameraChangeFinish", "" + cAddress);
					if (cAddress == null) {
						return;
					} else {
						// Rejected addresses cause no UI or address change.
						if (!isOutArea(cAddress)) {
							final StringBuffer str = YocavaHelper
									.getCompanyAddressDetails(cAddress);
							handler.post(new Runnable() {

								@Override
								public void run() {
									// Results of an older camera move are dropped.
									if (seq != cameraSeq) {
										return;
									}
								// The shared address is changed only inside this main-thread
								// runnable, never on the worker thread.
								address.setLatitude(latLng.latitude);
								address.setLongitude(latLng.longitude);
								// The area is overwritten only when the lookup returned one;
								// otherwise the earlier value stays.
								if (ValidateHelper.isNotEmptyString(cAddress.getCompany_area())) {
									address.setArea(cAddress.getCompany_area());
								}

								YLog.E("address run", "" + address);


								// The label and street change only for non-empty details. The
								// street also goes into detailAddress, so submit and the editor
								// see the value from the map.
								if (ValidateHelper.isNotEmptyString(str.toString())) {
											tvChangeAddress
													.setVisibility(View.VISIBLE);
											tvChangeAddress.setText(str
													.toString());

											if (ValidateHelper
													.isNotEmptyString(cAddress
															.getCompany_street())) {
												tvDetailAddress
														.setText(cAddress
																.getCompany_street());
												detailAddress = cAddress
														.getCompany_street();
												address.setStreet(detailAddress);
											}

								}
								}
							});
						}
					}
				}
			});
			thread.start();
		}
	};

	/**
	 * Starts empty. It is set by camera lookups and the text editor, and sent as detail_address on
	 * submit.
	 */
	String detailAddress = "";

	/**
	 * 地理编码查询结果回调
	 * 
	 * @param result
	 * @param rCode
	 *            1000 表示成功
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only code 1000 is handled; other codes leave the camera listener unset, so later map
		// moves change nothing.
		if (rCode == 1000) {
			YLog.E("onGeocodeSearched");
			aMap.setOnCameraChangeListener(cameraChangeListener);

			// Only the first candidate of a non-empty list is used.
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress geocodeAddress = result.getGeocodeAddressList()
						.get(0);

				// Zoom 15 replaces the level set in initMap.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(geocodeAddress
								.getLatLonPoint()), 15));

				LatLonPoint point = geocodeAddress.getLatLonPoint();
				// Coordinates are stored at once, and the camera-finish lookup later overwrites
				// them with the exact map center.
				if (point != null) {
					address.setLatitude(point.getLatitude());
					address.setLongitude(point.getLongitude());
				}

				YLog.E("result", geocodeAddress.getFormatAddress()
						+ geocodeAddress.getBuilding()
						+ geocodeAddress.getTownship()
						+ geocodeAddress.getLatLonPoint().getLatitude() + "--"
						+ geocodeAddress.getLatLonPoint().getLongitude());

			}

		}
	}

	/* 定位（LocationSource, AMapLocationListener） */

	/**
	 * 根据定位结果回填地址
	 * 
	 * @param location
	 */
	public void setBackAddress(AMapLocation location) {
		// Builds a fresh myAddress from a fix, copying only non-empty fields. Province, city and
		// district are also written to popwindow's current-name fields.
		if (location != null) {
			myAddress = new Address();
			if (ValidateHelper.isNotEmptyString(location.getProvince())) {
				String province = location.getProvince();
				myAddress.setProvince(province);
				popwindow.mCurrentProviceName = province;
			}

			if (ValidateHelper.isNotEmptyString(location.getCity())) {
				String city = location.getCity();
				myAddress.setCity(city);
				popwindow.mCurrentCityName = city;
			}

			if (ValidateHelper.isNotEmptyString(location.getDistrict())) {
				String district = location.getDistrict();
				myAddress.setArea(district);
				popwindow.mCurrentDistrictName = district;
			}

			if (ValidateHelper.isNotEmptyString(location.getStreet())) {
				String street = location.getStreet();
				myAddress.setStreet(street);
			}
			YLog.E("aaaaaaaaaa", location.toStr());

		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are forwarded only after the map has called activate.
		if (onLocationChangedListener != null && aMapLocation != null) {
			// Error code 0 is success. The client is stopped on the first success, so only one fix
			// reaches the map.
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				this.aMapLocation = aMapLocation;

				// 停止定位
				mLocationClient.stopLocation();
				onLocationChangedListener.onLocationChanged(aMapLocation);
				setBackAddress(aMapLocation);
				MylatLng = new LatLng(aMapLocation.getLatitude(),
						aMapLocation.getLongitude());
				YLog.E("MylatLng", "" + MylatLng);
			} else {
				// The toast shows both the numeric code and the library's message.
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
						+ aMapLocation.getErrorInfo();
				showToast(errText);
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		// This listener is kept for onLocationChanged; deactivate leaves it set.
		this.onLocationChangedListener = onLocationChangedListener;
	}

	@Override
	public void deactivate() {

	}

	// 地图生命周期
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView state must be saved along with the activity's.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both the map and the location client are released here.
		mapView.onDestroy();
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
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
	 * 根据地址查询经纬度
	 */

	public void getLatlon(Address address) {
		// Builds the location text from city, then area, then street, and passes province as the
		// search region. Area and street are added only when city is non-empty. Example: city A,
		// area B, street C gives "ABC"; with no city the text is empty.
		if (address != null) {
			String city = "";
			String province = "";
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				province = address.getProvince();

			}

			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				city = address.getCity();

				if (ValidateHelper.isNotEmptyString(address.getArea())) {
					city = city + address.getArea();
				}

				if (ValidateHelper.isNotEmptyString(address.getStreet())) {
					city = city + address.getStreet();
				}

			}
			// The result arrives asynchronously in onGeocodeSearched.
			GeocodeQuery query = new GeocodeQuery(city,
					province);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

	/**
	 * Same as getLatlon(Address) but with the company_ fields. addStr is appended only when both
	 * city and area are non-empty.
	 */
	public void getLatlon(Address address, String addStr) {
		if (address != null) {
			String city = "";
			String province = "";
			if (ValidateHelper.isNotEmptyString(address.getCompany_province())) {
				province = address.getCompany_province();

			}

			if (ValidateHelper.isNotEmptyString(address.getCompany_city())) {
				city = address.getCompany_city();

				if (ValidateHelper.isNotEmptyString(address.getCompany_area())) {
					city = city + address.getCompany_area();
					if (ValidateHelper.isNotEmptyString(addStr)) {
						city = city + addStr;
					}
				}
			}
			GeocodeQuery query = new GeocodeQuery(city,
					province);
			YLog.E("city", "city:" + city + "province:" + province);

			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}


	/**
	 * 将地图移动到公司坐标
	 * 
	 * @param address
	 */
	public void getMarkAddress(Address address) {
		// Animates only when both company latitude and longitude are above zero; zero or negative
		// values count as unset.
		if (address != null) {
			YLog.E("address MARK", "" + address);
			if (address.getCompany_lat() > 0 && address.getCompany_lon() > 0) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(new LatLonPoint(address
								.getCompany_lat(), address.getCompany_lon())),
						15));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data or extras are ignored.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				switch (resultCode) {
				case 902:
					detailAddress = (String) bundle.get("textContent");
					tvDetailAddress.setText(detailAddress);
					YLog.E("detailAddress", detailAddress);

					// The edited text becomes the street, so submit returns it in both extras.
					address.setStreet(detailAddress);
					break;

				default:
					break;
				}
			}

		}

	}


}
