/*
 * Gives PingResult the number 2, printed ping output with two reply lines and an empty error
 * string, then expects isSuccessful to be true. If it is not, the assert message shows the
 * result's toString.
 */
package com.didi.one.netdetect.tools;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network check pings a host and reads what the ping command printed. */
@RunWith(RobolectricTestRunner.class)
public class PingResultTest {

    @Test
    public void pingWithEveryReplyIsSuccessful() {
        String out = "PING 10.0.0.1 (10.0.0.1) 56(84) bytes of data.\n"
                + "64 bytes from 10.0.0.1: icmp_seq=1 ttl=64 time=12.0 ms\n"
                + "64 bytes from 10.0.0.1: icmp_seq=2 ttl=64 time=14.0 ms\n";
        PingResult result = new PingResult(2, out, "");
        assertTrue(result.toString(), result.isSuccessful());
    }
}
