/*
 * Static helpers that set which enter and exit animation resources an activity shows on its next
 * screen transition. Call them right after startActivity or finish, since
 * overridePendingTransition only affects the transition that was just requested.
 */
package com.galtedor.indiamapphotocollage.utils;

import android.app.Activity;
import android.os.Build;

import com.galtedor.indiamapphotocollage.R;

public class AnimationUtility {

     /**
      * Uses the same resource pair as activityOpenScaleAnim, so the two calls look the same.
      */
     public static void activityOpenTranslateAnim(Activity activity) {

          activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
     }

     public static void activityCloseTranslateAnim(Activity activity) {

          // Only runs above API level 11; on older devices the system's default transition is
          // used.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
              // Uses the same resource pair as activityCloseScaleAnim.
              activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
          }
     }

     public static void activityOpenScaleAnim(Activity activity) {

          activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
     }

     public static void activityCloseScaleAnim(Activity activity) {

          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
              activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
          }
     }

     public static void activityTranslateAnimTopToBottom(Activity activity) {

          // The exit animation here slides the old screen downward.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
              activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_translate_top_to_bottom);
          }
     }
}
