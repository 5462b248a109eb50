/*
 * Holds one subject's exam result. Every value, including marks, percent and the absent flag, is
 * kept as the string it arrived as, so the adapter can put it straight into text views.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

public class ResultClass {

    private String resultSubject;
    private String resultGrade;
    private String resultMarks;
    private String isAbsent;
    private String resultPercent;

    /**
     * The argument order matches the order ShowResult reads the JSON keys: name, grade, marks,
     * absent, percentage.
     */
    public ResultClass(String subject, String grade, String marks, String absent, String percent){

        this.resultSubject = subject;
        this.resultGrade = grade;
        this.resultMarks = marks;
        this.isAbsent = absent;
        this.resultPercent = percent;
    }

    public String getResultSubject() {
        return resultSubject;
    }

    public void setResultSubject(String resultSubject) {
        this.resultSubject = resultSubject;
    }

    public String getResultGrade() {
        return resultGrade;
    }

    public void setResultGrade(String resultGrade) {
        this.resultGrade = resultGrade;
    }

    public String getResultMarks() {
        return resultMarks;
    }

    public void setResultMarks(String resultMarks) {
        this.resultMarks = resultMarks;
    }

    /**
     * Returns the raw flag string, not a boolean; the adapter treats only "false", in any case, as
     * present.
     */
    public String isAbsent() {
        return isAbsent;
    }

    public void setAbsent(String absent) {
        isAbsent = absent;
    }

    public String getResultPercent() {
        return resultPercent;
    }

    public void setResultPercent(String resultPercent) {
        this.resultPercent = resultPercent;
    }
}
