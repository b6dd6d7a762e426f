/*
 * Backs a list of doctor comments, each row showing time, text, an optional reply, the author and
 * a score. Comments accumulate through addComments and are emptied by clearComments, and each call
 * refreshes the list. Rows are recycled through a view holder kept in the row's tag.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.DoctorComment;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorCommentAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<DoctorComment> comments;
	
	public DoctorCommentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		comments = new ArrayList<DoctorComment>();
		this.context = context;
	}
	
    /**
     * Appends to the comments already held rather than replacing them; items must not be null.
     */
    public void addComments(List<DoctorComment> items) {
    	comments.addAll(items);
        notifyDataSetChanged();
    }
    
    public void clearComments() {
    	comments.clear();
    	notifyDataSetChanged();
    }
    
    /**
     * Takes a 1-based index: i of 1 returns the first comment's id, and i of 0 throws
     * IndexOutOfBoundsException.
     */
    public long getCommentId(int i) {
    	return comments.get(i - 1).getId();
    }

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;  
        if(convertView == null) { 
        	convertView = inflater.inflate(R.layout.doctor_comment_list_item, null);
        	holder = new CommentViewHolder();  
        	holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.replyLL);
        	holder.replyView = (TextView) convertView.findViewById(R.id.replyContent);
        	holder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
        	holder.commentView = (TextView) convertView.findViewById(R.id.txtComment);
        	holder.userView = (TextView) convertView.findViewById(R.id.txtUser);
        	holder.scoreView = (TextView) convertView.findViewById(R.id.txtScore);
        	convertView.setTag(holder);
        }else{  
            holder = (CommentViewHolder) convertView.getTag();  
        }  
        holder.timeView.setText(comments.get(position).getTime());
		holder.commentView.setText(comments.get(position).getContent());
		// An empty reply hides the reply area. getReply and getUserName must not return null, or
		// equals throws.
		if(comments.get(position).getReply().equals("")){
			holder.replyLayout.setVisibility(View.GONE);
		}else {
			holder.replyLayout.setVisibility(View.VISIBLE);
		}
		// The reply text is set in both cases, so a recycled row never keeps an earlier comment's
		// reply.
		holder.replyView.setText(comments.get(position).getReply());
		// An empty user name shows the anonymous label in gray_04, otherwise the name in gray_23.
		// Both branches set the color because rows are recycled.
		if(comments.get(position).getUserName().equals("")){
			holder.userView.setText("匿名");
			holder.userView.setTextColor(context.getResources().getColor(com.welvidex.qrcode.R.color.gray_04));
		}else {
			holder.userView.setText(comments.get(position).getUserName());
			holder.userView.setTextColor(context.getResources().getColor(R.color.gray_23));
		}
		// The score gets the 分 suffix, so a score of 4 shows as 4分.
		holder.scoreView.setText(comments.get(position).getScore() + "分");
		return convertView;
	}
	
	private class CommentViewHolder {  
        TextView timeView;
        TextView commentView;
        TextView userView;
        TextView scoreView;
        TextView replyView;
        LinearLayout replyLayout;
    }  
	

}
