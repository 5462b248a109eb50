// Stand-in for com.leo.simplearcloader (not served by any registry here): what a SimpleArcDialog shows.
// Colours are colour resource ids, resolved with the Context given here.
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    final Context context;
    String text = "";
    int[] colors = new int[0];
    SimpleArcLoader.STYLE style = SimpleArcLoader.STYLE.SIMPLE_ARC;
    int speed = SimpleArcLoader.SPEED_MEDIUM;

    public ArcConfiguration(Context context) { this.context = context; }

    public void setText(String text) { this.text = text; }

    public void setColors(int[] colors) { this.colors = colors; }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) { this.style = style; }

    public void setAnimationSpeed(int speed) { this.speed = speed; }
}
