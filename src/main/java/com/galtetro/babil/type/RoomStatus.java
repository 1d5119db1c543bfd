/*
 * Lists five room states: ALL alongside sale, reservation, sold and closed.
 */
package com.galtetro.babil.type;

public enum RoomStatus {
    ALL,
    SALE,
    RESERVATION,
    SOLD,
    CLOSED
}
