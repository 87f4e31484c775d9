/*
 * Checks that the full-screen video screen, started with a "url" extra, hands that address to its
 * VideoView and has started playback by the time Robolectric's setup has created, started and
 * resumed it.
 */
package aber.com.aber.Home;

import aber.com.aber.R;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoClassTest {

    @Test
    public void playsTheGivenUrl() {
        String url = "http://app.example/public/users/seed_video.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoClass.class).putExtra("url", url);
        FullScreenVideoClass activity = Robolectric.buildActivity(FullScreenVideoClass.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(url, video.getVideoURIString());
        // START is the shadow's record of start() having been called; a view that had only been
        // given the URI would not report it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
