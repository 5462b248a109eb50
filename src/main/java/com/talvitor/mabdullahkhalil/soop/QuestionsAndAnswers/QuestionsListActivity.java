// PLACEHOLDER: owned by forum; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import androidx.appcompat.app.AppCompatActivity;

public class QuestionsListActivity extends AppCompatActivity {
}
