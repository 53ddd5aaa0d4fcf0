/*
 * Keeps string key/value pairs in a Java properties file under the app's internal files directory.
 * Each constructor call replaces the static file and props that all instances share. getData
 * reloads the file before every lookup. saveData creates the file and its parent folders when
 * missing, or reloads it otherwise, then sets one key and rewrites the whole file. Errors are
 * printed and swallowed.
 */
package com.meldelix.basic.model;

import android.content.Context;

import com.meldelix.basic.core.BasicSDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * keychain 类
 */
public class SimulateKeychain {

	public final String STORE;

	public static File file;

	public static Properties props;

	public SimulateKeychain(Context context) {
		STORE = context.getFilesDir().getAbsolutePath() + "/.cody/cat.png";
		BasicSDKLog.d("path = " + STORE);
		props = new Properties();
		file = new File(STORE);
	}

	/**
	 * 功能：通过key值获取对应的数据
	 *
	 * @param key 数据的key值
	 *
	 * @return String
	 */
	public String getData(String key) {
		// The empty string is returned for a missing key, a missing file and a failed read alike.
		String value = "";
		try {
			if (file.exists()) {
				try (FileInputStream inputStream = new FileInputStream(file)) {
					props.load(inputStream);
				}
				value = props.getProperty(key, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 功能：存储数据
	 *
	 * @param key 数据的key值
	 * @param value 存储的数据
	 */
	public void saveData(String key, String value) {
		try {
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			} else {
				try (FileInputStream inputStream = new FileInputStream(file)) {
					props.load(inputStream);
				}
			}

			// Opening this stream truncates the file, so props must already hold every stored key
			// before store writes them all back.
			OutputStream outputStream = new FileOutputStream(STORE);
			props.setProperty(key, value);
			props.store(outputStream, null);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
