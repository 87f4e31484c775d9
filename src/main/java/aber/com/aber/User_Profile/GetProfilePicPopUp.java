/*
 * Each of two text views starts a picker for a result under its own request code. onActivityResult
 * decodes a Bitmap, from the content URI for the gallery or from the "data" extra for the camera,
 * and compresses it to JPEG at quality 90. The same Bitmap and the same byte array are then
 * written into four static fields across MyProfile and EditProfile. The popup finishes on every
 * result, including a cancel, and leaves those fields as they were when nothing was picked.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * A small dialog offering the gallery or the camera. The picked picture goes to MyProfile and
 * EditProfile (user_pic_bitmapp and its JPEG bytes in bytess), whose onResume uploads it.
 */
public class GetProfilePicPopUp extends Activity {

    /**
     * Any request code other than PICK_GALLERY is handled as the camera branch in
     * onActivityResult.
     */
    static final int PICK_GALLERY = 1, PICK_CAMERA = 2;
    TextView tvGallery, tvCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_profile_pic_popup);
        tvGallery = (TextView) findViewById(R.id.tvGallery);
        tvCamera = (TextView) findViewById(R.id.tvCamera);
        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY);
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent skips the update but still reaches finish() below.
        if (resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap;
                if (requestCode == PICK_GALLERY) {
                    // BitmapFactory.decodeStream returns null for data it cannot decode; compress
                    // then throws, the catch takes it, and the static fields keep their old
                    // values.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                } else {
                    // A capture intent without EXTRA_OUTPUT returns only a small thumbnail Bitmap
                    // in the "data" extra.
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                byte[] bytes = stream.toByteArray();
                // Assigned only after compression succeeded, so the two screens never get a Bitmap
                // without its bytes; both share the same objects.
                MyProfile.user_pic_bitmapp = bitmap;
                MyProfile.bytess = bytes;
                EditProfile.user_pic_bitmapp = bitmap;
                EditProfile.bytess = bytes;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
