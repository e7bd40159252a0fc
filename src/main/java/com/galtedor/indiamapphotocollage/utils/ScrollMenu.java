/*
 * Fills a horizontal layout with one inflated thumbnail per map drawable and reports taps through
 * MapSelectListener. Each thumbnail's view id is set to its drawable resource id, so a tap hands
 * that resource id back, and all thumbnails are also kept in a static list.
 */
package com.galtedor.indiamapphotocollage.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedor.indiamapphotocollage.R;

import java.util.ArrayList;

public class ScrollMenu {


	/**
	 * Static list shared by all callers and emptied at the start of every loadMaps.
	 */
	public static ArrayList<ImageView> mapImages = new ArrayList<ImageView>();

	public static void loadMaps(Context mContext, LinearLayout linearLayoutMaps,int []mapDrawableIds, final MapSelectListener listener) {

		// Only the list is cleared, not linearLayoutMaps, so a second call appends a second row of
		// views.
		mapImages.clear();
		for (int i = 0; i < mapDrawableIds.length; i++) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_bottom_map, null);

			final ImageView shapeImage = view.findViewById(R.id.imageShapes);

			shapeImage.setImageResource(mapDrawableIds[i]);

			// Reusing the resource id as the view id lets the click handler report the drawable
			// without keeping the index.
			shapeImage.setId(mapDrawableIds[i]);

			shapeImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 listener.onMapSelected(shapeImage.getId());
					
				}
			});

			mapImages.add(shapeImage);
			linearLayoutMaps.addView(view);

		}

	}


}
