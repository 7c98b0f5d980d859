package app.vault;

/**
 * One intruder photo of the TAKEN IMAGES grid: its file path and whether it is selected.
 */
public class PhotoItem {
    public String path;
    public boolean selected;
}
