/*
 * Bundles a fixed permission set with request options and forwards each call to the shared
 * PermissionHelper checker. A Builder collects the permissions and options, and build refuses an
 * empty set. The caller calls request, or requestOnly to start the system dialog without checks.
 * It then passes the platform callback values to handleResult on the same instance, so they are
 * matched against the stored request code and permissions.
 */
package app.permission;

import android.app.Activity;

import app.permission.result.GrantResult;
import app.permission.result.PermissionStatus;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 *
 * This class provides {@link #request(Activity)},
 * {@link #handleResult(Activity, int, int[])},
 * {@link #requestOnly(Activity)} methods for you to handle the {@link GrantResult}
 */
public final class PermissionRequest {

    public static final Companion Companion = new Companion();

    /**
     * The request code while requesting permissions.
     */
    private final int requestCode;

    /**
     * Show rationale while user clicked the deny permission.
     */
    private final boolean showRationale;

    /**
     * Start the permission request while permissions are neither granted nor in need of a rationale.
     */
    private final boolean openSettings;

    /**
     * Permissions to hold.
     */
    private final String[] permissions;

    private PermissionRequest(
            final int requestCode, final boolean showRationale, final boolean openSettings,
            final String[] permissions) {

        super();

        this.requestCode   = requestCode;
        this.showRationale = showRationale;
        this.openSettings  = openSettings;
        this.permissions   = permissions;
    }

    @NotNull
    public final PermissionStatus request(@NotNull Activity activity) {

        Intrinsics.checkParameterIsNotNull(activity, "activity");

        // Returns granted when all permissions are held; otherwise it returns rationale or denied
        // as decided in the helper, possibly after starting the system request.
        return PermissionHelper.Companion.requestPermissions(activity, this.permissions, this.requestCode, this.showRationale, this.openSettings);
    }

    @NotNull
    public final GrantResult handleResult(@NotNull Activity activity, int requestCode, @NotNull int[] grantResults) {

        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");

        // A different code means the callback belongs to another request, so it is reported as
        // cancelled without reading grantResults. For example, a stored 43 and an incoming 7 give
        // cancelled.
        return requestCode == this.requestCode
                ? PermissionHelper.Companion.handleGrantResults(activity, grantResults, this.permissions)
                : GrantResult.Companion.cancelled();
    }

    public final void requestOnly(@NotNull Activity activity) {

        Intrinsics.checkParameterIsNotNull(activity, "activity");

        // Skips the granted and rationale checks and always asks the system, returning nothing;
        // the outcome comes back through handleResult.
        PermissionHelper.Companion.startRequest(activity, this.permissions, this.requestCode);
    }

    public static final class Builder {

        /**
         * @see PermissionRequest#requestCode
         */
        private int requestCode;

        /**
         * @see PermissionRequest#showRationale
         */
        private boolean showRationale;

        /**
         * @see PermissionRequest#openSettings
         */
        private boolean openSettings;

        /**
         * @see PermissionRequest#permissions
         */
        private final String[] permissions;

        public Builder(@NotNull String... permissions) {

            Intrinsics.checkParameterIsNotNull(permissions, "permissions");

            // The varargs array is kept by reference and later handed to the platform as is.
            this.permissions   = permissions;

            // The defaults are request code 43 and both flags on. Only the request code has a
            // setter here, so showRationale and openSettings stay true for requests built by this
            // builder.
            this.requestCode   = 43;
            this.showRationale = true;
            this.openSettings  = true;
        }

        @NotNull
        public final Builder setRequestCode(int requestCode) {

            this.requestCode = requestCode;
            return this;
        }

        @NotNull
        public final PermissionRequest build() {

            // Checked at build time rather than in the constructor, so a Builder created with no
            // permissions only fails here.
            if (this.permissions.length == 0) {
                throw new IllegalArgumentException("Require one or more permission!");
            }

            return new PermissionRequest(this.requestCode, this.showRationale, this.openSettings, this.permissions);
        }
    }

    public static final class Companion {

        private Companion() { super(); }
    }
}
