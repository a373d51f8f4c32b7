// Stand-in for the page component framework's page transition: the enter, exit, pop-enter and
// pop-exit animations of opening a page.
package com.didi.component.core;

public class PageAnimation {
    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public PageAnimation(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
