/*
 * Listener given the real height and keyboard height, and asked whether soft input shows.
 */
package com.albetix.phone.interfaces;

public interface KeyBoardHeightChangeListener {

    void onKeyBoardHeightChanged(int realHeight, int keyboardHeight);

    boolean isSoftInputShowed();
}
