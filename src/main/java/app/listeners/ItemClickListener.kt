/*
 * Abstract class whose one abstract method implementors override to receive row taps.
 */
package app.listeners

import android.view.View

/**
 * Receives a tap on a list row: its position and its view.
 */
abstract class ItemClickListener {
    abstract fun onItemClick(pos: Int, view: View)
}
