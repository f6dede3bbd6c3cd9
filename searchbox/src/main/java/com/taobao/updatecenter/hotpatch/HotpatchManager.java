/*
 * Manages hot patches by named group. Each group's patch path, version, app main version and
 * signature are kept in the default SharedPreferences. `init` must run first, because it sets the
 * application, the preferences and the main version that every later call reads.
 * `loadStoredGroups` moves the stored semicolon-joined group names into the pending queue and
 * loads each stored patch. `activateGroup` registers this object with the query service and asks
 * about one group; the service then calls back `notifyToDownload` and `queryNextGroup`, and
 * `onDownloadFinish` loads the file, stores its info and moves on through the queue.
 */
package com.taobao.updatecenter.hotpatch;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.auth.DownloadResult;
import com.alibaba.wukong.auth.GroupInfo;
import com.alibaba.wukong.auth.HotpatchCallback;
import com.alibaba.wukong.auth.HotpatchListener;
import com.alibaba.wukong.auth.HotpatchQueryService;
import com.alibaba.wukong.auth.HotpatchUtils;
import com.alibaba.wukong.auth.PatchDownloadListener;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.patch.loader.LoadResult;
import com.taobao.patch.loader.PatchLoader;
import com.taobao.update.DefaultDownloader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * approach to open hotpatch
 * a) call init() once
 * b) call activateGroup when you need do a new hotpatch
 * c) call loadStoredGroups in your Application
 *
 */
public class HotpatchManager implements HotpatchListener{

    /**
     * Handed unchanged to every `PatchDownloadListener` that `downloadPatch` creates.
     */
    private DownloadResult mDownloadResult;
    /**
     * Told the outcome of each load that reaches `PatchLoader`; the calls are skipped while it is
     * null.
     */
    private HotpatchCallback listener;
    /**
     * When non-empty, it is passed to the query service before each query in `activateGroup`.
     */
    private String mTtid;

    HotpatchManager(){
        // `init` replaces this map with the caller's map, which `loadPatch` hands to
        // `PatchLoader.load`.
        extras = new HashMap<String,Object>();
        loadedVersions = new HashMap<String, Integer>();
    }

    public static HotpatchManager getInstance() {
        return HotpatchManagerHolder.instance;
    }
    private HashMap<String,Object> extras;
    /**
     * When false, `onDownloadFinish` still stores the downloaded patch's info but does not load
     * it; `activateGroup` sets it back to true.
     */
    private boolean enabled = true;
    /**
     * An entry is written only after a successful load, and `loadPatch` refuses to load the same
     * version for a group again.
     */
    private HashMap<String,Integer> loadedVersions;  //groupname version pairs

    private Application application;
    private SharedPreferences preferences;
    private String mainVersion;
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Group names waiting to be loaded or queried; `addGroup` and `loadGroupNames` keep the names
     * unique, and `queryNextGroup` queries the head.
     */
    private Queue<String> pendingGroups = new ConcurrentLinkedQueue<String>();
    /**
     * Set only after the whole queue has been drained, so any early return in `loadStoredGroups`
     * lets a later call try again.
     */
    private boolean started = false;


