package com.talvitor.mabdullahkhalil.soop.onlinetest.fragments

import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the response of the saving results call
 * It will save the results variable as sucessful or not
 *
 * @param results model of the the saving result single object for looking after its state
 */
class SavingResultsResponseListener(private val results: ActiveTestFragment.SavingResults) : Response.Listener<JSONObject> {
    override fun onResponse(jsonObject: JSONObject?) {
        try {
            // A missing success key throws JSONException, which is caught and leaves the saved
            // state unchanged.
            if (jsonObject!!.get("success") as Boolean) {
                //delete local information
                results.getFragment().deleteAnswersData(results.getFragment()).execute()
                results.setSuccesful(true)
            } else {
                results.setSuccesful(false)
                results.getFragment().getData(1)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
