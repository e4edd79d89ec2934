/*
 * Shows trip countries as expandable groups in a RecyclerView, with each country's tripCities as
 * its children and one extra footer group holding share controls, all driven through
 * RecyclerViewExpandableItemManager. Group positions below countries.size are countries, and the
 * position equal to countries.size is the footer, which uses footerType as both its view type and
 * its stable id. A tap on a country row goes through onClick, which collapses all groups, expands
 * the tapped one and scrolls. The expand and collapse hooks keep selectedCountryCode and
 * selectedPosition in step with the open group. reloadCountries hands a new list to
 * CountryListBuilder on a background thread, and the cached footer views let updateShareViews
 * switch sharing on or off from the activity's edit mode.
 */
package com.brabetia.tripfrog.ui.main.country

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.FlagUtils
import com.brabetia.tripfrog.model.db.entities.TripCountry
import com.brabetia.tripfrog.ui.main.MainActivity
import org.jetbrains.anko.doAsync
import java.lang.ref.WeakReference

class CountryAdapter(val activityRef: WeakReference<MainActivity>, var countries: List<TripCountry>, val manager: RecyclerViewExpandableItemManager) : AbstractExpandableItemAdapter<CountryAdapter.BaseViewHolder, CountryAdapter.CityViewHolder>(), View.OnClickListener {

    private val TAG = "CountryAdapter"

    private var recyclerView: RecyclerView? = null
    /**
     * Used as the footer's view type and id; since country groups use their position as view type,
     * it must stay above any possible country count or types would collide.
     */
    private var footerType = 1200000
    /**
     * The empty string means no country is selected; the code outlives a reload so the selection
     * can be found again in the new list.
     */
    var selectedCountryCode = ""
        private set
    /**
     * -1 means no selection; otherwise a group index below countries.size.
     */
    var selectedPosition = -1
    private var shareLayout: LinearLayout? = null
    private var processingText: TextView? = null
    private var shareText: TextView? = null
    private var shareIcon: ImageView? = null
    private var shareEnabled = false

    init {
        setHasStableIds(true)
    }

