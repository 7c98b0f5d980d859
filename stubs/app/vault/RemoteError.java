// Stand-in for the realtime database's error: passed to a listener that was cancelled.
package app.vault;

public class RemoteError {
}
