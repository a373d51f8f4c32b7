/*
 * Declares no constants or methods; the class body is empty.
 */
package com.didi.common.map.model;

public final class MapConstants {
}
