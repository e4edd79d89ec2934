/*
 * Decides whether a set of Android runtime permissions is held, and turns that answer, and the
 * answer to a permission request, into status objects. All logic sits in the nested checker,
 * reached through the static Companion instance. requestPermissions checks each permission through
 * checkPermission. If any is missing, it either reports that a rationale should be shown or, when
 * allowed, starts the system request and reports denied. After the system answers,
 * handleGrantResults maps the returned int array to granted, rationale or denied.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import app.permission.result.GrantResult;
import app.permission.result.PermissionStatus;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class PermissionHelper {

    /**
     * The only instance of the checker, since its constructor is private.
     */
    public static final PermissionChecker Companion = new PermissionChecker();

    public static final class PermissionChecker {

        /**
         * Returns true for an empty array, because the loop never runs, and stops at the first
         * permission that is not granted.
         */
        private final boolean allGranted(Context context, String[] permissions) {

            for (String permission : permissions) {
                if (!Companion.isPermissionGranted(context, permission)) {
                    return false;
                }
            }
            return true;
        }

        private final PermissionStatus requestOrRationale(Activity activity, String[] permissions, int requestCode, boolean showRationale, boolean openSettings) {

            // A rationale takes priority: when showRationale is set and the system says any one
            // permission needs an explanation, no request is started.
            if (showRationale && shouldShowRationale(activity, permissions)) {
                return PermissionStatus.Companion.rationale();
            }
            // The platform request is asynchronous and its outcome arrives later in the activity's
            // permission result callback. So this method reports denied whether or not a request
            // was started.
            if (openSettings) {
                this.startRequest(activity, permissions, requestCode);
            }
            return PermissionStatus.Companion.denied();
        }

        private final boolean shouldShowRationale(Activity activity, String[] permissions) {

            for (String permission : permissions) {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))) {
                    return true;
                }
            }
            return false;
        }

        private final boolean isPermissionGranted(Context context, String permission) {

            // A RuntimeException from the lookup is printed and counted as not granted, so one
            // failing lookup makes the whole set count as missing.
            try {
                return this.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } catch (RuntimeException exp) {
                exp.printStackTrace();
                return false;
            }
        }

        private final boolean arePermissionsGranted(Context context, String[] permissions) {

            // Below Android M permissions are granted at install time, so the per-permission check
            // is skipped and true is returned.
            return this.isPreMarshmallow() || allGranted(context, permissions);
        }

        public final int checkPermission(@NotNull Context context, @NotNull String permission) {

            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(permission, "permission");

            return ContextCompat.checkSelfPermission(context, permission);
        }

        @NotNull
        public final PermissionStatus requestPermissions(
                @NotNull Activity activity, @NotNull String[] permissions,
                int requestCode, boolean showRationale, boolean openSettings) {

            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");

            // Example: with two permissions of which one is missing, hasAllPermissions is false
            // and the call falls through to requestOrRationale.
            return this.hasAllPermissions(activity, permissions)
                    ? PermissionStatus.Companion.granted()
                    : this.requestOrRationale(activity, permissions, requestCode, showRationale, openSettings);
        }

        @NotNull
        public final GrantResult handleGrantResults(@NotNull Activity activity, @NotNull int[] grantResults, @NotNull String[] permissions) {

            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");

            // An empty results array fails allResultsGranted, so it yields rationale or denied
            // from the current rationale state, never granted.
            return this.allResultsGranted(grantResults)
                    ? GrantResult.Companion.granted()
                    : (
                    this.shouldShowRationale(activity, permissions)
                            ? GrantResult.Companion.rationale()
                            : GrantResult.Companion.denied()
            );
        }

        public final void startRequest(@NotNull Activity activity, @NotNull String[] permissions, int requestCode) {

            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");

            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        /**
         * To check if device is lower than Marshmallow or not
         *
         * @return true if device's SDK is pre-marshmallow, otherwise false
         */
        public final boolean isPreMarshmallow() {

            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        }

        /**
         * To check if all of target permissions are granted or not.
         *
         * @param activity The activity to check.
         * @param permissions The permission need to be checked.
         * @return true if permissions are all granted, otherwise false.
         */
        public final boolean hasAllPermissions(@NotNull Activity activity, @NotNull String[] permissions) {

            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");

            // This also returns true on pre-M devices without checking any permission.
            return this.arePermissionsGranted(activity, permissions);
        }

        public final boolean allResultsGranted(@NotNull int[] grantResults) {

            Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");

            // This guard is needed because the loop alone would return true for no results. For
            // example, {} gives false, {0, 0} gives true and {0, -1} gives false.
            if (grantResults.length == 0) {
                return false;
            }

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private PermissionChecker() {
            super();
        }
    }
}
