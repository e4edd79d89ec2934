package com.brabetia.tripfrog.ui.main.statistic;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import com.brabetia.tripfrog.model.db.entities.TripCity;
import com.brabetia.tripfrog.ui.main.country.StatisticFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TripCityPagerAdapter extends FragmentStatePagerAdapter {
    public TripCityPagerAdapter(List<TripCity> cities, FragmentManager fm) {
        super(fm);
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // There is always exactly one page, so getItem ignores position and builds one StatisticFragment
        // over all cities.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        StatisticFragment fragment = StatisticFragment.Companion.newInstance(this.cities);
        // Every call to getItem creates a new fragment and overwrites currentFragment with it.
        this.currentFragment = fragment;
        if(this.currentFragment != null) {
            return this.currentFragment;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    private final List<TripCity> cities;

    private StatisticFragment currentFragment;
}
