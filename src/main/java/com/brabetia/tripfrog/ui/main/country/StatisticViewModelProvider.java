/*
 * Kotlin Function0 that fetches a StatisticViewModel through Koin's getViewModel for a stored
 * owner, qualifier and parameters. The constructor only stores the three values, and the lookup
 * happens on each invoke. invoke casts the owner to ViewModelStoreOwner, so the owner passed in
 * must also implement that interface, or invoke throws ClassCastException.
 */
package com.brabetia.tripfrog.ui.main.country;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Reflection;

public final class StatisticViewModelProvider extends kotlin.jvm.internal.Lambda<StatisticViewModel> implements kotlin.jvm.functions.Function0<StatisticViewModel> {
    public StatisticViewModelProvider(androidx.lifecycle.LifecycleOwner owner, org.koin.core.qualifier.Qualifier qualifier, kotlin.jvm.functions.Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final StatisticViewModel invoke() {
        androidx.lifecycle.LifecycleOwner owner = this.owner;
        org.koin.core.qualifier.Qualifier qualifier = this.qualifier;
        kotlin.jvm.functions.Function0 parameters = this.parameters;
        return (StatisticViewModel) org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, Reflection.getOrCreateKotlinClass(StatisticViewModel.class), qualifier, parameters);
    }

    final androidx.lifecycle.LifecycleOwner owner;

    final org.koin.core.qualifier.Qualifier qualifier;

    final kotlin.jvm.functions.Function0 parameters;
}
