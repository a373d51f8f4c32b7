// Stands in for the Swarm toolkit's user service (scrambled name kept): the signed-in user's info.
package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

public interface w {

    /**
     * The user's info ("phone", "token" ...); empty before anyone signs in.
     */
    Bundle a();
}
