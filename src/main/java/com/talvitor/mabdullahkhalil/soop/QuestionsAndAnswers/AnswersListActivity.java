// PLACEHOLDER: owned by forum helper; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import androidx.appcompat.app.AppCompatActivity;

public class AnswersListActivity extends AppCompatActivity {
}
