/*
 * Lists trip points as numbered rows with city, formatted date range and a thumbnail of the
 * point's first photo loaded through Glide. Each bind attaches a TripPointClickListener carrying
 * the row position to the photo. That listener reaches MainActivity through the adapter's weak
 * reference to open the city screen. setTripPoints swaps the whole backing list and rebinds every
 * row.
 */
package com.brabetia.tripfrog.ui.main.routes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brabetia.tripfrog.R;
import com.brabetia.tripfrog.utils.DateUtils;
import com.brabetia.tripfrog.model.db.entities.TripPoint;
import com.brabetia.tripfrog.ui.main.MainActivity;

import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TripPointAdapter extends RecyclerView.Adapter<TripPointAdapter.TripPointViewHolder> {
    /**
     * Held weakly so the adapter does not keep MainActivity alive; get() returns null once the
     * activity is collected, which the click listener checks.
     */
    private final WeakReference<MainActivity> activityRef;
    /**
     * Replaced wholesale by setTripPoints rather than edited in place, and stored without copying.
     */
    private ArrayList<TripPoint> tripPoints;

    public final WeakReference<MainActivity> getActivityRef() {
        return activityRef;
    }

    public TripPointAdapter(WeakReference<MainActivity> mainActivity, ArrayList<TripPoint> items) {
        super();
        activityRef = mainActivity;
        tripPoints = items;
    }

    @Override
    public TripPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trip_point_item, parent, false);

        return new TripPointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TripPointViewHolder holder, int position) {
        TripPoint data = tripPoints.get(position);
        TextView titleView = holder.getTitle();
        titleView.setText(data.getCity());
        TextView numberView = holder.getNumber();
        // Display numbers are one-based: position 0 shows "1", position 4 shows "5".
        numberView.setText(String.valueOf(position + 1));
        String text = DateUtils.formatDateRange(data.getDateFrom(), data.getDateTo());
        TextView periodView = holder.getPeriod();
        periodView.setText(text);
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        // Shows the first photo of the point, or the placeholder when it has none
        RequestBuilder<Drawable> photoRequest = Glide.with(context)
                .load(!data.getListPhoto().isEmpty() ? CollectionsKt.first(data.getListPhoto()).getPath() : Integer.valueOf(R.drawable.ic_photo_placeholder))
                .placeholder(R.drawable.ic_photo_placeholder);
        photoRequest.transition(DrawableTransitionOptions.withCrossFade());
        // into() on a recycled ImageView clears any load still pending for it, so fast scrolling
        // does not leave an older row's photo in place.
        photoRequest.into(holder.getPhoto());
        // The position is captured at bind time; a fresh listener is set on every bind, and
        // setTripPoints rebinds all rows, so the captured value follows the current list.
        holder.getPhoto().setOnClickListener(new TripPointClickListener(this, position));
    }


    public final void setTripPoints(ArrayList<TripPoint> listTripPoint) {
        tripPoints = listTripPoint;
        // Rebinds every visible row rather than diffing, which is what refreshes the numbers and
        // the positions held by photo listeners.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tripPoints.size();
    }

    /**
     * Not static, so each holder keeps a reference to its enclosing adapter.
     */
    public final class TripPointViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView photo;
        private TextView number;
        private TextView period;

        public final TextView getNumber() {
            return number;
        }

        public final TextView getPeriod() {
            return period;
        }

        public final ImageView getPhoto() {
            return photo;
        }

        public final TextView getTitle() {
            return title;
        }

        /**
         * Views are looked up once here and reused on every bind of this holder.
         */
        public TripPointViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_trip_point_title);
            photo = view.findViewById(R.id.iv_photo_recycler);
            number = view.findViewById(R.id.tv_trip_point_number);
            period = view.findViewById(R.id.tv_trip_point_period);
        }
    }
}
