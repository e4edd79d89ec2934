package app.permission.result;

import org.jetbrains.annotations.NotNull;

/**
 * Status of checking permissions
 *
 */
public final class PermissionStatus {

    /**
     * The permission is granted.
     */
    public static final int PERMISSION_GRANTED = 0x0000;

    /**
     * The permission is rationale and you should show details to help user understand why these permission is request...
     */
    public static final int PERMISSION_RATIONALE = 0x0001;

    /**
     * The permission is denied.
     */
    public static final int PERMISSION_DENIED = 0x0003;

    /**
     * The raw permission status value.
     */
    private final int value;

    private PermissionStatus(final int value) {

        super();

        this.value = value;
    }

    /**
     * Values are 0 granted, 1 rationale and 3 denied. This numbering differs from GrantResult's,
     * so the two raw values are not interchangeable.
     */
    public final int getValue() {
        return value;
    }

    /**
     * Each call returns a new instance, so compare statuses through getValue() rather than by
     * reference.
     */
    public static final class Factory {

        @NotNull
        public final PermissionStatus granted() {
            return new PermissionStatus(PERMISSION_GRANTED);
        }

        @NotNull
        public final PermissionStatus denied() {
            return new PermissionStatus(PERMISSION_DENIED);
        }

        @NotNull
        public final PermissionStatus rationale() {
            return new PermissionStatus(PERMISSION_RATIONALE);
        }

        private Factory() {
            super();
        }
    }

    public static final Factory Companion = new Factory();
}