    /**
     * Stores the application, main version and extras, and clears the stored group data
     * when the main version has changed.
     *
     * @param application
     * @param version, main version of the app
     */
    public HotpatchManager init(Application application, String version, HashMap<String,Object> extra) {
        this.application = application;
        mainVersion = version;
        extras = extra;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.application);
        // Must follow the assignment of `mainVersion`, because it compares the stored value
        // against it.
        checkMainVersion();
        return this;
    }

    /**
     * start load all the stored groups saved in sharedpreference
     * will only run once in runtime.
     */
    public synchronized void loadStoredGroups(){

        if(!this.started) {
            if(!HotpatchUtils.isDeviceSupported(application)){
                Log.d("hotpatch","device is not support");
                return;
            }

            if (TextUtils.isEmpty(mainVersion)){
                Log.d("hotpatch","Please call appendInit at first");
                return;
            }

            // `notifyToDownload` stores false here when told not to download; loading is then
            // skipped and `XposedBridge.wZ()` is called instead.
            if(!preferences.getBoolean("use_support",true)){
                XposedBridge.wZ();
                return;
            }

            // Merges the stored group list into the pending queue without duplicating names that
            // are already queued.
            loadGroupNames();

            // Any bad entry returns at once, leaving the later groups queued and `started` false.
            while(pendingGroups.peek() !=null) {
                String group = pendingGroups.poll();
                // get baseversion;
                String groupinfo = this.preferences.getString(group,"");
                if(TextUtils.isEmpty(groupinfo)){
                    Log.d("hotpatch","No group to start");
                    return;
                }
                // The entry holds path, version, main version and signature joined by the literal
                // word "split"; for example "/f/a.patchsplit3split2.0splitsig" splits into
                // [/f/a.patch, 3, 2.0, sig].
                String[] groupInfoArray = groupinfo.split("split");
                if (groupInfoArray.length < 4) {
                    Log.d("hotpatch","Group info format wrong");
                    return;
                }

                // A patch stored for a different main version is not loaded; its file and entry
                // are removed instead.
                if (!mainVersion.equals(groupInfoArray[2])) {
                    deletePatchFile(group,groupInfoArray[0]);
                    return;
                }

                // `Integer.parseInt` throws if the stored version field is not numeric.
                loadPatch(group,groupInfoArray[0], Integer.parseInt(groupInfoArray[1]),groupInfoArray[3]);

            }
            this.started = true;
        }
    }


    /**
     * request patch info and load the patch we get.
     * @param groupName,like android_taobao_hotpatch
     */
    public void activateGroup(String groupName){
        if(!HotpatchUtils.isDeviceSupported(application)){
            return;
        }
        if (!pendingGroups.contains(groupName)) {
            addGroup(groupName);
        }
        // Resets any false flag left by an earlier `activateGroupWithFlag`.
        enabled = true;//reenabled set true
        HotpatchQueryService.getInstance().register(this);
        if(!TextUtils.isEmpty(mTtid)){
            HotpatchQueryService.getInstance().setTtid(mTtid);
        }
        // Sends the version currently stored for the group, which is 1 when there is no entry or
        // its file is gone.
        HotpatchQueryService.getInstance().query(this.application,this.mainVersion,getGroupVersion(groupName)+"",groupName);
    }

    public void activateGroupWithFlag(String groupName, boolean enabled){
        activateGroup(groupName);
        // Assigned after `activateGroup`, which forces the flag to true, so a false value here
        // makes a later `onDownloadFinish` store the patch without loading it.
        this.enabled = enabled;

    }


    /**
     * When the stored `main_version` differs from the current one, it drops the group list,
     * `use_support` and `hotpatch_priority`, then saves the new version. Per-group entries are
     * left in place.
     */
    private void checkMainVersion() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.application);
        String storedMainVersion = this.preferences.getString("main_version","");
        if(!storedMainVersion.equals(mainVersion)){
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.remove("group_names");
            editor.remove("use_support");
            editor.remove("hotpatch_priority");
            editor.putString("main_version",mainVersion);
            editor.apply();
        }
    }

    /**
     * Reads the group's stored entry. With "/f/p.patchsplit4split…" stored and /f/p.patch present
     * it returns 4; with no entry, or with that file missing, it returns 1.
     */
    private int getGroupVersion(String groupName) {
        int version = 1;
            String groupinfo = this.preferences.getString(groupName,"");
            if(!TextUtils.isEmpty(groupinfo)){
                String[] groupInfoArray = groupinfo.split("split");
                version = groupInfoArray==null?1:Integer.parseInt(groupInfoArray[1]);
                if(TextUtils.isEmpty(groupInfoArray[1])||(!new File(groupInfoArray[0]).exists())){
                    version = 1;
                }
            }

        return version;
    }


    /**
     * Synchronized, so the `loadedVersions` check and the later put happen under one lock. It
     * returns false without loading for an already loaded version, an empty or missing path, or a
     * failed signature check.
     */
    private synchronized  boolean loadPatch(String group, String path, int version, String signature) {

        if(this.loadedVersions.get(group)!=null && this.loadedVersions.get(group).intValue() == version){
            Log.d("hotpatch","This version has been loaded group:"+group+"ver:"+version);
            return false;
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        if(!HotpatchUtils.verifySignature(application,path,signature)){
            Log.d("hotpatch","package verify failed, please check sign!");
            return false;
        }
        // The group is given to `XposedBridge` before `PatchLoader.load` runs.
        XposedBridge.di(group);
        XposedBridge.setGroup(group);
        LoadResult result = PatchLoader.load(this.application,path,this.extras);
        // Every attempt that reaches the loader is recorded, whether it succeeded or not.
        HotpatchUtils.recordResult(application, result.isSuccess(), result.getErrocode(), result.getErrorInfo(), result.getThrowbale());
        if(result.isSuccess()){
            if (listener != null) {
                listener.onSuccess();
            }
            this.loadedVersions.put(group,version);
        } else {
            if (listener != null) {
                listener.onError(result.getErrocode(),result.getErrorInfo());
            }
        }
        return result.isSuccess();
    }


    public void addGroup(String group){
        // A name already in the queue or in the stored list is not stored again. Adding "a" and
        // then "b" stores "a;b".
        if(!TextUtils.isEmpty(group)&&!pendingGroups.contains(group)){
            pendingGroups.add(group);
            String groupnames = this.preferences.getString("group_names","");
            if (!Arrays.asList(groupnames.split(";")).contains(group)) {
                SharedPreferences.Editor editor = this.preferences.edit();
                editor.putString("group_names",((TextUtils.isEmpty(groupnames)?"":groupnames+";"))+group);
                editor.apply();
            }
        }
    }

    private Queue<String> loadGroupNames(){
        // separate groups by semicolon
        String groupnames = this.preferences.getString("group_names","");
        // A missing list gives a single empty name, which the `isEmpty` check skips.
        String[] groupnamearray = groupnames.split(";");
        for(String name:groupnamearray){
            if(!pendingGroups.contains(name)&&!TextUtils.isEmpty(name)) {
                pendingGroups.add(name);
            }
        }
        return pendingGroups;
    }

    private void deletePatchFile(String group,final String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);

        // The file and the group's entry are removed only when the path names an existing regular
        // file; otherwise the entry stays.
        if (file.isFile() && file.exists()) {
            file.delete();
            Log.d("hotpatch","deleteHotPatchFile "+path);
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.remove(group);
            editor.apply();
        }
    }



    public void downloadPatch(String group,String version,String url, String filesize, String md5){
        // Downloads into the app's files directory, and nothing starts if `getFilesDir()` returns
        // null. The listener carries the group, version and md5 to completion; `filesize` must
        // parse as an int.
        DefaultDownloader downloader = new DefaultDownloader(this.application);
        downloader.setListener(new PatchDownloadListener(group,version,md5,mDownloadResult));
        if(this.application.getFilesDir()!=null) {
            Log.d("hotPatch","start download 1 path = "+this.application.getFilesDir().getAbsolutePath());
            downloader.download(url, this.application.getFilesDir().getAbsolutePath(), Integer.parseInt(filesize));
        }
    }

    public int getLoadedVersion(String group){
        return this.loadedVersions.get(group)==null?0:this.loadedVersions.get(group);
    }

    @Override
    public void notifyToDownload(String group,boolean downloadFile, GroupInfo info) {
        if (downloadFile && (info != null)) {
            Log.d("hotPatch", "start download");
            this.downloadPatch(group,info.getVersion(), info.getUrl(), info.getSize(), info.getMd5());
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("hotpatch_priority",info.getPriority());
            editor.apply();
        } else if (!downloadFile) {
            Log.d("hotPatch", "not start download");
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("use_support",downloadFile);
            editor.apply();
            XposedBridge.wZ();
        }
    }

    @Override
    public void queryNextGroup(String preGroup) {
        // remove the current query group
        this.pendingGroups.remove(preGroup);
        // Queries the new head; `activateGroup` won't re-add it since it is already queued.
        if (!this.pendingGroups.isEmpty()) {
            // start next group query request.
                this.activateGroup(this.pendingGroups.peek());
        }
    }


    /**
     * Loads the downloaded patch if enabled and stores its info for the group.
     *
     * @param group
     * @param patchPath
     * @param baseVersion
     * @param md5
     * @param needQueryNext
     */
    public void onDownloadFinish(String group,String patchPath,String baseVersion,String md5,boolean needQueryNext){
        // Stays false when loading is disabled, which sends the group down the drop-from-queue
        // branch below.
        boolean result = false;
        Log.d("hotpatch","onDownloadFinsh+"+patchPath);
        if(enabled) {
            result = loadPatch(group,patchPath, Integer.parseInt(baseVersion),md5);
            if (result) {
                String groupinfo = this.preferences.getString(group,"");
                if(!TextUtils.isEmpty(groupinfo)){ // an older patch is stored, remove it if its version differs
                    String[] groupinfoarray = groupinfo.split("split");
                    String oldPatchPath = groupinfoarray==null?"":groupinfoarray[0];
                    Log.d("hotpatch","deleteHotPatchFile1+"+oldPatchPath);
                    String oldVersion = groupinfoarray==null?"":groupinfoarray[1];
                    // `deletePatchFile` removes the group's entry along with the old file, and the
                    // entry is then rewritten just below.
                    if (!oldVersion.equals(baseVersion)) {
                        deletePatchFile(group,oldPatchPath);
                    }
                }

            }
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        // Written whether or not the load ran or succeeded, in the format `loadStoredGroups`
        // parses; the current `mainVersion` lets it pass that method's version check.
        editor.putString(group,patchPath+"split"+baseVersion+"split"+mainVersion+"split"+md5);
        editor.apply();
        if (result) {    // loaded, query the next group if requested
            if (needQueryNext) {
                this.queryNextGroup(group);
            }

        } else {
            // Drops this group from the queue.
            pendingGroups.remove(group);
        }
        Log.d("hotpatch","loaded result "+result+" group "+group);

    }
}
