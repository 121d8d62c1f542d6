// Stand-in for Umeng's update SDK (com.umeng.update): asks the replacement update server (base
// address from ServerSettings, path /umeng/update) which version of this package it holds, compares
// it with the installed one and answers update or no update on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.oblaren.winguo.hybrid4.utils.ServerSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static boolean updateOnlyWifi = true;

    public static void setDefault() {
        listener = null;
        updateOnlyWifi = true;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks on the network the settings allow; an update shows the dialog unless a listener is set. */
    public static void update(Context context) {
        check(context, updateOnlyWifi);
    }

    /** Checks on any network. */
    public static void forceUpdate(Context context) {
        check(context, false);
    }

    /**
     * Here the dialog shows only the version number, and OK hands the download address to
     * whichever app opens it; Umeng's own dialog shows the update log and downloads the package
     * itself.
     */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title)
                .setMessage("Version " + response.versionCode)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private static void check(final Context context, final boolean onlyWifi) {
        final UmengUpdateListener target = listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final UpdateResponse response = new UpdateResponse();
                final int status = query(context, onlyWifi, response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onUpdateReturned(status, response);
                        } else if (status == UpdateStatus.Yes) {
                            showUpdateDialog(context, response);
                        }
                    }
                });
            }
        }.start();
    }

    static int query(Context context, boolean onlyWifi, UpdateResponse response) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (onlyWifi && (info == null || info.getType() != ConnectivityManager.TYPE_WIFI)) {
            return UpdateStatus.NoneWifi;
        }
        try {
            String packageName = context.getPackageName();
            int installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            URL url = new URL(ServerSettings.getBaseUrl() + "/umeng/update?package="
                    + URLEncoder.encode(packageName, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            response.versionCode = Integer.parseInt(json.getString("versionCode"));
            response.path = json.getString("url");
            response.hasUpdate = packageName.equals(json.getString("packageName"))
                    && response.versionCode > installed;
            return response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
        } catch (Exception e) {
            return UpdateStatus.Timeout;
        }
    }
}
