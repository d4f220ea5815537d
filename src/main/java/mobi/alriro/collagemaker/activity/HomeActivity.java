/*
 * The app's start screen: a tap on its one layout control starts GalleryActivity, where the photos
 * for a new collage are picked.
 */
package mobi.alriro.collagemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.alriro.collagemaker.R;

/**
 * The start screen: one control that opens the gallery for a collage.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are sent, so the gallery opens with its own defaults each time.
                startActivity(new Intent(HomeActivity.this, GalleryActivity.class));
            }
        });
    }
}
