/*
 * Lets the user paste a Facebook page link, fetches that page, takes the video address from its
 * og:video:url tag, saves the video as an .mp4 in a "Lite For Facebook" folder on external storage
 * and opens it in FBVideoViewActivity. The download button checks the link text first. A
 * background thread then pings to test the network and hands the link to FBVideoDownload, an
 * AsyncTask whose doInBackground makes both HTTP requests while a modal progress dialog shows. The
 * activity fields dialog, file, folder and vName are shared with that task: doInBackground sets
 * file and vName, and onPostExecute reads them to judge success. Other buttons open the Facebook
 * app behind an interstitial ad, paste clipboard text, clear the field and go back.
 */
package com.si.liteforfacebook;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;
import com.si.liteforfacebook.ApiAdUtils.AppOpenManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FBDownloadActivity extends AppCompatActivity {

    ImageView  openfb, download, paste, close, back;
    EditText etLink;
    /**
     * folder is set once in onCreate; file is reset on each download by doInBackground and tested
     * by onPostExecute.
     */
    File file, folder;
    /**
     * Holds at most one progress dialog, because onPreExecute dismisses any earlier one before it
     * builds a new one.
     */
    Dialog dialog;
    /**
     * Timestamped file name set by doInBackground and reused to build the path passed to the
     * viewer.
     */
    String vName;
    TextView textView;
    ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_download);

        LinearLayout banner = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this,banner);

        openfb = findViewById(R.id.openfb);

        download = findViewById(R.id.download);
        paste = findViewById(R.id.paste);
        close = findViewById(R.id.close);
        back = findViewById(R.id.back);

        etLink = findViewById(R.id.etLink);

        // The folder sits at the root of external storage, and mkdir creates only this last level
        // of the path.
        folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Lite For Facebook");

        if (!folder.exists()) {
            folder.mkdir(); //directory is created;
        }

        openfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Facebook app is started only from the callback handed to the interstitial
                // ad.
                AdManagerGoogle.getInstance().displayInterstitialAd(FBDownloadActivity.this, closed -> {
                    // getLaunchIntentForPackage gives null when no launchable package with that
                    // name is installed, which selects the toast branch.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    if (launchIntent != null) {
                        AppOpenManager.doNotDisplayAd = true;
                        // NEW_TASK lets the Facebook app open in its own task rather than on top
                        // of this one.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    }
                    else {
                        Toast.makeText(FBDownloadActivity.this, "Application not installed !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        clipboard = (ClipboardManager)getSystemService(Context. CLIPBOARD_SERVICE);

        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clipboard != null){
                    ClipData clip = clipboard.getPrimaryClip();
                    // An empty clipboard, or a first item with no text such as a URI clip, shows
                    // the toast and leaves the field unchanged.
                    if (clip ==null || clip.getItemAt(0).getText() == null) {
                        Toast.makeText(FBDownloadActivity.this, "Please Check Video URL !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ClipData.Item item = clip.getItemAt(0);
                    String pasteData = item.getText().toString();
                    etLink.setText(pasteData);

                    hidekeyboard(v);

                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etLink.setText("");
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = etLink.getText().toString();

                // The checks run in order (empty, then CheckFBurl), and only a link that passes
                // both reaches the slower network check.
                if (link.isEmpty())
                    Toast.makeText(FBDownloadActivity.this, "Enter Video Link...", Toast.LENGTH_SHORT).show();
                else if (!CheckFBurl(link))
                    Toast.makeText(FBDownloadActivity.this, "Enter Valid URL Link !", Toast.LENGTH_SHORT).show();
                else
                    // The network check waits for a ping, so it runs off the UI thread.
                    new Thread(() -> {
                        boolean connected = isConnection(FBDownloadActivity.this);
                        // Toasts and AsyncTask.execute have to run on the UI thread, so the ping
                        // result is posted back here.
                        runOnUiThread(() -> {
                            if (!connected)
                                Toast.makeText(FBDownloadActivity.this, "No Internet Connection Found !", Toast.LENGTH_SHORT).show();
                            else
                                new FBVideoDownload().execute(link);
                        });
                    }).start();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private boolean CheckFBurl(String url) {

        boolean find = false;
        if (url.contains("facebook.com")) {
            String regex = "https://www.facebook.com/";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(url);
            if (m.find()) {
                find = true;
                System.out.println("Found value: " + m.group(0));
            } else {
                find = false;
                System.out.println("NO MATCH");
            }
        } else
            return false;
        return find;
    }


    /**
     * True only when the active network is Wi-Fi or mobile and the ping succeeds; with no active
     * network, or with any other network type, it returns false without pinging. It blocks for as
     * long as ping runs, which is why the download button calls it from a worker thread.
     */
    public static boolean isConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return (NetAvailable());
            else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return (NetAvailable());
        }
        return false;
    }

    /**
     * The host that NetAvailable() pings; runs and tests on a machine without the internet set it
     * to 127.0.0.1.
     */
    public static String PING_HOST = "google.com";

    private static boolean NetAvailable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // One ping to PING_HOST; exit code 0 means a reply came back. waitFor blocks the
            // caller until ping ends, and any exception counts as offline.
            Process ipProcess = runtime.exec("ping -c 1 " + PING_HOST);
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the clicked view's window token; any failure is only printed.
     */
    private void hidekeyboard(View v){
        try {
            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of occurrence number n+1 of substr (n counts from zero), or -1 if there
     * are fewer. Each search starts one past the last hit. For a"b"c"d with substr a quote and
     * n=2, pos goes 1, 3, 5 and 5 is returned; with n=0 it is simply the first index.
     */
    private int ordinalIndexOf(String str, String substr, int n) {
        int pos = -1;

        do {
            pos = str.indexOf(substr, pos + 1);
        } while (n-- > 0 && pos != -1);

        return pos;
    }

    /**
     * Started once per download tap, with execute(link) supplying the page URL as strings[0].
     * doInBackground returns the saved path or null, but onPostExecute judges success by
     * file.exists() and not by that value.
     */
    public class FBVideoDownload extends AsyncTask<String, String, String> {

        TextView textView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clears a dialog left over from an earlier run before it is replaced.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new Dialog(FBDownloadActivity.this);
            LayoutInflater inflater = LayoutInflater.from(FBDownloadActivity.this);
            View view = inflater.inflate(R.layout.layout_progress_dialog, null);

            // Not cancelable, so back cannot dismiss it while the download runs.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            // Skips show() while the activity is finishing, when its window may already be going
            // away.
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // The millisecond timestamp gives each run its own name. file is set here, before any
            // network call, so onPostExecute can test it even when nothing was written.
            vName = "Video_" + System.currentTimeMillis() + ".mp4";
            file = new File(folder.getAbsolutePath(), vName);
            Log.d("---------", file.getAbsolutePath());

            HttpURLConnection connection=null;

            try {
                // The first request fetches the page HTML, which is scanned line by line for the
                // first line that contains og:video:url.
                URL pageUrl = new URL(strings[0]);
                connection = (HttpURLConnection) pageUrl.openConnection();
                connection.connect();

                InputStream inputStream=connection.getInputStream();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));

                String vUrl="No URL";
                String line="";

                // Stops at the first matching line; if no line matches, vUrl keeps the No URL
                // marker.
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains("og:video:url")) {
                        String sub = line.substring(line.indexOf("og:video:url"));
                        // In og:video:url" content="X", the first quote closes the property name,
                        // so the second and third quotes (n=1, n=2) bound X; with fewer quotes
                        // there is no URL.
                        int end = ordinalIndexOf(sub, "\"", 2);
                        vUrl = end == -1 ? "No URL" : sub.substring(ordinalIndexOf(sub, "\"", 1) + 1, end);
                        // Drops "amp;" so HTML-escaped &amp; becomes a plain &.
                        if (vUrl.contains("amp;")) {
                            vUrl = vUrl.replace("amp;", "");
                        }
                        if (!vUrl.contains("https")) {
                            vUrl = vUrl.replace("http", "https");
                        }
                        break;
                    } else {
                        vUrl = "No URL";
                    }
                }
                // The page connection is closed before the video request starts.
                bufferedReader.close();
                connection.disconnect();

                // Tested with contains, so any address that holds the text No URL is also treated
                // as not found.
                if (!vUrl.contains("No URL")) {
                    try {
                        URL videoUrl = new URL(vUrl);
                        // connect() here serves only to read the Content-Length; the bytes come
                        // from a second connection that openStream opens.
                        URLConnection urlConnection = videoUrl.openConnection();
                        urlConnection.connect();
                        int iLengthOfFile = urlConnection.getContentLength();
                        InputStream videoStream = new BufferedInputStream(videoUrl.openStream(), 8192);
                        OutputStream outputStream = new FileOutputStream(file);
                        byte[] bytes = new byte[1024];
                        long total = 0;
                        int count = 0;

                        while ((count = videoStream.read(bytes)) != -1) {
                            total += count;
                            // Percent is bytes so far over Content-Length: 512000 of 2048000 bytes
                            // gives 25. onProgressUpdate ignores it.
                            publishProgress("" + (int) ((total * 100) / iLengthOfFile));
                            outputStream.write(bytes, 0, count);
                        }
                        outputStream.flush();
                        outputStream.close();
                        videoStream.close();

                        // On this path the shared file field points at the fully written video.
                        return String.valueOf(file);

                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        // Cancelled, so onPostExecute does not toast a second time.
                        cancel(false);
                        runOnUiThread(() -> Toast.makeText(FBDownloadActivity.this, "Video Can't be downloaded! Try Again", Toast.LENGTH_SHORT).show());
                        return null;
                    }
                } else {
                    dialog.dismiss();
                    cancel(false);
                    runOnUiThread(() -> Toast.makeText(FBDownloadActivity.this, "Wrong Video URL or Check Internet Connection", Toast.LENGTH_SHORT).show());
                    return null;
                }

            } catch(IOException e){
                if (connection != null) {
                    connection.disconnect();
                }
                dialog.dismiss();
                return null;
            }
        }

        /**
         * Percent strings from publishProgress arrive here and are discarded.
         */
        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The failure paths in doInBackground may already have dismissed the dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Success means the file exists on disk, whatever value s holds.
            if (file.exists()) {
                Toast.makeText(FBDownloadActivity.this, "Video Downloaded Successfully...", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(FBDownloadActivity.this, FBVideoViewActivity.class);
                // Builds the same path as file, from folder and vName.
                intent.putExtra("videopath", folder.getAbsolutePath() + "/" + vName);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(FBDownloadActivity.this, "This is not a video Url!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves vUrl into folderPath/fileName on the calling thread; progress and failures are only
     * logged.
     */
    public void downloadVideo(String vUrl, String folderPath, String fileName) {
        File mFile = new File(folderPath + "/", fileName);
        Log.d("-d-", mFile.getAbsolutePath());
        // Same two-connection pattern as FBVideoDownload: connect() gives the length and
        // openStream() gives the bytes.
        try {
            URL url = new URL(vUrl);
            //make a request to the given URL
            URLConnection connection = url.openConnection();
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream to write file
            OutputStream output = new FileOutputStream(mFile);

            byte data[] = new byte[1024];
            long total_size = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                total_size += count;
                // writing data to file
                Log.d("----progress----", "" + (int) ((total_size * 100) / lengthOfFile));
                output.write(data, 0, count);
            }
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            Log.d(" ----", "" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through an interstitial ad, and its callback opens FBStartActivity and closes
        // this screen instead of simply popping this activity.
        AdManagerGoogle.getInstance().displayInterstitialAd(this, closed -> {
            startActivity(new Intent(this,FBStartActivity.class));
            finish();
        });
    }
}
