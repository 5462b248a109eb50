/*
 * Runs a timed multiple-choice quiz for one exercise, loading questions from a web service ten per
 * page. getQuestions appends each page to allQuestionsOfOneExercise and calls createView, which
 * shows the question at index count and then advances count. Each tapped option is scored on the
 * device and its answer id is written to the Room answer table. When the loaded questions run out,
 * RetrieveTask reads the stored answers and SavingResults posts them; on success,
 * deleteAnswersData empties the table and fetches the next page, or the student is sent to the
 * results screen after the last page. A countdown built from the server's minutes left ends the
 * quiz through onBackPressed.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jsibbold.zoomage.ZoomageView;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AnswerDatabaseModel;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quiz extends AppCompatActivity {
    /**
     * Rebuilt for each question while a page is parsed, so each Question keeps its own option
     * list.
     */
    ArrayList<option> optionsForQues ;
    /**
     * Grows by every fetched page and is never cleared here, so count indexes the whole exercise;
     * the full list is also handed to the results screen.
     */
    ArrayList<Question> allQuestionsOfOneExercise;
    RecyclerView MyRecyclerView;
    Student sessionStudent;
    private RecyclerItemClickListener listener ;
    TextView Qcounter;
    /**
     * Index of the next question to show. createView increments it after building the view, so
     * inside a tap handler it equals the shown question's index plus one.
     */
    int count = 0;
    /**
     * Tally of taps whose option text matched the answer text; passed to the results screen.
     */
    int correctAns = 0;
    quizAdapter adapter;
    Question currQuestion;
    ZoomageView image;
    TextView quesTV;
    private AnswerDatabaseModel answerDatabaseModel;
    String question;
    Exercise exercise;
    Subject currcourse;
    classAndSubject currClass;
    /**
     * False during the 500 ms colour feedback, so a second tap in that window is ignored.
     */
    boolean clickable;
    ProgressBar pb;
    ProgressDialog progress;
    private TextView countDownTimer;
    private RelativeLayout relLayImg;
    /**
     * Copied from the latest page's last_page flag; decides whether a successful save is followed
     * by another fetch or by the results screen.
     */
    boolean isLastPage = false;
    AppDatabase appDatabase;
    /**
     * Filled by RetrieveTask, read by SavingResults to build the request body, and cleared once
     * the server accepts it.
     */
    private List<AnswerDatabaseModel> databaseModelList;
    boolean firstTimeRun=true;
    /**
     * Set to true only when both the Glide load and the Picasso retry fail.
     */
    boolean flagImageNotLoaded=false;
    /**
     * Minutes left as sent by the server with each page; startCountDownTimer turns it into
     * milliseconds.
     */
    int timeleft=0;
    /**
     * Kept in a field so a new page or the end of the screen can cancel the running countdown.
     */
    CountDownTimer timer;
    // Initialize an inner class with static reference
    private static class InsertTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Weak so a pending insert does not keep a closed activity alive.
         */
        private WeakReference<Quiz> activityReference;
        private AnswerDatabaseModel answerModel;

        InsertTask(Quiz context, AnswerDatabaseModel answer) {
            activityReference = new WeakReference<>(context);
            answerModel = answer;
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Doing the insert task on a background thread.
            activityReference.get().appDatabase.answerDao().insertAnswer(answerModel);
            // The result is not used; onPostExecute does nothing with it.
            return true;
        }
        protected void onPostExecute(Boolean result) {
        }
    }

    /**
     * Reads every stored answer off the main thread and, if there are any, starts the upload.
     */
    private class RetrieveTask extends AsyncTask<Void, Void, List<AnswerDatabaseModel>> {
        private WeakReference<Quiz> activityReference;

        RetrieveTask(Quiz context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected List<AnswerDatabaseModel> doInBackground(Void... voids) {
            // Doing the read task on a background thread.
            if (activityReference.get() != null)
                return activityReference.get().appDatabase.answerDao().getAnswers();
            else
                return null;
        }

        protected void onPostExecute(List<AnswerDatabaseModel> answerDatabaseModels) {
            //get the list in post execute.
            if (answerDatabaseModels != null) {
                // An empty table starts no upload, so no delete and no next-page fetch follow.
                if (answerDatabaseModels.size() > 0) {
                    activityReference.get().databaseModelList = answerDatabaseModels;
                    if (!activityReference.get().databaseModelList.isEmpty()) {
                        for (int i = 0; i < activityReference.get().databaseModelList.size(); i++) {
                            Log.i("appdatabase", activityReference.get().databaseModelList.get(i).questionID + "");
                        }
                        // SavingResults reads databaseModelList, which was assigned just above.
                        new SavingResults().execute();
                    }
                }
            }
        }
    }

    private class SavingResults extends AsyncTask<Void, Void, Void> {
        Boolean isSuccesful = false;
        @Override
        protected Void doInBackground(Void... voids) {
            // Endpoint built from the exercise id and the student id kept in shared preferences.
            String url = "https://quizhost.example//api/v1/students/online_tests/" + exercise.eid + "/all_answers?sid=" + SharedPreferencesManager.getSomeStringValue(Quiz.this, "STUDENT_ID");
            JSONObject jsonBody = new JSONObject();
            RequestQueue requestQueue = HTTPrequest.queue(Quiz.this);
            try {
                jsonBody.put("sid", SharedPreferencesManager.getSomeStringValue(Quiz.this, "STUDENT_ID"));
                // Holds one entry per stored answer, e.g. [{"aid":12,"qid":4},{"aid":15,"qid":5}].
                JSONArray answer_obj = new JSONArray();

                for (int i = 0; i < databaseModelList.size(); i++) {
                    JSONObject ans = new JSONObject();
                    try {
                        ans.put("aid", databaseModelList.get(i).answerID);
                        ans.put("qid", databaseModelList.get(i).questionID);
                        answer_obj.put(ans);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonBody.put("answer_obj", answer_obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("quizresponsejson", jsonBody.toString());
            // doInBackground only enqueues this request; Volley delivers the listeners on the main
            // thread, which is why they can show toasts and start activities.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Boolean success = (Boolean) response.get("success");
                        if (success) {
                            // The table is cleared next; its onPostExecute fetches the next page
                            // unless this was the last one.
                            databaseModelList.clear();
                            new deleteAnswersData(Quiz.this).execute();

                            // On the last page a successful save means the whole exercise has been
                            // answered and stored.
                            if (isLastPage){
                                Toast.makeText(Quiz.this, "You have completed Exercise!", Toast.LENGTH_LONG).show();
                                moveToResults();
                            }
                            isSuccesful = true;
                            Toast.makeText(getApplicationContext(), "Saved",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Not saved",Toast.LENGTH_SHORT).show();

                            isSuccesful = false;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the answers stay in the table and no next page is
                    // fetched.
                    isSuccesful = false;
                    Toast.makeText(getApplicationContext(), "Not saved",Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(jsonObjectRequest);
            return null;

        }
    }
    /**
     * Reports that the student left the quiz by posting an empty body to the store_left_at
     * endpoint; the reply's success value is read but not acted on.
     */
    private class existTime extends AsyncTask<Void, Void, Void> {
        Boolean isSuccesful = false;
        @Override
        protected Void doInBackground(Void... voids) {
            String url = "https://quizhost.example//api/v1/students/online_tests/" + exercise.eid + "/store_left_at?sid=" + SharedPreferencesManager.getSomeStringValue(Quiz.this, "STUDENT_ID");
            JSONObject jsonBody = new JSONObject();
            RequestQueue requestQueue = HTTPrequest.queue(Quiz.this);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Boolean success = (Boolean) response.get("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isSuccesful = false;

                }
            });
            requestQueue.add(jsonObjectRequest);
            return null;

        }
    }
    /**
     * Empties the answer table after an upload the server accepted, then moves the quiz on.
     */
    private class deleteAnswersData extends AsyncTask<Void, Void, Void> {
        private WeakReference<Quiz> activityReference;

        deleteAnswersData(Quiz context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Doing the delete task on a background thread.
            if (activityReference.get() != null)
                activityReference.get().appDatabase.answerDao().deleteAnswers();

            return null;
        }

        /**
         * Runs on the main thread after the delete, so the next page is fetched only once the
         * table is empty and the next batch cannot resend old answers.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("databaseapp", "Data Deleted");
            if(!isLastPage)
                getQuestions();
        }
    }

    /**
     * Reads the quiz context from the intent, wires the views and starts the first page fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Quiz");
        Intent i =getIntent();
        count=0;
        correctAns=0;
        clickable = true;
        currQuestion = new Question();
        appDatabase = AppDatabase.getInstance(this);
        // The rest of the activity expects these extras; getQuestions reads exercise.eid.
        if(i.hasExtra("selectedExercise")) {
            Bundle b = i.getExtras();
            exercise = new Exercise();
            exercise = (Exercise) b.getSerializable("selectedExercise");
            currClass= (classAndSubject) b.getSerializable("selectedClass");
            currcourse= (Subject) b.getSerializable("selectedCourse");
            sessionStudent = (Student) b.getSerializable("sessionStudent");

            // Stores the exercise id under "exercise_id" in shared preferences.
            CommonUtils.setSharePref(Quiz.this,"exercise_id",exercise.eid);

        }
        optionsForQues = new ArrayList<>();
        allQuestionsOfOneExercise = new ArrayList<>();
        relLayImg = findViewById(R.id.rel_lay_img);
        progress = new ProgressDialog(this);
        Qcounter=findViewById(R.id.count);
        countDownTimer=findViewById(R.id.countDownTimer);

        pb= findViewById(R.id.pp);

        MyRecyclerView = new RecyclerView(this);
        MyRecyclerView.setMotionEventSplittingEnabled(false);

        MyRecyclerView = findViewById(R.id.lala);
        // Only the first page is fetched here; later pages come through deleteAnswersData.
        getQuestions();

    }
    /**
     * The countdown length comes from timeleft alone, reset each time a page arrives.
     */
    public void startCountDownTimer(final Date startDate, final Date endD){
            // Example: timeleft 90 gives 90 × 60 × 1000 = 5,400,000 ms.
            long totalTime = timeleft*60*1000;
            // Each page brings the time left again; the countdown of the page before stops.
            if (timer != null) timer.cancel();
            // Ticks once per second; each tick redraws the remaining time.
            timer = new CountDownTimer(totalTime, 1000) {

                public void onTick(long millisUntilFinished) {
                    int hour, minute, second;
                        long diff = millisUntilFinished; // result in millis

                        // Example: 5,400,000 ms gives hour 1, minute 30, second 0. The hour wraps
                        // at 24, so 25 hours shows as 01.
                        hour = (int) (diff / (1000 * 60 * 60) % 24);
                        minute = (int) (diff / (1000 * 60) % 60);
                        second = (int) (diff / 1000 % 60);
                        countDownTimer.setText(timeFormatString(hour, minute, second));
                }

                public void onFinish() {
                    countDownTimer.setText("Time Up!");
                    // Ending by time goes through the same path as the back key, which also
                    // reports the leave time.
                    onBackPressed();
                }
            }.start();
    }

    /**
     * Pads each part below 10 with a leading zero, e.g. (1, 5, 9) gives "01 : 05 : 09"; larger
     * values print in full.
     */
    public String timeFormatString(int hour, int minute, int second) {
        String result = "";

        result += (hour < 10 ? "0" + hour : hour + "") + " : ";
        result += (minute < 10 ? "0" + minute : minute + "") + " : ";
        result += (second < 10 ? "0" + second : second + "");
        return  result;
    }
    /**
     * Expects a two-digit day at 0–1, a three-letter month at 3–5, a two-digit year right after
     * the next '-' found from index 3, and HH:mm three characters after the first "at". Example:
     * "05-Mar-21 at 14:30" becomes "05-Mar-21 14:30".
     */
    public Date parseDate(String dateString) throws java.text.ParseException {
        String dateText = "";
        int ind = 0;
        dateText += dateString.charAt(0);
        dateText += dateString.charAt(1);

        dateText += "-";
        ind = dateString.indexOf("-",3);
        dateText+= dateString.substring(3, 6);
        dateText +="-";
        dateText+= dateString.substring(ind+1, ind+3);
        ind = dateString.indexOf("at" ) +3;
        dateText+= " "+dateString.substring(ind, ind+5);

        // Locale.ENGLISH lets English month abbreviations parse whatever the device language is;
        // text that doesn't fit throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.ENGLISH);
        return sdf.parse(dateText);
    }
    private void createView() {
        if (count < exercise.noOfQuestions) {
            // Example: count 2 of a 25-question exercise shows "(3/25)".
            String counttxt = "("+(count + 1)+"/"+exercise.noOfQuestions+")";
            Qcounter.setText(counttxt);
            image = findViewById(R.id.icon1);
            // The spinner stays until an image callback hides it, or until the no-image branch
            // below does.
            pb.setVisibility(View.VISIBLE);
            currQuestion = allQuestionsOfOneExercise.get(count);
            quesTV = findViewById(R.id.questionn);
            image = findViewById(R.id.icon1);
            // An empty URL means the question has no picture, and the image area is hidden.
            if (!currQuestion.getUrl().equals("")) {
                String url = currQuestion.getUrl();
                // Glide is tried first with a 5,000,000 ms timeout; on failure the listener
                // retries with Picasso.
                Glide.with(getApplicationContext()).setDefaultRequestOptions(
                        new RequestOptions().timeout(5000000))
                        .load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        String imageUrl = currQuestion.getUrl();
                        image.setVisibility(View.VISIBLE);
                        relLayImg.setVisibility(View.VISIBLE);

                        // A target height of 0 scales the height to keep the aspect ratio at a
                        // width of 1500.
                        Picasso.get().load(imageUrl).resize(1500,0).into(image, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                pb.setVisibility(View.GONE);
                                flagImageNotLoaded = false;
                            }

                            @Override
                            public void onError(Exception e) {
                                pb.setVisibility(View.GONE);
                                // Shows a placeholder drawable when both loaders fail.
                                image.setImageDrawable(getResources().getDrawable(R.drawable.load_image_again));
                                flagImageNotLoaded = true;
                            }
                        });
                        // Returning false lets Glide carry on with its own failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pb.setVisibility(View.GONE);
                        flagImageNotLoaded = false;
                        return false;
                    }
                }).into(image);
                // Runs right after the request is queued, so it sees the view's current size.
                // Example: width 1080 and height 600 gives a minimum height of 1080.
                if (image.getHeight() < 250){
                    image.setMinimumHeight(250);
                }
                if (image.getWidth() > image.getHeight()){
                    image.setMinimumHeight(image.getWidth());
                }
                image.setVisibility(View.VISIBLE);
                relLayImg.setVisibility(View.VISIBLE);

            } else {
                pb.setVisibility(View.GONE);
                image.setImageResource(R.drawable.test);
                image.setVisibility(View.GONE);
                relLayImg.setVisibility(View.GONE);
            }
            quesTV.setText(currQuestion.getStatement());
            for (int j = 0; j < currQuestion.getOptions().size(); j++) {
                Log.i("options", currQuestion.getOptions().get(j).option + "");
            }
            // The adapter gets the options and the answer text of the shown question.
            adapter = new quizAdapter(Quiz.this, currQuestion.getOptions(), currQuestion.getaText());
            MyRecyclerView.setAdapter(adapter);
            MyRecyclerView.setLayoutManager(new LinearLayoutManager(Quiz.this));
            // A fresh touch listener is built for every question shown.
            listener = new RecyclerItemClickListener(Quiz.this, MyRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (clickable) {
                        // Removing the listener makes only the first tap on this question count;
                        // the next createView attaches a new one.
                        MyRecyclerView.removeOnItemTouchListener(Quiz.this.listener);

                        if (!v.getBackground().equals(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_radiant)) || !v.getBackground().equals(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_radiant))) {
                            // Keeps the chosen option's text, lower-cased, and its id on the
                            // question for the results screen.
                            currQuestion.setUserAns(currQuestion.options.get(position).option.toLowerCase());
                            currQuestion.setUserAnsId(currQuestion.options.get(position).oid);

                            // Saves the chosen option id with the question id in Room off the main
                            // thread, for the later batch upload.
                            answerDatabaseModel = new AnswerDatabaseModel(currQuestion.getUserAnsId(), currQuestion.getQid());
                            new InsertTask(Quiz.this, answerDatabaseModel).execute();

                            // Correctness is a case-insensitive match of option text against the
                            // answer text, not a comparison of ids.
                            if (currQuestion.getaText().toLowerCase().equals(currQuestion.options.get(position).option.toLowerCase()) ) {
                                currQuestion.setIs_correct(true);
                                correctAns++;
                                v.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_radiant));
                                clickable = false;
                                // The 500 ms delay leaves the green or red feedback visible before
                                // moving on.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickable = true;
                                        // count equal to the exercise total means the last
                                        // question was answered, so the stored answers are
                                        // uploaded.
                                        if(count == exercise.noOfQuestions){
                                            new RetrieveTask(Quiz.this).execute();
                                        }else if(count != allQuestionsOfOneExercise.size() || isLastPage) {
                                            createView();
                                        }
                                    }
                                }, 500);

                            } else {
                                currQuestion.setIs_correct(false);
                                v.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_radiant));
                                clickable = false;
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickable = true;
                                        if(count == exercise.noOfQuestions){
                                            new RetrieveTask(Quiz.this).execute();
                                        }else if(count != allQuestionsOfOneExercise.size() || isLastPage) {
                                            createView();
                                        }
                                    }
                                }, 500);

                            }
                        }
                        // Page-end save. Example: 25 questions in pages of 10; after the tenth tap
                        // count is 10, equal to the 10 loaded, so answers upload now and page two
                        // loads once the table is emptied.
                        if (count == allQuestionsOfOneExercise.size() && !isLastPage){
                            new RetrieveTask(Quiz.this).execute();
                        }
                    }
                }
                @Override
                public void onLongItemClick(View v, int position) {

                }
            });
            MyRecyclerView.addOnItemTouchListener(listener);
            // Advanced only after the view and listener are set, which is why tap handlers see
            // index plus one.
            count++;
        }
        else{
            // Reached when createView is called with count at or past the exercise total.
            Toast.makeText(this, "You have completed Exercise!", Toast.LENGTH_LONG).show();
            moveToResults();
        }
    }

    /**
     * Opens the results screen with the course, class, exercise, answered questions, student and
     * correct count.
     */
    public void moveToResults(){
        System.out.println("Going to Student Page Class");
        Intent mIntent = new Intent(getApplicationContext(), StudentCongratulationsPage.class);
                                    mIntent.putExtra("attempted",true);

        mIntent.putExtra("selectedCourse", currcourse);
        mIntent.putExtra("selectedClass", currClass);
        mIntent.putExtra("selectedExercise", exercise);
        mIntent.putExtra("questions", allQuestionsOfOneExercise);
        mIntent.putExtra("sessionStudent", sessionStudent);
        mIntent.putExtra("quizComplete",true);
        mIntent.putExtra("correctAns",correctAns);

        startActivity(mIntent);

        // Finishing keeps the quiz out of the back stack, so Back on the results screen does not
        // return to it.
        finish();
    }

    /**
     * Fetches one page of questions and appends it, then shows the next question and restarts the
     * countdown.
     */
    private void getQuestions() {
        progress.setMessage("Fetching data, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        HashMap<String, String> params;
        HashMap<String, String> headers;

        params = new HashMap<>();
        headers = new HashMap<>();
        // Requests pages of 10 for this exercise and the student id from shared preferences.
        HTTPrequest.placeRequest("https://quizhost.example/api/v2/students/online_tests/"+exercise.eid+"/questions?sid="+ SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID") + "&per_page=10", "Get", params, headers, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject dataObject= jsonObject.getJSONObject("data");
                        // Both values are overwritten by every page, so the latest page decides.
                        isLastPage=dataObject.getBoolean("last_page");
                        timeleft = dataObject.getInt("total_time_left");
                        JSONArray jsonArray = dataObject.getJSONArray("questions");
                        // Appended, not replaced, so a new page continues after the questions
                        // already answered.
                        for(int i=0; i < jsonArray.length(); i++){
                            JSONObject currentObj = jsonArray.getJSONObject(i);
                            JSONArray options_array = currentObj.getJSONArray("options");
                            optionsForQues = new ArrayList<>();
                            for (int opt_count = 0; opt_count < options_array.length(); opt_count++){
                                JSONObject currentOptObj = options_array.getJSONObject(opt_count);
                                optionsForQues.add(new option(currentOptObj.getInt("id"), currentOptObj.getString("text")));
                            }
                            allQuestionsOfOneExercise.add(new Question(currentObj.getInt("id"), currentObj.getString("statement"),  optionsForQues, currentObj.getInt("answer_id"), currentObj.getString("answer_text"), currentObj.getString("image")));
                        }
                        if(firstTimeRun) {
                            currQuestion = allQuestionsOfOneExercise.get(0);
                            firstTimeRun = false;
                        }
                        // Shows the question at count, which after a page-end save is the first
                        // question of the new page.
                        createView();
                        progress.dismiss();
                    }
                    // The server's "errors" string is shown as a toast.
                    if (!success){
                        if (progress.isShowing()){
                            progress.dismiss();
                        }
                        final JSONObject errorResponse = new JSONObject(response);
                        Toast.makeText(getApplicationContext(), errorResponse.getString("errors"), Toast.LENGTH_LONG).show();
                        Log.i("Failed", "you Failed");
                    }
                    // Runs for successful and failed responses alike.
                    String startDate = exercise.startTime;
                    String endDate = exercise.endTime;
                    Date startD, endD;
                    startD = parseDate(startDate);
                    endD = parseDate(endDate);
                    Log.wtf("daaate",startD.getTime() +" "+ endD.getTime());
                    // The countdown starts only if end is after start and the current time lies
                    // strictly between them; otherwise no timer runs.
                    if (endD.getTime() - startD.getTime() > 0){
                        Date currDate = Calendar.getInstance().getTime();
                        long sinceStart = currDate.getTime() - startD.getTime();
                        long untilEnd = endD.getTime() - currDate.getTime();
                        if (sinceStart > 0 && untilEnd > 0){
                            startCountDownTimer(currDate, endD);
                        }
                    }
                }
                catch (JSONException | ParseException e) {
                    // A JSON or date-format error hides the spinner and shows the exception text.
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had"+e, Toast.LENGTH_LONG).show();
                }
                Log.i("quiz_response", response);


            }
            @Override
            public void onFaliure(String message) {
                System.out.println("failed bro");
                // Network failure: the spinner is hidden and the message shown; nothing is
                // retried.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }, Quiz.this);
    }
    @Override
    public void onBackPressed() {
        // super finishes the screen first; the leave-time report is then queued. The countdown's
        // onFinish also ends up here.
        super.onBackPressed();
        new existTime().execute();
}
    // The timer stops with the screen, so it cannot report leaving a quiz already over.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }
    /**
     * Builds a one-button dialog telling the student they can't go back during a test.
     */
    private void showAlertBox(){
        final AlertDialog alertDialog;
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();

        alertDialog.setTitle("Confirmation Dialog") ;
        alertDialog.setMessage("You can't go back because you are attempting test.") ;

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral OK button only closes the dialog.
                        alertDialog.dismiss();
                    }
                }
        );
        alertDialog.show();
    }
}
