/*
 * An AutoCompleteTextView that installs its own suggestion adapter and a text watcher, whether it
 * is built from code or from layout XML. The adapter shows its items list as rows of plain black
 * 20sp text. Its filter does no matching: it returns the whole items list for any constraint.
 * Whatever is placed in items is therefore offered as it stands.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteView extends AutoCompleteTextView {

	final static String[] presetNames = new String[]{"大力金刚丸","印度神油","大力印度神油丸"};
	SuggestionAdapter suggestionAdapter;


	public AutoCompleteView(Context context) {
		super(context);
		setup(context);
	}
	
	public AutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}
	
	
	/**
	 * Both constructors call this, so the adapter and the watcher are in place before any text is
	 * typed.
	 */
	private void setup(Context context) {
		suggestionAdapter = new SuggestionAdapter(context);
	    setAdapter(suggestionAdapter);
	    addTextChangedListener(new SuggestionWatcher(this));
	    
	}
	
	class SuggestionAdapter extends BaseAdapter implements Filterable {

		private Context context;
		/**
		 * Package-private, so code in the outer class or the same package can fill it.
		 */
		List<String> items;
		private SuggestionFilter filter;

		
		public SuggestionAdapter(Context context) {
			this.context = context;
			this.items = new ArrayList<String>();
		}
		

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView==null) {
				view = new TextView(context);
				view.setTextColor(Color.BLACK);
				view.setTextSize(20f);
			} else {
				view = (TextView)convertView;
			}
			view.setText(items.get(position));
			return view;
		}
		
		@Override
		public Filter getFilter() {
			// Created on first request and then reused for every later filtering pass.
			if (filter == null) {
				filter = new SuggestionFilter();
			}
			return filter;
		}
		
        private class SuggestionFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (items == null) {
					items = new ArrayList<String>();
				}
				filterResults.values = items;
				filterResults.count = items.size();	
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// An empty result invalidates the adapter rather than just notifying a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
        	
        }

	}
}
