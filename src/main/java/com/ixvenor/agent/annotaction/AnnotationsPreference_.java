package com.ixvenor.agent.annotaction;

/**
 * Typed accessors over the "AnnotationsPreference" file. Each method binds one literal key to its
 * default, and these defaults must match the annotations on AnnotationsPreference.
 */
public final class AnnotationsPreference_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper
{
    public AnnotationsPreference_(android.content.Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The file name must stay "AnnotationsPreference", or
        // every stored value, including userName and token, reads back as its default.
        super(context.getSharedPreferences("AnnotationsPreference", 0));
    }

    /**
     * Each call creates a new editor on the same SharedPreferences. Setters chain, and nothing is
     * written until the chain ends with apply().
     */
    public AnnotationsPreference_.AnnotationsPreferenceEditor_ edit() {
        return new AnnotationsPreference_.AnnotationsPreferenceEditor_(getSharedPreferences());
    }

    /**
     * Keys are the exact method names as strings. The reader here and the setter in the editor
     * must use the same string, or writes are never seen.
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField AdsString() {
        return stringField("AdsString", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField DevelopersOfficeCategory() {
        // The default is "" even though the interface gives no default for this key.
        return stringField("DevelopersOfficeCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField DevelopersShopCategory() {
        return stringField("DevelopersShopCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField Login_Fail() {
        return stringField("Login_Fail", "");
    }

    /**
     * The key is used exactly as spelled. Changing the spelling would leave previously stored
     * values unread.
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField Login_Succsess() {
        return stringField("Login_Succsess", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField PicUrl() {
        return stringField("PicUrl", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField RentSecondHouseCategory() {
        return stringField("RentSecondHouseCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField SellNewHouseCategory() {
        return stringField("SellNewHouseCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField SellOfficeCategory() {
        return stringField("SellOfficeCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField SellSecondHouseCategory() {
        return stringField("SellSecondHouseCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField SellShopCategory() {
        return stringField("SellShopCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField SubwayCategory() {
        return stringField("SubwayCategory", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField baiduAppId() {
        return stringField("baiduAppId", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField baiduChannelId() {
        return stringField("baiduChannelId", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField baiduUserId() {
        return stringField("baiduUserId", "");
    }

    /**
     * The key is "getGender", not "gender", and a missing value reads as 1.
     */
    public org.androidannotations.api.sharedpreferences.IntPrefField getGender() {
        return intField("getGender", 1);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField hasNewVersion() {
        return booleanField("hasNewVersion", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isAcceptService() {
        return booleanField("isAcceptService", true);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isAllowLocation() {
        return booleanField("isAllowLocation", true);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isAutoLogin() {
        return booleanField("isAutoLogin", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isOpenVibrate() {
        return booleanField("isOpenVibrate", true);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isRegDz() {
        return booleanField("isRegDz", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isSoundTip() {
        return booleanField("isSoundTip", true);
    }

    /**
     * A missing value reads as 0, so a stored 0 cannot be told apart from no value.
     */
    public org.androidannotations.api.sharedpreferences.IntPrefField lastCheckAgentId() {
        return intField("lastCheckAgentId", 0);
    }

    /**
     * A missing key reads as true, so this stays true until something writes false.
     */
    public org.androidannotations.api.sharedpreferences.BooleanPrefField needGuide() {
        return booleanField("needGuide", true);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField newMsgTip() {
        return stringField("newMsgTip", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField picName() {
        return stringField("picName", "");
    }

    /**
     * A missing token and a stored empty token both read as "".
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField token() {
        return stringField("token", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField userName() {
        return stringField("userName", "");
    }

    /**
     * The type parameter makes each field setter return this editor, so several values can be set
     * in one chain before apply().
     */
    public static final class AnnotationsPreferenceEditor_
        extends org.androidannotations.api.sharedpreferences.EditorHelper<AnnotationsPreference_.AnnotationsPreferenceEditor_>
    {
        /**
         * Package-private, so only edit() creates it, always on the file opened in the outer
         * constructor.
         */
        AnnotationsPreferenceEditor_(android.content.SharedPreferences sharedPreferences) {


            super(sharedPreferences);
        }

        /**
         * Editor fields carry no default. They only write, under the same literal key the matching
         * reader uses.
         */
        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> AdsString() {
            return stringField("AdsString");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> DevelopersOfficeCategory() {
            return stringField("DevelopersOfficeCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> DevelopersShopCategory() {
            return stringField("DevelopersShopCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> Login_Fail() {
            return stringField("Login_Fail");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> Login_Succsess() {
            return stringField("Login_Succsess");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> PicUrl() {
            return stringField("PicUrl");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> RentSecondHouseCategory() {
            return stringField("RentSecondHouseCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> SellNewHouseCategory() {
            return stringField("SellNewHouseCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> SellOfficeCategory() {
            return stringField("SellOfficeCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> SellSecondHouseCategory() {
            return stringField("SellSecondHouseCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> SellShopCategory() {
            return stringField("SellShopCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> SubwayCategory() {
            return stringField("SubwayCategory");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> baiduAppId() {
            return stringField("baiduAppId");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> baiduChannelId() {
            return stringField("baiduChannelId");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> baiduUserId() {
            return stringField("baiduUserId");
        }

        public org.androidannotations.api.sharedpreferences.IntPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> getGender() {
            // Writes under "getGender", the same key the int reader uses. An int must be stored
            // here, since the reader reads the key as an int.
            return intField("getGender");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> hasNewVersion() {
            return booleanField("hasNewVersion");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> isAcceptService() {
            return booleanField("isAcceptService");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> isAllowLocation() {
            return booleanField("isAllowLocation");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> isAutoLogin() {
            return booleanField("isAutoLogin");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> isOpenVibrate() {
            return booleanField("isOpenVibrate");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> isRegDz() {
            return booleanField("isRegDz");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> isSoundTip() {
            return booleanField("isSoundTip");
        }

        public org.androidannotations.api.sharedpreferences.IntPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> lastCheckAgentId() {
            return intField("lastCheckAgentId");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> needGuide() {
            return booleanField("needGuide");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> newMsgTip() {
            return stringField("newMsgTip");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> picName() {
            return stringField("picName");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> token() {
            return stringField("token");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<AnnotationsPreference_.AnnotationsPreferenceEditor_> userName() {
            return stringField("userName");
        }
    }

}
