// Stand-in for the image loader's scale types: universal-image-loader's own values, by the names
// the code uses.
package app.vault;

public class ImageScaleType {

    public static final com.nostra13.universalimageloader.core.assist.ImageScaleType EXACTLY =
            com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY;
    public static final com.nostra13.universalimageloader.core.assist.ImageScaleType EXACTLY_STRETCHED =
            com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED;
}
