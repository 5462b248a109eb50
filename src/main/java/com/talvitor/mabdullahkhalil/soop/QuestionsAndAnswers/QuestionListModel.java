// PLACEHOLDER: owned by forum helper; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

public class QuestionListModel {
    public static class Question {
    }
}
