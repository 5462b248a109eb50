// Stand-in for com.smarteist.autoimageslider (no registry here serves it): the indicator animation
// names the app picks; the stand-in's indicator does not animate.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
