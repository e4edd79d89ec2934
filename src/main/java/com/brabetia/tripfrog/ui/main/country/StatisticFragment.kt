/*
 * Hosts the statistics screen. City lists arrive through the creation arguments or updateData, are
 * kept in the shared tripCities and handed to the view model, whose country LiveData is watched by
 * CountriesObserver while the view exists. The view sets up an expandable RecyclerView that wraps
 * CountryAdapter. onViewCreated must run before the observer fires or refreshCountries is called,
 * since both use the lateinit adapter.
 */
package com.brabetia.tripfrog.ui.main.country

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.model.db.entities.TripCountry
import com.brabetia.tripfrog.ui.custom_views.SafeLinearLayout
import com.brabetia.tripfrog.ui.main.MainActivity
import java.lang.ref.WeakReference

class StatisticFragment : Fragment() {

  companion object {
    val tag = "StatisticFragment"
    val tagName get() = tag
    // The cities last loaded, so a screen opened on top (the share preview) can hand them back.
    var tripCities: List<TripCity> = emptyList()

    private const val ARGS_KEY = "args"

    /**
     * Cities travel as a parcelable ArrayList under ARGS_KEY and are read back in onCreate.
     */
    fun newInstance(data: List<TripCity>): StatisticFragment {
      return StatisticFragment().apply {
        arguments = Bundle().apply {
          putParcelableArrayList(ARGS_KEY, ArrayList(data))
        }
      }
    }
  }

  private val viewModel: StatisticViewModel by lazy {
    StatisticViewModelProvider(this, null, null).invoke()
  }

  private var cities: List<TripCity>? = null

  lateinit var countryAdapter: CountryAdapter
  lateinit var expMgr: RecyclerViewExpandableItemManager

  /**
   * Scroll state of the list's layout manager, written and read by CountriesObserver around each
   * adapter reload.
   */
  var savedState: Parcelable? = null

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the expandable item manager when the view goes away; the next onViewCreated builds
    // a new one.
    expMgr.release()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    setActivityTitle()
    return inflater.inflate(R.layout.fragment_statistic, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // LiveData delivers only once the view lifecycle is started, which happens after this method
    // returns, so countryAdapter below is set before the first onChanged.
    viewModel.countriesLiveData.observe(viewLifecycleOwner, CountriesObserver(this))

    expMgr = RecyclerViewExpandableItemManager(savedState)

    countryAdapter = CountryAdapter(WeakReference(activity as MainActivity),
        mutableListOf(), expMgr)

    view.findViewById<RecyclerView>(R.id.stat_recycler)?.apply {
      adapter = expMgr.createWrappedAdapter(countryAdapter)

      layoutManager = SafeLinearLayout(context)
      itemAnimator = null
    }
  }

  fun updateData(data: List<TripCity>) {
    Log.d(StatisticFragment.tag, "updateData data.size = ${data.size}")
    tripCities = data
    viewModel.loadTripCountries(data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Log.d(StatisticFragment.tag, "onCreate")

    // Only a fragment built by newInstance has arguments; without them nothing is loaded until
    // updateData is called.
    arguments?.let {
      cities = it.getParcelableArrayList(ARGS_KEY)
      tripCities = cities ?: emptyList()
      viewModel.loadTripCountries(cities ?: emptyList())
    }
  }

  /**
   * Concatenates each country's cities in country order; a null or empty list gives an empty list.
   */
  internal fun flattenCities(countries: List<TripCountry>?): List<TripCity> {
    return mutableListOf<TripCity>().apply {
      countries?.forEach {
        it.tripCities.forEach { city ->
          this.add(city)
        }
      }
    }
  }

  fun refreshCountries() {
    countryAdapter.updateShareViews()
  }

  private fun setActivityTitle() {
    (activity as MainActivity).updateToolbarTitle(StatisticFragment.tag)
  }
}
