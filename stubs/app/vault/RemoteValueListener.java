// Stand-in for the realtime database's value listener.
package app.vault;

public interface RemoteValueListener {

    /** The node's value now, and after each change. */
    void onDataChange(RemoteSnapshot snapshot);

    /** The listener was cancelled and hears nothing more. */
    void onCancelled(RemoteError error);
}
