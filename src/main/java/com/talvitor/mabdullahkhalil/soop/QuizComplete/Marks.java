// PLACEHOLDER: owned by results/reports; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop.QuizComplete;

public class Marks {
}
