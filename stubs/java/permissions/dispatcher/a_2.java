// Stand-in for PermissionsDispatcher's GrantableRequest under its shrunk name (permissionsdispatcher 4.9.2 has
// no such class): a() = grant().
package permissions.dispatcher;

public interface a_2 {
    void a();
}
