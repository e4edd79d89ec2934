/*
 * Declares the Koin module body that NetworkModuleKt passes to module(). invoke receives the
 * Module, and defineModules saves one BeanDefinition per type into the module's root scope, each
 * backed by a provider singleton. Registration only stores the providers. They run later, when a
 * type is first looked up, and a provider may look up other types, as Repository does with
 * AppDatabase and FirebaseDatabase.
 */
package com.brabetia.tripfrog.di;

import com.google.firebase.database.FirebaseDatabase;
import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.model.db.AppDatabase;
import com.brabetia.tripfrog.model.network.NetworkApi;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import retrofit2.Retrofit;

/**
 * Registers five definitions, each keyed by its class: Repository, AppDatabase, Retrofit, NetworkApi and
 * FirebaseDatabase.
 */
final class AppModuleDefinition extends Lambda implements Function1 {
    /**
     * Stateless shared instance that NetworkModuleKt hands to module() when it builds the module.
     */
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    AppModuleDefinition() {
        super(1);
    }

    // Registers every dependency of the module as a single instance
    public final void defineModules(Module receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

        RepositoryProvider repositoryProvider = RepositoryProvider.INSTANCE;
        // Single means Koin builds the Repository once and returns the same object to every later
        // lookup.
        Kind definitionKind = Kind.Single;
        // With a null qualifier and an empty list of secondary types, this definition is found
        // only by asking for Repository itself, without a name.
        BeanDefinition definition = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(Repository.class), null,
                repositoryProvider, definitionKind, Collections.emptyList(), new Options(false, false), new Properties(), new Callbacks());
        // Every definition gets the same Options(false, false). A new entry should follow the
        // same pattern.
        receiver.getRootScope().save(definition, false);

        // Repository is saved before AppDatabase. This works because RepositoryProvider resolves
        // AppDatabase when it runs, not when it is registered.
        AppDatabaseProvider appDatabaseProvider = AppDatabaseProvider.INSTANCE;
        Kind definitionKind1 = Kind.Single;
        BeanDefinition definition1 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(AppDatabase.class), null,
                appDatabaseProvider, definitionKind1, Collections.emptyList(), new Options(false, false), new Properties(), new Callbacks());
        receiver.getRootScope().save(definition1, false);

        // NetworkApiProvider resolves Retrofit from this same scope, so this definition has to
        // stay.
        RetrofitProvider retrofitProvider = RetrofitProvider.INSTANCE;
        Kind definitionKind2 = Kind.Single;
        BeanDefinition definition2 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(Retrofit.class), null,
                retrofitProvider, definitionKind2, Collections.emptyList(), new Options(false, false), new Properties(), new Callbacks());
        receiver.getRootScope().save(definition2, false);

        NetworkApiProvider networkApiProvider = NetworkApiProvider.INSTANCE;
        Kind definitionKind3 = Kind.Single;
        BeanDefinition definition3 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(NetworkApi.class), null,
                networkApiProvider, definitionKind3, Collections.emptyList(), new Options(false, false), new Properties(), new Callbacks());
        receiver.getRootScope().save(definition3, false);

        // RepositoryProvider looks up FirebaseDatabase, so without this definition the lookup, and
        // with it Repository creation, would fail.
        FirebaseDatabaseProvider firebaseDatabaseProvider = FirebaseDatabaseProvider.INSTANCE;
        Kind definitionKind4 = Kind.Single;
        BeanDefinition definition4 = new BeanDefinition<>(receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FirebaseDatabase.class), null,
                firebaseDatabaseProvider, definitionKind4, Collections.emptyList(), new Options(false, false), new Properties(), new Callbacks());
        receiver.getRootScope().save(definition4, false);
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be a Module, or the cast throws a ClassCastException.
        this.defineModules((Module)receiver);
        return Unit.INSTANCE;
    }
}
