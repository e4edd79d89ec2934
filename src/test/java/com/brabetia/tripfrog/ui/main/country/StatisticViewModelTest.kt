/*
 * Checks that StatisticViewModel groups trip cities by country code, orders the countries by their
 * summed share and posts them to countriesLiveData, with the rounding leaving both the country
 * shares and each country's city shares at exactly 100. The value is not read straight after
 * loadTripCountries: TestPhotos.idleUntil polls until something has been posted.
 */
package com.brabetia.tripfrog.ui.main.country

import com.brabetia.tripfrog.TestPhotos
import com.brabetia.tripfrog.model.db.entities.TripCity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticViewModelTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Coordinates are zero and days follows the percentage (20f gives 2.0 days), so the cities
     * differ only by name, code, country and share.
     */
    private fun city(id: Long, name: String, code: String, country: String, percentage: Float) =
        TripCity(id, name, code, country, 0f, 0f, percentage = percentage, days = percentage / 10.0)

    @Test
    fun loadTripCountriesPostsCountriesSortedByShareAddingUpTo100() {
        val viewModel = KoinContextHandler.get().get<StatisticViewModel>()
        // The shares add up to 99.99: the rounding remainder goes to the largest country.
        viewModel.loadTripCountries(listOf(
            city(1, "Paris", "FR", "France", 20f), city(2, "Berlin", "DE", "Germany", 33.32f),
            city(3, "Lyon", "FR", "France", 13.33f), city(4, "Rome", "IT", "Italy", 33.34f)))
        TestPhotos.idleUntil { viewModel.countriesLiveData.value != null }

        val countries = viewModel.countriesLiveData.value!!
        // Summed per country: France 20 + 13.33 = 33.33, Germany 33.32 and Italy 33.34, giving the
        // order IT, FR, DE.
        assertEquals(listOf("IT", "FR", "DE"), countries.map { it.countryCode })
        assertEquals(100f, countries.map { it.countryPercentage }.sum(), 0.001f)
        // Italy's 33.34 takes the 0.01 left over from 99.99.
        assertEquals(33.35f, countries[0].countryPercentage, 0.001f)
        // Within a country the cities' shares add up to 100 as well.
        val france = countries[1]
        assertEquals(listOf("Paris", "Lyon"), france.tripCities.map { it.cityName })
        assertEquals(100f, france.tripCities.map { it.percentageInCountry }.sum(), 0.001f)
        // Lyon has 13.33 of France's 33.33, about 39.99, and Paris has 20/33.33, about 60.01,
        // which together make 100.
        assertEquals(39.99f, france.tripCities[1].percentageInCountry, 0.001f)
    }
}
