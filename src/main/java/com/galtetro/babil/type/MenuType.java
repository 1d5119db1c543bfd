/*
 * Lists four menu kinds: presentation, block management, LED management and settings.
 */
package com.galtetro.babil.type;

public enum  MenuType {
    PRESENTATION,
    BLOCK_MANAGEMENT,
    LED_MANAGEMENT,
    SETTINGS
}
