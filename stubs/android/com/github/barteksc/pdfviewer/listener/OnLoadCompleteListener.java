// Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (android-pdf-viewer needs
// pdfium's native code, which exists only for Android devices): told the page count once a document is loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
