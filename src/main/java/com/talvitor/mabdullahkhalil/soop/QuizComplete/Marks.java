// PLACEHOLDER: owned by results/reports helper; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop.QuizComplete;

public class Marks {
    public String marks;
}
