/*
 * Background task that swaps a new country list into a CountryAdapter. It diffs the adapter's
 * current list against the new one, stores the new list, then hands the diff to a SelectionUpdater
 * that runs on the UI thread through Anko's uiThread. invoke is the Function1 entry point and only
 * forwards to runAsync.
 */
package com.brabetia.tripfrog.ui.main.country;

import androidx.recyclerview.widget.DiffUtil;

import com.brabetia.tripfrog.utils.DiffUtils;

import kotlin.Unit;

import java.util.List;

final class CountryListBuilder extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function1<org.jetbrains.anko.AnkoAsyncContext<CountryAdapter>, Unit> {
    CountryListBuilder(CountryAdapter adapter, List countries) {
        super(1);
        this.adapter = adapter;
        this.countries = countries;
    }

    public final void runAsync(org.jetbrains.anko.AnkoAsyncContext<CountryAdapter> asyncContext) {
        DiffUtil.DiffResult diffResult = DiffUtils.calculateDiff(this.adapter.getCountries(), this.countries);
        // The diff must be computed before this line, because it reads the old list that this call
        // replaces.
        this.adapter.setCountries(this.countries);
        org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new SelectionUpdater(this, diffResult));
    }

    @Override
    public Unit invoke(org.jetbrains.anko.AnkoAsyncContext<CountryAdapter> asyncContext) {
        this.runAsync(asyncContext);
        return Unit.INSTANCE;
    }

    final CountryAdapter adapter;

    final List countries;
}
