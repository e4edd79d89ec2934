/*
 * RecyclerView adapter that shows Photo items in AspectRatioImageView cells. Binding sets each
 * cell's ratio from the photo's stored size and EXIF orientation. It then loads the photo's path
 * with Glide at 200 pixels wide, with the height taken from that ratio. Each holder gets a
 * PhotoClickListener when it is created.
 */
package com.brabetia.tripfrog.ui.main.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.brabetia.tripfrog.R;
import com.brabetia.tripfrog.model.db.entities.Photo;
import com.brabetia.tripfrog.ui.main.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public PhotoAdapter(WeakReference<MainActivity> mainActivity, ArrayList<Photo> items) {
        super();
        this.mainActivityRef = mainActivity;
        this.photos = items;
        this.tag = "PhotoAdapter";
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        RequestBuilder requestBuilder;
        Photo photo = this.photos.get(position);
        // a photo turned by 90 or 270 degrees swaps width and length
        if (photo.getOrientation() != ExifInterface.ORIENTATION_NORMAL && photo.getOrientation() != ExifInterface.ORIENTATION_ROTATE_180) {
            // Any other orientation, such as the mirrored ones, keeps whatever ratio the view
            // already holds.
            if (photo.getOrientation() == ExifInterface.ORIENTATION_ROTATE_90 || photo.getOrientation() == ExifInterface.ORIENTATION_ROTATE_270) {
                holder.getImageView().setAspectRatio((double) photo.getWidth() / (double) photo.getLength());
            }
        } else {
            // Example: a photo 4000 wide and 3000 long with normal orientation gets 0.75. Turned
            // by 90 degrees, it would get about 1.33 instead.
            holder.getImageView().setAspectRatio((double) photo.getLength() / (double) photo.getWidth());
        }

        holder.getImageView().setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.colorImgBackground));

        requestBuilder = com.bumptech.glide.Glide.with(holder.itemView.getContext())
                .load(this.photos.get(position).getPath())
                .placeholder(R.color.blueGray400)
                .override(200, ((int) holder.getImageView().getAspectRatio() != -1 ? (int) (holder.getImageView().getAspectRatio() * 200) : 300));
        requestBuilder.thumbnail(0.01f);
        requestBuilder.into(holder.getImageView());

    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_point_photo_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(viewItem);
        // The listener keeps the holder and reads its adapter position at click time, so one
        // listener serves every photo later bound to that holder.
        holder.getImageView().setOnClickListener(new PhotoClickListener(this, holder));
        return holder;
    }

    public final ArrayList<Photo> getPhotos() {
        return this.photos;
    }

    public final WeakReference<MainActivity> getMainActivityRef() {
        return this.mainActivityRef;
    }

    private final ArrayList<Photo> photos;
    private final String tag;
    private final WeakReference<MainActivity> mainActivityRef;

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final AspectRatioImageView getImageView() {
            return this.imageView;
        }
        public PhotoViewHolder(View view) {
            super(view);
            // iv_photo_item in the item layout must be an AspectRatioImageView, or this assignment
            // throws ClassCastException.
            this.imageView = view.findViewById(R.id.iv_photo_item);
        }
        private final AspectRatioImageView imageView;
    }
}
