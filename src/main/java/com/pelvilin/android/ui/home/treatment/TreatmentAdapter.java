/*
 * Binds each entry of a TreatmentItemList to the same cell layout, using a single view type. The
 * icon comes from a bundled drawable looked up by the item's identifier, otherwise from the item's
 * icon URL through Picasso, otherwise it is left empty. A tap on a cell reports that cell's item
 * to the listener.
 */
package com.pelvilin.android.ui.home.treatment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.api.pelvilin.model.TreatmentItemList;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.resources.ResourceUtil;
import com.squareup.picasso.Picasso;

/**
 * Grid cells of the treatment list, each with the item's icon and title.
 */
public class TreatmentAdapter extends RecyclerView.Adapter<TreatmentAdapter.ViewHolder> {

    private final TreatmentItemList items;
    private final TreatmentClickListener listener;
    /**
     * Used only to look up bundled drawables by the item's identifier.
     */
    private final Context context;
    private final Picasso picasso;

    public TreatmentAdapter(TreatmentItemList items, TreatmentClickListener listener, Context context, Picasso picasso) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.picasso = picasso;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treatment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TreatmentItem item = items.get(position);

        holder.tvTitle.setText(item.title());
        // As in the item's dialog: a bundled drawable named after the identifier wins over the
        // icon URL.
        int id = ResourceUtil.with(context).getDrawableResource(item.identifier());
        // A result of 0 is taken to mean that no bundled drawable matches the identifier.
        if (id != 0) {
            holder.ivIcon.setImageResource(id);
        } else if (!Strings.isNullOrEmpty(item.icon())) {
            // fit() waits until the view is measured and scales to its size; centerInside() keeps
            // the whole icon inside the view without cropping.
            picasso.load(item.icon())
                    .fit()
                    .centerInside()
                    .into(holder.ivIcon);
        } else {
            // Clearing the image stops a recycled cell from showing the previous item's icon.
            holder.ivIcon.setImageDrawable(null);
        }

        // The item is captured when the cell is bound, so a tap reports the item that is shown.
        holder.itemView.setOnClickListener(v -> listener.treatmentItemClicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface TreatmentClickListener {
        void treatmentItemClicked(TreatmentItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_treatment_title);
            ivIcon = (ImageView) view.findViewById(R.id.iv_treatment_icon);
        }
    }
}
