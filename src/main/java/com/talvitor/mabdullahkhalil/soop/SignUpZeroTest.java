/*
 * A sign-up screen for the zero test. A city spinner is filled from a built-in table of names and
 * numeric ids. Once a real city is picked, the class list is fetched from the server into a second
 * spinner. In both spinners row 0 is a disabled grey prompt, and each listener maps the chosen
 * position back to an id in the matching list, with -1 meaning nothing chosen. Pressing sign up
 * checks the text fields and both ids, then sends everything in a query string. On a successful
 * reply the returned sid and password are saved to the "Pref" preferences and the app restarts at
 * the intro slider. One ProgressDialog is shared: it is shown before each network call and
 * dismissed on the reply paths.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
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
import com.talvitor.mabdullahkhalil.soop.IntroPages.sliderActivity;
import com.talvitor.mabdullahkhalil.soop.students.student;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpZeroTest extends AppCompatActivity {

    private TextInputEditText name;
    private TextInputEditText fatherName;
    private TextInputEditText phoneNumber;
    private TextInputEditText cnic;
    private Spinner citiesSpinner;
    private Spinner classes;
    private Button signUpButton;
    private TextView tvLogin;
    private ProgressDialog progress;
    private ArrayAdapter<String> citiesAdapter;
    /**
     * Parallel to the city spinner's rows: spinner position i is allCities.get(i), including the
     * prompt at index 0 with id -1.
     */
    private List<City> allCities = new ArrayList<>();
    /**
     * Stays -1 until a real city is chosen, and signUpClicked will not send anything while it is
     * -1.
     */
    private int selectedCityId = -1;
    /**
     * Index 0 is the "Select Class..." placeholder with id -1, so spinner positions index this
     * list directly.
     */
    private List<Classes> allClasses = new ArrayList<>();
    /**
     * Stays -1 until a real class is chosen, and it is reset to -1 whenever loading the classes
     * fails.
     */
    private int selectedClassId = -1;

    /**
     * Opens the same "Pref" file that SplashScreen writes, and signUp stores the login state here.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private student _student;
    private ArrayAdapter<String> classesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_zero_test);

        pref = getSharedPreferences("Pref", MODE_PRIVATE);

        // Shown at once, before the views are looked up. getCities dismisses it after the city
        // adapter is attached.
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.loadingPleaseWait));
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        name = findViewById(R.id.et_name);
        fatherName = findViewById(R.id.et_father_name);
        phoneNumber = findViewById(R.id.et_phone_number);
        cnic = findViewById(R.id.et_CNIC);
        citiesSpinner = findViewById(R.id.spinner_cities);
        classes = findViewById(R.id.spinner_classes);
        signUpButton = findViewById(R.id.bt_sign_up);
        tvLogin = findViewById(R.id.tv_login);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpClicked();

            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called last because it uses citiesSpinner and progress, which must already be assigned.
        getCities();


    }

    /**
     * Builds the city spinner from the two arrays below. They are read pairwise by index, so they
     * must keep the same length and order.
     */
    public void getCities(){

        List<String> cityNames = new ArrayList<>();
        // Entry 0 is the prompt row. It is paired with id -1 so that choosing it counts as no
        // city.
        String[] unsorted = {"Select City","abbottabad", "abdul hakim", "aliabad", "alpurai", "athmuqam", "attock city", "awaran", "badin", "bagh", "bahawalnagar", "bahawalpur", "bannu", "barkhan", "batgram", "bhakkar", "chakwal", "chaman", "charsadda", "chilas", "chiniot", "chitral", "dadu", "daggar", "dainyor", "dalbandin", "dasu", "dera allahyar", "dera bugti", "dera ghazi khan", "dera ismail khan", "dera murad jamali", "eidgah", "faislabad", "faislabad", "gakuch", "gandava", "ghotki", "gilgit", "gojra", "gujranwala", "gujrat", "gwadar", "hafizabad", "hangu", "haripur", "harunabad", "hasilpur", "hassan abdal", "hujra shah muqim", "hyderabad city", "islamabad", "jacobabad", "jalalpur jattan", "jamshoro", "jaranwala", "jhang city", "jhelum", "kabirwala", "kalat", "kamalia", "kandhkot", "karachi", "karak", "kasur", "khairpur mirs", "khanewal", "khanpur", "kharan", "kharian", "khushab", "khuzdar", "kohat", "kohlu", "kot addu", "kotli", "kulachi", "kundian", "lahore", "lakki", "lala musa", "larkana", "leiah", "lodhran", "loralai", "malakand", "mandi bahauddin", "mandi burewala", "mansehra", "mardan", "mastung", "matiari", "mian channun", "mianwali", "mingaora", "mirpur khas", "multan", "muridke", "musa khel bazar", "muzaffarabad", "muzaffargarh", "nankana sahib", "narowal", "naushahro firoz", "nawabshah", "new mirpur", "nowshera", "okara", "pakpattan", "panjgur", "parachinar", "pattoki", "peshawar", "pishin", "qila saifullah", "quetta", "rahimyar khan", "rajanpur", "rawala kot", "rawalpindi", "risalpur cantonment", "saddiqabad", "sahiwal", "saidu sharif", "sanghar", "sargodha", "shahdad kot", "shakargarh", "shekhupura", "shikarpur", "sialkot", "sibi", "sukkur", "swabi", "tando allahyar", "tando muhammad khan", "tank", "thatta", "timargara", "toba tek singh", "turbat", "umarkot", "upper dir", "uthal", "vihari", "zhob", "ziarat"};
        // ids[i] is the id sent for unsorted[i]; for example, index 1 pairs "abbottabad" with 43.
        int[] ids = {-1, 43,80,146,108,129,103,147,116,109,111,6,76,131,104,62,114,55,56,140,20,88,44,110,89,148,128,119,136,30,54,125,137,4,2,143,134,106,92,41,15,26,79,101,83,98,68,58,81,71,93,16,36,61,66,49,24,97,72,141,50,57,10,85,27,95,96,40,145,64,115,45,38,126,51,91,90,86,1,117,74,22,112,7,130,102,42,35,73,28,127,105,65,60,29,33,5,39,132,59,9,75,94,107,31,19,52,34,46,142,78,67,13,121,144,17,25,118,100,12,84,37,32,14,122,18,120,70,23,99,11,135,21,53,47,113,82,124,77,69,138,87,123,139,48,63,133};

        for (int i = 0; i < unsorted.length; i++) {
            cityNames.add(unsorted[i]);
            allCities.add(new City(unsorted[i], ids[i]));
        }

        // Row 0 is disabled, so the prompt shows as the default but cannot be picked from the
        // dropdown.
        citiesAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, cityNames) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }


        };
        citiesAdapter.setDropDownViewResource(R.layout.spinner_item);
        citiesSpinner.setAdapter(citiesAdapter);
        // Closes the dialog opened in onCreate, now that the cities are in place.
        progress.dismiss();
        citiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Going back to the prompt clears the city without starting a class fetch.
                if (position == 0) {
                    selectedCityId = -1;
                } else {
                    // The position matches the list index because both lists were filled in the
                    // same loop. Each real city choice starts a class fetch with the dialog
                    // showing.
                    selectedCityId = allCities.get(position).id;
                    progress.show();
                    getClasses();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends a GET request for the zero-test sections. The URL carries no city id, so every city
     * choice requests the same list. The reply is handled in the callback, so the class spinner is
     * filled asynchronously.
     */
    public void getClasses(){
        final List<String> classesList = new ArrayList<>();

        String URL = "https://school-api.example/api/v1/sections?is_zero_test=true";
        HashMap<String, String> postParam = new HashMap<>();

        HashMap<String, String> headers = new HashMap<String, String>();

        String requestType = "Get";

        HTTPrequest.placeRequest(URL, requestType, postParam, headers, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The placeholder goes in first, which gives it position 0 and id -1.
                        allClasses.add(new Classes(-1, "Select Class..."));
                        classesList.add(allClasses.get(0).getName());
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject classJson = data.getJSONObject(i);
                            // Server entry i becomes list index i + 1, after the placeholder; for
                            // example, the first class from the server is shown at position 1.
                            allClasses.add(new Classes(classJson.getInt("id"), classJson.getString("name")));
                            classesList.add(allClasses.get(i + 1).getName());
                        }
                        // Built the same way as the city adapter: row 0 is disabled and grey, the
                        // other rows are black.
                        classesAdapter = new ArrayAdapter<String>(SignUpZeroTest.this, R.layout.spinner_item, classesList) {
                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }
                        };
                        classesAdapter.setDropDownViewResource(R.layout.spinner_item);
                        classes.setAdapter(classesAdapter);
                        // Dismisses the dialog that the city listener showed before this fetch.
                        progress.dismiss();
                        classes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    selectedClassId = -1;
                                } else {
                                    // Maps the spinner position back to the server id of the
                                    // class.
                                    selectedClassId = allClasses.get(position).getId();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    // When the server reports failure, the adapter is cleared so no earlier class
                    // stays selectable. The id is reset, so signUpClicked asks for a class again.
                    if (!success) {
                        progress.dismiss();
                        if (classesAdapter != null) {
                            classesAdapter.clear();
                        }
                        selectedClassId = -1;
                        Toast.makeText(SignUpZeroTest.this, getResources().getString(R.string.could_not_load_classes), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progress.dismiss();
                    if (classesAdapter != null) {
                        classesAdapter.clear();
                    }
                    selectedClassId = -1;
                    Toast.makeText(SignUpZeroTest.this, getResources().getString(R.string.could_not_load_classes), Toast.LENGTH_SHORT).show();
                    System.out.println("you had" + e);
                }

                System.out.println(result);


            }

            @Override
            public void onFaliure(String result) {
                System.out.println("failed bro");
                progress.dismiss();
                if (classesAdapter != null) {
                    classesAdapter.clear();
                }
                selectedClassId = -1;
                Toast.makeText(SignUpZeroTest.this, getResources().getString(R.string.could_not_load_classes), Toast.LENGTH_SHORT).show();
            }
        }, SignUpZeroTest.this);

    }

    /**
     * Checks the inputs in a fixed order and reports only the first problem: name, father name,
     * phone, a CNIC of exactly 13 characters, then city, then class. For example, a 12-character
     * CNIC marks that field with an error and stops, even if no class is chosen.
     */
    public void signUpClicked(){
        if(!name.getText().toString().isEmpty()){
            if(!fatherName.getText().toString().isEmpty()){
                if(!phoneNumber.getText().toString().isEmpty()){
                    // Only the length is checked, not which characters the CNIC holds.
                    if(cnic.getText().toString().length() == 13){
                        if(selectedCityId != -1){
                            if(selectedClassId != -1){
                                // The dialog is shown here, and each reply path in signUp
                                // dismisses it.
                                progress.show();
                                signUp();
                            }
                            else Toast.makeText(this,R.string.selectClass,Toast.LENGTH_LONG).show();
                        }
                        else Toast.makeText(this,R.string.selectBranch,Toast.LENGTH_LONG).show();
                    }
                    else cnic.setError(getString(R.string.enterCNIC));
                }
                else phoneNumber.setError(getResources().getString(R.string.enterPhoneNumber));
            }
            else fatherName.setError(getResources().getString(R.string.enterFatherName));
        }
        else name.setError(getResources().getString(R.string.enterName));
    }

    /**
     * Every value travels in the URL query, so the POST body map stays empty. The city and class
     * ids are ints and are appended without encoding.
     */
    public void signUp(){
        String name = this.name.getText().toString();
        String fatherName = this.fatherName.getText().toString();
        String phoneNumber = this.phoneNumber.getText().toString();
        String cnic = this.cnic.getText().toString();

        // user input is encoded so it cannot break or add query parameters
        String URL = "https://school-api.example/api/v1/students/stars/sign_ups?name=" + Uri.encode(name) + "&father_name=" + Uri.encode(fatherName) +
                "&phone=" + Uri.encode(phoneNumber) + "&city=" + selectedCityId + "&classroom_id=" + selectedClassId+ "&cnic=" + Uri.encode(cnic) + "&is_zero_test=true" ;

        HashMap<String, String> postParam = new HashMap<>();

        HashMap<String, String> headers = new HashMap<String, String>();

        String requestType = "Post";

        HTTPrequest.placeRequest(URL, requestType, postParam, headers, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");


                    // A successful reply must hold data.student with sid and password. If either
                    // is missing, the catch below only closes the dialog.
                    if(success){

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject studentJson = data.getJSONObject("student");
                       
                        Toast.makeText(SignUpZeroTest.this,"Sign Up Successful",Toast.LENGTH_SHORT).show();

                        //saving data and updating UI
                        progress.dismiss();
                        String sid = studentJson.getString("sid");
                        String password = studentJson.getString("password");

                        // These keys mark a logged-in student ("s"). apply() writes them in the
                        // background and does not block the UI thread.
                        editor = pref.edit();
                        editor.putBoolean("LoggedIn",true);
                        editor.putString("logged_in_as","s");
                        editor.putString("sid",sid);
                        editor.putString("password",password);
                        editor.apply();
                        // Closes this activity and every activity below it in the task, so
                        // pressing back from the slider does not return to sign-up.
                        finishAffinity();
                        Intent intent = new Intent(SignUpZeroTest.this, sliderActivity.class);
                        startActivity(intent);
                    }

                    // A reply with success false only closes the dialog and shows no message.
                    if(!success){
                        progress.dismiss();
                    }



                } catch (JSONException e) {
                    progress.dismiss();

                }



            }

            @Override
            public void onFaliure(String result) {
                // A network failure closes the dialog and leaves the form as it was, so the user
                // can press sign up again.
                progress.dismiss();


            }
        }, SignUpZeroTest.this);

    }
}
