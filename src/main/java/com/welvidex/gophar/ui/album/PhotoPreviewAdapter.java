/*
 * Feeds a list of media file IDs to a list, one full-size row per ID. Pictures are decoded on a
 * dedicated looper thread and shared through a byte-bounded LRU cache. bindView either shows a
 * cached bitmap at once or shows the progress bar and queues a load. The loader thread decodes a
 * downsampled, rotation-corrected bitmap, caches it and posts the ID back to the main handler,
 * which finds the row by its tag and refreshes it. Each row's tag holds the ID it currently shows;
 * both the refresh and the recycling of evicted bitmaps rely on it. The list size last seen by
 * bindView is shared with the loader thread for sampling.
 */
package com.welvidex.gophar.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.Map;

/**
 * 预览图片适配器
 */
public class PhotoPreviewAdapter extends BaseAdapter implements Handler.Callback
{
    private static final String TAG = "PhotoPreviewAdapter";

    private final LruCache<Long, Bitmap> bitmapCache;   //图片缓存
    private final Context context;
    //媒体文件的ID列表
    private final List<Long> itemIds;
    //图片加载线程
    private final ImageLoadThread loaderThread;
    //主线程消息处理器
    private final Handler handler;
    private final LayoutInflater inflater;
    /**
     * Height, and with viewWidth the width, of the parent list at the last bindView. They are
     * written on the UI thread and read by decodeSampled on the loader thread, and stay 0 until
     * the first bind.
     */
    private int viewHeight;
    /**
     * Parent from the most recent bindView; handleMessage searches it for the row to refresh.
     */
    private ViewGroup listView;
    //直接拍摄照片的文件mediaId为0，从而图片文件路径path
    private String currentPath = null;
    private int viewWidth;



    public PhotoPreviewAdapter(Context context, List<Long> itemIds)
    {
        this.context = context;
        this.itemIds = itemIds;
        loaderThread = new ImageLoadThread();
        // Handler(this) binds to the looper of the constructing thread, so the adapter has to be
        // built on a looper thread, normally the main one, for handleMessage to update views
        // there.
        handler = new Handler(this);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //使用最大内存的八分之一作为ListView的缓存
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        // Bitmaps removed or replaced are recycled by BitmapLruCache. Bitmaps evicted by LRU are
        // recycled by recycleIfEvicted.
        bitmapCache = new BitmapLruCache(this, cacheSize);

        // The loader starts at once, but requestLoad drops any request made before run has created
        // workerHandler.
        loaderThread.startLoader();
    }

    //清空缓存
    public void clearCache() {
        // Keys are removed from the live cache while iterating a snapshot copy, so the map being
        // walked is never changed. Each remove recycles its bitmap through
        // BitmapLruCache.entryRemoved.
        Map<Long, Bitmap> snapshot = bitmapCache.snapshot();
        for (Long key : snapshot.keySet()) {
            bitmapCache.remove(key);
        }
    }

    //设置当前显示文件的路径（直接调用相机时）
    public void setCurrentPath(String path) {
        this.currentPath = path;
    }

    //停止加载
    public void stopLoading() {
        loaderThread.stopLoader();
    }

    //返回媒体文件项的总个数
    @Override
    public int getCount() {
        return itemIds.size();
    }

    //返回媒体文件项的文件ID
    @Override
    public Object getItem(int position) {
        return itemIds.get(position);
    }

