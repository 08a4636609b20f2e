/*
 * Copies one file to another path, first creating the destination's parent folders and overwriting
 * any file already there.
 */
package com.fxlib.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FJFile {

	/** 复制文件，目标文件夹不存在时创建；失败返回 false */
	public static boolean copy(String src, String dst) {
		try {
			File to = new File(dst);
			to.getParentFile().mkdirs();
			Files.copy(new File(src).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
