/*
 * Binds MessageInfo items to list rows for MessageListActivity: title, content, a relative time
 * label and an optional picture. The adapter keeps its own list, which setMessages replaces after
 * a load and removeMessage trims after a delete. Pictures go through a Volley ImageLoader backed
 * by an in-memory LRU cache with a byte budget. ImageLoadListener returns each bitmap to
 * setBitmap, which scales it to the content width and sets it only if the row's view tag still
 * holds that URL.
 */
package com.welvidex.gophar.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.message.MessageInfo;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private MessageListActivity activity;
    private GopharClient client;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<MessageInfo> messages;

    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView typeIcon;
        public TextView timeView;
    }

    public MessageAdapter(MessageListActivity activity, GopharClient client) {
        this.activity = activity;
        this.client = client;
        this.inflater = LayoutInflater.from(activity);

        RequestQueue queue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(queue, new BitmapCache());
        messages = new ArrayList<>();
    }

    public void setMessages(List<MessageInfo> messageList) {
        // Copies the caller's list instead of keeping it; messageList must not be null, because
        // addAll throws on null.
        messages.clear();
        messages.addAll(messageList);
        this.notifyDataSetChanged();
    }

    public void removeMessage(long messageId) {
        if (messages != null) {
            // Removes only the first item with that id and notifies only when one was found; an
            // unknown id changes nothing.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getId() == messageId) {
                    messages.remove(i);
                    this.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        MessageInfo info = messages.get(position);
        return info.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo message = messages.get(position);
        ViewHolder holder = null;
        // Inflates the row and looks up its child views only for a new row; a recycled row brings
        // its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        loadThumbnail(holder.typeIcon, message.getPic());

        setTimeText(holder.timeView, message.getTime());

        bindViews(holder, message);

        return convertView;
    }


    private void loadThumbnail(ImageView imageView, String pic) {
        // The tag records the URL this view now shows, and setBitmap compares against it before
        // drawing.
        imageView.setTag(pic);

        if (TextUtils.isEmpty(pic)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The placeholder replaces any bitmap left over from the row's previous message while
            // the new one loads, and the height is fixed in advance at half the content width.
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_default_message));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int height = computeImageHeight(imageView);
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);

            String url = pic;
            // If the bitmap is already cached, Volley calls the listener with it right away,
            // before get returns.
            imageLoader.get(url, new ImageLoadListener(this, url, imageView));
        }
    }

    final void setBitmap(String url, Bitmap bitmap, ImageView imageView) {
        // Check if the loaded image has the same width
        // as the view size.
        if (bitmap != null) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Content width is the screen width minus 30dp on each side, e.g. 1080px at density 3
            // gives 1080 - 180 = 900px.
            int viewWidth = metrics.widthPixels - dpToPx(activity, 30 * 2);

            // Any bitmap not exactly that wide is scaled to it with its aspect ratio kept: 600×400
            // at width 900 gives ratio 1.5, so 900×600.
            if (bitmap.getWidth() > viewWidth || bitmap.getWidth() < viewWidth) {
                imageWidth = viewWidth;
                double ratio = (double) imageWidth / bitmap.getWidth();
                imageHeight = (int) (bitmap.getHeight() * ratio);
            }

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            // The view may have been recycled for another message meanwhile.
            if (imageView.getTag() != null && imageView.getTag().equals(url)) {
                imageView.setImageBitmap(scaledBitmap);
            }

        }
    }

    private int computeImageHeight(View imageView) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the content width, e.g. (1080 - 180) / 2 = 450px on a 1080px screen at density 3;
        // it is used as the picture's height before the bitmap arrives.
        int width = (metrics.widthPixels - dpToPx(activity, 30 * 2)) / 2;

        return width;
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating, e.g. 45dp at density 1.5
        // is 67.5, which becomes 68.
        return (int) (dp * scale + 0.5f);
    }

    public long dayStart(long timeInMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);
        int y = time.get(Calendar.YEAR);
        int m = time.get(Calendar.MONTH);
        int d = time.get(Calendar.DATE);

        // clear() drops the hour, minute, second and millisecond, so set(y, m, d) gives local
        // midnight of that day.
        time.clear();
        time.set(y, m, d);
        return time.getTimeInMillis();
    }

    public String formatTime(long ms) {
        String time;
        Calendar calendar = Calendar.getInstance();

        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(ms);

        // Both ends are cut to local midnight, so days counts calendar days, not 24-hour spans: a
        // message at 23:50 viewed at 00:10 the next day gives 1, hence 昨天.
        long diff = dayStart(calendar.getTimeInMillis()) - dayStart(ms);

        long days = diff / 1000 / 60 / 60 / 24;

        time = "";

        if (days < 3) {
            // Today, and any future time (days is then negative), shows the time of day with only
            // the minutes zero-padded, e.g. 9:05.
            if (days < 1) {
                int hour = calendarTime.get(Calendar.HOUR_OF_DAY);
                int min = calendarTime.get(Calendar.MINUTE);
                time = hour
                        + ":"
                        + (min < 10 ? "0" + min : min);

            } else if (days < 2) {
                time = "昨天";

            } else {
                time = "前天";
            }

        } else {
            // Three or more days back shows year, month and day; Calendar months start at 0, hence
            // the +1.
            int year = calendarTime.get(Calendar.YEAR);
            int month = calendarTime.get(Calendar.MONTH) + 1;
            int day = calendarTime.get(Calendar.DAY_OF_MONTH);

            time = year + "年" + month + "月" + day + "日";
        }
        return time;
    }

    private void setTimeText(TextView timeView, String timeStr) {
        String time = "";
        try{
            // The time string holds epoch milliseconds; a null or non-numeric value makes
            // parseLong throw and leaves the label empty.
            long date = Long.parseLong(timeStr);
            time = formatTime(date);
        } catch (Exception ex) {

        }

        timeView.setText(time);
    }

    private void bindViews(ViewHolder holder, MessageInfo message) {
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
    }

    public class BitmapCache implements ImageLoader.ImageCache {
        /**
         * 10 × 1024 × 1024 = 10,485,760; because BitmapLruCache sizes entries in bytes, this caps
         * the cached pixel data at 10 MiB.
         */
        private LruCache<String, Bitmap> cache = new BitmapLruCache(this, 10 * 1024 * 1024, MessageAdapter.this);

        @Override
        public Bitmap getBitmap(String key) {
            return cache.get(key);
        }

        @Override
        public void putBitmap(String key, Bitmap bitmap) {
            cache.put(key, bitmap);
        }
    }
}
