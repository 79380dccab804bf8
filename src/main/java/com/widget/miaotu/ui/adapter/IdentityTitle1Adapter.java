/*
 * Lists identity groups (DicDataIdentitiyModel) in a RecyclerView, each row showing the group
 * title above a three-column grid of its IdentityTag options. Binding a row builds a new
 * IdentityGridView1Adapter, wraps it in an LRecyclerViewAdapter and sets it on that row's grid. A
 * tag click clears the check flag on every tag of every group, checks the clicked tag, reports it
 * to the OnItemClickListener and redraws all rows. As a result, at most one tag across the whole
 * list stays checked.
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
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class IdentityTitle1Adapter<T> extends RecyclerBaseAdapter<DicDataIdentitiyModel> {


    private BaseActivity context;

    private boolean isAddDecoration = false;

    /**
     * Receives the tag the user just picked; its check flag has already been set when the call
     * arrives.
     */
    public interface OnItemClickListener {
        void onItemClick(IdentityTag tag);
    }

    private OnItemClickListener listener;

    /**
     * The listener is kept as given and called from every grid's click handler.
     */
    public IdentityTitle1Adapter(BaseActivity context, List<DicDataIdentitiyModel> lists, OnItemClickListener listener){
        this.context = context;
        this.listener = listener;
        super.setDataList(lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row keeps the parent's layout
        // params while RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.identity_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DicDataIdentitiyModel model = mDataList.get(position);
        if(model != null){
            ((ViewHolder)holder).refresh(model,position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type;
        LRecyclerView  lRecyclerView;
        /**
         * Kept per holder because the decoration belongs to this holder's grid view, which
         * survives rebinding to other groups.
         */
        private boolean hasDecoration = false;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_identity_type);
            lRecyclerView = (LRecyclerView) view.findViewById(R.id.gr_indentity_recylerview);
            // The three-column grid manager is set once per holder here, not on each bind;
            // mContext is inherited, since this class does not declare it.
            lRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }

        public void refresh(DicDataIdentitiyModel model, final int position){
            String title = model.getTitle();
            if (ValidateHelper.isNotEmptyString(title)) {
                tv_type.setText(title);
            } else {
                tv_type.setText("");
            }

            // For a null or empty tag list no adapter is set, so the grid keeps whatever adapter
            // it had before.
            final ArrayList<IdentityTag> tagList = model.getData();

            if (ValidateHelper.isNotEmptyCollection(tagList)) {
                // A new adapter pair is built on every bind, so after notifyDataSetChanged each
                // grid draws the current check flags.
                IdentityGridView1Adapter adapter = new IdentityGridView1Adapter(context, tagList);
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(context,adapter);
                lRecyclerView.setAdapter(mLRecyclerViewAdapter);
                // Each holder's grid gets the spacing decoration once, so rebinding does not
                // stack another spacing decoration on the grid.
                if(!hasDecoration){
                    lRecyclerView.addItemDecoration(new SpaceItemDecoration(0,0,12, 12));
                    hasDecoration = true;
                }
                // The handler captures this row's group index as position, and position2 is the
                // tag index inside the grid. For example, a click on the third tag of the second
                // group checks mDataList.get(1).getData().get(2) after every other flag has been
                // cleared.
                mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position2) {

                        try {
                            if (ValidateHelper.isNotEmptyCollection(mDataList)) {
                                // Clearing must come before setting, or the newly checked tag
                                // would be reset along with the others.
                                setListDefault();
                                mDataList.get(position).getData().get(position2).setCheck(true);
                                listener.onItemClick(mDataList.get(position).getData().get(position2));
                                isAddDecoration = true;
                                // Redrawing the outer list rebinds every row, rebuilding each grid
                                // so the new backgrounds appear.
                                notifyDataSetChanged();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int i) {

                    }
                });
            };
        }
    }

    /**
     * Walks every tag of every group and clears its check flag; a group whose getData() is null
     * throws a NullPointerException here.
     */
    private void setListDefault() {
        for (int i=0; i<mDataList.size(); i++) {
            for (int j=0; j<mDataList.get(i).getData().size(); j++) {
                mDataList.get(i).getData().get(j).setCheck(false);
            }
        }
    }

}
