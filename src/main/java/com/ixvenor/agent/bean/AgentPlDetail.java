/*
 * Serializable, Gson-mapped detail of one agent: contact and shop data, three float scores, a
 * TotalRecords count, and a list of appraisal comments held in the nested Comment type.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AgentPlDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One appraisal entry, whose four string fields are bound to the Appraise* JSON keys.
     */
    public static class Comment{
        @SerializedName("AppraisePhoto")
        public String appraisePhoto;
        @SerializedName("AppraiseName")
        public String appraiseName;
        @SerializedName("AppraiseDateTime")
        public String appraiseDateTime;
        @SerializedName("AppraiseContent")
        public String appraiseContent;

        /**
         * Not bound to a named key and starts false; it holds per-item expand state that callers
         * may flip.
         */
        public boolean isExpandable = false;
    }

    @SerializedName("Id")
    public int Id;

    @SerializedName("Photo")
    public String photo;

    @SerializedName("RealName")
    public String realName;

    @SerializedName("Mobile")
    public String mobile;

    @SerializedName("Rank")
    public String rank;

    @SerializedName("ShopName")
    public String shopName;

    @SerializedName("ProfessionalRank")
    public float professionalRank;

    @SerializedName("UpDoorSpeed")
    public float upDoorSpeed;

    @SerializedName("ServiceAudit")
    public float serviceAudit;

    @SerializedName("AgentId")
    public String agentId;

    @SerializedName("TotalRecords")
    public int totalRecords;

    public ArrayList<Comment> Appraise = new ArrayList<Comment>();
}
