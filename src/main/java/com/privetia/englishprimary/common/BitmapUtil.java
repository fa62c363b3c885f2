/*
 * Encodes a Bitmap as PNG bytes in memory, optionally recycling the source bitmap once it has been
 * encoded.
 */
package com.privetia.englishprimary.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	/*
	 * 将指定的图片转成byte数组
	 */
	public static byte[] toPngBytes(Bitmap image, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Recycling happens only after compress(), and the caller must not use the bitmap
		// afterwards.
		if (recycle) {
			image.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
}
