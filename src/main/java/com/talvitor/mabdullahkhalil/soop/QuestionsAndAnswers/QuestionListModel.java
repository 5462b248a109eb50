package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

/**
 * The forum's questions as v1/forum/questions lists them under data.questions.
 */
public class QuestionListModel {

    /** One question; Gson fills it from a questions entry. */
    public static class Question {
        int id;
        String statement;
        String status;
        String time;
        String asked_by;
        String file_type;
        String image;

        public int getId() { return id; }

        public String getStatement() { return statement; }

        public String getStatus() { return status; }

        public String getTime() { return time; }

        public String getAskedBy() { return asked_by; }

        public String getFile_type() { return file_type; }

        public String getImage() { return image; }
    }
}
