package com.didi.common.map.model;

/**
 * The padding that the bus transfer components take; a Padding2 of their own type.
 */
public class Padding extends Padding2 {
}
