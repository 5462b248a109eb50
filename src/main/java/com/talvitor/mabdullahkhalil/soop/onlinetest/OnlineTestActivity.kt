/*
 * Shows a three-page tab screen of online tests and reloads its session context each time it
 * returns to the foreground. onCreate only inflates the layout and turns on the up arrow. onResume
 * attaches a new pager adapter, links the tabs to it, reads the exercise id from shared
 * preferences and copies the student, class and course out of the launching intent. Pressing up
 * finishes the activity.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talvitor.mabdullahkhalil.soop.Exercise
import com.talvitor.mabdullahkhalil.soop.R
import com.talvitor.mabdullahkhalil.soop.Student
import com.talvitor.mabdullahkhalil.soop.Subject
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils
import com.talvitor.mabdullahkhalil.soop.classAndSubject

class OnlineTestActivity : AppCompatActivity() {

    var currClass: classAndSubject? = null
    var currcourse: Subject? = null
    var exerciseID: Int = 0
    var exerciseSelected: Exercise? = null
    var sessionStudent: Student? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_online_test_tabs)
        // The !! throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    override fun onResume() {
        super.onResume()
        // A new adapter is built on every resume, so the pages are set up again each time the
        // activity comes back.
        val ourPageAdapter = OnlineTestFragmentAdapter(supportFragmentManager)
        val viewPager = findViewById<ViewPager>(R.id.orderTabs)
        viewPager!!.adapter = ourPageAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tabs_main)
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.orderTabs))
        exerciseID = CommonUtils.getSharedPref(this, "exercise_id")
        exerciseSelected = Exercise()

        // Read the student, class and course only when both class and course were passed
        if (intent.hasExtra("selectedClass") && intent.hasExtra("selectedCourse")) {
            // hasExtra returned true above, so extras is not null here.
            val bundle: Bundle = intent.extras!!

            // The student is read whenever class and course are present; if its key is absent the
            // nullable cast leaves sessionStudent null.
            sessionStudent = bundle.getSerializable("sessionStudent") as Student?
            currClass = bundle.getSerializable("selectedClass") as classAndSubject?
            currcourse = bundle.getSerializable("selectedCourse") as Subject?
        }
    }


}
