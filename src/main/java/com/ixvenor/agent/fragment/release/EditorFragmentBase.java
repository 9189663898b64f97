/*
 * Base for listing editor fragments, which gathers EditorItem entries in the shared editors list
 * and validates input into a string map. afterView puts the address item first when the address
 * view and its field exist, and subclasses then append their own fields after calling super.
 * isAllEditor and putMap each copy into the caller's map only what passes its check, and show a
 * toast otherwise. Activity results and selected search items go to the address view only when it
 * is bound.
 */
package com.ixvenor.agent.fragment.release;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.bean.EditorItem;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.view.EditorAddressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class EditorFragmentBase extends AnnotationsFragmentBase {

    /**
     * Filled during afterView. Its order is the order in which items are registered: the address
     * first, then each subclass's fields.
     */
    public List<EditorItem> editors = new ArrayList<>();

    public List<EditorItem> getEditors() {
        return editors;
    }

    /**
     * Fills a scratch map first, so m is left unchanged when the address check fails. A null
     * address view counts as incomplete and also shows the toast.
     */
    public boolean isAllEditor(Map<String, String> m) {
        Map<String, String> temp = new HashMap<>();
        if (adress != null && adress.isAllEditor(temp)) {
            m.putAll(temp);
            return true;
        } else {
            toast("请填写完整地址");
            return false;
        }
    }

    @ViewById
    public EditorAddressView adress;

    @Override
    protected void afterView(View view) throws Exception {
        // Both checks are needed: the address view may be missing from a layout, and it may lack
        // its inner field. In either case no address item is added.
        if (adress != null) {
            if (adress.getAdress() != null) {
                editors.add(new EditorItem(adress.getAdress(), "Location", "详细地址"));
            }
        }
    }

    /**
     * Returns false with no toast when m or value is null. When Judge rejects the text, it shows a
     * prompt built from msg and still returns false.
     */
    public boolean putMap(Map<String, String> m, String key, TextView value, String msg) {
        if (m != null && value != null) {
            String text = "" + value.getText();
            if (Judge.StringNotNull(text)) {
                m.put(key, text);
                return true;
            } else {
                toast("请输入" + msg);
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so the address view handles the result even when the base class
        // does nothing with it.
        if (adress != null) {
            adress.onActivityResult_(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignored when no address view is bound.
     */
    public void readDate(SearchSelectItemBean item) {
        if (adress != null) {
            adress.readDate(item);
        }
    }
}
