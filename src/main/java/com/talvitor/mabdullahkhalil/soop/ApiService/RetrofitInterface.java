/*
 * Declares the server's REST endpoints for Retrofit. Paths without a leading slash resolve against
 * RetrofitClient's base URL ending in "api/". Each call yields a Gson JsonObject, and its
 * parameters become query strings, path segments, form fields, multipart parts or a raw body.
 */
package com.talvitor.mabdullahkhalil.soop.ApiService;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitInterface {

    @GET("v1/students/ebooks")
    Call<JsonObject> getEBooks(@Query("sid") String sid);

    @POST("v1/students/ebooks/request_access")
    Call<JsonObject> requestEbookAccess(@Query("sid") String sid, @Query("id") String book_id);

    @GET("v1/forum/questions")
    Call<JsonObject> getQuestions(@Query("sid") String sid, @Query("rid") String rId, @Query("table_name") String table_name);

    @GET("v1/forum/answers")
    Call<JsonObject> getAnswers(@Query("sid") String sid, @Query("rid") String rId, @Query("qid") String qId, @Query("table_name") String table_name);

    /**
     * The student id replaces {id} in the path.
     */
    @GET("v1/parents/children/{id}/facebook_share")
    Call<JsonObject> getFacebookImage(@Path("id") String studentId);

    @GET("v1/students/notifications")
    Call<JsonObject> getNotifications(@Query("sid") String sid);

    @GET("v1/students/online_tests/{id}/result")
    Call<JsonObject> getQuizLeaderBoard(@Path("id") String test_detail_id, @Query("sid") String sid);

    /**
     * A leading slash resolves from the host root, so "/api/v1/..." lands under the same "api/"
     * prefix as the relative paths.
     */
    @Multipart
    @POST("/api/v1/students/online_assignments/submit")
    Call<JsonObject> uploadAssignmentPhotos(@Query("id") String rid, @Query("sid") String sid, @Part MultipartBody.Part[] file);

    @POST("v1/forum/questions")
    Call<JsonObject> postQuestion(@Body RequestBody body);

    /**
     * Sends the three fields url-encoded in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("v1/parents/sessions/update_password")
    Call<JsonObject> changePassword(@Field("id") String sid, @Field("current_password") String oldPassword, @Field("new_password") String newPassword);

    @POST("v1/forum/answers")
    Call<JsonObject> postAnswer(@Body RequestBody body);

    @POST("v1/students/profile/update_profile_picture")
    Call<JsonObject> uploadStudentProfilePicture(@Body RequestBody body);

    @GET("v1/students/reports/subject_reports")
    Call<JsonObject> getAllSubjectGraphs(@Query("sid") String sid);

    @GET("v1/students/reports/subject_reports/marks")
    Call<JsonObject> getOneSubjectGraphs(@Query("sid") String sid, @Query("subject_id") String subId);

    @GET("v1/events/submissions/{id}")
    Call<JsonObject> getEventDetail(@Path("id") String id, @Query("sid") String sid);

    /**
     * Event id and student id go as ready-built parts beside the image parts, so callers build all
     * three.
     */
    @Multipart
    @POST("v1/events/submissions")
    Call<JsonObject> eventSubmission(@Part MultipartBody.Part eventId, @Part MultipartBody.Part sid, @Part MultipartBody.Part[] image);

}
