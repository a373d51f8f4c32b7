// Stand-in for the upgrade SDK's update info (field names as the app's callers use them): whether
// an update is there (i) and its texts and addresses.
package com.didichuxing.upgrade.a;

public class c {
    public boolean i;
    public String j;
    public String k;
    public String l;
    public String n;
    public String o;
    public String q;
}
