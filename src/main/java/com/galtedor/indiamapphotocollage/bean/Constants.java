/*
 * Holds the shared key name for a list of image paths.
 */
package com.galtedor.indiamapphotocollage.bean;

/**
 * Class is used for explicit constants values used in the application
 */
public class Constants {

	public static final String IMAGE_LIST = "image_path_list";
}
