/*
 * List adapter for the user's bound measuring devices: blood-pressure devices (unit code A04) and
 * glucose devices (A05), each shown with its latest reading or a prompt to measure. The
 * constructor orders the given records into shownRecords, and only that list backs getCount,
 * getItem and the rows. getView reuses a recycled row, building new ones once through
 * createItemView with a ViewHolder in the tag. bindItemView then fills the row and attaches a
 * BondedItemClickListener, which forwards taps on the right-hand part to the listener set with
 * setOnItemClickListener.
 */
package com.welvidex.gophar.ui.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.model.DeviceInfo;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的体征设备
 */
public class BondedDeviceAdapter extends BaseAdapter {

    /**
     * Width given to the right-hand layout of every row in createItemView.
     */
    private int itemWidth = 0;

    private Context context;
    private GopharClient client;
    private ImageLoader imageLoader;                                                    //用于加载图片
    private List<DeviceInfo> records = new ArrayList<DeviceInfo>();
    /**
     * Display order built by updateRecords. Every position the adapter reports indexes this list,
     * not records.
     */
    private List<DeviceInfo> shownRecords = new ArrayList<DeviceInfo>();
    /**
     * Mac ids of the blood-pressure and glucose records placed in the first two slots. Each stays
     * null when no record of that kind was placed there.
     */
    private String bpRecordId=null;
    private String glucoseRecordId=null;
    /**
     * Package-visible so BondedItemClickListener can read it at click time. While it is null, taps
     * do nothing.
     */
    OnItemClickListener itemClickListener=null;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 绑定的设备列表
     * @param context   上下文
     * @param client    API客户端
     * @param itemWidth 条目宽度
     * @param records   绑定的设备列表
     */
    public BondedDeviceAdapter(Context context, GopharClient client, int itemWidth, List<DeviceInfo> records) {
        this.itemWidth = itemWidth;
        this.context = context;
        this.client = client;
        // Each adapter creates its own Volley request queue for its image loader.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        this.imageLoader = new ImageLoader(mQueue,new BitmapMemoryCache());
        // An empty list skips updateRecords, which reads element 0, so the adapter starts with no
        // rows.
        if(records.size()>0)
        updateRecords(records);
    }

