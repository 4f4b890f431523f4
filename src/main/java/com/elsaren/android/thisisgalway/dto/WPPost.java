package com.elsaren.android.thisisgalway.dto;

/**
 * Marker type for a WordPress post, used as the item type of list adapters.
 */
public class WPPost {
}
