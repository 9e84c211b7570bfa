/*
 * Sets up the Lua runtime for a game and keeps asset-bundled plugin modules installed in app
 * storage. init configures MLSEngine on the caller's thread, then a background thread reads the
 * stored module list (Module/config.json under the root path) and the bundled list from assets,
 * installs each bundled module that is not stored or whose version compare returns 1, and rewrites
 * the stored list. Afterwards it sets the completion flag, posts the callback through
 * MainThreadExecutor and posts a run of HF.lua from the module with id HOT_MODULE_ID.
 * fileConfigList is shared between that thread and getModulePath, which reloads it from disk.
 */
package com.elvano.lua.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBuilder;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.mls.MLSEngine;
import com.talvetra.mls.MLSInstance;
import com.talvetra.mls.adapter.MLSGlobalEventAdapter;
import com.talvetra.mls.fun.lt.SIApplication;
import com.talvetra.mls.global.LVConfigBuilder;
import com.talvetra.mls.utils.LVCallback;
import com.talvetra.mls.utils.MainThreadExecutor;
import com.elvano.lua.framework.observer.EventGlobalObserver;
import com.elvano.lua.framework.provider.GlideImageProvider;
import com.elvano.lua.framework.yzv6.InitHolder;
import com.elvano.lua.framework.yzv6.YzConstantHolder;
import com.elvano.lua.framework.yzv6.YzMainProcess;
import com.elvano.lua.framework.yzv6.YzTaptapHolder;
import com.elvano.lua.framework.yzv6.YzThirdLoginHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.Globals;

public class LuaSDK {

    /**
     * Folder name used both for the assets subfolder holding plugin zips and config, and for the
     * root folder inside the app files directory.
     */
    private static final String FILE_HEAD = "yz_lua_sdk";
    private static final String ASSETS_CONFIG_NAME = "lua_bcore_config.json";
    /**
     * Module id whose installed folder must contain HF.lua for startHotfix to run anything.
     */
    private static final String HOT_MODULE_ID = "100000";
    private static LuaSDK instance;
    private Context mContext;
    /**
     * App files directory with a trailing slash; the root, cache, image and g_res directories of
     * the Lua config sit under it.
     */
    public String SD_CARD_PATH;
    /**
     * Filled by the global event adapter's addListener; a second listener for the same event
     * replaces the first.
     */
    public HashMap<String, LVCallback> events = new HashMap<>();
    public List<EventGlobalObserver> eventGlobalObservers = new ArrayList<>();
    private boolean isComplete = false;
    private String game_id = "";
    private String device_id = "";
    /**
     * Guards init against running twice; it turns true as soon as init returns, before the
     * background setup finishes, unlike the isInit() method, which reports isComplete.
     */
    private boolean isInit = false;

    public static LuaSDK getInstance() {
        if (instance == null) {
            instance = new LuaSDK();
        }
        return instance;
    }

    /**
     * A repeat call returns at once without calling its callback, so only the first caller's
     * callback is ever notified.
     */
    public void init(final Context mContext, final String game_id, final String device_id, final OnInitCallback callback) {
        if (isInit) {
            Log.d("LUA", "已经完成初始化");
            return;
        }
        this.mContext = mContext;
        this.game_id = game_id;
        this.device_id = device_id;
        // Engine setup runs synchronously before the config thread starts, so the engine is
        // configured before startHotfix creates an instance.
        initMomo(mContext);
        initConfig(callback);
        isInit = true;
    }

    public void addEventGlobalListener(EventGlobalObserver listener) {
        // The list holds each observer at most once, compared with equals.
        if (!eventGlobalObservers.contains(listener)) {
            eventGlobalObservers.add(listener);
        }
    }

