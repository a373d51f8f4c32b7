// Stand-in for the page component framework's page transition, short-named.
package com.didi.component.core;

public class a_2 extends PageAnimation {
    public a_2(int enter, int exit, int popEnter, int popExit) {
        super(enter, exit, popEnter, popExit);
    }
}
