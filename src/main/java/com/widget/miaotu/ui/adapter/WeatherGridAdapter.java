/*
 * Fills a weather forecast grid with one cell per ForecastBean. Each cell shows a relative day
 * label or weekday, month/day, a low-to-high temperature, and a day or night description with its
 * icon. The cell's date comes from the bean's date string, parsed by getCalendarDate. Whether the
 * day or night half of a forecast is shown depends on YocavaHelper.isSunset for the current time,
 * checked per cell. The first cell is drawn faded and uses a different image variant.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the initial empty list is not kept.
     */
    List<WeatherDetailModel.ForecastBean> forecastBeanList = new ArrayList<WeatherDetailModel.ForecastBean>();
    public WeatherGridAdapter(Context context,List<WeatherDetailModel.ForecastBean> forecastBeanList) {
        mContext = context;
        this.forecastBeanList = forecastBeanList;
    }

    @Override
    public int getCount() {
        return forecastBeanList.size();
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

        ViewHolder holder;
        // always inflate a fresh view so the dimmed first item is never reused
        if (0 == 0){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.weather_item_layout,null);
            holder.init(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the freshly inflated layout's default content in place.
        if (forecastBeanList.get(position)!=null){
            holder.fefresh(position, forecastBeanList.get(position));
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView weather_item_time;
        private TextView weather_item_date;
        private TextView weather_item_des;
        private TextView weater_item_temp;
        private ImageView weather_item_img;
        public void init(View view){
            weather_item_time=(TextView) view.findViewById(R.id.weather_item_time);
            weather_item_date=(TextView) view.findViewById(R.id.weather_item_date);
            weather_item_des=(TextView) view.findViewById(R.id.weather_item_des);
            weater_item_temp=(TextView) view.findViewById(R.id.weater_item_temp);
            weather_item_img=(ImageView) view.findViewById(R.id.weather_item_img);
        }
        /**
         * The labels assume the list starts with yesterday: position 0 is yesterday, 1 today and 2
         * tomorrow. Later cells show the weekday that getWeekDay gives for Calendar.DAY_OF_WEEK of
         * their date.
         */
        public void fefresh(int position, WeatherDetailModel.ForecastBean forecastBean){
            Calendar calendar = getCalendarDate(forecastBean.getDate());
            if (position==0){
                weather_item_time.setAlpha(0.6f);
                weather_item_des.setAlpha(0.6f);
                weather_item_date.setAlpha(0.6f);
                weater_item_temp.setAlpha(0.6f);
                weather_item_time.setText("昨天");
            }else if (position==1){
                weather_item_time.setText("今天");
            }else if (position==2){
                weather_item_time.setText("明天");
            }else {
                weather_item_time.setText(YocavaHelper.getWeekDay(calendar.get(Calendar.DAY_OF_WEEK)));
            }
            // Calendar.MONTH is zero-based, hence the +1. The text is month/day without zero
            // padding, and the temperature reads low°-high°.
            weather_item_date.setText((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE));
            weater_item_temp.setText(forecastBean.getLow() + "°-" + forecastBean.getHigh() + "°");
            // When isSunset returns true for the current time, the day forecast is used, otherwise
            // the night one. The first argument to getHomeWeatherImage is 0 for day and 1 for
            // night. The second is 2 for the first cell and 1 for all others.
            if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                weather_item_des.setText(forecastBean.getDay().getWthr());
                if (position == 0) {
                    weather_item_img.setImageResource(YocavaHelper.getHomeWeatherImage(0, 2, forecastBean.getDay().getWthr()));
                } else {
                    weather_item_img.setImageResource(YocavaHelper.getHomeWeatherImage(0, 1, forecastBean.getDay().getWthr()));
                }
            } else {
                weather_item_des.setText(forecastBean.getNight().getWthr());
                if (position == 0) {
                    weather_item_img.setImageResource(YocavaHelper.getHomeWeatherImage(1, 2, forecastBean.getNight().getWthr()));
                } else {
                    weather_item_img.setImageResource(YocavaHelper.getHomeWeatherImage(1, 1, forecastBean.getNight().getWthr()));
                }
            }
        }
    }

    /**
     * Expects at least eight characters in yyyyMMdd form and rebuilds them as yyyy-MM-dd for
     * strFormatWeatherDate. A shorter string throws StringIndexOutOfBoundsException. The parsed
     * Date is copied into a Calendar through its millisecond time.
     */
    private  Calendar  getCalendarDate(String timetmp){
        String tempTime = timetmp.substring(0, 4) + "-" + timetmp.substring(4, 6) + "-" + timetmp.substring(6, 8);
        Date date = YocavaHelper.strFormatWeatherDate(tempTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        return calendar;
    }
}
