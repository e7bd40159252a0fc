package com.galtedor.indiamapphotocollage.bean;

/**
 * Class is used to store the image and its information details in selected
 * images list used for collage of India map
 */
public class ImageInfo {

	/** The complete sdcard path of the image */
	public String sdcardPath;

	/** Check whether the image is selected or not */
	public boolean isSelected = false;

}
