package com.brabetia.tripfrog.di;

import com.google.firebase.database.FirebaseDatabase;

import e.f.b.i_2;
import e.f.b.j_2;
import i.c.c.g.a_2;
import i.c.c.j.b_2;

final class FirebaseDatabaseProvider extends j_2<FirebaseDatabase> implements e.f.a.c_2<b_2, a_2, FirebaseDatabase> {
    public static final FirebaseDatabaseProvider INSTANCE = new FirebaseDatabaseProvider();

    FirebaseDatabaseProvider() {
        super(2);
    }

    @Override
    public final FirebaseDatabase a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");
        // This returns the shared instance for the default Firebase app, so Firebase must be set
        // up before first use.
        return NetworkModuleKt.getFirebaseDatabase();
    }
}
