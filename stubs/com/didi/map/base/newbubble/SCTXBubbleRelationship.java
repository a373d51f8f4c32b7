// Stand-in for com.didi.map.base.newbubble.SCTXBubbleRelationship, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.base.newbubble;

/**
 * Which bubbles of the shared trip avoid each other on the map: each bubble type has its own
 * collision tag group, one bit per type.
 */
public final class SCTXBubbleRelationship {

    private SCTXBubbleRelationship() {
    }

    public static int getGlandTagGroup(int bubbleType) {
        return 1 << bubbleType;
    }
}
