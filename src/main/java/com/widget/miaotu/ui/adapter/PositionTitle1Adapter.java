/*
 * Shows position categories as a vertical list in which each row holds a title and a nested
 * three-column grid of PositionTag items in its own LRecyclerView. refresh builds a fresh
 * PositionGridView1Adapter for the row's tags. A tag click clears the check flag on every tag in
 * every category, checks the clicked one, and reports it through OnItemClickListener. It then
 * calls notifyDataSetChanged so all rows rebind and their grids show the new state. The check
 * flags live in the shared model list, and after a successful click exactly one tag across all
 * categories is checked.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PositionTitle1Adapter<T> extends RecyclerBaseAdapter<DicDataPositionModel> {

    private BaseActivity context;
    private OnItemClickListener listener;
    /**
     * Becomes true after the first tag click. Each grid adds its spacing decoration only once,
     * tracked per holder.
     */
    private boolean isAddDecoration = false;

    public PositionTitle1Adapter(BaseActivity context, List<DicDataPositionModel> mDataList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        super.setDataList(mDataList);
    }


    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false keeps the row's XML layout params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.identity_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DicDataPositionModel positionModel = mDataList.get(position);
        if (positionModel != null) {
            ((ViewHolder) holder).refresh(positionModel, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type;
        LRecyclerView lRecyclerView;
        boolean hasDecoration = false;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_identity_type);
            lRecyclerView = (LRecyclerView) view.findViewById(R.id.gr_indentity_recylerview);
            // The grid layout manager is set once per holder, while the adapter is replaced on
            // every bind.
            lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }

        /**
         * 数据刷新
         *
         * @param positionModel
         * @param position
         */
        public void refresh(final DicDataPositionModel positionModel, final int position) {

            String title = positionModel.getTitle();
            if (ValidateHelper.isNotEmptyString(title)) {
                tv_type.setText(title);
            } else {
                tv_type.setText("");
            }

            ArrayList<PositionTag> tags = positionModel.getData();
            if (ValidateHelper.isNotEmptyCollection(tags)) {

                PositionGridView1Adapter adapter = new PositionGridView1Adapter(context, tags);
                // The grid adapter is wrapped in LRecyclerViewAdapter, which also carries the
                // click listener and refresh switch set below.
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(context,adapter);
                lRecyclerView.setAdapter(mLRecyclerViewAdapter);
                // hasDecoration is per holder, and every rebind, including those caused by a tag
                // click, passes here. Without the check, each pass would add another
                // SpaceItemDecoration and the spacing between tags would grow.
                if(!hasDecoration) {
                    lRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 12, 12));
                    hasDecoration = true;
                }
                // Pull-to-refresh is turned off for the inner grid, which only shows tags.
                mLRecyclerViewAdapter.setPullRefreshEnabled(false);
                mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        try {
                            if (ValidateHelper.isNotEmptyCollection(mDataList)) {
                                setListDefault();
                                // position is the category index captured at bind time and i is
                                // the tag index within it; clicking the second tag of row 0 checks
                                // mDataList.get(0).getData().get(1). The flag is set before the
                                // listener runs, so the listener sees the tag already checked.
                                mDataList.get(position).getData().get(i).setCheck(true);
                                listener.onItemClick(mDataList.get(position).getData().get(i));
                                isAddDecoration = true;
                                // Rebinding every row rebuilds each inner adapter, so the newly
                                // checked tag is drawn as checked and a tag unchecked in another
                                // row is redrawn too.
                                notifyDataSetChanged();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int i) {

                    }
                });
            }

        }
    }

    /**
     * Unchecks every tag in every category, the first half of single selection. It requires each
     * category's getData() to be non-null.
     */
    private void setListDefault() {
        for (int i = 0; i < mDataList.size(); i++) {
            for (int j = 0; j < mDataList.get(i).getData().size(); j++) {
                mDataList.get(i).getData().get(j).setCheck(false);
            }
        }
    }


    /**
     * 职位点击回调
     */
    public interface OnItemClickListener {
        /**
         * Receives the tag that was just checked, before the list is rebound.
         */
        void onItemClick(PositionTag tag);
    }
}
