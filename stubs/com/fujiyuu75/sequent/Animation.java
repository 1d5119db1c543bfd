package com.fujiyuu75.sequent;

/**
 * Stand-in for the Sequent library's animations: each child fades in while it slides up or down
 * into place.
 */
public enum Animation {
    FADE_IN_UP,
    FADE_IN_DOWN
}
