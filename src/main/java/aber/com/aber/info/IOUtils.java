/*
 * Sends HTTP POST requests and reformats server dates and times for display. Both POST methods
 * open an HttpURLConnection, write the whole body, close the output, and pass the connection to
 * readBody. Any exception, including the IOException HttpURLConnection raises on an error status,
 * ends in a log line and a null result, so callers must check for null. formEncode and readBody
 * are package-level so JSONParser can reuse them for GET and POST.
 */
package aber.com.aber.info;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public class IOUtils {

    /**
     * Posts params as a form to url and returns the reply body, or null when the request fails.
     */
    public static String getPostURLResponse(List<NameValuePair> params, String url, Activity activity, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            // The URL-encoded text is pure ASCII, so UTF-8 bytes match what URLEncoder produced
            // with the same charset.
            os.write(formEncode(params).getBytes("UTF-8"));
            os.close();
            return readBody(conn);
        } catch (Exception e) {
            Log.e("IOUtils", "getPostURLResponse: " + e);
            return null;
        }
    }

    /**
     * Posts params as multipart/form-data to url, with the file as part "image" when bytes is not
     * null, and returns the reply body, or null when the request fails.
     */
    public static String getMultipartPostURLResponse(List<NameValuePair> params, String url, byte[] bytes, String fileName, Activity activity, Context context) {
        // A new boundary per call, made from the current time, which must not appear in any part's
        // content.
        String boundary = "----AberBoundary" + System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream os = conn.getOutputStream();
            for (NameValuePair pair : params) {
                // Each text field becomes its own part; a null value is sent here as an empty
                // part, whereas formEncode sends the name alone.
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                        + "\"\r\n\r\n" + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            if (bytes != null) {
                // The file part is always named "image"; fileName goes into the header unescaped,
                // so a quote in it would break the header.
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + fileName
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                os.write(bytes);
                os.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter carries a trailing "--"; without it the server sees an
            // unterminated body.
            os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            os.close();
            return readBody(conn);
        } catch (Exception e) {
            Log.e("IOUtils", "getMultipartPostURLResponse: " + e);
            return null;
        }
    }

    /**
     * Turns the server's "yyyy-MM-dd" into the display date, e.g. "05 Mar 2018".
     */
    public static String getChangedDate(String date) {
        try {
            // Locale.ENGLISH keeps the month abbreviation in English whatever the device language.
            // parse reads from the start and ignores trailing text, so "2018-03-05 14:00:00" also
            // gives "05 Mar 2018"; unparseable input is returned unchanged.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Turns the server's "HH:mm:ss" into "hh:mm AM" or "hh:mm PM".
     */
    public static String timeFormatAM_PM(String time) {
        try {
            // Example: "14:05:00" gives "02:05 PM" and "00:30:00" gives "12:30 AM"; "14:05" lacks
            // seconds, fails to parse, and is returned as given.
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    // name=value pairs joined with "&", URL-encoded; a null value sends the name alone.
    static String formEncode(List<NameValuePair> params) throws Exception {
        // Example: [("a", "1 2"), ("b", null)] encodes to "a=1+2&b", because URLEncoder turns a
        // space into "+". An empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            // The separator goes before every pair except the first, so the result has no leading
            // or trailing "&".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            if (pair.getValue() != null) {
                sb.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Collects all bytes before decoding, so a multi-byte UTF-8 character split across two
     * 4096-byte reads is still decoded correctly. The stream is read until read returns -1, and
     * the connection is disconnected once the body is in memory.
     */
    static String readBody(HttpURLConnection conn) throws Exception {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return out.toString("UTF-8");
    }
}
