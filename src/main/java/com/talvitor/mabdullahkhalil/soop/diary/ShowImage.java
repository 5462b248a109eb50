/*
 * Shows one image, loaded with Picasso from the path or URL passed in the "image_file" extra.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitor.mabdullahkhalil.soop.R;
import com.squareup.picasso.Picasso;

public class ShowImage extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        imageView = findViewById(R.id.showImageView);
        String path = getIntent().getStringExtra("image_file");

        // Picasso loads the image asynchronously, so this catch only sees errors thrown while the
        // request is being set up, not later download failures.
        try{
            Picasso.get().load(path).into(imageView);
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(),"Some error Occurred: "+e.getMessage()+"\nPlease Try again later",Toast.LENGTH_SHORT).show();
        }
    }
}
