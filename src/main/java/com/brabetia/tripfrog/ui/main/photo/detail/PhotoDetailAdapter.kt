/*
 * Shows a list of photos in a RecyclerView, one page per photo, and loads each page's image from
 * the photo's path with Glide, scaled with fitCenter. Both click listeners are attached once, when
 * a holder is created. Each bind reads the list by index, so the list's size must match what
 * getItemCount last reported.
 */
package com.brabetia.tripfrog.ui.main.photo.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.model.db.entities.Photo

/**
 * One full-screen page per photo. A tap on the photo or on the space around it toggles the toolbar.
 */
class PhotoDetailAdapter(val photos: ArrayList<Photo>) : RecyclerView.Adapter<PhotoDetailAdapter.PhotoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_detail, parent, false)
        val holder = PhotoViewHolder(view)
        // Setting the listeners here, not in onBindViewHolder, gives a recycled holder the same
        // two listeners instead of new ones on every bind. Each listener gets the holder, not a
        // fixed position.
        holder.itemView.setOnClickListener(PhotoItemClickListener(holder))
        holder.imageView.setOnClickListener(PhotoItemTapListener(holder))
        return holder
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        Glide.with(holder.itemView.context).load(photos[position].path).fitCenter().into(holder.imageView)
    }

    override fun getItemCount(): Int = photos.size

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_photo_detail)
    }
}
