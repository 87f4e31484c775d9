package aber.com.aber.info;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

    public JSONParser() {
    }

    /**
     * Sends params to url, as a query string for "GET" or as a form body for "POST", and returns
     * the reply as a JSONObject, or null when the request or the parsing fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            HttpURLConnection conn;
            // Any method other than exactly "POST", including "post", is sent as a GET.
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(IOUtils.formEncode(params).getBytes("UTF-8"));
                os.close();
            } else {
                // An empty params list leaves a trailing "?" on the URL.
                conn = (HttpURLConnection) new URL(url + "?" + IOUtils.formEncode(params)).openConnection();
            }
            // A body that is not a JSON object, such as an array or an HTML page, throws and
            // yields null.
            return new JSONObject(IOUtils.readBody(conn));
        } catch (Exception e) {
            Log.e("JSONParser", "makeHttpRequest: " + e);
            return null;
        }
    }
}
