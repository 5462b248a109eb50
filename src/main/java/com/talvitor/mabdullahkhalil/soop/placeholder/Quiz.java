// PLACEHOLDER: owned by taking tests; the lead keeps the owner's version (../Quiz.java): delete this file when that one is in the build
package com.talvitor.mabdullahkhalil.soop;

import androidx.appcompat.app.AppCompatActivity;

public class Quiz extends AppCompatActivity {
}
