/*
 * Discovers speaker groups on the local network over SSDP: one thread listens on the SSDP
 * multicast port for announcements while another sends M-SEARCH requests to a multicast and a
 * broadcast address and reads the replies. Both threads hand every received message to
 * processSsdp, which keeps only messages for the speaker-group search target, parses their headers
 * into a map and stores it in discoveredGroups by uuid, or drops it on ssdp:byebye. Each change
 * reaches the registered listener as a sorted copy. A max-age header schedules removal of the
 * group after that many seconds unless a newer message replaces the timer. start launches both
 * threads.
 */
package com.selravik.tradfri.lighting.shared.syladex;

import android.util.Log;

import com.selravik.tradfri.lighting.shared.syladex.interfaces.GroupDiscoveryInterface;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.layout.CommonHelpers;

import app.analytics.Logger2;

public class SyladexGroupDiscovery implements GroupDiscoveryInterface {

   private static final String LOG_TAG = SyladexGroupDiscovery.class.getSimpleName();
   /**
    * The uuid entry is produced from the USN header, whose value before its first colon becomes
    * the key.
    */
   public static final String UUID_KEY = "uuid";
   public static final String GROUP_ID_KEY = "gid";
   public static final String GROUP_NAME_KEY = "gname";
   public static final String GROUP_COORDINATOR_KEY = "gc";
   /**
    * Header names are matched exactly and case-sensitively against the text before a line's first
    * colon.
    */
   public static final String HOUSEHOLD_KEY = "HOUSEHOLD.SMARTSPEAKER.AUDIO";
   public static final String WEBSOCKET_KEY = "WEBSOCK.SMARTSPEAKER.AUDIO";
   private static final String GROUP_KEY = "GROUPINFO.SMARTSPEAKER.AUDIO";
   private static final String USN_KEY = "USN";
   private static final String NTS_KEY = "NTS";
   private static final String BOOT_ID_KEY = "BOOTID.UPNP.ORG";
   private static final String CONFIG_ID_KEY = "CONFIGID.UPNP.ORG";
   private static final String MAX_AGE_KEY = "max-age";
   private static final String CACHE_CONTROL_KEY = "CACHE-CONTROL";
   private static final String SEARCH_TARGET =
           "urn:smartspeaker-audio:service:SpeakerGroup:1";
   private final int SSDP_PORT = 1900;
   /**
    * Both addresses are stored encoded and pass through CommonHelpers.decrypt at each use.
    */
   private final String MULTICAST_SSDP_IP = "2ekmkBgKRE9BzMQKPfqLIeJIjy4bCOxEgL6AfBihoqc=";
   private final String BROADCAST_SSDP_IP = "FRuFtd57oiHD2g/5AIQBZH4MxoQ/stpLK9Rm5nlQPkU=";
   /**
    * Used both as the gap between M-SEARCH sends and as the default receive timeout.
    */
   private final int MSEARCH_INTERVAL_IN_MSECS = 1000;

   /**
    * Only one listener at a time; updateGroupsDiscovered reads it once into a local so a
    * concurrent unlisten cannot null it mid-call.
    */
   private Listener listener = null;
   private Thread multicastThread;
   private Thread msearchThread;
   /**
    * Shared by both discovery threads and the expiry executor; copying or iterating it needs a
    * block synchronized on the map itself.
    */
   private final SortedMap<String, HashMap<String, String>> discoveredGroups =
           Collections.synchronizedSortedMap(new TreeMap<String, HashMap<String, String>>());
   private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
   /**
    * Pending expiry task per uuid, accessed only while synchronized on this map.
    */
   private final HashMap<String, Future<?>> timeouts = new HashMap<>();

