/*
 * Renders a fixed LaTeX expression in a KatexView, a simple check that math display works.
 */
package com.talvitor.mabdullahkhalil.soop.ApiService;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.judemanutd.katexview.KatexView;
import com.talvitor.mabdullahkhalil.soop.R;

public class TestActivity extends AppCompatActivity {
    KatexView testText;
    String text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        testText = findViewById(R.id.testtext);
        // The $$ delimiters mark the expression as display math for KaTeX.
        text="$$ a^{2} + b^{2} + 2ab $$";
        testText.setText(text);
    }
}
