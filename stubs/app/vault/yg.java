// Stand-in for Play services' ad listener (renamed yg).
package app.vault;

public abstract class yg {

    /** Called when an ad has loaded; the ad stand-ins never load one. */
    public void a() {
    }
}
