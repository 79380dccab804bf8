/*
 * Shows a fixed list of province names in a ListView through ProviceSelectAdapter, with the list's
 * first entry being "全部". onCreateView fills the list from the array before it builds the adapter,
 * so the adapter receives the full list. The host activity must be a BaseActivity, because
 * onAttach casts it.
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
import com.widget.miaotu.ui.adapter.ProviceSelectAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProviceFragment extends BaseFragment {
    View view;
    BaseActivity activity;
    ProviceSelectAdapter adapter;
    List<String> list = new ArrayList<>();
    ListView selectProvicelist;
    String provice[] = {"全部", "黑龙江", "吉林", "辽宁", "河北", "山西", "青海",
            "山东", "河南", "江苏", "安徽", "浙江", "福建", "江西", "湖南",
            "湖北", "广东", "广西", "台湾", "海南", "甘肃", "陕西", "四川", "贵州",
            "云南", "内蒙古", "新疆", "西藏", "香港", "澳门"};

    public ProviceFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_provice, null);
        initData();
        initView();
        return view;
    }

    public void initView() {
        selectProvicelist = (ListView) view.findViewById(R.id.selectProvicelist);
        // The adapter receives the same list object plus the ListView itself.
        adapter = new ProviceSelectAdapter(activity, list, selectProvicelist);
        selectProvicelist.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Clearing first means a repeated onCreateView leaves 30 entries, not 60.
        list.clear();
        for (int i = 0; i < provice.length; i++) {
            list.add(provice[i]);
        }
    }
}
