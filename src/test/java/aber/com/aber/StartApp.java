package aber.com.aber;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, for a person to look at: the server's stand-in, then the launcher
 * activity of the manifest's MAIN/LAUNCHER filter, following the screens it opens. It prints the
 * visible texts and saves target/start.png. Not part of the test run: `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must be up before launch, because the screens launched load their data from it.
        StubServer.ensureStarted();
        try {
            Activity activity = launch();
            // An always-true condition idles the main looper just once, starting the first
            // screen's loads.
            TestSupport.waitFor(() -> true);
            // Gives the background loads real time to get replies from the stub server.
            Thread.sleep(1500);
            // Delivers the replies that arrived during the sleep, so the printed texts and picture
            // show the loaded data.
            TestSupport.waitFor(() -> true);
            System.out.println("Screen: " + activity.getClass().getName());
            System.out.println(visibleTexts(activity.getWindow().getDecorView()));
            File png = new File("target/start.png");
            save(activity, png);
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            // In finally, so a failed start doesn't leave the server running for later tests.
            StubServer.stop();
        }
    }

    /** Launches the manifest's launcher activity and each activity it starts, returning the last one. */
    public static Activity launch() throws Exception {
        // Signed first, since the launched screens run on an installed app that has a certificate.
        TestSupport.signApp();
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity. If there is none it is null, the loop never runs,
        // and null is returned.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // Follows the chain only while a screen finishes itself, as the splash does. A screen
            // that stays up ends the chain and is returned.
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        return activity;
    }

    /** The texts of the shown TextViews, one per line, in the tree's order. */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        // isShown is false under any hidden ancestor, so texts of hidden subtrees are skipped even
        // though the recursion still visits them.
        if (view.isShown() && view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint, so the hint is what a person would read.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(visibleTexts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out (launch calls visible()). A width or height of 0
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
