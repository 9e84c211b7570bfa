/*
 * Builds an xsdk section on a GameUI whose buttons send server, role and game-entry calls through
 * MelleRel. showButton first reads opid and opgameid from the elvano module and yz_game_id from
 * the config module, then passes them from the listeners to the helper methods. The role helpers
 * fill the rest of each request from the GameParamsHandler singleton at click time, so role fields
 * follow its current state while the ids stay as they were read at build time. Each helper builds
 * a fresh map and makes one invoke call, and no result is shown.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Demo panel for the MelleRel "xsdk" module. The ids are read once when the panel is built and
 * captured by the listeners, so later changes to them are not seen by these buttons.
 */
public class XSDKModule extends BaseModule {
    private XSDKModule(){}

    public static XSDKModule getInstance() {
        return XSDKModule.InstanceImpl.mInstance;
    }

    /**
     * Holder class: the instance is created once, when getInstance first loads it.
     */
    private static class InstanceImpl {
        private static final XSDKModule mInstance = new XSDKModule();
    }

    public void setUpdateInterval(int time)
    {
        // The seconds entry is a Long written as 10l, so this map's value type differs from the
        // String and Object maps used by the other calls.
        Map<String,Long> map = new HashMap<String,Long>();
        map.put("seconds",10l);
        // invoke is called without reading any result; every xsdk call in this class works the
        // same way.
        MelleRel.invoke("xsdk", "setUpdateInterval", map);
    }

    /**
     * Queries with fixed test ids; the parameters are not used.
     */
    public void  queryServers(String opId , String opGameId , String gameId)
    {
        Map<String,Object> queryServerMap = new HashMap<String, Object>();
        // Every value, including the page number and page size, is sent as a String; backColums
        // carries the literal text [] rather than a list.
        queryServerMap.put("opid","2106");
        queryServerMap.put("opgameid","2033");
        queryServerMap.put("yz_game_id","94");
        queryServerMap.put("pageNo","1");
        queryServerMap.put("pageSize","1");
        queryServerMap.put("backColums","[]");
        MelleRel.invoke("xsdk", "queryServers", queryServerMap);
    }

    /**
     * Queries with fixed test ids; the parameters are not used.
     */
    public void queryRoles(String opId , String opGameId , String gameId)
    {
        Map<String,Object> queryRoleMap = new HashMap<String, Object>();
        queryRoleMap.put("opid","2106");
        queryRoleMap.put("yz_game_id","94");
        // userId is the only value here taken from GameParamsHandler, and it is read when the
        // query is made.
        queryRoleMap.put("userId",GameParamsHandler.getInstance().getmUserId());
        queryRoleMap.put("opgameid","2033");

        MelleRel.invoke("xsdk", "queryRoles", queryRoleMap);
    }

    public void enterGame(String opId ,String gameId)
    {
        // enterGame, createRole, updateRole and deleteRole send the same ten keys. Only the xsdk
        // method name differs, plus the level in updateRole. extend is always an empty string.
        Map<String,Object> enterMap = new HashMap<String, Object>();
        enterMap.put("opid",opId);
        enterMap.put("yz_game_id",gameId);
        enterMap.put("userId",GameParamsHandler.getInstance().getmUserId());
        enterMap.put("extend","");
        enterMap.put("level",GameParamsHandler.getInstance().getmRoleLevel());
        enterMap.put("role_id",GameParamsHandler.getInstance().getmRoleId());
        enterMap.put("role_name",GameParamsHandler.getInstance().getmRoleName());
        enterMap.put("server_id",GameParamsHandler.getInstance().getmServerId());
        enterMap.put("vip_grade",GameParamsHandler.getInstance().getmRoleVip());
        enterMap.put("roleCreateTime",GameParamsHandler.getInstance().getmRoleCreateTime());

        MelleRel.invoke("xsdk", "enterGame", enterMap);
    }

    public void createRole(String opId , String gameId)
    {
        Map<String,Object> creatRoleMap = new HashMap<String, Object>();
        creatRoleMap.put("opid",opId);
        creatRoleMap.put("yz_game_id",gameId);
        creatRoleMap.put("userId",GameParamsHandler.getInstance().getmUserId());
        creatRoleMap.put("extend","");
        creatRoleMap.put("level",GameParamsHandler.getInstance().getmRoleLevel());
        creatRoleMap.put("role_id",GameParamsHandler.getInstance().getmRoleId());
        creatRoleMap.put("role_name",GameParamsHandler.getInstance().getmRoleName());
        creatRoleMap.put("server_id",GameParamsHandler.getInstance().getmServerId());
        creatRoleMap.put("vip_grade",GameParamsHandler.getInstance().getmRoleVip());
        creatRoleMap.put("roleCreateTime",GameParamsHandler.getInstance().getmRoleCreateTime());

        MelleRel.invoke("xsdk", "createRole", creatRoleMap);
    }

