/*
 * Loads the stored student's notifications and lists them top to bottom. A wait dialog is shown
 * before the call. On success each element of the JSON array reply is turned into a
 * NotificationModel by Gson and an adapter is set; on failure the message is shown as a toast.
 * Both paths dismiss the dialog.
 */
package com.talvitor.mabdullahkhalil.soop.notifications;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationActivity extends AppCompatActivity {
    RecyclerView listNotifications;
    /**
     * Created empty with the activity and filled only by the reply, so rows are added once per
     * screen.
     */
    ArrayList<NotificationModel> notificationModels=new ArrayList<>();
    ProgressDialog mDialog;
    NotificationAdapter notificationAdapter;
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notication);
        listNotifications=findViewById(R.id.listNotification);
        mDialog=new ProgressDialog(this);
        mDialog.setTitle("Please wait...");
        mDialog.show();
        listNotifications.setLayoutManager(new LinearLayoutManager(NotificationActivity.this,RecyclerView.VERTICAL,false));
        listNotifications.setHasFixedSize(true);
        // The same STUDENT_ID preference is read again for the adapter, which passes it on to the
        // screens that rows open.
        ApiCalls.funGetNotifications(SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID"), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The reply must be a bare JSON array; if it is not, the exception is only
                    // printed, no adapter is set and the list stays empty once the dialog closes.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++){
                        // Each element is turned back into text and parsed again by Gson, so the
                        // field mapping follows NotificationModel's own declaration.
                        notificationModels.add(new Gson().fromJson(jsonArray.get(i).toString(), NotificationModel.class));
                    }
                    notificationAdapter=new NotificationAdapter(NotificationActivity.this,notificationModels,SharedPreferencesManager.getSomeStringValue(NotificationActivity.this,"STUDENT_ID"));
                    listNotifications.setAdapter(notificationAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(NotificationActivity.this, message, Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });
        // The action bar is set up after the request has been started; its up arrow closes the
        // screen through onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen closed then finds no dialog showing.
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Unlike the notice board, the up arrow calls finish directly instead of going through
            // back handling.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
