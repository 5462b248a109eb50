/*
 * Retrofit endpoint that sends an ID-proof image, a selfie and any number of paper images as one
 * multipart POST to "submit" and returns the JSON reply.
 */
package com.talvitor.mabdullahkhalil.soop;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {
    @Multipart
    @POST("submit")
    Call<JsonObject> getAllPhotos(
            @Part MultipartBody.Part idProofPic,
            @Part MultipartBody.Part studentSelfiePic,
            @Part MultipartBody.Part[] paperPic
    );
}
