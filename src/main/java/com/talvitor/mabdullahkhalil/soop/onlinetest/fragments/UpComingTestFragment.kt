/*
 * Shows a paged list of the stored student's upcoming online tests, fetched from the backend and
 * drawn in a RecyclerView through exerciseAdapter. When loading starts depends on tab visibility:
 * setUserVisibleHint and onResume decide when getData(1) runs. onResume first resets the lists,
 * the adapter and the progress dialog. getData fills exercises and then either refreshes the
 * current adapter or builds a new one in createView, whose bottom listener asks for later pages.
 * The public methods that take a row position read exercises and either open a test screen or
 * fetch the attempted test's report and open Results.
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
import android.widget.Toast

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

/**
 * The fragment's fields are shared between its lifecycle methods and the network callbacks, so
 * most are lateinit and get their values in onResume. Calling a method that reads them before that
 * throws.
 */
class UpComingTestFragment : Fragment() {
    lateinit var progress: ProgressDialog
    lateinit var mContext: Context
    /**
     * Set when the tab becomes visible while already resumed, which means setUserVisibleHint
     * started the load itself. onResume then skips its own load.
     */
    private var fragmentResume = false
    /**
     * Set when the tab becomes visible before it has resumed, so that onResume performs the first
     * load.
     */
    private var fragmentVisible = false
    /**
     * Marks that at least one visible hint has arrived. Hiding the tab clears the other two flags
     * only after that.
     */
    private var fragmentOnCreated = false

    lateinit var adapter: exerciseAdapter
    lateinit var exerciseSelected: Exercise
    lateinit var allQuestionsOfOneExercise: ArrayList<Question>
    var totalNoOfQues: Int = 0
    var exerciseID = 0
    lateinit var exercises: ArrayList<Exercise>
    lateinit var databaseModelList: List<AnswerDatabaseModel>
    lateinit var appDatabase: AppDatabase

