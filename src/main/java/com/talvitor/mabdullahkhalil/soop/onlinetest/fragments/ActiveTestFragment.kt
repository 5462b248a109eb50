/*
 * Shows a student's active online tests in one list and opens the test or report screen a tapped
 * row needs. When the tab first becomes visible, RetrieveTask reads the answers kept in the local
 * Room database: if there are any, SavingResults posts them to the server, otherwise getData(1)
 * loads the first page. getData fetches each page twice: once for all active tests, which it sorts
 * into normal and entry-test lists by attempt_type, and once for live tests. Each createView
 * method joins whichever of the three adapters hold tests into one ConcatAdapter on the
 * RecyclerView exe, and reaching the bottom of a section loads the next page while hasMorePages is
 * set. onResume must run before getData, since it creates the placeholder adapters, the report
 * dialog and the lists that the callbacks read.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.talvitor.mabdullahkhalil.soop.Exercise
import com.talvitor.mabdullahkhalil.soop.HTTPrequest
import com.talvitor.mabdullahkhalil.soop.OnlineTestEntryTestStyle
import com.talvitor.mabdullahkhalil.soop.OnlineTestLiveTestStyle
import com.talvitor.mabdullahkhalil.soop.Question
import com.talvitor.mabdullahkhalil.soop.Quiz
import com.talvitor.mabdullahkhalil.soop.R
import com.talvitor.mabdullahkhalil.soop.Results
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils
import com.talvitor.mabdullahkhalil.soop.exerciseAdapter
import com.talvitor.mabdullahkhalil.soop.exerciseEntryTestAdapter
import com.talvitor.mabdullahkhalil.soop.exerciseLiveMethodAdapter
import com.talvitor.mabdullahkhalil.soop.onlinetest.BottomListener
import com.talvitor.mabdullahkhalil.soop.onlinetest.OnlineTestActivity
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AnswerDatabaseModel
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Must be hosted by OnlineTestActivity: every screen it opens casts activity to that type for the
 * course, class and student extras, so any other host fails with ClassCastException.
 */
class ActiveTestFragment : Fragment() {

    /**
     * Tests whose attempt_type is normal, shown by exerciseAdapter; onViewCreated makes a fresh
     * list and page 1 clears it.
     */
    lateinit var exercises: ArrayList<Exercise>
    /**
     * Tests whose attempt_type is entry_test_style, shown by exerciseEntryTestAdapter; page 1
     * swaps in a new list and later pages append to it.
     */
    lateinit var exercisesNewMethod: ArrayList<Exercise>
    /**
     * Every test from the exam_type=live request, shown by exerciseLiveMethodAdapter; onResume and
     * page 1 each start it over as an empty list.
     */
    lateinit var exercisesLiveMethod: ArrayList<Exercise>
    /**
     * The row last tapped in each of the three lists. onResume resets all three to an empty
     * Exercise, and the tap handlers set one before a report or test screen opens.
     */
    lateinit var exerciseSelected: Exercise
    lateinit var exerciseSelectedNewMethod: Exercise
    lateinit var exerciseSelectedLiveMethod: Exercise
    /**
     * Question rows of one report, shared by the three report requests; each request clears it
     * before filling it, so Results gets only the tapped test's questions.
     */
    lateinit var allQuestionsOfOneExercise: ArrayList<Question>
    var totalNoOfQues = 0
    lateinit var mContext: Context
    lateinit var appDatabase: AppDatabase
    /**
     * Read in onResume from the shared preference exercise_id; SavingResults puts it in the upload
     * URL, so the stored answers are sent for that test.
     */
    var exerciseID = 0
    /**
     * Answers read from the local database by RetrieveTask; it is set before SavingResults starts,
     * which reads it to build the upload body.
     */
    lateinit var databaseModelList: List<AnswerDatabaseModel>
    /**
     * Dialog for the three report requests, made in onResume; getData shows its own local dialogs
     * instead.
     */
    lateinit var progress: ProgressDialog
    /**
     * The three section adapters start as empty placeholders from onResume. Whether an adapter
     * holds tests in allOptions tells each createView method which sections to join and tells
     * getData whether to rebuild or only update.
     */
    lateinit var adapter: exerciseAdapter
    lateinit var adapterNewMethod: exerciseEntryTestAdapter
    /**
     * The ConcatAdapter set on the RecyclerView exe whenever more than one section holds tests.
     */
    lateinit var concatAdapter: ConcatAdapter
    lateinit var adapterLiveMethod: exerciseLiveMethodAdapter
    /**
     * Set from each list response. A bottom listener clears it before asking for the next page, so
     * repeated bottom events trigger only one load until a response sets it again.
     */
    var hasMorePages = false
    // The page getData asked for last; the bottom of the list asks for the one after it.
    var currentPage = 1
    var attempt_type : String="normal"
    /**
     * Holds the attempt_type of the test getData is parsing. Only normal and entry_test_style are
     * kept; any other value leaves the test out of every list.
     */
    var attempt_type_check : String ="entry_test_style"


