package com.didi.sdk.fastframe.model;

/**
 * A model of the fast frame: the part of a screen that fetches its data.
 */
public interface IModel {
}
