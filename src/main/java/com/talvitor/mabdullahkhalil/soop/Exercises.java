/*
 * Lists a student's online tests and their results, using one progress dialog and one exercise
 * list that every step below shares. onResume resets the screen state and starts RetrieveTask,
 * which reads stored answers from Room off the main thread. A non-empty result goes to
 * SavingResults, which posts them for the exercise in the "exercise_id" preference. After that,
 * either deleteAnswersData or getData runs, and each route ends in createView binding the tests.
 * For a chosen position, AlreadyAttemptedActivity fetches that test's report and opens Results,
 * while toQuizActivity opens Quiz.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AnswerDatabaseModel;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase;
import com.talvitor.mabdullahkhalil.soop.students.studentCards;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists a student's online tests. Each resume first looks for answers stored in the
 * local Room table. If any exist, they are uploaded and deleted, and then the list is fetched (a
 * refused upload keeps them, and the list is fetched all the same). If none exist, the list is
 * fetched directly.
 */
public class Exercises extends AppCompatActivity {

    //recycler view adapter for the exercise list
    exerciseAdapter adapter;
    /**
     * Replaced on every resume, then shown and dismissed in turn by onResume, getData and
     * getUserAnswers, so one dialog object carries each stage's message.
     */
    ProgressDialog progress;
    /**
     * The test whose report or quiz is being opened; set from exercises by position before
     * getUserAnswers reads its eid, and reset to an empty Exercise on each resume.
     */
    Exercise exerciseSelected;
    /**
     * Student, class and subject are read from the launching intent's extras and passed on
     * unchanged to Results, Quiz and studentCards.
     */
    Student sessionStudent;
    classAndSubject currClass;
    Subject currcourse;
    /**
     * Recreated empty on each resume and filled by getData in server order, so a position given to
     * AlreadyAttemptedActivity or toQuizActivity indexes straight into it.
     */
    ArrayList<Exercise> exercises;
    /**
     * Holds the answered questions of one report; cleared and refilled by each successful
     * getUserAnswers response, then sent to Results as the "questions" extra.
     */
    public ArrayList<Question> allQuestionsOfOneExercise;

    int totalNoOfQues;
    /**
     * Room handle, reached from the background tasks through their weak activity reference.
     */
    AppDatabase appDatabase;
    /**
     * Set by RetrieveTask only when at least one answer is stored, then read by SavingResults to
     * build the upload body.
     */
    private List<AnswerDatabaseModel> databaseModelList;

