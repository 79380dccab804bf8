/*
 * Lets the user place a company address on a map and returns it to the caller. A one-shot location
 * fix centres the map and seeds the region picker. Choosing a province, city and area in
 * AddressPopwindow runs a forward geocode, and its result moves the camera. Each time the camera
 * settles, a lookup on a background thread builds a new Address at the camera target and, back on
 * the main thread, replaces the address field and the detail text. Submitting writes the detail
 * text into that address as the company street and returns both with result code 163, so the
 * lookup that finished last decides what is returned.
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
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopwindow;

public class ApplyCompanyAddressActivity extends BaseActivity implements
		LocationSource, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener,
		View.OnClickListener, ResponseAddressListener {
	private MapView mapView;
	private AMap aMap;
	private Button btnAddress;
	private Button btnCurrentPosition;
	private Button btnSumbit;
	private LinearLayout llDetailAddress;
	private TextView tvDetailAddress;

	private UiSettings mUiSettings;
	private MyLocationStyle myLocationStyle;
	private LocationSource.OnLocationChangedListener onLocationChangedListener;
	public AMapLocationClient mLocationClient = null;
	private GeocodeSearch geocoderSearch;
	private MarkerOptions markerOption;
	private LatLng MylatLng;
	private TextView tvChangeAddress;
	public AddressPopwindow popwindow;
	AMapLocation aMapLocation;
	private Address myAddress;
	/**
	 * Starts as the Address passed in under "toperson", which may be null. It is then replaced by
	 * each camera lookup, and submit sends whatever it holds.
	 */
	Address address;
	/**
	 * Created while the activity is constructed, so posts from the lookup thread run on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	Intent intent;
	String detailAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_map_mark);
		setBackButton();
		setTopicName("公司地址");
		// When nothing is passed in, submit only shows the failure toast until a camera move has
		// produced an address.
		address = (Address) getValue4Intent("toperson");
		YLog.E("address cc", "" + address);
		initView(savedInstanceState);

	}

	private void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map_mark);
		// The MapView needs the saved state here; onResume, onPause, onSaveInstanceState and
		// onDestroy forward the rest of the lifecycle to it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		btnAddress = (Button) findViewById(R.id.tv_mark_address);
		tvChangeAddress = (TextView) findViewById(R.id.tv_mark_changeAddress);
		btnCurrentPosition = (Button) findViewById(R.id.tv_mark_current_postion);
		llDetailAddress = (LinearLayout) findViewById(R.id.rl_map_mark_detail_address);
		llDetailAddress.setVisibility(View.VISIBLE);
		tvDetailAddress = (TextView) findViewById(R.id.tv_map_mark_detail_address);
		btnCurrentPosition.setOnClickListener(this);
		btnAddress.setOnClickListener(this);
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
		// With this activity as the location source, enabling my-location below makes the map call
		// activate with its listener. onLocationChanged ignores fixes until that has happened.
		aMap.setLocationSource(this);// 设置定位监听

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		aMap.setMyLocationRotateAngle(180f);
		aMap.setOnCameraChangeListener(cameraChangeListener);
		aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
		mUiSettings.setScaleControlsEnabled(true);// 可控制显示比例尺
		mUiSettings.setZoomControlsEnabled(false);// 放大缩小
		mUiSettings.setMyLocationButtonEnabled(false);
		initLocation();
		setUserLocationImg();
		// Starts two zoom levels below the map's maximum.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_mark_current_postion) {
			// Once a fix exists, the button animates to it at zoom 15; with no fix yet it restarts
			// location instead.
			if (MylatLng != null) {
				LatLonPoint latLonPoint = new LatLonPoint(MylatLng.latitude,
						MylatLng.longitude);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));// 移动到我的位置
			} else {
				initLocation();
			}
		} else if (id == R.id.tv_mark_address) {
			if (popwindow == null) {
				popwindow = new AddressPopwindow(this, this);
			}
			popwindow.showBuyWindow(findViewById(R.id.rl_map_mark));
		} else if (id == R.id.tv_mark_sumbit) {
			// detailAddress overwrites the company street of the current address, so a manual edit
			// from TextActivity is kept only until the next camera lookup that finds a street.
			if (address != null) {
				address.setCompany_street(detailAddress);
				YLog.E("addres submit", "" + address);
				intent = getIntent();
				intent.putExtra("detail_address", detailAddress);
				intent.putExtra("resultAddress", address);
				setResult(163,intent);
				finish();
			} else {
				showToast("定位失败！");
			}
		} else if (id == R.id.rl_map_mark_detail_address) {
			// The edited text comes back in onActivityResult, which matches on the result code
			// 902, not on this request code.
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "详细地址");
			intent.putExtra("content", detailAddress);
			intent.putExtra("flag", "cAddress");
			startActivityForResult(intent, 902);
		}
	}

	@Override
	public void onResultAddress(Address address) {
		if (address != null) {
			YLog.E("address", "" + address);
			StringBuffer buffer = new StringBuffer();
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				buffer.append(address.getProvince());
			}
			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				buffer.append(address.getCity());
			}
			if (ValidateHelper.isNotEmptyString(address.getArea())) {
				buffer.append(address.getArea());
			}
			btnAddress.setText(buffer.toString());
			getLatlon(address);
		}
	}

	@Override
	public void onCancel() {

	}

	private void setUserLocationImg() {
		if (null == myLocationStyle) {
			myLocationStyle = new MyLocationStyle();
		}
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_mylocation));
		// Alpha 0 on the stroke and the fill, plus a zero stroke width, hides the accuracy circle
		// so only the icon shows.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0F);// 设置圆形的边框粗细
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 设置地图模式
		aMap.setMyLocationStyle(myLocationStyle);
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// Stops and releases any earlier client before replacing it, so two clients do not both deliver fixes.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setGpsFirst(true);
		// 1,000,000,000 ms is about 11.6 days between fixes, and onLocationChanged stops the
		// client after the first good fix anyway.
		mLocationOption.setInterval(1000000000);
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setNeedAddress(true);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only code 1000 is handled; any other code, or an empty result list, leaves the map where
		// it is.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first candidate is used.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// Animating the camera ends in onCameraChangeFinish, whose lookup replaces
				// this.address with a new object. The coordinates set below therefore last only
				// until that lookup returns.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				LatLonPoint latLonPoint = address.getLatLonPoint();
				// With no field yet the coordinates are skipped; a later camera move fills it.
				if (latLonPoint != null && this.address != null) {
					// 公司经纬度
					this.address
							.setCompany_lat(latLonPoint.getLatitude());
					this.address
							.setCompany_lon(latLonPoint.getLongitude());
				}
				YLog.E("result", address.getFormatAddress()
						+ address.getBuilding() + address.getTownship()
						+ address.getLatLonPoint().getLatitude() + "--"
						+ address.getLatLonPoint().getLongitude());
			}
		}
	}

	/**
	 * 获取地址
	 * 
	 * @param aMapLocation
	 */
	public void setBackAddress(AMapLocation aMapLocation) {
		// Writes the located names into the picker's current province, city and district, so the
		// picker opens on the located region. The button shows them joined, e.g. province "P",
		// city "C", district "D" give "PCD".
		if (aMapLocation != null) {
			if (popwindow == null) {
				popwindow = new AddressPopwindow(this, this);
			}
			String province = "";
			String city = "";
			String disirct = "";
			myAddress = new Address();
			if (ValidateHelper.isNotEmptyString(aMapLocation.getProvince())) {
				province = aMapLocation.getProvince();
				myAddress.setProvince(province);
				popwindow.mCurrentProviceName = province;
			}
			if (ValidateHelper.isNotEmptyString(aMapLocation.getCity())) {
				city = aMapLocation.getCity();
				myAddress.setCity(city);
				popwindow.mCurrentCityName = city;
			}
			if (ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())) {
				disirct = aMapLocation.getDistrict();
				myAddress.setArea(disirct);
				popwindow.mCurrentDistrictName = disirct;
			}
			if (ValidateHelper.isNotEmptyString(aMapLocation.getStreet())) {
				String street = aMapLocation.getStreet();
				myAddress.setStreet(street);
			}
			YLog.E("aaaaaaaaaa", aMapLocation.toStr());
			btnAddress.setText(province + city + disirct);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// On a fix with error code 0, the client is stopped so only this fix is used. The fix is
		// handed to the map to draw the location icon, used to fill the labels, and kept in
		// MylatLng for the current-position button.
		if (null != onLocationChangedListener && null != aMapLocation) {
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				this.aMapLocation = aMapLocation;
				mLocationClient.stopLocation();
				onLocationChangedListener.onLocationChanged(aMapLocation);
				setBackAddress(aMapLocation);
				MylatLng = new LatLng(aMapLocation.getLatitude(),
						aMapLocation.getLongitude());
				YLog.E("MylatLng", "" + MylatLng);
			} else {
				// Any other error code is shown with its code and message, and the client keeps
				// running.
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
						+ aMapLocation.getErrorInfo();
				showToast(errText);
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		onLocationChangedListener = listener;
	}

	/**
	 * The location client is not stopped here; onDestroy releases it.
	 */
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
		mapView.onDestroy();
		if (mLocationClient != null) {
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
	 * The query text is city plus area, and the province goes in as the city argument, e.g.
	 * province "P", city "C", area "A" query "CA" within "P". The area is added only when a city
	 * is present.
	 */
	public void getLatlon(Address address) {
		if (address != null) {
			String city = "";
			String par = "";
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				par = address.getProvince();
			}
			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				city = address.getCity();
				if (ValidateHelper.isNotEmptyString(address.getArea())) {
					city = city + address.getArea();
				}
			}
			GeocodeQuery query = new GeocodeQuery(city, par);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}
	
	/**
	 * Uses the company fields instead; the detail text is added only when both the company city
	 * and area are present, e.g. "C" + "A" + "No. 5".
	 */
	public void getLatlon(Address address, String detailAddress) {
		if (address != null) {
			String city = "";
			String par = "";
			if (ValidateHelper.isNotEmptyString(address.getCompany_province())) {
				par = address.getCompany_province();
			}
			if (ValidateHelper.isNotEmptyString(address.getCompany_city())) {
				city = address.getCompany_city();
				if (ValidateHelper.isNotEmptyString(address.getCompany_area())) {
					city = city + address.getCompany_area();
					if(ValidateHelper.isNotEmptyString(detailAddress)){
						city = city + detailAddress;
					}
				}
				
			}
			GeocodeQuery query = new GeocodeQuery(city, par);
			YLog.E("city", "city:"+city+"province:"+par);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

	public void getMarkAddress(Address address) {
		if (address != null) {
			YLog.E("address MARK", "" + address);
			// The camera moves only when both coordinates are above zero; anything else leaves it
			// where it is.
			if(address.getCompany_lat() > 0&& address.getCompany_lon() > 0){
				aMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(
								address.getCompany_lat(), address.getCompany_lon())), 15));
			}
		}
	}

	/**
	 * 屏幕移动监听
	 */
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
		@Override
		public void onCameraChangeFinish(CameraPosition position) {
			// The target is read on the main thread before the lookup thread starts, so the thread
			// works on a fixed position.
			final LatLng latLng = position.target;
			new Thread(new Runnable() {
				@Override
				public void run() {
					YLog.E("LATLNGffff", latLng.latitude + "=="
							+ latLng.longitude);
					final Address found = AMapUtil.getLatLngByCompanyAddress(latLng,ApplyCompanyAddressActivity.this);
					if (found != null) {
						final StringBuffer str = YocavaHelper.getCompanyAddressDetails(found);
						// The camera target, not the coordinates from the lookup, becomes the
						// company position.
						found.setCompany_lat(latLng.latitude);
						found.setCompany_lon(latLng.longitude);
						YLog.E("address run", "" + found);
						// An empty description leaves the label and the detail text unchanged. The
						// street overwrites detailAddress only when the lookup found one.
						if (ValidateHelper.isNotEmptyString(str.toString())) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									tvChangeAddress.setVisibility(View.VISIBLE);
									tvChangeAddress.setText(str.toString());
									if(ValidateHelper.isNotEmptyString(found.getCompany_street())){
										tvDetailAddress.setText(found.getCompany_street());
										detailAddress = found.getCompany_street();
									}
								}
							});
						}
					}
					// This is posted even when found is null, so a failed lookup clears address
					// and submit then shows the failure toast.
					handler.post(new Runnable() {
						@Override
						public void run() {
							address = found;
						}
					});
				}
			}).start();
		}

		@Override
		public void onCameraChange(CameraPosition arg0) {
			// The label is hidden while the map moves and shown again when the next lookup returns
			// a description.
			tvChangeAddress.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent or bundle is ignored, and among result codes only 902 updates the detail
		// text.
		if (null != data) {
			Bundle bundle = data.getExtras();
			if (null != bundle) {
				switch (resultCode) {
				case 902:
					detailAddress = (String) bundle.get("textContent");
					tvDetailAddress.setText(detailAddress);
					YLog.E("detailAddress", detailAddress);
					break;
				default:
					break;
				}
			}
		}
	}
}