    /**
     * Holds the value from the latest successful page. The bottom listener in createView checks it
     * before asking for another page.
     */
    var hasMorePages = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_exercises, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (fragmentResume) {
        }
    }

    /**
     * Three cases follow. Visible while resumed reloads at once. Visible before resume leaves the
     * load to onResume. Hidden after having been shown only resets the flags.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            fragmentResume = true
            fragmentVisible = false
            fragmentOnCreated = true
            // isResumed here means onResume has already set exercises and adapter, so clearing
            // them is valid. Clearing before the request removes stale rows while page 1 loads.
            exercises.clear()
            adapter?.notifyDataSetChanged()
            getData(1)
        } else if (isVisibleToUser) {
            fragmentResume = false
            fragmentVisible = true
            fragmentOnCreated = true
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false
            fragmentResume = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Loads one page of upcoming tests into exercises. Page 1 replaces the list and later pages
     * are appended. Each call creates a new ProgressDialog and stores it in progress, which
     * getUserAnswers then reuses.
     */
    private fun getData(pageNo: Int) {
        val dataParams: HashMap<String, String> = HashMap()
        val headers: HashMap<String, String> = HashMap()
        progress = ProgressDialog(activity)
        if (progress.isShowing) {
            progress.dismiss()
        }
        progress.setMessage("Loading Exercises")
        progress.show()
        progress.setCanceledOnTouchOutside(false)
        // The server is asked for 10 tests per page. That size is what the position / 10 page
        // arithmetic in createView assumes.
        val url =
            "https://backend.example/api/v2/students/online_tests?sid=" + SharedPreferencesManager.getSomeStringValue(activity, "STUDENT_ID") +
                    "&per_page=10" + "&page_num=" + pageNo +
                    "&test_type=upcoming"
        HTTPrequest.placeRequest(
            url,
            "Get",
            dataParams,
            headers,
            object : HTTPrequest.VolleyCallback {
                override fun onSuccess(result: String) {
                    // The user has left the tab or the screen: there is no list to fill.
                    if (view == null) return
                    try {
                        val jsonObject = JSONObject(result)
                        Log.i("resulttest", result)
                        // A false success flag only closes the dialog and logs. The list and the
                        // no-test panel stay as they were.
                        val success = jsonObject.getBoolean("success")
                        if (success) {
                            val data = jsonObject.getJSONObject("data")
                            hasMorePages = data.getBoolean("has_more_pages")
                            val jsonArray = data.getJSONArray("tests")
                            // A response with no tests hides the RecyclerView and shows the
                            // ivNoTest panel instead.
                            if (jsonArray.length() > 0) {
                                // The first page replaces the list, so a load started twice shows its tests once.
                                if (pageNo == 1) exercises.clear()
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObjectData = jsonArray.getJSONObject(i)
                                    // If either time key is present, both are read with optString,
                                    // which yields an empty string for the missing one instead of
                                    // throwing. All other fields use the get methods, so a missing
                                    // key throws JSONException and leaves the rest of the page
                                    // unparsed.
                                    if (jsonObjectData.has("start_time") || jsonObjectData.has("end_time")) {
                                        exercises.add(
                                            Exercise(
                                                jsonObjectData.getInt("id"),
                                                jsonObjectData.getString("name"),  //Name
                                                jsonObjectData.getInt("total_questions"),   //Total no of Questions
                                                jsonObjectData.getBoolean("attempted"),  //Attempted
                                                jsonObjectData.getString("status"),  //exerciseStatus
                                                jsonObjectData.getBoolean("can_solve"),  //Solvability
                                                jsonObjectData.getInt("marks"),  //Marks
                                                jsonObjectData.optString("start_time")+"",
                                                jsonObjectData.optString("end_time")+"",
                                                jsonObjectData.getBoolean("show_result"),
                                                jsonObjectData.getInt("grand_total"),
                                                jsonObjectData.getString("subject"),
                                                jsonObjectData.getString("topic_name")
                                            )
                                        )
                                    } else {
                                        // Tests with neither time key get blank start and end
                                        // times but otherwise the same fields.
                                        exercises.add(
                                            Exercise(
                                                jsonObjectData.getInt("id"),
                                                jsonObjectData.getString("name"),  //Name
                                                jsonObjectData.getInt("total_questions"),   //Total no of Questions
                                                jsonObjectData.getBoolean("attempted"),  //Attempted
                                                jsonObjectData.getString("status"),  //exerciseStatus
                                                jsonObjectData.getBoolean("can_solve"),  //Solvability
                                                jsonObjectData.getInt("marks"),  //Marks
                                                "",
                                                "",
                                                jsonObjectData.getBoolean("show_result"),
                                                jsonObjectData.getInt("grand_total"),
                                                jsonObjectData.getString("subject"),
                                                jsonObjectData.getString("topic_name")
                                            )
                                        )
                                    }
                                }
                                // An adapter that already holds rows is pointed at exercises and
                                // redrawn. Otherwise the list is shown, the empty panel hidden,
                                // and a new adapter is built.
                                if (adapter?.allOptions != null && adapter?.allOptions?.isNotEmpty()!!) {
                                    adapter?.allOptions = exercises
                                    adapter?.notifyDataSetChanged()
                                } else {
                                    requireView().findViewById<RecyclerView>(R.id.exe).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ivNoTest).visibility =
                                        View.GONE

                                    createView()
                                }
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.exe).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ivNoTest).visibility =
                                    View.VISIBLE
                            }
                            // The dialog is closed here only after the list or the empty panel has
                            // been updated.
                            progress.dismiss()
                        } else {
                            progress.dismiss()
                            Log.i("Failed", "you Failed")
                        }
                    } catch (e: JSONException) {
                        println("you had$e")
                    }
                    println(result)
                }

                // A failed request closes the dialog and leaves the list unchanged.
                override fun onFaliure(result: String) {
                    progress.dismiss()
                    println(result)
                }
            },
            activity
        )
    }

    /**
     * Builds the adapter over the exercises list and attaches it to the RecyclerView with a
     * vertical layout manager. The adapter is attached only when there are rows. The layout
     * manager is set in every case.
     */
    private fun createView() {
        adapter = exerciseAdapter(activity, exercises, this@UpComingTestFragment)
        val layoutManager = LinearLayoutManager(activity)
        if (exercises.isNotEmpty()) requireView().findViewById<RecyclerView>(R.id.exe).setAdapter(
            adapter
        )
        requireView().findViewById<RecyclerView>(R.id.exe).setLayoutManager(layoutManager)
        // The next page number comes from integer division of the reported position by 10, so
        // position 25 requests page 2. No request is made once the last response said there are no
        // more pages.
        adapter.onBottomReachedListener = object : BottomListener {
            override fun onBottomReached(position: Int) {
                if (hasMorePages) {
                    getData(position / 10)
                }
            }
        }
    }

    /**
     * exerciseSelected must be set before getUserAnswers runs, because the report URL is built
     * from its eid.
     */
    fun AlreadyAttemptedActivity(position: Int) {
        exerciseSelected = exercises[position]
        getUserAnswers()
    }


    /**
     * Fetches the per-question report for exerciseSelected and opens Results with it. This uses
     * the progress dialog created in onResume or getData, so onResume must already have run.
     */
    fun getUserAnswers() {
        val dataParams: HashMap<String, String> = HashMap()
        val headers: HashMap<String, String> = HashMap()
        progress.setMessage("This might take a few seconds..")
        progress.show()
        progress.setCanceledOnTouchOutside(false)
        HTTPrequest.placeRequest(
            "https://backend.example/api/v1/students/online_tests/" + exerciseSelected.eid + "/report?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity,
                "STUDENT_ID"
            ),
            "Get",
            dataParams,
            headers,
            object : HTTPrequest.VolleyCallback {
                override fun onSuccess(result: String) {
                    try {
                        val jsonObject = JSONObject(result)
                        val success = jsonObject.getBoolean("success")
                        if (success) {
                            val data = jsonObject.getJSONObject("data")
                            val jsonArray = data.getJSONArray("res")
                            // The list is emptied first so that opening a second report does not
                            // mix in questions from the previous one.
                            allQuestionsOfOneExercise.clear()
                            for (i in 0 until jsonArray.length()) {
                                val jsonObjectData = jsonArray.getJSONObject(i)
                                // Each report entry becomes a Question holding the statement, the
                                // correct answer, the user's answer, whether it was correct and an
                                // image value.
                                val question = Question(
                                    jsonObjectData.getInt("qid"),  //id
                                    jsonObjectData.getString("statement"),  //ques
                                    jsonObjectData.getString("answer"),
                                    jsonObjectData.getString("user_answer"),
                                    jsonObjectData.getBoolean("is_correct"),
                                    jsonObjectData.getString("image")
                                )
                                allQuestionsOfOneExercise.add(question)
                            }
                            progress.dismiss()
                            // The host activity must be an OnlineTestActivity. Otherwise the cast
                            // yields null and the non-null assertion throws. The course, class and
                            // session are read from it for every screen this fragment opens.
                            val intent = Intent(activity, Results::class.java)
                            intent.putExtra("attempted", true)
                            intent.putExtra(
                                "selectedCourse",
                                (activity as OnlineTestActivity?)!!.currcourse
                            )
                            intent.putExtra(
                                "selectedClass",
                                (activity as OnlineTestActivity?)!!.currClass
                            )
                            intent.putExtra(
                                "selectedExercise",
                                exerciseSelected
                            )
                            intent.putExtra(
                                "questions",
                                allQuestionsOfOneExercise
                            )
                            intent.putExtra(
                                "sessionStudent",
                                (activity as OnlineTestActivity?)!!.sessionStudent
                            )
                            startActivity(intent)
                        }
                        // On a false success flag, the server's errors string is shown in a toast.
                        // If that key is missing, the catch below handles the JSONException.
                        if (!success) {
                            progress.dismiss()
                            val errorsObject = JSONObject(result)
                            Toast.makeText(
                                activity,
                                errorsObject.getString("errors"),
                                Toast.LENGTH_LONG
                            ).show()
                            Log.i("Failed", "you Failed")
                        }
                    } catch (e: JSONException) {
                        progress.dismiss()
                        Toast.makeText(activity, "you had$e", Toast.LENGTH_LONG).show()
                    }
                    println(result)
                }

                // A network failure closes the dialog and shows the failure text in a short toast.
                override fun onFaliure(result: String) {
                    progress.dismiss()
                    println("Your Error$result")
                    Toast.makeText(activity, "Your Error $result", Toast.LENGTH_SHORT).show()
                }
            },
            activity
        )
    }

    /**
     * Opens the quiz screen for the test at this row with request code 1. It also stores the test
     * in exerciseSelected.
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
        // The request code is 1, the same one toMethodCheckingActivity uses.
        startActivityForResult(intent, 1)
    }

    /**
     * Same extras and request code as toQuizActivity, but this opens OnlineTestEntryTestStyle.
     */
    fun toMethodCheckingActivity(position: Int) {
        val intent = Intent(activity, OnlineTestEntryTestStyle::class.java)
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
     * Every resume replaces the progress dialog, the adapter and both lists with new objects. Any
     * previously loaded rows are therefore dropped from exercises until the next getData.
     */
    override fun onResume() {
        super.onResume()
        // exercise_id is reread from shared preferences on every resume.
        exerciseID = CommonUtils.getSharedPref(activity, "exercise_id")
        exerciseSelected = Exercise()
        progress = ProgressDialog(activity)
        adapter = exerciseAdapter()
        allQuestionsOfOneExercise = ArrayList()
        // These assignments must come before the getData call below, because its callback adds to
        // exercises and reads adapter.
        exercises = ArrayList()
        // A tab opened directly is made visible before it resumes, so its first page loads here.
        if (!fragmentResume && fragmentVisible) {
            getData(1)
        }
    }
}
