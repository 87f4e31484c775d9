// Stand-in for the session-recording SDK's entry point (com.lanviza.LanviZa), which is not served under
// this name: begin starts nothing and records nothing.
package com.lanviza;

import android.content.Context;

public class LanviZa {

    public static void begin(Context context, String token) {
    }
}
