/*
 * Holds a moment, a long, and an index, both public and mutable.
 */
package com.welvavan.allmusicalinstrument.drumb;

class drumb_Nota {
    public long moment;
    public int index;

    public drumb_Nota (long moment, int index) {
        this.moment = moment;
        this.index = index;
    }
}
