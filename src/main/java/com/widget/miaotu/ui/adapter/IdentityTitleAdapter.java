/*
 * An AdapterView counterpart of IdentityTitle1Adapter: each row shows a group title and a
 * FillFitGridView of that group's IdentityTag options, built with IdentityGridViewAdapter. A tag
 * click clears every check flag in all groups, checks the clicked tag and notifies the
 * OnItemClickListener. The list, changed in place, is then handed back to the base adapter's
 * update. The click logic reads the groups through the inherited list field rather than through a
 * field of this class.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;

import java.util.ArrayList;
import java.util.List;

public class IdentityTitleAdapter extends BasicAdapter<DicDataIdentitiyModel> {


    private BaseActivity context;

    private List<DicDataIdentitiyModel> positionModels;

    public interface OnItemClickListener {
        void onItemClick(IdentityTag tag);
    }

    private OnItemClickListener listener;

	public IdentityTitleAdapter(BaseActivity context, List<DicDataIdentitiyModel> lists, OnItemClickListener listener) {
		super(lists);
        this.context = context;
		this.positionModels = lists;
        this.listener = listener;
	}

	@Override
	public View getBaseView(final int position, View convertView, ViewGroup parent) {
		// A null group leaves the recycled row's title and grid untouched.
		DicDataIdentitiyModel model = (DicDataIdentitiyModel) getItem(position);
		ViewHolder holder = null;
		// Rows are inflated only when no view is offered for reuse, and a reused view carries its
		// holder in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.identity_item_layout, null);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_identity_type);
            holder.gridView = (FillFitGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}	
		if (model != null) {
            String title = model.getTitle();
            if (ValidateHelper.isNotEmptyString(title)) {
                holder.tv_type.setText(title);
            } else {
                holder.tv_type.setText("");
            }

			final ArrayList<IdentityTag> tagList = model.getData();

			if (ValidateHelper.isNotEmptyCollection(tagList)) {
                // A new grid adapter and click listener are set on every bind, replacing those of
                // whatever group this recycled row showed before.
                IdentityGridViewAdapter adapter = new IdentityGridViewAdapter(context, tagList);
                holder.gridView.setAdapter(adapter);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        if (ValidateHelper.isNotEmptyCollection(list)) {
                            try {
                                // Flags are cleared before the new one is set, so only the clicked
                                // tag ends up checked.
                                setListDefault();
                                list.get(position).getData().get(position2).setCheck(true);
                                listener.onItemClick(list.get(position).getData().get(position2));
                                // The list, with its flags changed in place, is passed back to the
                                // base adapter's update.
                                update(list);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Clears the check flag on every tag of every group; a group with a null data list throws
	 * here, and the click handler catches and prints that exception.
	 */
	private void setListDefault() {
		for (int i=0; i<list.size(); i++) {
			for (int j=0; j<list.get(i).getData().size(); j++) {
				list.get(i).getData().get(j).setCheck(false);
			}
		}
	}

	private class ViewHolder{
        TextView tv_type;
		FillFitGridView gridView;
	}

}
