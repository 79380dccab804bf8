package com.widget.miaotu.ui.utils;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.widget.miaotu.model.Address;

/**
 * AMap conversions and the blocking reverse geocode the address pickers run off the main thread.
 */
public class AMapUtil {

	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	/**
	 * Looks up the place at the point and returns it in the company_* fields of an Address
	 * (province, city, district, street and number, point), or null when nothing is found. Blocks:
	 * call it off the main thread.
	 */
	public static Address getLatLngByCompanyAddress(LatLng latLng, Context context) {
		try {
			RegeocodeAddress r = new GeocodeSearch(context).getFromLocation(new RegeocodeQuery(
					new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
			if (r == null) {
				return null;
			}
			Address address = new Address();
			address.setCompany_province(r.getProvince());
			// Municipalities have no city of their own: the province stands for it.
			address.setCompany_city(ValidateHelper.isEmptyString(r.getCity()) ? r.getProvince() : r.getCity());
			address.setCompany_area(r.getDistrict());
			if (r.getStreetNumber() != null && r.getStreetNumber().getStreet() != null) {
				address.setCompany_street(r.getStreetNumber().getStreet()
						+ (r.getStreetNumber().getNumber() == null ? "" : r.getStreetNumber().getNumber()));
			}
			address.setCompany_lat(latLng.latitude);
			address.setCompany_lon(latLng.longitude);
			return address;
		} catch (Exception e) {
			YLog.E("AMapUtil", "" + e.getMessage());
			return null;
		}
	}
}
