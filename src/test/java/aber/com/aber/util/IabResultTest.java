/*
 * Checks IabResult's success flag and message. Code 0 is success, and a blank message becomes
 * "0:OK". A failure keeps its message with the code and its description appended, and an unknown
 * code reads "Unknown response code".
 */
package aber.com.aber.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IabResultTest {

    @Test
    public void describesSuccessAndFailureCodes() {
        IabResult ok = new IabResult(0, " ");
        assertTrue(ok.isSuccess());
        assertEquals("0:OK", ok.getMessage());

        IabResult failed = new IabResult(7, "Purchase failed");
        assertFalse(failed.isSuccess());
        assertEquals("Purchase failed (response: 7:Item Already Owned)", failed.getMessage());
        assertEquals("42:Unknown response code", new IabResult(42, null).getMessage());
    }
}
