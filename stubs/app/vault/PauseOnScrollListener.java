// Stand-in for the image loader's scroll listener: universal-image-loader's, which pauses loading
// while a list scrolls or flings.
package app.vault;

public class PauseOnScrollListener
        extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader.loader, pauseOnScroll, pauseOnFling);
    }
}
