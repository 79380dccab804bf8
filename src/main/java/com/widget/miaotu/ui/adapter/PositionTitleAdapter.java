/*
 * ListView-style version of the category list: each row shows a category title and a
 * FillFitGridView of its PositionTag items, rendered by PositionGridViewAdapter. getBaseView
 * reuses convertView through a ViewHolder stored as the view's tag, then binds the title and grid
 * for the category at the position. A grid click runs a single-selection step on the inherited
 * list: it unchecks all tags across categories and checks the clicked one. It then notifies
 * OnItemClickListener and passes the list to update.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;

import java.util.ArrayList;
import java.util.List;

public class PositionTitleAdapter extends BasicAdapter<DicDataPositionModel> {
    private BaseActivity context;
    private List<DicDataPositionModel> identitiyModels;
    private OnItemClickListener listener;

    public PositionTitleAdapter(BaseActivity context, List<DicDataPositionModel> lists, OnItemClickListener listener) {
        super(lists);
        this.context = context;
        this.identitiyModels = lists;
        this.listener = listener;
    }

    private class ViewHolder {
        TextView tv_type;
        FillFitGridView gridView;
    }

    @Override
    public View getBaseView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The item may be null; in that case a recycled row keeps its previous title and grid.
        final DicDataPositionModel tag = (DicDataPositionModel) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so XML layout params on its root are not
            // applied.
            convertView = View.inflate(context, R.layout.identity_item_layout, null);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_identity_type);
            holder.gridView = (FillFitGridView) convertView.findViewById(R.id.gridview);
            // Storing the holder on the view lets later calls with a recycled convertView skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        if (tag != null) {
            String title = tag.getTitle();
            if (ValidateHelper.isNotEmptyString(title)) {
                holder.tv_type.setText(title);
            } else {
                holder.tv_type.setText("");
            }

            ArrayList<PositionTag> tags = tag.getData();
            if (ValidateHelper.isNotEmptyCollection(tags)) {

                // A new grid adapter is created on every bind, so the grid reflects the current
                // check flags.
                PositionGridViewAdapter adapter = new PositionGridViewAdapter(context, tags);
                holder.gridView.setAdapter(adapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        try {
                            if (ValidateHelper.isNotEmptyCollection(list)) {
                                setListDefault();
                                // position is this row's category index and index is the tag
                                // within its grid, both fixed for this binding. The flag is set
                                // before the listener runs.
                                list.get(position).getData().get(index).setCheck(true);
                                listener.onItemClick(list.get(position).getData().get(index));
                                update(list);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

        }

        return convertView;
    }

    /**
     * Unchecks every tag in every category, so at most one stays checked after a click. Each
     * category's getData() must be non-null.
     */
    private void setListDefault() {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getData().size(); j++) {
                list.get(i).getData().get(j).setCheck(false);
            }
        }
    }


    /**
     * 职位点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(PositionTag tag);
    }
}
