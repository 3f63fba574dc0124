/*
 * Stands in for com.hannesdorfmann.swipeback.Position of hannesdorfmann's SwipeBack (not served
 * here): the edge where the swipe-back view sits and from which the user swipes.
 */
package com.hannesdorfmann.swipeback;

public enum Position {
    LEFT, RIGHT
}
