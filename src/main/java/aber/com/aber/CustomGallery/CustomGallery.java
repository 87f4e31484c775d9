/*
 * Pairs a file path with a flag recording whether the entry is selected.
 */
package aber.com.aber.CustomGallery;

public class CustomGallery {
    public String sdcardPath;

    public boolean isSeleted = false;
}
