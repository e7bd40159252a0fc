/*
 * Sets up the app-wide image loader once at process start and keeps a static handle to the
 * Application object. onCreate builds default display options (a loading stub, memory and disc
 * caching, exact scaling). It then builds a loader configuration with a disc cache in the app's
 * own cache directory and initializes the shared ImageLoader singleton. Screens such as
 * PhotoGridScreen call ImageLoader.getInstance().displayImage later and rely on this init having
 * run. getInstance throws until onCreate has stored the instance.
 */
package com.galtedor.indiamapphotocollage.photoviewer;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.galtedor.indiamapphotocollage.R;

import java.io.File;

/**
 * ApplicationController is a class work as a base for maintaining global
 * application state.
 * 
 */
public class ApplicationController extends Application {

	public static final String LOG_TAG = ApplicationController.class
			.getSimpleName();
	/**
	 * Set in onCreate. Until the system has created the Application it stays null, and getInstance
	 * throws.
	 */
	private static ApplicationController applicationController = null;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationController = this;

		ImageLoader imageLoader;

		// defining disc cache for image storage
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "UniversalImageLoader/Cache");

		// defining your display properties.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_loading).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

		// getting image loader instance
		imageLoader = ImageLoader.getInstance();

		// The loader uses five threads at priority NORM_PRIORITY - 1 (5 - 1 = 4) and a memory
		// cache limited to 10 * 1024 * 1024 = 10485760 bytes. Its disc cache holds at most 20
		// files, named by the hash code of their URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCache(new LRULimitedMemoryCache(10 * 1024 * 1024))
				.discCache(new FileCountLimitedDiscCache(cacheDir, 20))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(options).build();

		imageLoader.init(config);
	}

	/**
	 * This method return applicationController instance to use in all other
	 * application classes
	 */
	public static ApplicationController getInstance() {
		checkInstance();
		return applicationController;
	}

	/**
	 * This method check instance is not null
	 */
	private static void checkInstance() {
		// Fails with IllegalStateException rather than handing back null to a caller that runs too
		// early.
		if (applicationController == null)
			throw new IllegalStateException("Application not yet created !");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
