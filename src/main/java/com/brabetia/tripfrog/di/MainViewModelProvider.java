/*
 * Koin provider that builds a MainViewModel around the Repository it resolves from the calling
 * scope.
 */
package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.ui.main.MainViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MainViewModelProvider extends Lambda<MainViewModel> implements Function2<Scope, DefinitionParameters, MainViewModel> {
    public static final MainViewModelProvider INSTANCE = new MainViewModelProvider();

    MainViewModelProvider() {
        super(2);
    }

    /**
     * The parameters are checked for null but never read.
     */
    @Override
    public final MainViewModel invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        // Repository is a Single, so every MainViewModel built here shares one Repository. The
        // first lookup also creates AppDatabase and FirebaseDatabase through their providers.
        Repository repository = (Repository)receiver.get(Reflection.getOrCreateKotlinClass(Repository.class), null, null);
        // Only the repository is passed. The @JvmOverloads constructor uses the defaults for the second and
        // third parameters.
        return new MainViewModel(repository);
    }
}
