package com.brabetia.tripfrog.di;

import androidx.room.v;
import androidx.room.w;

import com.brabetia.tripfrog.model.db.AppDatabase;

import e.f.b.i_2;
import e.f.b.j_2;
import i.c.c.g.a_2;
import i.c.c.j.b_2;

final class AppDatabaseProvider extends j_2<AppDatabase> implements e.f.a.c_2<b_2, a_2, AppDatabase> {
    public static final AppDatabaseProvider INSTANCE = new AppDatabaseProvider();

    AppDatabaseProvider() {
        super(2);
    }

    @Override
    public final AppDatabase a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");
        // Every run first removes the old database files, then places the bundled copy.
        NetworkModuleKt.deleteDatabaseFiles(i.c.a.b.b.d_2.b(receiver));
        NetworkModuleKt.copyDatabaseFromAssets(i.c.a.b.b.d_2.b(receiver), "app-db_2.sqlite");
        // This name must match the copied file, so Room opens that file and not an empty new one.
        w.a_2 builder = v.a(i.c.a.b.b.d_2.a(receiver), AppDatabase.class, "app-db_2.sqlite");
        // The file is upgraded only from version 1 to version 2.
        builder.a(NetworkModuleKt.getMigration());
        return (AppDatabase)builder.b();
    }
}
