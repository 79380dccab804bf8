/*
 * Holds one user or company account record as a flat set of fields, each with a plain getter and
 * setter and no logic between them. Each setter overwrites only its own field; no value is
 * checked, derived or kept in step with any other field. Primitive fields start at 0 or 0.0 and
 * object fields at null until set, which matters for the coded status fields where 0 has a
 * meaning. Lists and nested objects are stored and handed back by reference. The only method with
 * real behavior is toString, which prints every field and masks the three credential-like strings.
 */
package com.widget.miaotu.model;

import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;

/**
 * Extends BaseModel, but the toString below never calls super.toString, so nothing that class
 * holds appears in the printed form.
 */
public class User extends BaseModel {

	/**
	 * Package-private, like every field down to channel_id, so classes in this package can read or
	 * write these directly and skip the accessors; only the fields further down are private.
	 */
	int user_id;
	String user_name;
	String company_name;
	/**
	 * Stored and returned as given; toString prints *** in its place when it is non-null and the
	 * word null when it is null, so a log shows only whether it is set.
	 */
	String password;
	/**
	 * Separate from nick_name further down: getNickname and getNick_name read different fields,
	 * and a value set through one is never seen through the other.
	 */
	String nickname;
	/**
	 * Plain string, independent of the addressInfo object; setting one leaves the other unchanged.
	 */
	String address;
	/**
	 * Masked in toString the same way as password, but getHx_password returns the raw value.
	 */
	String hx_password;
	String mobile;
	String landline;
	String email;
	int i_type_id;
	String i_name;
	/**
	 * Boxed Integer, unlike every other numeric field here, so it stays null until set; code that
	 * unboxes getSexy() into an int throws NullPointerException in that case.
	 */
	Integer sexy;
	String business_direction;
	String main_business;
	/**
	 * Independent of auth_status further down; the two status values are set and read separately,
	 * and nothing here keeps them consistent.
	 */
	int user_authentication;
	/**
	 * Separate from head_image_parse_url; neither string is derived from the other here, so both
	 * have to be set on their own.
	 */
	String heed_image_url;
	String head_image_parse_url;
	/**
	 * Masked in toString like password, while getAuthorization returns it unmasked.
	 */
	String authorization;
	/**
	 * Kept as text exactly as received; nothing here parses or compares it as a time.
	 */
	String register_time;
	Address addressInfo;
	Experience experience_info;
	String brief_introduction;
	String hx_user_name;
	/**
	 * Separate from followStatus and followNum further down; nothing here derives any one of them
	 * from the others.
	 */
	int follow_id;
	/**
	 * Single int key, held apart from userIdentityKeyList and identiList, which carry lists of
	 * identities instead.
	 */
	int identity_key;
	String wx_key;
	String channel_id;
	// 企业定位
	private String company_province;
	private String company_city;
	private String company_area;
	private String company_street;
	/**
	 * Defaults to 0.0 along with company_lat, so an unset pair reads as the point 0.0,0.0, and
	 * these fields alone cannot tell that apart from a real location there.
	 */
	private double company_lon;
	private double company_lat;
	private float distance;// 震动后返回的距离
	private String business_license_url;
	private String position;// 职位
	/**
	 * Plain int that starts at 0; nothing in this class reads it or gives its values a meaning.
	 */
	private int map_callout;
	private String sign_date;// 定位打卡时间

