package com.obtalor.sdk.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class FileUtil {

	/** 把文件夹中的文件压缩到 zipPath */
	public static void ZipFolder(String srcDir, String zipPath) {
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
			File[] files = new File(srcDir).listFiles();
			if (files != null) {
				for (File f : files) {
					out.putNextEntry(new ZipEntry(f.getName()));
					Files.copy(f.toPath(), out);
					out.closeEntry();
				}
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 文件不存在或不是 JSON 时返回 null */
	public static JSONObject readJSONObject(File file) {
		try {
			return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeJSONObject(String path, JSONObject json) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
