/*
 * Callback through which a host learns which timer row position was tapped.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Fragments;

public interface DialogInteractor {
    void onTimerItemClick(int position);
}
