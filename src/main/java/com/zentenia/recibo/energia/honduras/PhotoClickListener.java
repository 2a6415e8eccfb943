/*
 * A tapped photo is named by its index in the photo list.
 */
package com.zentenia.recibo.energia.honduras;

/**
 * Receives a tap on a photo, by its position in the list.
 */
public interface PhotoClickListener {

    void onPhotoClick(int position);
}
