/*
 * Opens Post_Photos with a JSON array of two photos and a start position, then checks which photo
 * is shown before and after swipes. The two photos differ only in width, so shows() tells them
 * apart by the width of the drawable's bitmap. swipe() feeds a down, move and up sequence straight
 * to the image view.
 */
package aber.com.aber.Home;

import aber.com.aber.R;
import aber.com.aber.TestSupport;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Post_PhotosTest {

    /**
     * Returns false until a BitmapDrawable is set, so it can be polled while the image is still
     * loading.
     */
    private static boolean shows(ImageView view, int width) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    private static void swipe(ImageView view, float fromX, float toX) {
        // All three events share the down time t, with event times 10 ms apart; y stays at 100, so
        // only x changes.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void showsTheTappedPhotoAndSwipesToTheOthers() {
        StubServer.ensureStarted();
        // The two photos of a seed post: 320 and 160 pixels wide.
        String media = "[{\"id\":\"1\",\"media_name\":\"seed_photo.png\"},{\"id\":\"2\",\"media_name\":\"seed_video_thumb.png\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Post_Photos.class)
                .putExtra("PHOTOS", media).putExtra("POS", "1");
        Post_Photos activity = Robolectric.buildActivity(Post_Photos.class, intent).setup().get();
        final ImageView photo = (ImageView) activity.findViewById(R.id.ivPhoto);
        TestSupport.waitFor(() -> shows(photo, 160));

        swipe(photo, 300, 50);      // left: there is no next photo
        swipe(photo, 50, 300);      // right: the previous one
        TestSupport.waitFor(() -> shows(photo, 320));
    }
}
