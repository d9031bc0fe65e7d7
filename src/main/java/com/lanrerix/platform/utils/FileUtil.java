/*
 * Creates a directory or an empty file when the path is missing, logging instead of throwing on
 * failure.
 */
package com.lanrerix.platform.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	public static void createDirIfNotExist(String path) {
		File dir = new File(path);
		// exists is also true when a file sits at that path, so in that case nothing is created or
		// logged.
		if (!dir.exists() && !dir.mkdirs()) {
			LogUtil.e("FileUtil", "createDirIfNotExist failed:" + path);
		}
	}

	public static void createFileIfNotExist(String path) {
		File file = new File(path);
		try {
			if (!file.exists()) {
				// Parent directories are made first, because createNewFile throws IOException when
				// the parent is missing.
				if (file.getParentFile() != null) file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			LogUtil.e("FileUtil", "createFileIfNotExist failed:" + path, e);
		}
	}
}
