package aber.com.aber.activity;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's screens: the shared preferences field they fill, and show(msg) as a toast.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * This class never assigns it; a subclass must set it before use.
     */
    protected SharedPreferences sharedPreferences;

    public void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