   /**
    * Parses an SSDP message into a key/value map and, as a side effect, schedules or reschedules
    * the group's expiry.
    */
   private HashMap<String, String> parseSsdp(String ssdp) {
      HashMap<String, String> result = new HashMap<String, String>();
      // The delimiter set makes CR and LF each a separator and skips empty tokens, so the blank
      // line ending the headers yields no token.
      StringTokenizer stringTokenizer = new StringTokenizer(ssdp, "\r\n");
      Integer maxAge = null;

      while (stringTokenizer.hasMoreElements()) {
         // The limit of 2 keeps later colons in the value: "USN: uuid:abc::urn:x" gives "USN" and
         // " uuid:abc::urn:x".
         String[] split = stringTokenizer.nextToken().split(":", 2);
         List<String> keysToInterpret =
                 Arrays.asList(WEBSOCKET_KEY, GROUP_KEY,
                         HOUSEHOLD_KEY, USN_KEY,
                         NTS_KEY, BOOT_ID_KEY, CONFIG_ID_KEY, CACHE_CONTROL_KEY);
         // Lines without a colon are skipped, and the name is not trimmed before the lookup, so a
         // leading space makes a header unrecognised.
         if (split.length > 1 && keysToInterpret.contains(split[0])) {
            switch (split[0]) {
               case HOUSEHOLD_KEY:
                  result.put(split[0].trim(), split[1].trim());
                  break;
               case GROUP_KEY:
                  // Splits into at most three name=value parts; a third part keeps any further
                  // semicolons.
                  List<String> groupInfo = Arrays.asList(split[1].split(";", 3));
                  for (String group : groupInfo) {
                     String[] keyValue = group.split("=", 2);
                     if (keyValue.length == 2) {
                        // Strips one leading and one trailing double quote, drops an escaping
                        // backslash, then collapses doubled backslashes; "\"Tom\\\"s\"" in the
                        // message becomes Tom"s.
                        result.put(keyValue[0].trim(), keyValue[1].trim().replaceAll("^\"|\"$", "").replaceAll("([^\\\\])\\\\|^\\\\", "$1").replaceAll("\\\\\\\\", "\\\\"));
                     }
                  }
                  break;
               case USN_KEY:
                  // " uuid:abc123::urn:x" stores key "uuid" with value "abc123"; text after "::"
                  // is dropped.
                  String[] protocolAndUUID = split[1].split(":", 2);
                  if (protocolAndUUID.length == 2) {
                     String[] uuidIgnoredRemaincer = protocolAndUUID[1].split("::", 2);
                     result.put(protocolAndUUID[0].trim(), uuidIgnoredRemaincer[0].trim());
                  }
                  break;
               case CACHE_CONTROL_KEY:
                  // "max-age=1800" sets maxAge to 1800 and stores the wall-clock time 1800 seconds
                  // from now, as text, under "max-age"; a non-numeric value stores nothing.
                  String[] keyValue = split[1].split("=", 2);
                  if (keyValue.length == 2 && keyValue[0].trim().equals(MAX_AGE_KEY)) {
                     try {
                        maxAge = Integer.valueOf(keyValue[1].trim());
                     } catch (NumberFormatException e) {
                        maxAge = null;
                        break;
                     }
                     Calendar calendar = Calendar.getInstance();
                     calendar.add(Calendar.SECOND, maxAge);
                     result.put(keyValue[0].trim(), calendar.getTime().toString());
                  }
                  break;
               default:
                  result.put(split[0].trim(), split[1].trim());
                  break;
            }
         }
      }

      // Expiry is only scheduled when max-age parsed and a uuid exists; any still-pending timer
      // for that uuid is cancelled first, so only the latest message's max-age counts.
      if (result.containsKey(MAX_AGE_KEY) && maxAge != null && result.get(UUID_KEY) != null) {
         final String uuid = result.get(UUID_KEY);
         synchronized (timeouts) {
         if (timeouts.containsKey(uuid)) {
            Future<?> previous = timeouts.get(uuid);
            if (previous != null && !previous.isCancelled() && !previous.isDone()) {
               previous.cancel(true);
            }
            timeouts.remove(uuid);
         }
         Future<?> future = executor.schedule(new Runnable() {
            @Override
            public void run() {
               // The task checks the current entry, so a group already removed or replaced by one
               // without max-age is left alone.
               HashMap<String, String> expiredGroupParameters = discoveredGroups.get(uuid);
               if (expiredGroupParameters != null && !expiredGroupParameters.isEmpty() && expiredGroupParameters.containsKey(MAX_AGE_KEY)) {
                  discoveredGroups.remove(uuid);
                  updateGroupsDiscovered();
               }
            }
         }, maxAge, TimeUnit.SECONDS);
         timeouts.put(uuid, future);
         }
      }
      return result;
   }

