// Stand-in for the image loader's scale types under their renamed name: ImageScaleType.
package app.vault;

public class ddf extends ImageScaleType {
}
