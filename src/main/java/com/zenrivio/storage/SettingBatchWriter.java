/*
 * Applies batches of string values to named storages, converting each value to the type given by a
 * one-letter code. Editors are opened lazily for each storage name through StorageManagerDelegate
 * and cached, so one writer can change several storages; nothing is saved until commitAll.
 * applyBatch takes keys from an Attributes set and, unless forced, fills only absent keys.
 * writeJson writes every key of a JSON object and can report the values it replaced.
 */
package com.zenrivio.storage;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.debug.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class SettingBatchWriter {
    private final HashMap<String, StorageEditor> editors = new HashMap<>();
    private final StorageProvider provider;

    public SettingBatchWriter(Context context) {
        this.provider = new StorageManagerDelegate(context);
    }

    // A single-letter type code; anything else is written as a string
    private static char getTypeCode(String typeName) {
        // Example: "i" becomes 'I', while null, "" or "int" fall back to 'S', which writeSetting
        // stores as a string.
        if (typeName == null || 1 != typeName.length()) {
            return 'S';
        }
        return Character.toUpperCase(typeName.charAt(0));
    }

    private String writeSetting(StorageEditor editor, String key, char typeName, String value) throws Exception {
        // The old value is read through the storage before this edit is made, as a string.
        String oldValue = editor.getStorage().getString(key, null);
        // A null value removes the key whatever the type code is.
        if (value == null) {
            editor.remove(key);
        } else {
            // An unparsable number throws NumberFormatException, which each caller catches and
            // logs for that key.
            switch (typeName) {
                case 'B':
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                    break;
                case 'F':
                    editor.putFloat(key, Float.parseFloat(value));
                    break;
                case 'I':
                    editor.putInt(key, Integer.parseInt(value));
                    break;
                case 'L':
                    editor.putLong(key, Long.parseLong(value));
                    break;
                default:
                    editor.putString(key, value);
                    break;
            }
        }
        return oldValue;
    }

    private StorageEditor getEditor(String name) {
        StorageEditor editor = this.editors.get(name);
        // A missing or read-only storage is not cached, so the caller gets null and later calls
        // look it up again.
        if (editor == null) {
            Storage storage = this.provider.getStorage(name);
            if (storage != null && (storage instanceof EditableStorage)) {
                editor = ((EditableStorage) storage).edit();
                this.editors.put(name, editor);
            }
        }
        return editor;
    }

    public void commitAll() {
        // The results of commit are ignored, and the editors stay cached after committing.
        for (StorageEditor editor : this.editors.values()) {
            editor.commit();
        }
    }

    // Attribute keys have the form "key[@type]"
    public void applyBatch(String name, Attributes attributes, boolean forceApply) {
        StorageEditor editor = getEditor(name);
        if (editor != null) {
            for (String settingName : attributes.getKeys()) {
                // Example: "volume@i" gives the key "volume" and the code 'I', while a plain
                // "volume" is stored as a string. A key that is just "@" splits into nothing and
                // is skipped.
                String[] names = settingName.split("@");
                if (names.length > 0) {
                    String value;
                    if (forceApply || !editor.getStorage().contains(names[0])) {
                        try {
                            value = null;
                            if (names.length > 1) {
                                value = names[1];
                            }
                            // The value is looked up under the full attribute key, including its
                            // type suffix.
                            writeSetting(editor, names[0], getTypeCode(value), attributes.getString(settingName, null));
                        } catch (Exception e) {
                            DebugLog.warnWithThrowable("SettingBatchWriter", settingName, e);
                        }
                    }
                }
            }
        }
    }

    // JSON keys have the form "key[@storage[@type]]"; previous values are put into oldValues
    public void writeJson(JSONObject json, String name, JSONObject oldValues) {
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Example: "mode@ui@l" writes a long under "mode" in the storage "ui". A plain "mode"
            // uses the name argument, and is skipped when that name is empty.
            String[] names = key.split("@");
            StorageEditor editor = null;
            if (names.length > 1) {
                editor = getEditor(names[1]);
            } else if (!TextUtils.isEmpty(name)) {
                editor = getEditor(name);
            }
            if (editor != null) {
                try {
                    String value;
                    Object oldValue;
                    Object temp = json.opt(key);
                    // A JSON null becomes a removal. Any other value, numbers included, is passed
                    // on as text and parsed again according to the type code.
                    if (JSONObject.NULL.equals(temp)) {
                        value = null;
                    } else {
                        value = String.valueOf(temp);
                    }
                    oldValue = writeSetting(editor, names[0], getTypeCode(names.length > 2 ? names[2] : null), value);
                    if (oldValues != null) {
                        // A missing old value is recorded as JSONObject.NULL, because put with
                        // null would remove the key.
                        if (oldValue == null) {
                            oldValue = JSONObject.NULL;
                        }
                        oldValues.put(key, oldValue);
                    }
                } catch (Exception e) {
                    DebugLog.warnWithThrowable("SettingBatchWriter", key, e);
                }
            }
        }
    }
}
