// Stand-in for com.leo.simplearcloader (not served by any registry here): a plain progress dialog,
// a spinner and the configured text, tinted with the configuration's first colour.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {
    private final ProgressBar bar;
    private final TextView label;

    public SimpleArcDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        bar = new ProgressBar(context);
        label = new TextView(context);
        label.setPadding(pad, 0, 0, 0);
        box.addView(bar);
        box.addView(label);
        setContentView(box);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        label.setText(configuration.text);
        if (configuration.colors.length > 0) {
            bar.setIndeterminateTintList(ColorStateList.valueOf(
                    configuration.context.getResources().getColor(configuration.colors[0], null)));
        }
    }
}