   /**
    * The pattern needs "ST: " or "NT: " with exactly one space before the target and may match
    * anywhere in the message; other messages are ignored.
    */
   private void processSsdp(String ssdp) {
      Pattern pattern = Pattern.compile("(ST|NT): " + SEARCH_TARGET);
      Matcher matcher = pattern.matcher(ssdp);
      if (!matcher.find(0)) return;
      HashMap<String, String> params = parseSsdp(ssdp);
      // Messages without a uuid are ignored; byebye and normal messages both notify the listener.
      if (params.size() > 0 && params.get(UUID_KEY) != null) {
         // If we already have the SBS registered as a discoverable group, override whatever
         // data we currently have.
         discoveredGroups.remove(params.get(UUID_KEY));

         // unless this is an "NTS:byebye", in which case forget it
         if (params.get(NTS_KEY) == null || !params.get(NTS_KEY).equals("ssdp:byebye")) {
            discoveredGroups.put(params.get(UUID_KEY), params);
         }
         updateGroupsDiscovered();
         return;
      }
   }

   /**
    * The copy is made under the map's lock, giving the listener a snapshot that later discovery
    * changes do not alter.
    */
   private void updateGroupsDiscovered() {
      Listener currentListener = listener;
      if (currentListener == null) return;

      TreeMap<String, HashMap<String, String>> tmp;
      synchronized (discoveredGroups) {
         tmp = new TreeMap<>(this.discoveredGroups);
      }
      currentListener.onGroupDiscoveryUpdate(tmp);
   }

   @Override
   public void clearAllDiscoveredGroups() {
      // Does not notify the listener; pending expiry tasks later find no entry and do nothing.
      discoveredGroups.clear();
   }

   @Override
   public void listen(Listener listener) {
      // Replaces any earlier listener.
      this.listener = listener;
   }

   @Override
   public void remove(String id) {
      // Removes without notifying the listener.
      synchronized (discoveredGroups) {
         discoveredGroups.remove(id);
      }
   }

   @Override
   public void start() {
      // Each call creates a new pair of threads; the fields keep only the latest pair for the stop
      // methods.
      multicastThread = new Thread(new MulticastListen());
      multicastThread.start();
      msearchThread = new Thread(new MSearchThread());
      msearchThread.start();
   }

   @Override
   public void stopDiscovery() {
      // Stops only the M-SEARCH thread; it sees the interrupt after its current receive returns,
      // within one interval.
      if (msearchThread != null) msearchThread.interrupt();
   }

   @Override
   public void stopSSDPDiscovery() {
      // The listener thread notices the interrupt after at most its three-second receive timeout.
      if (multicastThread != null) multicastThread.interrupt();
   }

   @Override
   public void unlisten(Listener listener) {
      // Only the currently registered instance clears the slot, so a stale caller cannot remove a
      // newer listener.
      if (this.listener == listener) {
         this.listener = null;
      }
   }

   public class MSearchThread extends Thread {
      private MSearchThread() {
      }

