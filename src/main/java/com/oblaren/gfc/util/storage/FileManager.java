package com.oblaren.gfc.util.storage;

import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileManager {

	// Protected constructor
	protected FileManager() {
		
	}
	
	/**
	 * Create a file(if it doesn't exist) with the specified path and name
	 * @param path The path and name of the file to create
	 * @return true if the file did not already exists and was created, otherwise return false
	 */
	public static final boolean createFile(String path) {
		boolean isCreated = false;
		if (!isNullOrEmpty(path)) {
			final File file = new File(path);
			try {
				isCreated = file.createNewFile ();
			} catch (IOException ex) {
				isCreated = false;
			}
		}
		return isCreated;
	}
	
	/**
	 * Check if a file or directory exists
	 * @param path The absolute path and file name of the file to check
	 * @return true or false
	 */
	public static final boolean exists(String path) {
		return !isNullOrEmpty(path) && new File(path).exists();
	}
	
	/**
	 * Read all the bytes from a file
	 * @param path The absolute path of the file
	 * @return the bytes read
	 */
	public static final byte[] readBytes(String path) {
		byte buf[] = null;

		if (exists(path)) {
			FileInputStream fis = null;
			try {
				File file = new File(path);
				
				// Directories and empty files yield null, not an empty array.
				if ((!file.isDirectory()) && (file.length() > 0)) {
					
					fis = new FileInputStream(path);
					// The cast assumes the file fits in an int length.
					buf = new byte[(int) file.length()];
					final long numRead = fis.read(buf);
					// A single read call; a short read discards the buffer and returns null.
					if (numRead != file.length()) {
						buf = null;
					}
				}
				
			} catch (FileNotFoundException e) {
				buf = null;
			} catch (IOException e) {
				buf = null;
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (IOException e) {					
					}
				}
			}
		}

		return buf;
	}
	
	/**
	 * Read the string from a file
	 * @param fileManager
	 * @param path The name of the file inside the root directory
	 * @return the string read
	 */
	public static String readText(FileManager fileManager, String path) {
		String text = null;
		// Null only when the root path is null or empty.
		path = fileManager.getPath(path);
		if (path != null) {
			final byte[] bytes = readBytes(path);
			if (bytes != null) {
				// Decodes with the platform default charset.
				text = new String(bytes);
			}
		}
		return text;
	}
	
	/**
	 * Copy a file to a new location and optionally rename it
	 * @param srcFile The source file to copy
	 * @param destFile The destination location of the file to be copied to
	 * @param bufSize The size of the buffer stream used in copy
	 * @param listener The progress listener for reporting progress
	 * @return true if the file was copied successfully, otherwise return false
	 */
	public static final boolean copyFile(String srcFile, String destFile, int bufSize, ProgressListener listener)  {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean ret = false;
		
		// Empty paths or a bufSize of 0 or less return false without touching any file.
		if ((!isNullOrEmpty(srcFile)) && (!isNullOrEmpty(destFile)) && (bufSize > 0)) {
			try {
				in = new FileInputStream(srcFile);

				File dstFile = new File(destFile);

				// An existing destination is overwritten from the start, not appended to.
				if ((dstFile.exists()) || (dstFile.createNewFile())) {
					out = new FileOutputStream(dstFile);

					byte[] buffer = new byte[bufSize];
					int len = 0;

					if (listener != null) {
						listener.onStart();
					}
					
					while ((len = in.read(buffer)) != (-1)) {
						out.write(buffer, 0, len);
						if (listener != null) {
							// Reports each chunk length; for example a 10000-byte file with
							// bufSize 4096 reports 4096, 4096, 1808.
							listener.onProgress(len);
						}
					}
					out.flush();
					
					if (listener != null) {
						listener.onFinish();
					}
					
					// On an exception partway through, onFinish is skipped and a partly written
					// destination may remain.
					ret = true;
				}
			} catch (FileNotFoundException e) {
				ret = false;
			} catch (IOException e) {
				ret = false;
			} finally {
				try {
					if (null != in) {
						in.close();
					}
					if (null != out) {
						out.close();
					}
				} catch (IOException e) {					
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Append bytes to the end of the specified file
	 * @param path path and name of the file to append the buffer to
	 * @param buffer an array of bytes to append
	 * @param size number of bytes to append
	 * @return true if the operation is successful, otherwise return false
	 */
	public static final boolean appendBytes(String path, byte[] buffer, int size) {
		
		// A size of 0 still opens the file, creating it if absent, and returns true.
		if (isNullOrEmpty(path) || buffer == null || size < 0) {
			return false;
		}
		boolean ret = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream (path, true);
			// The size must not exceed buffer.length, or write throws.
			fos.write(buffer, 0, size);
			fos.flush();
			ret = true;
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					
				}
			}
		}
		return ret;
	}
	
	/**
	 * Delete a file with the specified path and name
	 * @param path The absolute path and name of the file to delete
	 * @return true if the file was successfully deleted, otherwise return false
	 */
	public static final boolean deleteFile(String path) {
		boolean ret = false;
		
		if (!isNullOrEmpty(path)) {
			final File file = new File(path);
			// Directories are never deleted here.
			if (file.exists() && file.isFile()) {
				ret = file.delete();
			}
		}
		
		return ret;
	}
	
	private static final boolean isNullOrEmpty(String string) {
		return (null == string || string.length() <= 0);
	}
	
	/**
	 * Retrieve the absolute path of a file inside the root directory
	 * @param filename The name of the file
	 * @return the file path
	 */
	public final String getPath(String filename) {
		// A null or empty filename returns the root path itself.
		return buildPath(null, filename);
	}
	
	/**
	 * Retrieve the root directory path
	 * @return the absolute path
	 */
	public abstract String getRootPath();
	
	/**
	 * Retrieve the available size left on the file system
	 * @return The size in bytes, or -1 if the size was not available
	 */
	public final long getAvailableSpace() {
		final String root = getRootPath();
		if (!isNullOrEmpty(root)) {
			final StatFs stats = new StatFs(root);
			final long blockSize = stats.getBlockSize();
			final long availBlocks = stats.getAvailableBlocks();
			// Both are widened to long before multiplying, so large volumes do not overflow int.
			return blockSize * availBlocks;
		}
		return (-1);
	}
	
	/**
	 * Create a path inside the root directory
	 * @param directory Name of the subdirectory
	 * @param filename Name of the file
	 * @return The absolute path
	 */
	public final String buildPath(String directory, String filename) {
		// Null or empty parts are skipped; for example root "/data/files", directory "a", filename
		// "b.txt" gives "/data/files/a/b.txt".
		String path = getRootPath();
		if (isNullOrEmpty(path)) {
			path = null;
		}
		else {
			if (!isNullOrEmpty(directory)) {
				path += (File.separator + directory);
			}
			if (!isNullOrEmpty(filename)) {
				path += (File.separator + filename);
			}
		}
		return path;
	}
	
	/**
	 * Create a directory inside the root directory
	 * @param name The name of the directory to be created
	 * @return true if the directory was created successfully, otherwise return false
	 */
	public final boolean createDirectory(String name) {
		boolean ret = false;
		if (!isNullOrEmpty(name)) {
			final String root = getRootPath();
			if (!isNullOrEmpty(root)) {
				final String directory = root + File.separator + name;
				final File d = new File(directory);
				// Only one level is created; returns false if it already exists or the parent is
				// missing.
				if (!d.exists()) {
					ret = d.mkdir();
				}
			}
		}
		return ret;
	}
}
