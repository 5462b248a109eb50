/*
 * Serializable record of a practice test: ID, name, question count, status, start and end time,
 * grand total and subject. Unlike Exercise it carries no marks, attempt, result or topic fields.
 * Its two constructors differ only in whether ExSubject is set; the shorter one leaves it null.
 */
package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

public class ExercisePracticeTest implements Serializable {
    public int eid;
    public int noOfQuestions;
    public String startTime;
    public String endTime;
    public String status;
    public String exerciseName;
    public int grand_total;
    public String ExSubject;

    /**
     * Leaves ints at 0 and Strings null.
     */
    public ExercisePracticeTest() {

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExSubject() {
        return ExSubject;
    }

    /**
     * The capitalised field name ExSubject differs from the parameter name, so the assignment
     * needs no this qualifier.
     */
    public void setExSubject(String exSubject) {
        ExSubject = exSubject;
    }

    public int getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(int grand_total) {
        this.grand_total = grand_total;
    }
    /**
     * status, startTime and endTime are consecutive String parameters, so mixing up their order
     * compiles but stores values in the wrong fields.
     */
    public ExercisePracticeTest(int eid, String exerciseName, int noOfQuestions, String status, String startTime, String endTime, int grand_total, String ExSubject) {
        this.eid = eid;
        this.exerciseName = exerciseName;
        this.noOfQuestions = noOfQuestions;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.grand_total = grand_total;
        this.ExSubject = ExSubject;
    }

    /**
     * Matches the longer constructor without the trailing ExSubject argument, which stays null.
     */
    public ExercisePracticeTest(int eid, String exerciseName, int noOfQuestions, String status, String startTime, String endTime, int grand_total) {
        this.eid = eid;
        this.exerciseName = exerciseName;
        this.noOfQuestions = noOfQuestions;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.grand_total = grand_total;
    }
}
