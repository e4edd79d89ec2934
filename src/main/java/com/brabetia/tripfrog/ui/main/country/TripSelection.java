package com.brabetia.tripfrog.ui.main.country;

import com.brabetia.tripfrog.utils.IdGenerator;

import e.f.b.g_2;

public class TripSelection {
    private long id;

    /**
     * The no-argument constructor sets mask bit 0, so the passed 0 is discarded and a generated id
     * is used instead.
     */
    public TripSelection() {
        this(0, 1, (g_2) null);
    }

    public TripSelection(long id) {
        this.id = id;
    }

    // Default-argument constructor: bit 0 of the mask replaces the id with a generated one
    public TripSelection(long id, int mask, g_2 marker) {
        this((mask & 1) != 0 ? IdGenerator.Companion.newId() : id);
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }
}
