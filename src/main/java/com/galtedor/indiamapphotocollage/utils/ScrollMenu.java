package com.galtedor.indiamapphotocollage.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedor.indiamapphotocollage.R;

import java.util.ArrayList;

public class ScrollMenu {


	public static ArrayList<ImageView> eyeBallImage = new ArrayList<ImageView>();

	public static void loadEyes(Context mContext, LinearLayout linearLayoutEyeBall,int []eyeBallPath, final MapSelectListener listener) {

		eyeBallImage.clear();
		for (int i = 0; i < eyeBallPath.length; i++) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_bottom_map, null);

			final ImageView shapeImage = (ImageView) view.findViewById(R.id.imageShapes);

			shapeImage.setImageResource(eyeBallPath[i]);

			shapeImage.setId(eyeBallPath[i]);

			shapeImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 listener.onEyeSelected(shapeImage.getId());
					
				}
			});

			eyeBallImage.add(shapeImage);
			linearLayoutEyeBall.addView(view);

		}

	}


}
