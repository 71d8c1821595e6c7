/*
 * Callback that receives the position of a clicked item.
 */
package com.brivirel.optimizer.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
