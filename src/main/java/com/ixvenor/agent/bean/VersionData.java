/*
 * Holds the result of a version check: version number, download text, description, URL and whether
 * the update is forced, each behind a plain getter and setter.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;

/**
 * 
 *         检查最新版本
 */
public class VersionData implements Serializable {

    private static final long serialVersionUID = 1L;

        public String getVersionNO() {
            return VersionNO;
        }

        
        public void setVersionNO(String versionNO) {
            VersionNO = versionNO;
        }

        public String getDownload() {
            return Download;
        }

        public void setDownload(String download) {
            Download = download;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }
        
    	public String getUrl() {
            return Url;
        }

        
        public void setUrl(String url) {
            Url = url;
        }
        
        /**
         * The boolean getter is named by prefixing "is" to the field name IsForceUpdate, giving
         * isIsForceUpdate.
         */
        public boolean isIsForceUpdate() {
    	    return IsForceUpdate;
    	}
    
    
    	public void setIsForceUpdate(boolean isForceUpdate) {
    	    IsForceUpdate = isForceUpdate;
    	}
    	
        /**
         * Fields start with a capital letter; the accessors read and write them directly, with no
         * checks.
         */
        private String VersionNO;
        private String Download;
        private String Description;
        private String Url;
        private boolean IsForceUpdate;
}
