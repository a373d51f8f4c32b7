// Stand-in for the page component framework's page transition under another name.
package com.didi.component.core;

public class TransitionAnimation extends PageAnimation {
    public TransitionAnimation(int enter, int exit, int popEnter, int popExit) {
        super(enter, exit, popEnter, popExit);
    }
}
