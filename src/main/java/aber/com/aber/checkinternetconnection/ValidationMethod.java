/*
 * Checks that the whole string matches Android's standard email address pattern.
 */
package aber.com.aber.checkinternetconnection;

import android.util.Patterns;

public class ValidationMethod {

    public static boolean emailValidation(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
