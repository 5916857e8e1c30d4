// Stand-in for photopicker's SelectModel (not served): how many pictures the picker lets the user tick.
package com.lidong.photopicker;

public enum SelectModel {
    /** Several pictures, up to the intent's total. */
    MULTI
}
