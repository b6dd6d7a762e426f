/*
 * Feeds a list of DoctorSummary rows: setDoctors replaces the backing list, addDoctors appends to
 * it, and each then notifies observers, while clearDoctors empties it silently. getView inflates a
 * row or reuses a recycled one, and bindView fills text, rating, status and badge icons from the
 * doctor at that position. The avatar loads asynchronously through a Volley ImageLoader. Its key
 * is stored as the image view's tag, so DoctorImageListener can drop a response that arrives after
 * the row was recycled for another doctor.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.model.DoctorSummary;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class ConsultDoctorAdapter extends BaseAdapter {
    private List<DoctorSummary> doctors;
    private LayoutInflater inflater;
    private GopharClient imageHelper;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * One RequestQueue is shared by every adapter instance and built from the application context,
     * so it is not tied to the creating activity.
     */
    private static RequestQueue sharedQueue;

    public ConsultDoctorAdapter(Context context, GopharClient imageHelper) {
        this.inflater = LayoutInflater.from(context);
        this.imageHelper = imageHelper;
        this.context = context;
        this.doctors = new ArrayList();
        // Only the first adapter created builds the queue; later ones reuse it, though each
        // instance still gets its own ImageLoader and memory cache.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        this.imageLoader = new ImageLoader(sharedQueue, new BitmapMemoryCache());
    }

    public void setDoctors(List<DoctorSummary> doctorList) {
        // Clearing first turns this into a replacement; doctorList must not be null, because
        // addAll throws on null.
        clearDoctors();
        this.doctors.addAll(doctorList);
        notifyDataSetChanged();
    }

    public GopharClient getImageHelper() {
        return this.imageHelper;
    }

    public void addDoctors(List<DoctorSummary> doctorList) {
        this.doctors.addAll(doctorList);
        notifyDataSetChanged();
    }

    /**
     * This does not notify, so the list redraws only when a later setDoctors or addDoctors call
     * notifies.
     */
    public void clearDoctors() {
        this.doctors.clear();
    }

    public int getCount() {
        return this.doctors == null ? 0 : this.doctors.size();
    }

    public Object getItem(int i) {
        return this.doctors.get(i);
    }

    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever the list is replaced.
        return i;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered; a recycled row already carries
        // its ViewHolder as the tag.
        if (convertView == null) {
            convertView = createViewHolder();
        }

        bindView(position, convertView);
        return convertView;
    }

    private View createViewHolder() {
        // Inflating with a null parent means the root layout params of the item layout are not
        // applied.
        View convertView = this.inflater.inflate(R.layout.main_consult_fragment_list_item, null);
        ViewHolder holder = new ViewHolder();
        convertView.setTag(holder);
        holder.doctorImage = ((ImageView)convertView.findViewById(R.id.img_doctor));
        holder.pharmacyPic = ((CircleImageView)convertView.findViewById(R.id.pharPic));
        holder.statusIcon = ((ImageView)convertView.findViewById(R.id.status));
        holder.rating = ((RatingBar)convertView.findViewById(R.id.rating));
        holder.pharmacyName = ((TextView)convertView.findViewById(R.id.pharName));
        holder.hospitalName = ((TextView)convertView.findViewById(R.id.txtHospital));
        holder.pharmacyProfile = ((TextView)convertView.findViewById(R.id.pharProfile));
        holder.pharmacyType = ((TextView)convertView.findViewById(R.id.pharType));
        holder.departmentType = ((TextView)convertView.findViewById(R.id.txtDepartmentType));
        holder.serviceTimes = ((TextView)convertView.findViewById(R.id.serviceTimes));
        holder.focusNum = ((TextView)convertView.findViewById(R.id.txtFocusNum));
        holder.grade = ((TextView)convertView.findViewById(R.id.grade));

        return convertView;
    }

    public void bindView(int position, View convertView) {
        ViewHolder holder = (ViewHolder)convertView.getTag();

        // The avatar key becomes the image view's tag, and the default drawable is set first. This
        // way a recycled row does not show the previous doctor's picture while the new one loads.
        String tag = this.doctors.get(position).getAvatar();
        holder.pharmacyPic.setBorderWidth(1);
        holder.pharmacyPic.setBorderColor(context.getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        holder.pharmacyPic.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img_doctor_default));
        holder.pharmacyPic.setTag(tag);
        holder.pharmacyType.setText(this.doctors.get(position).getTitle());

        float grade = this.doctors.get(position).getGrade();
        holder.grade.setText(String.format("%.1f", grade));
        holder.rating.setIsIndicator(true);
        // Rounds to the nearest half star: grade 3.7 gives 7.4, which rounds to 7, so 3.5 stars;
        // grade 3.8 gives 7.6, which rounds to 8, so 4.0 stars.
        holder.rating.setRating(Math.round(grade * 2.0F) / 2.0F);

        // Only type 1 shows the department line; every other type hides it, which also clears a
        // value left on a recycled row.
        if (this.doctors.get(position).getType() == 1) {
            holder.departmentType.setVisibility(View.VISIBLE);
            holder.departmentType.setText(this.doctors.get(position).getDpmtName());
        }
        else
        {
            holder.departmentType.setVisibility(View.GONE);
        }

        String hospName = this.doctors.get(position).getHospName();
        // A null or empty hospital name falls back to a string resource.
        if (TextUtils.isEmpty(hospName)) {
            hospName = this.context.getString(R.string.hospital_name);
        }

        holder.hospitalName.setText(hospName);
        holder.pharmacyName.setText(this.doctors.get(position).getFullName());
        holder.focusNum.setText(this.doctors.get(position).getFocusNum()+"");

        // The business count is followed by a fixed unit character.
        holder.serviceTimes.setText(String.valueOf(this.doctors.get(position).getBusiCount()) + "人");
        holder.pharmacyProfile.setText(this.doctors.get(position).getProfile());

        // Status 0 and status 2 each have their own icon, and any other value falls to a third.
        if (this.doctors.get(position).getStatus() == 0) {
            holder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.kx_2));
        }
        else if (this.doctors.get(position).getStatus() == 2) {
            holder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.lx_2));
        }
        else {
            holder.statusIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ml_2));
        }

        // Sign status 1 takes precedence: a doctor who is also a favorite still shows only the
        // first badge.
        if (doctors.get(position).getSignStatus() == 1) {
            holder.doctorImage.setVisibility(View.VISIBLE);
            holder.doctorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_private_doctor2));
        }
         else if (doctors.get(position).isFavorite()) {
            holder.doctorImage.setVisibility(View.VISIBLE);
            holder.doctorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_focused));
        }
        else {
            holder.doctorImage.setVisibility(View.GONE);
        }

        // Requests size variant 1 of the avatar URL. Volley calls the listener at once with a
        // cached bitmap or a null one, and again when a download finishes.
        this.imageLoader.get(getImageHelper().getImageUrl(tag, 1), new DoctorImageListener(this, holder, tag));
    }

    /**
     * Caches the row's child views so that bindView can skip findViewById on every call.
     */
    class ViewHolder
    {
        CircleImageView pharmacyPic;
        ImageView doctorImage;
        ImageView statusIcon;
        RatingBar rating;
        TextView hospitalName;
        TextView pharmacyName;
        TextView pharmacyProfile;
        TextView pharmacyType;
        TextView departmentType;
        TextView serviceTimes;
        TextView focusNum;
        TextView grade;

        private ViewHolder()
        {
        }
    }
}
