/*
 * Lets the user pick a job position, either by browsing the full list of positions or by searching
 * for one by name. On start, the dictionary request fills the browse list. Every non-empty edit of
 * the search box sends a search, and the newest result replaces the browse list with a second
 * list. A tapped search result is posted on EventBus as a PositionEvent and closes the screen. A
 * tapped browse entry opens PositionSelectActivity with that group. The searchSeq counter makes
 * sure that only the reply to the latest search request is shown.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PositionAdapter;
import com.widget.miaotu.ui.adapter.PositionSearchAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 岗位
 */
public class PositionActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private EditText etSearch;
    private ImageView ivCancle;
    private LRecyclerView recyclerView;
    private LRecyclerView searchRecyle;

    private PositionAdapter adapter;
    private PositionSearchAdapter searchAdapter;

    private ArrayList<PositionParentModel> positions = new ArrayList<>();
    /**
     * Read from the FLAG_TAG intent extra, default 0. It only chooses the title: 0 gives "期望职位", 1
     * gives "选择职位", and any other value leaves the title unset.
     */
    private int TAG = 0;
    private ArrayList<PositionSearchModel> searchModels = new ArrayList<>();

    PositionSearchModel positionSearchModel = new PositionSearchModel();
    /**
     * Counts search requests. It is incremented by every search and by the clear icon, so a reply
     * is accepted only if no newer search or clear has happened since its request was sent.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        MiaoTuAppcation.addDestoryActivity(this, "position_activity");
        setBaseContentView(R.layout.act_position);
        TAG = getIntent().getIntExtra(FLAG_TAG, 0);
        setBackButton();
        initView();
    }

    public void initView() {
        if (TAG == 0) {
            setTopicName("期望职位");
        } else if (TAG == 1) {
            setTopicName("选择职位");
        }

        etSearch = (EditText) findViewById(R.id.et_position_search_text);
        ivCancle = (ImageView) findViewById(R.id.iv_position_delete_text);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_position_recylerview);
        searchRecyle = (LRecyclerView) findViewById(R.id.rv_position_search_recylerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyle.setLayoutManager(new LinearLayoutManager(this));

        // Each list has its own data list and its own LRecyclerViewAdapter wrapper, and only one
        // of the two views is visible at a time.
        adapter = new PositionAdapter(this, positions);
        searchAdapter = new PositionSearchAdapter<>(this, searchModels);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        LRecyclerViewAdapter seracRecyclerViewAdapter = new LRecyclerViewAdapter(this, searchAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        searchRecyle.setAdapter(seracRecyclerViewAdapter);

        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        seracRecyclerViewAdapter.setPullRefreshEnabled(false);

        mLRecyclerViewAdapter.setOnItemClickListener(this);
        seracRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Search results are handed back to the caller through EventBus as a PositionEvent
                // with 1 and a null second argument. The screen then finishes without going
                // through PositionSelectActivity.
                if (searchModels.get(i) != null) {
                    EventBus.getDefault().post(new PositionEvent(1, null, searchModels.get(i)));
                    YLog.E("searchModels", searchModels.get(i) + "");
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        });

        ivCancle.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = etSearch.getText().toString();
                // Every change of non-empty text starts a new request. Emptying the box by typing
                // only hides the clear icon; it neither shows the browse list again nor cancels a
                // pending search. Only the clear icon does both.
                if (content.length() > 0) {
                    getSearchList(content);
                    ivCancle.setVisibility(View.VISIBLE);
                } else {
                    ivCancle.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        getIdentityData();
    }


    /**
     * 请求网络，获取职位列表
     */
    private void getIdentityData() {
        //5为固定接口值，暂时定义岗位
        CompanyCtl.getInstance().selectPublicDicInfo(5, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    positions.clear();
                    // The listener is untyped, so the reply is cast to a list of
                    // PositionParentModel. The adapter is refreshed only when that list is
                    // non-empty.
                    positions.addAll((ArrayList<PositionParentModel>) o);
                    if (ValidateHelper.isNotEmptyCollection(positions)) {
                        adapter.setDataList(positions);
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_position_delete_text) {
            // The counter is bumped before the text is cleared, so a search reply still on its way
            // no longer matches and cannot bring the result list back. The setText("") call also
            // fires onTextChanged, which hides this icon.
            searchSeq++;
            etSearch.setText("");
            recyclerView.setVisibility(View.VISIBLE);
            searchRecyle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // 点击事件
        if (positions.get(i) != null) {
            Bundle bundle = new Bundle();
            // The whole PositionParentModel group is passed to PositionSelectActivity under
            // "position_select".
            bundle.putSerializable("position_select", positions.get(i));
            startActivityByClass(PositionSelectActivity.class, bundle);
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
        // 长按事件
    }

    public void getSearchList(String jobname) {
        positionSearchModel.setJobName(jobname);
        // The request captures its own number. For example, typing "a" then "ab" sends requests 1
        // and 2; if reply 1 arrives last, 1 differs from 2 and it is dropped.
        final int seq = ++searchSeq;
        RecruitCtl.getInstance().selectSearchList(positionSearchModel, new ResponseArrayListener<PositionSearchModel>() {
            @Override
            public void onSuccess(ArrayList<PositionSearchModel> searchModels1) {
                // An empty or stale reply changes nothing, so the views and the previous results
                // stay as they were.
                if (seq == searchSeq && ValidateHelper.isNotEmptyCollection(searchModels1)) {
                    recyclerView.setVisibility(View.GONE);
                    searchRecyle.setVisibility(View.VISIBLE);
                    searchModels.clear();
                    searchModels.addAll(searchModels1);
                    searchAdapter.setDataList(searchModels);
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    /**
     * The intent extra key that onCreate reads into TAG.
     */
    public static final String FLAG_TAG = "tag";
}
