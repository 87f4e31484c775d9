package aber.com.aber.utils.helper;

public class AppUtils {

    // Shared preferences file name
    public static final String PREF_NAME = "PREF_NAME";

    /**
     * Holds only constants; instances carry no state.
     */
    public AppUtils() {
    }

}
