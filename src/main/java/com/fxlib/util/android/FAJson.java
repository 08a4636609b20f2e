/*
 * Reads a whole asset file into a UTF-8 string once, when constructed, and returns that string
 * from toString.
 */
package com.fxlib.util.android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * assets 中的 JSON 文件，toString() 是文件内容
 */
public class FAJson {
	/**
	 * Stays "{}" if the asset cannot be opened or read, so callers that parse it as JSON get an
	 * empty object.
	 */
	private String mText = "{}";

	public FAJson(Context context, String assetName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			mText = out.toString("UTF-8");
		} catch (Exception e) {
		}
	}

	@Override
	public String toString() {
		return mText;
	}
}
