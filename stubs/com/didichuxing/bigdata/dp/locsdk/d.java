// Stand-in for the location SDK's cell record (short-named as its callers use it).
package com.didichuxing.bigdata.dp.locsdk;

public class d {
    /** Mobile country and network code, as decimal strings. */
    public String h;
    public String i;
    /** Cell id, area code, signal strength (dBm) and radio type (1 GSM, 2 CDMA, 3 WCDMA, 4 LTE). */
    public long j;
    public long m;
    public int n;
    public int o;
}
