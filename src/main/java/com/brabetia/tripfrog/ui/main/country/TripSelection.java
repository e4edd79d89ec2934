/*
 * Mutable holder of a long id. The no-argument constructor passes 0 with mask 1, so that 0 is
 * discarded and the id comes from IdGenerator.counter.nextId(). The one-argument constructor keeps
 * the given id unchanged.
 */
package com.brabetia.tripfrog.ui.main.country;

import com.brabetia.tripfrog.utils.IdGenerator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class TripSelection {
    private long id;

    public TripSelection() {
        this(0, 1, (DefaultConstructorMarker) null);
    }

    public TripSelection(long id) {
        this.id = id;
    }

    // Default-argument constructor: bit 0 of the mask replaces the id with a generated one
    public TripSelection(long id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? IdGenerator.counter.nextId() : id);
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }
}
