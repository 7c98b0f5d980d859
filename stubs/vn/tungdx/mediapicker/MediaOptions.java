// Stand-in for the media picker's options: which media may be picked and whether several at once.
package vn.tungdx.mediapicker;

public class MediaOptions {

    public final boolean photos;
    public final boolean videos;
    public final boolean multiple;

    MediaOptions(Builder builder) {
        photos = builder.photos;
        videos = builder.videos;
        multiple = builder.multiplePhotos || builder.multipleVideos;
    }

    public static class Builder {
        private boolean photos = true;
        private boolean videos;
        private boolean multiplePhotos;
        private boolean multipleVideos;

        /** Photos and videos may be picked (photos only otherwise). */
        public Builder selectBoth() {
            photos = true;
            videos = true;
            return this;
        }

        /** Several photos at once. */
        public Builder canSelectMultiPhoto(boolean multiple) {
            multiplePhotos = multiple;
            return this;
        }

        /** Several videos at once. */
        public Builder canSelectMultiVideo(boolean multiple) {
            multipleVideos = multiple;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
