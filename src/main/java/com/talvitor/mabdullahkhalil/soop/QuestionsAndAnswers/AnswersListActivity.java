/*
 * Shows the answers to one forum question and lets the student post another. The student,
 * resource, question and type extras are read once and reused for the answers request and the
 * posted form. The list adapter keeps no data of its own; it reads the static
 * ApiCalls.answerArrayList. So loadAnswers only asks ApiCalls.getAnswers for a refresh and redraws
 * when the reply comes. A successful post clears the text box and reloads.
 */
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;

import okhttp3.MultipartBody;

/**
 * The answers to one forum question, opened from the questions list or a notification. A closed
 * question takes no new answers.
 */
public class AnswersListActivity extends AppCompatActivity {

    String studentId, resourceId, questionId, type;
    RecyclerView.Adapter<AnswerHolder> adapter;
    EditText etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers_list);
        studentId = getIntent().getStringExtra("studentID");
        resourceId = getIntent().getStringExtra("resourceID");
        questionId = getIntent().getStringExtra("questionID");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tvAnswersQuestion)).setText(getIntent().getStringExtra("questionTitle"));
        etAnswer = findViewById(R.id.etAnswer);
        // Only the exact status "closed" hides the answer box; any other value, or a missing
        // extra, leaves it shown.
        if ("closed".equals(getIntent().getStringExtra("status"))) {
            findViewById(R.id.answerBox).setVisibility(View.GONE);
        }
        findViewById(R.id.btnPostAnswer).setOnClickListener(v -> postAnswer());

        RecyclerView rvAnswers = findViewById(R.id.rvAnswers);
        rvAnswers.setLayoutManager(new LinearLayoutManager(this));
        // Item and count come straight from the shared static list, so each redraw shows that
        // list's current contents.
        adapter = new RecyclerView.Adapter<AnswerHolder>() {
            @Override
            public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AnswerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_answers_list, parent, false));
            }

            @Override
            public void onBindViewHolder(AnswerHolder holder, int position) {
                AnswerListModel.Answer answer = ApiCalls.answerArrayList.get(position);
                holder.statement.setText(answer.getStatement());
                holder.answeredBy.setText("Answered By: " + answer.getAnsweredBy());
                holder.time.setText("Date&Time: " + answer.getTime());
            }

            @Override
            public int getItemCount() {
                return ApiCalls.answerArrayList.size();
            }
        };
        rvAnswers.setAdapter(adapter);
        loadAnswers();
    }

    void loadAnswers() {
        // The success callback only redraws, because the rows come from ApiCalls.answerArrayList
        // and not from successResponse. A failure shows the server's message as a toast.
        ApiCalls.getAnswers(studentId, resourceId, questionId, type, new ResponseListener() {
            @Override
            public void onSuccess(String successResponse) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String failureResponse) {
                Toast.makeText(AnswersListActivity.this, failureResponse, Toast.LENGTH_SHORT).show();
            }
        });
        // the list was cleared for the request
        adapter.notifyDataSetChanged();
    }

    void postAnswer() {
        // The text is trimmed first, so an answer of only spaces counts as empty and is refused on
        // the field without a request.
        String statement = etAnswer.getText().toString().trim();
        if (statement.isEmpty()) {
            etAnswer.setError(getString(R.string.forumTypeAnswer));
            return;
        }
        // The type is sent under table_name, the same value that chose the list in loadAnswers.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sid", studentId).addFormDataPart("rid", resourceId)
                .addFormDataPart("qid", questionId).addFormDataPart("table_name", type)
                .addFormDataPart("statement", statement).build();
        ApiCalls.funPostAnswer(body, new ResponseListener() {
            @Override
            public void onSuccess(String successResponse) {
                etAnswer.setText("");
                // Reloading fetches the list again, so the new answer appears from the server's
                // copy instead of being added locally.
                loadAnswers();
            }

            @Override
            public void onFailure(String failureResponse) {
                Toast.makeText(AnswersListActivity.this, failureResponse, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the three text views of one row_answers_list row so binding doesn't look them up
     * again.
     */
    static class AnswerHolder extends RecyclerView.ViewHolder {
        TextView statement, answeredBy, time;

        AnswerHolder(View view) {
            super(view);
            statement = view.findViewById(R.id.tvAnswer);
            answeredBy = view.findViewById(R.id.tvAnsweredBy);
            time = view.findViewById(R.id.tvAnswerTime);
        }
    }
}
