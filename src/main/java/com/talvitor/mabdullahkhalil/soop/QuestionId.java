/*
 * Pairs a question's id with its number as a serializable value.
 */
package com.talvitor.mabdullahkhalil.soop;

import java.io.Serializable;

public class QuestionId implements Serializable {
    public int Qid;
    public int Qno;

    public QuestionId(int qid, int qno) {
        Qid = qid;
        Qno = qno;
    }
}
