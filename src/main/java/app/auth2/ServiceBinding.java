/*
 * Holds one bound service: its resolved component and config, the connection and intent used to
 * bind and later unbind it, and the request proxy, which starts null and is set or cleared by
 * ServiceConnector on connect.
 */
package app.auth2;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import config.ServiceConfig;

public final class ServiceBinding {
    public final ResolveInfo resolveInfo;
    public final ServiceConfig config;
    public ServiceConnector connection;
    public Intent intent;
    public AuthRequest service;

    public ServiceBinding(ServiceConfig config, ServiceConnector connection, ResolveInfo resolveInfo, Intent intent) {
        super();
        this.config = config;
        this.service = null;
        this.connection = connection;
        this.resolveInfo = resolveInfo;
        this.intent = intent;
    }
}
