/*
 * Runs a sign-up screen that collects a student's name, father's name and phone number plus a
 * branch and a class chosen from two spinners filled from the server. onCreate shows a shared
 * progress dialog and starts getBranches. Picking a real branch stores its id and calls
 * getClasses, which loads that branch's classes into the second spinner. The sign-up button runs
 * signUpClicked, which checks every input in turn before signUp posts them. On success, signUp
 * opens HomePendingFee with the new student's details. The two selected ids use -1 to mean nothing
 * chosen, and that value blocks submission.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.talvitor.mabdullahkhalil.soop.students.student;
import com.talvitor.mabdullahkhalil.soop.studentsPendingFee.HomePendingFee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {

    private TextInputEditText name, fatherName, phoneNumber;
    private Spinner branches, classes;
    private ArrayAdapter<String> branchesAdapter;
    /**
     * Kept position-aligned with the branch spinner: index 0 is the "Select Branch..." placeholder
     * with id -1, so spinner position i maps directly to allBranches.get(i).
     */
    private List<Branch> allBranches = new ArrayList<>();
    /**
     * -1 means no branch chosen. signUpClicked refuses to submit while it holds, and getClasses
     * puts this value into its request query.
     */
    private int selectedBranchId = -1;
    private ArrayAdapter<String> classesAdapter;
    /**
     * Position-aligned with the class spinner in the same way as allBranches. It is cleared and
     * rebuilt on each successful class load, so it only ever holds one branch's classes.
     */
    private List<Classes> allClasses = new ArrayList<>();
    /**
     * -1 means no class chosen. Every class-load failure path resets it, so a class from an
     * earlier branch cannot be submitted.
     */
    private int selectedClassId = -1;
    private Button signUpButton;
    private TextView tvLogin;
    /**
     * One dialog is shared by the branch, class and sign-up requests. Each callback path dismisses
     * it, and the code that starts a request is the part that shows it again.
     */
    private ProgressDialog progress;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Built from the sign-up response and handed to the next screen as an intent extra.
     */
    private student _student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        pref = this.getSharedPreferences("Pref", Context.MODE_PRIVATE);

        // The dialog is shown before the branch request goes out and stays up until a branch
        // callback dismisses it. This keeps the form from being used with empty spinners.
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.loadingPleaseWait));
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        name = findViewById(R.id.et_name);
        fatherName = findViewById(R.id.et_father_name);
        phoneNumber = findViewById(R.id.et_phone_number);

        branches = findViewById(R.id.spinner_branches);
        classes = findViewById(R.id.spinner_classes);

        signUpButton = findViewById(R.id.bt_sign_up);
        tvLogin = findViewById(R.id.tv_login);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpClicked();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login link simply navigates back, which by default finishes this screen and
                // returns to the one that opened it.
                onBackPressed();
            }
        });

        // Called after every view is bound, because the response callback fills the branches
        // spinner and reads the progress field.
        getBranches();
    }

    /**
     * Requests the branch list with no form fields or headers. It expects JSON with a boolean
     * "success" and a "data" array of objects holding id, name and admin_id, then builds the
     * spinner adapter and selection listener from it.
     */
    public void getBranches(){
        final List<String> branchesList = new ArrayList<>();
        HTTPrequest.placeRequest(
                "https://schoolapp.example/api/v1/students/stars/branches",
                "Get",
                new HashMap<String, String>(),
                new HashMap<String, String>(),
                new HTTPrequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getBoolean throws JSONException if "success" is missing or is not a
                            // boolean, which sends control to the catch block below.
                            Boolean scs = jsonObject.getBoolean("success");
                            if (scs) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The placeholder goes in first so positions line up. For example,
                                // two branches from the server land at positions 1 and 2 in both
                                // lists.
                                allBranches.add(new Branch(
                                        -1,
                                        "Select Branch...",
                                        -1));
                                branchesList.add(allBranches.get(0).getName());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject branch = jsonArray.getJSONObject(i);
                                    allBranches.add(new Branch(
                                            branch.getInt("id"),
                                            branch.getString("name"),
                                            branch.getInt("admin_id")
                                    ));
                                    // The offset of one skips the placeholder, so server item i
                                    // becomes spinner entry i + 1.
                                    branchesList.add(allBranches.get(i + 1).getName());
                                }

                                branchesAdapter =
                                        new ArrayAdapter<String>(
                                                SignUpActivity.this,
                                                R.layout.spinner_item,
                                                branchesList
                                        ) {
                                            // Returning false for position 0 makes the placeholder
                                            // row unselectable in the drop-down, though it still
                                            // shows until the user picks something.
                                            @Override
                                            public boolean isEnabled(int position) {
                                                if (position == 0)
                                                    return false;
                                                else
                                                    return true;
                                            }

                                            @Override
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View view = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) view;
                                                if (position == 0) {
                                                    // Set the hint text color gray
                                                    tv.setTextColor(Color.GRAY);
                                                } else {
                                                    // Black has to be set explicitly because a recycled
                                                    // row view may still carry the gray given to the
                                                    // placeholder row.
                                                    tv.setTextColor(Color.BLACK);
                                                }
                                                return view;
                                            }
                                        };
                                branchesAdapter.setDropDownViewResource(R.layout.spinner_item);
                                branches.setAdapter(branchesAdapter);
                                // Dismissed only after the adapter is attached, so the dialog
                                // covers the whole load.
                                progress.dismiss();

                                // Position 0 is the placeholder and keeps the id at -1. Any other
                                // position looks up the id through the aligned allBranches list.
                                branches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if(i == 0){
                                            selectedBranchId = -1;
                                        }
                                        else{
                                            // The id must be stored before getClasses runs,
                                            // because that method builds its query from
                                            // selectedBranchId. The dialog is shown again because
                                            // a new request starts on every branch change.
                                            selectedBranchId = allBranches.get(i).getId();
                                            progress.show();
                                            getClasses();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                            // A false "success" is reported with the same toast as a parse or
                            // network failure, and the spinner is left without an adapter.
                            if (!scs) {
                                progress.dismiss();
                                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.could_not_load_branches), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON or a required key is missing
                            // or has the wrong type.
                            progress.dismiss();
                            Toast.makeText(SignUpActivity.this, getResources().getString(R.string.could_not_load_branches), Toast.LENGTH_SHORT).show();
                            System.out.println("you had" + e);
                        }
                        // Runs after both the success and the error path, so the raw response is
                        // always printed.
                        System.out.println(result);
                    }

                    @Override
                    public void onFaliure(String result) {
                        System.out.println("failed bro");
                        progress.dismiss();
                        Toast.makeText(SignUpActivity.this, getResources().getString(R.string.could_not_load_branches), Toast.LENGTH_SHORT).show();
                    }
                },
                SignUpActivity.this
        );
    }

    /**
     * Loads the classes of the branch in selectedBranchId. It is only called from the branch
     * listener after a real branch is chosen. It follows the same response format and placeholder
     * scheme as getBranches, with id and name per class.
     */
    public void getClasses(){
        final List<String> classesList = new ArrayList<>();
        Map<String, String> formFields = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        HTTPrequest.placeRequest(
                "https://schoolapp.example/api/v1/sections?id=" + selectedBranchId,
                "Get",
                formFields,
                headers,
                new HTTPrequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Boolean scs = jsonObject.getBoolean("success");
                            if (scs) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Drop classes of a previously selected branch
                                allClasses.clear();
                                // The placeholder is re-added after the clear so position 0 is
                                // again the "Select Class..." entry and class i sits at position i
                                // + 1.
                                allClasses.add(new Classes(
                                        -1,
                                        "Select Class..."));
                                classesList.add(allClasses.get(0).getName());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject classJson = jsonArray.getJSONObject(i);
                                    allClasses.add(new Classes(
                                            classJson.getInt("id"),
                                            classJson.getString("name")
                                    ));
                                    classesList.add(allClasses.get(i + 1).getName());
                                }

                                // A new adapter is built on every load and replaces the previous
                                // one on the spinner, so classes of the earlier branch disappear
                                // from view.
                                classesAdapter =
                                        new ArrayAdapter<String>(
                                                SignUpActivity.this,
                                                R.layout.spinner_item,
                                                classesList
                                        ) {
                                            @Override
                                            public boolean isEnabled(int position) {
                                                if (position == 0)
                                                    return false;
                                                else
                                                    return true;
                                            }

                                            @Override
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View view = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) view;
                                                if (position == 0) {
                                                    // Set the hint text color gray
                                                    tv.setTextColor(Color.GRAY);
                                                } else {
                                                    tv.setTextColor(Color.BLACK);
                                                }
                                                return view;
                                            }
                                        };
                                classesAdapter.setDropDownViewResource(R.layout.spinner_item);
                                classes.setAdapter(classesAdapter);
                                progress.dismiss();

                                // Registered again on each successful load, and it replaces the
                                // earlier listener. It maps the chosen position back to a class id
                                // through allClasses.
                                classes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if(i == 0){
                                            selectedClassId = -1;
                                        }
                                        else{
                                            selectedClassId = allClasses.get(i).getId();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                            // Clearing the old adapter removes the previous branch's classes from
                            // the spinner. Resetting the id forces the user to pick a class again
                            // before submitting. The adapter is null if no class list has ever
                            // loaded.
                            if (!scs) {
                                progress.dismiss();
                                if (classesAdapter != null) {
                                    classesAdapter.clear();
                                }
                                selectedClassId = -1;
                                Toast.makeText(SignUpActivity.this, getResources().getString(R.string.could_not_load_classes), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Same cleanup as a false "success", for a body that fails to parse.
                            progress.dismiss();
                            if (classesAdapter != null) {
                                classesAdapter.clear();
                            }
                            selectedClassId = -1;
                            Toast.makeText(SignUpActivity.this, getResources().getString(R.string.could_not_load_classes), Toast.LENGTH_SHORT).show();
                            System.out.println("you had" + e);
                        }
                        System.out.println(result);
                    }

                    @Override
                    public void onFaliure(String result) {
                        System.out.println("failed bro");
                        progress.dismiss();
                        // A network failure gets the same cleanup, so no stale class can stay
                        // selected after a failed reload.
                        if (classesAdapter != null) {
                            classesAdapter.clear();
                        }
                        selectedClassId = -1;
                        Toast.makeText(SignUpActivity.this, getResources().getString(R.string.could_not_load_classes), Toast.LENGTH_SHORT).show();
                    }
                },
                SignUpActivity.this
        );
    }

    /**
     * Checks the inputs in a fixed order: name, father's name, phone, branch, then class. Only the
     * first failing check is reported. For example, with the name filled and the father's name
     * empty, only the father's name field shows an error and nothing later is checked. A value
     * made only of spaces counts as filled, since only isEmpty is tested.
     */
    public void signUpClicked(){
        if(!name.getText().toString().isEmpty()){
            if(!fatherName.getText().toString().isEmpty()){
                if(!phoneNumber.getText().toString().isEmpty()){
                    if(selectedBranchId != -1){
                        if(selectedClassId != -1){
                            // The dialog is shown here rather than in signUp, and every signUp
                            // callback path dismisses it.
                            progress.show();
                            signUp();
                        }
                        else{
                            Toast.makeText(SignUpActivity.this, R.string.selectClass, Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(SignUpActivity.this, R.string.selectBranch, Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    phoneNumber.setError(getResources().getString(R.string.enterPhoneNumber));
                }
            }
            else{
                fatherName.setError(getResources().getString(R.string.enterFatherName));
            }
        }
        else{
            name.setError(getResources().getString(R.string.enterName));
        }
    }

    /**
     * Sends the sign-up as a POST whose data travels entirely in the query string, with empty form
     * fields and headers. The branch and class ids come from the spinner state that signUpClicked
     * has already checked.
     */
    public void signUp(){
        String studentName = name.getText().toString();
        String studentFatherName = fatherName.getText().toString();
        String studentPhoneNumber = phoneNumber.getText().toString();

        Map<String, String> formFields = new HashMap<>();

        Map<String, String> headers = new HashMap<>();

        // Uri.encode percent-encodes the free-text fields so spaces, ampersands or equals signs in
        // them cannot break the query. For example, "Ali Raza" is sent as "Ali%20Raza", while the
        // numeric ids are appended as they are.
        HTTPrequest.placeRequest(
                "https://schoolapp.example/api/v1/students/stars/sign_ups?" +
                        "name=" + Uri.encode(studentName) +
                        "&father_name=" + Uri.encode(studentFatherName) +
                        "&phone=" + Uri.encode(studentPhoneNumber) +
                        "&campus_id=" + selectedBranchId +
                        "&classroom_id=" + selectedClassId,
                "Post",
                formFields,headers,
                new HTTPrequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            Boolean scs = jsonObject.getBoolean("success");
                            if(scs){
                                // "data" must hold a "student" object. A missing key throws and
                                // lands in the catch block.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject studentJson = data.getJSONObject("student");
                                Toast.makeText(SignUpActivity.this, "Sign Up Successful", Toast.LENGTH_SHORT).show();
                                progress.dismiss();
                                String stdName = studentJson.getString("name");
                                // Initials are the first character of the first two
                                // space-separated words, for example "Ali Raza Khan" gives "AR"
                                // and "Ali" gives "A"; extra spaces make no words.
                                String[] names = stdName.split(" ");
                                String initials = "";
                                for(int i = 0; i < names.length; i++){
                                    if(initials.length() < 2 && !names[i].isEmpty()){
                                        initials += names[i].charAt(0);
                                    }
                                }
                                // Only the name, sid, id, parent_id and the computed initials come
                                // from the response. The remaining arguments are fixed values
                                // passed unchanged. The object goes into an intent extra, so the
                                // student type has to be serializable or parcelable.
                                _student = new student(
                                        stdName,
                                        studentJson.getString("sid"),
                                        studentJson.getString("id"),
                                        "",
                                        "0",
                                        "0",
                                        "0",
                                        "0",
                                        studentJson.getString("parent_id"),
                                        initials,
                                        false,
                                        0,
                                        "",
                                        ""
                                );

                                // getString throws JSONException if "branch_contact" is absent,
                                // which moves control to the catch block before the next screen is
                                // opened.
                                String branchContact = data.getString("branch_contact");
                                // Reads sid and password from the same "student" object already
                                // held in studentJson.
                                String sid = data.getJSONObject("student").getString("sid");
                                String password = data.getJSONObject("student").getString("password");
                                String numberToSend;
                                // org.json's getString returns a JSON null as the text "null",
                                // which is why that literal is compared alongside the empty
                                // string.
                                if(branchContact.equalsIgnoreCase(null) ||
                                        branchContact.equalsIgnoreCase("") ||
                                        branchContact.equalsIgnoreCase("null")){
                                    // A fixed fallback number is passed on whenever the server
                                    // gives no usable branch contact.
                                    numberToSend = "+920000000000";
                                }
                                else{
                                    numberToSend = branchContact;
                                }
                                // The next screen receives the contact number, the sid, the
                                // password and the student object. This activity is not finished,
                                // so going back returns to the filled form.
                                Intent intent = new Intent(SignUpActivity.this, HomePendingFee.class);
                                intent.putExtra("branchContact", numberToSend);
                                intent.putExtra("sid", sid);
                                intent.putExtra("password", password);
                                intent.putExtra("stdData", _student);
                                startActivity(intent);
                            }
                            // A false "success" only closes the dialog and shows no message,
                            // leaving the form as it was.
                            if(!scs){
                                progress.dismiss();
                            }
                        } catch (JSONException e) {
                            // A response that fails to parse also only closes the dialog.
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFaliure(String result) {
                        // On a network failure the user stays on the form with their input kept
                        // and can press sign up again.
                        progress.dismiss();
                    }
                },
                SignUpActivity.this
        );
    }
}
