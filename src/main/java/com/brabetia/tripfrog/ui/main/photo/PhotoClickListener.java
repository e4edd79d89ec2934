package com.brabetia.tripfrog.ui.main.photo;

import android.view.View;

import com.brabetia.tripfrog.ui.main.MainActivity;

final class PhotoClickListener implements View.OnClickListener {
    PhotoClickListener(PhotoAdapter photoAdapter, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = photoAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The activity is held weakly; if it is gone, the tap does nothing. Otherwise the whole
        // photo list is passed along with holder.getAdapterPosition(), read at click time.
        MainActivity activity = this.adapter.getMainActivityRef().get();
        if(activity != null) {
            activity.openPhotoDetail(this.adapter.getPhotos(), this.holder.getAdapterPosition());
        }

    }

    final PhotoAdapter.PhotoViewHolder holder;

    final PhotoAdapter adapter;
}
