/*
 * Shows a post's photos full screen, one at a time. The intent supplies the media array as a JSON
 * string and the starting index. showPhoto loads the entry at pos by prefixing its media_name with
 * the image base path. Swipes on the image move pos within the array's bounds and reload it.
 */
package aber.com.aber.Home;

import aber.com.aber.Gestures_Custom.OnSwipeTouchListener;
import aber.com.aber.R;
import aber.com.aber.info.Aber_Constant;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A post's photo full screen. PHOTOS is the post's media JSON array and POS the tapped one;
 * swiping left or right moves to the next or previous photo.
 */
public class Post_Photos extends Activity {

    ImageView ivPhoto;
    JSONArray photos;
    int pos;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_post_photos);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        // Empty or failed URIs fall back to the default image, and memory and disk caching let a
        // photo swiped back to skip a new download.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.default_image)
                .showImageOnFail(R.mipmap.default_image)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        try {
            photos = new JSONArray(getIntent().getStringExtra("PHOTOS"));
            // POS arrives as a string and is parsed here; it must be a valid index, or
            // getJSONObject throws JSONException in showPhoto.
            pos = Integer.parseInt(getIntent().getStringExtra("POS"));
            showPhoto();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ivPhoto.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                // A left swipe moves forward; with 3 photos and pos 2 the test 2 < 2 fails, so the
                // swipe is ignored.
                if (pos < photos.length() - 1) {
                    pos++;
                    showPhoto();
                }
            }

            @Override
            public void onSwipeRight() {
                // A right swipe moves back and stops at index 0.
                if (pos > 0) {
                    pos--;
                    showPhoto();
                }
            }
        });
    }

    private void showPhoto() {
        try {
            ImageLoader.getInstance().displayImage(Aber_Constant.IMG_PATH + photos.getJSONObject(pos).getString("media_name"), ivPhoto, options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
