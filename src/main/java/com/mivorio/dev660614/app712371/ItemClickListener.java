/*
 * A callback that reports a tapped item by its adapter position.
 */
package com.mivorio.dev660614.app712371;

public interface ItemClickListener {
    void onItemClick(int position);
}
