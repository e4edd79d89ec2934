package com.brabetia.tripfrog.ui.main.statistic;

import androidx.fragment.app.E;
import androidx.fragment.app.O;
import androidx.fragment.app.k;

import com.brabetia.tripfrog.model.db.entities.TripCity;
import com.brabetia.tripfrog.ui.main.country.StatisticFragment;

import e.f.b.i_2;

import java.util.List;

public final class TripCityPagerAdapter extends O {
    public TripCityPagerAdapter(List<TripCity> cities, E fm) {
        super(fm);
        this.cities = cities;
    }

    @Override
    public int a() {
        // There is always exactly one page, so b ignores position and builds one StatisticFragment
        // over all cities.
        return 1;
    }

    @Override
    public k b(int position) {
        StatisticFragment fragment = StatisticFragment.Companion.newInstance(this.cities);
        // Every call to b creates a new fragment and overwrites currentFragment with it.
        this.currentFragment = fragment;
        if(this.currentFragment != null) {
            return this.currentFragment;
        } else {
            i_2.a();
            throw null;
        }
    }

    private final List<TripCity> cities;

    private StatisticFragment currentFragment;
}
