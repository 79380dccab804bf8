package com.widget.miaotu.model;

import java.util.List;

/**
 * Weather of one city, parsed from the weather GET (no envelope). The forecast list starts with
 * yesterday: entry 1 is today. Dates are yyyyMMdd; temperatures are whole degrees.
 */
public class WeatherDetailModel {

    private MetaBean meta;
    private ObserveBean observe;
    private EvnBean evn;
    private List<ForecastBean> forecast;
    private List<IndexesBean> indexes;

    public MetaBean getMeta() {
        return meta;
    }

    public ObserveBean getObserve() {
        return observe;
    }

    public EvnBean getEvn() {
        return evn;
    }

    public List<ForecastBean> getForecast() {
        return forecast;
    }

    public List<IndexesBean> getIndexes() {
        return indexes;
    }

    /** City name, city key and the time of the last update (HH:mm). */
    public static class MetaBean {
        private String city;
        private String citykey;
        private String up_time;

        public String getCity() {
            return city;
        }

        public String getCitykey() {
            return citykey;
        }

        public String getUp_time() {
            return up_time;
        }
    }

    /** Current observation: temperature, felt temperature, humidity, wind direction and strength. */
    public static class ObserveBean {
        private int temp;
        private int tigan;
        private String shidu;
        private String wd;
        private String wp;

        public int getTemp() {
            return temp;
        }

        public int getTigan() {
            return tigan;
        }

        public String getShidu() {
            return shidu;
        }

        public String getWd() {
            return wd;
        }

        public String getWp() {
            return wp;
        }
    }

    /** Air quality: index, label and main pollutant. */
    public static class EvnBean {
        private int aqi;
        private String quality;
        private String mp;

        public int getAqi() {
            return aqi;
        }

        public String getQuality() {
            return quality;
        }

        public String getMp() {
            return mp;
        }
    }

    public static class ForecastBean {
        private String date;
        private int high;
        private int low;
        private DayBean day;
        private NightBean night;

        public String getDate() {
            return date;
        }

        public int getHigh() {
            return high;
        }

        public int getLow() {
            return low;
        }

        public DayBean getDay() {
            return day;
        }

        public NightBean getNight() {
            return night;
        }
    }

    /** Daytime weather text and background picture. */
    public static class DayBean {
        private String wthr;
        private String bgPic;

        public String getWthr() {
            return wthr;
        }

        public String getBgPic() {
            return bgPic;
        }
    }

    /** Night weather text and background picture, as DayBean. */
    public static class NightBean extends DayBean {
    }

    /** A life index (for example 穿衣指数): its value, a longer description and an optional link. */
    public static class IndexesBean {
        private String name;
        private String value;
        private String desc;
        private String link;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }
}
