/*
 * Wraps one int outcome of a permission request, created only through the Companion factory: 1
 * granted, 0 denied, -1 cancelled, 2 rationale.
 */
package app.permission.result;

import org.jetbrains.annotations.NotNull;

/**
 * Permission Request Status
 *
 */
public final class GrantResult {

    private final int value;

    private GrantResult(final int value) {

        super();

        this.value = value;
    }

    /**
     * Each factory call creates a new object and equals is not overridden, so compare getValue()
     * rather than instances. These numbers differ from PermissionStatus, where granted is 0.
     */
    public final int getValue() {
        return value;
    }

    public static final class Factory {

        @NotNull
        public final GrantResult granted() {
            return new GrantResult(1);
        }

        @NotNull
        public final GrantResult denied() {
            return new GrantResult(0);
        }

        @NotNull
        public final GrantResult cancelled() {
            return new GrantResult(-1);
        }

        @NotNull
        public final GrantResult rationale() {
            return new GrantResult(2);
        }

        private Factory() {
            super();
        }
    }

    public static final Factory Companion = new Factory();
}
