/*
 * List adapter for friend profiles that shows each friend's nickname and loads the avatar from its
 * URL through a Volley ImageLoader backed by an in-memory bitmap cache. setFriends copies the
 * given list into the adapter's own list and redraws. Each row shows the default head icon until
 * AvatarImageListener sets the loaded bitmap.
 */
package com.welvidex.gophar.ui.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<UserProfile> friends;

	public FriendsAdapter(Context c) {

		inflater = LayoutInflater.from(c);

		// One request queue and loader per adapter, made once here and shared by every row.
		RequestQueue rq = Volley.newRequestQueue(c);
		imageLoader = new ImageLoader(rq, new BitmapMemoryCache());

		friends = new ArrayList<UserProfile>();
	}

	public void setFriends(List<UserProfile> friends) {
		// Copies rather than keeps the caller's list, so later changes to it do not reach the
		// adapter until setFriends is called again.
		this.friends.clear();
		this.friends.addAll(friends);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.health_friend_list_item, null);

		CircleImageView avatar = (CircleImageView) convertView
				.findViewById(R.id.imageView);
		TextView nameView = (TextView) convertView.findViewById(R.id.txt_name);

		UserProfile up = friends.get(position);
		String avatarUrl = up.getAvatar();
		String name = up.getNickName();

		// The tag is set to the URL before the request so AvatarImageListener can match the
		// response to this view.
		avatar.setTag(avatarUrl);
		avatar.setImageResource(R.drawable.icon_head_default);
		imageLoader.get(avatarUrl, new AvatarImageListener(this, avatar,
				avatarUrl));

		nameView.setText(name);

		return convertView;
	}
}
