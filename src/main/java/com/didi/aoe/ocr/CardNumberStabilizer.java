/*
 * Returns the collector's voted number for each new input, or null until 9 numbers are gathered.
 * An input equal to the previous one clears the collector and is returned unchanged.
 */
package com.didi.aoe.ocr;

public class CardNumberStabilizer extends CardNumberProcessor {

    private String lastInput;
    private final CardNumberCollector collector = new CardNumberCollector(9);

    @Override
    public String process(String input) {
        String processed = input;
        if (input.equals(this.lastInput)) {
            collector.clearCandidates();
        } else {
            this.lastInput = input;
            collector.addCandidate(input);
            processed = collector.pickBestCandidate();
        }
        return processed;
    }
}
