/*
 * Backs a ListView in one of two modes chosen by setItems: mode 1 lists DictItem history entries,
 * including two header rows marked by index -5 and -10, and mode 2 lists DoctorSummary rows. Any
 * other mode lists nothing. getCount, getItem, getItemId and getItemViewType all branch on mode,
 * and getView builds one of four row layouts from the view type. Doctor rows are filled in
 * bindDoctor, which starts an asynchronous avatar fetch through a Volley ImageLoader;
 * DoctorPhotoListener completes that fetch by checking the avatar's tag.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.graphics.drawable.Drawable;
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
import com.welvidex.model.DictItem;
import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter {
    /**
     * Read directly by DoctorItemClickListener; it is also the context for inflating rows, loading
     * resources and reaching the image client.
     */
    DoctorListActivity activity;
    private List<DictItem> historyItems = new ArrayList<DictItem>();
    private List<DoctorSummary> doctors = new ArrayList<DoctorSummary>();
    private GopharClient client;
    private ImageLoader imageLoader;
    /**
     * 1 selects the history list and 2 the doctor list; it starts at 0, so the adapter is empty
     * until setItems is called.
     */
    private int mode;

    public DoctorListAdapter(DoctorListActivity activity, GopharClient client) {
        this.client = client;
        this.activity = activity;
        // Each adapter gets its own request queue, and the ImageLoader looks in the
        // BitmapMemoryCache before it queues a network request.
        RequestQueue queue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(queue, new BitmapMemoryCache());
    }

    /**
     * Replaces the list for the given mode and switches to it, leaving the other list untouched,
     * so switching back shows its old contents. Nothing checks the raw list's element type: the
     * caller must pass DictItem elements for mode 1 and DoctorSummary elements for mode 2.
     */
    public void setItems(List items, int mode) {
        this.mode = mode;
        if (mode == 1) {
            historyItems.clear();
            historyItems.addAll(items);
        } else if (mode == 2) {
            doctors.clear();
            doctors.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends another page to the doctor list without changing mode, so the new rows appear only
     * while mode is 2.
     */
    public void addDoctors(List<DoctorSummary> doctors) {
        this.doctors.addAll(doctors);
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getCount() {
        if (mode == 1) {
            return historyItems.size();
        } else if (mode == 2) {
            return doctors.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mode == 1)
            return historyItems.get(position);
        else if (mode == 2)
            return doctors.get(position);
        else
            return null;
    }

    @Override
    public boolean isEnabled(int position) {
        if (mode == 1) {
            int index = historyItems.get(position).getIndex();
            // header rows cannot be clicked
            if (index == -5 || index == -10) {
                return false;
            }
        }
        // Doctor rows and ordinary history rows fall back to BaseAdapter's default.
        return super.isEnabled(position);
    }

    @Override
    public long getItemId(int position) {
        // History rows use the DictItem id; doctor rows, and the empty mode, use the position
        // itself.
        if (mode == 1)
            return historyItems.get(position).getId();
        else if (mode == 2)
            return position;
        else
            return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each row to one of the four types that getView handles. Index -5 gives 0, index -10
        // gives 1 and any other history entry gives 2; for example, a history item with index 4
        // yields type 2. Every doctor row gives 3.
        if (mode == 1) {
            return historyItems.get(position).getIndex() == -5 ? 0
                    : historyItems.get(position).getIndex() == -10 ? 1
                    : 2;
        } else if (mode == 2) {
            return 3;
        }
        // Reached only when mode is neither 1 nor 2, where getCount is 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the ListView keeps
        // a separate recycle pool for each type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The recycled view is reused only for types 2 and 3; the two header types are inflated
        // afresh on every call and their convertView is discarded.
        View view = convertView;

        if (type == 0) {
            // Inflated with a null parent, so the layout root's own layout params are not applied
            // against the list.
            view = LayoutInflater.from(activity).inflate(R.layout.health_guide_list_history_item, null);

            view.findViewById(R.id.img).setOnClickListener(new DoctorItemClickListener(DoctorListAdapter.this));
        } else if (type == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.health_guide_list_hot_search_item, null);
        } else if (type == 2) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.health_guide_search_history_item, null);
                holder = new ViewHolder();
                holder.historyText = (TextView) view.findViewById(R.id.txt);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            DictItem item = historyItems.get(position);
            // setCompoundDrawables draws nothing without bounds, so the icon is first sized to its
            // minimum width and height.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_consult_search_history);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // An entry with id 0 gets the history icon on its left, and any other id shows text
            // only. The drawables are set on every bind, so a recycled row never keeps a stale
            // icon.
            if (item.getId() != 0) {
                holder.historyText.setCompoundDrawables(null, null, null, null);
            } else {
                holder.historyText.setCompoundDrawables(drawable, null, null, null);
            }
            holder.historyText.setText(item.getName());
        }

        // Tested apart from the chain above; type 3 occurs only in mode 2, so at most one branch
        // fills the view.
        if (type == 3) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.main_consult_fragment_list_item2, null);
                holder.doctorImage = (ImageView) view.findViewById(R.id.img_doctor);
                holder.avatar = (CircleImageView) view.findViewById(R.id.pharPic);
                holder.statusIcon = (ImageView) view.findViewById(R.id.status);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.rating);
                holder.nameView = (TextView) view.findViewById(R.id.pharName);
                holder.hospitalView = (TextView) view.findViewById(R.id.txtHospital);
                holder.profileView = (TextView) view.findViewById(R.id.pharProfile);
                holder.typeView = (TextView) view.findViewById(R.id.pharType);
                holder.departmentView = (TextView) view.findViewById(R.id.txtDepartmentType);
                holder.serviceTimesView = (TextView) view.findViewById(R.id.serviceTimes);
                holder.focusNumView = (TextView) view.findViewById(R.id.txtFocusNum);
                holder.gradeView = (TextView) view.findViewById(R.id.grade);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindDoctor(position, holder, view);
        }
        return view;
    }

    /**
     * Fills every view of a doctor row from doctors[position], explicitly setting hidden or empty
     * states too. This matters because the holder may come from a recycled row that showed another
     * doctor.
     */
    public void bindDoctor(int position, ViewHolder holder, View convertView) {
        String url = doctors.get(position).getAvatar();
        holder.avatar.setBorderWidth(1);
        holder.avatar.setBorderColor(activity.getResources().getColor(com.welvidex.qrcode.R.color.gray_02));
        holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_doctor_default));
        // The avatar is reset to the default image and tagged with the raw avatar url.
        // DoctorPhotoListener compares this tag before drawing, so a late response for an earlier
        // doctor is dropped.
        holder.avatar.setTag(url);
        holder.typeView.setText(doctors.get(position).getTitle());
        float grade = doctors.get(position).getGrade();
        holder.gradeView.setText(String.format("%.1f", grade));
        holder.ratingBar.setIsIndicator(true);
        // The stars round to the nearest half. For grade 3.74, round(7.48) is 7 and 7/2 gives 3.5
        // stars, while the text above shows 3.7.
        holder.ratingBar.setRating((float) (Math.round(grade * 2) / (float) 2));
        // The department line appears only for doctors of type 1 and is hidden for every other
        // type.
        if (doctors.get(position).getType() == 1) {
            holder.departmentView.setVisibility(View.VISIBLE);
            holder.departmentView.setText(doctors.get(position).getDpmtName());
        } else {
            holder.departmentView.setVisibility(View.GONE);
        }
        String hospitalName = doctors.get(position).getHospName();
        // A null or empty hospital name falls back to the hospital_name string resource.
        if (TextUtils.isEmpty(hospitalName)) {
            hospitalName = activity.getString(R.string.hospital_name);
        }
        holder.hospitalView.setText(hospitalName);
        holder.nameView.setText(doctors.get(position).getFullName());
        holder.focusNumView.setText(doctors.get(position).getFocusNum() + "");
        holder.serviceTimesView.setText(doctors.get(position).getBusiCount() + "人");
        holder.profileView.setText(doctors.get(position).getProfile());
        // Status 0 and status 2 each have their own icon; every other status value shares the
        // third icon.
        if (doctors.get(position).getStatus() == 0) {
            holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.kx_2));
        } else if (doctors.get(position).getStatus() == 2) {
            holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.lx_2));
        } else {
            holder.statusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ml_2));
        }
        // The signed badge takes priority, so a doctor with signStatus 1 who is also a favourite
        // shows only the private-doctor icon.
        if (doctors.get(position).getSignStatus() == 1) {
            holder.doctorImage.setVisibility(View.VISIBLE);
            holder.doctorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_private_doctor2));
        } else if (doctors.get(position).isFavorite()) {
            holder.doctorImage.setVisibility(View.VISIBLE);
            holder.doctorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_focused));
        } else {
            holder.doctorImage.setVisibility(View.GONE);
        }
        // The request uses the url converted by getImageUrl(url, 1), while the listener keeps the
        // unconverted url, which matches the tag set above.
        imageLoader.get(activity.getAppClient().getImageUrl(url, 1), new DoctorPhotoListener(DoctorListAdapter.this, holder, url));
    }

    /**
     * Caches a row's child views in the row's tag; history rows fill only historyText, and doctor
     * rows fill every other field.
     */
    class ViewHolder {
        TextView historyText;
        TextView departmentView;
        TextView nameView;
        TextView hospitalView;
        TextView typeView;
        TextView profileView;
        TextView serviceTimesView;
        CircleImageView avatar;
        ImageView statusIcon;
        ImageView doctorImage;
        RatingBar ratingBar;
        TextView gradeView;
        TextView focusNumView;

        private ViewHolder() {}
    }
}
