package com.talvitor.mabdullahkhalil.soop.QuizComplete;

/**
 * One leaderboard row of a test, as the result endpoint sends it (read by Gson in
 * ApiCalls.getLeaderBoard): the student's name, roll number and marks.
 */
public class Marks {
    String name;
    String roll;
    String marks;
}
