package com.brabetia.tripfrog.di;

import com.google.firebase.database.FirebaseDatabase;
import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.model.db.AppDatabase;
import com.brabetia.tripfrog.model.network.NetworkApi;

import e.f.b.i_2;
import e.f.b.j_2;
import e.f.b.p;
import e.t;
import i.c.c.b.c_2;
import i.c.c.b.d_2;
import i.c.c.b.e_2;
import i.c.c.b.f_2;
import i.c.c.f.a_2;
import j.M;

/**
 * Registers five definitions, each keyed by its class: Repository, AppDatabase, M, NetworkApi and
 * FirebaseDatabase.
 */
final class AppModuleDefinition extends j_2 implements e.f.a.b_2 {
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    AppModuleDefinition() {
        super(1);
    }

    // Registers every dependency of the module as a single instance
    public final void defineModules(a_2 receiver) {
        i_2.b(receiver, "$receiver");

        RepositoryProvider repositoryProvider = RepositoryProvider.INSTANCE;
        d_2 kind = d_2.a;
        e_2 definitionKind = e_2.Single;
        c_2 definition = new c_2<>(null, null, p.a(Repository.class));
        definition.a(repositoryProvider);
        definition.a(definitionKind);
        // Every definition gets the same f_2(false, false) options. A new entry should follow the
        // same pattern.
        receiver.a(definition, new f_2(false, false));

        AppDatabaseProvider appDatabaseProvider = AppDatabaseProvider.INSTANCE;
        d_2 kind1 = d_2.a;
        e_2 definitionKind1 = e_2.Single;
        c_2 definition1 = new c_2<>(null, null, p.a(AppDatabase.class));
        definition1.a(appDatabaseProvider);
        definition1.a(definitionKind1);
        receiver.a(definition1, new f_2(false, false));

        RetrofitProvider retrofitProvider = RetrofitProvider.INSTANCE;
        d_2 kind2 = d_2.a;
        e_2 definitionKind2 = e_2.Single;
        c_2 definition2 = new c_2<>(null, null, p.a(M.class));
        definition2.a(retrofitProvider);
        definition2.a(definitionKind2);
        receiver.a(definition2, new f_2(false, false));

        NetworkApiProvider networkApiProvider = NetworkApiProvider.INSTANCE;
        d_2 kind3 = d_2.a;
        e_2 definitionKind3 = e_2.Single;
        c_2 definition3 = new c_2<>(null, null, p.a(NetworkApi.class));
        definition3.a(networkApiProvider);
        definition3.a(definitionKind3);
        receiver.a(definition3, new f_2(false, false));

        FirebaseDatabaseProvider firebaseDatabaseProvider = FirebaseDatabaseProvider.INSTANCE;
        d_2 kind4 = d_2.a;
        e_2 definitionKind4 = e_2.Single;
        c_2 definition4 = new c_2<>(null, null, p.a(FirebaseDatabase.class));
        definition4.a(firebaseDatabaseProvider);
        definition4.a(definitionKind4);
        receiver.a(definition4, new f_2(false, false));
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be an i.c.c.f.a_2, or the cast throws a ClassCastException.
        this.defineModules((a_2)receiver);
        return t.a;
    }
}
