/*
 * Callback reporting a request's outcome as a success or failure string.
 */
package com.talvitor.mabdullahkhalil.soop.ApiService;

public interface ResponseListener {
    void onSuccess(String successResponse);

    void onFailure(String failureResponse);
}
