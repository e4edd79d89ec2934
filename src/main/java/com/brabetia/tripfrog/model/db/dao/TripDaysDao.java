/*
 * Declares the trip-day store: the list, earliest-date and year queries suspend through a
 * Continuation, while the date-range and date-plus-city lookups and the writes return directly.
 * DefaultImpls supplies the bodies of the two conditional methods, each built from
 * getTripDayByDateAndCity followed by delete or insert.
 */
package com.brabetia.tripfrog.model.db.dao;

import com.brabetia.tripfrog.utils.AppConstants;
import com.brabetia.tripfrog.model.db.entities.TripDay;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface TripDaysDao {

    Object getTripDays(Continuation<? super List<TripDay>> continuation);

    Object getTheEarliestDate(Continuation<? super Long> continuation);

    List<TripDay> getTripDaysByDates(long startDate, long endDate);

    TripDay getTripDayByDateAndCity(long date, int cityId);

    Object getYears(Continuation<? super List<Integer>> continuation);

    void deleteTripDayByPhotoDateAndCity(long date, int cityId);

    void insert(TripDay item);

    void delete(TripDay item);

    boolean insertWithSourceType(TripDay tripDay);

    // Bodies of the interface's default methods.
    final class DefaultImpls {
        // Deletes the trip day only when its source type matches AppConstants.getDefaultSourceType().
        public static void deleteTripDayByPhotoDateAndCity(TripDaysDao dao, long date, int cityId) {
            TripDay tripDayByDateAndCity = dao.getTripDayByDateAndCity(date, cityId);
            // The null check turns a missing day into a no-op.
            if (tripDayByDateAndCity != null && tripDayByDateAndCity.getSourceType() == AppConstants.getDefaultSourceType()) {
                dao.delete(tripDayByDateAndCity);
            }
        }

        // Inserts unless an existing day for the same date and city has a higher source type.
        public static boolean insertWithSourceType(TripDaysDao dao, TripDay tripDay) {
            // The day's timestamp and city id form the lookup key, so any existing day for the
            // same date and city decides the outcome.
            TripDay tripDayByDateAndCity = dao.getTripDayByDateAndCity(tripDay.getTimestamp(), tripDay.getCityId());
            if (tripDayByDateAndCity == null) {
                dao.insert(tripDay);
                return true;
            } else if (tripDay.getSourceType() < tripDayByDateAndCity.getSourceType()) {
                return false;
            } else {
                dao.insert(tripDay);
                return true;
            }
        }
    }
}
