// Stand-in for a runtime-permission library's listener (renamed): hears that all permissions are granted.
package app.vault;

public interface dat {
    void a();
}
