package app.vault;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Media;

import java.io.File;
import java.util.ArrayList;

import vn.tungdx.mediapicker.widget.PickerImageView;

/**
 * Grid of a folder's media: each item is a PickerImageView showing the thumbnail file from the
 * folder's directory, marked selected (View.setSelected) while the media is in the selection.
 * Media are matched by id, so a selection survives a rescan that builds new Media objects.
 */
public class MediaGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String folderPath;
    private ArrayList<Media> mediaList;
    private ArrayList<Media> selectedMedia = new ArrayList<>();
    private int numColumns;
    private int columnWidth;

    public MediaGridAdapter(Context context, Folder folder, ArrayList<Media> mediaList) {
        this.inflater = LayoutInflater.from(context);
        this.folderPath = Environment.getExternalStorageDirectory() + File.separator
                + StoragePaths.foldersPath + folder.name + File.separator;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_media_grid, parent, false);
        }
        if (columnWidth > 0) {
            // square cells of the column width
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        Media media = mediaList.get(position);
        PickerImageView thumbnail = (PickerImageView) convertView.findViewById(R.id.thumbnail);
        // A missing thumbnail file decodes to null and leaves the item blank.
        thumbnail.setImageBitmap(BitmapFactory.decodeFile(folderPath + media.thumbName));
        thumbnail.setSelected(indexOf(media) != -1);
        return convertView;
    }

    /**
     * 0 until FolderDetails has fitted the columns to the grid's width.
     */
    public int getColumnCount() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setColumnWidth(int columnWidth) {
        if (columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            notifyDataSetChanged();
        }
    }

    public void setSelectedMedia(ArrayList<Media> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    /**
     * The adapter's own list: clearSelection empties it.
     */
    public ArrayList<Media> getSelectedMedia() {
        return selectedMedia;
    }

    public void clearSelection() {
        selectedMedia.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the media to the selection or removes it, and shows the new state on its view.
     */
    public void toggleSelection(Media media, PickerImageView view) {
        int index = indexOf(media);
        if (index != -1) {
            selectedMedia.remove(index);
        } else {
            selectedMedia.add(media);
        }
        view.setSelected(index == -1);
    }

    private int indexOf(Media media) {
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).id == media.id) {
                return i;
            }
        }
        return -1;
    }
}
