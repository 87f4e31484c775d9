/*
 * Turns a billing response code into a fixed "code:text" label by using the code as an index into
 * a table of nine entries.
 */
package aber.com.aber.util;

public class IabHelper {

    private static final String[] RESPONSE_DESCS = {
            "0:OK",
            "1:User Canceled",
            "2:Service Unavailable",
            "3:Billing Unavailable",
            "4:Item unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item not owned"
    };

    public static String getResponseDesc(int code) {
        // This guard keeps the array index from throwing: a code outside 0 to 8 gets a built label
        // instead, so -1 gives "-1:Unknown response code" and 9 gives "9:Unknown response code".
        if (code < 0 || code >= RESPONSE_DESCS.length) {
            return code + ":Unknown response code";
        }
        return RESPONSE_DESCS[code];
    }
}
