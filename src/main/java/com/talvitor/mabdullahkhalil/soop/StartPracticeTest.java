/*
 * Runs a timed practice test for one exercise: it loads the exercise's ordered question ids, shows
 * one question at a time, posts each chosen option to the server at once, and at the end fetches a
 * report before opening the results screen. onCreate reads the exercise and session objects from
 * the intent and starts getQuestionIds, whose response fills the id lists, loads the question at
 * count 0 through getSingleQuestion and may start the countdown. getSingleQuestion fetches the
 * question at questionIds[count] and hands it to createSingleView, which draws it and installs the
 * click listener that posts answers. Next and Previous adjust viewCounter and count and call
 * setReachedStep; after the first question, questions are fetched only from the step bar's change
 * listener. Each answer response overwrites ansCount and correctAns, and once ansCount drops below
 * 1 the Finish button replaces Next and leads to moveToResults.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.request.target.Target;
import com.jsibbold.zoomage.ZoomageView;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.neo.stepbarview.StepBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding all test state in fields shared by the Volley callbacks, which run on the main
 * thread one at a time.
 */
public class StartPracticeTest extends AppCompatActivity{
    Subject currcourse;
    classAndSubject currClass;
    Student sessionStudent;
    RecyclerView MyRecyclerView;
    ArrayList<option> optionsForQues;
    Question currQuestion;
    private Button NextBtn,PreviousBtn,FinishBtn;
    AppDatabase appDatabase;
    /**
     * Zero-based index into questionIds of the question on screen; it always equals viewCounter
     * minus one after a step change.
     */
    int count=0;
    /**
     * Marks value from the latest answer response, forwarded to the results screen as
     * "correctAns".
     */
    int correctAns =0;
    Exercise exercise;
    /**
     * Starts at exercise.grand_total and is then replaced by "total_questions" from each answer
     * response; any value below 1 swaps Next for Finish.
     */
    private int ansCount;
    TextView quesTV;
    ZoomageView image;
    TextView Qcounter;
    ProgressBar pb;
    StartPracticeTestAdapter adapter;
    ArrayList<Question> allQuestionsOfOneExercise;
    boolean flagImageNotLoaded = false;
    /**
     * Minutes left as sent by the server; startCountDownTimer multiplies it by 60 * 1000 to get
     * milliseconds.
     */
    int timeleft =0;
    private TextView countDownTimer;
    ProgressDialog progress;
    /**
     * Set true in onCreate and checked before an option click posts an answer.
     */
    boolean clickable;
    private StepBarView stepBarView;
    /**
     * One-based step number kept in step with the step bar's reached step.
     */
    private int viewCounter =1;
    /**
     * user_answer text from the latest question fetch, passed to the options adapter so an earlier
     * choice is shown.
     */
    private String already_ans ="";
    /**
     * questionIds keeps the server order and is indexed by count. remainingQuestionIds holds only
     * the questions still unanswered and shrinks as answers are seen.
     */
    ArrayList<QuestionId> questionIds,remainingQuestionIds;
    private RelativeLayout relLayImg;
    private Boolean clickedORnot= false;
    /**
     * The item touch listener currently attached to MyRecyclerView, kept so createSingleView can
     * remove it before adding the next one.
     */
    private RecyclerItemClickListener listener;
    private HorizontalScrollView horizontalScrollView;
    private RemainingStepsAdapter remainingStepsAdapter;
    private LinearLayout linearSteps,remainingLinear;
    private RecyclerView remainingRecycleView;
    private ImageView down,up;
    /**
     * True while the remaining-steps panel is hidden and the up arrow shows.
     */
    boolean isUp ;
    private int reachedStep =1;
    /**
     * Held in a field so onDestroy can cancel it.
     */
    CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_practice_test);
        Intent i = getIntent();
        count=0;correctAns=0;
        clickable=true;
        currQuestion =new Question();
        appDatabase =  AppDatabase.getInstance(this);
        // The exercise, class, course and student arrive as Serializable extras under these keys,
        // and the exercise id is also written to shared preferences under "exercise_id".
        if (i.hasExtra("selectedExercise")) {
            Bundle b = i.getExtras();
            exercise = new Exercise();
            exercise = (Exercise) b.getSerializable("selectedExercise");
            currClass = (classAndSubject) b.getSerializable("selectedClass");
            currcourse = (Subject) b.getSerializable("selectedCourse");
            sessionStudent = (Student)b.getSerializable("sessionStudent");
            CommonUtils.setSharePref(this,"exercise_id",exercise.eid);
        }
        // Seeding ansCount with the question total lets Next move forward before any answer has
        // been sent; with grand_total 10 it starts at 10.
        ansCount = exercise.grand_total;
        stepBarView =  findViewById(R.id.PracticeTestStepsView);
        NextBtn = findViewById(R.id.PracticeTestNextBtn);
        PreviousBtn = findViewById(R.id.PracticeTestPreviousBtn);
        FinishBtn = findViewById(R.id.PracticeTestFinishBtn);
        // Finish stays hidden until an answer response or a Next press finds ansCount below 1.
        FinishBtn.setVisibility(View.GONE);
        horizontalScrollView = findViewById(R.id.PracticeTeststepBar3Container);
        questionIds = new ArrayList<>();
        optionsForQues= new ArrayList<>();
        allQuestionsOfOneExercise= new ArrayList<>();
        relLayImg = findViewById(R.id.PracticeTestrel_lay_img);
        progress = new ProgressDialog(this);
        Qcounter = findViewById(R.id.PracticeTestcount);
        countDownTimer = findViewById(R.id.PracticeTestcountDownTimer);
        pb = findViewById(R.id.PracticeTestpp);
        MyRecyclerView = new RecyclerView(this);
        MyRecyclerView.setMotionEventSplittingEnabled(false);
        MyRecyclerView= findViewById(R.id.PracticeTestlala);
        // The request runs asynchronously. Volley delivers its response on the main thread after
        // onCreate returns, so remainingQuestionIds, created a few lines below, already exists when
        // the listener appends to it.
        getQuestionIds();
        // The step bar gets one step per question in the exercise.
        stepBarView.setMaxCount(exercise.grand_total);
        remainingQuestionIds = new ArrayList<>();
        remainingRecycleView = new RecyclerView(this);
        remainingRecycleView.setMotionEventSplittingEnabled(false);
        remainingRecycleView = findViewById(R.id.remainingRecycleView);
        up = findViewById(R.id.arrowUP);
        down= findViewById(R.id.arrowDown);
        linearSteps = findViewById(R.id.LinearRemainingSteps);
        linearSteps.setVisibility(View.GONE);
        up.setVisibility(View.VISIBLE);
        down.setVisibility(View.GONE);
        isUp=true;
        remainingLinear = findViewById(R.id.RemainingLinear);
        // Tapping the header toggles the remaining-steps panel: from hidden it shows the panel and
        // the down arrow, from shown it hides the panel and shows the up arrow again.
        remainingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isUp){
                    linearSteps.setVisibility(View.VISIBLE);
                    up.setVisibility(View.GONE);
                    down.setVisibility(View.VISIBLE);
                    isUp=!isUp;
                }
                else if(!isUp){
                    linearSteps.setVisibility(View.GONE);
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.GONE);
                    isUp=true;
                }
            }
        });
        // The listener ignores its argument and reads the bar's reached step instead; reaching
        // step 3 sets viewCounter to 3 and count to 2, then fetches questionIds.get(2).
        stepBarView.setOnStepChangeListener(new StepBarView.OnStepChangeListener() {
            @Override
            public void onStepChanged(int i) {
                reachedStep = stepBarView.getReachedStep();
                viewCounter = reachedStep;
                count = reachedStep-1;
                getSingleQuestion();
            }
        });
        FinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StartPracticeTest.this, "You have completed Exercise!", Toast.LENGTH_LONG).show();
                moveToResults();
            }
        });
        // The outer check holds for every step from 1 to grand_total. When ansCount is below 1 the
        // press only swaps in Finish; otherwise it advances unless already on the last step, so
        // with grand_total 5 and viewCounter 5 nothing moves.
        NextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewCounter<exercise.grand_total+1){
                    if (ansCount<1) {
                        NextBtn.setVisibility(View.GONE);
                        FinishBtn.setVisibility(View.VISIBLE);
                    }
                    else{
                        if(viewCounter<exercise.grand_total){
                            viewCounter++;
                            count++;
                            stepBarView.setReachedStep(viewCounter);
                        }
                    }
                }

            }
        });
        // Steps back only above the first step, keeping viewCounter and count one apart.
        PreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewCounter>1 && count>0){
                    viewCounter--;
                    count--;
                    stepBarView.setReachedStep(viewCounter);
                }

            }
        });

    }
    /**
     * Loads the question id list and the time left, builds the remaining-steps strip, loads the
     * first question and then decides from the exercise's start and end whether to run the
     * countdown.
     */
    private void getQuestionIds(){
        // The modal dialog blocks the screen until the response or error arrives;
        // setCanceledOnTouchOutside(false) stops a tap outside from closing it.
        progress.setMessage("Fetching data, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        // The path carries the exercise id, and the student id read from shared preferences under
        // "STUDENT_ID" goes in the sid query parameter.
        String url= "https://school-portal.example/api/v3/students/online_tests/"+exercise.eid+"/all_question_ids?sid="+
                SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");
        System.out.println("URL: \n"+url);
        JSONObject jsonBody = new JSONObject();
        RequestQueue queue = HTTPrequest.queue(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, jsonBody,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The response is turned back into text and parsed again,
                                    // giving a separate JSONObject with the same content.
                                    JSONObject res  = new JSONObject(String.valueOf(response));
                                    Boolean success = res.getBoolean("success");
                                    if (success) {
                                        JSONObject dataObject = res.getJSONObject("data");
                                        timeleft = dataObject.getInt("total_time_left");
                                        JSONArray questionsArray = dataObject.getJSONArray("questions");
                                        // questionIds is replaced here, while
                                        // remainingQuestionIds, created empty in onCreate, is
                                        // appended to.
                                        questionIds = new ArrayList<>();
                                        for (int i = 0; i < questionsArray.length(); i++) {
                                            JSONObject questionIdObject = questionsArray.getJSONObject(i);
                                            // Each list gets its own QuestionId objects built from
                                            // the same "id" and "number", in server order.
                                            questionIds.add(new QuestionId(questionIdObject.getInt("id"),questionIdObject.getInt("number")));
                                            remainingQuestionIds.add(new QuestionId(questionIdObject.getInt("id"),questionIdObject.getInt("number")));
                                        }
                                        // -1 is passed as the removed number because nothing has
                                        // been removed from the strip yet.
                                        remainingStepsAdapter= new RemainingStepsAdapter(StartPracticeTest.this,remainingQuestionIds,-1);
                                        remainingRecycleView.setAdapter(remainingStepsAdapter);
                                        remainingRecycleView.setLayoutManager(new LinearLayoutManager(StartPracticeTest.this, LinearLayoutManager.HORIZONTAL, false));
                                        progress.dismiss();
                                        // The first question can only load now, since
                                        // getSingleQuestion reads questionIds.get(count) with
                                        // count still 0.
                                        getSingleQuestion();
                                    }
                                    if (!success) {
                                        if(progress.isShowing()){
                                            progress.dismiss();
                                        }
                                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
                                        Log.i("Failed", "you Failed");
                                    }
                                    // This timer check runs after both the success and failure
                                    // branches; a ParseException from parseDate falls to the catch
                                    // below.
                                    String begin = exercise.startTime;
                                    String complete = exercise.endTime;
                                    Date begin_Date = parseDate(begin);
                                    Date complete_date = parseDate(complete);

                                    Log.wtf("daaate", begin_Date.getTime() + " " + complete_date.getTime());
                                    // The countdown starts only for a positive window with the
                                    // current time strictly inside it; with a window from 09:00 to
                                    // 10:00 and now at 09:30, from and to are both 30 minutes and
                                    // the timer starts. Its length comes from timeleft, not from
                                    // these dates.
                                    if (complete_date.getTime() - begin_Date.getTime() > 0) {
                                        Date currentTime = Calendar.getInstance().getTime();
                                        long from = currentTime.getTime() - begin_Date.getTime();
                                        long to = complete_date.getTime() - currentTime.getTime();
                                        if (from > 0 && to > 0) {
                                            startCountDownTimer(currentTime, complete_date);
                                        }
                                    }
                                } catch (JSONException | ParseException e) {
                                    progress.dismiss();
                                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        queue.add(jsObjRequest);
    }
    /**
     * Fetches the question at questionIds[count]; questionIds must already be filled and count
     * within its range, as ArrayList.get throws otherwise.
     */
    private void getSingleQuestion(){
        progress.setMessage("Fetching question, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        // Fresh objects keep the previous question's fields and options from carrying over into
        // this one.
        currQuestion = new Question();
        optionsForQues = new ArrayList<>();
        // Same path as the id list with the question id added as qid.
        String url= "https://school-portal.example/api/v3/students/online_tests/"+exercise.eid+"/question?sid="+
                SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID")+"&qid="+
                questionIds.get(count).Qid;
        System.out.println("URL Single Question:  "+url);
        JSONObject jsonBody = new JSONObject();
        RequestQueue queue = HTTPrequest.queue(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, jsonBody,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject res  = new JSONObject(String.valueOf(response));
                                    Boolean success = res.getBoolean("success");
                                    if (success) {
                                        JSONObject dataObject = res.getJSONObject("data");
                                        System.out.println("Data: "+dataObject);
                                        JSONObject questionObject = dataObject.getJSONObject("question");
                                        // "id", "statement", "answer_id", "answer_text" and
                                        // "image" are required; a missing key throws JSONException
                                        // and the question is not drawn.
                                        currQuestion.setQid(questionObject.getInt("id"));
                                        currQuestion.setStatement(questionObject.getString("statement"));
                                        currQuestion.setAid(questionObject.getInt("answer_id"));
                                        currQuestion.setaText(questionObject.getString("answer_text"));
                                        currQuestion.setUrl(questionObject.getString("image"));
                                        // get().toString() turns a JSON null into the text "null",
                                        // so userAnswer is compared against that string below and
                                        // already_ans holds either "null" or the earlier answer.
                                        String userAnswer = questionObject.get("user_answer").toString();
                                        // Since get().toString() never returns null, already_ans
                                        // is set on every successful fetch, so the adapter always
                                        // gets this question's value.
                                        if(userAnswer!=null){
                                            System.out.println("User_Answer is not 0!!!");
                                            already_ans=userAnswer;
                                        }
                                        if("null".equals(userAnswer)) {
                                            System.out.println("Answer is null!");
                                        }
                                        else{
                                            // an answered question is no longer listed as remaining
                                            for (int i = 0; i < remainingQuestionIds.size(); i++) {
                                                if(remainingQuestionIds.get(i).Qid==currQuestion.getQid()){
                                                    System.out.println("Question no to be deleted: "+remainingQuestionIds.get(i).Qno);
                                                    int deleteNo=remainingQuestionIds.get(i).Qno;
                                                    remainingQuestionIds.remove(i);
                                                    remainingStepsAdapter= new RemainingStepsAdapter(StartPracticeTest.this,remainingQuestionIds,deleteNo);
                                                    remainingRecycleView.setAdapter(remainingStepsAdapter);
                                                    remainingStepsAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                        // Options keep server order, and their position in this
                                        // list is the position the click listener later reads.
                                        JSONArray optionsArray = questionObject.getJSONArray("options");
                                        for (int i = 0; i < optionsArray.length(); i++) {
                                            JSONObject optionObject = optionsArray.getJSONObject(i);
                                            optionsForQues.add(new option(optionObject.getInt("id"), optionObject.getString("text")));
                                        }
                                        currQuestion.setOptions(optionsForQues);
                                        // The view is drawn before the dialog closes, so the new
                                        // question is in place when the screen unblocks.
                                        createSingleView();
                                        progress.dismiss();
                                    }
                                    // A false "success" closes the dialog if it is still open and
                                    // shows the raw response.
                                    if (!success) {
                                        if(progress.isShowing()){
                                            progress.dismiss();
                                        }
                                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
                                        Log.i("Failed", "you Failed");
                                    }
                                }  catch (JSONException e) {
                                    progress.dismiss();
                                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        queue.add(jsObjRequest);
    }
    @SuppressLint("SetTextI18n")
    private void createSingleView(){
        if(count<exercise.grand_total) {
            // The label uses the server's question number, so Qno 3 of 10 reads "(3/10)".
            String que_no="("+questionIds.get(count).Qno+"/"+exercise.grand_total+")";
            Qcounter.setText(que_no);
            image = findViewById(R.id.PracticeTesticon1);
            pb.setVisibility(View.VISIBLE);

            quesTV = findViewById(R.id.PracticeTestquestionn);
            image = findViewById(R.id.PracticeTesticon1);
            // An empty image string means the question has no picture and the else branch hides
            // the image area.
            if (!currQuestion.getUrl().equals("")) {
                final String url = currQuestion.getUrl();
                // Glide loads first with a 5000000 ms timeout; its listener hides the spinner on
                // success and hands the load to Picasso on failure.
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(new RequestOptions().timeout(5000000))
                        .load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // fall back to Picasso when Glide cannot load the image
                        final String url = currQuestion.getUrl();
                        image.setVisibility(View.VISIBLE);
                        relLayImg.setVisibility(View.VISIBLE);
                        Picasso.get().load(url).resize(1500, 0).into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                pb.setVisibility(View.GONE);
                                flagImageNotLoaded = false;
                            }

                            @Override
                            public void onError(Exception e) {
                                pb.setVisibility(View.GONE);
                                image.setImageDrawable(getResources().getDrawable(R.drawable.load_image_again));
                                flagImageNotLoaded = true;
                            }
                        });
                        // Returning false lets Glide still apply its own failure handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        pb.setVisibility(View.GONE);
                        flagImageNotLoaded = false;
                        // Returning false lets Glide put the drawable into image itself.
                        return false;
                    }
                })

                        .into(image);
                // These sizes are read straight after starting the load. With width 800 and height
                // 200 the minimum height becomes 250 and then 800, because the second check still
                // sees height 200.
                if(image.getHeight()<250) {
                    image.setMinimumHeight(250);
                }
                if(image.getWidth()>image.getHeight()) {
                    image.setMinimumHeight(image.getWidth());
                }
                image.setVisibility(View.VISIBLE);
                relLayImg.setVisibility(View.VISIBLE);
            }
            else{
                // With no picture the spinner and the image container are hidden and a local
                // drawable is set in the image view.
                pb.setVisibility(View.GONE);
                image.setImageResource(R.drawable.test);
                image.setVisibility(View.GONE);
                relLayImg.setVisibility(View.GONE);
            }
            quesTV.setText(currQuestion.getStatement());
            // The adapter gets the options, the correct answer text and already_ans to show an
            // earlier choice.
            adapter = new StartPracticeTestAdapter(StartPracticeTest.this,currQuestion.getOptions(),currQuestion.getaText(), already_ans);
            MyRecyclerView.setAdapter(adapter);
            MyRecyclerView.setLayoutManager(new LinearLayoutManager(StartPracticeTest.this));
            // Only this question's listener listens; the previous one is taken off.
            MyRecyclerView.removeOnItemTouchListener(listener);
            // The callback reads the currQuestion field when tapped, so it always acts on the
            // question drawn last.
            listener = new RecyclerItemClickListener(StartPracticeTest.this, MyRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if(clickable) {
                        // The tapped position indexes the options list; the option text is stored
                        // lower-cased and its id is kept for the request.
                        currQuestion.setUserAns(currQuestion.options.get(position).option.toLowerCase());
                        currQuestion.setUserAnsId(currQuestion.options.get(position).oid);
                        // The answer goes as query parameters qid and answer_id in a POST with an
                        // empty JSON body.
                        String ans_url = "https://school-portal.example/api/v3/students/online_tests/" + exercise.eid
                                + "/single_answer?sid=" + SharedPreferencesManager.getSomeStringValue(getApplicationContext(), "STUDENT_ID") + "&qid=" +
                                currQuestion.getQid() + "&answer_id=" + currQuestion.getUserAnsId();
                        progress.setMessage("Sending answer, Please Wait..");
                        progress.show();
                        progress.setCanceledOnTouchOutside(false);
                        System.out.println("\t \tAnswer URL: " + ans_url);
                        JSONObject jsonBody = new JSONObject();
                        RequestQueue queue = HTTPrequest.queue(StartPracticeTest.this);
                        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                                (Request.Method.POST, ans_url, jsonBody,
                                        new com.android.volley.Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    JSONObject res = new JSONObject(String.valueOf(response));
                                                    Boolean success = res.getBoolean("success");
                                                    if (success) {
                                                        progress.dismiss();
                                                        System.out.println("Response of Answer Submission" + res);
                                                        JSONObject answerData;
                                                        answerData = res.getJSONObject("data");
                                                        // Counts are read only from a non-empty data object;
                                                        // when data is "{}" both tests are false and
                                                        // ansCount and correctAns keep their values.
                                                        if ((answerData.length() != 0) | (!answerData.toString().equals("{}"))) {
                                                            ansCount = answerData.getInt("total_questions");
                                                            correctAns = answerData.getInt("marks");
                                                            System.out.println("Ans Count  " + ansCount);
                                                        }
                                                        // Same removal as in getSingleQuestion, here for the
                                                        // question just answered, so the strip stops listing
                                                        // it.
                                                        for (int i = 0; i < remainingQuestionIds.size(); i++) {
                                                            if (remainingQuestionIds.get(i).Qid == currQuestion.getQid()) {
                                                                System.out.println("Question no to be deleted: " + remainingQuestionIds.get(i).Qno);
                                                                int deleteNo = remainingQuestionIds.get(i).Qno;
                                                                remainingQuestionIds.remove(i);
                                                                remainingStepsAdapter = new RemainingStepsAdapter(StartPracticeTest.this, remainingQuestionIds, deleteNo);
                                                                remainingRecycleView.setAdapter(remainingStepsAdapter);
                                                                remainingStepsAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                        // Rebuilding the adapter with the chosen option id
                                                        // marks that option on screen.
                                                        String ansClicked = String.valueOf(currQuestion.getUserAnsId());
                                                        adapter = new StartPracticeTestAdapter(StartPracticeTest.this, currQuestion.getOptions(), currQuestion.getaText(), ansClicked);
                                                        MyRecyclerView.setAdapter(adapter);
                                                        adapter.notifyDataSetChanged();
                                                        // The same Finish check as the Next button, run
                                                        // right after an answer so the last answer can
                                                        // reveal Finish at once.
                                                        if (ansCount < 1) {
                                                            NextBtn.setVisibility(View.GONE);
                                                            FinishBtn.setVisibility(View.VISIBLE);
                                                        }
                                                        System.out.println("Response of Answer Submission" + response);
                                                    }
                                                    if (!success) {
                                                        if (progress.isShowing()) {
                                                            progress.dismiss();
                                                        }
                                                        // A false "success" keeps the question as it was and
                                                        // asks the user to tap again.
                                                        Toast.makeText(StartPracticeTest.this, "Answer not submitted, Try Again", Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    progress.dismiss();
                                                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progress.dismiss();
                                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                                    }
                                });
                        queue.add(jsObjRequest);
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            });
            MyRecyclerView.addOnItemTouchListener(listener);
        }
        else{
            // count past the last question only toggles the buttons; nothing is drawn.
            if (ansCount<1) {
                NextBtn.setVisibility(View.GONE);
                FinishBtn.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Fetches the per-question report, builds a Question for each entry and opens
     * StudentCongratulationsPage with it, then closes this screen.
     */
    public void moveToResults() {
        progress.setMessage("Fetching result, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        String url= "https://school-portal.example/api/v1/students/online_tests/"+ exercise.eid+"/report?sid="+
                SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");
        System.out.println("URL_Questions: " + url);

        System.out.println("Marks checking in going to results:"+ correctAns);
        RequestQueue queue = HTTPrequest.queue(this);
        JSONObject jsonBody = new JSONObject();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, jsonBody,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject res  = new JSONObject(String.valueOf(response));
                                    Boolean success = res.getBoolean("success");
                                    if (success) {
                                        JSONArray results = res.getJSONObject("data").getJSONArray("res");
                                        // The list is cleared first so a repeated Finish tap does
                                        // not add the report twice.
                                        allQuestionsOfOneExercise.clear();
                                        for(int i =0;i<results.length();i++){
                                            JSONObject result = results.getJSONObject(i);
                                            // Each entry needs "qid", "statement", "answer",
                                            // "user_answer", "is_correct" and "image"; a missing
                                            // key throws and the results screen is not opened.
                                            Question question= new Question(result.getInt("qid"),
                                                    result.getString("statement"),
                                                    result.getString("answer"),
                                                    result.getString("user_answer"),
                                                    result.getBoolean("is_correct"),
                                                    result.getString("image"));
                                            allQuestionsOfOneExercise.add(question);
                                        }
                                        progress.dismiss();
                                        // The results screen gets the same course, class, exercise
                                        // and student extras this screen received, plus the
                                        // report, the completion flags and correctAns.
                                        Intent intent = new Intent(getApplicationContext(), StudentCongratulationsPage.class);
                                        intent.putExtra("attempted",true);
                                        intent.putExtra("selectedCourse",currcourse);
                                        intent.putExtra("selectedClass",currClass);
                                        intent.putExtra("selectedExercise",exercise);
                                        intent.putExtra("questions",allQuestionsOfOneExercise);
                                        intent.putExtra("sessionStudent",sessionStudent);
                                        intent.putExtra("quizComplete",true);
                                        intent.putExtra("correctAns",correctAns);
                                        startActivity(intent);
                                        // finish removes this screen, so back from the results
                                        // does not return to the test.
                                        finish();
                                    }
                                    if (!success) {
                                        if(progress.isShowing()){
                                            progress.dismiss();
                                        }
                                        Toast.makeText(StartPracticeTest.this, response.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    progress.dismiss();
                                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();
                                }
                                System.out.println("Response of Questions Array: "+response.toString());
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
        queue.add(jsObjRequest);
    }
    // Builds "dd-MMM-yy HH:mm" from the day, month, the two digits after the second '-', and the time after "at"
    public Date parseDate(String output) throws ParseException {
        System.out.println("Inside ParseDate method\n");
        // Takes characters 0 to 1 as the day and 3 to 5 as the month name, then the two characters
        // after the first '-' found from index 3, then five characters starting three past the
        // first "at"; input shorter than these positions throws StringIndexOutOfBoundsException.
        String date= output.substring(0, 2);
        String month= output.substring(3, 6);
        int yearDash = output.indexOf("-", 3);
        String year= output.substring(yearDash+1, yearDash+3);
        String complete= date+'-'+month+'-'+year;
        complete = complete+" " + output.substring(output.indexOf("at")+3, output.indexOf("at")+8);
        // Locale.ENGLISH makes MMM match English month abbreviations whatever the device language;
        // text not matching the pattern throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.ENGLISH);
        return sdf.parse(complete);
    }
    /**
     * Counts down timeleft minutes in one-second ticks; the from and to arguments are not read.
     * With timeleft 90 it runs 5400000 ms.
     */
    public void startCountDownTimer(Date from, Date to) {
        System.out.println("Inside Count Down Timer\n");

        timer = new CountDownTimer(timeleft * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick at 5399000 ms gives 1 hour, 89 % 60 = 29 minutes and 5399 % 60 = 59
                // seconds, shown as "01 : 29 : 59"; hours wrap at 24.
                int hours = (int) (millisUntilFinished / (1000 * 60 * 60) % 24);
                int min = (int) (millisUntilFinished / (1000 * 60) % 60);
                int sec = (int) (millisUntilFinished / 1000 % 60);
                String time = timeFormatString(hours, min, sec);
                countDownTimer.setText(time);
            }
            @Override
            public void onFinish() {
                countDownTimer.setText("Time Up!");
                System.out.println("Time up is launched");
                progress.dismiss();
                onBackPressed();
            }
        }.start();
    }

    /**
     * Pads each part to at least two digits and joins them with " : ", so (1, 5, 9) gives "01 : 05
     * : 09" and 12 hours stays "12".
     */
    public String timeFormatString(int hours, int min, int sec) {
        String time = "";
        if (hours < 10)
            time += "0" + hours + " : ";
        else
            time += hours + " : ";
        if (min < 10)
            time += "0" + min + " : ";
        else
            time += min + " : ";
        if (sec < 10)
            time += "0" + sec;
        else
            time += sec;
        return time;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    // The timer stops with the screen, so it cannot press back on a screen already left.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null when the window check never started it, for example when the date check
        // failed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
