/*
 * Defines the intent action names for picking one item or several.
 */
package aber.com.aber.CustomGallery;

public class Action {
    public final static String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
    public final static String  ACTION_PICK = "luminous.ACTION_PICK";
}
