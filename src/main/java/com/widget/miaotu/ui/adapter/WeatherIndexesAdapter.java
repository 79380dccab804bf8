/*
 * Fills a list of weather index cells from index beans, showing at most eight. The constructor
 * pairs each index name label with an icon resource in a lookup map. getBaseView inflates an item
 * view, attaches a ViewHolder and hands it the bean at that position. Each ViewHolder keeps the
 * bean it last showed, so its click listener acts on the current bean. A non-empty link opens in
 * the web view activity; otherwise a dialog shared by the adapter shows the bean's name and
 * description.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.dialog.WeatherToastDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherIndexesAdapter extends BasicAdapter {
    /**
     * Icons in the same order as imgStrs; the constructor pairs the two arrays by index, so a new
     * index must go into both arrays at the same position.
     */
    private int[] imgResources = new int[]{R.drawable.ic_weather_chenlian,
            R.drawable.ic_weather_chuanyi,
            R.drawable.ic_weather_shushi,
            R.drawable.ic_weather_ganmao,
            R.drawable.ic_weather_ziwaixian,
            R.drawable.ic_weather_lvxing,
            R.drawable.ic_weather_xiche,
            R.drawable.ic_weather_liangshai,
            R.drawable.ic_weather_diaoyu,
            R.drawable.ic_weather_huazhuang,
            R.drawable.ic_weather_yundong
    };
    private String[] imgStrs = new String[]{"晨练指数",
            "穿衣指数",
            "舒适度指数",
            "感冒指数",
            "紫外线强度指数",
            "旅游指数",
            "洗车指数",
            "晾晒指数",
            "钓鱼指数",
            "化妆指数",
            "运动指数",};
    /**
     * Keyed by the exact Chinese index name that a bean returns from getName, and filled once in
     * the constructor.
     */
    private HashMap<String, Integer> hashMap = new HashMap<>();
    private ArrayList<WeatherDetailModel.IndexesBean> lists = new ArrayList<>();
    private Context mContext;
    /**
     * Created on the first click of an item without a link, then reused for every later such
     * click.
     */
    private WeatherToastDialog dialog;

    public WeatherIndexesAdapter(ArrayList<WeatherDetailModel.IndexesBean> lists, Context context) {
        super(lists);
        this.lists = lists;
        this.mContext = context;
        // The loop bound is imgResources.length, so imgStrs must be at least as long or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < imgResources.length; i++) {
            hashMap.put(imgStrs[i], imgResources[i]);
        }
    }

    @Override
    public int getCount() {
        // Caps the rows at eight: with 11 beans only the first 8 show, and with 5 beans all 5
        // show.
        return lists.size() <= 8 ? lists.size() : 8;
    }

    @Override
    public View getBaseView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (true) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.weather_indexs_item_layout, null);
            holder.init(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves the new item with its layout defaults and no bean, so clicking it
        // does nothing.
        if (lists.get(position) != null) {
            holder.refresh(lists.get(position));
        }

        return view;
    }

    private class ViewHolder {
        private SimpleDraweeView index_cover;
        private TextView index_name;
        private TextView index_value;
        private WeatherDetailModel.IndexesBean indexesBean;

        public void init(View view) {
            index_cover = (SimpleDraweeView) view.findViewById(R.id.index_cover);
            index_name = (TextView) view.findViewById(R.id.index_name);
            index_value = (TextView) view.findViewById(R.id.index_value);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean set by the latest refresh, not the one present when the
                    // listener was attached.
                    if (indexesBean != null) {
                        if (ValidateHelper.isNotEmptyString(indexesBean.getLink())) {
                            Intent webview = new Intent(mContext, ActivityWebview.class);
                            webview.putExtra("towebview", "register");
                            webview.putExtra("url", indexesBean.getLink());
                            YLog.E("indexesBean.getLink()", indexesBean.getLink());
                            mContext.startActivity(webview);
                        } else {
                            // 弹出dialog
                            if (dialog == null) {
                                // The cast requires mContext to be a BaseActivity; any other
                                // Context throws ClassCastException here.
                                dialog = new WeatherToastDialog(((BaseActivity) mContext), R.style.GenderDialog);
                            }
                            dialog.showToast(indexesBean.getName(), indexesBean.getDesc());
                        }
                    }
                }
            });
        }

        public void refresh(WeatherDetailModel.IndexesBean indexesBean) {
            this.indexesBean = indexesBean;
            // A name that is missing from the map, or spelled differently, gets no icon call and
            // keeps whatever the layout supplies.
            Integer imgRes = hashMap.get(indexesBean.getName());
            if (imgRes != null) {
                index_cover.setImageResource(imgRes);
            }
            index_name.setText(indexesBean.getName());
            index_value.setText(indexesBean.getValue());
        }
    }
}
