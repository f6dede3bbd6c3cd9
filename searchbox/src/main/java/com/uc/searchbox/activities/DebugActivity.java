/*
 * Debug screen that lists three server environment names in a spinner and preselects the one
 * matching the stored API host. Selection changes go to DebugEnvSelectListener. It also shows a
 * fixed update URL, the current API host, and the head of the crash log file. The copy and delete
 * buttons pass the activity to listener classes, which can reach the package-private apiHostView,
 * crashLog and writeCrashLog. writeCrashLog empties the log file and refreshes the view from it.
 */
package com.uc.searchbox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends BaseActivity {

    private Spinner serverSpinner;
    private TextView updateServerView;
    TextView apiHostView;
    private TextView crashView;

    String crashLog;
    private Button copyButton;
    private Button deleteButton;
    private ArrayAdapter<String> serverAdapter;
    private List<String> serverEnvs = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_activity_layout);
    // The order of these entries sets the spinner positions 0, 1 and 2 that the host checks below
    // select.
    serverEnvs.add("SERVER_ENV_TEST");
    serverEnvs.add("SERVER_ENV_PUB");
    serverEnvs.add("SERVER_ENV_RELEASE");
    serverSpinner = (Spinner) findViewById(R.id.server_spinner);

        serverAdapter = new ArrayAdapter<String>(DebugActivity.this,
                android.R.layout.simple_spinner_item, serverEnvs);
        serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        serverSpinner.setAdapter(serverAdapter);
        //设置默认值

        if(TextUtils.equals(AppPrefs.getApiHost(AppState.getAppContext()),"http://test.api.example/4/")){
            serverSpinner.setSelection(0,true);
        }else if(TextUtils.equals(AppPrefs.getApiHost(AppState.getAppContext()),"http://pub.api.example/4/")){
            serverSpinner.setSelection(1,true);
        }else if(TextUtils.equals(AppPrefs.getApiHost(AppState.getAppContext()),"http://api.example/4/")){
            serverSpinner.setSelection(2,true);
        }

    // The listener is attached only after the preselection has been made.
    serverSpinner.setOnItemSelectedListener(new DebugEnvSelectListener(this));



        updateServerView = (TextView)findViewById(R.id.update_server_tv);
        if(updateServerView!=null){
            updateServerView.setText("http://update.example/upgrade/index.xhtml?from=pb_query");
        }
        apiHostView = (TextView)findViewById(R.id.aPI_Host_tv);
        if (apiHostView != null) {
            apiHostView.setText(AppPrefs.getApiHost(AppState.getAppContext()));
        }
        crashView = (TextView)findViewById(R.id.crash_tv);
        if(crashView!=null){
            // The text is stored in a field so that other classes in this package can use the same
            // log text.
            crashLog = readCrashLog();
            crashView.setText(crashLog);
        }
        copyButton = (Button)findViewById(R.id.copy_btn);
        if(copyButton!=null){
            copyButton.setOnClickListener(new DebugCopyClickListener(this));
        }
        deleteButton = (Button)findViewById(R.id.delete_btn);
        if(deleteButton!=null){
            deleteButton.setOnClickListener(new DebugRefreshClickListener(this));
        }


    }

    /**
     * Builds a string from a fixed prefix followed by the log's lines. readLine strips line
     * endings, so the lines run together. A missing or unreadable file leaves only the prefix.
     */
    private String readCrashLog(){

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufReader = null;
        int limit = 500;
        File file = FileUtils.getFile(StoragePaths.logDir, "crash.txt");
        String read = "";
        try {
            read += "crush log:  ";
            int i = 0;
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis, "UTF-8");
            bufReader = new BufferedReader(isr);
            // the counter advances twice per line
            for (String line; (line = bufReader.readLine()) != null; i++) {
                // Because i also rises in the loop header, the check sees 0, 2, 4 and so on. Line
                // k is tested with i = 2k and the loop stops when 2k >= 500, so at most 250 lines
                // (k = 0 to 249) are appended.
                if (i++ >= limit) {
                    break;
                }
                read += line;

            }

        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException e) {
            // ignore
        } finally {
            try {
                // Closing the outermost reader also closes the readers and stream it wraps.
                if(bufReader != null){
                    bufReader.close();
                }
                if(isr != null){
                    isr.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        return read;
    }

    /**
     * Opening the file with append set to false truncates it. Nothing is written, so the file ends
     * up empty. Re-reading it then leaves the view showing only the prefix. This needs crashView
     * to have been found in onCreate.
     */
    final void writeCrashLog() {
        OutputStreamWriter writer = null;
        FileOutputStream fileOutputStream = null;
        File file = FileUtils.getFile(StoragePaths.logDir, "crash.txt");
        try {
            fileOutputStream = new FileOutputStream(file, false);
            writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            writer.flush();
        } catch (Exception e) {
            // ignore
        } finally {
            FileUtils.close(fileOutputStream);
            FileUtils.close(writer);
        }

        crashLog = readCrashLog();
        crashView.setText(crashLog);
    }


    /**
     * Starts the screen from the application context, which is why NEW_TASK is set.
     */
    public static void start() {
        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppState.getAppContext(), DebugActivity.class);
        AppState.getAppContext().startActivity(intent);
    }
}
