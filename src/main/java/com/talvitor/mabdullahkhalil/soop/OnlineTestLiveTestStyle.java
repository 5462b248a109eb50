/*
 * Runs a live online test in which the server, not the student, decides which question is on
 * screen. onCreate reads the exercise, class, course and student from the intent extras.
 * getQuestionIds then fetches the time left and fixes endsAt, and pollActiveQuestion starts a
 * CountDownTimer that asks for the active question every two seconds. When the active id changes,
 * getSingleQuestion fetches that question and createSingleView binds it. Tapping an option pauses
 * polling, posts the answer and restarts polling. Once the server reports the test closed,
 * moveToResults fetches the report and opens StudentCongratulationsPage; all steps share one
 * ProgressDialog, loadedQID, endsAt and pollTimer.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.jsibbold.zoomage.ZoomageView;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestLiveTestStyle extends AppCompatActivity {

    RecyclerView MyRecyclerView;
    OnlineTestLiveTestAdapter adapter;
    Exercise exercise;
    ArrayList<option> optionsForQues;
    ArrayList<option> optionsForQuesOld;
    ArrayList<Question> allQuestionsOfOneExercise;
    /**
     * Set from the user_answer field of each fetched question and passed to the adapter in
     * createSingleView; it starts empty before the first question arrives.
     */
    private String already_ans = "" ;
    classAndSubject currClass;
    Subject currcourse;
    Student sessionStudent;
    TextView quesTV;
    ZoomageView image;
    /**
     * Answers are sent only while this is true; onCreate sets it to true and no other line here
     * changes it.
     */
    boolean clickable;
    CountDownTimer pollTimer;
    /**
     * Minutes left as reported by the all_question_ids reply; it is converted to milliseconds
     * once, to fix endsAt.
     */
    int timeleft =0;
    // SystemClock.elapsedRealtime() at which the test's time is up; polling counts down to it.
    private long endsAt;
    AppDatabase appDatabase;
    /**
     * Becomes true only after both the Glide load and the Picasso retry fail, and false after
     * either of them succeeds.
     */
    boolean flagImageNotLoaded = false;
    ProgressBar pb;
    ProgressDialog progress;
    int count = 0;

    /**
     * Kept as a field so createSingleView can remove the listener it added for the previous
     * question before adding a new one.
     */
    private RecyclerItemClickListener listener;
    /**
     * Reset to 0 in onCreate and only read when building the results intent, so the results page
     * receives the value 0 from here.
     */
    int correctAns = 0;

    /**
     * Copied from the is_closed flag of each successful poll; true sends the screen to the report.
     */
    private boolean is_Closed;
    // True while a report request is on its way, so a tick does not ask for it again.
    private boolean reportRequested;
    /**
     * The active question id from the latest successful poll, compared against loadedQID.
     */
    private int questionID_in_Response;
    private int questionNoCount, loadedQID;
    private RelativeLayout relLayImg;

    /**
     * Replaced by a new Question at the start of every getSingleQuestion call, so the click
     * handler always works on the question that was bound last.
     */
    Question currQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_live_test_style);
        Intent intent = getIntent();

        // Counters and ids are reset on every creation so a recreated activity starts polling as
        // if no question had been shown.
        count = 0;
        correctAns = 0;
        questionNoCount = 0;
        questionID_in_Response = 0;
        // loadedQID is the id of the question last requested. Polling fetches a question only when
        // the server reports a different id, so an active id equal to this value does not trigger
        // a fetch. 0 is no question, so the first active one is always fetched.
        loadedQID = 0;

        is_Closed = false;
        clickable = true;
        appDatabase = AppDatabase.getInstance(this);

        // Every request builds its URL from exercise.eid, so the activity needs the
        // selectedExercise extra to work.
        if (intent.hasExtra("selectedExercise")) {
            Bundle data = intent.getExtras();
            exercise = new Exercise();
            exercise = (Exercise) data.getSerializable("selectedExercise");
            currClass = (classAndSubject) data.getSerializable("selectedClass");
            currcourse = (Subject) data.getSerializable("selectedCourse");
            sessionStudent = (Student) data.getSerializable("sessionStudent");
            // The exercise id is also stored in shared preferences under exercise_id, for other
            // screens to read.
            CommonUtils.setSharePref(this, "exercise_id", exercise.eid);
        }
        optionsForQues = new ArrayList<>();
        optionsForQuesOld = new ArrayList<>();
        allQuestionsOfOneExercise = new ArrayList<>();
        relLayImg = findViewById(R.id.LiveMethodrel_lay_img);
        // One dialog serves every request; each request changes its message before showing it, and
        // each reply path dismisses it.
        progress = new ProgressDialog(this);
        pb = findViewById(R.id.LiveMethodpp);
        MyRecyclerView = new RecyclerView(this);
        MyRecyclerView.setMotionEventSplittingEnabled(false);
        MyRecyclerView = findViewById(R.id.LiveMethodlala);

        // The chain continues asynchronously: getQuestionIds, then pollActiveQuestion, then
        // getSingleQuestion on a tick, then createSingleView.
        getQuestionIds();
    }

    /**
     * Despite its name, the method reads only total_time_left from the reply; its job here is to
     * set endsAt and start polling.
     */
    private void getQuestionIds() {
        progress.setMessage("Fetching data, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        // The student id comes from shared preferences under STUDENT_ID and is sent as the sid
        // query parameter.
        String URL = "https://school-portal.example/api/v3/students/online_tests/"+exercise.eid+"/all_question_ids?sid="+SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");
        System.out.println("URL: \n"+URL);
        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("\t \t Response QuestionIDs"+response);
                try {
                    // The response is reparsed from its string form, giving a separate JSONObject
                    // to read from.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        timeleft =dataObject.getInt("total_time_left");
                        // Worked example: a reply of 3 minutes gives 3*60*1000 = 180000 ms, so
                        // endsAt is now plus 180000. elapsedRealtime is not moved by changes to
                        // the wall clock, so the deadline holds if the user changes the device
                        // time.
                        endsAt = SystemClock.elapsedRealtime() + timeleft*60*1000;
                        progress.dismiss();
                        // Polling starts only on this path; after a failure or an error no timer
                        // exists, which is why onBackPressed checks pollTimer for null.
                        pollActiveQuestion();
                    }
                    if (!success) {
                        if(progress.isShowing()) {
                            progress.dismiss();
                        }
                        // On failure the whole raw reply is shown to the user as the message.
                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
                        Log.i("Failed","you Failed");
                    }
                } catch (JSONException e) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had"+e, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue rQueue = HTTPrequest.queue(OnlineTestLiveTestStyle.this);
        rQueue.add(request);
    }

    /**
     * Fetches the question whose id the last poll put into loadedQID, and binds it once it
     * arrives.
     */
    private void getSingleQuestion() {
        progress.setMessage("Fetching question, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        currQuestion = new Question();
        // A fresh list for each question, so the options of the previous question are never
        // changed by this fetch.
        optionsForQues = new ArrayList<>();
        String URL = "https://school-portal.example/api/v3/students/online_tests/"+exercise.eid+"/question?sid="+SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID")+"&qid="+loadedQID;
        System.out.println("URL Single Question:  "+URL);
        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("Response of Single Question: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONObject qObject = dataObject.getJSONObject("question");

                        currQuestion.setQid(qObject.getInt("id"));
                        currQuestion.setStatement(qObject.getString("statement"));
                        currQuestion.setAid(qObject.getInt("answer_id"));
                        currQuestion.setaText(qObject.getString("answer_text"));
                        currQuestion.setUrl(qObject.getString("image"));
                        // With org.json, a JSON null in user_answer becomes the text null here, so
                        // already_ans is always overwritten with a string.
                        String user_ans = qObject.get("user_answer").toString();
                        if(user_ans != null) {
                            already_ans = user_ans;
                        }

                        // Options keep the order of the server array, and list positions are what
                        // the click handler uses to pick an option.
                        JSONArray optionsArray = qObject.getJSONArray("options");
                        for(int k = 0 ; k < optionsArray.length() ; k++) {
                            JSONObject optionObject = optionsArray.getJSONObject(k);
                            optionsForQues.add(new option(optionObject.getInt("id"), optionObject.getString("text")));
                        }
                        currQuestion.setOptions(optionsForQues);

                        // The view is bound before the dialog is dismissed, so the user never sees
                        // the new dialog state over the old question.
                        createSingleView();
                        progress.dismiss();
                    }
                    if (!success) {

                        if(progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
                        Log.i("Failed","you Failed");

                    }
                } catch (JSONException e) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had"+e, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // loadedQID was already set to the new id by the tick, so later ticks that report
                // the same id do not request this question again.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue rQueue = HTTPrequest.queue(OnlineTestLiveTestStyle.this);
        rQueue.add(request);
    }

    /**
     * Binds currQuestion to the screen: image, statement and options list. Each call replaces the
     * touch listener of the RecyclerView with a new one.
     */
    private void createSingleView() {

        image = findViewById(R.id.LiveMethodicon1);
        // The spinner stays visible until the Glide load succeeds, the Picasso retry finishes, or
        // the no-image branch hides it.
        pb.setVisibility(View.VISIBLE);
        quesTV = findViewById(R.id.LiveMethodquestionn);
        image = findViewById(R.id.LiveMethodicon1);

        // An empty image URL means the question has no picture, and the whole image area is
        // hidden.
        if (!currQuestion.getUrl().equals("")) {
            String imageURL = currQuestion.getUrl();
            // Glide loads first; its listener hands a failed load to Picasso as a second attempt.
            // Both listener methods return false, which lets Glide go on with its own handling of
            // the target.
            Glide.with(getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions().timeout(5000000))
                    .load(imageURL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {

                            String imageURL = currQuestion.getUrl();

                            image.setVisibility(View.VISIBLE);
                            relLayImg.setVisibility(View.VISIBLE);
                            // In Picasso, a height of 0 with a width of 1500 scales the image to
                            // 1500 pixels wide and keeps its aspect ratio.
                            Picasso.get().load(imageURL).resize(1500, 0).into(image, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                    pb.setVisibility(View.GONE);

                                    flagImageNotLoaded = false;
                                }

                                @Override
                                public void onError(Exception e) {

                                    pb.setVisibility(View.GONE);

                                    // After both loaders fail, a placeholder image is shown in
                                    // place of the picture and the flag records the failure.
                                    image.setImageDrawable(getResources().getDrawable(R.drawable.load_image_again));
                                    flagImageNotLoaded = true;
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            pb.setVisibility(View.GONE);

                            flagImageNotLoaded = false;
                            return false;
                        }
                    })
                    .into(image);

            // Sizing uses the view's current size, set before the image has loaded. Example: a
            // view 300 wide and 200 high first gets a minimum height of 250 because 200 is under
            // 250, then 300 because it is wider than tall.
            if (image.getHeight() < 250)
                image.setMinimumHeight(250);
            if (image.getWidth() > image.getHeight())
                image.setMinimumHeight(image.getWidth());

            image.setVisibility(View.VISIBLE);
            relLayImg.setVisibility(View.VISIBLE);
        } else {

            pb.setVisibility(View.GONE);

            // The view is reset to a local drawable before it is hidden, so no picture from an
            // earlier question remains in it.
            image.setImageResource(R.drawable.test);
            image.setVisibility(View.GONE);
            relLayImg.setVisibility(View.GONE);
        }
        quesTV.setText(currQuestion.getStatement());
        // The adapter receives the options, the answer text and the student's earlier answer for
        // this question.
        adapter = new OnlineTestLiveTestAdapter(this, currQuestion.getOptions(), currQuestion.getaText(), already_ans);

        MyRecyclerView.setAdapter(adapter);
        MyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Removing the old listener before adding a new one keeps only one listener on the list;
        // without it, every new question would add another listener.
        MyRecyclerView.removeOnItemTouchListener(listener);
        listener = new RecyclerItemClickListener(this, MyRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Polling pauses while an answer is being sent, so no new question replaces this
                // one before the reply. pollTimer already exists here because questions are loaded
                // only from its ticks.
                pollTimer.cancel();

                if(clickable){
                    // The option text is stored lowercased as the user's answer, and its option id
                    // is what the request sends.
                    currQuestion.setUserAns(currQuestion.options.get(position).option.toLowerCase());
                    currQuestion.setUserAnsId(currQuestion.options.get(position).oid);

                    progress.setMessage("Sending answer, Please Wait..");
                    progress.show();
                    progress.setCanceledOnTouchOutside(false);

                    // The answer is posted with all its values in the query string and an empty
                    // JSON body.
                    String URL = "https://school-portal.example/api/v3/students/online_tests/"+exercise.eid+"/single_answer?sid="+SharedPreferencesManager.getSomeStringValue(getApplicationContext(),"STUDENT_ID")+"&qid="+currQuestion.getQid()+"&answer_id="+currQuestion.getUserAnsId();
                    System.out.println("\t \tAnswer URL: "+URL);
                    JSONObject jsonBody = new JSONObject();
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                Boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    progress.dismiss();
                                    System.out.println("Response of Answer Submission"+jsonObject);

                                    // On success the list is rebound with the chosen option id, as
                                    // text, in the place where already_ans was passed when the
                                    // question was shown.
                                    String user_ans = String.valueOf(currQuestion.getUserAnsId());
                                    adapter = new OnlineTestLiveTestAdapter(OnlineTestLiveTestStyle.this, currQuestion.getOptions(), currQuestion.getaText(), user_ans);
                                    MyRecyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // Every reply path, including failure and error, starts
                                    // polling again, for the time still left.
                                    pollActiveQuestion();

                                }
                                if (!success) {

                                    if(progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    // A failed submission also restarts polling, so the test keeps
                                    // following the active question while the user is told to try
                                    // again.
                                    pollActiveQuestion();
                                    Toast.makeText(OnlineTestLiveTestStyle.this, "Answer not submitted, Try Again", Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                progress.dismiss();
                                pollActiveQuestion();
                                Toast.makeText(getApplicationContext(), "you had"+e, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();
                            pollActiveQuestion();
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                    RequestQueue rQueue = HTTPrequest.queue(OnlineTestLiveTestStyle.this);
                    rQueue.add(request);

                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        });
        MyRecyclerView.addOnItemTouchListener(listener);
    }

    // polls the currently active question every two seconds until the test time runs out
    public void pollActiveQuestion(){

        // Worked example: 5 minutes left gives 5*60*1000 = 300000 ms, and at one tick every 2000
        // ms that is about 150 polls. A restart counts down what is left of that time, and
        // replaces the timer before it.
        long countDownTime = endsAt - SystemClock.elapsedRealtime();
        // Cancelling first leaves only one timer polling, since this method runs again after every
        // answer reply.
        if (pollTimer != null) pollTimer.cancel();
        // A CountDownTimer calls onTick as soon as it starts, so the first poll is immediate. If
        // endsAt has already passed, the remaining time is zero or less and onFinish runs right
        // away.
        pollTimer = new CountDownTimer(countDownTime, 2000) {
            public void onTick(long millisUntilFinished) {
                // This poll uses the v2 path and sends no student id, unlike the other requests
                // here.
                String URL = "https://school-portal.example/api/v2/students/online_tests/"+exercise.eid+"/current_active_question";
                System.out.println("URL: "+URL);
                JSONObject jsonBody = new JSONObject();
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL,
                        jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("Response is: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            Boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // The active id is stored before is_closed is read, so it is
                                // already up to date when the branch below compares it.
                                questionID_in_Response = dataObject.getInt("question_id");
                                is_Closed = dataObject.getBoolean("is_closed");

                                // A closed test goes to the report on every tick with no
                                // report on its way, until moveToResults succeeds and cancels
                                // the timer.
                                if(is_Closed){
                                    if(progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    if (!reportRequested) moveToResults();
                                }
                                else {

                                    // The same id as last time means the question on screen is
                                    // still the active one, and the tick does nothing more.
                                    if(loadedQID == questionID_in_Response) {
                                        System.out.println("Nothing");
                                    }
                                    else {

                                        // loadedQID is updated before the fetch, so a tick that
                                        // fires before the reply does not fetch the same question
                                        // a second time.
                                        loadedQID = questionID_in_Response;
                                        getSingleQuestion();
                                    }
                                }

                            }
                            // A failed poll only shows a message; the timer keeps running and the
                            // next tick asks again.
                            if (!success) {
                                progress.dismiss();
                                Toast.makeText(getApplicationContext(), "Server Error!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), "you had"+e, Toast.LENGTH_LONG).show();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error on any poll stops the timer and leaves the screen,
                        // ending the test session here.
                        System.out.println("No Response");
                        Toast.makeText(getApplicationContext(), "Connection Error!", Toast.LENGTH_LONG).show();
                        cancel();
                        onBackPressed();
                    }
                });

                RequestQueue rQueue = HTTPrequest.queue(OnlineTestLiveTestStyle.this);
                rQueue.add(request);

            }

            // Runs when the time fixed by endsAt is used up, and leaves the screen without
            // fetching a report.
            public void onFinish() {
                System.out.println("Finshed");
                progress.dismiss();
                Toast.makeText(getApplicationContext(),"Time up!",Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        }.start();
    }

    /**
     * Fetches the student's report, builds one Question per entry and opens the results page with
     * them. reportRequested blocks repeat calls from polling until this request fails.
     */
    public void moveToResults() {
        // The flag is set before the request is queued, so a tick that arrives while it is on its
        // way does not send a second one.
        reportRequested = true;
        String URL_Questions = "https://school-portal.example/api/v1/students/online_tests/"+exercise.eid+"/report?sid="+SharedPreferencesManager.getSomeStringValue(this, "STUDENT_ID");
        System.out.println("URL_Questions: "+URL_Questions);
        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL_Questions, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray ques = dataObject.getJSONArray("res");
                        // The list is cleared first, so a retry after a failed parse does not add
                        // the same entries twice.
                        allQuestionsOfOneExercise.clear();

                        for (int i = 0; i < ques.length(); i++) {
                            JSONObject question = ques.getJSONObject(i);
                            allQuestionsOfOneExercise.add(new Question(question.getInt("qid"), question.getString("statement"), question.getString("answer"), question.getString("user_answer"), question.getBoolean("is_correct"), question.getString("image")));
                        }
                        // The timer is stopped before the results page opens, so no tick runs for
                        // this finished screen.
                        pollTimer.cancel();

                        Intent intent = new Intent(getApplicationContext(), StudentCongratulationsPage.class);
                        intent.putExtra("attempted", true);
                        intent.putExtra("selectedCourse",currcourse);
                        intent.putExtra("selectedClass",currClass);
                        intent.putExtra("selectedExercise",exercise);
                        // The report questions travel in the intent together with the same class,
                        // course, exercise and student this screen received.
                        intent.putExtra("questions", allQuestionsOfOneExercise);
                        intent.putExtra("sessionStudent", sessionStudent);
                        intent.putExtra("quizComplete", true);
                        intent.putExtra("correctAns", correctAns);
                        startActivity(intent);
                        finish();

                    }
                    if (!success) {
                        if(progress.isShowing()) {
                            progress.dismiss();
                        }

                        Toast.makeText(OnlineTestLiveTestStyle.this, response.toString(), Toast.LENGTH_SHORT).show();
                        // Clearing the flag lets the next tick that still sees the test closed ask
                        // for the report again.
                        reportRequested = false;
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),"you had"+e, Toast.LENGTH_LONG).show();
                    reportRequested = false;

                }

                // This print runs after every branch, whether or not the reply succeeded.
                System.out.println("Response of Questions Array: "+response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Connection Error!", Toast.LENGTH_LONG).show();
                reportRequested = false;
            }
        });
        RequestQueue rQueue= HTTPrequest.queue(this);
        rQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the timer is cancelled after it. The
        // timer itself also calls this method on a network error and when time is up.
        super.onBackPressed();
        // the timer only exists once the question ids have been fetched
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }
}
