/*
 * Starts the system install flow for an APK path, checks whether a package is installed, and
 * launches a package's main activity. For files under /data, makeAccessible runs two chmod
 * commands through runCommand, which collects a process's error output and then its standard
 * output into one string. installPackage calls makeAccessible and then createInstallIntent, which
 * calls it again, so the chmod pair runs twice on each install. Failures in installing and
 * launching are caught, and callers see only printed stack traces or nothing.
 */
package com.oblaren.gfc.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ApkInstaller {

	public static final Intent createInstallIntent(final String file) {
		makeAccessible(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
        return intent;
    }

	// Files under /data are made readable so the package installer can open them.
	public static void makeAccessible(final String file) {
		if (file.startsWith("/data")) {
			// The parent directory gets 705 so other users can enter it. For example,
			// "/data/app/files/a.apk" becomes "/data/app/files", and only that immediate parent is
			// changed.
			runCommand(new String[]{"chmod", "705", file.substring(0, file.lastIndexOf("/"))});
			runCommand(new String[]{"chmod", "644", file});
		}
	}

	/**
	 * Runs the command and returns its error output, a newline and its standard output,
	 * or an empty string if running it fails.
	 */
	public static String runCommand(String[] command) {
		ProcessBuilder cmd;
		String result = "";
		cmd = new ProcessBuilder(command);
		Process process = null;
		InputStream in = null;
		InputStream err = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = cmd.start();
			err = process.getErrorStream();
			int c;
			// Error output is read to its end before standard output, and the newline at 388
			// separates the two even when either one is empty.
			while ((c = err.read()) != -1) {
				baos.write(c);
			}
			baos.write('\n');
			in = process.getInputStream();
			while ((c = in.read()) != -1) {
				baos.write(c);
			}
			byte[] data = baos.toByteArray();
			// Bytes are decoded with the platform default charset.
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (err != null) {
					err.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
			}
		}

		return result;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			// If the package is not installed, getPackageInfo throws NameNotFoundException, and
			// the method returns false.
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static final void launchPackage(final Context context, String packageName) {
		try {
			// getLaunchIntentForPackage returns null when the package has no launcher activity,
			// and any exception from starting the activity is swallowed.
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			// Do nothing
		}
	}

	public static final void installPackage(final Context context, final String file) {
		try {
			makeAccessible(file);
			context.startActivity(createInstallIntent(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