    //返回媒体文件项的文件ID
    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //视图重用
        if (convertView == null) {
            // Only new rows are inflated. A reused convertView keeps its old tag and image until
            // bindView replaces them.
            convertView = inflateItem(position);
        }
        bindView(convertView, position, parent);
        return convertView;
    }

    /**
     * 根据xml文件实例化视图
     */
    private View inflateItem(int position) {
        // Inflated with no parent, so the layout params are set explicitly to fill the list in
        // both directions.
        View v = inflater.inflate(R.layout.album_photo_preview_item_layout, null);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * 释放被淘汰的图片
     */
    private void recycleIfEvicted(ImageView imageView, Long oldKey) {
        // A fresh row has no tag yet, so there is nothing to release.
        if (oldKey == null) {
            return;
        }

        // Only a BitmapDrawable exposes a bitmap that can be recycled; other drawables are left
        // alone.
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        if (bitmap == null) {
            return;
        }

        //如果旧的数据已被淘汰，则释放占用的本地内存
        Map<Long, Bitmap> snapshot = bitmapCache.snapshot();
        // snapshot().containsKey checks presence without get, which would count as an access and
        // reorder the LRU. If the old ID is gone, the cache evicted it without recycling and this
        // row was its viewer, so it is recycled now. If the ID is still cached, the cache keeps
        // owning the bitmap.
        if (!snapshot.containsKey(oldKey)) {
            bitmap.recycle();
        }
    }

    /**
     * 根据数据初始化视图
     */
    private void bindView(View v, int position, ViewGroup listView) {
        // The list size and parent are recorded on every bind, so decodeSampled scales to the
        // current size and handleMessage searches the current parent.
        Log.d(TAG, "bindView  " + position);
        //获得ListView的宽度和高度
        viewWidth = listView.getWidth();
        viewHeight = listView.getHeight();
        this.listView = listView;

        //获得媒体文件的ID
        Long mediaFileId = getItemId(position);

        //找到视图中的图片展示控件和进度提示控件
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.progressBar);

        //回收被淘汰的图片
        recycleIfEvicted(imageView, (Long) v.getTag());
        //记录视图中当前图片的文件ID
        v.setTag(mediaFileId);
        //从缓存map中获取图片信息
        Bitmap bitmap = getBitmap2(mediaFileId);
        // A cache miss sets null here, which clears the previous item's image from a reused row.
        // The recycle check above has to run before setTag, because setTag overwrites the old ID
        // it reads.
        imageView.setImageBitmap(bitmap);

        //图片已经加载完，直接显示
        if (bitmap != null) {
            progress.setVisibility(View.GONE);
        }
        //图片第一次加载，通知加载线程去加载
        else {
            progress.setVisibility(View.VISIBLE);
            // Loaded asynchronously; handleMessage fills the row in once the bitmap is in the
            // cache.
            loaderThread.requestLoad(mediaFileId);
        }
    }

    /**
     * 主线程 - 加载线程的回调函数，刷新视图内容
     */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is the ID posted by sendLoadMessage. Its boxed value matches the Long tag set in
        // bindView through equals. A row that has since been rebound to another ID is not found,
        // and nothing changes.
        long mediaFileId = (Long)msg.obj;
        View view = listView.findViewWithTag(mediaFileId);
        if (view != null) {
            ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressBar);
            // The bitmap is read back from the cache rather than carried in the message. If it was
            // evicted in between, the progress bar is shown again.
            Bitmap bitmap = getBitmap2(mediaFileId);

            if (bitmap != null) {
                progress.setVisibility(View.GONE);
            }
            else {
                progress.setVisibility(View.VISIBLE);
            }
            imageView.setImageBitmap(bitmap);
        }
        return true;
    }

    //线程安全的get方法
    private synchronized Bitmap getBitmap2(Long key) {
        // Both cache accessors lock on the adapter, so UI-thread reads and loader-thread writes
        // are serialized against each other.
        return bitmapCache.get(key);
    }

    //线程安全的put方法
    private synchronized void putBitmap(Long key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    //给主线程发消息
    private void sendLoadMessage(Long mediaFileId) {
        if (handler != null) {
            // Called on the loader thread. The message is delivered to handleMessage on the thread
            // that built the adapter.
            handler.obtainMessage(0, mediaFileId).sendToTarget();
        }
    }


    /**
     * 负责在后台线程加载图片
     */
    class ImageLoadThread extends Thread implements Handler.Callback {
        /**
         * Created in run on the loader thread itself, so it stays null until the thread has
         * prepared its looper.
         */
        private Handler workerHandler;
        //退出标记
        private boolean quitting = false;
        //等待加载的图片数目
        private int pendingCount = 0;

        //图片数目自增
        private synchronized void incrementPending() {
            pendingCount++;
        }

        //图片数目自减
        private synchronized boolean decrementPending() {
            // Returns true only when this message was the last one pending. Example: three quick
            // requests raise the count to 3. Handling them sees 3, 2 and 1, so only the third (1 <
            // 2) loads, and the first two stay unloaded until their rows are bound again.
            return (pendingCount--) < 2;
        }

        //启动线程
        public void startLoader() {
            super.start();
        }

        //停止线程
        public void stopLoader() {
            // The flag stops finished loads from being posted to the UI, and quitting the looper
            // lets run return.
            quitting = true;
            interrupt();
            if (workerHandler != null) {
                workerHandler.getLooper().quit();
            }
        }

        //请求加载指定ID的图片
        public void requestLoad(Long mediaFileId) {
            // A request made before run has created workerHandler is dropped, not queued, and
            // leaves the pending count unchanged.
            if (workerHandler != null) {
                incrementPending();
                workerHandler.obtainMessage(0, mediaFileId).sendToTarget();
            }
        }

        /**
         * 线程执行的主体函数
         */
        @Override
        public void run() {
            // prepare has to come before creating the Handler, which attaches to this thread's
            // looper. loop then blocks until stopLoader quits it.
            Looper.prepare();
            workerHandler = new Handler(this);
            Looper.loop();
        }

        /**
         * 根据接收到的媒体文件ID加载图片
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                long mediaFileId = (Long)msg.obj;
                Log.e(TAG, "handleMessage:" + mediaFileId);
                //队列中还有更新的请求时跳过本次加载
                if (decrementPending()) {
                    // A null result, from a missing path or a failed decode, is neither cached nor
                    // reported, so the row keeps its progress bar.
                    Bitmap bitmap = loadBitmap(mediaFileId);
                    if (bitmap != null) {
                        //放入缓存
                        putBitmap(mediaFileId, bitmap);
                        //如果已经退出了，就别发了
                        if (!quitting) {
                            //通知UI更新
                            sendLoadMessage(mediaFileId);
                        }
                    }
                }
            } catch (OutOfMemoryError error) {
                // Running out of memory drops only this image; the looper keeps serving later
                // requests.
                error.printStackTrace();
            }

            return true;
        }

        /**
         * 缩放图片，控制图片大小
         */
        private Bitmap decodeSampled(String path, boolean exchange) {
            //获取图片的宽高
            BitmapFactory.Options op = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, op);

            //根据方向进行宽高转换
            int pictureW = op.outWidth;
            int pictureH = op.outHeight;
            // For 90 or 270 degree images the stored width and height are swapped, so they are
            // compared with the view in display orientation.
            if (exchange) {
                pictureW = op.outHeight;
                pictureH = op.outWidth;
            }

            //缩略图显示逻辑
            double scale;
            //按超出控件尺寸较多的一边计算缩放比例
            if (pictureW - viewWidth > pictureH - viewHeight) {
                // Example: a 4000x3000 picture in a 1080x1920 list overshoots by 2920 in width
                // against 1080 in height. This branch therefore sets scale to 4000/1080, about
                // 3.7.
                scale = (double) pictureW / viewWidth;
            }
            else {
                scale = (double) pictureH / viewHeight;
            }

            //计算SampleSize
            int sampleSize = 1;
            // Picks the largest power of two not above scale. With 3.7 the loop stops at 2, which
            // decodes 2000x1500; any scale under 2 keeps full size.
            while (sampleSize * 2 <= scale) {
                sampleSize *= 2;
            }

            op.inSampleSize = sampleSize;
            // The second pass decodes the pixels at the chosen sample size.
            op.inJustDecodeBounds = false;

            // decodeFile returns null when the file cannot be decoded.
            return BitmapFactory.decodeFile(path, op);
        }

        /**
         * 根据角度旋转图片
         */
        Bitmap rotateBitmap(Bitmap bitmap, int degree) {
            Matrix matrix = new Matrix();
            // Rotating about the centre leaves a quarter-turned image offset from the origin.
            // Reading the matrix translation and post-translating moves the original top-left
            // corner to (translateX, translateY): x = height for 90 degrees, and y = width for
            // 270.
            matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

            float translateX = 0;
            float translateY = 0;
            if (degree == 90) {
                translateX = bitmap.getHeight();
            }
            else if (degree == 270) {
                translateX = 0;
                translateY = bitmap.getWidth();
            }

            // A half turn about the centre already fits a canvas of the same size, so no shift is
            // needed.
            if (degree != 180) {
                float[] mValues = new float[9];
                matrix.getValues(mValues);

                matrix.postTranslate(translateX - mValues[2], translateY - mValues[5]);
            }

            Bitmap newBitmap = null;
            if (degree != 180) {
                // Quarter turns swap the output dimensions. RGB_565 stores two bytes per pixel and
                // keeps no alpha.
                newBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.RGB_565);
            } else {
                newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            }

            Paint paint = new Paint();
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, matrix, paint);

            // The source is recycled, so callers must use only the returned bitmap.
            bitmap.recycle();
            return newBitmap;
        }

        /**
         * 加载指定ID的图片
         */
        private Bitmap loadBitmap(long mediaFileId) {
            //查询文件的绝对路径
            String filePath;
            // ID 0 is a photo just taken; its path comes from setCurrentPath rather than a media
            // lookup.
            if (mediaFileId == 0) {
                //直接拍摄的文件使用设置的路径
                filePath = currentPath;
            }
            else {
                //根据媒体文件ID查询路径
                filePath = MediaPathUtils.getFilePath(context, mediaFileId);
            }

            //获取图片旋转角度
            int degree = MediaPathUtils.getRotateDegree(filePath);
            Bitmap bitmap = null;
            if (filePath != null) {
                // The swap is needed only for quarter turns, because rotation happens after
                // decoding.
                bitmap = decodeSampled(filePath, (degree == 90 || degree == 270));
                //根据旋转角度旋转图片
                if (degree != 0 && bitmap != null) {
                    bitmap = rotateBitmap(bitmap, degree);
                }
            }

            return bitmap;
        }
    }
}
