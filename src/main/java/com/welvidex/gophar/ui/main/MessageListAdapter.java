package com.welvidex.gophar.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.message.GroupInfo;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseAdapter {
    private final int TYPE_MESSAGE = 1;
    private final int TYPE_DOCTOR = 2;
    private GopharClient urlBuilder;
    private ImageLoader imageLoader;
    private Context context;
    private List<GroupInfo> items;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context, GopharClient urlBuilder) {
        this.context = context;
        this.urlBuilder = urlBuilder;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<GroupInfo>();

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
    }

    public void setItems(List<GroupInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<GroupInfo> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getGroupId();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getBusiId() == 0 ? TYPE_MESSAGE : TYPE_DOCTOR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        if (convertView == null) {
            if (viewType == TYPE_MESSAGE) {
                MessageViewHolder message = new MessageViewHolder();
                convertView = inflater.inflate(R.layout.message_fragment_message_item, null);
                message.avatar = (NetworkImageView) convertView.findViewById(R.id.img_type);
                message.unreadCount = (TextView) convertView.findViewById(R.id.txt_msgCount);
                message.title = (TextView) convertView.findViewById(R.id.txt_title);
                message.description = (TextView) convertView.findViewById(R.id.txt_des);
                message.time = (TextView) convertView.findViewById(R.id.txt_time);

                convertView.setTag(message);
                bindMessageItem(message, items.get(position));
                bindAvatar(message.avatar, items.get(position).getGroupIcon());
                bindUnreadCount(message.unreadCount, items.get(position).getUnreadCount());
                bindTime(message.time, items.get(position).getLastDate());

            } else if (viewType == TYPE_DOCTOR) {
                DoctorViewHolder message = new DoctorViewHolder();
                convertView = inflater.inflate(R.layout.message_fragment_message_item2, null);
                message.avatar = (CircleImageView) convertView.findViewById(R.id.img_type);
                message.unreadCount = (TextView) convertView.findViewById(R.id.txt_msgCount);
                message.title = (TextView) convertView.findViewById(R.id.txt_title);
                message.description = (TextView) convertView.findViewById(R.id.txt_des);
                message.time = (TextView) convertView.findViewById(R.id.txt_time);

                convertView.setTag(message);
                String url = items.get(position).getGroupIcon();
                bindDoctorItem(message, items.get(position));
                bindUnreadCount(message.unreadCount, items.get(position).getUnreadCount());
                bindTime(message.time, items.get(position).getLastDate());

                message.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.img_doctor_default));
                message.avatar.setTag(url);
                imageLoader.get(url, new ThumbnailLoadListener(this, message, url));
            }
        } else {
            if (viewType == TYPE_MESSAGE) {
                MessageViewHolder message = (MessageViewHolder) convertView.getTag();
                bindMessageItem(message, items.get(position));
                bindAvatar(message.avatar, items.get(position).getGroupIcon());
                bindUnreadCount(message.unreadCount, items.get(position).getUnreadCount());
                bindTime(message.time, items.get(position).getLastDate());

            } else if (viewType == TYPE_DOCTOR) {
                DoctorViewHolder message = (DoctorViewHolder) convertView.getTag();
                String url = items.get(position).getGroupIcon();
                bindDoctorItem(message, items.get(position));
                bindUnreadCount(message.unreadCount, items.get(position).getUnreadCount());
                bindTime(message.time, items.get(position).getLastDate());

                // 图片是异步加载的，复用的视图可能收到旧URL的图片，
                // 所以先用URL设置tag，加载完成后据此匹配
                message.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.img_doctor_default));
                message.avatar.setTag(url);
                imageLoader.get(url, new ThumbnailLoadListener(this, message, url));
            }
        }

        return convertView;
    }

    private void bindAvatar(NetworkImageView avatar, String icon) {
        avatar.setDefaultImageResId(R.drawable.ic_default_msg_group);
        avatar.setImageUrl(urlBuilder.getImageUrl(icon, 0), imageLoader);
    }

    private void bindUnreadCount(TextView text, long unreadCount) {
        if (unreadCount > 0 && unreadCount < 100) {
            text.setText(unreadCount + "");
            text.setVisibility(View.VISIBLE);

        } else if (unreadCount >= 100) {
            text.setText("99+");
            text.setVisibility(View.VISIBLE);

        } else if (unreadCount <= 0) {
            text.setVisibility(View.INVISIBLE);
        }
    }

    public void removeByGroupId(long groupId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getBusiId() == groupId) {
                items.remove(items.get(i));
                i--;
            }
        }
    }

    public long startOfDay(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.clear();
        calendar.set(y, m, d);
        return calendar.getTimeInMillis();
    }

    public String formatTime(long ts) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(ts);

        long todayStart = startOfDay(now.getTimeInMillis());
        long tsStart = startOfDay(ts);
        long days = (todayStart - tsStart) / 1000 / 3600 / 24;

        if (days < 2) {
            if (days < 1) {
                return target.get(Calendar.HOUR_OF_DAY) + ":" +
                        (target.get(Calendar.MINUTE) < 10 ? "0" + target.get(Calendar.MINUTE) : target.get(Calendar.MINUTE));

            } else if (days < 2) {
                return "昨天";
            }
        } else {
            return target.get(Calendar.YEAR) + "年" +
                    (target.get(Calendar.MONTH) + 1) + "月" +
                    (target.get(Calendar.DAY_OF_MONTH)) + "日";
        }

        return target.get(Calendar.YEAR) + "年" +
                (target.get(Calendar.MONTH) + 1) + "月" +
                (target.get(Calendar.DAY_OF_MONTH)) + "日";

    }

    private void bindTime(TextView text, String timeStamp) {
        String ts = "";
        try {
            long data = Long.parseLong(timeStamp);
            ts = formatTime(data);
        } catch (Exception e) {
        }

        text.setText(ts);
    }

    private void bindMessageItem(MessageViewHolder message, GroupInfo item) {
        message.title.setText(item.getGroupTitle());
        if (TextUtils.isEmpty(item.getLastContent())) {
            message.description.setText("暂无消息");
        } else {
            message.description.setText(item.getLastContent());
        }
    }

    private void bindDoctorItem(DoctorViewHolder message, GroupInfo item) {
        message.title.setText(item.getGroupTitle());
        if (TextUtils.isEmpty(item.getLastContent())) {
            message.description.setText("暂无消息");
        } else {
            message.description.setText(item.getLastContent());
        }
    }

    private class MessageViewHolder {
        public NetworkImageView avatar;
        public TextView unreadCount;
        public TextView title;
        public TextView description;
        public TextView time;
    }

    class DoctorViewHolder {
        public CircleImageView avatar;
        public TextView unreadCount;
        public TextView title;
        public TextView description;
        public TextView time;

        private DoctorViewHolder() {
        }
    }
}
