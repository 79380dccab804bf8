/*
 * Shows a drop-down place picker. At construction it parses the regional.xml asset into name
 * arrays and maps keyed by region, province and city names. A ListView then lists each region with
 * a grid of its provinces. Tapping a province sets the shared CurrentType from 1 to 2 and shrinks
 * the list to one row of that province's cities, while a header row offers "all" and a step back
 * up. Choosing a city or "all" builds a Place, passes it to the listener given to show, resets the
 * list to level 1 and dismisses the popup.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.model.RegionalModel;
import com.widget.miaotu.service.XmlRegionalHandler;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressChoosePop {
	private Context context;
	private String[] mRegionalDatas;
	/**
	 * Maps a region name to the names of its provinces; the level-1 rows read it.
	 */
	private Map<String, String[]> mProvinceDatasMap = new HashMap<String, String[]>();
	/**
	 * Maps a province name to its city names; the level-2 row reads it with currentProvice as the
	 * key. Keys are bare names, so a name repeated later in the XML replaces the earlier entry.
	 */
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Maps a city name to its district names, keyed the same way as the other maps.
	 */
	public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	private ListView listview;
	private listAdapter listAdapter_2;
	private PlaceChooseListener placeChooseListener;
	private View headView;
	private TextView tv_all;
	private TextView tv_uppager;
	/**
	 * This level flag is shared by the header, the list adapter and every click handler; getView
	 * decides what to bind from it.
	 */
	private int CurrentType = 1; // 当前显示为大区 1 为大区 ， 2 为省

	PopupWindow popupWindow;
	private final int RefreshHeadView = 1;
	/**
	 * A RefreshHeadView message makes initHeadView run on a later pass of the looper. By then the
	 * click handler that posted it has finished and updated CurrentType.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RefreshHeadView:
				initHeadView();
				break;

			default:
				break;
			}
		}

	};
	/**
	 * The view the popup drops below; if it is a RowItemLinearlayout, its rowDown is called when
	 * the popup closes.
	 */
	private View inchor;

	public AddressChoosePop(Context context) {

		this.context = context;
		// initView hands mRegionalDatas to the adapter, so parsing has to run before createPop.
		initProvinceDatas();
		createPop();
	}

	/**
	 * 初始化pop
	 */
	private void createPop() {
		View view = View.inflate(context, R.layout.gradencloud_address_pop_layout, null);
		// A focusable, full-size window. The non-null background set next is what lets outside
		// touches dismiss it on older platform versions.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		initView(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (inchor != null && inchor instanceof RowItemLinearlayout) {
					((RowItemLinearlayout) inchor).rowDown();
				}
			}
		});
		view.findViewById(R.id.dismiss).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 初始化布局
	 * 
	 * @param view
	 */
	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		listAdapter_2 = new listAdapter(mRegionalDatas);
		headView = View.inflate(context, R.layout.regional_pop_listview_headview_layout, null);
		tv_all = (TextView) headView.findViewById(R.id.tv_all);
		tv_uppager = (TextView) headView.findViewById(R.id.tv_uppager);
		// The header is added before setAdapter, which older ListView versions require.
		listview.addHeaderView(headView);
		initHeadView();
		listview.setAdapter(listAdapter_2);

	}

	private String currentCity = "";
	private String currentProvice = "";
	private String currentRegional = "";

	/**
	 * 初始化headview
	 */
	private void initHeadView() {
		// At level 1, "all" reports an empty Place and the back-up label is hidden.
		if (CurrentType == 1) {
			tv_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (placeChooseListener != null) {

						Place place = new Place();

						placeChooseListener.placeChooseBack(place);
						// The message is posted before CurrentType is set to 1, but it is handled
						// later, so initHeadView already sees 1.
						mHandler.sendEmptyMessage(RefreshHeadView);
						CurrentType = 1;
						dismiss();
						// Puts the region rows back so the next show starts at level 1.
						listAdapter_2.updateProviceData(mRegionalDatas);

					}

				}
			});
			tv_uppager.setOnClickListener(null);
			tv_uppager.setVisibility(View.INVISIBLE);
		} else if (CurrentType == 2) {
			// At level 2, "all" reports the region and province with no city, and back-up returns
			// to the region list.
			headView.setVisibility(View.VISIBLE);
			tv_uppager.setVisibility(View.VISIBLE);
			tv_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (placeChooseListener != null) {

						Place place = new Place();
						place.setRegional(currentRegional);
						place.setProvince(currentProvice);
						placeChooseListener.placeChooseBack(place);
						mHandler.sendEmptyMessage(RefreshHeadView);
						CurrentType = 1;
						dismiss();
						listAdapter_2.updateProviceData(mRegionalDatas);

					}

				}
			});
			tv_uppager.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (CurrentType == 2) {
						listAdapter_2.updateProviceData(mRegionalDatas);
						CurrentType = 1;
						mHandler.sendEmptyMessage(RefreshHeadView);
					}
				}
			});

		}

	}

	/**
	 * popshow
	 * 
	 * @param inchor
	 */
	public void show(View inchor, PlaceChooseListener placeChooseListener) {
		this.inchor = inchor;
		// A null listener keeps the one from an earlier call.
		if (placeChooseListener != null) {
			this.placeChooseListener = placeChooseListener;
		}
		popupWindow.showAsDropDown(inchor);

	}

	/**
	 * popdismiss
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

	}

	/**
	 * 解析xml
	 */
	private void initProvinceDatas() {
		try {
			InputStream input = context.getAssets().open("regional.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlRegionalHandler handler = new XmlRegionalHandler();
			// XmlRegionalHandler turns the XML into a tree of regions, provinces, cities and
			// districts. The loops below flatten that tree into the arrays and maps.
			parser.parse(input, handler, "UTF-8");
			input.close();
			List<RegionalModel> regionallList = handler.getRegionalList();

			mRegionalDatas = new String[regionallList.size()];
			for (int i = 0; i < mRegionalDatas.length; i++) {
				mRegionalDatas[i] = regionallList.get(i).getName();

				List<ProvinceModel> provinceList = regionallList.get(i).getProvinceList();
				String[] ProvinceNames = new String[provinceList.size()];

				for (int j = 0; j < provinceList.size(); j++) {
					ProvinceNames[j] = provinceList.get(j).getName();

					List<CityModel> cityList = provinceList.get(j).getCityList();
					String[] cityNames = new String[cityList.size()];

					for (int k = 0; k < cityList.size(); k++) {
						cityNames[k] = cityList.get(k).getName();

						List<DistrictModel> districtList = cityList.get(k).getDistrictList();
						String[] distrinctNameArray = new String[districtList.size()];
						DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];

						for (int l = 0; l < districtList.size(); l++) {
							// Each district is copied into a new DistrictModel, but only its name
							// is stored in the map.
							DistrictModel districtModel = new DistrictModel(districtList.get(l).getZoneId(),
									districtList.get(l).getName(), districtList.get(l).getZipcode());
							distrinctArray[l] = districtModel;
							distrinctNameArray[l] = districtModel.getName();
						}

						// * 市- 区/县的数据，保存到mDistrictDatasMap
						mDistrictDatasMap.put(cityNames[k], distrinctNameArray);
					}

					// * 省- 市的数据，保存到mCitisDatasMap
					mCitisDatasMap.put(provinceList.get(j).getName(), cityNames);

				}
				mProvinceDatasMap.put(regionallList.get(i).getName(), ProvinceNames);
			}

		} catch (Exception e) {
			// An exception at any step is printed here, and whatever was filled before it stays.
			e.printStackTrace();
		}

	}

	/**
	 * At level 1 there is one row per region. At level 2 the count is forced to 1, so a single row
	 * shows the chosen province's cities.
	 */
	private class listAdapter extends BaseAdapter {
		private int COUNT = 0;
		private String[] listData;

		public listAdapter(String[] listData) {
			this.listData = listData;
			COUNT = listData.length;
		}

		public void updateCityData() {
			// listData is left as is, because getView reads CurrentType and the shared fields
			// rather than listData. Only the row count changes: with 7 regions, COUNT drops from 7
			// to 1 and position 0 is the only row bound.
			COUNT = 1;
			this.notifyDataSetChanged();
		};

		public void updateProviceData(String[] listData) {
			this.listData = listData;
			COUNT = listData.length;
			this.notifyDataSetChanged();

		};

		@Override
		public int getCount() {
			return COUNT;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context, R.layout.regional_list_layout, null);
				vh.textViewVertical = (TextViewVertical) convertView.findViewById(R.id.tv_regional);
				vh.gridView = (GridView) convertView.findViewById(R.id.gridview);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so each bind sets a new grid adapter and listener for the current
			// level.
			if (CurrentType == 1) {
				vh.textViewVertical.setText(mRegionalDatas[position]);
				vh.gridView.setAdapter(new GridProvinceAdapter(mProvinceDatasMap.get(mRegionalDatas[position])));
				vh.gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						CurrentType = 2;
						// position is captured per row, so each grid remembers which region it
						// belongs to.
						currentRegional = mRegionalDatas[position];
						// The grid index matches the index into the same province array that this
						// row's grid displays.
						String provinceName = mProvinceDatasMap.get(mRegionalDatas[position])[index];
						currentProvice = provinceName;
						listAdapter.this.updateCityData();
						mHandler.sendEmptyMessage(RefreshHeadView);
					}
				});

			} else if(CurrentType == 2){
				vh.textViewVertical.setText(currentProvice);
				vh.gridView.setAdapter(new GridProvinceAdapter(mCitisDatasMap.get(currentProvice)));
				vh.gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        if (placeChooseListener != null) {

                            Place place = new Place();
                            place.setRegional(currentRegional);
                            place.setProvince(currentProvice);
                            // The city is looked up by grid index in the same array the level-2
                            // grid displays.
                            place.setCity(mCitisDatasMap.get(currentProvice)[index]);
                            placeChooseListener.placeChooseBack(place);
                        }
                        // Even with no listener, the popup still resets to level 1 and dismisses.
                        mHandler.sendEmptyMessage(RefreshHeadView);
                        CurrentType = 1;
                        dismiss();
                        listAdapter.this.updateProviceData(mRegionalDatas);
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
			private TextViewVertical textViewVertical;
			private GridView gridView;
		}
	}

	private class GridProvinceAdapter extends BaseAdapter {
		private String[] list;
		private float btnWidth;
		private final int layout_padding = 18;
		private final int gridview_h_padding = 20;
		private final int gridview_num = 3;

		public GridProvinceAdapter(String[] list) {
			this.list = list;
			// Casting context to Activity means the popup must be built with an Activity. Example:
			// a 1080 px screen at density 3 gives 18*2+20*2 = 76 dp = 228 px, so btnWidth = 852/3
			// = 284 px (integer division).
			int width = MethordUtil.getScreenWidthPixels((Activity) context)
					- MethordUtil.dp2px(context, layout_padding * 2 + gridview_h_padding * (gridview_num - 1));
			btnWidth = width / gridview_num;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every cell, 30 dp tall and as wide as its column.
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(list[position]);
			tv.setBackgroundResource(R.drawable.pop_item_selector);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
					MethordUtil.dp2px(context, 30));

			tv.setLayoutParams(lp);
			return tv;
		}

	}

	/**
	 * 省 选择返回
	 */
	public static interface PlaceChooseListener {
		/**
		 * The Place is empty for "all" at level 1, holds region and province for "all" at level 2,
		 * and adds the city when a city is tapped.
		 */
		public void placeChooseBack(Place place);
	}

}
