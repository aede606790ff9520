/*
 * Stand-in for PermissionsDispatcher's runtime interface PermissionRequest (permissions.dispatcher),
 * which is not served on Maven Central: goes on with, or drops, a permission request after a rationale.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
