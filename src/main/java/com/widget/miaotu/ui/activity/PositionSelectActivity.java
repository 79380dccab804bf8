/*
 * Shows a two-level position picker built from the PositionParentModel passed in the intent: the
 * list shows the parent's children, and the flow layout shows the selected child's own children as
 * tappable tags. initView loads the data, checks the first child and fills tags for index 0;
 * onItemClick refills tags and moves the check mark. Tapping a tag posts a PositionEvent carrying
 * that tag on EventBus and finishes the screen. The adapter and the click handlers share
 * secondModels, so check flags set on it appear after notifyDataSetChanged.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PositionSelectAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PositionSelectActivity extends BaseActivity implements OnItemClickListener {
    Intent intent;
    private LRecyclerView recyclerView;
    private PositionSelectAdapter adapter;
    /**
     * Starts as an empty list so the adapter always gets non-null data; when the intent has a
     * parent with children, it is replaced by the list returned from getChildDic.
     */
    private List<PositionSecondModel> secondModels = new ArrayList<>();
    private FlowLayout flowLayout;
    private PositionParentModel positionParentModel;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_position_select);
        setBackButton();
        initView();

    }

    public void initView() {
        // If the "position_select" extra is absent, the title stays empty, the list stays empty
        // and no tags are built.
        positionParentModel = (PositionParentModel) getValue4Intent("position_select");
        if (positionParentModel != null) {
            if (ValidateHelper.isNotEmptyCollection(positionParentModel.getChildDic())) {
                secondModels = positionParentModel.getChildDic();
                // Pre-checking the first child matches the setData(0) call below, so on opening
                // the highlighted row and the shown tags agree.
                secondModels.get(0).setCheck(true);
            }
            title = positionParentModel.getJob_name();
            setTopicName(title);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.rv_position_select_recylerview);
        flowLayout = (FlowLayout) findViewById(R.id.fl_position_select_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PositionSelectAdapter<PositionSecondModel>(this, secondModels);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);  //禁用下拉
        mLRecyclerViewAdapter.setOnItemClickListener(this);

        if (ValidateHelper.isNotEmptyCollection(secondModels)) {
            setData(0);
        }
    }

    public void setData(int i) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The cast requires getChildDic to hold an ArrayList at runtime; tags is final so the
        // click listeners below can capture it.
        final ArrayList<PositionSecondModel> tags = (ArrayList<PositionSecondModel>) secondModels.get(i).getChildDic();
        // Clear the tags of the previously selected item before showing the new ones
        flowLayout.removeAllViews();
        if (ValidateHelper.isNotEmptyCollection(tags)) {
            for (int j = 0; j < tags.size(); j++) {
                final TextView subView = (TextView) inflater.inflate(R.layout.flow_position_detail, flowLayout, false);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not density-scaled units.
                layoutParams.leftMargin = 12;
                layoutParams.rightMargin = 12;
                layoutParams.topMargin = 12;
                layoutParams.bottomMargin = 12;
                subView.setText(tags.get(j).getJob_name());
                flowLayout.addView(subView, layoutParams);
                // Copies the loop index into a final local because the anonymous listener cannot
                // capture the changing j.
                final int finalJ = j;
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YLog.E("sssssssssssss", tags.get(finalJ) + "");
                        // Calls destoryActivity with the "position_activity" key before the event
                        // is posted and this screen finishes.
                        MiaoTuAppcation.destoryActivity("position_activity");
                        // The event carries type 0, the tapped tag and a null third argument.
                        EventBus.getDefault().post(new PositionEvent(0, tags.get(finalJ), null));
                        subView.setBackgroundColor(getResources().getColor(R.color.bg_theme_color_55c9c4));
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a null element is guarded; a position outside secondModels would still throw.
        if (secondModels.get(position) != null) {
            setData(position);
            // Clearing every flag before checking the clicked row leaves exactly one row checked;
            // notifyDataSetChanged then redraws the list.
            setListDefault();
            secondModels.get(position).setCheck(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {

    }
    private void setListDefault() {
        for (int i = 0; i < secondModels.size(); i++) {
            secondModels.get(i).setCheck(false);
        }
    }
}
