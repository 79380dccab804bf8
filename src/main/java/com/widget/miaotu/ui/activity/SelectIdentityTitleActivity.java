/*
 * Lets the user pick one company tag: a position type when the dicType extra is 1, or an identity
 * title when it is 2. initView creates the adapter for that type, then getIdentityData fetches the
 * dictionary list through CompanyCtl and hands it to that adapter. Item clicks store the most
 * recently picked tag. The submit button returns that tag to the caller in the result intent and
 * finishes, or shows a toast if nothing has been picked. For any other dicType no adapter is set,
 * and submit does nothing.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.IdentityTitle1Adapter;
import com.widget.miaotu.ui.adapter.PositionTitle1Adapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

/**
 * 选择 公司的 标签 页面
 * @see BaseActivity
 * @see IdentityTitle1Adapter.OnItemClickListener
 */
public class SelectIdentityTitleActivity extends BaseActivity implements IdentityTitle1Adapter.OnItemClickListener, PositionTitle1Adapter.OnItemClickListener {
    private LRecyclerView recyclerView;
    //身份头衔集合
    private ArrayList<DicDataIdentitiyModel> identitys;
    //职位类型集合
    private ArrayList<DicDataPositionModel> positions;
    /**
     * Created only when dicType is 2 and null otherwise; positionAdapter is likewise created only
     * when dicType is 1.
     */
    private IdentityTitle1Adapter IdentityAdapter;
    private PositionTitle1Adapter positionAdapter;
    //公司标签 1 为position 2 为identity
    private int dicType;

    private PositionTag positionTag;
    private IdentityTag identityTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.listview);
        setBackButton();
        dicType = getIntent().getIntExtra("dicType", -1);
        // The launching intent is reused as the result data: result code 197 with extra "position"
        // for dicType 1, or 196 with extra "dentity" for dicType 2.
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                switch (dicType) {
                    case 1:
                        if(positionTag != null){
                            bundle.putSerializable("position",positionTag);
                            intent.putExtras(bundle);
                            setResult(197,intent);
                            finish();
                        }else{
                            showToast("请选择一个职业类型");
                        }
                        break;
                    case 2:
                        if(identityTag != null){
                            bundle.putSerializable("dentity",identityTag);
                            intent.putExtras(bundle);
                            setResult(196,intent);
                            finish();
                        }else{
                            showToast("请选择一个身份头衔");
                        }
                        break;
                    default:
                        break;
                }
            }
        }, 0, Color.parseColor("#55c9c4"));
        initView();
    }

    private void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.rv_indentity_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapters are created while the lists are still null; the data arrives later through
        // setDataList.
        switch (dicType) {
            case 1:
                setTopicName("职位类型");
                positionAdapter = new PositionTitle1Adapter<>(this, positions, this);
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, positionAdapter);
                recyclerView.setAdapter(mLRecyclerViewAdapter);
                mLRecyclerViewAdapter.setPullRefreshEnabled(false);
                break;
            case 2:
                setTopicName("身份头衔");
                IdentityAdapter = new IdentityTitle1Adapter<>(this, identitys, this);
                LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(this, IdentityAdapter);
                recyclerView.setAdapter(mLRecyclerViewAdapter1);
                mLRecyclerViewAdapter1.setPullRefreshEnabled(false);
                break;
        }
        // The fetch runs after the adapter exists because the success callback writes straight
        // into it.
        getIdentityData();
    }

    /**
     * 获取对应标签数据
     */
    private void getIdentityData() {
        CompanyCtl.getInstance().selectPublicDicInfo(dicType, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                // A null response or an empty list leaves the list unchanged, and failures are
                // silently ignored.
                if (o == null) {
                    return;
                }
                switch (dicType) {
                    case 1:
                        positions = (ArrayList<DicDataPositionModel>) o;
                        if (ValidateHelper.isNotEmptyCollection(positions)) {
                            positionAdapter.setDataList(positions);
                        }
                        break;
                    case 2:
                        identitys = (ArrayList<DicDataIdentitiyModel>) o;
                        if (ValidateHelper.isNotEmptyCollection(identitys)) {
                            IdentityAdapter.setDataList(identitys);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    @Override
    public void onItemClick(IdentityTag identityTag) {
        if (identityTag != null) {
            this.identityTag = identityTag;
        }
    }

    @Override
    public void onItemClick(PositionTag positionTag) {
        if (positionTag != null) {
            this.positionTag = positionTag;
        }
    }
}
