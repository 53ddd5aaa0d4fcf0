/*
 * Lazily created singleton holding channel and game identifiers. The constructor reads all five
 * once from MCFileUtil. Each getter checks its field with MCTextUtil.isEmpty and, if empty,
 * fetches the value from MCDomain and stores it, so MCDomain is consulted again only while the
 * stored value stays empty. toString goes through the getters and so triggers the same fallback.
 */
package com.jaldavel.zeussdk.bean;

import com.jaldavel.zeussdk.common.MCDomain;
import com.jaldavel.zeussdk.utils.MCFileUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

public class MCChannelGameInfoBean {
    private String channelId;
    private String channelName;
    private String gameId;
    private String gameName;
    private String gameAppId;

    private static MCChannelGameInfoBean instance;

    public static MCChannelGameInfoBean getInstance() {
        if (instance == null) {
            instance = new MCChannelGameInfoBean();
        }
        return instance;
    }

    /**
     * Private, so the file values are read only when getInstance first builds the instance.
     */
    private MCChannelGameInfoBean() {
        MCFileUtil mcFileUtil = new MCFileUtil();
        channelId = mcFileUtil.getPromoteId();
        channelName = mcFileUtil.getPromoteAccount();
        gameId = mcFileUtil.getGameId();
        gameName = mcFileUtil.getGameName();
        gameAppId = mcFileUtil.getGameAppid();

    }

    public String getChannelId() {
        // Example: if the file gives an empty channel id and MCDomain returns "12", the first call
        // stores "12" and later calls return it directly.
        if(MCTextUtil.isEmpty(channelId)){
            channelId = MCDomain.getInstance().getChannelId();
        }
        return channelId;
    }

    public String getChannelName() {
        if(MCTextUtil.isEmpty(channelName)){
            channelName = MCDomain.getInstance().getChannelName();
        }
        return channelName;
    }

    public String getGameAppId() {
        if(MCTextUtil.isEmpty(gameAppId)){
            gameAppId = MCDomain.getInstance().getGameAppId();
        }
        return gameAppId;
    }

    public String getGameId() {
        if(MCTextUtil.isEmpty(gameId)){
            gameId = MCDomain.getInstance().getGameId();
        }
        return gameId;
    }

    public String getGameName() {
        if(MCTextUtil.isEmpty(gameName)){
            gameName = MCDomain.getInstance().getGameName();
        }
        return gameName;
    }

    @Override
    public String toString() {
        return "MCChannelGameInfoBean{" +
                "channelId='" + getChannelId() + '\'' +
                ", channelName='" + getChannelName() + '\'' +
                ", gameId='" + getGameId() + '\'' +
                ", gameName='" + getGameName() + '\'' +
                ", gameAppId='" + getGameAppId() + '\'' +
                '}';
    }
}
