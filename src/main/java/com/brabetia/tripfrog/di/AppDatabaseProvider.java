/*
 * Koin provider for the AppDatabase. Each run deletes the old app-db.sqlite files and copies
 * app-db_2.sqlite from the assets if it is not already on disk. It then builds a Room database
 * over that file with the version 1 to 2 migration.
 */
package com.brabetia.tripfrog.di;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brabetia.tripfrog.model.db.AppDatabase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class AppDatabaseProvider extends Lambda<AppDatabase> implements Function2<Scope, DefinitionParameters, AppDatabase> {
    public static final AppDatabaseProvider INSTANCE = new AppDatabaseProvider();

    AppDatabaseProvider() {
        super(2);
    }

    @Override
    public final AppDatabase invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        NetworkModuleKt.deleteDatabaseFiles(ModuleExtKt.androidContext(receiver));
        // This must run before Room opens the file, or Room would create an empty database under
        // this name.
        NetworkModuleKt.copyDatabaseFromAssets(ModuleExtKt.androidContext(receiver), "app-db_2.sqlite");
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(ModuleExtKt.androidApplication(receiver), AppDatabase.class, "app-db_2.sqlite");
        builder.addMigrations(NetworkModuleKt.getMigration());
        return builder.build();
    }
}
