// Stand-in for the page component framework's page transition under another name.
package com.didi.component.core;

public class ActivityAnimation extends PageAnimation {
    public ActivityAnimation(int enter, int exit, int popEnter, int popExit) {
        super(enter, exit, popEnter, popExit);
    }
}
