/*
 * Models one search filter control and its option list, and turns the user's choice into query
 * parameters. The type string picks the behavior: "1" keeps a selected flag on each option, "2"
 * and "3" treat every option as a key and value pair, and every other type uses valueIndex as the
 * single choice. initSelectValue restores a stored choice into the options, getSelectValue() reads
 * it back as space-separated text, and getSelectValue(Map) writes it into a request map under key.
 * clone, copyTo and the Parcelable members move whole items between copies, screens and processes.
 */
package com.ixvenor.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AppContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class SearchSelectItemBean implements Parcelable, Cloneable {
    /** 控件标题 */
    public String title;
    /** 控件类型： 0单选; 1多选; 2范围; */
    public String type = "0";
    /** 控件选项数据 */
    public ArrayList<SearchSelectValueBean> values = new ArrayList<SearchSelectValueBean>();
    /** 控件选中的选项索引,唯一对应 */
    public int valueIndex = 0;
    /**
     * 控件对应关键字,用于查询
     */
    public String key;

    public SearchSelectItemBean() {
        super();
    }

    public SearchSelectItemBean(String title) {
        super();
        this.title = title;
    }

    public SearchSelectItemBean(String title, ArrayList<SearchSelectValueBean> Value) {
        super();
        this.title = title;
        this.values = Value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so without the loop below the copy would share the
        // options and their selected flags with this item.
        SearchSelectItemBean copyBean = (SearchSelectItemBean)super.clone();
        ArrayList<SearchSelectValueBean> valuesClone = new ArrayList<SearchSelectValueBean>();
        if (Judge.ListNotNull(values)) {
            for (SearchSelectValueBean value : values) {
                valuesClone.add((SearchSelectValueBean)value.clone());
            }
            // When Judge.ListNotNull rejects the list, the copy keeps the same list reference as
            // the original.
            copyBean.values = valuesClone;
        }
        return copyBean;
    }

    public void copyTo(SearchSelectItemBean bean) {
        // Copies every public field of the argument into this item; the final check skips the
        // static CREATOR that getFields also returns. values is copied by reference, so both items
        // then share one option list.
        Field[] fields = SearchSelectItemBean.class.getFields();
        for (Field field : fields) {
            if (!java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                try {
                    field.set(this, field.get(bean));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * clear 清空状态
     */
    public void clear() {
        // Multi-select keeps its state in each option's flag, so it is cleared there; every other
        // type only resets the index to the first option and leaves option flags as they are.
        if ("1".equals(type)) {
            for (SearchSelectValueBean value : values) {
                if (null != value) {
                    if (value.isSelected) {
                        value.isSelected = false;
                    }
                }
            }
        } else {
            this.valueIndex = 0;
        }
    }

    /**
     * addData 添加数据选项,清空所有原有的数据选项
     * 
     * @param datas
     */
    public void addData(String... datas) {
        // A null or empty call leaves the current options untouched; any other call replaces them,
        // so a call whose strings are all rejected ends with an empty list.
        if (datas == null || datas.length < 1) {
            return;
        }
        values.clear();
        for (int i = 0; i < datas.length; i++) {
            String data = datas[i];
            if (Judge.StringNotNull(data)) {
                values.add(new SearchSelectValueBean(data));
            }
        }
    }

    public static final Parcelable.Creator<SearchSelectItemBean> CREATOR = new Parcelable.Creator<SearchSelectItemBean>() {
        @Override
        public SearchSelectItemBean createFromParcel(Parcel source) {
            SearchSelectItemBean item = new SearchSelectItemBean();
            // Fields are read in exactly the order writeToParcel writes them; changing one side
            // without the other scrambles the fields.
            item.key = source.readString();
            item.type = source.readString();
            item.title = source.readString();
            item.valueIndex = source.readInt();
            // getClass() here is the anonymous Creator, whose class loader is used to rebuild each
            // SearchSelectValueBean in the list.
            item.values = source.readArrayList(getClass().getClassLoader());
            return item;
        }

        @Override
        public SearchSelectItemBean[] newArray(int size) {
            return new SearchSelectItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.valueIndex);
        dest.writeList(this.values);
    }
    
    /**
     * Returns the same map it was given with this control's entries added, or null when params is
     * null or a required choice is missing, in which case a toast asks the user to choose title;
     * callers must check for null.
     */
    public Map<String, String> getSelectValue(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        if ("2".equals(type)) {
            Map<String, String> data = new ArrayMap<String, String>();
            // Each option contributes its own key and msg; when two options share a key the later
            // one wins.
            for (SearchSelectValueBean value : values) {
                if (value != null) {
                    data.put(value.key, value.msg);
                }
            }
            
            if (Judge.MapNotNull(data)) {
                params.putAll(data);
            } else {
                UIHelper.showToast(AppContext.getApp(), "请选择" + title);
                return null;
            }
        } else if ("3".equals(type)) {
            Map<String, String> data = new ArrayMap<String, String>();
            for (SearchSelectValueBean value : values) {
                if (value != null) {
                    data.put(value.key, value.msg);
                }
            }
            if (Judge.MapNotNull(data)) {
                params.putAll(data);
            }
        } else if ("0".equals(type) || "1".equals(type)) {
            if (Judge.StringNotNull(getSelectValue())) {
                // Example: selected options "朝阳" and "海淀" give "朝阳 海淀", then "朝阳,海淀". Every space
                // becomes a comma, including spaces inside an option's text, and "不限" is removed,
                // so choosing only "不限" puts an empty string under key.
                String value = getSelectValue().trim().replace(" ", ",");
                value = value.replace("不限", "");
                params.put(key, value);
            } else {
                UIHelper.showToast(AppContext.getApp(), "请选择" + title);
                return null;
            }
        } else {
            // Other types are not checked for emptiness; the text "null" is removed wherever it
            // appears.
            params.put(key, getSelectValue().replace("null", ""));
        }
        return params;
    }
    
    /**
     * Restores a stored choice: for "2" and "3" it appends a new option, and for "0" and "1" it
     * marks existing options by their msg. For "2" and "3" both key and value are trimmed, so
     * neither may be null.
     */
    public void initSelectValue(String key, String value) {
        if ("2".equals(type) || "3".equals(type)) {
            values.add(new SearchSelectValueBean(value.trim(), "", key.trim()));
        } else if ("0".equals(type)) {
            if (Judge.StringNotNull(value)) {
                for (int i = 0; i < values.size(); i++) {
                    SearchSelectValueBean item = values.get(i);
                    if (item != null) {
                        if (item.msg.equals(value.trim())) {
                            // If several options share the same text, each gets its flag set and
                            // the last match becomes the index.
                            valueIndex = i;
                            item.isSelected = true;
                        }
                    }
                }
            }
        } else if ("1".equals(type)) {
            if (Judge.StringNotNull(value)) {
                for (int i = 0; i < values.size(); i++) {
                    SearchSelectValueBean item = values.get(i);
                    if (item != null) {
                        // Matching is by substring: value "朝阳 海淀" selects both "朝阳" and "海淀", and
                        // an option "A" is also selected by "AB".
                        if (value.trim().contains(item.msg)) {
                            item.isSelected = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * getSelectValue 返回被选中的选项的值,多个选项之间用空格隔开
     * 
     * @return String
     */
    public String getSelectValue() {
        // Builds the text by appending each chosen msg plus a space and trimming at the end; an
        // empty option list or an out-of-range index gives "".
        String selectedvalue = "";
        if (Judge.ListNotNull(values)) {
            if ("1".equals(type)) {
                for (SearchSelectValueBean value : values) {
                    if (value != null) {
                        if (value.isSelected) {
                            selectedvalue += value.msg + " ";
                        }
                    }
                }
            } else if ("2".equals(type) || "3".equals(type)) {
                for (SearchSelectValueBean value : values) {
                    if (value != null) {
                        selectedvalue += value.msg + " ";
                    }
                }
            } else {
                // The range check covers an index left over after addData replaced the options
                // with fewer entries.
                if (this.valueIndex < values.size() && this.valueIndex >= 0) {
                    selectedvalue += values.get(this.valueIndex).msg;
                }
            }
            selectedvalue = selectedvalue.trim();
        }
        return selectedvalue;
    }
}
