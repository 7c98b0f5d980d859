// Stand-in for the image loader's fade-in displayer (renamed dds): universal-image-loader's
// FadeInBitmapDisplayer.
package app.vault;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class dds extends FadeInBitmapDisplayer {

    public dds(int durationMillis) {
        super(durationMillis);
    }
}
