/*
 * Builds a two-level expandable list of drug categories whose levels are fetched lazily on a
 * private looper thread. Every list lives in one map keyed by parent category id, and key 0 holds
 * the top-level groups. startLoader creates the thread, which queues the id 0 load itself;
 * expanding a group with no cached children queues that group's id. The worker fetches through the
 * data source, stores the list through the synchronized accessors, and posts either a refresh or
 * an error toast to the handler created with the adapter. Each group shows one child row, a grid
 * of its subcategories, and tapping a cell opens the medicine list for it.
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.api.GopharClient;
import com.welvidex.model.DrugCategory;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.zunyiyun.R;

import java.util.HashMap;
import java.util.List;

/**
 * 药品分组和分组项
 */
public class DiseaseListAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener, ExpandableListView.OnGroupExpandListener{

    /**
     * Package-visible because ToastRunnable reads it through the loader's owner reference.
     */
    Context context;
    /**
     * Null until startLoader and again after stopLoader; group expansion only queues loads while
     * it is set.
     */
    private LoaderThread loaderThread;
    private ExpandableListView listView;
    private LayoutInflater inflater;
    /**
     * Key 0 maps to the top-level groups, and every other key is a group's category id mapped to
     * its subcategories. The UI thread reads this map while the loader thread writes it, hence the
     * synchronized accessors.
     */
    private HashMap<Long,List<DrugCategory>> childrenByGroup;
    /**
     * Bound to the looper of the thread that constructs the adapter, so runnables the loader posts
     * here run on that thread.
     */
    private Handler handler;
    private NoScrollGridView gridView;
    private GopharClient dataSource;

    public DiseaseListAdapter(Context context, ExpandableListView listView, GopharClient dataSource) {
        this.context = context;
        this.listView = listView;
        this.dataSource = dataSource;
        this.listView = listView;
        // Registers this adapter so that expanding a group can trigger its lazy load.
        this.listView.setOnGroupExpandListener(this);
        this.inflater = LayoutInflater.from(this.context);
        this.childrenByGroup = new HashMap<Long, List<DrugCategory>>();
        this.handler = new Handler();
    }

