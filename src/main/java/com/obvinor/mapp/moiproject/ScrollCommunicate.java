/*
 * Callback for passing a scroll direction, with up as true and down as false.
 */
package com.obvinor.mapp.moiproject;

public interface ScrollCommunicate {
    boolean up = true;
    boolean down = false;
    void scroll(boolean direction);
}
