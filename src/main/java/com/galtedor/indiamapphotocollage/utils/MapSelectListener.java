/*
 * Callback that receives the drawable resource id of the map picked in the map strip.
 */
package com.galtedor.indiamapphotocollage.utils;

public interface MapSelectListener {
    public void onMapSelected(int  resId);
}
