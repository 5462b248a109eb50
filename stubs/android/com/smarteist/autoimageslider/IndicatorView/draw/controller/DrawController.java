// Stand-in for com.smarteist.autoimageslider (no registry here serves it): holds the listener type
// told of taps on the slider's page indicator.
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {
    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
