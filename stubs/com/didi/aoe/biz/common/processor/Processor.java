// Stand-in for the AoE SDK's result processor: turns one stage's output into the next one's input.
package com.didi.aoe.biz.common.processor;

public interface Processor<I, O> {
    O process(I input);
}
