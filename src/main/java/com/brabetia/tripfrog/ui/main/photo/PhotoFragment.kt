/*
 * Shows one photo snapshot as a two-column staggered grid, or an add-photo prompt when the
 * snapshot has no photos. newInstance puts the snapshot in the arguments bundle, and onCreate
 * reads it back before any view exists. onViewCreated then builds the adapter from a copy of the
 * photo list and wires the prompt to PhotoAddClickListener. setupPhotoList is public, so it can
 * reset the list after the view exists; it rebuilds the adapter and switches which of the grid and
 * the prompt is visible.
 */
package com.brabetia.tripfrog.ui.main.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.extensions.beVisibleIf
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.PhotoSnapshot
import com.brabetia.tripfrog.ui.main.MainActivity
import java.lang.ref.WeakReference

class PhotoFragment : Fragment() {
	lateinit var photoAdapter: PhotoAdapter
	/**
	 * Written only in onCreate. It stays null when the arguments hold no snapshot, and the
	 * add-photo click listener reads it.
	 */
	var snapshot: PhotoSnapshot? = null
		private set

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_photos, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The photo list is copied, so the adapter holds its own ArrayList. A null snapshot or
		// null photos skips setup entirely, which leaves photoAdapter uninitialized.
		if (snapshot != null) snapshot?.photos?.let { ArrayList(it) }?.let {
			setupPhotoList(
				it, WeakReference(
					activity as MainActivity
				)
			)
		}
		val photoAdd =
			this.view?.findViewById<TextView>(R.id.tv_add_photo)
		photoAdd?.setOnClickListener(PhotoAddClickListener(this))
		// Exactly one of the grid and the prompt is shown. A null or empty photo list hides the
		// grid and shows the prompt.
		this.view?.findViewById<RecyclerView>(R.id.recycler_photo)
			?.beVisibleIf(!snapshot?.photos.isNullOrEmpty())
		photoAdd?.beVisibleIf(snapshot?.photos.isNullOrEmpty())
	}

	fun setupPhotoList(listPhoto: ArrayList<Photo>, mainActivityRef: WeakReference<MainActivity?>) {
		photoAdapter = PhotoAdapter(mainActivityRef, listPhoto)
		val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
		// Lets the grid move items between the two columns to close gaps left by photos of uneven
		// height.
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS)
		val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_photo)
		recyclerView?.setHasFixedSize(true)
		recyclerView?.layoutManager = layoutManager
		recyclerView?.adapter = photoAdapter
		recyclerView?.beVisibleIf(listPhoto.isNotEmpty())
		// Photos that arrive later (a photo added to an empty city) replace the add prompt.
		view?.findViewById<TextView>(R.id.tv_add_photo)?.beVisibleIf(listPhoto.isEmpty())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		val args = arguments
		if (args != null) {
			// getParcelable gives null if the key is absent, so snapshot stays null.
			snapshot = args.getParcelable(SNAPSHOT_KEY)
		}
		super.onCreate(savedInstanceState)
	}

	companion object {
		val tagName = "PhotoFragment"
		val snapshotKey get() = SNAPSHOT_KEY

		fun newInstance(snapshot: PhotoSnapshot): PhotoFragment {
			val fragment = PhotoFragment()
			val args = Bundle()
			args.putParcelable(snapshotKey, snapshot)
			fragment.arguments = args
			return fragment
		}

		private const val SNAPSHOT_KEY = "snapshot"
	}
}
