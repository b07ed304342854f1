package com.drarerex.frame.model;

import android.os.Bundle;

import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen's variable kept across a state save: its value, and the setter that puts it back.
 * The values are saved by position; on restore the new screen's own holders (from its
 * willSaveVariables()) get them back through their setters.
 */
public class VariableHolder {

    private static final String KEY_VALUES = "frame:variable_holder_values";

    private final Object value;
    private final OnAsyncSetter<Object> setter;

    public VariableHolder(Object value, OnAsyncSetter<Object> setter) {
        this.value = value;
        this.setter = setter;
    }

    public Object getValue() {
        return value;
    }

    public static void save(List<VariableHolder> holders, Bundle outState) {
        if (holders == null || holders.isEmpty()) {
            return;
        }
        ArrayList<Serializable> values = new ArrayList<>();
        for (VariableHolder holder : holders) {
            values.add(holder.value instanceof Serializable ? (Serializable) holder.value : null);
        }
        outState.putSerializable(KEY_VALUES, values);
    }

    @SuppressWarnings("unchecked")
    public static void restore(List<VariableHolder> holders, Bundle savedState) {
        if (savedState == null || holders == null) {
            return;
        }
        Object saved = savedState.getSerializable(KEY_VALUES);
        if (!(saved instanceof ArrayList)) {
            return;
        }
        ArrayList<Serializable> values = (ArrayList<Serializable>) saved;
        for (int i = 0; i < holders.size() && i < values.size(); i++) {
            // a value that could not be saved (null) leaves the variable as it is
            if (values.get(i) != null) {
                holders.get(i).setter.onObjectResult(values.get(i));
            }
        }
    }
}
