package com.galtedor.indiamapphotocollage.utils;

public interface MapSelectListener {
    public void onEyeSelected(int  resId);
}
