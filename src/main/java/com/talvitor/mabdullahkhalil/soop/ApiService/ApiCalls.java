/*
 * Static wrappers that send requests through one shared Retrofit interface and report each outcome
 * to a ResponseListener as a string. Some methods parse the response into public static fields
 * (questions, answers, leaderboard marks, subject graphs) and then call onSuccess("200"), so
 * callers read those fields inside the callback. Other methods pass the result itself as the
 * success string, either a URL or serialized JSON. On Android, Retrofit runs these callbacks on
 * the main thread, so the shared fields are written there. A failure passes either the HTTP status
 * code as text or the message of the thrown exception.
 */
package com.talvitor.mabdullahkhalil.soop.ApiService;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.AnswerListModel.Answer;
import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.QuestionListModel.Question;
import com.talvitor.mabdullahkhalil.soop.QuizComplete.Marks;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCalls {

    /**
     * Built once when the class loads, from the client returned by RetrofitClient.getClient().
     * Every method below shares this one proxy.
     */
    private static RetrofitInterface retrofitInterface = RetrofitClient.getClient().create(RetrofitInterface.class);

    /**
     * Filled by funGetQuestionsList. It is the same list object each time, cleared and refilled,
     * so a reference a caller holds sees each new result.
     */
    public static ArrayList<Question> questionArrayList = new ArrayList<>();
    /**
     * Filled by getAnswers. Like the question list, it is one object that is cleared and refilled.
     */
    public static ArrayList<Answer> answerArrayList= new ArrayList<>();
    /**
     * Null until the first leaderboard response. Each later response replaces it with a new list
     * instead of changing the old one.
     */
    public static ArrayList<Marks> leaderboardmarks;
    /**
     * Holds the "data" array of the most recent all-subjects response and is overwritten by each
     * one.
     */
    public static JsonArray allSubjectGraph = null;
    /**
     * Holds the "data" object of the most recent single-subject response, so it describes
     * whichever subject was fetched last.
     */
    public static JsonObject oneSubjectGraph = null;


    /**
     * Fetches the graph data for every subject of sid. The data is stored in allSubjectGraph, not
     * passed to the listener.
     */
    public static void funGetAllSubjectsGraph(String sid, final ResponseListener responseListener) {
        retrofitInterface.getAllSubjectGraphs(sid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Expects a successful response carrying a data array. onResponse also fires for
                // HTTP error codes, where body() is null: those are reported as failures.
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                JsonArray allSubs = response.body().getAsJsonArray("data");
                Log.i("postquestions", "" + response.body().toString());
                allSubjectGraph = allSubs;
                responseListener.onSuccess("200");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Sends the caller-built image parts together with id and sid. Success depends only on the
     * HTTP status.
     */
    public static void uploadAssignmentImages(String id, String sid, MultipartBody.Part[] file, final ResponseListener responseListener) {
        retrofitInterface.uploadAssignmentPhotos(id, sid, file).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error status is reported as a failure. The body is not read.
                if (response.isSuccessful()) responseListener.onSuccess("200");
                else responseListener.onFailure("" + response.code());

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Fetches the marks for one exercise. Each entry of data.result is mapped onto a Marks object
     * in leaderboardmarks.
     */
    public static void getLeaderBoard(String exerciseId, String sid, final ResponseListener responseListener) {

        retrofitInterface.getQuizLeaderBoard(exerciseId, sid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("TAG", "onResponse: " + response.toString());
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                // A fresh list is built for each response, so a list a caller got from an earlier
                // response is left unchanged.
                leaderboardmarks = new ArrayList<>();
                JsonObject data = response.body().getAsJsonObject("data");
                JsonArray result = data.getAsJsonArray("result");
                for(int i=0;i<result.size();i++)
                {
                    Gson g = new Gson();
                    // Each element is turned back into JSON text, and Gson maps it onto the Marks
                    // fields that have matching names.
                    leaderboardmarks.add(g.fromJson(result.get(i).toString(),Marks.class));
                }

                responseListener.onSuccess("200");

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Fetches the graph of the subject sub_id for sid and keeps the "data" object in
     * oneSubjectGraph.
     */
    public static void funGetOneSubjectsGraph(String sid, String sub_id, final ResponseListener responseListener) {
        retrofitInterface.getOneSubjectGraphs(sid, sub_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                JsonObject oneSubs = response.body().getAsJsonObject("data");
                Log.i("postquestions", "" + response.body().toString());
                oneSubjectGraph = oneSubs;
                responseListener.onSuccess("200");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Loads the questions for a resource and table into questionArrayList, then signals "200".
     */
    public static void funGetQuestionsList(String sid, String resourceId, String tableName, final ResponseListener responseListener) {
        // The list is cleared before the request is queued, so it stays empty while the request is
        // in flight.
        questionArrayList.clear();
        retrofitInterface.getQuestions(sid, resourceId, tableName).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                Log.i("responseQuestions", response.body().toString());
                // The questions are expected at data.questions in the response.
                JsonArray quesArr = response.body().getAsJsonObject("data").getAsJsonArray("questions");

                for (int i = 0; i < quesArr.size(); i++) {
                    Gson gson = new Gson();
                    questionArrayList.add(gson.fromJson(""+quesArr.get(i).toString(),Question.class));
                }

                Log.i("responseQuestions", "" + questionArrayList.size());
                responseListener.onSuccess("200");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Uploads a caller-built request body. On success the listener gets the URL of the stored
     * picture instead of "200".
     */
    public static void uploadStudentProfilePicture(RequestBody body, final ResponseListener responseListener) {
        retrofitInterface.uploadStudentProfilePicture(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                Log.i("postquestions", "" + response.body().toString());
                // toString() on a JSON element keeps the JSON form. A boolean true gives "true"
                // and matches, but the string "true" gives "\"true\"" and goes to the else branch.
                String status = response.body().get("success").toString();
                if (status.equalsIgnoreCase("true")) {
                    // The URL is read from data.url.
                    String url = response.body().getAsJsonObject("data").get("url").getAsString();
                    responseListener.onSuccess(url);
                } else {
                    responseListener.onFailure("t.getMessage()");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Posts a caller-built question body. Any non-null body counts as success, and its content is
     * only logged.
     */
    public static void postQuestion(RequestBody body, final ResponseListener responseListener) {
        retrofitInterface.postQuestion(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                Log.i("postquestions", "" + response.body().toString());
                responseListener.onSuccess("200");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Loads the answers to one question into answerArrayList, which is cleared first, the same way
     * questions are loaded.
     */
    public static void getAnswers(String sid, String resourceId, String questionId, String tableName, final ResponseListener responseListener) {
        answerArrayList.clear();
        retrofitInterface.getAnswers(sid, resourceId, questionId, tableName).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                Log.i("responseAnswer", response.body().toString());
                // The answers are expected at data.answers in the response.
                JsonArray ansArr = response.body().getAsJsonObject("data").getAsJsonArray("answers");

                for (int i = 0; i < ansArr.size(); i++) {
                    Gson gson = new Gson();
                    answerArrayList.add( gson.fromJson(ansArr.get(i).toString(),Answer.class));
                }
                responseListener.onSuccess("200");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Posts a caller-built answer body. Like postQuestion, any non-null response body counts as
     * success.
     */
    public static void funPostAnswer(RequestBody body, final ResponseListener responseListener) {
        retrofitInterface.postAnswer(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                Log.i("postquestions", "" + response.body().toString());
                responseListener.onSuccess("200");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Gets a share image for the student. The listener receives the string at data.image.
     */
    public static void funFacebookShareImage(String  studentId, final ResponseListener responseListener) {
        retrofitInterface.getFacebookImage(studentId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { responseListener.onFailure("" + response.code()); return; }
                JsonObject shareImage = response.body().getAsJsonObject("data");
                Log.i("postquestions", "" + response.body().toString());
                responseListener.onSuccess(shareImage.get("image").getAsString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                responseListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Gets one event and passes data.event to the listener as serialized JSON text, which the
     * caller has to parse.
     */
    public static void funGetEventDetail(String postId, String sid, final ResponseListener listener) {
        retrofitInterface.getEventDetail(postId,sid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { listener.onFailure("" + response.code()); return; }
                JsonObject event = response.body().getAsJsonObject("data").getAsJsonObject("event");
                listener.onSuccess(event.toString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Uploads each local file path in ImagesUploadList as an image part, together with the event
     * id and sid.
     */
    public static void funEventSubmission(String eventId, String sid, ArrayList<String> ImagesUploadList, final ResponseListener listener)
    {
        MultipartBody.Part[] filesToUpload = new MultipartBody.Part[ImagesUploadList.size()];
        for (int index = 0; index < ImagesUploadList.size(); index++) {
            File file = new File(ImagesUploadList.get(index));
            filesToUpload[index] = MultipartBody.Part.createFormData("images["+index+"]", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
        }

        // id and sid travel as plain form fields in the same multipart request.
        MultipartBody.Part id = MultipartBody.Part.createFormData("id", eventId);
        MultipartBody.Part sidPart = MultipartBody.Part.createFormData("sid", sid);

        retrofitInterface.eventSubmission(id, sidPart, filesToUpload).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { listener.onFailure("" + response.code()); return; }
                Log.i("eventfiles", response.body().toString());
                Log.e("UploadApi", "UploadApi onResponse " + response.body().toString() );
                listener.onSuccess("200");
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("UploadApi", "UploadApi onFailure " + t.toString() );
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Fetches notifications and passes the data.notifs array to the listener as JSON text.
     */
    public static void funGetNotifications(String sid, final ResponseListener listener) {
        retrofitInterface.getNotifications(sid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) { listener.onFailure("" + response.code()); return; }
                JsonObject res = response.body().getAsJsonObject("data");
                JsonArray notifs = res.getAsJsonArray("notifs");
                listener.onSuccess(notifs.toString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Fetches the e-books available to sid and passes the data.books array as JSON text.
     */
    public static void funGETEbooks(String sid, final ResponseListener listener) {
        retrofitInterface.getEBooks(sid).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("EBOOK RESPONSE", "onResponse with sid " + sid  + ": " + response);
                // Unlike the other methods, a missing body here reports a fixed message and not
                // the status code.
                if(response.body() != null)
                {
                    JsonObject res = response.body().getAsJsonObject("data");
                    JsonArray ebooks = res.getAsJsonArray("books");
                    listener.onSuccess(ebooks.toString());
                } else {
                    listener.onFailure("Empty body error");
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Asks for access to one e-book. Only the HTTP status decides the outcome.
     */
    public static void funRequestAccess(String sid, String ebookId, final ResponseListener listener) {
        retrofitInterface.requestEbookAccess(sid, ebookId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An HTTP error status is reported as a failure. On success the listener gets an
                // empty string.
                if (response.isSuccessful()) listener.onSuccess("");
                else listener.onFailure("" + response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Sends the current and new passwords. On success the listener gets an empty string.
     */
    public static void funChangePass(String sid, String oldpassInput, String newPassInput, final ResponseListener listener) {
        retrofitInterface.changePassword(sid, oldpassInput, newPassInput).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A refused change (such as a wrong current password) answers an error status.
                if (response.isSuccessful()) listener.onSuccess("");
                else listener.onFailure("" + response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }
}
