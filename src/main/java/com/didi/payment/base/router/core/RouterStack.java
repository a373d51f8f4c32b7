/*
 * Keeps one process-wide stack of open routers, shared through static methods; the top is the
 * router pushed most recently.
 */
package com.didi.payment.base.router.core;

import java.util.Iterator;
import java.util.Stack;

public class RouterStack {

    private static Stack<Router> stack = new Stack<>();

    public static void push(Router router) {
        // A router instance already on the stack is not pushed again, so it keeps its first
        // position.
        if (!stack.contains(router)) {
            stack.push(router);
        }
    }

    public static void pop(boolean close) {
        if (!stack.empty()) {
            Router router = stack.pop();
            // Popping always closes the router, which for CxyxRefreshRouter unregisters its
            // receiver.
            router.close();
        }
    }

    public static Router peek() {
        if (!stack.empty()) {
            return stack.peek();
        }
        return null;
    }

    public static Iterator<Router> iterator() {
        if (!stack.empty()) {
            return stack.iterator();
        }
        // Returns null rather than an empty iterator when the stack is empty, so callers must
        // check for null.
        return null;
    }

    public static boolean isEmpty() {
        return stack.empty();
    }

    public static int size() {
        return stack.size();
    }

    public static void clear() {
        if (!stack.empty()) {
            // Unlike pop, clear discards routers without calling close on them.
            stack.clear();
        }
    }
}