      @Override
      public void run() {
         InetSocketAddress host;
         InetSocketAddress host_public;
         DatagramSocket sock = null;
         DatagramSocket sock_broadcast = null;
         DatagramPacket msearch_multicast;
         DatagramPacket msearch_broadcast;

         try {
            // A failure resolving either address ends the thread through the outer catch, which
            // still notifies the listener.
            host = new InetSocketAddress(InetAddress.getByName(CommonHelpers.decrypt(MULTICAST_SSDP_IP)), SSDP_PORT);
            host_public = new InetSocketAddress(InetAddress.getByName(CommonHelpers.decrypt(BROADCAST_SSDP_IP)), SSDP_PORT);
            // MX: 1 asks responders to answer within one second; the request ends with the blank
            // line SSDP requires.
            String search = "M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: " + CommonHelpers.decrypt(MULTICAST_SSDP_IP) + ":" + SSDP_PORT + "\r\n" +
                    "USER-AGENT: Android/version SyladexSampleApp/1.0\r\n" +
                    "ST: " + SEARCH_TARGET + "\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 1" +
                    "\r\n" +
                    "\r\n";
            byte[] msearch = search.getBytes();
            msearch_multicast = new DatagramPacket(msearch, msearch.length, host);
            msearch_broadcast = new DatagramPacket(msearch, msearch.length, host_public);
            // Sockets are created unbound so reuse can be set before binding; port 0 picks any
            // free local port, and the second socket needs broadcast enabled to send to the
            // broadcast address.
            sock = new DatagramSocket(null);
            sock_broadcast = new DatagramSocket(null);
            sock.setReuseAddress(true);
            sock.setSoTimeout(MSEARCH_INTERVAL_IN_MSECS);
            sock.bind(new InetSocketAddress(0));
            sock_broadcast.setReuseAddress(true);
            sock_broadcast.setSoTimeout(MSEARCH_INTERVAL_IN_MSECS);
            sock_broadcast.setBroadcast(true);
            sock_broadcast.bind(new InetSocketAddress(0));
            // Datagrams longer than 1536 bytes are truncated.
            byte[] buf = new byte[1536];
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            int sent_count = 0;
            long next_send = 0;
            long timeout;

            do {
               long now = System.currentTimeMillis();
               // Sends three rounds one interval apart, then once notifies the listener: sends at
               // 0, 1000 and 2000 ms, notification at about 3000 ms; after that the loop only
               // receives.
               if (sent_count < 4 && now >= next_send) {
                  if (sent_count == 3) {
                     updateGroupsDiscovered();
                  } else {
                     sock.send(msearch_multicast);
                     sock_broadcast.send(msearch_broadcast);
                     next_send = now + MSEARCH_INTERVAL_IN_MSECS;
                  }
                  sent_count++;
               }
               // While fewer than three rounds are sent, the wait is the time left until the next
               // send (a reply at 400 ms leaves 600 ms); afterwards it is always the full
               // interval.
               timeout = next_send - now;
               timeout = (int) (sent_count < 3 && timeout > 0 ? timeout : MSEARCH_INTERVAL_IN_MSECS);
               try {
                  sock.setSoTimeout((int) timeout);
                  sock.receive(dp);
                  String answer = new String(dp.getData(), dp.getOffset(), dp.getLength());
                  processSsdp(answer);

               } catch (SocketTimeoutException e) {
                  Logger2 logger = Logger2.instance;
                  if (logger.level <= Log.ERROR) {
                     Log.e(logger.tag, "Ignore SocketTimeoutException");
                  }
               } catch (IOException e) {
                  // Other I/O errors on a single receive are logged and the loop continues.
                  Logger2.logError(LOG_TAG, "There was an error communicating with the socket: " + e.getMessage());
               }
            } while (!Thread.currentThread().isInterrupted());
         } catch (IOException e) {
            Logger2.logError(LOG_TAG, "There was an error communicating with the socket: " + e.getMessage());
         } finally {
            // Both sockets are closed, and the listener gets a final snapshot whether the search
            // stopped or failed.
            if (sock != null) {
               sock.disconnect();
               sock.close();
            }
            if (sock_broadcast != null) {
               sock_broadcast.close();
            }
            updateGroupsDiscovered();
         }
      }
   }

   public class MulticastListen extends Thread {
      private MulticastListen() {
      }

      @Override
      public void run() {
         MulticastSocket ssdpSocket = null;
         try {
            ssdpSocket = new MulticastSocket(null);
            // Binding to the shared SSDP port with reuse enabled lets other listeners on the
            // device use it too; joining the group delivers multicast announcements.
            ssdpSocket.setReuseAddress(true);
            ssdpSocket.bind(new InetSocketAddress(SSDP_PORT));
            // The timeout lets the loop check the interrupt flag at least every three seconds.
            ssdpSocket.setSoTimeout(3000);
            ssdpSocket.joinGroup(InetAddress.getByName(CommonHelpers.decrypt(MULTICAST_SSDP_IP)));
            byte[] buf = new byte[1536];
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            while (!Thread.currentThread().isInterrupted()) {
               try {
                  ssdpSocket.receive(dp);
                  String ssdp = new String(
                          dp.getData(), dp.getOffset(), dp.getLength(), "UTF-8"
                  );
                  processSsdp(ssdp);
               } catch (SocketTimeoutException e) {
                  Logger2 logger = Logger2.instance;
                  if (logger.level <= Log.ERROR) {
                     Log.e(logger.tag, "Ignore SocketTimeoutException");
                  }
               }
            }
         } catch (IOException e) {
            Logger2.logError(LOG_TAG, "There was an error communicating with the socket: " + e.getMessage());
         } finally {
            if (ssdpSocket != null) {
               ssdpSocket.disconnect();
               ssdpSocket.close();
            }
         }
      }
   }

}