    /**
     * Flags set by setUserVisibleHint. fragmentVisible true with fragmentResume false means the
     * tab was shown before its view existed, so onViewCreated starts the load. fragmentOnCreated
     * records that a visible hint has arrived at least once.
     */
    private var fragmentVisible = false
    private var fragmentResume = false
    private var fragmentOnCreated = false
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
        // Both lists are made, and the database is fetched, before any load starts, because
        // RetrieveTask and getData read them.
        exercises = ArrayList()
        exercisesNewMethod = ArrayList()
        appDatabase = AppDatabase.getInstance(activity)
        // Example: a pager calls setUserVisibleHint(true) before the view exists, leaving
        // fragmentVisible true and fragmentResume false, so the load starts here. A hint that
        // arrives after resume loads in setUserVisibleHint instead.
        if (!fragmentResume && fragmentVisible) {
            exercises.clear()
            RetrieveTask(this).execute()
        }
    }

    /**
     * Decides where the load of a pager tab starts. Visible and resumed: load now. Visible but not
     * yet resumed: only mark it, and onViewCreated loads. Hidden after a visible hint: clear both
     * flags so that a later onViewCreated does not load on its own.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // reload right away when the fragment becomes visible after it has already resumed
        if (isVisibleToUser && isResumed) {
            fragmentResume = true
            fragmentVisible = false
            fragmentOnCreated = true
            // The normal list is emptied and redrawn before the reload, so the old rows vanish
            // while the requests run. This branch needs isResumed, so onViewCreated and onResume
            // have already set exercises and adapter.
            exercises.clear()
            adapter.notifyDataSetChanged()
            RetrieveTask(this).execute()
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
     * Sends two independent requests for the same page: one for all active tests, which are split
     * by attempt_type, and one restricted to exam_type=live. Each request shows and dismisses its
     * own dialog. The first request sets hasMorePages; the live one can only turn it on, so a
     * last page of live tests does not stop the paging of the others.
     */
    fun getData(pageNo: Int) {
        currentPage = pageNo
        // Both requests send these same empty body and header maps.
        val postParam: MutableMap<String, String> = HashMap()
        val headerParam: MutableMap<String, String> = HashMap()
        // A local dialog that shadows the progress field, so each list request dismisses only its
        // own dialog and a report dialog is left alone.
        val progress =ProgressDialog(activity)
        progress.setMessage("Loading Exercises")
        progress.show()

        // Example: pageNo 2 gives page_num=2 with per_page=10 and test_type=active, using the
        // student id stored under STUDENT_ID.
        HTTPrequest.placeRequest(
            "https://school-portal.example/api/v2/students/online_tests?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity , "STUDENT_ID"
            ) + "&per_page=10&page_num=" + pageNo + "&test_type=active",
            "Get",
            postParam,
            headerParam,
            object : HTTPrequest.VolleyCallback {
                override fun onSuccess(result: String) {
                    progress.dismiss()
                    // The user has left the tab or the screen: there is no list to fill.
                    if (view == null) return
                    try {
                        val jObject = JSONObject(result)
                        Log.i("resulttest", result)
                        // getBoolean throws JSONException when success is missing; the catch below
                        // then only prints it, and the dialog is already closed.
                        val success = jObject.getBoolean("success")
                        if (success) {
                            val data = jObject.getJSONObject("data")
                            // Each response of this request overwrites the flag, whether with true
                            // or with false.
                            hasMorePages = data.getBoolean("has_more_pages")
                            val tests = data.getJSONArray("tests")
                            // A page with no tests hides the list and shows ivNoTest, and this
                            // holds for a later page too.
                            if (tests.length() > 0) {
                                // The first page replaces the normal and entry-test lists, so a
                                // load started twice for the tab shows its tests once; later pages
                                // add to them.
                                if (pageNo == 1) {
                                    exercisesNewMethod = ArrayList()
                                    exercises.clear()
                                }
                                // Each row must carry id, name, total_questions, attempted,
                                // status, can_solve, marks, show_result, grand_total, subject and
                                // topic_name. A missing field throws and ends the loop, and the
                                // tests already added stay in their lists.
                                for (i in 0 until tests.length()) {
                                    val test = tests.getJSONObject(i)
                                    // The attempt_type picks the list. A test with any other value
                                    // falls through both branches and is dropped.
                                    attempt_type_check = test.getString("attempt_type")
                                    if (attempt_type_check == "normal")
                                    {
                                        println("\t \t We are in tests length in normal setting")
                                        println("\t \t When normal condition found. We are loading classes.")
                                        //Setting up normal condition
                                        if (!test.has("start_time") && !test.has("end_time")) {
                                            exercises.add(
                                                Exercise(
                                                    test.getInt("id"),
                                                    test.getString("name"),
                                                    test.getInt("total_questions"),
                                                    test.getBoolean("attempted"),
                                                    test.getString("status"),
                                                    test.getBoolean("can_solve"),
                                                    test.getInt("marks"),
                                                    "",
                                                    "",
                                                    test.getBoolean("show_result"),
                                                    test.getInt("grand_total"),
                                                    test.getString("subject"),
                                                    test.getString("topic_name")
                                                )
                                            )
                                        } else {
                                            exercises.add(
                                                Exercise(
                                                    test.getInt("id"),
                                                    test.getString("name"),
                                                    test.getInt("total_questions"),
                                                    test.getBoolean("attempted"),
                                                    test.getString("status"),
                                                    test.getBoolean("can_solve"),
                                                    test.getInt("marks"),
                                                    test.optString("start_time"),
                                                    test.optString("end_time"),
                                                    test.getBoolean("show_result"),
                                                    test.getInt("grand_total"),
                                                    test.getString("subject"),
                                                    test.getString("topic_name")
                                                )
                                            )
                                        }
                                        // Runs inside the loop, once per normal test. While the
                                        // adapter's allOptions is empty, as it is for the
                                        // placeholder from onResume, the test goes through
                                        // createView, which builds the adapter and regroups the
                                        // sections. Once allOptions holds tests, the list is
                                        // handed over and redrawn instead.
                                        if (adapter != null && adapter.allOptions != null
                                            && adapter.allOptions!!.isNotEmpty()
                                        ) {
                                            println("We are inside adapter unknown condition in normal settings")
                                            adapter.allOptions = exercises
                                            adapter.notifyDataSetChanged()
                                        } else {
                                            // Undoes an earlier empty-page state before the
                                            // section is built.
                                            requireView().findViewById<RecyclerView>(R.id.exe)
                                                .setVisibility(View.VISIBLE)
                                            requireView().findViewById<LinearLayout>(R.id.ivNoTest)
                                                .setVisibility(View.GONE)
                                            println("We are going to create View in normal Condition: ")
                                            createView()
                                        }
                                    }
                                    else if (attempt_type_check == "entry_test_style") {
                                        println("\t \t We are inside new method if condition and we are loading classes")
                                        if (!test.has("start_time") && !test.has("end_time")) {
                                            // Entry-test rows follow the same field rules as
                                            // normal ones, including the start_time and end_time
                                            // choice.
                                            exercisesNewMethod.add(
                                                Exercise(
                                                    test.getInt("id"),
                                                    test.getString("name"),
                                                    test.getInt("total_questions"),
                                                    test.getBoolean("attempted"),
                                                    test.getString("status"),
                                                    test.getBoolean("can_solve"),
                                                    test.getInt("marks"),
                                                    "",
                                                    "",
                                                    test.getBoolean("show_result"),
                                                    test.getInt("grand_total"),
                                                    test.getString("subject"),
                                                    test.getString("topic_name")
                                                )
                                            )
                                        } else {
                                            exercisesNewMethod.add(
                                                Exercise(
                                                    test.getInt("id"),
                                                    test.getString("name"),
                                                    test.getInt("total_questions"),
                                                    test.getBoolean("attempted"),
                                                    test.getString("status"),
                                                    test.getBoolean("can_solve"),
                                                    test.getInt("marks"),
                                                    test.optString("start_time"),
                                                    test.optString("end_time"),
                                                    test.getBoolean("show_result"),
                                                    test.getInt("grand_total"),
                                                    test.getString("subject"),
                                                    test.getString("topic_name")
                                                )
                                            )
                                        }
                                    // The same choice as for normal tests, made for each
                                    // entry-test row: build through createViewNewMethod while
                                    // allOptions is empty, otherwise hand over the list and
                                    // redraw.
                                    if (adapterNewMethod != null && adapterNewMethod.allOptions != null
                                        && adapterNewMethod.allOptions!!.isNotEmpty()
                                    ) {
                                        println("\t \t We are inside unknown adapter condition in entry test setting")
                                            adapterNewMethod.allOptions = exercisesNewMethod
                                        adapterNewMethod.notifyDataSetChanged()
                                    } else {
                                        requireView().findViewById<RecyclerView>(R.id.exe)
                                            .setVisibility(View.VISIBLE)
                                        requireView().findViewById<LinearLayout>(R.id.ivNoTest)
                                            .setVisibility(View.GONE)
                                        println("\t Before create View New Method "+ test.getString("name"))
                                        createViewNewMethod()
                                    }
                                    }
                                }
                            } else {
                                // The only place the empty state is shown. The live request never
                                // shows it.
                                requireView().findViewById<RecyclerView>(R.id.exe)
                                    .setVisibility(View.GONE)
                                requireView().findViewById<LinearLayout>(R.id.ivNoTest)
                                    .setVisibility(View.VISIBLE)
                            }
                        }
                        // A false success only logs; the lists and views stay as they were.
                        if (!success) {
                            Log.i("Failed", "you Failed")
                        }
                    } catch (e: JSONException) {
                        println("you had$e")
                    }
                    println(result)
                }

                // A failure only closes this request's dialog and prints the message; nothing is
                // retried.
                override fun onFaliure(faliure: String) {
                    progress.dismiss()
                    println(faliure)
                }
            },
            activity
        )
        /////////////////////////////////////Here we are loading Live test styles Method adapter now/////////////
        val progressLiveTest =ProgressDialog(activity)
        // The live request for the same pageNo has its own dialog, so each dialog closes on its
        // own response.
        progressLiveTest.setMessage("Loading Exercises")
        progressLiveTest.show()

            HTTPrequest.placeRequest(
                "https://school-portal.example/api/v2/students/online_tests?sid=" + SharedPreferencesManager.getSomeStringValue(
                    activity, "STUDENT_ID"
                ) + "&per_page=10&page_num=" + pageNo + "&test_type=active&exam_type=live",
                "Get",
                postParam,
                headerParam,
                object : HTTPrequest.VolleyCallback {
                    override fun onSuccess(result: String) {
                        progressLiveTest.dismiss()
                        if (view == null) return
                        try {
                            val jObject = JSONObject(result)
                            Log.i("LiveTest", result)
                            val success = jObject.getBoolean("success")
                            if (success) {
                                println("This is success: "+jObject)
                                val data = jObject.getJSONObject("data")
                                if (data.getBoolean("has_more_pages")) hasMorePages = true
                                val tests = data.getJSONArray("tests")
                                // The live request has no empty branch, so an empty live page
                                // leaves the list and empty state as they are. Later pages add to
                                // the live list of the first.
                                if (tests.length() > 0) {
                                if (pageNo == 1) exercisesLiveMethod = ArrayList()
                                    for (i in 0 until tests.length()) {
                                        val test = tests.getJSONObject(i)
                                        // Live tests are not split by attempt_type: every row of
                                        // this response goes into the live list, with the same
                                        // field rules as above.
                                        if (!test.has("start_time") && !test.has("end_time")) {
                                            exercisesLiveMethod.add(
                                                Exercise(
                                                    test.getInt("id"),
                                                    test.getString("name"),
                                                    test.getInt("total_questions"),
                                                    test.getBoolean("attempted"),
                                                    test.getString("status"),
                                                    test.getBoolean("can_solve"),
                                                    test.getInt("marks"),
                                                    "",
                                                    "",
                                                    test.getBoolean("show_result"),
                                                    test.getInt("grand_total"),
                                                    test.getString("subject"),
                                                    test.getString("topic_name")
                                                )
                                            )
                                        } else {
                                            exercisesLiveMethod.add(
                                                Exercise(
                                                    test.getInt("id"),
                                                    test.getString("name"),
                                                    test.getInt("total_questions"),
                                                    test.getBoolean("attempted"),
                                                    test.getString("status"),
                                                    test.getBoolean("can_solve"),
                                                    test.getInt("marks"),
                                                    test.optString("start_time"),
                                                    test.optString("end_time"),
                                                    test.getBoolean("show_result"),
                                                    test.getInt("grand_total"),
                                                    test.getString("subject"),
                                                    test.getString("topic_name")
                                                )
                                            )
                                        }
                                    }
                                    // Unlike the other request, this check runs once, after the
                                    // loop. The first live tests build their section through
                                    // createViewLiveMethod, and later pages hand the grown list to
                                    // the existing adapter.
                                    if (adapterLiveMethod != null && adapterLiveMethod.allOptions != null && adapterLiveMethod.allOptions!!.isNotEmpty()
                                    ) {
                                        adapterLiveMethod.allOptions = exercisesLiveMethod
                                        adapterLiveMethod.notifyDataSetChanged()
                                    } else {
                                        createViewLiveMethod()
                                        requireView().findViewById<RecyclerView>(R.id.exe)
                                            .setVisibility(View.VISIBLE)
                                        requireView().findViewById<LinearLayout>(R.id.ivNoTest)
                                            .setVisibility(View.GONE)
                                    }
                                }
                            }
                            if (!success) {
                                progressLiveTest.dismiss()
                                Log.i("Failed", "you Failed")
                            }
                        } catch (e: JSONException) {
                            println("you had$e")
                        }
                    }

                    override fun onFaliure(faliure: String?) {
                        progressLiveTest.dismiss()
                        println(faliure)
                    }
                },
                activity
            )
    }

    /**
     * Builds the live adapter over exercisesLiveMethod and picks what exe shows from which other
     * sections already hold tests. Example: normal tests present and entry tests absent gives
     * ConcatAdapter(normal, live), while only entry tests present gives (live, entry), with live
     * first.
     */
    private fun createViewLiveMethod() {
        adapterLiveMethod = exerciseLiveMethodAdapter(activity, exercisesLiveMethod, this)
        val manager = LinearLayoutManager(activity)
        // With no live tests, nothing new is set on the RecyclerView, but the layout manager and
        // bottom listener below are still attached.
        if (exercisesLiveMethod.size > 0)
        {
            if (adapter != null && adapter.allOptions != null
                && adapter.allOptions!!.isNotEmpty()
            ){
                println("Live Create ViewOption 1: Adapter of quiz method not empty")
                if (adapterNewMethod != null && adapterNewMethod.allOptions != null
                    && adapterNewMethod.allOptions!!.isNotEmpty()
                ) {
                    println("Live Create View Adapter of new method is not empty")
                    concatAdapter = ConcatAdapter(adapter, adapterNewMethod, adapterLiveMethod)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                    recyclerView.setAdapter(concatAdapter)
                }
                else{
                    println("Live Create View Loading exercise and live adapter only")
                    concatAdapter = ConcatAdapter(adapter, adapterLiveMethod)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                    recyclerView.setAdapter(concatAdapter)
                }

            }
            else if(adapterNewMethod != null && adapterNewMethod.allOptions != null && adapterNewMethod.allOptions!!.isNotEmpty())
            {
                println("Live Create View Option 2: Adapter of Quiz is empty now inside new method adapter")
                concatAdapter = ConcatAdapter(adapterLiveMethod, adapterNewMethod)
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                recyclerView.setAdapter(concatAdapter)
            }
            else
            {
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                recyclerView.setAdapter(adapterLiveMethod)
            }

        }
        // Every rebuild sets a new LinearLayoutManager.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
        recyclerView.setLayoutManager(manager)
        // Paging from the live section: clearing hasMorePages first keeps repeated bottom events
        // from loading the same page twice, and getData then sends both requests for currentPage +
        // 1.
        adapterLiveMethod.onBottomReachedListener = object : BottomListener {
            override fun onBottomReached(position: Int) {
                if (hasMorePages) {
                    hasMorePages = false
                    getData(currentPage + 1)
                }
            }
        }
    }

    /**
     * Builds exerciseAdapter over exercises and joins it with the sections that hold tests. Normal
     * rows come first, except when only live tests are also present, which gives
     * ConcatAdapter(live, normal).
     */
    private fun createView() {
        adapter =
            exerciseAdapter(activity, exercises, this)
        val manager = LinearLayoutManager(activity)
        if (exercises.size > 0) {
            if (adapterNewMethod != null && adapterNewMethod.allOptions != null
            && adapterNewMethod.allOptions!!.isNotEmpty())
            {
                println(" Create view Option 1: Adapter of new method not empty")
                if (adapterLiveMethod != null && adapterLiveMethod.allOptions != null
                    && adapterLiveMethod.allOptions!!.isNotEmpty()
                )
                {
                    println("Create View Adapter of live method is not empty")
                    concatAdapter = ConcatAdapter(adapter, adapterNewMethod, adapterLiveMethod)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                    recyclerView.setAdapter(concatAdapter)
                }
                else
                {
                    println("Create View Loading exercise and live adapter only ")
                    concatAdapter = ConcatAdapter(adapter, adapterNewMethod)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                    recyclerView.setAdapter(concatAdapter)
                }

            }
            else if (adapterLiveMethod != null && adapterLiveMethod.allOptions != null && adapterLiveMethod.allOptions!!.isNotEmpty()
            ){
                println("Create View Option 2: Adapter of new is empty now inside live method adapter")
                concatAdapter = ConcatAdapter(adapterLiveMethod, adapter)
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                recyclerView.setAdapter(concatAdapter)
            }
            else
            {
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                recyclerView.setAdapter(adapter)
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
        recyclerView.setLayoutManager(manager)
        // Each section's adapter gets its own copy of this listener, so reaching the bottom of any
        // of them can start the next page.
        adapter.onBottomReachedListener = object : BottomListener {
            override fun onBottomReached(position: Int) {
                if (hasMorePages) {
                    hasMorePages = false
                    getData(currentPage + 1)
                }
            }
        }
    }

    /**
     * Builds the entry-test adapter and regroups the sections. Example: normal and live both
     * holding tests gives (normal, entry, live), the same order every createView method uses for
     * three sections. With only live tests present, the entry section follows them.
     */
    private fun createViewNewMethod()
    {
            adapterNewMethod =
                exerciseEntryTestAdapter(activity, exercisesNewMethod, this)
            val manager = LinearLayoutManager(activity)
            if (exercisesNewMethod.size > 0) {
                if (adapter != null && adapter.allOptions != null
                    && adapter.allOptions!!.isNotEmpty()
                ) {
                    println(" New Create view Option 1: Adapter of quiz method not empty")
                    if (adapterLiveMethod != null && adapterLiveMethod.allOptions != null
                        && adapterLiveMethod.allOptions!!.isNotEmpty()
                    ) {
                        println("New Create View Adapter of live method is not empty")
                        concatAdapter =
                            ConcatAdapter(adapter, adapterNewMethod, adapterLiveMethod)
                        val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                        recyclerView.setAdapter(concatAdapter)
                    } else {
                        println("New Create View Loading new method and quiz adapter only ")
                        concatAdapter = ConcatAdapter(adapter, adapterNewMethod)
                        val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                        recyclerView.setAdapter(concatAdapter)
                    }

                } else if (adapterLiveMethod != null && adapterLiveMethod.allOptions != null && adapterLiveMethod.allOptions!!.isNotEmpty()
                ) {
                    println("Create View Option 2: Adapter of new is empty now inside live method adapter")
                    concatAdapter = ConcatAdapter(adapterLiveMethod, adapterNewMethod)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                    recyclerView.setAdapter(concatAdapter)
                } else {
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
                    recyclerView.setAdapter(adapterNewMethod)
                }
            }
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.exe)
            recyclerView.setLayoutManager(manager)
            adapterNewMethod.onBottomReachedListener = object : BottomListener {
                override fun onBottomReached(position: Int) {
                    if (hasMorePages) {
                        hasMorePages = false
                        getData(currentPage + 1)
                    }
                }
            }
    }

    /**
     * Tap on an attempted normal test. position indexes exercises, and the report screen opens
     * when getUserAnswers gets its response.
     */
    fun AlreadyAttemptedActivity(position: Int) {
        exerciseSelected = exercises[position]
        getUserAnswers()
    }

    /**
     * The same for an attempted entry test; position indexes exercisesNewMethod.
     */
    fun AlreadyAttemptedActivityEntryTest(position: Int) {
        exerciseSelectedNewMethod = exercisesNewMethod[position]
        getUserAnswersNewMethod()
    }

    /**
     * The same for an attempted live test; position indexes exercisesLiveMethod.
     */
    fun AlreadyAttemptedActivityLiveTest(position: Int) {
        exerciseSelectedLiveMethod = exercisesLiveMethod[position]
        getUserAnswersLiveMethod()
    }
    /**
     * Fetches the report of the selected live test and opens Results with its questions. The three
     * report methods differ only in which selected test they send. It uses the progress field, so
     * onResume must have run.
     */
    fun getUserAnswersLiveMethod() {
        val param: MutableMap<String, String> = HashMap()
        val headers: MutableMap<String, String> = HashMap()
        progress.setMessage("This might take a few seconds..")
        progress.show()
        progress.setCanceledOnTouchOutside(false)
        // The selected test's eid goes into the path, and the stored student id goes into sid.
        HTTPrequest.placeRequest(
            "https://school-portal.example/api/v1/students/online_tests/" + exerciseSelectedLiveMethod.eid + "/report?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity, "STUDENT_ID"
            ),
            "Get",
            param,
            headers,
            object : HTTPrequest.VolleyCallback {
                override fun onSuccess(result: String?) {
                    try {
                        val jObject = JSONObject(result)
                        val success = jObject.getBoolean("success")
                        if (success) {
                            val data = jObject.getJSONObject("data")
                            val res = data.getJSONArray("res")
                            allQuestionsOfOneExercise.clear()
                            for (i in 0 until res.length()) {
                                val question = res.getJSONObject(i)
                                allQuestionsOfOneExercise.add(
                                    Question(
                                        question.getInt("qid"),
                                        question.getString("statement"),
                                        question.getString("answer"),
                                        question.getString("user_answer"),
                                        question.getBoolean("is_correct"),
                                        question.getString("image")
                                    )
                                )
                            }
                            // The dialog closes before Results starts. The extras carry the
                            // course, class and student from OnlineTestActivity, together with the
                            // test and its question list.
                            progress.dismiss()
                            val intent = Intent(activity, Results::class.java)
                            intent.putExtra("attempted", true)
                            intent.putExtra("selectedCourse", (activity as OnlineTestActivity).currcourse)
                            intent.putExtra("selectedClass", (activity as OnlineTestActivity).currClass)
                            intent.putExtra("selectedExercise", exerciseSelectedLiveMethod)
                            intent.putExtra("questions", allQuestionsOfOneExercise)
                            intent.putExtra("sessionStudent", (activity as OnlineTestActivity).sessionStudent)
                            startActivity(intent)
                        }
                        // A false success closes the dialog and opens nothing.
                        if (!success) {
                            progress.dismiss()
                            Log.i("Failed", "you Failed")
                        }
                    } catch (e: JSONException) {
                        // A body that is not JSON, or a question row missing any field, ends here:
                        // the dialog closes and no Results screen opens.
                        progress.dismiss()
                    }
                    // Printed for every response, including refused and unparsable ones.
                    println(result)
                }

                override fun onFaliure(faliure: String?) {
                    progress.dismiss()
                    println("Error")
                }
            },
            activity
        )
    }
    /**
     * Report for the selected entry-test row, following the same steps as the live one.
     */
    fun getUserAnswersNewMethod() {
        val param: MutableMap<String, String> = HashMap()
        val headers: MutableMap<String, String> = HashMap()
        progress.setMessage("This might take a few seconds..")
        progress.show()
        progress.setCanceledOnTouchOutside(false)
        HTTPrequest.placeRequest(
            "https://school-portal.example/api/v1/students/online_tests/" + exerciseSelectedNewMethod.eid + "/report?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity, "STUDENT_ID"
            ),
            "Get",
            param,
            headers,
            object : HTTPrequest.VolleyCallback {
                override fun onSuccess(result: String?) {
                    try {
                        val jObject = JSONObject(result)
                        val success = jObject.getBoolean("success")
                        if (success) {
                            val data = jObject.getJSONObject("data")
                            val res = data.getJSONArray("res")
                            allQuestionsOfOneExercise.clear()
                            for (i in 0 until res.length()) {
                                val question = res.getJSONObject(i)
                                allQuestionsOfOneExercise.add(
                                    Question(
                                        question.getInt("qid"),
                                        question.getString("statement"),
                                        question.getString("answer"),
                                        question.getString("user_answer"),
                                        question.getBoolean("is_correct"),
                                        question.getString("image")
                                    )
                                )
                            }
                            progress.dismiss()
                            val intent = Intent(activity, Results::class.java)
                            intent.putExtra("attempted", true)
                            intent.putExtra("selectedCourse", (activity as OnlineTestActivity).currcourse)
                            intent.putExtra("selectedClass", (activity as OnlineTestActivity).currClass)
                            intent.putExtra("selectedExercise", exerciseSelectedNewMethod)
                            intent.putExtra("questions", allQuestionsOfOneExercise)
                            intent.putExtra("sessionStudent", (activity as OnlineTestActivity).sessionStudent)
                            startActivity(intent)
                        }
                        if (!success) {
                            progress.dismiss()
                            Log.i("Failed", "you Failed")
                        }
                    } catch (e: JSONException) {
                        progress.dismiss()
                    }
                    println(result)
                }

                override fun onFaliure(faliure: String?) {
                    progress.dismiss()
                    println("Error")
                }
            },
            activity
        )
    }

    /**
     * Report for the selected normal test, following the same steps and opening Results with
     * exerciseSelected.
     */
    fun getUserAnswers() {
        val param: MutableMap<String, String> = HashMap()
        val headers: MutableMap<String, String> = HashMap()
        progress.setMessage("This might take a few seconds..")
        progress.show()
        progress.setCanceledOnTouchOutside(false)
        HTTPrequest.placeRequest(
            "https://school-portal.example/api/v1/students/online_tests/" + exerciseSelected.eid + "/report?sid=" + SharedPreferencesManager.getSomeStringValue(
                activity, "STUDENT_ID"
            ),
            "Get",
            param,
            headers,
            object : HTTPrequest.VolleyCallback {
                override fun onSuccess(result: String) {
                    try {
                        val jObject = JSONObject(result)
                        val success = jObject.getBoolean("success")
                        if (success) {
                            val data = jObject.getJSONObject("data")
                            val res = data.getJSONArray("res")
                            allQuestionsOfOneExercise.clear()
                            for (i in 0 until res.length()) {
                                val question = res.getJSONObject(i)
                                allQuestionsOfOneExercise.add(
                                    Question(
                                        question.getInt("qid"),
                                        question.getString("statement"),
                                        question.getString("answer"),
                                        question.getString("user_answer"),
                                        question.getBoolean("is_correct"),
                                        question.getString("image")
                                    )
                                )
                            }
                            progress.dismiss()
                            val intent = Intent(activity, Results::class.java)
                            intent.putExtra("attempted", true)
                            intent.putExtra("selectedCourse", (activity as OnlineTestActivity).currcourse)
                            intent.putExtra("selectedClass", (activity as OnlineTestActivity).currClass)
                            intent.putExtra("selectedExercise", exerciseSelected)
                            intent.putExtra("questions", allQuestionsOfOneExercise)
                            intent.putExtra("sessionStudent", (activity as OnlineTestActivity).sessionStudent)
                            startActivity(intent)
                        }
                        if (!success) {
                            progress.dismiss()
                            Log.i("Failed", "you Failed")
                        }
                    } catch (e: JSONException) {
                        progress.dismiss()
                    }
                    println(result)
                }

                override fun onFaliure(failure: String) {
                    progress.dismiss()
                    println("Your Error$failure")
                }
            },
            activity
        )
    }

    /**
     * Opens Quiz for the tapped normal test with request code 1; exerciseSelected also keeps the
     * tapped test.
     */
    fun toQuizActivity(position: Int) {
        val intent = Intent(activity, Quiz::class.java)
        exerciseSelected = exercises[position]
        intent.putExtra("selectedExercise", exercises[position])
        intent.putExtra("selectedCourse", (activity as OnlineTestActivity).currcourse)
        intent.putExtra("selectedClass", (activity as OnlineTestActivity).currClass)
        intent.putExtra("sessionStudent", (activity as OnlineTestActivity).sessionStudent)
        startActivityForResult(intent, 1)
    }
    /**
     * Opens OnlineTestEntryTestStyle for the tapped entry-test row with request code 1.
     */
    fun toMethodCheckingActivity(position: Int) {
        val intent = Intent(activity, OnlineTestEntryTestStyle::class.java)
        exerciseSelectedNewMethod = exercisesNewMethod[position]
        intent.putExtra("selectedExercise", exercisesNewMethod[position])
        intent.putExtra("selectedCourse", (activity as OnlineTestActivity).currcourse)
        intent.putExtra("selectedClass", (activity as OnlineTestActivity).currClass)
        intent.putExtra("sessionStudent", (activity as OnlineTestActivity).sessionStudent)
        startActivityForResult(intent, 1)
    }
    /**
     * Opens OnlineTestLiveTestStyle for the tapped live row with request code 1.
     */
    fun toLiveMethodCheckingActivity(position: Int) {
        val intent = Intent(activity, OnlineTestLiveTestStyle::class.java)
        exerciseSelectedLiveMethod = exercisesLiveMethod[position]
        intent.putExtra("selectedExercise", exercisesLiveMethod[position])
        intent.putExtra("selectedCourse", (activity as OnlineTestActivity).currcourse)
        intent.putExtra("selectedClass", (activity as OnlineTestActivity).currClass)
        intent.putExtra("sessionStudent", (activity as OnlineTestActivity).sessionStudent)
        startActivityForResult(intent, 1)
    }

    /**
     * Resets on every resume: empty selections, placeholder adapters, a new report dialog and
     * question list, and an empty live list. Because the adapters become empty placeholders, the
     * next responses rebuild the sections through the createView methods instead of updating the
     * old adapters.
     */
    override fun onResume() {
        super.onResume()
        // Read on each resume, so a later SavingResults upload uses the id stored under
        // exercise_id at that time.
        exerciseID = CommonUtils.getSharedPref(activity, "exercise_id")
        exerciseSelected = Exercise()
        exerciseSelectedNewMethod = Exercise()
        exerciseSelectedLiveMethod = Exercise()
        adapter = exerciseAdapter()
        adapterNewMethod = exerciseEntryTestAdapter()
        adapterLiveMethod = exerciseLiveMethodAdapter()
        progress = ProgressDialog(activity)
        allQuestionsOfOneExercise = ArrayList()
        exercisesLiveMethod = ArrayList()
    }

    /**
     * Reads the stored answers off the main thread, then picks the next step on the main thread in
     * onPostExecute.
     */
    inner class RetrieveTask(context: ActiveTestFragment) :
        AsyncTask<Void?, Void?, List<AnswerDatabaseModel>?>() {
        private val fragmentReference: WeakReference<ActiveTestFragment> = WeakReference(context)
        override fun onPostExecute(answerDatabaseModels: List<AnswerDatabaseModel>?) {
            // Stored answers are uploaded first through SavingResults, and getData is not called
            // on that path. An empty result, or null when the fragment was already gone in
            // doInBackground, loads page 1 at once.
            if (answerDatabaseModels != null && answerDatabaseModels.size > 0) {
                fragmentReference.get()!!.databaseModelList = answerDatabaseModels
                if (fragmentReference.get()!!.databaseModelList.isNotEmpty()) {
                    // Logs the question id of each stored answer.
                    for (i in fragmentReference.get()!!.databaseModelList.indices) {
                        Log.i(
                            "appdatabase",
                            "" + fragmentReference.get()!!.databaseModelList[i].questionID
                        )
                    }
                    SavingResults().execute()
                }
            } else {
                getData(1)
            }
        }

        override fun doInBackground(vararg p0: Void?): List<AnswerDatabaseModel>? {
            var models: List<AnswerDatabaseModel>? = null
            // A fragment that has been collected leaves models null.
            if (fragmentReference.get() != null) {
                val fragment = fragmentReference.get()
                val answerDao = fragment!!.appDatabase.answerDao()
                models = answerDao.answers
            }
            return models
        }

    }

    /**
     * Deletes the stored answers through the DAO's deleteAnswers off the main thread, then loads
     * page 1.
     */
    inner class deleteAnswersData(context: ActiveTestFragment) :
        AsyncTask<Void?, Void?, Void?>() {
        private val fragmentReference: WeakReference<ActiveTestFragment> =
            WeakReference(this@ActiveTestFragment)

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            Log.i("databaseapp", "Data Deleted")
            // Runs on the main thread after the delete finishes, so the list loads only once the
            // stored answers are gone.
            getData(1)
        }

        override fun doInBackground(vararg p0: Void?): Void? {
            if (fragmentReference.get() != null) {
                val fragment = fragmentReference.get()
                val answerDao = fragment!!.appDatabase.answerDao()
                answerDao.deleteAnswers()
            }
            return null
        }
    }

    /**
     * Sends the answers stored in the local database for the test in exerciseID as one POST, then
     * returns. Only the Volley listeners below set isSuccesful, so it stays null until a response
     * arrives; a confirmed save deletes the stored answers and then loads the list, a refused one
     * keeps them and loads the list at once.
     */
    inner class SavingResults : AsyncTask<Void?, Void?, Void?>() {
        private var isSuccesful: Boolean? = null

        /**
         * Runs on AsyncTask's worker thread; it only builds the request and queues it.
         */
        override fun doInBackground(vararg p0: Void?): Void? {
            val url =
                "https://school-portal.example//api/v1/students/online_tests/" + exerciseID + "/all_answers?sid=" + SharedPreferencesManager.getSomeStringValue(
                    activity, "STUDENT_ID"
                )
            val parameters = JSONObject()
            // The app's one RequestQueue. It needs a non-null context, so the fragment must still
            // be attached.
            val queue : RequestQueue  = HTTPrequest.queue(requireActivity())
                // A failure while putting sid or the array is printed, and the request is still
                // sent with whatever the body holds by then.
                try {
                    parameters.put(
                        "sid",
                        SharedPreferencesManager.getSomeStringValue(
                            activity ,
                            "STUDENT_ID"
                        )
                    )
                    val jsonArray = JSONArray()
                    // Example: two stored rows, answerID 5 with questionID 12 and answerID 7 with
                    // questionID 13, give answer_obj [{aid:5,qid:12},{aid:7,qid:13}]. A row whose
                    // put fails is left out, and the rest are kept.
                    for (i in databaseModelList.indices) {
                        val answer = JSONObject()
                        try {
                            answer.put("aid", databaseModelList[i].answerID)
                            answer.put("qid", databaseModelList[i].questionID)
                            jsonArray.put(answer)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    parameters.put("answer_obj", jsonArray)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            //Request is sent
            val request = JsonObjectRequest(
                Request.Method.POST,
                url,
                parameters,
                SavingResultsResponseListener(this),
                SavingResultsErrorListener(this)
            )
            // add only queues the request and returns. The response comes back through the
            // listeners after doInBackground has finished, so the task's own return value carries
            // no outcome.
            queue.add(request)
            return null
        }

        protected fun onPostExecute(): Void? {
            return null
        }

        /**
         * Returns the outer fragment that this inner task belongs to.
         */
        fun getFragment(): ActiveTestFragment {
            return this@ActiveTestFragment
        }

        /**
         * null until setSuccesful is called, then whatever value it was given.
         */
        fun isSuccesful(): Boolean? {
            return isSuccesful
        }

        fun setSuccesful(succesful: Boolean?) {
            isSuccesful = succesful
        }
    }
}
