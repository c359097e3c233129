/*
 * Adds the gid parameter to the base parameters for doGameTool.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 小号、客服开关请求 (get.game.tool.wap)
 */
public class GametoolModel extends BaseModel {
    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }
}
