/*
 * Five int constants, 0 to 4, naming rule kinds in order.
 */
package com.didi.es.biz.ordercreator.creator.bean;

public interface RuleKind {


    int KIND_FIRST = 0;
    int KIND_SECOND = 1;
    int KIND_THIRD = 2;
    int KIND_FOURTH = 3;
    int KIND_FIFTH = 4;

}
