package app.vault;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class MediaViewerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;


    private Folder folder;
    private ArrayList<Media> mediaList;

    // constructor
    public MediaViewerAdapter(Context context,
                              Folder folder,
                              ArrayList<Media> mediaList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        this.folder = folder;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the adapter can be set before any media exist.
        return this.mediaList != null ? this.mediaList.size() : 0;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return this.instantiateView(container, position);
    }

    public View instantiateView(ViewGroup container, final int position) {
        View convertView = null;
        try {

            // attachToRoot is false because the view is added to the container explicitly further
            // down.
            convertView = this.inflater.inflate(R.layout.adapter_media_viewer, container, false);

            PhotoHolder holder = new PhotoHolder();
            this.findViews(holder, convertView);

            Media media = this.mediaList.get(position);
            String mediaUrl = null;
            // Type 0 shows the stored file with the overlay hidden. Type 1 shows the thumbnail
            // file and keeps the overlay visible, and the overlay is the only path to the full
            // stored file for that type.
            switch (media.type) {
                case 0:
                    holder.overlay.setVisibility(View.GONE);
                    mediaUrl = Environment.getExternalStorageDirectory() +
                            File.separator +
                            StoragePaths.foldersPath +
                            this.folder.name +
                            File.separator +
                            media.storageName;
                    break;
                case 1:
                    holder.overlay.setVisibility(View.VISIBLE);
                    mediaUrl = Environment.getExternalStorageDirectory() +
                            File.separator +
                            StoragePaths.foldersPath +
                            this.folder.name +
                            File.separator +
                            media.thumbName;
                    break;
            }

            // Uri.fromFile percent-encodes characters such as spaces. Decoding turns the string
            // back into plain text before ImageLoader gets it, so a file named "my pic.jpg" is
            // passed with a literal space.
            String mediaName = Uri.fromFile(new File(mediaUrl)).toString();
            mediaName = URLDecoder.decode(mediaName, "UTF-8");
            String photoUrl = mediaName.replace("%20", " ");
            ImageLoader.getInstance().displayImage(photoUrl, holder.photo);

            holder.overlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.overlay:
                            try {
                                // the overlay plays the stored video file, not its thumbnail
                                String videoName = Uri.fromFile(new File(Environment.getExternalStorageDirectory() +
                                        File.separator +
                                        StoragePaths.foldersPath +
                                        folder.name +
                                        File.separator +
                                        mediaList.get(position).storageName)).toString();
                                videoName = URLDecoder.decode(videoName, "UTF-8");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(Uri.encode(videoName, ":/")), "video/*");
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the
                                // context passed in is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;


                    }
                }
            });

            // PagerAdapter expects instantiateItem to add the page itself, and the same view is
            // returned as the page key.
            container.addView(convertView);

        } catch (Exception e) {
            e.printStackTrace();
            convertView = null;
        }

        return convertView;
    }


    private void findViews(PhotoHolder holder, View convertView) {
        holder.photo = convertView.findViewById(R.id.thumbnail);
        holder.overlay = convertView.findViewById(R.id.overlay);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, so an identity comparison is enough.
        return view == o;
    }

    class PhotoHolder {
        PhotoView photo;
        View overlay;
    }

}
