package standin;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's network service discovery (a Robolectric shadow of NsdManager, which
 * Robolectric does not run): a search for "_coap._udp." finds the gateway stand-in under the name a
 * gateway announces, "gw-" and its serial without separators, and resolving it gives the stand-in's
 * address, its DTLS port and the TXT attribute "version". With {@link #newerGatewayOnly} set, the network
 * holds only a newer-generation gateway instead: "_ihsp._tcp." finds it half a second into the search
 * (as an answer on the network comes), and "_coap._udp." finds nothing. Other service types find nothing.
 * The listeners are called on the main looper.
 */
@Implements(NsdManager.class)
public class NsdStandIn {
    public static final String SERVICE_TYPE = "_coap._udp.";
    public static final String VERSION = GatewayStandIn.FIRMWARE;
    public static final String NEWER_SERVICE_TYPE = "_ihsp._tcp.";
    /**
     * A test's own setting, or the start's -Dnetwork.newerGatewayOnly=true: the network has a newer-generation gateway
     * and no gateway of this app's kind.
     */
    public static boolean newerGatewayOnly = Boolean.getBoolean("network.newerGatewayOnly");

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String serviceName() {
        return "gw-" + GatewayStandIn.SERIAL.replace("-", "");
    }

    @Implementation
    protected void discoverServices(String serviceType, int protocolType, NsdManager.DiscoveryListener listener) {
        post(() -> {
            listener.onDiscoveryStarted(serviceType);
            if (newerGatewayOnly && NEWER_SERVICE_TYPE.equals(serviceType)) {
                NsdServiceInfo info = new NsdServiceInfo();
                info.setServiceName("ihsp-" + GatewayStandIn.SERIAL.replace("-", "") + "-2");
                info.setServiceType(serviceType);
                new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onServiceFound(info), 500);
            } else if (SERVICE_TYPE.equals(serviceType) && !newerGatewayOnly) {
                GatewayStandIn.start();
                NsdServiceInfo info = new NsdServiceInfo();
                info.setServiceName(serviceName());
                info.setServiceType(serviceType);
                listener.onServiceFound(info);
            }
        });
    }

    @Implementation
    protected void stopServiceDiscovery(NsdManager.DiscoveryListener listener) {
        post(() -> listener.onDiscoveryStopped(SERVICE_TYPE));
    }

    @Implementation
    protected void resolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener) {
        post(() -> {
            if (!serviceName().equals(serviceInfo.getServiceName())) {
                listener.onResolveFailed(serviceInfo, NsdManager.FAILURE_INTERNAL_ERROR);
                return;
            }
            NsdServiceInfo resolved = new NsdServiceInfo(serviceInfo.getServiceName(), serviceInfo.getServiceType());
            try {
                resolved.setHost(InetAddress.getByName(GatewayStandIn.HOST));
            } catch (UnknownHostException e) {
                throw new IllegalStateException(e);
            }
            resolved.setPort(GatewayStandIn.DTLS_PORT);
            resolved.setAttribute("version", VERSION);
            listener.onServiceResolved(resolved);
        });
    }
}
