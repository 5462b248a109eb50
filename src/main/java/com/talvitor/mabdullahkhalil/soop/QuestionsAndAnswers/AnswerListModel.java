package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

/**
 * The answers to a forum question as v1/forum/answers lists them under data.answers.
 */
public class AnswerListModel {

    /** One answer; Gson fills it from an answers entry. */
    public static class Answer {
        int id;
        String statement;
        String answered_by;
        String time;

        public int getId() { return id; }

        public String getStatement() { return statement; }

        public String getAnsweredBy() { return answered_by; }

        public String getTime() { return time; }
    }
}
