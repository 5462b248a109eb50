package com.talvitor.mabdullahkhalil.soop.roomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An answer chosen while taking a test, kept until the server has it. */
@Entity(tableName = "answers")
public class AnswerDatabaseModel {
    @PrimaryKey
    public int questionID;
    public int answerID;

    public AnswerDatabaseModel(int answerID, int questionID) {
        this.answerID = answerID;
        this.questionID = questionID;
    }
}
