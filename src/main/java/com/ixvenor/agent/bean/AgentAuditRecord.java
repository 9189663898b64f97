/*
 * Gson-mapped audit entry for one agent's identity submission, with each public field bound to the
 * JSON key named in its annotation.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgentAuditRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, so an instance built in code, or built by Gson from JSON with no Id key, can
     * be told apart from a record that carries an id.
     */
    @SerializedName("Id")
    public int id = -1;

    @SerializedName("ProfilePhoto")
    public String photoUrl;

    @SerializedName("RealName")
    public String realName;

    @SerializedName("Mobile")
    public String mobile;

    @SerializedName("Gender")
    public int gender;

    @SerializedName("IdentityNo")
    public String identityNo;

    @SerializedName("AgentId")
    public String agentId;

    @SerializedName("IdCardHead")
    public String idCardHead;

    @SerializedName("IdCardTail")
    public String idCardTail;

    @SerializedName("ShopName")
    public String shopName;

    @SerializedName("Status")
    public int status;

    @SerializedName("Reason")
    public String reason;
}
