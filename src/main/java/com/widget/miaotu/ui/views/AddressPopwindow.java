/*
 * The constructor parses regional.xml once into the provinces list and then inflates the three
 * wheels. showBuyWindow turns the saved names into row indices and fills the wheels top down,
 * because each wheel's list is read through currentProvince and currentCity from the rows chosen
 * above it. Turning a wheel stores its index and resets the wheels below it to row 0. Confirm
 * builds the Address from the current indices, saves the chosen names and sets isConfirmed, which
 * the dismiss listener reads to decide whether to call onCancel.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.model.RegionalModel;
import com.widget.miaotu.service.XmlRegionalHandler;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Bottom popup with province, city and district wheels read from the asset regional.xml. Confirm
 * hands an Address (names and the province and city ids) to the listener; any other way of
 * closing calls onCancel. The mCurrent*Name fields pick the wheels' starting rows.
 */
public class AddressPopwindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {

	/**
	 * Written back on confirm, so reopening the same popup starts on the last choice; an empty
	 * name starts that wheel on row 0.
	 */
	public String mCurrentProviceName = "";
	public String mCurrentCityName = "";
	public String mCurrentDistrictName = "";

	private Context mContext;
	private ResponseAddressListener listener;
	private WheelView wvProvince, wvCity, wvDistrict;
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	/**
	 * Row indices into provinces, the current province's cities and the current city's districts;
	 * each is written when its wheel's list is rebuilt or the wheel turns.
	 */
	private int provinceIndex, cityIndex, districtIndex;
	/** 1 picks province and city only; any other value adds the district wheel. */
	private int type;
	/**
	 * Set just before dismiss() on a successful confirm so the dismiss listener skips onCancel;
	 * the listener clears it again for the next showing.
	 */
	private boolean isConfirmed = false;

	public AddressPopwindow(Context context, ResponseAddressListener listener) {
		this.mContext = context;
		this.listener = listener;
		initProvinceDatas();
		init();
	}

