/*
 * Gathers card-number strings from successive frames, grouped by length from 13 to 19, and picks
 * one result from the largest length group by a per-position majority vote. addCandidate feeds the
 * collector and isReady checks the total across all groups. pickBestCandidate returns a result
 * only when the collector is ready, and empties every group after picking. Strings of any other
 * length are dropped without notice.
 */
package com.didi.aoe.ocr;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡号收集器，收集足够多的卡号数字以供选优
 */
class CardNumberCollector {
    /**
     * Bounds of the accepted lengths; the constructor creates one list per length, so get never
     * returns null inside this range.
     */
    private static final int MIN_LENGTH = 13;
    private static final int MAX_LENGTH = 19;

    private final SparseArray<List<String>> candidatesByLength = new SparseArray<>();
    private int threshold = 9;

    public CardNumberCollector(int threshold) {
        this.threshold = threshold;
        for (int i = MIN_LENGTH; i <= MAX_LENGTH; i++) {
            candidatesByLength.append(i, new ArrayList<String>());
        }
    }

    public void addCandidate(String input) {
        // A batch that reached the threshold but was never picked is thrown away here, so the new
        // string starts a fresh batch.
        if (isReady()) {
            clearCandidates();
        }
        if (MIN_LENGTH <= input.length() && MAX_LENGTH >= input.length()) {
            List<String> candidates = candidatesByLength.get(input.length());
            candidates.add(input);
        }
    }

    public boolean isReady() {
        boolean ready = false;
        int total = 0;
        for (int i = MIN_LENGTH; i <= MAX_LENGTH; i++) {
            List<String> candidates = candidatesByLength.get(i);
            total += candidates.size();
        }
        if (total >= threshold) {
            ready = true;
        }
        return ready;
    }

    public void clearCandidates() {
        for (int i = MIN_LENGTH; i <= MAX_LENGTH; i++) {
            List<String> candidates = candidatesByLength.get(i);
            candidates.clear();
        }
    }

    public String pickBestCandidate() {
        String bestCandidate = null;

        boolean ready = isReady();
        if (ready) {
            // 选取候选卡号最多的长度分组，数量相同时保留较短的长度
            List<String> bestGroup = null;
            for (int i = MIN_LENGTH; i <= MAX_LENGTH; i++) {
                // Strict less-than means a longer length wins only with more candidates. Example:
                // 6 strings of length 16 and 3 of length 19 select the length-16 group.
                if (bestGroup == null || bestGroup.size() < candidatesByLength.get(i).size()) {
                    bestGroup = candidatesByLength.get(i);
                }
            }
            if (bestGroup != null) {
                if (bestGroup.size() > 2) {
                    // 若候选超过2个，则逐位采用众数法构造卡号
                    StringBuffer sb = new StringBuffer(bestGroup.get(0).length());
                    for (int i = 0; i < bestGroup.get(0).length(); i++) {
                        int[] charScores = new int[127];

                        char votedChar = '0';
                        int max = 0;
                        for (int k = 0; k < bestGroup.size(); k++) {
                            char c = bestGroup.get(k).charAt(i);
                            charScores[c]++;
                            // Using >= gives a tie to the character that most recently reached the
                            // top count. Votes '1' then '2' at one position yield '2'.
                            if (charScores[c] >= max) {
                                max = charScores[c];
                                votedChar = c;
                            }
                        }
                        sb.append(votedChar);
                    }
                    bestCandidate = sb.toString();
                } else if (bestGroup.size() > 0) {
                    // With one or two candidates no vote is taken, and the first string is
                    // returned unchanged.
                    bestCandidate = bestGroup.get(0);
                }
                clearCandidates();
            }
        }
        return bestCandidate;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for(int i=MIN_LENGTH;i<=MAX_LENGTH;i++){
            buffer.append(i).append(' ');
            buffer.append(candidatesByLength.get(i).size()).append(", ");
        }
        return buffer.toString();
    }
}
