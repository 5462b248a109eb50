// Stand-in for com.judemanutd.katexview.KatexView (not served by any registry here): a plain TextView
// that shows the text it is given, TeX source as written; no formula typesetting.
package com.judemanutd.katexview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class KatexView extends TextView {
    public KatexView(Context context) {
        super(context);
    }

    public KatexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
