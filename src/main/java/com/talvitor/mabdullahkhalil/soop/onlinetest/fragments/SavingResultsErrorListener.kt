package com.talvitor.mabdullahkhalil.soop.onlinetest.fragments

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Class listening for the error from the saving results call and sets results as state false
 * @param results saving result to save the error state
 */
class SavingResultsErrorListener(private val results: ActiveTestFragment.SavingResults) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // Every error marks the saving as unsuccessful; the error details are not used.
        results.setSuccesful(false)
        results.getFragment().getData(1)
    }
}
