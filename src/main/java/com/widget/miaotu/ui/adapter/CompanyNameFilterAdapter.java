package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.widget.miaotu.model.CompanyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion adapter for an AutoCompleteTextView: one row per company name. The server has
 * already matched the typed text, so the filter keeps every name; items are the name strings, so
 * picking one puts that name in the field.
 */
public class CompanyNameFilterAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private int resource;
	private List<String> names = new ArrayList<String>();
	private Filter filter;

	public CompanyNameFilterAdapter(Context context, int resource, List<CompanyModel> companies) {
		this.context = context;
		this.resource = resource;
		setNames(companies);
	}

	/**
	 * Replaces the suggestions with the names in companies.
	 */
	public void update(List<CompanyModel> companies) {
		setNames(companies);
		notifyDataSetChanged();
	}

	private void setNames(List<CompanyModel> companies) {
		List<String> list = new ArrayList<String>();
		if (companies != null) {
			for (CompanyModel company : companies) {
				if (company != null && company.getCompany_name() != null) {
					list.add(company.getCompany_name());
				}
			}
		}
		names = list;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? (TextView) View.inflate(context, resource, null) : (TextView) convertView;
		tv.setText(names.get(position));
		return tv;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<String> current = names;
					results.values = current;
					results.count = current.size();
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return filter;
	}
}
