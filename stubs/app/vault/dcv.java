// Stand-in for the image loader's display options under their renamed name: DisplayImageOptions,
// with a_2 its Builder.
package app.vault;

import android.graphics.Bitmap;

public class dcv extends DisplayImageOptions {

    dcv(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        super(options);
    }

    public static class a_2 extends DisplayImageOptions.Builder {

        /** Image shown for an empty uri. */
        public a_2 a(int imageRes) {
            showImageForEmptyUri(imageRes);
            return this;
        }

        /** Image shown when loading fails. */
        public a_2 b(int imageRes) {
            showImageOnFail(imageRes);
            return this;
        }

        public a_2 a(boolean resetViewBeforeLoading) {
            resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        public a_2 c(boolean cacheOnDisk) {
            cacheOnDisk(cacheOnDisk);
            return this;
        }

        public a_2 a(com.nostra13.universalimageloader.core.assist.ImageScaleType type) {
            imageScaleType(type);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            bitmapConfig(config);
            return this;
        }

        public a_2 e(boolean considerExifParams) {
            considerExifParams(considerExifParams);
            return this;
        }

        public a_2 a(dds displayer) {
            displayer(displayer);
            return this;
        }

        public dcv a() {
            return new dcv(build().options);
        }
    }
}
