/*
 * Builds the home screen: it installs the toolbar, looks up the header text and icons, colours the
 * status bar on newer devices and prepares a progress dialog that cannot be cancelled. Only the
 * search icon gets a click handler. That handler retitles the header to "SEARCH" and places a new
 * SearchFragement in the frame container.
 */
package aber.com.aber;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HomeScreen_Prv extends AppCompatActivity {
    Context context;
    ProgressDialog progress_dialog1;
    private TextView home;
    private ImageView ivBell,ivPost,ivHome,ivSearch,ivProfile;
    private ProgressBar progressBar2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ivProfile = (ImageView) findViewById(R.id.ivProfilee);
        ivBell = (ImageView) findViewById(R.id.ivBell);
        ivPost = (ImageView) findViewById(R.id.ivPost);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        home = (TextView) findViewById(R.id.home);


        // setStatusBarColor exists only from API 21; the translucent flag is cleared and the
        // bar-background flag set so the colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.backgrountcolor));
        }
        progress_dialog1 = new ProgressDialog(HomeScreen_Prv.this,
                R.style.MyTheme);
        progress_dialog1.setIndeterminateDrawable(getResources()
                .getDrawable(R.drawable.my_progress_indeterminate));

        // With cancelable false, the back key cannot dismiss the dialog while it shows.
        progress_dialog1.setCancelable(false);

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home.setText("SEARCH");
                // replace drops whatever fragment is in R.id.frame, and each tap builds a new
                // instance; no back-stack entry is added, so back does not restore the previous
                // fragment.
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                SearchFragement fragmentt_Parent = new SearchFragement();
                ft.replace(R.id.frame, fragmentt_Parent);
                // commit schedules the transaction rather than running it immediately.
                ft.commit();

            }
        });
    }
}
