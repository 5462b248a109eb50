/*
 * Lists the questions of one forum and posts new ones. The adapter is a QuestionsListAdapter that
 * is given this activity. loadQuestions asks ApiCalls.funGetQuestionsList for a refresh and
 * redraws on success. The student, resource and forum type are read once in onCreate. They are
 * reused for the list request, the posted form and the extras passed to AnswersListActivity.
 */
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;

import okhttp3.MultipartBody;

/**
 * The forum of one resource: a live resource, an assignment ("type" "assignment") or a subject
 * ("subject" extra). Lists its questions and posts a new one.
 */
public class QuestionsListActivity extends AppCompatActivity {

    String studentId, resourceId, type;
    QuestionsListAdapter adapter;
    EditText etQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_list);
        studentId = getIntent().getStringExtra("studentID");
        resourceId = getIntent().getStringExtra("resourceID");
        type = getIntent().getStringExtra("type");
        // The type falls back in order: the "type" extra if present, else "subject" when a
        // "subject" extra exists whatever its value, else "resource". An intent with only a
        // subject extra therefore lists questions under "subject".
        if (type == null) type = getIntent().hasExtra("subject") ? "subject" : "resource";

        RecyclerView rvQuestions = findViewById(R.id.rvQuestions);
        rvQuestions.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionsListAdapter(this);
        rvQuestions.setAdapter(adapter);
        etQuestion = findViewById(R.id.etQuestion);
        Button btnPost = findViewById(R.id.btnPostQuestion);
        btnPost.setOnClickListener(v -> postQuestion());
        loadQuestions();
    }

    void loadQuestions() {
        // Success only redraws; a failure shows the server's message as a toast and keeps the old
        // rows.
        ApiCalls.funGetQuestionsList(studentId, resourceId, type, new ResponseListener() {
            @Override
            public void onSuccess(String successResponse) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String failureResponse) {
                Toast.makeText(QuestionsListActivity.this, failureResponse, Toast.LENGTH_SHORT).show();
            }
        });
        // the list was cleared for the request
        adapter.notifyDataSetChanged();
    }

    void postQuestion() {
        // The text is trimmed first, so blank input is refused on the field without a request.
        String statement = etQuestion.getText().toString().trim();
        if (statement.isEmpty()) {
            etQuestion.setError(getString(R.string.forumTypeQuestion));
            return;
        }
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sid", studentId).addFormDataPart("rid", resourceId)
                .addFormDataPart("table_name", type).addFormDataPart("statement", statement).build();
        ApiCalls.postQuestion(body, new ResponseListener() {
            @Override
            public void onSuccess(String successResponse) {
                etQuestion.setText("");
                // Reloading fetches the list again, so the new question is shown from the server's
                // copy.
                loadQuestions();
            }

            @Override
            public void onFailure(String failureResponse) {
                Toast.makeText(QuestionsListActivity.this, failureResponse, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Opens the answers of a question; called by QuestionsListAdapter's answers button. */
    public void startAnswersActivity(String questionId, String statement, String status) {
        // These extra keys are the ones AnswersListActivity reads in onCreate, and "status"
        // decides whether that screen offers an answer box.
        Intent intent = new Intent(this, AnswersListActivity.class);
        intent.putExtra("studentID", studentId);
        intent.putExtra("resourceID", resourceId);
        intent.putExtra("questionID", questionId);
        intent.putExtra("questionTitle", statement);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        startActivity(intent);
    }
}
