package me.prinerio.officialtwrpapp.views;

/**
 * Marker interface for MVP view
 */

public interface BaseView {
}
