/*
 * Koin provider that builds the Repository from the Android context and the two databases it
 * resolves from the same scope.
 */
package com.brabetia.tripfrog.di;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;
import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.model.db.AppDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RepositoryProvider extends Lambda<Repository> implements Function2<Scope, DefinitionParameters, Repository> {
    public static final RepositoryProvider INSTANCE = new RepositoryProvider();

    RepositoryProvider() {
        super(2);
    }

    @Override
    public final Repository invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");

        // This is the app that DependencyConfigurator bound with androidContext.
        Context context = ModuleExtKt.androidContext(receiver);
        // The first lookup runs AppDatabaseProvider, which deletes and copies database files. The
        // first Repository request therefore does that disk work on the calling thread.
        AppDatabase database = (AppDatabase) receiver.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        // This resolves to the default instance returned by FirebaseDatabaseProvider.
        FirebaseDatabase firebaseDatabase = (FirebaseDatabase) receiver.get(Reflection.getOrCreateKotlinClass(FirebaseDatabase.class), null, null);

        return new Repository(context, database, firebaseDatabase);
    }
}
