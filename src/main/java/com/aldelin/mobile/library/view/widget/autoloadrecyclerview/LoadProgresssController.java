/*
 * Lets a caller show or hide a loading progress indicator.
 */
package com.aldelin.mobile.library.view.widget.autoloadrecyclerview;

public interface LoadProgresssController {

    void showLoadProgress();

    void hideLoadProgress();
}
