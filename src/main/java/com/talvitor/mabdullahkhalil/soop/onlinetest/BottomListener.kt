package com.talvitor.mabdullahkhalil.soop.onlinetest

/**
 * Listener for the bottom of the list reached
 */
interface BottomListener {
    /**
     * Receives the list position at which the bottom was reached.
     */
    fun onBottomReached(position: Int)
}
