/*
 * Lists four filter kinds: block and floor, each with an all variant.
 */
package com.galtetro.babil.type;

public enum FilterType {
    BLOCK_ALL,
    BLOCK,
    FLOOR_ALL,
    FLOOR
}
