package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.ui.main.country.StatisticViewModel;

import e.f.b.i_2;
import e.f.b.j_2;
import e.f.b.p;
import i.c.c.g.a_2;
import i.c.c.j.b_2;

final class RepositoryViewModelProvider extends j_2<StatisticViewModel> implements e.f.a.c_2<b_2, a_2, StatisticViewModel> {
    public static final RepositoryViewModelProvider INSTANCE = new RepositoryViewModelProvider();

    RepositoryViewModelProvider() {
        super(2);
    }

    @Override
    public final StatisticViewModel a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");
        Repository repository = (Repository)receiver.a(p.a(Repository.class), null, null);
        // Only the repository is passed. Mask 2 tells Kotlin to use the default for the second
        // parameter.
        return new StatisticViewModel(repository, null, 2, null);
    }
}
