package com.zenrivio.advisory.ui;

import android.graphics.drawable.Drawable;

/**
 * Holds the icon, name, text colour and level icon shown for one permission, plus the detail view
 * it belongs to.
 */
public class PermissionItem
{
    final PermissionDetailView detailView;
    Drawable icon;
    String name;
    int color;
    int levelIcon;

    public PermissionItem(PermissionDetailView view, Drawable icon, int levelIcon, String name, int color)
    {
        detailView = view;
        this.icon = icon;
        this.name = name;
        this.color = color;
        this.levelIcon = levelIcon;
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
        // Example: name "CAMERA" with level icon 3 gives 6 + 3 = 9.
        return name.length() + levelIcon;
    }
}
