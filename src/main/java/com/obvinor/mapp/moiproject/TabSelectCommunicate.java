/*
 * Callback for reporting a selected tab by number, using the constants 1 to 3.
 */
package com.obvinor.mapp.moiproject;

public interface TabSelectCommunicate {
    int tab1 = 1;
    int tab2 = 2;
    int tab3 = 3;
    void tabSelect(int num);
}
