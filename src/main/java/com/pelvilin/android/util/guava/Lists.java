/*
 * Static factories that return new mutable ArrayList and LinkedList instances. The private
 * constructor stops the class from being instantiated.
 */
package com.pelvilin.android.util.guava;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public final class Lists {

    private Lists() {
    }

    /**
     * A new, mutable list holding the given elements in order.
     */
    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Capacity matches the number of elements; a call with no arguments gives an empty list.
        ArrayList<E> list = new ArrayList<>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }

    public static <E> LinkedList<E> newLinkedList(Iterable<? extends E> elements) {
        LinkedList<E> list = new LinkedList<>();
        // Copies in iteration order, keeping null elements and duplicates.
        for (E element : elements) {
            list.add(element);
        }
        return list;
    }
}
