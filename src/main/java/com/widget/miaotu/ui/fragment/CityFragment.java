/*
 * Flattens the parallel title and cities tables into two lists: the city rows, and for each row
 * the section it opens. CitySelectAdapter gets those lists plus the titles. onCreateView must fill
 * the lists before initView hands them to the adapter, and both need the inflated view. initData
 * clears both lists first, so a recreated view does not add the rows twice.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CitySelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The city page of CityOptionActivity: hot cities, then cities grouped by the initial of their
 * pinyin. Tapping one returns it under "selectCity" (see CitySelectAdapter).
 */
@SuppressLint("ValidFragment")
public class CityFragment extends BaseFragment {
    View view;
    /**
     * Set in onAttach by a cast, so the host activity must be a BaseActivity.
     */
    BaseActivity activity;
    CitySelectAdapter adapter;
    ListView selectCitylist;
    List<String> list = new ArrayList<>();
    /** For each row of list: the index in title of the section it opens, or -1. */
    List<Integer> letterCharList = new ArrayList<>();
    /**
     * Section i of cities is headed by title[i], so the two arrays must keep the same length (19)
     * and order.
     */
    String title[] = {"热门城市", "A", "B", "C", "D", "F", "G", "H", "J", "K", "L", "N", "Q", "S", "T", "W", "X",
            "Y", "Z"};
    /**
     * A city can appear twice, once among the hot cities and once under its letter.
     */
    String cities[][] = {
            {"北京", "上海", "广州", "深圳", "杭州", "成都"},
            {"安阳", "鞍山"},
            {"北京", "保定", "包头"},
            {"成都", "长沙", "长春", "重庆", "常州"},
            {"大连", "东莞"},
            {"福州", "佛山"},
            {"广州", "贵阳"},
            {"杭州", "合肥", "哈尔滨", "海口"},
            {"济南", "嘉兴", "金华"},
            {"昆明"},
            {"兰州", "洛阳"},
            {"南京", "宁波", "南昌", "南宁"},
            {"青岛", "泉州"},
            {"上海", "深圳", "苏州", "沈阳", "石家庄"},
            {"天津", "太原"},
            {"武汉", "无锡", "温州", "乌鲁木齐"},
            {"西安", "厦门", "徐州", "许昌"},
            {"扬州", "烟台"},
            {"郑州", "漳州", "珠海"}};

    public CityFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_city, null);
        initData();
        initView();
        return view;
    }

    public void initView() {
        selectCitylist = (ListView) view.findViewById(R.id.selectCitylist);
        adapter = new CitySelectAdapter(activity, list, letterCharList, title);
        selectCitylist.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        list.clear();
        letterCharList.clear();
        for (int i = 0; i < cities.length; i++) {
            for (int j = 0; j < cities[i].length; j++) {
                list.add(cities[i][j]);
                // Only the first city of a section carries the section index. For example, 北京 (row
                // 0) gets 0, 上海 (row 1) gets -1, and 安阳 (row 6, after the six hot cities) gets 1.
                letterCharList.add(j == 0 ? i : -1);
            }
        }
    }
}
