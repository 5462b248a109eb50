/*
 * Lets callers send a request by passing a method name, URL, parameter maps and a VolleyCallback.
 * placeJsonObjectRequest sends and parses JSON, while placeRequest sends form fields and takes the
 * body back as plain text. Both accept only "Get" or "Post", give every request a 30-second
 * timeout with a single attempt, and add it to the queue that queue returns. Callers parse the
 * returned text themselves, as Exercises does with new JSONObject.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

/**
 * Static Volley helpers. Every call goes through the one app-wide RequestQueue and reports the
 * outcome as a string through VolleyCallback.
 */
public class HTTPrequest {

    /**
     * Created by the first queue call and kept for the life of the process.
     */
    private static RequestQueue requestQueue;

    /** The app's one RequestQueue: its dispatcher threads are started once and kept. */
    public static synchronized RequestQueue queue(Context context) {
        // synchronized so two simultaneous first calls cannot each build a queue; the application
        // context keeps the queue from holding on to the calling activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Volley calls both methods on the main thread; onSuccess gets the response text, and
     * onFaliure gets the VolleyError's toString text.
     */
    public interface VolleyCallback {
        void onSuccess(String result);

        void onFaliure(String result);
    }

    /**
     * METHOD must be exactly "Post" or "Get"; any other value, including a different case, matches
     * no branch, so nothing is sent and the callback is never called. postParams is the JSON body
     * for Post, and getParams is passed as the body argument for Get.
     */
    public static void placeJsonObjectRequest(String METHOD, final String URL, JSONObject postParams, final JSONObject getParams, final VolleyCallback callback, Context context) {

        switch (METHOD) {
            case "Post":
                //Instantiate the RequestQueue.

                RequestQueue queue = queue(context);
                JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, postParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                Log.e("Response", response.toString());
                                // The parsed JSONObject is turned back into text, so callers build
                                // it again with new JSONObject.
                                callback.onSuccess(response.toString());

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error);
                        callback.onFaliure(error.toString());
                    }
                });


                //Adding the request in queue
                postRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 30000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 500000000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });


                queue.add(postRequest);
                break;


            case "Get":
                //Instantiate the RequestQueue.

                RequestQueue getqueue = queue(context);
                // Same shape as the Post branch, but uses GET and takes getParams as the body
                // argument.
                JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET,URL,getParams, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("Response", response.toString());
                        callback.onSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error);
                        callback.onFaliure(error.toString());
                    }
                });

                //Adding the request in queue
                getRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 30000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 500000000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });

                getqueue.add(getRequest);
                break;

        }
    }

    /**
     * The argument order is URL then METHOD, the reverse of placeJsonObjectRequest. The postParams
     * map becomes form fields. The headers map is returned as the request headers.
     */
    public static void placeRequest(
            String URL,
            String METHOD,
            final Map<String, String> postParams,
            final Map<String, String> headers,
            final VolleyCallback callback,
            Activity activity) {

        // Again only "Get" and "Post" are recognised; any other value sends nothing and the
        // callback is never called.
        switch (METHOD) {
            case "Get":
                //Instantiate the RequestQueue.
                RequestQueue queue = queue(activity);
                // StringRequest hands over the body unparsed, so a non-JSON response still reaches
                // onSuccess, and the caller's JSON parsing decides what happens next.
                StringRequest request = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The body is logged twice, since calling toString on a String returns the
                        // same text.
                        Log.e("Response", response.toString());
                        Log.e("Response", response);
                        callback.onSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error);
                        callback.onFaliure(error.toString());
                    }
                }) {
                    // The caller's header map is returned as given, so the request carries exactly
                    // those headers; Exercises passes an empty map.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        return postParams;
                    }
                };

                //Adding the request in queue
                request.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 30000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 500000000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });

                queue.add(request);
                break;
            case "Post":
                //Instantiate the RequestQueue.
                RequestQueue postQueue = queue(activity);
                // For POST, Volley builds the body from the map that getParams returns,
                // URL-encoding it as key=value form pairs.
                StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response.toString());
                        Log.e("Response", response);
                        callback.onSuccess(response.toString());

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error: " + error);
                        callback.onFaliure(error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        return postParams;
                    }
                };

                //Adding the request in queue
                postRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 30000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 500000000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });


                postQueue.add(postRequest);

        }
    }

}
