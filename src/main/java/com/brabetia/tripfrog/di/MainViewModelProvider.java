package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.ui.main.MainViewModel;

import e.f.b.i_2;
import e.f.b.j_2;
import e.f.b.p;
import i.c.c.g.a_2;
import i.c.c.j.b_2;

final class MainViewModelProvider extends j_2<MainViewModel> implements e.f.a.c_2<b_2, a_2, MainViewModel> {
    public static final MainViewModelProvider INSTANCE = new MainViewModelProvider();

    MainViewModelProvider() {
        super(2);
    }

    @Override
    public final MainViewModel a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");
        Repository repository = (Repository)receiver.a(p.a(Repository.class), null, null);
        // Only the repository is passed. Mask 6 tells Kotlin to use defaults for the second and
        // third parameters.
        return new MainViewModel(repository, null, null, 6, null);
    }
}
