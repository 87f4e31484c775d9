/*
 * Shows a full-width panel pinned to the bottom of the screen with two actions. Asking a question
 * opens PostTextActivity and closes the panel; closing it finishes with a slide-down animation.
 */
package aber.com.aber.Home;

import aber.com.aber.CreatePost.PostTextActivity;
import aber.com.aber.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * The panel that HomeScreen's post button slides up from the bottom: ask a question, or close.
 */
public class GetbottomDoalog extends Activity {

    TextView tvAskQuestion, tvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_bottom_dialog);
        // Gravity and layout are set after setContentView so the window sits at the bottom edge,
        // spans the screen width and is only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvAskQuestion = (TextView) findViewById(R.id.tvAskQuestion);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() follows startActivity so the panel leaves the back stack, and pressing
                // back from the posting screen does not return to it.
                startActivity(new Intent(GetbottomDoalog.this, PostTextActivity.class));
                finish();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // overridePendingTransition must come right after finish() to replace the default
                // exit animation with the slide pair.
                overridePendingTransition(R.anim.slide_up_info, R.anim.slide_down_info);
            }
        });
    }
}
