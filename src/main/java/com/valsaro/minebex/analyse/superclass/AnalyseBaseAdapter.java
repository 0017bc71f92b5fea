/*
 * Abstract BaseAdapter registered as a PageComponent, carrying a public ItemTransformer field. Its
 * extra-data and section hooks all return null by default, so subclasses override getExtraData,
 * getSectionName and getSectionId to supply values.
 */
package com.valsaro.minebex.analyse.superclass;

import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.PageComponent;

import java.util.Map;

public abstract class AnalyseBaseAdapter extends BaseAdapter implements PageComponent {

	public ItemTransformer analyseListener;

	public Object getExtraData(int section, int position,
			java.util.Map<Object, Object> objectObjectHashMap) {
		return null;
	}

    public String getSectionName(int section, int position) {
        return null;
    }

    public String getSectionId(int section, int position) {
        return null;
    }
}