	// 震动专用
	private String deviceType;// 设备类型
	private String type;// 震动场景
	/**
	 * getUserIdentityKeyList returns this same list object, so adding to or removing from what it
	 * returns changes this User; the field is null until set.
	 */
	private ArrayList<IdentityModel> userIdentityKeyList;// 用户身份列表
	/**
	 * Distinct from province: getProvice/setProvice and getProvince/setProvince touch different
	 * fields, so a value stored under one spelling is not visible under the other.
	 */
	private String provice;
	private String city;
	private String area;
	private String nick_name;
	private String title;
	private String department;
	private int job_type;
	private String job_name;
	/**
	 * Plain id that is never compared with companyinfo; the two can disagree.
	 */
	private int company_id;
	private int followNum;
	/**
	 * Because an int starts at 0, a User whose follow state was never set reads as not followed
	 * under the scale given here.
	 */
	private int followStatus;// 关注 1 未关注 0
	private int fansNum;
	private int supplyNum;
	private int wantByNum;
	private int topicNum;
	private String short_name;
	private String identity_value;
	/**
	 * Held apart from supplyNum, as totalWantBy is from wantByNum; each count is stored as set and
	 * never summed or copied from the other.
	 */
	private int totalSupply;
	private int totalWantBy;
	/**
	 * Separate from company_lon and company_lat; these two are filled only where the comment says,
	 * and otherwise stay 0.0.
	 */
	private double longitude;// 经度 查询收藏时返回
	private double latitude;// 纬度 查询收藏时返回
	private String province;
	/**
	 * An int starts at 0, which this scale labels pending review, so a User built without this
	 * field set looks pending rather than 3.
	 */
	private int auth_status;// 验证状态 3：企业未认证 0：待审核 1：通过 -1：驳回
	private AuthenticationInfo authenticationInfo;
	private CompanyModel companyinfo;
	private int identity_flag;
	/**
	 * Stored and returned by reference like userIdentityKeyList, and null until set.
	 */
	private ArrayList<Integer> identiList;
	/**
	 * Text even though the listed values are numbers, so comparisons must use the string form, for
	 * example "1" rather than 1.
	 */
	private String status;//商品状态：国内行情 状态 1:上架 2:下架
    private String create_time;//商品消息时间 ，例如：国内行情 信息消息时间 ，
	/**
	 * An int, so only whole amounts fit; a fractional amount has to be scaled or rounded before it
	 * is set.
	 */
	private int money;//用于金额显示
	/**
	 * Map marker object from the 2D map library, package-private like the first group of fields;
	 * it is the only field that is not plain data, and toString prints whatever the Marker's own
	 * toString gives.
	 */
	Marker marker;//用于地图展示
	public int getIdentity_flag() {
		return identity_flag;
	}

	public void setIdentity_flag(int identity_flag) {
		this.identity_flag = identity_flag;
	}

	public int getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	public AuthenticationInfo getAuthenticationInfo() {
		return authenticationInfo;
	}

	public void setAuthenticationInfo(AuthenticationInfo authenticationInfo) {
		this.authenticationInfo = authenticationInfo;
	}

	public CompanyModel getCompanyinfo() {
		return companyinfo;
	}

	public void setCompanyinfo(CompanyModel companyinfo) {
		this.companyinfo = companyinfo;
	}

	public String getI_name() {
		return i_name;
	}

	public void setI_name(String i_name) {
		this.i_name = i_name;
	}

	public String getMain_business() {
		return main_business;
	}

