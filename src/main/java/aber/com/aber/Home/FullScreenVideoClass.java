/*
 * Opens a title-less full-screen activity that streams the video named by the "url" intent extra.
 * A system MediaController is anchored to the view so the user can pause and seek.
 */
package aber.com.aber.Home;

import aber.com.aber.R;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the extra "url" full screen, with media controls.
 */
public class FullScreenVideoClass extends Activity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_screen_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Uri.parse throws NullPointerException on a null string, so the starting intent must
        // always carry the "url" extra.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start() may run before the video is prepared; VideoView begins playback once preparation
        // finishes.
        videoView.start();
    }
}
