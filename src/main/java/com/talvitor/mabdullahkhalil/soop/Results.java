// PLACEHOLDER: owned by results; the lead keeps the owner's version
package com.talvitor.mabdullahkhalil.soop;

import androidx.appcompat.app.AppCompatActivity;

public class Results extends AppCompatActivity {
}
