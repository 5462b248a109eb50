/*
 * Screen that fetches one student's event images and shows them in a three-column grid. onCreate
 * requests write-storage permission if it is missing, reads IDs from the launching intent, sets up
 * the grid and loading dialog, then calls getImagesList. That method shows the dialog and issues a
 * GET through HTTPrequest with the student ID in the path. It parses the JSON reply into
 * imagesList and attaches an ImageAdapter when at least one entry arrived. Every outcome dismisses
 * the dialog, and a refused or failed request reveals the message panel.
 */
package com.talvitor.mabdullahkhalil.soop.images;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class imagesListActivity extends AppCompatActivity {
    String studentId;
    String examId;
    RecyclerView recyclerView;
    SimpleArcDialog mDialog;
    List<imagesListClass> imagesList;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST_CODE){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"perimssion granted",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"perimssion Denied",Toast.LENGTH_SHORT).show();
            }
        }
    }

    LinearLayout imagesMainView;
    LinearLayout imagesmsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_list);
        // The request is asynchronous, so onCreate carries on and loads images whatever the
        // answer. ImageAdapter checks again on each tap.
        int writeExternalStorage = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
        recyclerView=findViewById(R.id.imagesListRecyclerView);
        // getStringExtra returns null when the extra is absent.
        studentId=getIntent().getStringExtra("studentID");
        examId=getIntent().getStringExtra("examID");
        imagesMainView=findViewById(R.id.imagesMainView);
        // Message panel inside the main view. It is made visible only when the request fails or is refused.
        imagesmsg=imagesMainView.findViewById(R.id.imagesMessage);
        // A fixed size lets RecyclerView skip re-measuring itself when its contents change.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mgr=new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(mgr);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Images");
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setText("Fetching Data..");
        // These are color resource IDs, passed as plain ints.
        configuration.setColors(new int[] {R.color.colorlogo1, R.color.colorlogo2, R.color.colorlogo3, R.color.colorlogo4 } );
        configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);
        // Created before the request so the success callback can append to it.
        imagesList=new ArrayList<>();
        getImagesList();
    }

    private void getImagesList(){
        // Shown before the request; every branch in both callbacks dismisses it.
        mDialog.show();
        // Both maps stay empty, so the GET carries no extra parameters.
        Map<String, String> postParam = new HashMap<String, String>();
        Map<String, String> getParam = new HashMap<String, String>();
        String url="https://parentportal.example/api/v1/parents/children/"+studentId+"/event_images";
        HTTPrequest.placeRequest(url,"Get",postParam,getParam,new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply is read as {"success": bool, "data": {"images": [{"url",
                    // "name"}]}}. A missing or mistyped key throws JSONException and lands in the
                    // catch.
                    Boolean statusOfRequest= jsonObject.getBoolean("success");
                    if(statusOfRequest){
                        JSONArray imagesArray = jsonObject.getJSONObject("data").getJSONArray("images");
                        // For example, a two-element images array appends two entries in order. If
                        // an element lacks url or name, the loop stops with earlier entries
                        // already added, and no adapter is attached.
                        for (int i = 0; i < imagesArray.length(); i++) {
                            JSONObject image = imagesArray.getJSONObject(i);
                            imagesList.add(new imagesListClass(
                                    image.getString("url"),
                                    image.getString("name")
                            ));
                        }
                        // With zero entries the dialog closes but no adapter is set and the panel
                        // stays hidden, so the screen shows an empty grid.
                        if(imagesList.size()>0) {
                            mDialog.dismiss();
                            // The adapter receives this same list instance and the activity as its
                            // context.
                            ImageAdapter adapter = new ImageAdapter(imagesList, imagesListActivity.this);
                            recyclerView.setAdapter(adapter);
                        }else{

                            mDialog.dismiss();


                        }
                    }else{
                        mDialog.dismiss();
                        imagesmsg.setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException e){
                    // A parse error only closes the dialog; the message panel is not shown.
                    mDialog.dismiss();
                    System.out.println("JSON ERROR IN payments.ajva" +e);
                }
            }

            @Override
            public void onFaliure(String result) {
                System.out.println("it failed i payments.java");
                mDialog.dismiss();
                System.out.println("it failed i announcements.java");

                mDialog.dismiss();
                // On transport failure the background turns white before the message panel
                // appears.
                imagesMainView.setBackgroundColor(getResources().getColor(R.color.white));

                imagesmsg.setVisibility(View.VISIBLE);

            }
        },this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
