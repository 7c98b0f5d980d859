/*
 * Backs a grid of color swatches, where each theme color becomes one inflated view whose
 * background is the color's primaryColor. All item views share a single LayoutParams object, so
 * setItemSize resizes every swatch at once by changing that object and asking the grid to rebind.
 */
package app.vault;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;

import java.util.ArrayList;

public class ThemeColorAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<ThemeColor> themeColors;

    /**
     * One instance is given to every item view, so changing its fields affects all swatches on
     * their next bind.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private int itemSize;

    private int numColumns;

    public ThemeColorAdapter(Context context, ArrayList<ThemeColor> themeColors) {

        this.itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Starting at 0 means setItemSize(0) changes nothing, so swatches keep MATCH_PARENT width
        // and WRAP_CONTENT height until a nonzero size arrives.
        this.itemSize = 0;
        this.numColumns = 0;

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.themeColors = themeColors;
    }

    @Override
    public int getCount() {
        return themeColors != null ? this.themeColors.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return themeColors != null ? this.themeColors.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ColorHolder holder = null;
        if (convertView == null) {
            try {
                convertView = this.inflater.inflate(R.layout.adapter_theme, parent, false);
                holder = new ColorHolder();
                this.findViews(holder, convertView);
                convertView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder = (ColorHolder) convertView.getTag();
        }

        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        holder.colorView.setBackgroundColor(Color.parseColor(this.themeColors.get(position).primaryColor));
        // The shared params are set on every bind, so a recycled view also picks up the current
        // size.
        holder.colorView.setLayoutParams(this.itemLayoutParams);

        return convertView;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return this.numColumns;
    }

    public void setItemSize(int size) {
        // Equal sizes skip the rebind. For a new size of, say, 120, both width and height become
        // 120 pixels and notifyDataSetChanged rebinds the visible items.
        if (size != this.itemSize) {
            this.itemSize = size;
            this.itemLayoutParams.height = this.itemSize;
            this.itemLayoutParams.width = this.itemSize;
            this.notifyDataSetChanged();
        }
    }

    private void findViews(ColorHolder holder, View convertView) {
        holder.colorView = convertView.findViewById(R.id.llcolor);
    }



    class ColorHolder {
        LinearLayout colorView;
    }

}
