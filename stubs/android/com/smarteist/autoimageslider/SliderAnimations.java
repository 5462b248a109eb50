// Stand-in for com.smarteist.autoimageslider (no registry here serves it): the page transition names
// the app picks; the stand-in pages without a transform.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
