/*
 * Binds a list of PhotoItem objects to grid cells, reusing views and refilling each cell's image
 * and check box from its item on every bind. Selection lives in the items' selected flags, so the
 * adapter's queries read and write those shared objects rather than a separate set, and
 * toggleSelection changes one item without redrawing the grid.
 */
package app.vault;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

import java.util.ArrayList;

/**
 * Grid of intruder photos loaded through the image loader. In selection mode each item shows a
 * check box holding its selected state.
 */
public class PhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Starts empty rather than null, so counting works before setPhotos is called.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();
    private boolean selectionMode;

    public PhotoAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_photo, parent, false);
        }
        PhotoItem photo = photos.get(position);
        // The loader is given a file URI built from the stored path.
        imageLoader.displayImage("file://" + photo.path, (ImageView) convertView.findViewById(R.id.ivphoto));
        CheckBox mark = (CheckBox) convertView.findViewById(R.id.cbphotoselected);
        // Visibility and checked state are set on every bind because a recycled view still shows
        // its previous item's values.
        mark.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        mark.setChecked(photo.selected);
        return convertView;
    }

    public void setPhotos(ArrayList<PhotoItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public PhotoItem getPhoto(int position) {
        return photos.get(position);
    }

    public ArrayList<PhotoItem> getSelectedPhotos() {
        ArrayList<PhotoItem> selected = new ArrayList<>();
        for (PhotoItem photo : photos) {
            if (photo.selected) {
                selected.add(photo);
            }
        }
        return selected;
    }

    public void setSelectionMode(boolean selectionMode) {
        // Does not notify, so the caller must refresh the grid for the check boxes to appear or
        // hide.
        this.selectionMode = selectionMode;
    }

    public void setAllSelected(boolean selected) {
        for (PhotoItem photo : photos) {
            photo.selected = selected;
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty list counts as all selected.
        for (PhotoItem photo : photos) {
            if (!photo.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flips the photo's selected state and shows it on the item's check box.
     */
    public void toggleSelection(View view, int position) {
        PhotoItem photo = photos.get(position);
        // Only the given view is updated, so it must be the one currently showing this position.
        photo.selected = !photo.selected;
        ((CheckBox) view.findViewById(R.id.cbphotoselected)).setChecked(photo.selected);
    }
}
