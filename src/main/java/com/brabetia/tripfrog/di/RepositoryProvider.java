package com.brabetia.tripfrog.di;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;
import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.model.db.AppDatabase;

import e.f.b.i_2;
import e.f.b.j_2;
import e.f.b.p;
import i.c.c.g.a_2;
import i.c.c.j.b_2;

/**
 * Builds the Repository from the context plus the AppDatabase and FirebaseDatabase held by the
 * same container.
 */
final class RepositoryProvider extends j_2<Repository> implements e.f.a.c_2<b_2, a_2, Repository> {
    public static final RepositoryProvider INSTANCE = new RepositoryProvider();

    RepositoryProvider() {
        super(2);
    }

    @Override
    public final Repository a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");

        Context context = i.c.a.b.b.d_2.b(receiver);
        // This needs AppDatabase and FirebaseDatabase to be registered in the same container as
        // Repository.
        AppDatabase database = (AppDatabase) receiver.a(p.a(AppDatabase.class), null, null);
        FirebaseDatabase firebaseDatabase = (FirebaseDatabase) receiver.a(p.a(FirebaseDatabase.class), null, null);

        return new Repository(context, database, firebaseDatabase);
    }
}
