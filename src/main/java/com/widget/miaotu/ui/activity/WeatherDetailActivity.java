/*
 * Shows a weather screen for the city id passed in the launching intent. Cached JSON in
 * SystemParams is drawn at once, then InformationCtl fetches fresh data, which is drawn and
 * written back under the same cache key. refresh is the single drawing path: it hands each present
 * section to fillMeta, fillObserve, fillEvn and fillCurrentForecast and reloads the two grid
 * adapters, which share this activity's list fields. The refresh button spins while a request is
 * pending and starts a new fetch when tapped. Views and the animation must exist before either
 * data path runs.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.WeatherGridAdapter;
import com.widget.miaotu.ui.adapter.WeatherIndexesAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.LineGridView;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list shared with gridAdapter; refresh clears and refills it in place and then
     * notifies, so the adapter's reference stays valid.
     */
    private List<WeatherDetailModel.ForecastBean> forecastBeanList = new ArrayList<>();
    /**
     * Backing list shared with weatherIndexesAdapter, refilled in place the same way as the
     * forecast list.
     */
    private ArrayList<WeatherDetailModel.IndexesBean> indexesBeenList = new ArrayList<>();
    private WeatherDetailModel weatherDetailModel = new WeatherDetailModel();
    private ImageButton ib_back, ib_weather_refresh;
    private TextView tv_weather_city, tv_weather_updatetime, tv_current_weather;
    private OVGridView gridView;
    private LineGridView gridview_indexes;
    private ImageView iv_current_icon;
    private TextView tv_cur_tmp, tv_current_tmp_up, tv_current_tmp_down, tv_shidu, tv_wd, tv_wp, tv_tigan, tv_evn, tv_mp;
    private SimpleDraweeView iv_bg;
    private WeatherGridAdapter gridAdapter;
    /**
     * Default only; onCreate overwrites it with the "weatherCityId" intent extra before any read.
     */
    private String weatherCityId = "101250101";
    /**
     * Cache key prefix; the city id is appended, so each city has its own cached entry, e.g. city
     * "X" uses prefix + "X".
     */
    private final String weatherDBKey = "weatherdetaildb";
    private WeatherIndexesAdapter weatherIndexesAdapter;
    /**
     * Animation played on the refresh button while loading; it stays null until initratioRefresh
     * runs.
     */
    private Animation operatingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBaseTitleBar();
        setBaseContentView(R.layout.act_weather_detail);
        weatherCityId = this.getIntent().getStringExtra("weatherCityId");
        // Order matters: the animation and views must exist before getDBData draws into them and
        // getData starts the spinner.
        initratioRefresh();
        initView();
        getDBData();
        getData();
    }

    /**
     * An empty cached string skips drawing; if parsing yields null the model field becomes null
     * and the screen is left unchanged.
     */
    private void getDBData() {
        String json = SystemParams.getInstance().getString(weatherDBKey + weatherCityId);
        if (ValidateHelper.isNotEmptyString(json)) {
            weatherDetailModel = JSONHelper.jsonToObject(json, WeatherDetailModel.class);
            if (weatherDetailModel != null) {
                refresh(weatherDetailModel);
            }
        }
    }

    private void initView() {
        iv_bg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        ib_back = (ImageButton) findViewById(R.id.ib_weather_back);
        tv_weather_city = (TextView) findViewById(R.id.tv_weather_city);
        ib_weather_refresh = (ImageButton) findViewById(R.id.ib_weather_refresh);
        tv_weather_updatetime = (TextView) findViewById(R.id.tv_weather_updatetime);
        iv_current_icon = (ImageView) findViewById(R.id.iv_current_icon);
        tv_cur_tmp = (TextView) findViewById(R.id.tv_cur_tmp);
        tv_current_tmp_up = (TextView) findViewById(R.id.tv_current_tmp_up);
        tv_current_tmp_down = (TextView) findViewById(R.id.tv_current_tmp_down);
        tv_current_weather = (TextView) findViewById(R.id.tv_current_weather);
        tv_shidu = (TextView) findViewById(R.id.tv_shidu);
        tv_wd = (TextView) findViewById(R.id.tv_wd);
        tv_wp = (TextView) findViewById(R.id.tv_wp);
        tv_tigan = (TextView) findViewById(R.id.tv_tigan);
        tv_evn = (TextView) findViewById(R.id.tv_evn);
        tv_mp = (TextView) findViewById(R.id.tv_mp);
        gridView = (OVGridView) findViewById(R.id.gridview_weather);
        gridAdapter = new WeatherGridAdapter(this, forecastBeanList);
        gridView.setAdapter(gridAdapter);
        gridview_indexes = (LineGridView) findViewById(R.id.gridview_indexes);
        weatherIndexesAdapter = new WeatherIndexesAdapter(indexesBeenList, this);
        gridview_indexes.setAdapter(weatherIndexesAdapter);
        ib_back.setOnClickListener(this);
        tv_weather_city.setOnClickListener(this);
        ib_weather_refresh.setOnClickListener(this);
    }

    /**
     * On success with a non-null model it stops the spinner, draws the model and caches it, so the
     * next getDBData shows it at once. On failure it only stops the spinner, and whatever was
     * drawn stays on screen.
     */
    private void getData() {
        startRatioRefresh();
        InformationCtl.getInstance().getWeatherDetail(weatherCityId, new ResponseObjectListener<WeatherDetailModel>() {
            @Override
            public void onSuccess(WeatherDetailModel object) {
                if (object != null) {
                    weatherDetailModel = object;
                    stopRatioRefresh();
                    refresh(object);
                    // The model is serialized back to JSON under the per-city key that getDBData
                    // reads.
                    SystemParams.getInstance().setString(weatherDBKey + weatherCityId, JSONHelper.objToJson(object));
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                stopRatioRefresh();
            }
        });
    }

    /**
     * A section that is null keeps whatever text or list the previous draw left behind.
     */
    private void refresh(WeatherDetailModel data) {
        if (data.getMeta() != null) {
            fillMeta(data.getMeta());
        }
        if (data.getObserve() != null) {
            fillObserve(data.getObserve());
        }
        if (data.getEvn() != null) {
            fillEvn(data.getEvn());
        }
        if (data.getForecast() != null) {
            forecastBeanList.clear();
            forecastBeanList.addAll(data.getForecast());
            gridAdapter.notifyDataSetChanged();
            //fill 当前天气
            fillCurrentForecast(data.getForecast());
            // The indexes list is replaced only inside this branch, that is, only when the
            // forecast is present.
            indexesBeenList.clear();
            indexesBeenList.addAll(data.getIndexes());
            weatherIndexesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads only the entry at index 1, so the list needs at least two entries. When isSunset is
     * true, the day half and first argument 0 are used; otherwise the night half and argument 1.
     * The high and low come from that same entry either way.
     */
    private void fillCurrentForecast(List<WeatherDetailModel.ForecastBean> data) {
        if (YocavaHelper.isSunset(System.currentTimeMillis())) {
            iv_current_icon.setImageResource(YocavaHelper.getHomeWeatherImage(0, 1, data.get(1).getDay().getWthr()));
            tv_current_weather.setText(data.get(1).getDay().getWthr());
            this.loadImage(iv_bg, data.get(1).getDay().getBgPic(), false);
        } else {
            iv_current_icon.setImageResource(YocavaHelper.getHomeWeatherImage(1, 1, data.get(1).getNight().getWthr()));
            tv_current_weather.setText(data.get(1).getNight().getWthr());
            this.loadImage(iv_bg, data.get(1).getNight().getBgPic(), false);
        }

        // Concatenating with "" turns the value into text, so a number is not taken as a resource
        // id by setText(int).
        tv_current_tmp_up.setText(data.get(1).getHigh() + "");
        tv_current_tmp_down.setText(data.get(1).getLow() + "");
    }

    private void fillEvn(WeatherDetailModel.EvnBean evn) {
        // AQI and quality are joined by a space, e.g. aqi 85 and quality "Q" give "85 Q".
        tv_evn.setText(evn.getAqi() + " " + evn.getQuality());
        // A fixed label plus the pollutant; a null or empty pollutant shows a fixed placeholder
        // instead.
        tv_mp.setText("主要污染物: " + (ValidateHelper.isNotEmptyString(evn.getMp()) ? evn.getMp() : "暂无"));
    }

    private void fillObserve(WeatherDetailModel.ObserveBean observe) {
        tv_shidu.setText(observe.getShidu());
        tv_wd.setText(observe.getWd());
        tv_wp.setText(observe.getWp());
        tv_tigan.setText(observe.getTigan() + "°");
        tv_cur_tmp.setText(observe.getTemp() + "");
    }

    private void fillMeta(WeatherDetailModel.MetaBean meta) {
        // An empty city or update time leaves the previous text; the time gets a fixed suffix.
        if (ValidateHelper.isNotEmptyString(meta.getCity())) {
            tv_weather_city.setText(meta.getCity());
        }
        if (ValidateHelper.isNotEmptyString(meta.getUp_time())) {
            tv_weather_updatetime.setText(meta.getUp_time() + " 更新");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id, including the city text's, does nothing.
        int id = v.getId();
        if (id == R.id.ib_weather_back) {
            onBackPressed();
        } else if (id == R.id.ib_weather_refresh) {
            getData();
        }
    }

    private void initratioRefresh() {
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.ratioscale);
        // The accelerate interpolator makes each run of the animation speed up toward its end.
        AccelerateInterpolator lin = new AccelerateInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    private void startRatioRefresh() {
        if (operatingAnim != null) {
            // Clearing a running animation first makes a repeated tap restart it from its first
            // frame.
            if (operatingAnim.hasStarted()) {
                if (ib_weather_refresh != null) {
                    ib_weather_refresh.clearAnimation();
                }
            }
            if (ib_weather_refresh != null) {
                ib_weather_refresh.startAnimation(operatingAnim);
            }
        }
    }

    /**
     * Clearing the view's animation stops the spinner; operatingAnim is kept so startRatioRefresh
     * can reuse it.
     */
    private void stopRatioRefresh() {
        if (operatingAnim != null) {
            if (ib_weather_refresh != null) {
                ib_weather_refresh.clearAnimation();
            }
        }
    }
}
