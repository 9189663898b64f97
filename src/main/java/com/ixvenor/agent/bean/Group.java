/*
 * Serializable, Gson-mapped agent group with its counts, plus a children list of Agent entries
 * that setChildren fills from a given index.
 */
package com.ixvenor.agent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Group implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("Id")
    public String id = "";

    @SerializedName("Name")
    public String name = "";

    @SerializedName("TotalCount")
    public int totalCount;

    @SerializedName("OnlineCount")
    public int onlineCount;

    @SerializedName("UnApplyCount")
    public int unApplyCount = 0;//未接单

    public ArrayList<Agent> children = new ArrayList<Agent>();

    /**
     * Returns null for a position at or past the end, and also for a slot that setChildren padded
     * with null; a negative pos still throws from ArrayList.get.
     */
    public Agent getAgentAt(int pos){
        return pos < children.size() ? children.get(pos) : null;
    }

    /**
     * Counts every slot, including null padding.
     */
    public int getRealAgentCount(){
        return children.size();
    }

    public void resetChildren(){
        children.clear();
    }

    /**
     * Keeps exactly fromIndex earlier entries and then appends subChildren; e.g. with size 3 and
     * fromIndex 5 it pads two nulls, and with size 8 and fromIndex 5 it drops the last three,
     * before both cases append.
     */
    public void setChildren(int fromIndex, List<Agent> subChildren){
        while (children.size() < fromIndex) {
            children.add(null);
        }

        // The isEmpty check stops trimming once the list is empty, so a negative fromIndex clears
        // the list instead of calling remove(-1).
        while (fromIndex < children.size() && !children.isEmpty()) {
            children.remove(children.size() - 1);
        }

        for (Agent mAgent : subChildren) {
            children.add(mAgent);
        }
    }
}
