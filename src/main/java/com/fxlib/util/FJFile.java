package com.fxlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FJFile {

	/** 复制文件，目标文件夹不存在时创建；失败返回 false */
	public static boolean copy(String src, String dst) {
		try {
			File to = new File(dst);
			to.getParentFile().mkdirs();
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
