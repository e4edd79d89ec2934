package com.brabetia.tripfrog.ui.main.country;

import androidx.recyclerview.widget.o;

import com.brabetia.tripfrog.utils.DiffUtils;

import e.t;

import java.util.List;

final class CountryListBuilder extends e.f.b.j_2 implements e.f.a.b_2 {
    CountryListBuilder(CountryAdapter adapter, List cities) {
        super(1);
        this.adapter = adapter;
        this.cities = cities;
    }

    public final void runAsync(i.b.a.a_2<CountryAdapter> asyncContext) {
        // The diff has to be computed against the old list before setCountries replaces it; the
        // result then goes to SelectionUpdater.
        o.b_2 diffResult = DiffUtils.calculateDiff(this.adapter.getCountries(), this.cities);
        this.adapter.setCountries(this.cities);
        i.b.a.g_2.a(asyncContext, new SelectionUpdater(this, diffResult));
    }

    @Override
    public Object invoke(Object asyncContext) {
        this.runAsync((i.b.a.a_2) asyncContext);
        return t.a;
    }

    final CountryAdapter adapter;

    final List cities;
}