    override fun getGroupItemViewType(groupPosition: Int): Int {
        // Every country gets its own view type equal to its position, e.g. with 3 countries the
        // types are 0, 1 and 2, and position 3 is the footer.
        return if (countries.size == groupPosition) footerType else groupPosition
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, childType: Int): CityViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_city_item, parent, false)
        return CityViewHolder(view)
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup?, groupType: Int): BaseViewHolder {

        val viewHolder: BaseViewHolder
        if (groupType == footerType) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.footer_country_share, parent, false)
            viewHolder = ShareViewHolder(view)
            // Only the footer's share row gets this listener; country rows get theirs at bind
            // time.
            viewHolder.shareLayout.setOnClickListener(OpenClickListener(this))
        } else {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_country_item, parent, false)
            viewHolder = CountryViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindChildViewHolder(
        holder: CityViewHolder,
        groupPosition: Int,
        childPosition: Int,
        childType: Int
    ) {
        // The footer never reaches here because getChildCount returns 0 for it.
        if (childType != footerType) {
            val city = countries[groupPosition].tripCities[childPosition]
            holder.nameText.text = city.cityName
            val context = holder.itemView.context
            val text =
                when {
                    // Whole days print as is, fractional days above 1 round up, and anything below
                    // 1 shows "< 1": 1.0 gives 1, 3.0 gives 3, 2.4 gives 3, 1.5 gives 2, 0.5 gives
                    // "< 1".
                    city.days == 1.0 -> context.resources.getString(R.string.format_day).format(city.days.toInt())
                    city.days > 1 && (city.days - city.days.toInt() == 0.0) -> context.resources.getString(R.string.format_days).format(city.days.toInt())
                    city.days > 1 -> context.resources.getString(R.string.format_days).format(city.days.toInt()+1)
                    else -> context.resources.getString(R.string.format_less_one_day).format("< 1")
                }
            holder.daysText.text = text
            // Two decimals plus a percent sign, e.g. 12.5 shows as "12.50%".
            holder.percentText.text = "%.2f%%".format(city.percentageInCountry)
            holder.itemView.setOnClickListener(CityClickListener(this, city))
        }
    }

    override fun onBindGroupViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        groupType: Int
    ) {

        if (groupType == footerType) {
            holder as ShareViewHolder
            // Keeps the footer's views so updateShareViews can change them later without a rebind;
            // only the most recently bound footer is held.
            shareIcon = holder.shareIcon
            shareText = holder.shareText
            shareLayout = holder.shareLayout
            processingText = holder.processingText
            updateShareViews()
        } else {
            holder as CountryViewHolder
            val country = countries[groupPosition]
            holder.nameText.text = country.name
            holder.flagImage.setImageResource(FlagUtils.getFlagResource(country.countryCode))
            val days = country.days
            val context = holder.itemView.context
            val text =
                when {
                    days == 1.0 -> context.resources.getString(R.string.format_day).format(days.toInt())
                    days > 1 && (days - days.toInt() == 0.0) -> context.resources.getString(R.string.format_days).format(days.toInt())
                    days > 1 -> context.resources.getString(R.string.format_days).format(days.toInt()+1)
                    else -> context.resources.getString(R.string.format_less_one_day).format("< 1")
                }
            holder.daysText.text = text
            // A no-data entry shows no percentage and loses its click listener, so onClick never
            // runs for it.
            if (country.countryCode == AppConstants.getNoDataValue()) {
                holder.percentText.visibility = View.GONE
                holder.countryItem.setOnClickListener(null)
            } else {
                holder.percentText.visibility = View.VISIBLE
                holder.percentText.text = "%.2f%%".format(country.countryPercentage)
                holder.countryItem.setOnClickListener(this)
            }
            // After a reload, rebinding the row whose code matches restores selectedPosition to
            // its new index.
            if (selectedCountryCode == country.countryCode) selectedPosition = groupPosition
        }
    }

    override fun onCheckCanExpandOrCollapseGroup(
        holder: BaseViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean {

        // Lets the expandable manager's own touch handling open or close any group, the footer
        // included.
        return true
    }

    override fun getChildCount(groupPosition: Int): Int {
        // The footer row has no cities.
        if (groupPosition == countries.size) return 0
        return countries[groupPosition].tripCities.size
    }

    override fun onHookGroupCollapse(groupPosition: Int, animate: Boolean): Boolean {
        // Selection is cleared here and set in onHookGroupExpand, so selectedCountryCode always
        // follows the group last expanded. SelectionUpdater relies on this code after a reload.
        clearSelection()
        return super.onHookGroupCollapse(groupPosition, animate)
    }

    override fun onHookGroupExpand(groupPosition: Int, animate: Boolean): Boolean {
        selectCountry(groupPosition)
        return super.onHookGroupExpand(groupPosition, animate)
    }

    fun reloadCountries(countries: List<TripCountry>) {
        // Only the position is reset; the code is kept so the row can be found again once the new
        // list arrives.
        selectedPosition = -1
        // No exception handler is given to doAsync; CountryListBuilder runs on a background thread
        // with the new list.
        doAsync(null, CountryListBuilder(this, countries))
    }

    fun selectCountry(position: Int) {
        // Rejects -1 and the footer position, so a selection always refers to a real country.
        if (position != -1 && position < countries.size) {
            selectedCountryCode = countries[position].countryCode
            selectedPosition = position
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        if (countries.size == groupPosition) {
            footerType.toLong()
        } else {
            countries[groupPosition].tripCities[childPosition].id
        }

    override fun getGroupCount(): Int =
        if (countries.isEmpty()) {
            0
        } else {
            countries.size+1 // extra row for the share footer
        }

    override fun getGroupId(groupPosition: Int): Long =
        if (countries.size == groupPosition) {
            footerType.toLong()
        } else {
            countries[groupPosition].id
        }


    fun clearSelection() {
        selectedCountryCode = ""
        selectedPosition = -1
    }

    fun updateShareViews() {
        // If the activity has been collected, sharing stays disabled; while disabled, the
        // processing text is shown instead.
        shareEnabled = activityRef.get()?.isEditMode ?: false
        shareIcon?.isEnabled = shareEnabled
        shareText?.isEnabled = shareEnabled
        shareLayout?.isEnabled = shareEnabled
        processingText?.visibility = if (shareEnabled) View.GONE else View.VISIBLE
    }

    open class BaseViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView)


    override fun onClick(view: View?) {
        Log.d(TAG, "onClick")
        /**
         * Maps the tapped view to its holder, then unwraps the flat adapter position through any
         * wrapping adapters and turns it into a packed group/child position.
         */
        recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(view)
        val viewHolder = recyclerView!!.findContainingViewHolder(view!!)!!
        val flatPosition = WrapperAdapterUtils.unwrapPosition(recyclerView!!.adapter!!, this, viewHolder.getAdapterPosition())
        val packedPosition = manager.getExpandablePosition(flatPosition)
        val groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition)
        val childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition)

        /**
         * A child of -1 means a group row was tapped, not a city.
         */
        if (childPosition == -1) {
            if (manager.isGroupExpanded(groupPosition)) {
                manager.collapseGroup(groupPosition)
            } else {
                if (groupPosition < countries.size) {
                    // Collapsing everything first keeps at most one group open; the collapse hook
                    // clears the selection and the expand hook then selects the new group.
                    manager.collapseAll()
                    manager.expandGroup(groupPosition)
                    if (countries[groupPosition].tripCities.isNotEmpty()) {
                        // scroll so that the expanded cities are visible
                        val childHeight = recyclerView?.context?.resources?.getDimension(R.dimen.city_item_height) ?: 0f
                        val recyclerHeight = recyclerView?.height ?: 0
                        // getDimension returns pixels; e.g. 10 cities at 56px is 560px, which is
                        // more than a 500px list, so the group header is pinned to the top, and
                        // otherwise the list scrolls just far enough to show the last city.
                        if (childHeight.toInt() * getChildCount(groupPosition) > recyclerHeight) {
                            val position = manager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition))
                            (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                        } else {
                            val position = manager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, countries[groupPosition].tripCities.lastIndex))
                            recyclerView?.smoothScrollToPosition(position)
                        }
                        Log.d(TAG, "childHeight = $childHeight, recyclerHeight = $recyclerHeight")
                    }
                }
            }
        }
    }

    /**
     * Holds the views of a country group row.
     */
    class CountryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_country_name)
        val flagImage: ImageView = itemView.findViewById(R.id.iv_flag)
        val percentText: TextView = itemView.findViewById(R.id.tv_country_percents)
        val daysText: TextView = itemView.findViewById(R.id.tv_country_days)
        val countryItem: ConstraintLayout = itemView.findViewById(R.id.country_item)
    }

    /**
     * Holds the footer's views, which updateShareViews enables or disables together.
     */
    class ShareViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val processingText: TextView = itemView.findViewById(R.id.tv_processing_photos)
        val shareIcon: ImageView = itemView.findViewById(R.id.iv_share)
        val shareText: TextView = itemView.findViewById(R.id.tv_share)
        val shareLayout: LinearLayout = itemView.findViewById(R.id.share_layout)
    }

    /**
     * Holds a city row's views; cities use the expandable child holder base directly.
     */
    class CityViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_city_name)
        val percentText: TextView = itemView.findViewById(R.id.tv_city_percents)
        val daysText: TextView = itemView.findViewById(R.id.tv_city_days)
    }
}
