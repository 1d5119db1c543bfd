package com.fujiyuu75.sequent;

/**
 * Stand-in for the Sequent library's direction: the order in which the children are animated.
 */
public enum Direction {
    FORWARD
}
