package com.brabetia.tripfrog.ui.main.country;

import androidx.lifecycle.E;

import e.f.b.p;

public final class StatisticViewModelProvider extends e.f.b.j_2 implements e.f.a.a_2 {
    public StatisticViewModelProvider(androidx.lifecycle.l owner, i.c.c.h.a_2 qualifier, e.f.a.a_2 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final E invoke() {
        androidx.lifecycle.l owner = this.owner;
        i.c.c.h.a_2 qualifier = this.qualifier;
        e.f.a.a_2 parameters = this.parameters;
        // Owner, qualifier and parameters are captured at construction, so StatisticViewModel is
        // only looked up when invoke runs.
        return i.c.b.a.b.a.a_2.a(owner, p.a(StatisticViewModel.class), qualifier, parameters);
    }

    final androidx.lifecycle.l owner;

    final i.c.c.h.a_2 qualifier;

    final e.f.a.a_2 parameters;
}
