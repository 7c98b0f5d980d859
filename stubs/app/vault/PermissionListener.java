// Stand-in for a runtime-permission library's listener: hears that all permissions are granted.
package app.vault;

public interface PermissionListener {
    void onPermissionGranted();
}
