/*
 * Backs a grid with the caller's folder list, inflating or reusing one item layout per position
 * and filling the name and lock mark from each Folder. Layout comes from outside: the grid's owner
 * stores the column count and width here, and a changed width redraws every item at that width.
 * The list is kept by reference, so the owner's edits show after the next notifyDataSetChanged.
 */
package app.vault;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

import java.util.ArrayList;

/**
 * Grid of folders: each item shows the folder's name and, for a locked folder (a non-empty
 * password), a lock mark. Items take the column width once HomeScreen has set it.
 */
public class FolderGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Folder> folders;
    private int numColumns;
    private int columnWidth;

    public FolderGridAdapter(Context context, ArrayList<Folder> folders) {
        this.inflater = LayoutInflater.from(context);
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never asks getView for an item of it.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_folder_grid, parent, false);
        }
        // Until a width is set, an item keeps its layout's own size; a recycled view keeps
        // whatever params it had before.
        if (columnWidth > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        Folder folder = folders.get(position);
        ((TextView) convertView.findViewById(R.id.tvfoldername)).setText(folder.name);
        convertView.findViewById(R.id.tvfolderlocked)
                .setVisibility(AppHelper.isValidString(folder.password) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * 0 until HomeScreen has fitted the columns to the grid's width.
     */
    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setColumnWidth(int columnWidth) {
        // Only a real change redraws, so a layout pass that sets the same width again does not
        // start another round of drawing.
        if (columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            notifyDataSetChanged();
        }
    }
}
