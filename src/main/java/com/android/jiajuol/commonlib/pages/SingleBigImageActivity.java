/*
 * Shows one image from a URL passed in the intent. startActivity puts the URL under IMAGE_URL,
 * onCreate reads it back, and a tap on the image finishes the activity.
 */
package com.android.jiajuol.commonlib.pages;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One big image on its own; a tap closes it.
 */
public class SingleBigImageActivity extends Activity {
    /**
     * The same key is written by startActivity and read in onCreate, so this screen should be
     * launched through startActivity.
     */
    private static final String IMAGE_URL = "image_url";

    public static void startActivity(Activity activity, String imageUrl) {
        activity.startActivity(new Intent(activity, SingleBigImageActivity.class).putExtra(IMAGE_URL, imageUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_photo_view);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.photo_view);
        // Uri.parse throws on a null string, so the extra must be present.
        image.setImageURI(Uri.parse(getIntent().getStringExtra(IMAGE_URL)));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
