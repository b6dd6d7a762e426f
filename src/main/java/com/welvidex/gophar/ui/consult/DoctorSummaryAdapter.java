/*
 * Shows rows of icon, title and indented description, each read from a map with "icon", "title"
 * and "contents" keys. A fold-and-expand mechanism sits behind the expandable flag. With it on, a
 * pre-draw listener compares short and long text heights once per position, item clicks reveal the
 * long text with a more button, and the more button collapses it again. With expandable false, the
 * constructor installs the logo_trans selector instead of the click listener, and getView fills
 * only icon, title and long description.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.widget.CustomTextView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：适配器，显示高度可伸缩文本列表
 */

public class DoctorSummaryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	private LayoutInflater inflater;
	private Context context;
	private ListView listView;
	private List<Map<String, Object>> items;
	/**
	 * Assigned only here, so the constructor's choice between click listener and selector sees
	 * false.
	 */
	private boolean expandable = false;
	
	public DoctorSummaryAdapter(Context context, ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
		items = new ArrayList<Map<String, Object>>();
		if (expandable) {
			listView.setOnItemClickListener(this);
		} else {
			listView.setSelector(R.drawable.logo_trans);
		}
	}
	
    /**
     * Appends to the rows already held; the given list must not be null.
     */
    public void addItems(List<Map<String, Object>> items) {
    	this.items.addAll(items);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
        return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is tagged as soon as the row is inflated, and its fields are filled before
		// the tag is read back below.
		if(convertView == null) { 
        	convertView = inflater.inflate(R.layout.doctor_summary_list_item, null);
        	SummaryViewHolder holder = new SummaryViewHolder();  
	        convertView.setTag(holder);
	        holder.iconView = (ImageView)convertView.findViewById(com.welvidex.cordova.R.id.icon);
			holder.titleView = (TextView)convertView.findViewById(com.welvidex.share.R.id.title);
			holder.descLayout = (FrameLayout) convertView.findViewById(R.id.fl_desc);
			holder.moreButton = (ImageButton)convertView.findViewById(R.id.bt_more);
			holder.shortDescView = (CustomTextView)convertView.findViewById(R.id.tv_desc_short);
			holder.longDescView = (CustomTextView)convertView.findViewById(R.id.tv_desc_long);
        }  
		
        final SummaryViewHolder holder = (SummaryViewHolder) convertView.getTag();  
        // Hidden on every bind, so a recycled row never shows a more button from another position.
        holder.moreButton.setVisibility(View.GONE);
        if (expandable) {
        	holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.bt_more:
						// When expanded is false, the row collapses to the short text and hides
						// the button; either way the flag flips.
						if (!holder.expanded[position]) {
							holder.shortDescView.setVisibility(View.VISIBLE);
							holder.longDescView.setVisibility(View.GONE);
							holder.moreButton.setVisibility(View.GONE);
						}
						holder.expanded[position] = !holder.expanded[position];
						break;
					}
				}
			});
			// Two full-width spaces give the description a first-line indent.
			holder.shortDescView.setViewText("\u3000\u3000" + items.get(position).get("contents"));
			watchHeight(position, holder);
        }
        // The icon value must be a drawable resource id whose string form parses as an int, or
        // parseInt throws NumberFormatException. A missing title shows as the text null.
        holder.iconView.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(items.get(position).get("icon")+"")));
		holder.titleView.setText(items.get(position).get("title")+"");
		holder.longDescView.setViewText("\u3000\u3000"+items.get(position).get("contents"));
        return convertView;
	}

    class SummaryViewHolder {
    	ImageView iconView;
        TextView titleView;
        CustomTextView shortDescView;
        CustomTextView longDescView;
        FrameLayout descLayout;
        /**
         * Both arrays have three slots indexed by list position, so the expandable path handles
         * positions 0 to 2 only; position 3 throws ArrayIndexOutOfBoundsException.
         */
        boolean[] measured = {false, false, false};
        boolean[] expanded = {true, true, true};
        ImageButton moreButton;
    }
    
    /**
     * 监视长文本的高度，
     * 用短文本作基准，
     * 长文本高于短文本则表明需要伸展。
     */
    private void watchHeight(final int position, final SummaryViewHolder holder){
    	// Adds a new pre-draw listener on each bind. The measured flag stops a position from being
    	// measured more than once, and returning true lets drawing continue.
    	holder.descLayout.getViewTreeObserver().
			addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if(!holder.measured[position]) {
						if(toggleOverflow(holder.shortDescView, holder.longDescView)) {}
						holder.measured[position] = true;
					}
					return true;
				}
			});
    }
    
    /**
     * 用短文本作基准，
     * 然后去测量长文本，
     * 长文本如果超过基准，
     * 我们允许伸展。
     */
    private boolean toggleOverflow(TextView summaryView, TextView descLayout){
    	// Example: a short view 60 px high and a long view 180 px high shows the short view, hides
    	// the long one and returns true. Before layout both heights are 0, so the long view is
    	// shown and false is returned.
    	int shortDesc = summaryView.getHeight();
    	int longDesc = descLayout.getHeight();
    	if (longDesc > shortDesc) {
    		summaryView.setVisibility(View.VISIBLE);
    		descLayout.setVisibility(View.GONE);
    		return true;
    	} else {
    		summaryView.setVisibility(View.GONE);
    		descLayout.setVisibility(View.VISIBLE);
    		return false;
    	}
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Acts only while the position is still expanded. If the text overflows, the swap made by
		// toggleOverflow is reversed at once: the long text and more button are shown, and
		// expanded flips to false so the button can collapse it.
		SummaryViewHolder holder = (SummaryViewHolder) view.getTag();
		if (expandable && holder.expanded[position]) {
			if(toggleOverflow(holder.shortDescView, holder.longDescView)) {
				holder.shortDescView.setVisibility(View.GONE);
				holder.longDescView.setVisibility(View.VISIBLE);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.expanded[position] = !holder.expanded[position];
			}
		}
	}
}
