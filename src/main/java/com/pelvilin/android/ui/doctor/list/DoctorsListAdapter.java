/*
 * Backs a grid where each list entry is either a category header or a doctor cell. The entry's
 * runtime class picks the view type, and the same check picks the layout and the binding. Both
 * kinds share one holder class, which finds whichever views the inflated layout has. A tap on any
 * row, header included, goes to the listener with that entry. The list is kept by reference, so
 * the caller's later changes to it show once the adapter is notified.
 */
package com.pelvilin.android.ui.doctor.list;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridBaseModel;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridHeaderModel;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridViewModel;
import com.pelvilin.android.util.guava.Strings;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of doctors grouped by category: a full-width header per category, then one cell per doctor.
 */
public class DoctorsListAdapter extends RecyclerView.Adapter<DoctorsListAdapter.ViewHolder> {

    /**
     * DoctorsListFrag gives rows of this type the whole grid row.
     */
    static final int TYPE_HEADER = 1000;
    /**
     * Given to every entry that is not a DoctorGridHeaderModel.
     */
    private static final int TYPE_DOCTOR = 1001;

    private final Picasso picasso;
    private final Typeface typeface;
    private final DoctorClickListener listener;
    private final LayoutInflater inflater;
    /**
     * Every entry must be a DoctorGridHeaderModel or a DoctorGridViewModel, because
     * onBindViewHolder casts every non-header entry to the second type.
     */
    private final List<DoctorGridBaseModel> items;

    public DoctorsListAdapter(Picasso picasso, Typeface typeface, DoctorClickListener listener,
                              Context context, List<DoctorGridBaseModel> items) {
        this.picasso = picasso;
        this.typeface = typeface;
        this.listener = listener;
        // Built once from the given context and reused for every row, instead of being taken from
        // each parent.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Holders are only reused within one view type, so a header holder never receives a doctor
        // entry, and the other way round.
        return items.get(position) instanceof DoctorGridHeaderModel ? TYPE_HEADER : TYPE_DOCTOR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(inflater.inflate(R.layout.item_doctor_grid_header, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.item_doctor_grid_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DoctorGridBaseModel item = items.get(position);

        if (item instanceof DoctorGridHeaderModel) {
            // Only header text gets the custom typeface; doctor cells keep the layout's own font.
            holder.tvName.setTypeface(typeface);
            holder.tvName.setText(((DoctorGridHeaderModel) item).specialization());
        } else {
            DoctorGridViewModel doctor = (DoctorGridViewModel) item;
            holder.tvName.setText(doctor.name());
            // Picasso rejects an empty path, and a doctor without a thumbnail has "".
            if (Strings.isNullOrEmpty(doctor.thumbnailUrl())) {
                // Setting the image directly also clears any photo that a recycled doctor cell was
                // showing.
                holder.ivPhoto.setImageResource(R.drawable.ic_doctor_profile_50dp);
            } else {
                // The profile drawable stays visible until Picasso has loaded the thumbnail into
                // the cell.
                picasso.load(doctor.thumbnailUrl())
                        .placeholder(R.drawable.ic_doctor_profile_50dp)
                        .into(holder.ivPhoto);
            }
        }

        // The entry is captured when the row is bound, so a tap reports the entry that was shown.
        // Headers are clickable too, so the receiver must handle a DoctorGridHeaderModel.
        holder.itemView.setOnClickListener(v -> listener.doctorClickListener(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the tapped entry as the base type; the receiver checks whether it is a header or a
     * doctor.
     */
    public interface DoctorClickListener {
        void doctorClickListener(DoctorGridBaseModel item);
    }

    /**
     * Header rows have only the text; the photo is null for them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivPhoto;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_doctor_grid_name);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_doctor_grid_photo);
        }
    }
}