    public void updateRole(String opId , String gameId)
    {
        Map<String,Object> updataMap = new HashMap<String, Object>();
        updataMap.put("opid",opId);
        updataMap.put("yz_game_id",gameId);
        updataMap.put("userId",GameParamsHandler.getInstance().getmUserId());
        updataMap.put("extend","");
        // level is built as getmRoleLevel()+1, while the other three role calls send
        // getmRoleLevel() unchanged.
        updataMap.put("level",GameParamsHandler.getInstance().getmRoleLevel()+1);
        updataMap.put("role_id",GameParamsHandler.getInstance().getmRoleId());
        updataMap.put("role_name",GameParamsHandler.getInstance().getmRoleName());
        updataMap.put("server_id",GameParamsHandler.getInstance().getmServerId());
        updataMap.put("vip_grade",GameParamsHandler.getInstance().getmRoleVip());
        updataMap.put("roleCreateTime",GameParamsHandler.getInstance().getmRoleCreateTime());

        MelleRel.invoke("xsdk", "updateRole", updataMap);
    }

    public void deleteRole(String opId , String gameId)
    {
        Map<String,Object> deleteMap = new HashMap<String, Object>();
        deleteMap.put("opid",opId);
        deleteMap.put("yz_game_id",gameId);
        deleteMap.put("userId",GameParamsHandler.getInstance().getmUserId());
        deleteMap.put("extend","");
        deleteMap.put("level",GameParamsHandler.getInstance().getmRoleLevel());
        deleteMap.put("role_id",GameParamsHandler.getInstance().getmRoleId());
        deleteMap.put("role_name",GameParamsHandler.getInstance().getmRoleName());
        deleteMap.put("server_id",GameParamsHandler.getInstance().getmServerId());
        deleteMap.put("vip_grade",GameParamsHandler.getInstance().getmRoleVip());
        deleteMap.put("roleCreateTime",GameParamsHandler.getInstance().getmRoleCreateTime());

        MelleRel.invoke("xsdk", "deleteRole", deleteMap);
    }

    @Override
    public void showButton(Activity activity, GameUI gameUI) {

        Log.e("result", "start call  module interface");
        LogUtils.allowE = true;

        // One map is reused for all three lookups. Each put on "key" replaces the previous value,
        // so every call is made with a one-entry map holding only the key set just before it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", "opid");
        // invokeString gets a Map<String,Object> here, whereas ElvanoModule.getValue makes the
        // same elvano call with a Map<String,String>.
        final String opId = MelleRel.invokeString("elvano", "getValue", params);

        params.put("key", "opgameid");
        final String opGameId = MelleRel.invokeString("elvano", "getValue", params);

        params.put("key", "yz_game_id");
        // yz_game_id is read from the config module, while opid and opgameid come from the elvano
        // module.
        final String gameId = MelleRel.invokeString("config", "getValue", params);

        gameUI.addExtTitle(activity, "XSDK模块");

        // gameUI is not declared final but is used inside the listeners, so it must stay
        // effectively final; assigning to it anywhere in this method would stop compilation.
        gameUI.addExtBtn(activity, "设置上报时间间隔", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpdateInterval(10);
                gameUI.setTipContent("设置上报时间间隔");
            }
        });

        gameUI.addExtBtn(activity, "获取区服列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryServers(opId , opGameId , gameId);
                gameUI.setTipContent("获取区服列表");
            }
        });

        gameUI.addExtBtn(activity, "获取角色列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryRoles(opId , opGameId , gameId);
                gameUI.setTipContent("获取角色列表");
            }
        });

        gameUI.addExtBtn(activity, "进入游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enterGame gets only opId and gameId; opGameId is not sent with any of the role
                // or entry calls.
                enterGame(opId , gameId);
                gameUI.setTipContent("进入游戏");
            }
        });

        gameUI.addExtBtn(activity, "创建角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRole(opId , gameId);
                gameUI.setTipContent("创建角色");
            }
        });

        gameUI.addExtBtn(activity, "更新角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated clicks send the same level, getmRoleLevel()+1, unless GameParamsHandler
                // is changed elsewhere, since nothing in this class updates it.
                updateRole(opId , gameId);
                gameUI.setTipContent("更新角色");
            }
        });

        gameUI.addExtBtn(activity, "删除角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text only names the action; deleteRole returns nothing, so no outcome is
                // shown.
                deleteRole(opId , gameId);
                gameUI.setTipContent("删除角色");
            }
        });
    }
}
