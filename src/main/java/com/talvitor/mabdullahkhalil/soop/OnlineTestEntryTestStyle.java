/*
 * Runs a timed online test as a step-by-step screen: it loads the exercise's question ids from the
 * server, fetches one question at a time as the student moves along a step bar, and submits each
 * tapped option at once. onCreate wires the views and queues the id request; that response fills
 * questionIds and remainingQuestionIds, loads the first question and may start the countdown. Each
 * step change goes through getSingleQuestion, whose response is drawn by createSingleView, which
 * also installs the option-tap listener that posts the answer. The shared counters count,
 * viewCounter and ansCount decide which question is shown and when Finish replaces Next. Finish
 * fetches the report and opens the results screen, while pressing back or running out of time
 * posts the time the student left.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import androidx.annotation.Nullable;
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

public class OnlineTestEntryTestStyle extends AppCompatActivity {

    /**
     * currQuestion is replaced with a new object on every fetch. The option-tap handler writes the
     * chosen text and option id into whichever question is current at that moment.
     */
    Question currQuestion, currQuestionOld;
    ArrayList<option> optionsForQues, optionsForQuesOld;
    /**
     * Filled only from the report response in moveToResults and handed to the results screen as an
     * extra.
     */
    ArrayList<Question> allQuestionsOfOneExercise;
    OnlineTestEntryTestStyleAdapter adapter;
    TextView Qcounter, quesTV;
    ZoomageView image;
    ProgressBar pb;
    RecyclerView MyRecyclerView;
    /**
     * Kept as a field so the next createSingleView can detach the previous question's touch
     * listener before adding a new one.
     */
    private RecyclerItemClickListener listener;
    /**
     * Zero-based index into questionIds for the question on screen. Every step change keeps it
     * equal to viewCounter minus one.
     */
    int count = 0;
    /**
     * Holds the "marks" value from the latest answer response and is passed to the results screen.
     * It stays 0 until an answer response carries a non-empty data object.
     */
    int correctAns = 0;
    ProgressDialog progress;
    /**
     * Set to true only when both Glide and the Picasso fallback fail for the current image, and
     * reset to false on any successful load.
     */
    boolean flagImageNotLoaded = false, clickable;
    /**
     * All question ids in server order. Each entry pairs the server id (Qid), used in request
     * URLs, with the display number (Qno), shown in the counter text.
     */
    ArrayList<QuestionId> questionIds;
    /**
     * Starts as a copy of the ids and shrinks as questions are found already answered or get
     * answered here. It backs the collapsible "remaining" strip.
     */
    ArrayList<QuestionId> remainingQuestionIds;
    private TextView countDownTimer;
    /**
     * Minutes left in the attempt, as reported by the ids response. startCountDownTimer converts
     * it to milliseconds.
     */
    int timeleft = 0;
    Exercise exercise;
    AppDatabase appDatabase;
    Subject currcourse;
    classAndSubject currClass;
    private StepBarView stepBarView;
    /**
     * One-based step on the step bar, matching the StepBarView reached step. Next and Previous
     * move it within 1..grand_total.
     */
    private int viewCounter = 1;
    private Button NextBtn, PreviousBtn, FinishBtn;
    private HorizontalScrollView horizontalScrollView;
    /**
     * The previous answer the server reported for the current question, passed to the option
     * adapter so that choice is marked. An unanswered question gives the text "null".
     */
    private String already_ans = "", question;
    /**
     * ansCount starts at the exercise's grand_total and is later replaced by the "total_questions"
     * value of each answer response. Whenever it drops below 1, Next is hidden and Finish is
     * shown.
     */
    private int reachedStep = 1, ansCount;
    private RemainingStepsAdapter remainingStepsAdapter;
    private RecyclerView remainingRecycleView;
    private LinearLayout remainingLinear, linearSteps;
    private RelativeLayout relLayImg;
    private ImageView up, down;
    /**
     * True while the remaining-steps panel is collapsed and the up arrow is showing.
     */
    boolean isUp;
    Student sessionStudent;
    /**
     * Only assigned when the current time falls inside the exercise window, so it can still be
     * null when onDestroy runs.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_entry_test_style);
        Intent goToOnlinTestEntryTest = getIntent();
        count = 0;
        correctAns = 0;
        clickable = true;
        currQuestion = new Question();
        currQuestionOld = new Question();
        appDatabase = AppDatabase.getInstance(this);
        // The screen needs the "selectedExercise" extra. exercise is dereferenced right after this
        // block, so without that extra onCreate stops with an exception.
        if (goToOnlinTestEntryTest.hasExtra("selectedExercise")) {
            Bundle in = goToOnlinTestEntryTest.getExtras();
            exercise = new Exercise();
            exercise = (Exercise) in.getSerializable("selectedExercise");
            currClass = (classAndSubject) in.getSerializable("selectedClass");
            currcourse = (Subject) in.getSerializable("selectedCourse");
            sessionStudent = (Student) in.getSerializable("sessionStudent");
            // Stores the exercise id in shared preferences under "exercise_id" so that code
            // outside this screen can read it.
            CommonUtils.setSharePref(this, "exercise_id", exercise.eid);

        }
        // Until the first answer response arrives, Finish stays hidden unless grand_total itself
        // is below 1.
        ansCount = exercise.grand_total;
        stepBarView = findViewById(R.id.StepsView);
        NextBtn = findViewById(R.id.NextBtn);
        PreviousBtn = findViewById(R.id.PreviousBtn);
        FinishBtn = findViewById(R.id.FinishBtn);
        // Finish starts hidden and is shown only by the checks on ansCount in the Next handler,
        // the answer response and createSingleView.
        FinishBtn.setVisibility(View.GONE);
        horizontalScrollView = findViewById(R.id.stepBar3Container);
        questionIds = new ArrayList<>();
        optionsForQues = new ArrayList<>();
        optionsForQuesOld = new ArrayList<>();
        allQuestionsOfOneExercise = new ArrayList<>();
        relLayImg = findViewById(R.id.OnlineMethodrel_lay_img);
        progress = new ProgressDialog(this);
        Qcounter = findViewById(R.id.OnlineMethodcount);
        countDownTimer = findViewById(R.id.OnlineMethodcountDownTimer);
        pb = findViewById(R.id.OnlineMethodpp);
        MyRecyclerView = new RecyclerView(OnlineTestEntryTestStyle.this);
        MyRecyclerView.setMotionEventSplittingEnabled(false);
        MyRecyclerView = findViewById(R.id.OnlineMethodlala);
        // This only queues the ids request. Volley delivers the response on the main thread, which
        // cannot run it until onCreate returns, so remainingQuestionIds and remainingRecycleView,
        // assigned further down, are set before the listener uses them. progress must already
        // exist here because the dialog is shown synchronously.
        getQuestionIds();
        View stepperButtons = findViewById(R.id.LinearLayoutSteppersBtn);
        // The step bar has one step per question, so step n maps to questionIds index n − 1.
        stepBarView.setMaxCount(exercise.grand_total);
        remainingQuestionIds = new ArrayList<>();

        remainingRecycleView = new RecyclerView(OnlineTestEntryTestStyle.this);
        remainingRecycleView.setMotionEventSplittingEnabled(false);
        remainingRecycleView = findViewById(R.id.remainingRecycleView);
        up = findViewById(R.id.arrowUP);
        down = findViewById(R.id.arrowDown);
        linearSteps = findViewById(R.id.LinearRemainingSteps);
        // The remaining-questions strip starts collapsed, which matches isUp being true with only
        // the up arrow visible.
        linearSteps.setVisibility(View.GONE);
        up.setVisibility(View.VISIBLE);
        down.setVisibility(View.GONE);
        isUp = true;
        remainingLinear = findViewById(R.id.RemainingLinear);

        remainingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the header flips the panel. When collapsed it expands and swaps to
                // the down arrow, and when expanded it collapses and swaps back.
                if (isUp == true) {
                    linearSteps.setVisibility(View.VISIBLE);
                    up.setVisibility(View.GONE);
                    down.setVisibility(View.VISIBLE);
                    isUp = !isUp;
                } else if (isUp == false) {
                    linearSteps.setVisibility(View.GONE);
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.GONE);
                    isUp = true;
                }

            }
        });


        stepBarView.setOnStepChangeListener(new StepBarView.OnStepChangeListener() {
            @Override
            public void onStepChanged(int step) {
                // The question index is rebuilt from the bar's reached step rather than from the
                // step argument, so count and viewCounter follow the bar whether the step came
                // from a tap or from Next and Previous. For example, reached step 3 gives count 2
                // and fetches questionIds.get(2).
                reachedStep = stepBarView.getReachedStep();
                viewCounter = reachedStep;
                count = reachedStep - 1;
                getSingleQuestion();

            }
        });


        stepperButtons.requestLayout();


        // Finish does not check which questions were answered. It goes straight to the report
        // request, and only that request's success opens the results screen.
        FinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OnlineTestEntryTestStyle.this, "You have completed Exercise!", Toast.LENGTH_LONG).show();
                moveToResults();

            }
        });

        NextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing once viewCounter exceeds grand_total.
                if (!(viewCounter < exercise.grand_total + 1)) ;
                else {

                    // When the server has reported fewer than one question left in ansCount, Next
                    // turns into Finish instead of moving on.
                    if (ansCount < 1) {
                        NextBtn.setVisibility(View.GONE);
                        FinishBtn.setVisibility(View.VISIBLE);
                    } else {

                        // With grand_total 10, a click on step 10 changes nothing. On steps 1 to 9
                        // it raises viewCounter and count together and moves the bar's reached
                        // step.
                        if (viewCounter < exercise.grand_total) {
                            viewCounter++;
                            count++;
                            stepBarView.setReachedStep(viewCounter);

                        }
                    }
                }
            }
        });
        PreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters must be above their floors, so on step 1 with count 0 the click is
                // ignored. Otherwise they step back together and the bar is moved to match.
                if (viewCounter > 1 && count > 0) {
                    viewCounter -= 1;
                    count -= 1;
                    stepBarView.setReachedStep(viewCounter);
                }

            }
        });

    }


    /**
     * Loads the ordered question ids for the exercise and the minutes left, then chains to the
     * first question fetch and possibly to the countdown. The request runs on Volley's queue, and
     * its listeners run later on the main thread.
     */
    private void getQuestionIds() {

        // The dialog cannot be dismissed by tapping outside it. Each response or error path below
        // dismisses it.
        progress.setMessage("Fetching data, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        String URL = "https://school.example/api/v3/students/online_tests/" + exercise.eid + "/all_question_ids?sid="
                + SharedPreferencesManager.getSomeStringValue(this, "STUDENT_ID");
        System.out.println("URL: \n" + URL);
        JSONObject jsonBody = new JSONObject();
        RequestQueue queue = HTTPrequest.queue(this);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println("\t \t Response QuestionIDs" + response);
                try {
                    // The response is rebuilt from its string form before reading, so every field
                    // access below can throw JSONException and lands in the catch.
                    JSONObject responseObject = new JSONObject(String.valueOf(response));
                    Boolean success = responseObject.getBoolean("success");
                    if (success == true) {
                        JSONObject data = responseObject.getJSONObject("data");
                        // total_time_left is read as minutes. startCountDownTimer multiplies it by
                        // 60 000 to get milliseconds.
                        timeleft = data.getInt("total_time_left");
                        JSONArray questionIDJSONArray = data.getJSONArray("questions");
                        // questionIds is replaced on every response while remainingQuestionIds is
                        // only appended to, so this relies on the request running once per screen.
                        questionIds = new ArrayList<>();
                        for (int i = 0; i < questionIDJSONArray.length(); i++) {
                            JSONObject singleQuestionId = questionIDJSONArray.getJSONObject(i);
                            questionIds.add(new QuestionId(singleQuestionId.getInt("id"), singleQuestionId.getInt("number")));
                            // Each id goes into both lists as a separate QuestionId object, so
                            // removing from the remaining list never touches questionIds.
                            remainingQuestionIds.add(new QuestionId(singleQuestionId.getInt("id"), singleQuestionId.getInt("number")));
                        }
                        // -1 is passed as the removed number because nothing has been removed from
                        // the strip yet.
                        remainingStepsAdapter = new RemainingStepsAdapter(OnlineTestEntryTestStyle.this, remainingQuestionIds, -1);
                        remainingRecycleView.setAdapter(remainingStepsAdapter);
                        remainingRecycleView.setLayoutManager(new LinearLayoutManager(OnlineTestEntryTestStyle.this, LinearLayoutManager.HORIZONTAL, false));
                        progress.dismiss();
                        // count is still 0 here, so the first question in server order is loaded
                        // once the ids are in place.
                        getSingleQuestion();
                    }
                    // On a false success flag the raw response is shown as a toast, and the date
                    // handling below still runs.
                    if (success == false) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
                        Log.i("Failed", "you Failed");
                    }

                    // The exercise window is checked whatever the success flag was. A start or end
                    // string that parseDate cannot handle throws ParseException into the second
                    // catch.
                    String startDate = exercise.startTime;
                    String endDate = exercise.endTime;

                    Date startDateTime = parseDate(startDate);
                    Date endDateTime = parseDate(endDate);
                    Log.wtf("daaate", startDateTime.getTime() + " " + endDateTime.getTime());
                    // A window whose end is not after its start skips the timer entirely.
                    if (!(endDateTime.getTime() - startDateTime.getTime() > 0))
                        ;
                    else {
                        Date currDate = Calendar.getInstance().getTime();
                        long sinceStart = currDate.getTime() - startDateTime.getTime();
                        long untilEnd = endDateTime.getTime() - currDate.getTime();
                        //You are between time.
                        if (sinceStart > 0 && untilEnd > 0) {

                            // Both differences must be strictly positive, so a current time
                            // exactly at the start or end starts no countdown.
                            startCountDownTimer(currDate, endDateTime);

                        }
                    }
                } catch (JSONException e) {

                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();

                } catch (ParseException e) {
                    // A date that does not parse dismisses the dialog and shows the error, but
                    // lists and the first question already loaded above stay in place.
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure leaves questionIds empty. No question is loaded and no
                // timer is started.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        queue.add(request);

    }

    //Get by Question ID
    private void getSingleQuestion() {
        // Fetches the question at questionIds index count and renders it. questionIds must already
        // hold an entry at that index, which is why the first call comes from the ids response.
        progress.setMessage("Fetching question, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        // A new Question and option list are made for each fetch, so options from the previous
        // question never carry over.
        currQuestion = new Question();
        optionsForQues = new ArrayList<>();
        // The qid parameter is the server id (Qid), not the display number, looked up at index
        // count.
        String URL = "https://school.example/api/v3/students/online_tests/" + exercise.eid + "/question?sid="
                + SharedPreferencesManager.getSomeStringValue(this, "STUDENT_ID")
                + "&qid=" + questionIds.get(count).Qid;
        System.out.println("URL Single Question:  " + URL);
        JSONObject jsonBody = new JSONObject();
        RequestQueue queue = HTTPrequest.queue(this);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println("Response of Single Question: " + response);
                try {
                    JSONObject responseObject = new JSONObject(String.valueOf(response));
                    Boolean success = responseObject.getBoolean("success");
                    if (success == true) {
                        JSONObject data = responseObject.getJSONObject("data");

                        JSONObject questionObject = data.getJSONObject("question");

                        currQuestion.setQid(questionObject.getInt("id"));
                        currQuestion.setStatement(questionObject.getString("statement"));
                        currQuestion.setAid(questionObject.getInt("answer_id"));
                        currQuestion.setaText((questionObject.getString("answer_text")));
                        currQuestion.setUrl(questionObject.getString("image"));
                        // Calling toString on the raw value turns a JSON null into the text
                        // "null", and that text is what the check below compares against.
                        String userAnswer = questionObject.get("user_answer").toString();
                        if (userAnswer != null) {
                            already_ans = userAnswer;
                        }
                        // A question the server already holds an answer for is dropped from the
                        // remaining strip. This keeps the strip correct when an attempt is
                        // resumed.
                        if ("null".equals(userAnswer)) {
                            System.out.println("Answer is null!");
                        } else {


                            // Each match is removed and the strip's adapter is rebuilt with the
                            // removed display number, so the adapter knows which number just left.
                            for (int i = 0; i < remainingQuestionIds.size(); i++) {
                                if (remainingQuestionIds.get(i).Qid == currQuestion.getQid()) {
                                    System.out.println("Question no to be deleted: " + remainingQuestionIds.get(i).Qno);
                                    int removedNo = remainingQuestionIds.get(i).Qno;
                                    remainingQuestionIds.remove(i);
                                    remainingStepsAdapter = new RemainingStepsAdapter(OnlineTestEntryTestStyle.this, remainingQuestionIds, removedNo);
                                    remainingRecycleView.setAdapter(remainingStepsAdapter);
                                    remainingStepsAdapter.notifyDataSetChanged();
                                }

                            }
                        }


                        // Options keep the server's order. Each pairs the option id sent when
                        // answering with the text shown.
                        JSONArray optionsJSONArray = questionObject.getJSONArray("options");
                        for (int j = 0; j < optionsJSONArray.length(); j++) {
                            JSONObject optionObject = optionsJSONArray.getJSONObject(j);
                            optionsForQues.add(new option(optionObject.getInt("id"), optionObject.getString("text")));

                        }
                        currQuestion.setOptions(optionsForQues);
                        // Rendering happens before the dialog is dismissed, so the old question
                        // stays covered until the new views are filled.
                        createSingleView();
                        progress.dismiss();
                    }
                    // A false success flag leaves the previous question's views on screen, and a
                    // toast shows the raw response.
                    if (success == false) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
                        Log.i("Failed", "you Failed");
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

        queue.add(request);
    }


    /**
     * Draws currQuestion into the counter, image, statement and option list, then installs the tap
     * listener that submits an answer. It must run after getSingleQuestion has filled
     * currQuestion.
     */
    private void createSingleView() {
        // Draws the question only while count is a valid step below grand_total. Otherwise it can
        // only switch Next to Finish.
        if (count < exercise.grand_total) {

            // The counter shows the server's display number, not count. With Qno 3 and grand_total
            // 10 it reads "(3/10)".
            String newText = "(" + questionIds.get(count).Qno + "/" + exercise.grand_total + ")";
            Qcounter.setText(newText);

            image = findViewById(R.id.OnlineMethodicon1);
            pb.setVisibility(View.VISIBLE);
            quesTV = findViewById(R.id.OnlineMethodquestionn);
            image = findViewById(R.id.OnlineMethodicon1);

            // An empty image field hides the whole image area, handled in the else branch below.
            if (!currQuestion.getUrl().equals("")) {

                String url = currQuestion.getUrl();
                // Glide loads first with a very long timeout. The listener's failure path falls
                // back to Picasso with the same URL.
                Glide.with(getApplicationContext())
                        .setDefaultRequestOptions(new RequestOptions().timeout(5000000))
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                String url = currQuestion.getUrl();

                                image.setVisibility(View.VISIBLE);
                                relLayImg.setVisibility(View.VISIBLE);
                                // Picasso resizes the image to 1500 px wide, and the 0 height
                                // keeps the aspect ratio. If that load also fails, the retry
                                // drawable is shown and flagImageNotLoaded is set.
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
                                // Returning false lets Glide carry on with its own failure
                                // handling instead of treating the failure as consumed.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                pb.setVisibility(View.GONE);
                                flagImageNotLoaded = false;
                                // Returning false lets Glide place the drawable into the view
                                // itself.
                                return false;
                            }
                        })
                        .into(image);


                // These read the view's current laid-out size, not the size of the image just
                // requested, which loads asynchronously.
                int imageHeight = image.getHeight();
                int imageWidth = image.getWidth();
                // The view gets a minimum height of 250 px. When it is wider than tall, the
                // minimum height is raised to its width, so a 400×300 view gets a minimum height
                // of 400.
                if (imageHeight < 250) {
                    image.setMinimumHeight(250);
                }
                if (imageWidth > imageHeight) {
                    image.setMinimumHeight(image.getWidth());
                }


                image.setVisibility(View.VISIBLE);
                relLayImg.setVisibility(View.VISIBLE);


            } else {
                // The placeholder is set even though the view is hidden, so a stale question image
                // never reappears when the view is shown for the next question.
                pb.setVisibility(View.GONE);
                image.setImageResource(R.drawable.test);
                image.setVisibility(View.GONE);
                relLayImg.setVisibility(View.GONE);
            }


            quesTV.setText(currQuestion.getStatement());
            // The adapter gets the option list, the answer text and already_ans. already_ans is
            // the previous answer from the fetch, so a resumed question shows its earlier choice.
            adapter = new OnlineTestEntryTestStyleAdapter(this, currQuestion.getOptions(), currQuestion.getaText(), already_ans);


            MyRecyclerView.setAdapter(adapter);
            MyRecyclerView.setLayoutManager(new LinearLayoutManager(this));


            // Tapping an option submits it at once; there is no separate submit step. The previous
            // question's listener is taken off so only one listens.
            MyRecyclerView.removeOnItemTouchListener(listener);
            listener = new RecyclerItemClickListener(this, MyRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int pos) {
                    // Each tap sends one POST. Tapping again on the same question sends a new
                    // answer that replaces the previous one.
                    if (clickable == true) {

                        // The tapped position indexes the same options list the adapter shows, so
                        // position p is option p from the fetch.
                        currQuestion.setUserAns(currQuestion.options.get(pos).option.toLowerCase());
                        currQuestion.setUserAnsId(currQuestion.options.get(pos).oid);
                        progress.setMessage("Sending answer, Please Wait..");
                        progress.show();
                        progress.setCanceledOnTouchOutside(false);
                        String URL = "https://school.example/api/v3/students/online_tests/" + exercise.eid + "/single_answer?sid="
                                + SharedPreferencesManager.getSomeStringValue(getApplicationContext(), "STUDENT_ID")
                                + "&qid=" + currQuestion.getQid()
                                + "&answer_id=" + currQuestion.getUserAnsId();
                        System.out.println("\t \tAnswer URL: " + URL);
                        JSONObject jsonBody = new JSONObject();
                        RequestQueue queue = HTTPrequest.queue(OnlineTestEntryTestStyle.this);

                        // The answer travels only in the URL as qid and answer_id. The JSON body
                        // is empty.
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {


                                try {
                                    JSONObject responseObject = new JSONObject(String.valueOf(response));
                                    Boolean success = responseObject.getBoolean("success");
                                    if (success == true) {
                                        progress.dismiss();
                                        System.out.println("Response of Answer Submission" + responseObject);
                                        JSONObject AllAnsDetail = responseObject.getJSONObject("data");
                                        // An empty data object leaves ansCount and correctAns
                                        // unchanged, so the Finish check below uses the previous
                                        // values.
                                        if (AllAnsDetail.length() == 0 & AllAnsDetail.toString().equals("{}")) ;
                                        else {
                                            ansCount = AllAnsDetail.getInt("total_questions");
                                            correctAns = AllAnsDetail.getInt("marks");
                                            System.out.println("Ans Count  " + ansCount);
                                        }
                                        // The answered question leaves the remaining strip the
                                        // same way an already-answered question does in
                                        // getSingleQuestion, with the adapter rebuilt around the
                                        // removed number.
                                        for (int i = 0; i < remainingQuestionIds.size(); i++) {
                                            if (remainingQuestionIds.get(i).Qid == currQuestion.getQid()) {
                                                System.out.println("Question no to be deleted: " + remainingQuestionIds.get(i).Qno);
                                                int removedNo = remainingQuestionIds.get(i).Qno;
                                                remainingQuestionIds.remove(i);
                                                remainingStepsAdapter = new RemainingStepsAdapter(OnlineTestEntryTestStyle.this, remainingQuestionIds, removedNo);
                                                remainingRecycleView.setAdapter(remainingStepsAdapter);
                                                remainingStepsAdapter.notifyDataSetChanged();
                                            }

                                        }
                                        // The option adapter is rebuilt with the chosen option id
                                        // in place of already_ans, so the tapped option is marked
                                        // as the answer.
                                        String chosenOptionId = String.valueOf(currQuestion.getUserAnsId());
                                        adapter = new OnlineTestEntryTestStyleAdapter(OnlineTestEntryTestStyle.this, currQuestion.getOptions(), currQuestion.getaText(), chosenOptionId);
                                        MyRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        // Finish can appear right after an answer, without another
                                        // Next tap, once the server reports ansCount below 1.
                                        if (ansCount < 1) {
                                            NextBtn.setVisibility(View.GONE);
                                            FinishBtn.setVisibility(View.VISIBLE);
                                        }
                                        System.out.println("Response of Answer Submission" + response);
                                    }
                                    // A rejected answer changes neither currQuestion's server-side
                                    // state nor the remaining strip, and the student is asked to
                                    // tap again.
                                    if (success == false) {
                                        if (progress.isShowing()) {
                                            progress.dismiss();
                                        }
                                        Toast.makeText(OnlineTestEntryTestStyle.this, "Answer not submitted, Try Again", Toast.LENGTH_SHORT).show();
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

                        queue.add(request);


                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            });


            MyRecyclerView.addOnItemTouchListener(listener);


        } else if (ansCount < 1) {
            NextBtn.setVisibility(View.GONE);
            FinishBtn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rebuilds a "dd-MMM-yy HH:mm" string from fixed positions in the input. For "05-Mar-21 at
     * 14:30" it produces "05-Mar-21 14:30", and SimpleDateFormat reads it in the device's time
     * zone.
     */
    public Date parseDate(String date) throws ParseException {
        // The first two characters are taken as the day, so a day must be two digits, for example
        // "05".
        String dateText = "" + date.charAt(0) + date.charAt(1) + "-";
        // The year is located from the first dash at or after index 3. Here it is the dash after
        // the month, so the two characters after it give "21".
        int indexdash = date.indexOf("-", 3);
        dateText = dateText + date.substring(3, 6) + "-";
        dateText = dateText + date.substring(indexdash + 1, indexdash + 3);

        // The time starts three characters past the first "at", skipping "at" and a space. Its
        // five characters give "14:30".
        int indexAt = date.indexOf("at") + 3;
        dateText = dateText + " " + date.substring(indexAt, indexAt + 5);
        // Locale.ENGLISH makes the month abbreviation parse the same whatever the device language
        // is.
        return new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.ENGLISH).parse(dateText);
    }

    /**
     * The countdown length comes only from timeleft. The two dates are not used in the
     * calculation.
     */
    public void startCountDownTimer(Date date_one, Date date_two) {
        // timeleft is in minutes, so 45 gives 2 700 000 ms. The product is computed in int before
        // being widened to long.
        long totalTimeInquiz = timeleft * 60 * 1000;
        timer = new CountDownTimer(totalTimeInquiz, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into clock parts. For 3 725 000 ms: hours 1, minutes
                // 62 % 60 = 2, seconds 3725 % 60 = 5, shown as "01 : 02 : 05". Hours wrap at 24.
                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int seconds = (int) ((millisUntilFinished / 1000) % 60);
                countDownTimer.setText(timeFormatString(hours, minutes, seconds));
            }

            // Expiry takes the same path as the back button, so the screen closes and the leave
            // time is posted.
            public void onFinish() {
                countDownTimer.setText("Time Up!");
                progress.dismiss();
                onBackPressed();
            }
        }.start();
    }

    /**
     * Fetches the per-question report for the exercise and, on success, opens the results screen
     * with it and closes this screen.
     */
    public void moveToResults() {
        progress.setMessage("Fetching result, Please Wait..");
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        String URL = "https://school.example/api/v1/students/online_tests/" + exercise.eid + "/report?sid="
                + SharedPreferencesManager.getSomeStringValue(this, "STUDENT_ID");


        System.out.println("URL_Questions: " + URL);
        JSONObject jsonBody = new JSONObject();
        RequestQueue queue = HTTPrequest.queue(this);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseObject = new JSONObject(String.valueOf(response));
                    Boolean success = responseObject.getBoolean("success");
                    if (success == true) {
                        JSONObject data = responseObject.getJSONObject("data");
                        JSONArray QArray = data.getJSONArray("res");
                        // Clearing first means a second Finish tap rebuilds the list instead of
                        // appending duplicates.
                        allQuestionsOfOneExercise.clear();
                        for (int i = 0; i < QArray.length(); i++) {

                            JSONObject questionsResultObject = QArray.getJSONObject(i);

                            // Each report row becomes a Question from its qid, statement, correct
                            // answer, user answer, correctness flag and image. A missing key
                            // throws and aborts the whole list.
                            allQuestionsOfOneExercise.add(new Question(questionsResultObject.getInt("qid")
                                    , questionsResultObject.getString("statement")
                                    , questionsResultObject.getString("answer")
                                    , questionsResultObject.getString("user_answer")
                                    , questionsResultObject.getBoolean("is_correct"),
                                    questionsResultObject.getString("image")));

                        }
                        progress.dismiss();
                        Intent goToCongrats = new Intent(getApplicationContext(), StudentCongratulationsPage.class);
                        goToCongrats.putExtra("attempted", true);
                        goToCongrats.putExtra("selectedCourse", currcourse);
                        goToCongrats.putExtra("selectedClass", currClass);
                        goToCongrats.putExtra("selectedExercise", exercise);
                        goToCongrats.putExtra("questions", allQuestionsOfOneExercise);
                        goToCongrats.putExtra("sessionStudent", sessionStudent);
                        goToCongrats.putExtra("quizComplete", true);
                        // correctAns is whatever the last successful answer response reported. It
                        // is not recomputed from the report rows.
                        goToCongrats.putExtra("correctAns", correctAns);
                        startActivity(goToCongrats);
                        // Finishing removes this screen from the back stack, so back from the
                        // results does not return to the test.
                        finish();
                    }
                    // On failure the dialog is closed and the raw response is toasted. The student
                    // stays on the test and can tap Finish again.
                    if (success == false) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(OnlineTestEntryTestStyle.this, response.toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {

                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "you had" + e, Toast.LENGTH_LONG).show();

                }
                System.out.println("Response of Questions Array: " + response.toString());

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        queue.add(request);


    }


    public String timeFormatString(int hours, int min, int sec) {
        String time = "";
        // Each part under 10 gets a leading zero and larger values are appended as they are, so
        // (1, 2, 5) gives "01 : 02 : 05" and (12, 30, 45) gives "12 : 30 : 45".
        time += (hours < 10) ? "0" + hours : hours;
        time += " : ";
        time += (min < 10) ? "0" + min : min;
        time += " : ";
        time += (sec < 10) ? "0" + sec : sec;
        return time;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The leave-time request starts after the screen begins finishing. Volley still delivers
        // it, because the request queue is separate from the activity.
        new existTime().execute();


    }

    // The timer stops with the screen, so it cannot end an attempt that is already over.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Posts the time the student left the attempt. doInBackground only adds the request to the
     * Volley queue, so the task returns right away and the request runs on Volley's own threads.
     */
    private class existTime extends AsyncTask<Void, Void, Void> {
        Boolean isSuccesful = false;


        @Override
        protected Void doInBackground(Void... voids) {


            String URL = "https://school.example//api/v1/students/online_tests/" + exercise.eid + "/" + "store_left_at?sid=" + SharedPreferencesManager.getSomeStringValue
                    (OnlineTestEntryTestStyle.this, "STUDENT_ID");
            JSONObject jsonBody = new JSONObject();
            RequestQueue queue = HTTPrequest.queue(OnlineTestEntryTestStyle.this);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The success flag is read from the response, but no result from it is
                        // returned to the activity.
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
            queue.add(request);


            // Returns immediately, without waiting for the request or carrying a result.
            return null;
        }


    }

}
