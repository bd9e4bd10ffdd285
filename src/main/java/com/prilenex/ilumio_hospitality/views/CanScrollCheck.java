package com.prilenex.ilumio_hospitality.views;

/**
 * Asked by SwipeRefreshLayout whether its content can still scroll up; a pull starts a refresh
 * only when this returns false.
 */
public interface CanScrollCheck {
    /**
     * Return true whenever the content is not scrolled to its top.
     */
    boolean canScrollUp();
}
