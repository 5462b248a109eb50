/*
 * Holds one question with its statement, link and answer and, once answered, the user's choice and
 * whether it was right. The constructor with options and an answer id builds a question to be
 * answered, while the one with the user's answer and correctness builds a graded result and leaves
 * options null. As a Serializable, it can be written whole only if every element of options is
 * serializable too.
 */
package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {
    ArrayList<option> options;
    private String statement;
    private String url;
    private int qid;
    private int aid;
    private String aText;
    /**
     * No constructor sets this, so it reads 0 until setUserAnsId is called.
     */
    private int userAnsId;
    private String userAns;

    /**
     * This is a boxed Boolean, so it stays null unless given, and unboxing it to boolean then
     * would throw.
     */
    private Boolean is_correct;

    public String getUrl(){
        return this.url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public Question(int qid, String statement,String aText,String userAns,Boolean is_correct, String url) {
        this.qid = qid;
        this.statement = statement;
        this.aText = aText;
        this.userAns = userAns;
        this.is_correct = is_correct;
        this.url = url;
    }
    /**
     * Leaves every field at its default, so the setters must fill it in.
     */
    public Question() {
    }

    public Question(int qid, String statement, ArrayList<option> options, int aid,String aText, String url) {
        this.qid = qid;
        this.url = url;
        this.statement = statement;
        this.options = options;
        this.aid = aid;
        this.aText  =aText;

    }


    public int getUserAnsId() {
        return userAnsId;
    }

    public void setUserAnsId(int userAnsId) {
        this.userAnsId = userAnsId;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public ArrayList<option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<option> options) {
        this.options = options;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getaText() {
        return aText;
    }

    public void setaText(String aText) {
        this.aText = aText;
    }

    public Boolean getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(Boolean is_correct) {
        this.is_correct = is_correct;
    }
}