	public void setMain_business(String main_business) {
		this.main_business = main_business;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public ArrayList<Integer> getIdentiList() {
		return identiList;
	}

	public void setIdentiList(ArrayList<Integer> identiList) {
		this.identiList = identiList;
	}

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getSupplyNum() {
		return supplyNum;
	}

	public void setSupplyNum(int supplyNum) {
		this.supplyNum = supplyNum;
	}

	public int getWantByNum() {
		return wantByNum;
	}

	public void setWantByNum(int wantByNum) {
		this.wantByNum = wantByNum;
	}

	public int getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getJob_type() {
		return job_type;
	}

	public void setJob_type(int job_type) {
		this.job_type = job_type;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public ArrayList<IdentityModel> getUserIdentityKeyList() {
		return userIdentityKeyList;
	}

	public void setUserIdentityKeyList(ArrayList<IdentityModel> userIdentityKeyList) {
		this.userIdentityKeyList = userIdentityKeyList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getSign_date() {
		return sign_date;
	}

	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}

	public double getCompany_lon() {
		return company_lon;
	}

	public void setCompany_lon(double company_lon) {
		this.company_lon = company_lon;
	}

	public double getCompany_lat() {
		return company_lat;
	}

	public void setCompany_lat(double company_lat) {
		this.company_lat = company_lat;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getMap_callout() {
		return map_callout;
	}

	public void setMap_callout(int map_callout) {
		this.map_callout = map_callout;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getBusiness_license_url() {
		return business_license_url;
	}

	public void setBusiness_license_url(String business_license_url) {
		this.business_license_url = business_license_url;
	}

	public String getCompany_province() {
		return company_province;
	}

	public void setCompany_province(String company_province) {
		this.company_province = company_province;
	}

	public String getCompany_city() {
		return company_city;
	}

	public void setCompany_city(String company_city) {
		this.company_city = company_city;
	}

	public String getCompany_area() {
		return company_area;
	}

	public void setCompany_area(String company_area) {
		this.company_area = company_area;
	}

	public String getCompany_street() {
		return company_street;
	}

	public void setCompany_street(String company_street) {
		this.company_street = company_street;
	}

	public String getWx_key() {
		return wx_key;
	}

	public void setWx_key(String wx_key) {
		this.wx_key = wx_key;
	}

	public void setHx_user_name(String hx_user_name) {
		this.hx_user_name = hx_user_name;
	}

	public String getHx_user_name() {
		return hx_user_name;
	}

	public Marker getMarker() {
		return marker;
	}

	public String getHead_image_parse_url() {
		return head_image_parse_url;
	}

	public void setHead_image_parse_url(String head_image_parse_url) {
		this.head_image_parse_url = head_image_parse_url;
	}

	public int getFollow_id() {
		return follow_id;
	}

	public void setFollow_id(int follow_id) {
		this.follow_id = follow_id;
	}

	public String getIdentity_value() {
		return identity_value;
	}

	public void setIdentity_value(String identity_value) {
		this.identity_value = identity_value;
	}

	public int getTotalSupply() {
		return totalSupply;
	}

	public void setTotalSupply(int totalSupply) {
		this.totalSupply = totalSupply;
	}

	public int getTotalWantBy() {
		return totalWantBy;
	}

	public void setTotalWantBy(int totalWantBy) {
		this.totalWantBy = totalWantBy;
	}

	/**
	 * Builds one long line with every field. Strings are wrapped in single quotes, so a null one
	 * shows as 'null', while numbers, lists and nested objects print bare. For example, with
	 * password set to any value and hx_password left null, the output holds password='***' and
	 * hx_password='null'. Nested objects and lists print through their own toString, so this
	 * method's masking does not reach inside them.
	 */
	@Override
	public String toString() {
		return "User{" +
				"user_id=" + user_id +
				", user_name='" + user_name + '\'' +
				", company_name='" + company_name + '\'' +
				", password='" + (password == null ? null : "***") + '\'' +
				", nickname='" + nickname + '\'' +
				", address='" + address + '\'' +
				", hx_password='" + (hx_password == null ? null : "***") + '\'' +
				", mobile='" + mobile + '\'' +
				", landline='" + landline + '\'' +
				", email='" + email + '\'' +
				", i_type_id=" + i_type_id +
				", i_name='" + i_name + '\'' +
				", sexy=" + sexy +
				", business_direction='" + business_direction + '\'' +
				", main_business='" + main_business + '\'' +
				", user_authentication=" + user_authentication +
				", heed_image_url='" + heed_image_url + '\'' +
				", head_image_parse_url='" + head_image_parse_url + '\'' +
				", authorization='" + (authorization == null ? null : "***") + '\'' +
				", register_time='" + register_time + '\'' +
				", addressInfo=" + addressInfo +
				", experience_info=" + experience_info +
				", brief_introduction='" + brief_introduction + '\'' +
				", hx_user_name='" + hx_user_name + '\'' +
				", channel_id='" + channel_id + '\'' +
				", follow_id=" + follow_id +
				", identity_key=" + identity_key +
				", wx_key='" + wx_key + '\'' +
				", company_province='" + company_province + '\'' +
				", company_city='" + company_city + '\'' +
				", company_area='" + company_area + '\'' +
				", company_street='" + company_street + '\'' +
				", company_lon=" + company_lon +
				", company_lat=" + company_lat +
				", distance=" + distance +
				", business_license_url='" + business_license_url + '\'' +
				", position='" + position + '\'' +
				", map_callout=" + map_callout +
				", sign_date='" + sign_date + '\'' +
				", deviceType='" + deviceType + '\'' +
				", type='" + type + '\'' +
				", userIdentityKeyList=" + userIdentityKeyList +
				", provice='" + provice + '\'' +
				", city='" + city + '\'' +
				", area='" + area + '\'' +
				", nick_name='" + nick_name + '\'' +
				", title='" + title + '\'' +
				", department='" + department + '\'' +
				", job_type=" + job_type +
				", job_name='" + job_name + '\'' +
				", company_id=" + company_id +
				", followNum=" + followNum +
				", followStatus=" + followStatus +
				", fansNum=" + fansNum +
				", supplyNum=" + supplyNum +
				", wantByNum=" + wantByNum +
				", topicNum=" + topicNum +
				", short_name='" + short_name + '\'' +
				", identity_value='" + identity_value + '\'' +
				", totalSupply=" + totalSupply +
				", totalWantBy=" + totalWantBy +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", province='" + province + '\'' +
				", auth_status=" + auth_status +
				", authenticationInfo=" + authenticationInfo +
				", companyinfo=" + companyinfo +
				", identity_flag=" + identity_flag +
				", identiList=" + identiList +
				", status='" + status + '\'' +
				", create_time='" + create_time + '\'' +
				", money=" + money +
				", marker=" + marker +
				'}';
	}

	/**
	 * Keeps the caller's Marker itself, and getMarker hands back that same object, so changes made
	 * through either reference show in both.
	 */
	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public String getBrief_introduction() {
		return brief_introduction;
	}

	public void setBrief_introduction(String brief_introduction) {
		this.brief_introduction = brief_introduction;
	}

	public Experience getExperience_info() {
		return experience_info;
	}

	public void setExperience_info(Experience experience_info) {
		this.experience_info = experience_info;
	}

	/**
	 * Reads 0 until set, since nothing here assigns a default id.
	 */
	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	/**
	 * Returns the raw value; the masking exists only in toString, so anything that logs this
	 * getter's result shows the real string.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHx_password() {
		return hx_password;
	}

	public void setHx_password(String hx_password) {
		this.hx_password = hx_password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLandline() {
		return landline;
	}

	public void setLandline(String landline) {
		this.landline = landline;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getI_type_id() {
		return i_type_id;
	}

	public void setI_type_id(int i_type_id) {
		this.i_type_id = i_type_id;
	}

	public Integer getSexy() {
		return sexy;
	}

	public void setSexy(Integer sexy) {
		this.sexy = sexy;
	}

	public String getBusiness_direction() {
		return business_direction;
	}

	public void setBusiness_direction(String business_direction) {
		this.business_direction = business_direction;
	}

	public int getUser_authentication() {
		return user_authentication;
	}

	public void setUser_authentication(int user_authentication) {
		this.user_authentication = user_authentication;
	}

	public String getHeed_image_url() {
		return heed_image_url;
	}

	public void setHeed_image_url(String heed_image_url) {
		this.heed_image_url = heed_image_url;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	/**
	 * Returns the stored Address object itself, or null if it was never set.
	 */
	public Address getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(Address addressInfo) {
		this.addressInfo = addressInfo;
	}

	/**
	 * Reads 0 until set; this single key is never checked against the identity lists.
	 */
	public int getIdentity_key() {
		return identity_key;
	}

	public void setIdentity_key(int identity_key) {
		this.identity_key = identity_key;
	}

}
