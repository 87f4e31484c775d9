/*
 * Mutable holder of four public string fields, set and read directly.
 */
package aber.com.aber.utils;

public class User {
    public String name, email, gender, facebookID;
}