	private void init() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_address_select, null);
		setContentView(view);
		wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
		wvCity = (WheelView) view.findViewById(R.id.wv_address_city);
		wvDistrict = (WheelView) view.findViewById(R.id.wv_address_district);
		view.findViewById(R.id.tv_address_cancle).setOnClickListener(this);
		view.findViewById(R.id.tv_address_sure).setOnClickListener(this);
		wvProvince.setVisibleItems(7);
		wvCity.setVisibleItems(7);
		wvDistrict.setVisibleItems(7);
		wvProvince.addChangingListener(this);
		wvCity.addChangingListener(this);
		wvDistrict.addChangingListener(this);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.8 dimming that showBuyWindow applied.
				setWindowAlpha(1f);
				if (!isConfirmed && listener != null) {
					listener.onCancel();
				}
				isConfirmed = false;
			}
		});
	}

	/**
	 * Flattens the regions of regional.xml into one province list.
	 */
	private void initProvinceDatas() {
		try {
			InputStream input = mContext.getAssets().open("regional.xml");
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			XmlRegionalHandler handler = new XmlRegionalHandler();
			parser.parse(input, handler);
			input.close();
			for (RegionalModel regionalModel : handler.getRegionalList()) {
				provinces.addAll(regionalModel.getProvinceList());
			}
		} catch (Exception e) {
			// On a parse failure the stack trace is printed and provinces stays empty, so the
			// wheels show nothing and confirm only dismisses, which then reports onCancel.
			e.printStackTrace();
		}
	}

	public void showBuyWindow(View parent) {
		showBuyWindow(parent, 0);
	}

	public void showBuyWindow(View parent, int type) {
		this.type = type;
		wvDistrict.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		// The province index has to be set here, before cityNames() runs, because cityNames reads
		// the cities of the province at provinceIndex.
		provinceIndex = indexOf(provinceNames(), mCurrentProviceName);
		wvProvince.setViewAdapter(createAdapter(provinceNames()));
		wvProvince.setCurrentItem(provinceIndex);
		// updateCities resets the district wheel to row 0 from the new city list; only after that
		// does districtNames() see the right city, so the saved district name is matched
		// afterwards.
		updateCities(indexOf(cityNames(), mCurrentCityName));
		updateDistricts(indexOf(districtNames(), mCurrentDistrictName));
		setWindowAlpha(0.8f);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void updateCities(int index) {
		wvCity.setViewAdapter(createAdapter(cityNames()));
		wvCity.setCurrentItem(index);
		cityIndex = index;
		// A new city list makes the old district row meaningless, so the district wheel is rebuilt
		// for the city now at cityIndex and put on its first row.
		updateDistricts(0);
	}

	private void updateDistricts(int index) {
		wvDistrict.setViewAdapter(createAdapter(districtNames()));
		wvDistrict.setCurrentItem(index);
		districtIndex = index;
	}

	private ArrayWheelAdapter<String> createAdapter(String[] items) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, items);
		adapter.setItemHeight(100);
		adapter.setDefaultTextColor(R.color.bg_color_87868c);
		adapter.setSeletedTextColor(R.color.bg_theme_color_55c9c4);
		return adapter;
	}

	private ProvinceModel currentProvince() {
		// Guards the empty list left by a failed parse and any index past the end by returning
		// null instead of throwing; currentCity and currentDistrict chain on this and do the same.
		return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
	}

	private CityModel currentCity() {
		ProvinceModel province = currentProvince();
		if (province == null || cityIndex >= province.getCityList().size()) {
			return null;
		}
		return province.getCityList().get(cityIndex);
	}

	private DistrictModel currentDistrict() {
		CityModel city = currentCity();
		if (city == null || districtIndex >= city.getDistrictList().size()) {
			return null;
		}
		return city.getDistrictList().get(districtIndex);
	}

	private String[] provinceNames() {
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName();
		}
		return names;
	}

	private String[] cityNames() {
		ProvinceModel province = currentProvince();
		if (province == null) {
			return new String[0];
		}
		String[] names = new String[province.getCityList().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = province.getCityList().get(i).getName();
		}
		return names;
	}

	private String[] districtNames() {
		CityModel city = currentCity();
		if (city == null) {
			return new String[0];
		}
		String[] names = new String[city.getDistrictList().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = city.getDistrictList().get(i).getName();
		}
		return names;
	}

	/**
	 * Position of name in names, matching either way round so that "浙江" finds "浙江省"; 0 when
	 * absent or empty.
	 */
	private int indexOf(String[] names, String name) {
		if (ValidateHelper.isNotEmptyString(name)) {
			for (int i = 0; i < names.length; i++) {
				// Example: for names {"A City", "B City"} a saved name "B" matches row 1 through
				// names[i].startsWith(name), and "B City North" matches it through
				// name.startsWith(names[i]); the first match wins.
				if (names[i].equals(name) || names[i].startsWith(name) || name.startsWith(names[i])) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvProvince) {
			provinceIndex = newValue;
			// A new province makes the city and district rows meaningless, so both reset to row 0
			// through updateCities.
			updateCities(0);
		} else if (wheel == wvCity) {
			cityIndex = newValue;
			updateDistricts(0);
		} else if (wheel == wvDistrict) {
			districtIndex = newValue;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_address_sure) {
			ProvinceModel province = currentProvince();
			CityModel city = currentCity();
			// With no province or city selected nothing is reported and isConfirmed stays false,
			// so the dismiss below still ends in onCancel.
			if (province != null && city != null && listener != null) {
				Address address = new Address();
				address.setProvince(province.getName());
				address.setProvinceId(province.getId());
				address.setCity(city.getName());
				address.setCityId(city.getId());
				mCurrentProviceName = province.getName();
				mCurrentCityName = city.getName();
				DistrictModel district = currentDistrict();
				// In type 1 the district wheel is hidden, so area stays unset and the saved
				// district name is left as it was.
				if (type != 1 && district != null) {
					address.setArea(district.getName());
					mCurrentDistrictName = district.getName();
				}
				isConfirmed = true;
				listener.onResultAddress(address);
			}
			dismiss();
		} else if (id == R.id.tv_address_cancle) {
			dismiss();
		}
	}

	private void setWindowAlpha(float alpha) {
		// The dimming only applies when the popup was built with an Activity; other contexts leave
		// the window as it is.
		if (mContext instanceof Activity) {
			WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
			params.alpha = alpha;
			((Activity) mContext).getWindow().setAttributes(params);
		}
	}
}