    private void initMomo(Context mContext) {
        try {
            SD_CARD_PATH = mContext.getFilesDir().getAbsolutePath();
            // Later paths are built by plain concatenation, for example appending "cache", so the
            // slash is added once here.
            if (!SD_CARD_PATH.endsWith("/")) {
                SD_CARD_PATH += "/";
            }
        } catch (Exception e) {
        }

        SIApplication.isColdBoot = false;
        // Lifecycle callbacks are registered from either an Application or an Activity context;
        // any other context registers none.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor());
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor());
        }
        MLSEngine.init(mContext, false).setLVConfig(new LVConfigBuilder(mContext).setRootDir(SD_CARD_PATH)
                .setCacheDir(SD_CARD_PATH + "cache")
                .setImageDir(SD_CARD_PATH + "image")
                .setGlobalResourceDir(SD_CARD_PATH + "g_res")
                .build())
                .setImageProvider(new GlideImageProvider())
                .setGlobalStateListener(new GlobalStateListener())
                .setDefaultLazyLoadImage(false) // 默认禁止图片懒加载特性
                .setGlobalEventAdapter(new MLSGlobalEventAdapter() {
                    @Override
                    public void addEventListener(String event, LVCallback callback) {

                    }

                    @Override
                    public void addListener(String event, LVCallback callback) {
                        events.put(event, callback);
                    }

                    @Override
                    public void postEvent(String event, String[] env, Map msg) {
                        // Every registered observer gets each posted event, in order of
                        // registration.
                        for (EventGlobalObserver listener : eventGlobalObservers) {
                            listener.postEvent(event, env, msg);
                        }
                    }

                    @Override
                    public void removeEventListener(String event, LVCallback... callback) {

                    }

                    @Override
                    public void clearEventListener() {

                    }
                })
                .registerSC()
                .registerUD()
                .registerSingleInsance(
                        new MLSBuilder.SIHolder("YZV6InitHolder", InitHolder.class),
                        new MLSBuilder.SIHolder("MainProcess", YzMainProcess.class),
                        new MLSBuilder.SIHolder("YZV6ThirdLoginHolder", YzThirdLoginHolder.class),
                        new MLSBuilder.SIHolder("YZV6TaptapHolder", YzTaptapHolder.class),
                        new MLSBuilder.SIHolder("YZV6ConstantHolder", YzConstantHolder.class)
                )
                .registerCovert()
                .build(true);

        Log.d("Lua", "onCreate: " + Globals.isInit() + " " + Globals.isIs32bit());
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackageNameImpl() {
        String sPackageName = mContext.getPackageName();
        // Keeps the text before the last colon, for example "a.b:c:d" gives "a.b:c".
        if (sPackageName.contains(":")) {
            sPackageName = sPackageName.substring(0, sPackageName.lastIndexOf(":"));
        }
        return sPackageName;
    }


    private void initConfig(final OnInitCallback callback) {

        // File reads, asset copies and unzips run on this new thread; only the callback and hotfix
        // are posted back through MainThreadExecutor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists must be loaded before compareConfig matches bundled modules against
                // stored ones.
                getFileConfig();
                getAssetsConfig();
                compareConfig(callback);
            }
        }).start();
    }

    private List<PluginConfigBean> fileConfigList = new ArrayList<PluginConfigBean>();
    private List<PluginConfigBean> assetsConfigList = new ArrayList<PluginConfigBean>();

    public String getModulePath(String module_id) {
        // Clears and rereads the stored list from disk on each call, so it reflects the last
        // config.json write; an unknown id gives an empty string.
        fileConfigList.clear();
        getFileConfig();
        for (PluginConfigBean item : fileConfigList) {
            if (item.getModule_id().equals(module_id)) {
                // Returns HEAD_PATH, a slash and the version, for example HEAD_PATH ".../Module/7"
                // with version "1.2" gives ".../Module/7/1.2".
                return item.getHEAD_PATH() + "/" + item.getVersion();
            }
        }
        return "";

    }

    public String getRootPath() {
        // For example files dir "/data/x/files" gives "/data/x/files/yz_lua_sdk/"; the trailing
        // separator lets callers append names directly.
        return mContext.getFilesDir() + File.separator + FILE_HEAD + File.separator;
    }


    private void compareConfig(OnInitCallback callback) {
        for (PluginConfigBean item : assetsConfigList) {
            String version = item.getVersion();
            // indexOf matches entries by PluginConfigBean.equals; -1 means no stored entry
            // matched, so the module is installed fresh.
            int index = fileConfigList.indexOf(item);
            // Bundled zips sit in assets under yz_lua_sdk/<plugin_name> and are copied to the same
            // name under the root path.
            String assetsPath = FILE_HEAD + File.separator + item.getPlugin_name();
            String toPah = getRootPath() + item.getPlugin_name();
            if (index == -1) {//新增Module
                comparePlugin(assetsPath, toPah, item, index);
                continue;
            }
            String version_file = fileConfigList.get(index).getVersion();
            // Only a compare result of exactly 1 reinstalls the module; any other result keeps the
            // stored copy.
            int compare_result = YZFileUtils.compareVersion(version, version_file);
            if (compare_result == 1) //更新Module
            {
                comparePlugin(assetsPath, toPah, item, index);
            }
        }

        // Set before the callback is posted, so isInit() is true when it runs.
        isComplete = true;
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onInitComplete();
            }
        });
        Log.d("SDK", "init complete");
        startHotfix();
    }


    public boolean isInit() {

        return isComplete;
    }


    private void startHotfix() {
        //启动热修复
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Log.d("SDK", "start hotfix");
                // getModulePath rereads config.json here, so modules installed moments ago on the
                // background thread are found.
                String path = getModulePath(HOT_MODULE_ID);
                if (path.isEmpty()) {
                    Log.e("LuaSDK", "游戏未找到公共模块");
                    return;
                }
                path += "/HF.lua";
                InitData initData = MLSBundleUtils.createInitData(path);
                // A map is created when createInitData leaves extras null, so game_id and
                // device_id can always be added.
                if (initData.extras == null) {
                    initData.extras = new HashMap<>();
                }
                initData.extras.put("game_id", game_id);
                initData.extras.put("device_id", device_id);
                // The instance gets a FrameLayout as container that is never added to a window
                // here, so HF.lua runs without a visible host view.
                MLSInstance instance = new MLSInstance(mContext, false, false);
                instance.setContainer(new FrameLayout(mContext));
                instance.setData(initData);
                // An invalid instance is only logged; onResume is still called.
                if (!instance.isValid()) {
                    Log.e("LuaSDK", "hotfix !instance.isValid()");
                }
                instance.onResume();
            }
        });

    }


    private void comparePlugin(String assetsPath, String toPah, PluginConfigBean item, int index) {
        // The zip is copied first because unzipPluginFile reads from the copied file path, not
        // from assets.
        PluginManager.getInstance(mContext).copyPluginFileFromAssets(assetsPath, toPah);
        boolean is = PluginManager.getInstance(mContext).unzipPluginFile(toPah, item);
        // Only on success is the stored list updated and written and the zip and luaCache removed.
        if (is) {
            // HEAD_PATH excludes the version, which getModulePath appends later.
            String newPath = getRootPath() + "Module" + File.separator + item.getModule_id();
            PluginConfigBean newConfig = new PluginConfigBean();
            newConfig.setModule_id(item.getModule_id());
            newConfig.setVersion(item.getVersion());
            newConfig.setHEAD_PATH(newPath);
            if (index == -1) {
                fileConfigList.add(newConfig);
            } else {
                fileConfigList.set(index, newConfig);
            }
            // Writes the full list after each installed module, so config.json stays current even
            // if a later module fails.
            parseJsonToFile();
            delete(toPah);
        }
    }


    private void parseJsonToFile() {
        try {
            // Only module_id, HEAD_PATH and version are saved, the same three keys getFileConfig
            // reads back.
            JSONArray jsonArray = new JSONArray();
            for (PluginConfigBean item : fileConfigList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("module_id", item.getModule_id());
                jsonObject.put("HEAD_PATH", item.getHEAD_PATH());
                jsonObject.put("version", item.getVersion());
                jsonArray.put(jsonObject);
            }
            String jsonContent = jsonArray.toString();
            String fileConfigPath = getRootPath() + "Module/config.json";
            YZFileUtils.write(jsonContent, new File(fileConfigPath));
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    private void delete(String pluginZipPath) {
        try {
            // Removing luaCache also removes every timestamped unzip folder PluginManager created
            // there.
            String cachePath = getRootPath() + "luaCache";
            DeleteFileUtil.delete(pluginZipPath);
            DeleteFileUtil.delete(cachePath);
        } catch (Throwable e) {

        }

    }


    private void getFileConfig() {
        if (mContext != null) {
            String configPath = getRootPath() + "Module/config.json";
            File configFile = new File(configPath);
            String configString = YZFileUtils.readFileContent(configFile);
            // An empty string skips parsing; if an entry lacks a key or the JSON is malformed,
            // parsing stops and entries already added stay.
            if (!configString.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(configString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PluginConfigBean configBean = new PluginConfigBean();
                        configBean.setModule_id(jsonObject.getString("module_id"));
                        configBean.setHEAD_PATH(jsonObject.getString("HEAD_PATH"));
                        configBean.setVersion(jsonObject.getString("version"));
                        // Appends without clearing, so a caller that rereads the file clears the
                        // list first, as getModulePath does.
                        fileConfigList.add(configBean);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getAssetsConfig() {
        if (mContext != null) {
            String configPath = FILE_HEAD + File.separator + ASSETS_CONFIG_NAME;
            String configString = YZFileUtils.getFromAssets(mContext, configPath);
            if (!configString.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(configString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PluginConfigBean configBean = new PluginConfigBean();
                        configBean.setModule_id(jsonObject.getString("module_id"));
                        // Bundled entries carry only module_id and version; their install path is
                        // built later in comparePlugin.
                        configBean.setVersion(jsonObject.getString("version"));
                        assetsConfigList.add(configBean);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
