package com.zenrivio.advisory.ui;

import android.graphics.drawable.Drawable;

/**
 * Holds the icon, name, list position and code shown for one permission, plus the detail view it
 * belongs to.
 */
public class PermissionItem
{
    final PermissionDetailView detailView;
    Drawable icon;
    String name;
    int position;
    int code;

    public PermissionItem(PermissionDetailView view, Drawable icon, int code, String name, int position)
    {
        detailView = view;
        this.icon = icon;
        this.name = name;
        this.position = position;
        this.code = code;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o != null)
        {
            if (o instanceof PermissionItem)
            {
                final PermissionItem item = (PermissionItem) o;

                if (item.name == null ? this.name == null : item.name.equals(this.name))
                {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Example: name "CAMERA" with code 3 gives 6 + 3 = 9.
        return name.length() + code;
    }
}
