/*
 * Koin provider that builds a StatisticViewModel around the Repository it resolves from the same
 * scope.
 */
package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.ui.main.country.StatisticViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RepositoryViewModelProvider extends Lambda<StatisticViewModel> implements Function2<Scope, DefinitionParameters, StatisticViewModel> {
    public static final RepositoryViewModelProvider INSTANCE = new RepositoryViewModelProvider();

    RepositoryViewModelProvider() {
        super(2);
    }

    @Override
    public final StatisticViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        Repository repository = (Repository)receiver.get(Reflection.getOrCreateKotlinClass(Repository.class), null, null);
        // Kotlin's default-argument constructor. Mask 2 (binary 10) marks the second parameter as
        // omitted, so its default is used and the null passed in its place is ignored. The
        // trailing null fills the marker parameter.
        return new StatisticViewModel(repository, null, 2, null);
    }
}