    /**
     * 更新列表项
     * @param records   当前已绑定的体征设备数据
     */
    private void updateRecords(List<DeviceInfo> records) {
        // Keeps the caller's list itself, not a copy. Ordering example: [A04 p, A06 q, A05 r]
        // becomes [p, r, q]. The first record comes first, then the first device of the other
        // kind, then the rest in input order.
        this.records=records;
//        第一个设备不会重复
        shownRecords.add(records.get(0));
        String type=records.get(0).getUnitCode();
//        第一个是血压仪或者血糖仪时，另一种设备优先排在第二位
        if("A04".equals(type)){
            // Remembers the first record's mac id. Only the first A05 record is pulled into second
            // place, because the loop breaks after one match.
            bpRecordId=records.get(0).getMacId();
            for(DeviceInfo record:this.records){
                if("A05".equals(record.getUnitCode())){
                    shownRecords.add(record);
                    glucoseRecordId=record.getMacId();
                    notifyDataSetChanged();
                    break;
                }
            }
        }else if("A05".equals(type)){
            // Symmetric case: the first record is a glucose device, so the first A04 record takes
            // second place.
            glucoseRecordId=records.get(0).getMacId();
            for(DeviceInfo record:this.records){
                if("A04".equals(record.getUnitCode())){
                    shownRecords.add(record);
                    bpRecordId=record.getMacId();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
//        按引用比较，排除已排在前面的记录
        for(DeviceInfo record:this.records){
            // Records placed in the first two slots are skipped by mac id. The indexOf check keeps
            // the first record, or any record already added, from appearing twice, including when
            // the first record is neither A04 nor A05.
            if(glucoseRecordId!=record.getMacId()){
                if(bpRecordId!=record.getMacId()){
                    if(shownRecords.indexOf(record)==-1){
                        shownRecords.add(record);
                        notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Removes a shown row only; records and the remembered mac ids are unchanged. An index outside
     * shownRecords throws IndexOutOfBoundsException.
     */
    public void removeItem(int i){
        shownRecords.remove(i);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownRecords.size();
    }

    @Override
    public Object getItem(int i) {
        return shownRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after removeItem.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row already carries its ViewHolder tag, so only new rows are inflated.
        if (view == null) {
            view = createItemView();
        }
        bindItemView(i, view);
        return view;
    }

    private class ViewHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        CircleImageView deviceImage;
        TextView value1Text;
        TextView value2Text;
        TextView evaluateText;
        TextView timeText;
        TextView unit1Text;
        TextView unit2Text;
    }
    /**
     * 创建列表项，只在未缓存的时候调用
     */
    private View createItemView() {
        ViewHolder holder = new ViewHolder();
        // Inflated with a null parent, so the root's layout attributes are not applied. The two
        // halves receive explicit params below.
        View v = LayoutInflater.from(context).inflate(R.layout.measure_device_bonded, null);
        v.setTag(holder);

        holder.leftLayout = (RelativeLayout) v.findViewById(R.id.item_left);
        holder.rightLayout = (RelativeLayout) v.findViewById(R.id.item_right);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftLayout.setLayoutParams(layoutParams);
        // The left part gets MATCH_PARENT; the right part gets the fixed itemWidth.
        holder.rightLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.MATCH_PARENT));

        holder.deviceImage=(CircleImageView) v.findViewById(R.id.im_device);
        holder.value1Text=(TextView) v.findViewById(R.id.tv_measure_data01);
        holder.value2Text=(TextView) v.findViewById(R.id.tv_measure_data02);
        holder.evaluateText=(TextView) v.findViewById(R.id.tv_index_evaluate);
        holder.timeText=(TextView) v.findViewById(R.id.tv_index_time);
        holder.unit1Text =(TextView)v.findViewById(R.id.bpm_result_unit01);
        holder.unit2Text=(TextView)v.findViewById(R.id.bpm_result_unit02);

        return v;
    }

    private void bindItemView(int i, View v){

        final ViewHolder holder=(ViewHolder)v.getTag();

        // A new listener is attached on every bind because the row may be recycled for another
        // position. It captures the position being bound now.
        holder.rightLayout.setOnClickListener(new BondedItemClickListener(this,v,i));

        DeviceInfo record = shownRecords.get(i);
        if(record.getUnitCode().equals("A04")){
            holder.deviceImage.setImageResource(R.drawable.pic_bpm_device);
            // An hbp of "0" marks a device with no reading yet. The row then shows the device name
            // and a prompt to measure, and hides the units and the time.
            if(record.getHbp().equals("0")){
                holder.value1Text.setText(record.getName());
                holder.value2Text.setText("");
                holder.unit1Text.setVisibility(View.GONE);
                holder.unit2Text.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.evaluateText.setText("测量血压、脉率，医生监控变化趋势，给你指导建议");
                holder.evaluateText.setTextColor(context.getResources().getColor(R.color.gray_59));
            }else{
                holder.value1Text.setText(record.getHbp().concat("/").concat(record.getLbp()));
                // A pulse of "0" is displayed as "--".
                holder.value2Text.setText(record.getPr().equals("0")?"--":record.getPr());
                holder.unit1Text.setText("mmHg");
                holder.unit2Text.setText("bpm");
                holder.unit1Text.setVisibility(View.VISIBLE);
                holder.unit2Text.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(record.getCreateTime());
                // The colour follows the systolic band: low is green, high-normal orange, grades 1
                // to 3 red, and anything else, including normal, black.
                holder.evaluateText.setText(classifyBloodPressure(record.getHbp(),record.getLbp()));
                if(classifyBloodPressure(record.getHbp(),record.getLbp()).equals("低血压")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(R.color.green_14));
                }else if(classifyBloodPressure(record.getHbp(),record.getLbp()).equals("正常高值")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(R.color.orange4));
                }else if(classifyBloodPressure(record.getHbp(),record.getLbp()).equals("1级高压")||classifyBloodPressure(record.getHbp(),record.getLbp()).equals("2级高压")||classifyBloodPressure(record.getHbp(),record.getLbp()).equals("3级高压")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(R.color.red_14));
                }else{
                    holder.evaluateText.setTextColor(context.getResources().getColor(com.welvidex.qrcode.R.color.black_01));
                }
            }
        }else if(record.getUnitCode().equals("A05")){
            holder.deviceImage.setImageResource(R.drawable.pic_gls_device);
            // A blood value of exactly 0 marks a glucose device with no reading yet.
            if(record.getBlood()==0){
                holder.value1Text.setText(record.getName());
                holder.value2Text.setText("");
                holder.evaluateText.setText("测量血糖，医生监控变化趋势，给你指导建议");
                holder.evaluateText.setTextColor(context.getResources().getColor(R.color.gray_59));
                holder.unit1Text.setVisibility(View.GONE);
                holder.unit2Text.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }else{
                // The double is printed as it is, for example 5.6 or 7.0.
                holder.value1Text.setText(""+record.getBlood());
                // The second value slot shows the meal-time label instead of a number, so its unit
                // is hidden below.
                holder.value2Text.setText(mealLabel(record.getBloodType()));
                holder.unit1Text.setVisibility(View.VISIBLE);
                holder.unit1Text.setText("mmol/L");
                holder.unit2Text.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(record.getCreateTime());
                // The colour follows the glucose band: low is green, high orange, very high red,
                // and normal black.
                holder.evaluateText.setText(classifyGlucose(record.getBlood(),record.getBloodType()));
                if(classifyGlucose(record.getBlood(),record.getBloodType()).equals("偏低")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(R.color.green_14));
                }else if(classifyGlucose(record.getBlood(),record.getBloodType()).equals("偏高")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(R.color.orange4));
                }else if(classifyGlucose(record.getBlood(),record.getBloodType()).equals("超高")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(R.color.red_14));
                }else if(classifyGlucose(record.getBlood(),record.getBloodType()).equals("正常")){
                    holder.evaluateText.setTextColor(context.getResources().getColor(com.welvidex.qrcode.R.color.black_01));
                }

            }
        }
    }

    /**
     * Even meal codes (0, 2, 4, 6, 8) use the limits 4.4 to 6.0 for normal, with very high above
     * 7.0. Odd codes use 4.4 to 7.8 for normal, with very high above 11.0. Example: 6.5 with code
     * 2 gives 偏高, while 6.5 with code 3 gives 正常. A negative odd code makes mealLabel%2 equal -1,
     * so the method returns null.
     */
    private String classifyGlucose(double blood,int mealLabel){
        if(mealLabel%2==0){
            if(blood<4.4){
                return "偏低";
            }else if(blood>=4.4&&blood<=6.0){
                return "正常";
            }else if(blood>6.0&&blood<=7.0){
                return "偏高";
            }else if(blood>7.0){
                return "超高";
            }

        }else if(mealLabel%2==1){
            if(blood<4.4){
                return "偏低";
            }else if(blood>=4.4&&blood<=7.8){
                return "正常";
            }else if(blood>7.8&&blood<=11.0){
                return "偏高";
            }else if(blood>11.0){
                return "超高";
            }

        }
        return null;
    }

    private String classifyBloodPressure(String systolic,String diastolic){
        // Both strings must be integer text, or parseInt throws NumberFormatException. The band is
        // picked from the systolic value.
        int sMBPValue= Integer.parseInt(systolic);
        int dMBPValue= Integer.parseInt(diastolic);
//        低血压:收缩压小于90mmHg;正常血压:收缩压90-120mmHg;正常高值:收缩压120-139mmHg;
//        1级高血压（轻度）:收缩压140-159mmHg;2级高血压（中度）:收缩压160-179mmHg;3级高血压（重度）:收缩压180mmHg及以上。
        String evaluation=null;
        // Boundaries as coded: 89 is 低血压, 120 is 正常, 121 and 139 are 正常高值, 140 is 1级高压, 179 is
        // 2级高压, and 180 and above are 3级高压.
        if (sMBPValue < 90)
            evaluation="低血压";
        else if (sMBPValue >= 90 && sMBPValue <= 120)
            evaluation="正常";
        else if (sMBPValue > 120  && sMBPValue < 140)
            evaluation="正常高值";
        else if (sMBPValue >= 140  && sMBPValue < 160)
            evaluation="1级高压";
        else if (sMBPValue >= 160 && sMBPValue < 180)
            evaluation="2级高压";
        else if (sMBPValue >= 180)
            evaluation="3级高压";
        return evaluation;
    }

    /**
     * Maps meal codes 0 to 8 to their labels, so 3 gives 早餐后; any other code returns null.
     */
    private String mealLabel(int index){
        String mealLabel =null;

        switch (index){
            case 0:
                mealLabel="空腹";
                break;
            case 1:
                mealLabel="餐后";
                break;
            case 2:
                mealLabel="早餐前";
                break;
            case 3:
                mealLabel="早餐后";
                break;
            case 4:
                mealLabel="午餐前";
                break;
            case 5:
                mealLabel="午餐后";
                break;
            case 6:
                mealLabel="晚餐前";
                break;
            case 7:
                mealLabel="晚餐后";
                break;
            case 8:
                mealLabel="睡前";
                break;
            default:
                break;
        }
        return mealLabel;
    }

    /**
     * Receives the tapped row view and its position in shownRecords.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
