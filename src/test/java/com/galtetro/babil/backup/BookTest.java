/*
 * Checks that Book.getDirectionList splits a comma-separated directions string into single names,
 * dropping the empty entry before the leading comma, and gives an empty list for an empty or null
 * string.
 */
package com.galtetro.babil.backup;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BookTest {

    private static Book withDirections(String directions) {
        return new Book(1, 1, 1, 0, "A 1", directions, "90");
    }

    @Test
    public void directionsSplitIntoSingleNames() {
        assertEquals(Arrays.asList("North", "South-east"), withDirections(", North, South-east").getDirectionList());
        assertEquals(Collections.emptyList(), withDirections("").getDirectionList());
        assertEquals(Collections.emptyList(), withDirections(null).getDirectionList());
    }

}
