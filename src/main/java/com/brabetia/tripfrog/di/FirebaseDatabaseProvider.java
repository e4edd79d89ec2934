/*
 * Koin provider for FirebaseDatabase. It ignores the scope and the parameters and returns the
 * default instance from NetworkModuleKt. Because the definition is a Single, it runs once per
 * container.
 */
package com.brabetia.tripfrog.di;

import com.google.firebase.database.FirebaseDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class FirebaseDatabaseProvider extends Lambda<FirebaseDatabase> implements Function2<Scope, DefinitionParameters, FirebaseDatabase> {
    public static final FirebaseDatabaseProvider INSTANCE = new FirebaseDatabaseProvider();

    FirebaseDatabaseProvider() {
        super(2);
    }

    @Override
    public final FirebaseDatabase invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        // FirebaseDatabase.getInstance throws unless the default FirebaseApp has been initialized
        // first.
        return NetworkModuleKt.getFirebaseDatabase();
    }
}
