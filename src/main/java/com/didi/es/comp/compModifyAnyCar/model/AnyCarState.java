/*
 * Plain holder of the any-car options: a priority flag, a seat count, and carpool and special
 * flags.
 */
package com.didi.es.comp.compModifyAnyCar.model;

public class AnyCarState {

    public boolean lowPriority;
    public int seatCount;
    public boolean isCarpool;
    public boolean isSpecial;

}
