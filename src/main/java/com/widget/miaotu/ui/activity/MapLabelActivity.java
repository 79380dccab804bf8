/*
 * Lets the user fill in and upload the company details for a map label: company name, main
 * industry, phone, region and street address. Values start from the User passed in the intent and
 * are shown in text views. Each row opens an editor screen or the industry popup, and the results
 * come back through onActivityResult or onTextPostJjcd and mark the form changed. The post button
 * re-reads the displayed text, validates it in completeCampanyInfo and sends the whole User
 * through UserCtl. A second route, getLatlon followed by onGeocodeSearched, geocodes the address
 * first and adds latitude and longitude before the same upload.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.PostBuyPopwindow;

/**
 * Acts as its own click listener, as the listener for the industry popup's callbacks and as the
 * listener for asynchronous geocoding results.
 */
public class MapLabelActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener,GeocodeSearch.OnGeocodeSearchListener {
	private RelativeLayout rlCompany, rlIndustry, rlPhone, rlAddress, rlDetailAddress;
	private TextView tvCompany, tvIndustry, tvPhone, tvAddress, tvDetailAdd;
	private ImageView ivMajor, ivAddress, ivDescription, ivDetailAddress;
	private Button btPost;
	private Intent intent;
	private String content;
	private User userInfo;
	Address address;
	// 主营行业弹出窗
	private PostBuyPopwindow buyWindow;
	/**
	 * These start empty so the emptiness checks in completeCampanyInfo fail until a value is
	 * loaded from the profile or entered on this screen.
	 */
	private String company = "", phone = "", detailAddress = "", addressStr = "";
	private int industry = 0;
	/**
	 * Becomes true only when an editor result or the industry popup returns; until then the post
	 * button only shows a "not changed" hint.
	 */
	boolean isUpdate=false;
    /**
     * Address picked on the map screen; when it is set, it takes priority over the profile's own
     * address on upload.
     */
    private Address addressModel;
    private GeocodeSearch geocoderSearch;// 地理编码与反编码
    /**
     * Target of the coordinates written in onGeocodeSearched.
     */
    Address addressInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_map_label);
		setBackButton();
		setTopicName(R.string.map_title);
		initView();
	}

	public void initView() {
		// May be null, in which case fillUserInfo leaves every field blank.
		userInfo = (User) getValue4Intent("UserInfo");
		rlCompany = (RelativeLayout) findViewById(R.id.rl_map_company_name);
		rlIndustry = (RelativeLayout) findViewById(R.id.rl_map_industry);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_map_phone);
		rlAddress = (RelativeLayout) findViewById(R.id.rl_map_address);
		rlDetailAddress = (RelativeLayout) findViewById(R.id.rl_map_detail_address);
		tvCompany = (TextView) findViewById(R.id.tv_map_company);
		tvIndustry = (TextView) findViewById(R.id.tv_map_industry);
		tvPhone = (TextView) findViewById(R.id.tv_map_phone);
		tvAddress = (TextView) findViewById(R.id.tv_map_address);
		tvDetailAdd = (TextView) findViewById(R.id.tv_map_detail_address);
		ivAddress = (ImageView) findViewById(R.id.iv_map_address);
		ivDetailAddress = (ImageView) findViewById(R.id.iv_map_detail_address);
		btPost = (Button) findViewById(R.id.bt_map_post);
		rlCompany.setOnClickListener(this);
		rlIndustry.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		rlDetailAddress.setOnClickListener(this);
		btPost.setOnClickListener(this);
		// The geocoder reports back through onGeocodeSearched on this activity.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		fillUserInfo();
	}

	/**
	 * Copies the profile into the views and also seeds industry, address, addressStr and
	 * detailAddress, so an unedited profile can still pass validation.
	 */
	private void fillUserInfo(){
		if(userInfo!=null){
			String company="";
			if(!ValidateHelper.isEmptyString(userInfo.getCompany_name())){
				company=userInfo.getCompany_name();
			}
			tvCompany.setText(company);
			tvIndustry.setText(YocavaHelper.getIndustry(userInfo.getI_type_id()));
			industry = userInfo.getI_type_id();
			String phone="";
			if(!ValidateHelper.isEmptyString(userInfo.getMobile())){
				phone=userInfo.getMobile();
			}
			tvPhone.setText(phone);
			address=userInfo.getAddressInfo();
			if (address != null) {
				if (ValidateHelper.isNotEmptyString(address.getCompany_province())) {
					String provice = address.getCompany_province();
					String city = address.getCompany_city() == null ? "" : address.getCompany_city();
					String area = address.getCompany_area() == null ? "" : address.getCompany_area();
					// Drops a city equal to its province so the name is not shown twice, e.g.
					// province "A", city "A", area "B" gives "AB".
					if (provice.equals(city)) {
						city = "";
					}
					addressStr = provice + city + area;
					tvAddress.setText(addressStr);
				} 
				if (ValidateHelper.isNotEmptyString(address.getCompany_street())) {
					detailAddress = address.getCompany_street();
					tvDetailAdd.setText(address.getCompany_street());
					ivDetailAddress.setVisibility(View.VISIBLE);
				} 
			}
		}
	}
	
	/**
	 * Pulls the current text of three views back into the fields; run at the start of every click
	 * so the editors and the validation see what is displayed.
	 */
	public void initData() {
		company = tvCompany.getText().toString().trim();
		phone = tvPhone.getText().toString().trim();
		detailAddress = tvDetailAdd.getText().toString().trim();
	}

	/**
	 * 主营行业弹出窗
	 */
	private void showPostBuyWindow(View v, String type) {
		// A new popup is built on every tap; its choice comes back through onTextPostJjcd with the
		// tag "map".
		buyWindow = new PostBuyPopwindow(MapLabelActivity.this,type, this);
		buyWindow.init();
		buyWindow.showBuyWindow(v, 0);
	}

	/**
	 * 完善公司资料
	 */
	private void completeCampanyInfo() {
		// Checks run in order (phone present, phone format, company present, company text, length,
		// address), and only the first failure is reported.
		if (ValidateHelper.isNotEmptyString(phone)) {
			if (ValidateHelper.isMobileNO(phone)) {
				userInfo.setMobile(phone);
				if (ValidateHelper.isNotEmptyString(company)) {
					if (MethordUtil.checkNameChese(company)) {
						// The length is counted in chars, so a three-character name such as "ABC"
						// is rejected and "ABCD" passes.
						if (company.length() < 4) {
							showHintLoading("企业名称字数不能小于4个", false);
						} else {
							userInfo.setCompany_name(company);
							if (ValidateHelper.isNotEmptyString(addressStr)
									&& ValidateHelper.isNotEmptyString(detailAddress)) {
								// addressModel exists only after a map pick; otherwise the profile
								// address, possibly with an edited street, is sent.
								if(addressModel!=null){
									updateAddress(addressModel);
								}else{
									updateAddress(address);
								}
							} else {
								showToast("必须标注公司地址！");
							}
						}
					} else {
						showHintLoading("企业名称不能包含英文", false);
					}

				} else {
					showHintLoading("请填写企业名称", false);
				}
			} else {
				showToast("手机格式不正确");
			}
		} else {
			showToast("手机号不能为空！");
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before the branch so that the content extras below carry the latest displayed text.
		initData();
		int id = v.getId();
		if (id == R.id.rl_map_company_name) {// 公司名称
			intent = new Intent(MapLabelActivity.this, TextActivity.class);
			intent.putExtra("title", "公司名称");
			intent.putExtra("content", company);
			intent.putExtra("flag", "company");
			startActivityForResult(intent, 100);
		} else if (id == R.id.rl_map_industry) {// 主营行业
			showPostBuyWindow(v, "map");
		} else if (id == R.id.rl_map_phone) {
			intent = new Intent(MapLabelActivity.this, TextActivity.class);
			intent.putExtra("title", "电话");
			intent.putExtra("content", phone);
			intent.putExtra("flag", "phone");
			startActivityForResult(intent, 300);
		} else if (id == R.id.rl_map_address) {
			intent = new Intent(MapLabelActivity.this, MapMarkActivity.class);
			intent.putExtra("toperson", userInfo);
			startActivityForResult(intent, 700);
		} else if (id == R.id.rl_map_detail_address) {
			intent = new Intent(MapLabelActivity.this, TextActivity.class);
			intent.putExtra("title", "详细地址");
			intent.putExtra("content", detailAddress);
			intent.putExtra("flag", "detailaddress");
			startActivityForResult(intent, 600);
		} else if (id == R.id.bt_map_post) {
			// The connection is checked before isUpdate, so an offline user gets the network
			// message even with no changes.
			if(MethordUtil.isNetworkConnected(this)){
				if(isUpdate){
					completeCampanyInfo();
				}else{
					showHintLoading("您暂未修改", false);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				content = (String) bundle.get("textContent");
			}
			// The switch is on the result code set by the called screen, not on the request code
			// used to start it.
			switch (resultCode) {
			case 100:
				isUpdate=true;
				tvCompany.setText(content);
				break;
			case 300:
				isUpdate=true;
				tvPhone.setText(content);
				break;
			case 700:
				isUpdate=true;
				// A missing extra leaves the address views unchanged but still marks the form as
				// updated.
				addressModel = (Address) data.getSerializableExtra("resultAddress");
				  YLog.E("addressModel MAP_ADDRESS_CODE",""+addressModel);
				if(addressModel!=null){
					String province=addressModel.getCompany_province();
					String city=addressModel.getCompany_city();
					String area=addressModel.getCompany_area();
					// Plain concatenation, e.g. province "P", city "C", area "A" gives "PCA";
					// unlike fillUserInfo, no duplicate city is removed here.
					addressStr=province+city+area;
					if(ValidateHelper.isNotEmptyString(addressStr)){
						tvAddress.setText(addressStr);
					}
					String street=addressModel.getCompany_street();
					 if(ValidateHelper.isNotEmptyString(street)){
						 detailAddress=street;
						 tvDetailAdd.setText(street);
						 ivDetailAddress.setVisibility(View.VISIBLE);
					 }
				}
				break;
			case 800:
				isUpdate=true;
				// An empty result clears the street view and hides its icon; the next click's
				// initData then sets detailAddress to empty, which blocks submission.
				if(ValidateHelper.isNotEmptyString(content)){
				   tvDetailAdd.setText(content);
				   if(addressModel!=null){
					   addressModel.setCompany_street(content);
				   }else{
					   // With neither a map pick nor a profile address, the new street is only
					   // shown, not stored in any Address.
					   if(address!=null){
						   address.setCompany_street(content);
					   }
				   }
				   ivDetailAddress.setVisibility(View.VISIBLE);
				   ivDetailAddress.setBackgroundResource(R.drawable.ic_map_ok);
				}else{
					tvDetailAdd.setText("");
					ivDetailAddress.setVisibility(View.GONE);
				}
				break;
			}

		}
	}
	@Override
	public void onEditData(String content, String result) {

	}
	
	@Override
	public void onTextPostJjcd(String mBrandName, String mLevel, int position) {
		// Only selections tagged "map" count; the popup position is stored directly as the
		// industry id.
		if(mBrandName.equals("map")){
			isUpdate=true;
			tvIndustry.setText(mLevel);
			industry=position;
		}
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Results are used only for code 1000, and only the first candidate of a non-empty list.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                // This local shadows the address field; the coordinates go into the addressInfo
                // field.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint latlon=address.getLatLonPoint();
                if(latlon!=null){
                    addressInfo.setCompany_lat(latlon.getLatitude());
                    addressInfo.setCompany_lon(latlon.getLongitude());
                    userInfo.setAddressInfo(addressInfo);
        			userInfo.setI_type_id(industry);
        			userInfo.setMap_callout(1);
        			YLog.E("标注公司地址 userInfo=",""+userInfo);
        			// Same upload as updateAddress, but run after the coordinates have been set.
        			UserCtl.getInstance().UpdateUserInfo(userInfo, new ResponseObjectListener<User>() {
        				@Override
        				public void onSuccess(User user) {
        					if(user!=null){
        						YLog.E("usermmm",""+user);
        					}
        					showHintLoading("标注成功", true, MapLabelActivity.this);
        				}
        				
        				@Override
        				public void onFailure(ErrorMdel error) {
        					showHintLoading("标注失败", false);
        				}
        			});
                    YLog.E("addressInfo",""+addressInfo);
                    YLog.E("onGeocodeSearched getLatitude = " + latlon.getLatitude());
                    YLog.E("onGeocodeSearched getLongitude = " + latlon.getLongitude());
                    YLog.E("onGeocodeSearched getLatitude = " + (float)latlon.getLatitude());
                    YLog.E("onGeocodeSearched getLongitude = " + (float)latlon.getLongitude());
                }
            }
        }
	}
    /**
     * 根据地址获取经纬度
     * @param addressInfo
     * @param streetString
     */
    public void getLatlon(final Address addressInfo,final String streetString) {
    	// A null address starts no query. The address text grows step by step: the area is added
    	// only after a non-empty city, and the street only after a non-empty area. For example,
    	// city "C" with an empty area and street "S" queries just "C".
    	if(addressInfo!=null){
    		String city = "", province = "";
    		if (ValidateHelper.isNotEmptyString(addressInfo.getCompany_province())) {
    			province = addressInfo.getCompany_province();
    		}
    		if (ValidateHelper.isNotEmptyString(addressInfo.getCompany_city())) {
    			city = addressInfo.getCompany_city();
    			if(ValidateHelper.isNotEmptyString(addressInfo.getCompany_area())){
    				city += addressInfo.getCompany_area();
    				// The streetString argument is used here, not the street stored in
    				// addressInfo.
    				if(ValidateHelper.isNotEmptyString(streetString)){
    					city += streetString;
    				}
    			}
    		}
            // 第一个参数表示地址，第二个参数表示查询城市
        	GeocodeQuery query = new GeocodeQuery(city, province);
        	YLog.E("city", "city:" + city +"province:"+ province);

        	geocoderSearch.getFromLocationNameAsyn(query);

    	}

    }
	/**
	 * Writes the chosen address into the shared userInfo before the request, so the local object
	 * changes even if the upload fails.
	 */
	public void updateAddress(Address addressInfo){
		userInfo.setAddressInfo(addressInfo);
		// industry keeps the profile's value unless it was picked in the popup on this screen, and
		// that value is sent as i_type_id.
		userInfo.setI_type_id(industry);
		// Sets the map label flag on the profile sent to the server.
		userInfo.setMap_callout(1);
		YLog.E("标注公司地址 userInfo=",""+userInfo);
		// The success hint is passed this activity, while the failure hint is not, so only success
		// is tied to it.
		UserCtl.getInstance().UpdateUserInfo(userInfo, new ResponseObjectListener<User>() {
			@Override
			public void onSuccess(User user) {
				if(user!=null){
					YLog.E("usermmm",""+user);
				}
				showHintLoading("标注成功", true, MapLabelActivity.this);
			}
			
			@Override
			public void onFailure(ErrorMdel error) {
				showHintLoading("标注失败", false);
			}
		});
	}
}