    /**
     * Exercise the stored answers belong to; overwritten from the "exercise_id" preference on each
     * resume, before SavingResults builds its URL from it.
     */
    int exerciseID=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);

        // HIDE Notification Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen decorations, so
            // content can draw under the status bar; applied only on KitKat and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        appDatabase = AppDatabase.getInstance(this);
    }

    /**
     * Fetches the test list for the student in the STUDENT_ID preference and builds the
     * RecyclerView from it. It runs only after local answers have been cleared or their upload has
     * failed, or when none were stored.
     */
    private void getData(){

        // Both maps stay empty: the student ID travels in the query string and no extra headers
        // are sent.
        Map<String,String> getParams = new HashMap<>();
        Map<String,String> getheaders = new HashMap<>();
        // onResume leaves its "Please Wait..." dialog showing until here, so it is closed before
        // the same dialog is reused with a new message.
        if (progress.isShowing()) {
            progress.dismiss();
        }

        progress.setMessage("Loading Exercises");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        // The sid query value comes from the STUDENT_ID preference, not from sessionStudent.
        String URL = "https://api.school-portal.example/api/v1/students/online_tests?sid="+SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");
        HTTPrequest.placeRequest(URL, "Get", getParams, getheaders, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject response = new JSONObject(result);

                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // which lands in the catch block below.
                    Boolean success = response.getBoolean("success");

                    if (success)
                    {
                        JSONObject data = response.getJSONObject("data");

                        //for tests list
                        JSONArray tests = data.getJSONArray("tests");
                        // Each test becomes one Exercise appended to the list; exercises was
                        // emptied in onResume, so a reload does not duplicate entries.
                        for(int i = 0; i < tests.length(); i++){
                            JSONObject test = tests.getJSONObject(i);
                            // Tests with neither time get empty strings for both; a test with only
                            // one of them takes the else branch, where optString yields "" for the
                            // absent key, so a test with only start_time passes its start_time and
                            // "".
                            if (!test.has("start_time") && !test.has("end_time")){
                                exercises.add(new Exercise(test.getInt("id"), test.getString("name"),test.getInt("total_questions"),
                                        test.getBoolean("attempted"),test.getString("status"),test.getBoolean("can_solve"),
                                        test.getInt("marks"), "", "",
                                        test.getBoolean("show_result"), test.getInt("grand_total"), test.getString("subject"), test.getString("topic_name")));
                            }
                            else {
                                exercises.add(new Exercise(test.getInt("id"), test.getString("name"),test.getInt("total_questions"),
                                        test.getBoolean("attempted"),test.getString("status"),test.getBoolean("can_solve"),
                                        test.getInt("marks"), test.optString("start_time"), test.optString("end_time"),
                                        test.getBoolean("show_result"), test.getInt("grand_total"), test.getString("subject"), test.getString("topic_name")));
                            }
                        }

                        // The dialog is closed before createView, which binds the list only if it
                        // holds at least one test.
                        progress.dismiss();

                        createView();

                    } //success will end here---------------------------------------------------------------------------
                        // A refused fetch leaves the list empty and never calls createView, so the
                        // screen shows no tests.
                        if (!success) {
                            progress.dismiss();
                            Log.i("Failed", "you Failed");
                        }

                } catch (JSONException e) {

                    System.out.println("you had"+e);
                }
                System.out.println(result);
            }

            @Override
            public void onFaliure(String result) {
                progress.dismiss();
                System.out.println(result);

            }
        },this);

    }

    /**
     * Builds a new adapter around the same exercises list on each call and attaches it only when
     * the list is non-empty; the layout manager is set either way.
     */
    private void createView() {
        //*****Code to create RecyclerView*****

        //first, let's find the recycler so that we can create a layout manager
        RecyclerView recyclerView = findViewById(R.id.exerciseView);
        //now we create a layout manager(can be linear, stagered or grid types)
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        //now we set the adapter to our recyclerview; the list has no further pages
        adapter = new exerciseAdapter(this, exercises, null);
        adapter.onBottomReachedListener = position -> { };
        if (exercises.size()>0)
            recyclerView.setAdapter(adapter);
        //now we set layout manager to the recycler view
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Records the test at this list position so getUserAnswers can build its report URL from that
     * test's eid, then starts that fetch.
     */
    public void AlreadyAttemptedActivity(int position){
        exerciseSelected = exercises.get(position);
        getUserAnswers();

    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return, including back from Quiz, so stored answers are
        // checked again and the list is reloaded each time.
        super.onResume();
        exerciseID = CommonUtils.getSharedPref(this,"exercise_id");
        // Placeholders until a test is chosen or createView builds the real adapter.
        exerciseSelected = new Exercise();
        adapter = new exerciseAdapter();
        progress = new ProgressDialog(this);
        allQuestionsOfOneExercise = new ArrayList<>();

        Intent i = getIntent();
        // Extras are read only when both class and course are present; otherwise the three fields
        // keep their earlier values, which are null on a fresh activity.
        if(i.hasExtra("selectedClass") && i.hasExtra("selectedCourse")){
            Bundle bundle = i.getExtras();
            sessionStudent = (Student) bundle.getSerializable("sessionStudent");
            currClass = (classAndSubject) bundle.getSerializable("selectedClass");
            currcourse = (Subject) bundle.getSerializable("selectedCourse");
        }

        //Creating the array list
        exercises = new ArrayList<>();
        //Getting the data from server
        progress.setMessage("Please Wait...");
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        // Room queries run off the main thread, so the chain continues in RetrieveTask and reaches
        // getData from there.
        new RetrieveTask(this).execute();
    }

    /**
     * Fetches the report for exerciseSelected and, on success, opens Results; exerciseSelected
     * must already be set, as AlreadyAttemptedActivity does.
     */
    public void getUserAnswers(){

        Map<String,String> getParams = new HashMap<>();
        Map<String,String> getheaders = new HashMap<>();
        progress.setMessage("This might take a few seconds..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        String URL = "https://api.school-portal.example/api/v1/students/online_tests/"+exerciseSelected.eid+"/report?sid="+SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");
        HTTPrequest.placeRequest(URL, "Get", getParams, getheaders, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject response = new JSONObject(result);

                    Boolean success = response.getBoolean("success");

                    if (success)
                    {
                        JSONObject data = response.getJSONObject("data");

                        //for answered questions list
                        JSONArray res = data.getJSONArray("res");
                        // Cleared first so a second report fetch replaces the previous questions
                        // instead of appending to them.
                        allQuestionsOfOneExercise.clear();
                        for(int i = 0; i < res.length();i++){
                            JSONObject question = res.getJSONObject(i);
                            allQuestionsOfOneExercise.add(new Question(question.getInt("qid"),question.getString("statement"),question.getString("answer"),
                                    question.getString("user_answer"),question.getBoolean("is_correct"),question.getString("image")));
                        }

                        progress.dismiss();

                        // Results receives each question with its user answer and is_correct flag,
                        // plus the same student, class, course and test that this screen holds.
                        Intent intent = new Intent(getApplicationContext(), Results.class);
                        intent.putExtra("attempted",true);
                        intent.putExtra("selectedCourse", currcourse);
                        intent.putExtra("selectedClass", currClass);
                        intent.putExtra("selectedExercise", exerciseSelected);
                        intent.putExtra("questions", allQuestionsOfOneExercise);
                        intent.putExtra("sessionStudent", sessionStudent);
                        startActivity(intent);

                    } //success will end here---------------------------------------------------------------------------
                    if (!success) {
                        progress.dismiss();
                        // The body is parsed again to read "errors"; if that key is absent,
                        // getString throws and the catch shows the exception text instead.
                        JSONObject getError = new JSONObject(result);
                        Toast.makeText(getApplicationContext(), getError.getString("errors") , Toast.LENGTH_LONG).show();
                        Log.i("Failed", "you Failed");
                    }

                } catch (JSONException e) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had"+e,Toast.LENGTH_LONG).show();
                }
                System.out.println(result);
            }

            @Override
            public void onFaliure(String result) {
                progress.dismiss();
                System.out.println("Your Error"+result);
                Toast.makeText(getApplicationContext(),"Your Error "+result,Toast.LENGTH_SHORT).show();

            }
        },this);

    }

    /**
     * Opens Quiz for the test at position with request code 1; coming back runs onResume again,
     * which uploads any stored answers and reloads the list.
     */
    public void toQuizActivity (int position){

        Intent intent = new Intent(getApplicationContext(),Quiz.class);
        exerciseSelected = exercises.get(position);

        intent.putExtra("selectedExercise", exercises.get(position));
        intent.putExtra("selectedCourse", currcourse);
        intent.putExtra("selectedClass", currClass);
        intent.putExtra("sessionStudent", sessionStudent);
        startActivityForResult(intent, 1);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(getApplicationContext(), studentCards.class);
        intent.putExtra("sessionStudent", sessionStudent);
        startActivity(intent);
        return true;
    }
    /**
     * Runs answerDao().deleteAnswers() on a background thread and then calls getData on the main
     * thread; it is started only after the server confirms the upload.
     */
    private class deleteAnswersData extends AsyncTask<Void,Void,Void>{
        private WeakReference<Exercises> activityReference;

        // only retain a weak reference to the activity
        deleteAnswersData(Exercises context)
        {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the activity has been collected, the delete is skipped, but onPostExecute still
            // calls getData on the enclosing instance.
            if (activityReference.get() != null){
                activityReference.get().appDatabase.answerDao().deleteAnswers();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("databaseapp","Data Deleted");
            getData();
        }
    }

/**
 * Posts the stored answers for exerciseID in one JSON request. doInBackground only queues the
 * request; the listeners run later on the main thread and continue with deleteAnswersData or
 * getData. As an inner class it reads databaseModelList and the preferences through
 * Exercises.this.
 */
class SavingResults extends AsyncTask<Void,Void,Void> {
    Boolean isSuccesful;
        SavingResults(){
        }
    @Override
    protected Void doInBackground(Void... voids) {

        // The student ID goes in both the query string and the body; exerciseID comes from the
        // preference read in onResume.
        String url = "https://api.school-portal.example//api/v1/students/online_tests/" + exerciseID + "/all_answers" +"?sid="+SharedPreferencesManager.getSomeStringValue(Exercises.this,"STUDENT_ID");

        JSONObject jsonBody = new JSONObject();

        RequestQueue rq = HTTPrequest.queue(Exercises.this);

        try {
            jsonBody.put("sid", SharedPreferencesManager.getSomeStringValue(Exercises.this,"STUDENT_ID"));
            JSONArray jsonArray = new JSONArray();

            // Each stored answer becomes an object with "aid" and "qid"; two stored answers, for
            // example, yield an answer_obj array of two objects in list order. An answer whose put
            // throws is skipped and the rest are still sent.
            for (int i = 0; i < databaseModelList.size(); i++) {
                JSONObject answer = new JSONObject();
                try {
                    answer.put("aid", databaseModelList.get(i).answerID);
                    answer.put("qid", databaseModelList.get(i).questionID);
                    jsonArray.put(answer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            jsonBody.put("answer_obj", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers the response on the main thread, so getData and the new AsyncTask start
        // from there.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,url,jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a confirmed save deletes the local answers before the list is loaded. On
                    // failure or a network error, the answers stay stored and are posted again on
                    // the next resume, and the list is loaded at once.
                    if((Boolean) response.get("success")) {
                        new deleteAnswersData(Exercises.this).execute();
                        isSuccesful = true;
                    } else {
                        isSuccesful = false;
                        getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isSuccesful = false;
                        getData();
                    }
                });

        // Only queues the request; doInBackground returns before any reply arrives.
        rq.add(req);
        return null;
    }

    protected Void onPostExecute(){
        if (isSuccesful){
            Toast.makeText(getApplicationContext(),"yayyy. saved",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(),"OOpss. Not saved",Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}

    /**
     * Chooses between SavingResults and getData from the Room query result, with the activity held
     * weakly so a finished screen is not kept alive.
     */
    private class RetrieveTask extends AsyncTask<Void, Void, List<AnswerDatabaseModel>> {

        private WeakReference<Exercises> activityReference;

        // only retain a weak reference to the activity
        RetrieveTask(Exercises context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected List<AnswerDatabaseModel> doInBackground(Void... voids) {
            // Returns null when the activity has been collected, and onPostExecute handles that
            // the same way as an empty table.
            if (activityReference.get() != null)
                return activityReference.get().appDatabase.answerDao().getAnswers();
            else
                return null;
        }

        @Override
        protected void onPostExecute(List<AnswerDatabaseModel> answersUpdatedList) {
            // A null or empty result leads straight to getData; otherwise the answers are stored
            // on the activity for SavingResults to read.
            if (answersUpdatedList!=null && answersUpdatedList.size() > 0) {
                activityReference.get().databaseModelList = answersUpdatedList;
                if (!activityReference.get().databaseModelList.isEmpty()){
                    // Logs each stored answer's question ID before the upload.
                    for (int k = 0; k<activityReference.get().databaseModelList.size();k++)
                        Log.i("appdatabase",activityReference.get().databaseModelList.get(k).questionID+"");
                    SavingResults savingResults = new SavingResults();
                    savingResults.execute();
                }
            }
            else{
                getData();
            }
        }
    }

}