    public GopharClient getDataSource() {
        return dataSource;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A group whose list is already cached needs no fetch. Otherwise its category id is queued on
     * the loader, and the request is dropped if no loader is running.
     */
    public void onGroupExpand(int groupPosition) {
        if (getChildrenCount(groupPosition) > 0) {
            return;
        }
        if (loaderThread != null) {
            loaderThread.requestLoad(getGroupId(groupPosition));
        }
    }

    /**
     * Zero until the loader has stored the top-level list under key 0, so the list is empty before
     * the first load completes.
     */
    public synchronized int getGroupCount() {
        List<DrugCategory> groupList = childrenByGroup.get(0L);
        return (groupList != null) ? groupList.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return getGroupItem(groupPosition).getCateId();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Requires the top-level list under key 0 to be loaded and the position to lie within it.
     */
    public synchronized DrugCategory getGroupItem(int groupPosition) {
        return childrenByGroup.get(0L).get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycles the row view and its cached child views when the list hands one back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_medicine_fragment_listitem, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_medicine_title);
            holder.iconText = ((TextView) convertView.findViewById(R.id.img_medicine_icon));
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrugCategory group = getGroupItem(groupPosition);

        holder.titleText.setText(group.getCnName());
        // Numbers groups from one with two digits, so position 0 shows 01 and position 11 shows
        // 12.
        holder.iconText.setText(String.format("%02d", groupPosition + 1));
        if(isExpanded){
            holder.moreIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_isexpanded));
        }else{
            holder.moreIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unexpanded));
        }
        return convertView;
    }

    /**
     * A group has at most one child row, the grid holding all its subcategories, so the count is 1
     * once that group's list is cached and 0 before.
     */
    public synchronized int getChildrenCount(int groupPosition) {
        long groupId = childrenByGroup.get(0L).get(groupPosition).getCateId();
        return (childrenByGroup.get(groupId) != null) ? 1 : 0;
    }
    public long getChildId(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition).getCateId();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Here childPosition indexes the subcategory list itself, as the grid adapter uses it, not the
     * single child row.
     */
    public synchronized DrugCategory getChildItem(int groupPosition, int childPosition) {
        long groupId = childrenByGroup.get(0L).get(groupPosition).getCateId();
        return childrenByGroup.get(groupId).get(childPosition);
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh grid is inflated on every call; the supplied view is not reused.
        View gvChild = inflater.inflate(R.layout.medicine_list_child_item,null);
        gridView = (NoScrollGridView) gvChild.findViewById(R.id.gridView);
        GroupGridAdapter groupGridAdapter = new GroupGridAdapter(groupPosition);// 二级分组grid的适配器
        gridView.setAdapter(groupGridAdapter);
        gridView.setOnItemClickListener(this);
        // The group position is stored as the grid's tag so onItemClick can tell which group was
        // tapped.
        gridView.setTag(groupPosition);
        return gvChild;
    }

    /**
     * Feeds one group's subcategories into the two-column grid. It reads the shared map at call
     * time, so it reflects later loads.
     */
    class GroupGridAdapter extends BaseAdapter{
        private int groupPosition;// 组序号
        public GroupGridAdapter(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            // Pads an odd-length list with one empty category so the last grid row has two cells.
            // For 5 subcategories, a blank sixth is appended to the cached list and the count
            // becomes 6. The blank stays in the map, so later calls see an even size and add
            // nothing.
            long groupId = childrenByGroup.get(0L).get(groupPosition).getCateId();
            List<DrugCategory> childList = childrenByGroup.get(groupId);
            // 确保每个组都是双数项（grid是两列）
            if(childList.size() % 2 == 1){
                DrugCategory dc = new DrugCategory();
                childList.add(dc);
            }

            return (childList != null) ? childList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return getChildItem(groupPosition, position).getCateId();
        }

        public synchronized DrugCategory getItemAt(int position){
            long groupId = childrenByGroup.get(0L).get(groupPosition).getCateId();
            return childrenByGroup.get(groupId).get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            // The blank padding cell has no name, so it is made unclickable; every other cell
            // falls back to the base rule.
            if(getChildItem(groupPosition,position).getCnName() == null){
                return false;
            }
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and shows the subcategory's name; the padding cell
            // shows empty text.
            View vi = inflater.inflate(R.layout.medicine_grid_view_layou, null);
            TextView tv = (TextView) vi.findViewById(R.id.txt_disease);
            tv.setText(getChildItem(groupPosition,position).getCnName());
            return vi;
        }
    }


    private class ViewHolder{
        public ImageView moreIcon;
        public TextView titleText;
        public TextView iconText;
    }

    /**
     * Synchronized on the adapter like the other map readers, because the loader thread writes the
     * map while the UI thread reads it.
     */
    private synchronized List<DrugCategory> getChildList(long groupId) {
        return childrenByGroup.get(groupId);
    }

    private synchronized void putChildList(long groupId, List<DrugCategory> list) {
        childrenByGroup.put(groupId, list);
    }

    /**
     * Creates and starts the loader once; repeated calls while it is running do nothing.
     */
    public void startLoader() {
        if(loaderThread == null){
            loaderThread = new LoaderThread();
            loaderThread.startLoop();
        }
    }

    /**
     * Quits the loader's looper and clears the reference, so a later startLoader creates a fresh
     * thread.
     */
    public void stopLoader() {
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
    }

    /**
     * Runs its own Looper, so load requests are handled one at a time in queue order. Each request
     * fetches and caches one category level.
     */
    class LoaderThread extends Thread implements Handler.Callback {
        // 所属适配器，供投递到主线程的任务使用
        final DiseaseListAdapter owner = DiseaseListAdapter.this;
        /**
         * Volatile because quit is called from a different thread than the one running the loop.
         */
        private volatile boolean stopped = false;
        /**
         * Null until run has prepared the looper, so requests made before that are only logged and
         * dropped.
         */
        private volatile Handler handler;

        public void startLoop() {
            super.start();
        }

        /**
         * Sets the flag, interrupts a blocking fetch, and quits the looper if it exists. If run
         * has not yet created the handler, the flag makes run return before looping.
         */
        public void quit() {
            stopped = true;
            interrupt();
            Handler h = handler;
            if (h != null) {
                h.getLooper().quit();
            }
        }

        public void requestLoad(Long groupId) {
            if (handler != null) {
                Log.e("MedicineListAdapter", "load true:" + groupId);
                // The group id travels boxed in msg.obj and is unboxed in handleMessage.
                handler.obtainMessage(0, groupId).sendToTarget();
            }else{
                Log.e("MedicineListAdapter","load false:"+groupId);
            }
        }

        /**
         * The handler must be created after Looper.prepare so its messages are dispatched on this
         * thread. The top-level list is queued before entering the loop, which blocks until quit.
         */
        public void run() {
            Looper.prepare();
            this.handler = new Handler(this);
            if (stopped) {
                return;
            }
            // 初始化
            requestLoad(0L);
            Looper.loop();
        }

        /**
         * Skips the fetch if the id is already cached. On failure the error is toasted on the
         * adapter's thread and nothing is stored, so the next expansion of that group tries again.
         * On success the list is cached and, unless the loader is stopping, the adapter is
         * refreshed on its thread.
         */
        public boolean handleMessage(Message msg) {
            long groupId = (Long) msg.obj;
            Log.e("MedicineListAdapter","handleMessage :"+groupId);
            List<DrugCategory> childList = getChildList(groupId);
            if (childList == null) {
                try {
                    childList = getDataSource().getDrugCategories(groupId);
                } catch (Exception e) {
                    DiseaseListAdapter.this.handler.post(new ToastRunnable(this, e));
                    e.printStackTrace();
                    return true;
                }
                putChildList(groupId, childList);
                if (!stopped) {
                    DiseaseListAdapter.this.handler.post(new NotifyRunnable(this));
                }
            }
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, MedicineInfoActivity.class);
        // The grid's tag gives the group position, and position indexes that group's subcategory
        // list. The chosen subcategory's id and both names are passed to the medicine list screen.
        int tag = (Integer) parent.getTag();
        long diseaseId = getChildId(tag,position);
        String disease1 = getGroupItem(tag).getCnName();
        String disease2 = getChildItem(tag,position).getCnName();
        intent.putExtra("disease_id", diseaseId);
        intent.putExtra("disease1", disease1);
        intent.putExtra("disease2", disease2);
        context.startActivity(intent);
    }
}
