/*
 * Shows a looping loading image from every constructor. It inflates progressbar_item into this
 * LinearLayout, finds the image in it and starts that image's frame animation, so the animation
 * runs as soon as the view is created.
 */
package com.misanor.youbangbang.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misanor.youbangbang.R;

public class CustomProgressBarLayout extends LinearLayout {  
   public CustomProgressBarLayout(Context context) {  
      super(context);  
      init(context);  
   }  
   public CustomProgressBarLayout(Context context, AttributeSet attrs) {  
      super(context, attrs);  
      init(context);  
   }  
   public CustomProgressBarLayout(Context context, AttributeSet attrs, int defStyle) {  
      super(context, attrs, defStyle);  
      init(context);  
   }  
   private void init(Context context) {  
      LayoutInflater inflater = (LayoutInflater) context  
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
      // Inflated with no parent, so the item's root layout params are not applied, and addView
      // gives it default ones.
      View v = inflater.inflate( R.layout.progressbar_item, null);  
      addView(v);  
      
      // The lookup must come after addView, because findViewById searches this layout's children.
      // The cast needs the image's drawable to be an AnimationDrawable.
      ImageView imageView = (ImageView) findViewById(R.id.myloading_image_id);  
      AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();  
      animationDrawable.start(); 
   }
 
}
