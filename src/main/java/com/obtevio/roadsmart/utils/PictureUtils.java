/*
 * Scales a bitmap so its longer side equals the given size, keeping the aspect ratio; smaller
 * images are enlarged, and null gives null.
 */
package com.obtevio.roadsmart.utils;

import android.graphics.Bitmap;

public class PictureUtils {
	public static Bitmap scaleDownBitmap(Bitmap originalImage, float bitmapMaxSize, boolean filter)
	{
		if(originalImage == null) return null;
		
	        int width = originalImage.getWidth();
	        int height = originalImage.getHeight();
	        
	        float yScale = bitmapMaxSize / width;
	        float xScale = bitmapMaxSize / height;
	        // E.g. 800x400 with size 200: ratios 0.25 and 0.5, scale 0.25, result 200x100.
	        float scale = Math.min(xScale, yScale);
	        
	        int scaledWidth = Math.round((scale) * width);
	        int scaledHeight = Math.round((scale) * height);
 
	        return  Bitmap.createScaledBitmap(originalImage, scaledWidth, scaledHeight, filter);
	  
	}

}
