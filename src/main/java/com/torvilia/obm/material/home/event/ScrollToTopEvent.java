package com.torvilia.obm.material.home.event;

/**
 * Fieldless event telling the material list to scroll back to its first row.
 */
public final class ScrollToTopEvent {
}
