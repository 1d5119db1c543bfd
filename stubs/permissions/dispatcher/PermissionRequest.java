package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 3's request handle (not served here), under the names the
 * app calls: a() goes on with the request after a rationale, b() cancels it.
 */
public interface PermissionRequest {

    void a();

    void b();

}
