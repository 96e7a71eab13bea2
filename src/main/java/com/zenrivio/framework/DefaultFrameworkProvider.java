/*
 * Supplies the default set of framework managers and a table of alias names for them.
 * Framework.registerProvider calls getManagers once and registers each returned manager under its
 * own name. It also asks getExtensions for items to feed into any manager that is an InflateGroup,
 * and this provider returns none. While Framework keeps the provider, findComponent falls back to
 * getServiceName when a name has no direct registration, so "storage-agent" resolves to whatever
 * component is registered as "mfe.storage".
 */
package com.zenrivio.framework;

import android.content.Context;

import com.zenrivio.activitystack.ActivityStackManagerImpl;
import com.zenrivio.app.ActivityPluginManagerImpl;
import com.zenrivio.attributes.AttributesManagerImpl;
import com.zenrivio.capability.CapabilityManagerImpl;
import com.zenrivio.command.CommandManager;
import com.zenrivio.component.ComponentManagerImpl;
import com.zenrivio.dynamicbranding.DynamicBrandingManagerImpl;
import com.zenrivio.license.LicenseManagerImpl;
import com.zenrivio.messaging.MessagingManagerImpl;
import com.zenrivio.network.NetworkManagerImpl;
import com.zenrivio.schedule.ScheduleManagerImpl;
import com.zenrivio.sequentialevent.SequentialReceiverManagerImpl;
import com.zenrivio.storage.StorageManagerImpl;
import com.zenrivio.sustention.SustentionManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DefaultFrameworkProvider implements FrameworkProvider {
    
    /**
     * Alias-to-registered-name table, filled once in the static block and only read afterwards.
     * Several aliases can point at one name; the three messaging aliases all map to
     * "mfe.messaging".
     */
    private static final Map<String, String> serviceNames = new HashMap<String, String>();
    static {
        serviceNames.put("attributes-agent", "mfe.attributes");
        serviceNames.put("storage-agent", "mfe.storage");
        serviceNames.put("receiver-agent", "mfe.sequential-receiver");
        serviceNames.put("network-observer", "mfe.network");
        serviceNames.put("messaging-service", "mfe.messaging");
        serviceNames.put("messaging-strategy", "mfe.messaging");
        serviceNames.put("messaging-observer", "mfe.messaging");
        serviceNames.put("command-service", "mfe.command");
        serviceNames.put("command-factory", "mfe.command");
        serviceNames.put("branding-cooperator", "mfe.dynamic-branding");
        serviceNames.put("branding-observer", "mfe.dynamic-branding");
        serviceNames.put("capability-plugin", "mfe:CapabilityManager");
        serviceNames.put("activity-plugin", "mfe.activity_plugin");
        serviceNames.put("component", "mfe.component");
    }
    
    protected final Context context;
    
    public DefaultFrameworkProvider(Context context) {
        // Keeps the application context, so neither the provider nor the managers built from it
        // hold on to a shorter-lived Context passed in.
        this.context = context.getApplicationContext();
    }
    
    @Override
    public Collection<FrameworkComponent> getManagers() {
        // Builds new manager instances on every call; the fourteen managers are added in this
        // fixed order.
        Collection<FrameworkComponent> list = new ArrayList<FrameworkComponent>(16);        
        list.add(new AttributesManagerImpl(context));
        list.add(new StorageManagerImpl(context));
        list.add(new SustentionManagerImpl(context));
        list.add(new SequentialReceiverManagerImpl(context));
        list.add(new ScheduleManagerImpl(context));
        list.add(new NetworkManagerImpl(context));
        list.add(new ActivityStackManagerImpl(context));
        list.add(new CapabilityManagerImpl(context));
        list.add(new MessagingManagerImpl(context));
        list.add(new DynamicBrandingManagerImpl(context));
        list.add(new CommandManager(context));
        list.add(new LicenseManagerImpl(context));
        list.add(new ActivityPluginManagerImpl(context));
        list.add(new ComponentManagerImpl(context));        
        return list;
    }
    
    @Override
    public Collection<Object> getExtensions(String delegate) {
        // An empty result means Framework adds no extension items to any InflateGroup manager from
        // this provider.
        return Collections.emptyList();
    }

    @Override
    public String getServiceName(String name) {
        // Returns null for an unknown alias, which makes findComponent move on to the next
        // provider.
        return serviceNames.get(name);
    }

}
