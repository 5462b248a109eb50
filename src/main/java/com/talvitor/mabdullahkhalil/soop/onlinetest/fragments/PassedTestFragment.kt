/*
 * Shows the student's passed online tests as a paged list, loaded ten at a time from the school
 * portal API, and opens a test's report, quiz or entry-test screen for a chosen row. onResume
 * resets the shared state (lists, adapter, progress dialog, selected exercise) and, with
 * setUserVisibleHint and the three fragment flags, decides when page 1 is requested. getData
 * parses each test into an Exercise in exercises, then either refreshes the existing adapter or
 * builds the RecyclerView through createView, whose bottom listener asks for more pages while
 * hasMorePages is true. getUserAnswers relies on exerciseSelected and progress having been set
 * first.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvitor.mabdullahkhalil.soop.Exercise
import com.talvitor.mabdullahkhalil.soop.HTTPrequest
import com.talvitor.mabdullahkhalil.soop.OnlineTestEntryTestStyle
import com.talvitor.mabdullahkhalil.soop.Question
import com.talvitor.mabdullahkhalil.soop.Quiz
import com.talvitor.mabdullahkhalil.soop.R
import com.talvitor.mabdullahkhalil.soop.Results
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils
import com.talvitor.mabdullahkhalil.soop.exerciseAdapter
import com.talvitor.mabdullahkhalil.soop.onlinetest.BottomListener
import com.talvitor.mabdullahkhalil.soop.onlinetest.OnlineTestActivity
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AnswerDatabaseModel
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase
import org.json.JSONException
import org.json.JSONObject

class PassedTestFragment : Fragment() {
    lateinit var mContext: Context
    /**
     * The three flags track visibility against the lifecycle: fragmentResume marks a tab shown
     * while already resumed (it loaded in setUserVisibleHint), fragmentVisible marks a tab shown
     * before resuming (onResume loads it), and fragmentOnCreated lets a later hide clear both only
     * once the tab was shown.
     */
    private var fragmentResume = false
    private var fragmentVisible = false
    private var fragmentOnCreated = false
    lateinit var progress: ProgressDialog
    /**
     * These lateinit lists, the dialog and the adapter are assigned in onResume; reading them
     * before the first onResume throws UninitializedPropertyAccessException.
     */
    lateinit var exercises: ArrayList<Exercise>
    lateinit var exerciseSelected: Exercise
    lateinit var adapter: exerciseAdapter
    lateinit var allQuestionsOfOneExercise: ArrayList<Question>
    /**
     * Set from has_more_pages of the latest successful response and read by the bottom listener to
     * decide whether to request another page.
     */
    var hasMorePages:Boolean = false
    //For getting attempt status variables
    var exerciseID: Int = 0
    var totalNoOfQues = 0

    //Room Database
    lateinit var appDatabase: AppDatabase
    lateinit var databaseModelList: List<AnswerDatabaseModel>

    /**
     * The inflated layout must contain the exe RecyclerView and the ivNoTest layout, which getData
     * and createView look up by id.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_exercises, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {   //becoming visible while already resumed: reload the first page
            fragmentResume = true
            fragmentVisible = false
            fragmentOnCreated = true;
            // isResumed() means onResume has already assigned exercises and adapter, so these
            // lateinit properties are set before the list is cleared and page 1 refetched.
            exercises.clear()
            adapter.notifyDataSetChanged()
            getData(1)
        } else if (isVisibleToUser) {        //becoming visible before being resumed
            fragmentResume = false
            fragmentVisible =
                true;
            fragmentOnCreated = true
        } else if (!isVisibleToUser && fragmentOnCreated) {// only when we are moving to another fragment of viewpager
            fragmentVisible = false;
            fragmentResume = false
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    /**
     * Requests one page of ten passed tests for the student id kept in shared preferences; page 1
     * replaces exercises when it returns tests, any other page appends to them.
     */
    private fun getData(pageNo: Int) {
        val params: MutableMap<String, String> = HashMap()
        val header: MutableMap<String, String> = HashMap()
        // A new dialog is made and stored in progress on every call, so the dismiss calls in the
        // callbacks act on the dialog of the most recent request.
        this.progress = ProgressDialog(this.activity)
        if (this.progress.isShowing) this.progress.dismiss()
        this.progress.setMessage("Loading Exercises")
        this.progress.show()
        this.progress.setCanceledOnTouchOutside(false)

        // pageNo goes straight into page_num, so getData(2) asks for tests 11 to 20 at
        // per_page=10.
        val url =
            "https://schoolportal.example/api/v2/students/online_tests?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity,
                "STUDENT_ID"
            ) + "&per_page=10&page_num=" + pageNo + "&test_type=passed"
        HTTPrequest.placeRequest(url, "Get", params, header, object : HTTPrequest.VolleyCallback {

            override fun onSuccess(result: String) {
                // The user has left the screen: there is no list to fill.
                if (view == null) return
                var success: Boolean? = null
                try {
                    val response = JSONObject(result)
                    Log.i("resulttest", result)
                    // getBoolean throws JSONException when success is absent or not a boolean; the
                    // catch below only prints it.
                    success = response.getBoolean("success")
                    if (success) {
                        var data:JSONObject = response.getJSONObject("data")
                        hasMorePages = data.getBoolean("has_more_pages")
                        val jsonArray = data.getJSONArray("tests")
                        val len = jsonArray.length()
                        //Parse each test into an Exercise and add it to the exercises list
                        if (jsonArray.length() > 0) {
                            // The first page replaces the list, so a load started twice shows its tests once.
                            if (pageNo == 1) exercises.clear()
                            var i = 0
                            while (i < len) {
                                val afterSubmissionTest = jsonArray.getJSONObject(i)
                                when {
                                    // A test with start_time or end_time keeps both through
                                    // optString, which gives an empty string for whichever key is
                                    // absent; tests with neither get two empty strings.
                                    afterSubmissionTest.has("start_time") || afterSubmissionTest.has("end_time") -> {
                                        // Every other field uses get*, so one missing key throws
                                        // and ends the loop; tests added before it stay in
                                        // exercises while the adapter is not refreshed.
                                        exercises.add(
                                            Exercise(
                                                afterSubmissionTest.getInt("id"),
                                                afterSubmissionTest.getString("name"),
                                                afterSubmissionTest.getInt("total_questions"),
                                                afterSubmissionTest.getBoolean("attempted"),
                                                afterSubmissionTest.getString("status"),
                                                afterSubmissionTest.getBoolean("can_solve"),
                                                afterSubmissionTest.getInt("marks"),
                                                afterSubmissionTest.optString(
                                                    "start_time"
                                                ),
                                                afterSubmissionTest.optString(
                                                    "end_time"
                                                ),
                                                afterSubmissionTest.getBoolean("show_result"),
                                                afterSubmissionTest.getInt("grand_total"),
                                                afterSubmissionTest.getString("subject"),
                                                afterSubmissionTest.getString("topic_name")
                                            )
                                        )
                                    }
                                    else -> exercises.add(
                                        Exercise(
                                            afterSubmissionTest.getInt("id"),
                                            afterSubmissionTest.getString("name"),
                                            afterSubmissionTest.getInt("total_questions"),
                                            afterSubmissionTest.getBoolean("attempted"),
                                            afterSubmissionTest.getString("status"),
                                            afterSubmissionTest.getBoolean("can_solve"),
                                            afterSubmissionTest.getInt("marks"),
                                            "",
                                            "",
                                            afterSubmissionTest.getBoolean("show_result"),
                                            afterSubmissionTest.getInt("grand_total"),
                                            afterSubmissionTest.getString("subject"),
                                            afterSubmissionTest.getString("topic_name")
                                        )
                                    )
                                }
                                i++
                            }
                            // An adapter that already has items is pointed at exercises and
                            // redrawn; otherwise createView builds and attaches a new one and the
                            // list replaces the no-tests layout.
                            if (!adapter.allOptions.isNullOrEmpty()) {
                                adapter.allOptions = exercises
                                adapter.notifyDataSetChanged()
                            } else {
                                createView()
                                requireView().findViewById<RecyclerView>(R.id.exe).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ivNoTest).visibility =
                                    View.GONE
                            }
                        } else {
                            // Any page that returns zero tests, page 1 or a later one, hides the
                            // list and shows ivNoTest while leaving exercises untouched.
                            requireView().findViewById<RecyclerView>(R.id.exe).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ivNoTest).visibility =
                                View.VISIBLE
                        }
                        progress.dismiss()
                    }
                    // A response with success false only closes the dialog and logs; the list
                    // keeps its current contents.
                    if (!success) {
                        progress.dismiss()
                        Log.i("Failed", "you Failed")
                    }
                } catch (e: JSONException) {
                    println("you had$e")
                }
                println(result)
            }
            // A network or server failure closes the dialog and prints the message, leaving
            // exercises and the views as they were.
            override fun onFaliure(faliure: String) {
                progress.dismiss()
                println(faliure)
            }

        },activity)


    }

    /**
     * Builds a new adapter over exercises with this fragment passed in, and lays the RecyclerView
     * out vertically with a LinearLayoutManager.
     */
    private fun createView() {
        val linearLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(activity)
        adapter = exerciseAdapter(
            activity,
            this.exercises,
            this
        )
        // The adapter is attached only when there is at least one exercise; getData calls this
        // only after adding tests, so on that path the check passes.
        if (exercises.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.exe).adapter = adapter
        }
        requireView().findViewById<RecyclerView>(R.id.exe).layoutManager = linearLayoutManager
        this.adapter.onBottomReachedListener = object:BottomListener{
            override fun onBottomReached(position: Int) {
                // The page asked for is position divided by 10 with integer division, e.g.
                // position 25 requests page 2; once has_more_pages came back false no further
                // request is made.
                if (hasMorePages) {
                    getData(position/10)
                }
            }

        }
    }

    /**
     * Stores the tapped exercise, so position must be a valid index into exercises, then loads its
     * report.
     */
    fun AlreadyAttemptedActivity(position: Int) {
        exerciseSelected = exercises[position]
        getUserAnswers()
    }

    /**
     * Fetches the per-question report for exerciseSelected from the v1 endpoint; it reuses
     * progress, so it must run after onResume has created the dialog.
     */
    fun getUserAnswers() {

        val params: MutableMap<String, String> = HashMap()
        val header: MutableMap<String, String> = HashMap()
        progress.setMessage("This might take a few seconds..")
        progress.show()
        progress.setCanceledOnTouchOutside(false)
        val url =
            "https://schoolportal.example/api/v1/students/online_tests/" + exerciseSelected.eid + "/report?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity,
                "STUDENT_ID"
            )
        HTTPrequest.placeRequest(url, "Get", params, header, object : HTTPrequest.VolleyCallback {
            override fun onSuccess(result: String) {
                var success: Boolean? = null
                try {
                    val response = JSONObject(result)
                    success = response.getBoolean("success")
                    if (success) {
                        val data = response.getJSONObject("data")
                        val jsonArray = data.getJSONArray("res")
                        // Cleared first so questions from an earlier report are not mixed into
                        // this one.
                        allQuestionsOfOneExercise.clear()
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val questionJsonObject = jsonArray.getJSONObject(i)
                            // Each entry needs qid, statement, answer, user_answer, is_correct and
                            // image; a missing key throws JSONException, which closes the dialog
                            // below without opening Results.
                            allQuestionsOfOneExercise.add(
                                Question(
                                    questionJsonObject.getInt("qid"),
                                    questionJsonObject.getString("statement"),
                                    questionJsonObject.getString("answer"),
                                    questionJsonObject.getString("user_answer"),
                                    questionJsonObject.getBoolean("is_correct"),
                                    questionJsonObject.getString("image")
                                )
                            )
                            //Creating question object and adding it to already created arraylist of questions
                        }
                        progress.dismiss()
                        // Course, class and session student come from the hosting
                        // OnlineTestActivity; the !! casts throw if the fragment is detached or
                        // hosted by another activity.
                        val intent = Intent(
                            activity,
                            Results::class.java
                        )
                        intent.putExtra("attempted", true)
                        intent.putExtra(
                            "selectedCourse",
                            (activity as OnlineTestActivity?)!!.currcourse
                        )
                        intent.putExtra(
                            "selectedClass",
                            (activity as OnlineTestActivity?)!!.currClass
                        )
                        intent.putExtra("selectedExercise", exerciseSelected)
                        intent.putExtra("questions", allQuestionsOfOneExercise)
                        intent.putExtra(
                            "sessionStudent",
                            (activity as OnlineTestActivity?)!!.sessionStudent
                        )
                        startActivity(intent)
                    }
                    if (!success) {
                        progress.dismiss()
                        Log.i("Failed", "you Failed")
                    }
                } catch (e: JSONException) {
                    // Malformed report JSON closes the dialog and leaves the user on this list
                    // without navigating.
                    progress.dismiss()
                }
                println(result)
            }

            override fun onFaliure(failure: String) {
                progress.dismiss()
                println("Your Error$failure")
            }

        },activity)
    }

    /**
     * Opens Quiz for the chosen exercise with the same host-supplied course, class and student
     * extras, using request code 1.
     */
    fun toQuizActivity(position: Int) {
        val intent = Intent(activity, Quiz::class.java)
        exerciseSelected = exercises[position]
        intent.putExtra("selectedExercise", exercises[position])
        intent.putExtra(
            "selectedCourse",
            (activity as OnlineTestActivity?)!!.currcourse
        )
        intent.putExtra(
            "selectedClass",
            (activity as OnlineTestActivity?)!!.currClass
        )
        intent.putExtra(
            "sessionStudent",
            (activity as OnlineTestActivity?)!!.sessionStudent
        )
        startActivityForResult(intent, 1)
    }

    /**
     * Same extras and request code as toQuizActivity, but opens OnlineTestEntryTestStyle instead.
     */
    fun toMethodCheckingActivity(position: Int) {
        val intent =
            Intent(activity, OnlineTestEntryTestStyle::class.java)
        exerciseSelected = exercises[position]
        intent.putExtra("selectedExercise", exercises[position])
        intent.putExtra(
            "selectedCourse",
            (activity as OnlineTestActivity?)!!.currcourse
        )
        intent.putExtra(
            "selectedClass",
            (activity as OnlineTestActivity?)!!.currClass
        )
        intent.putExtra(
            "sessionStudent",
            (activity as OnlineTestActivity?)!!.sessionStudent
        )
        startActivityForResult(intent, 1)
    }


    /**
     * Every resume replaces the lists, adapter, dialog and selected exercise with fresh objects,
     * so nothing loaded before a resume is kept in these fields.
     */
    override fun onResume() {
        super.onResume()

        //For getting attempt status data
        exerciseID = CommonUtils.getSharedPref(
            activity,
            "exercise_id"
        )
                exerciseSelected = Exercise()
        adapter = exerciseAdapter()
        progress = ProgressDialog(activity)
        allQuestionsOfOneExercise = ArrayList()
        exercises = ArrayList()
        // A tab opened directly is made visible before it resumes, so its first page loads here.
        if (!fragmentResume && fragmentVisible) {
            getData(1)
        }
    }

}
