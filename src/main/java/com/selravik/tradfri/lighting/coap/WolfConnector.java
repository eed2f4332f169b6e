/*
 * Adapts a wolfSSL DTLS 1.2 client session, authenticated by a pre-shared key and client identity,
 * to Californium's Connector interface over one UDP socket. start() launches sender threads that
 * take messages from the outgoing queue. A sender that finds no session calls createConnection,
 * which runs the handshake to that message's destination and, on success while running, starts the
 * receiver threads. Receivers read decrypted datagrams and hand copies to the RawDataChannel,
 * while senders write each message through the session. Any failure frees the session, context and
 * socket and reports a cause to the optional NetworkErrorChannel, and syncObj and rwlock keep
 * reads and writes from overlapping that freeing.
 */
package com.selravik.tradfri.lighting.coap;

import com.wolfssl.WolfSSL;
import com.wolfssl.WolfSSLAlertHistory;
import com.wolfssl.WolfSSLContext;
import com.wolfssl.WolfSSLException;
import com.wolfssl.WolfSSLJNIException;
import com.wolfssl.WolfSSLSession;
import com.wolfssl.callback.MyIOCtx;
import com.wolfssl.callback.MyPskClientCallback;
import com.wolfssl.callback.MyReceiveCallback;
import com.wolfssl.callback.MySendCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.californium.elements.AddressEndpointContext;
import org.eclipse.californium.elements.Connector;
import org.eclipse.californium.elements.EndpointContextMatcher;
import org.eclipse.californium.elements.RawData;
import org.eclipse.californium.elements.RawDataChannel;

public class WolfConnector implements Connector {

	public static final Logger LOGGER = Logger.getLogger(WolfConnector.class.getName());;
	/**
	 * Serves as the "not set" value for the buffer sizes and as the detail code sent with error
	 * reports that carry no wolfSSL error.
	 */
	public static final int UNDEFINED = 0;

	/**
	 * Every sender and receiver thread is created in this group.
	 */
	static final ThreadGroup ELEMENTS_THREAD_GROUP = new ThreadGroup("Californium/Elements");

	/**
	 * freeSocketResources holds the write lock while releasing. Senders hold the read lock while
	 * writing, and receivers hold it while building an inbound message, so neither overlaps a
	 * release.
	 */
	private final ReadWriteLock rwlock;

	/**
	 * Serializes receiver reads against freeSocketResources.
	 */
	private final Object syncObj;

	/**
	 * After a failed handshake, these are compared with the alert history's level and code to
	 * choose the cause reported to errorReceiver.
	 */
	private final int LEVEL_FATAL_ERROR = 2;
	private final int CODE_BAD_RECORD_MAC = 20;
	private final int CODE_UNKNOWN_PSK_IDENTITY = 115;

	private int receiveBufferSize = UNDEFINED;

	private int sendBufferSize = UNDEFINED;

	/**
	 * Read only in start(), so it must be set before start() to take effect.
	 */
	private int senderCount = 1;
	private final String psk;
	private final String mClientIdentity;

	/**
	 * Read when a handshake succeeds, to decide how many receiver threads to launch.
	 */
	private int receiverCount = 1;

	private int receiverPacketSize = 2048;

	private final BlockingQueue<RawData> outgoing;

	/**
	 * Built once at construction from the initial 2048. Reads are capped at its length, and only
	 * the bytes actually read are copied into each inbound message.
	 */
	private final byte[] packetBuffer = new byte[this.receiverPacketSize];

	private WolfSSLContext sslCtx = null;
	private WolfSSLSession ssl = null;
	private final DataOutputStream mDataOutputStream = null;
	private final DataInputStream mDataInputStream = null;
	private DatagramSocket mDatagramSocket = null;
	/**
	 * The cipher suites are colon-separated in order of preference. If setting the list fails,
	 * createConnection only logs it and continues.
	 */
	private final String CIPHERLIST = "PSK-AES128-CCM-8:PSK-AES128-CBC-SHA256";
	/**
	 * Volatile so worker loops see the change made by stop() without taking a lock.
	 */
	private volatile boolean running = false;
	private List<Thread> receiverThreads;
	private List<Thread> senderThreads;
	/**
	 * Holds the socket and peer address. Receivers take host and port from it for each inbound
	 * message's endpoint context.
	 */
	private MyIOCtx ioCtx;

	private boolean mFreeResourcesCalled;
	private RawDataChannel receiver;
	/**
	 * May be null. Every report site checks for null first.
	 */
	private NetworkErrorChannel errorReceiver;


    static {
        // Loads the native wolfSSL library and then its JNI binding, once, when the class is first
        // initialized.
        System.loadLibrary("wolfssl");
        System.loadLibrary("wolfssljni");
    }

	/**
	 * Only stores the credentials and creates the queue and locks. No socket or session exists
	 * until start() runs and a first message is sent. When debug is true, wolfSSL's own debug
	 * output is switched on.
	 */
	public WolfConnector(String psk, String clientIdentity, boolean debug) {

		this.rwlock = new ReentrantReadWriteLock();

		this.syncObj = new Object();

		this.psk = psk;
		this.mClientIdentity = clientIdentity;

		this.outgoing = new LinkedBlockingQueue<>();

		if (debug) {
			LOGGER.info("start" + this.running + this);
			WolfSSL.debuggingON();
		}

	}

	/**
	 * Synchronized on this, the same monitor as start(). There are four outcomes. A failed connect
	 * frees everything and reports a mapped cause. A success while running reports CONNECT_SUCCESS
	 * and starts the receivers. A success after stop() frees everything silently. An exception
	 * frees whatever was built and reports ERROR_CONNECT_FAILED.
	 */
	private synchronized void createConnection(final InetSocketAddress peerInetSocketAddress) {
		WolfSSLSession lssl = null;
		try {

			int socketStatus = 0;

			// Cleared so workers stop treating the connector as being freed once a new session is
			// being built.
			mFreeResourcesCalled = false;

			LOGGER.info("Entered in createConnection");

			// Create a new DTLS context
			this.sslCtx = new WolfSSLContext(WolfSSL.DTLSv1_2_ClientMethod());

			// Set the callback
			final MyPskClientCallback pskClientCb = new MyPskClientCallback(this.psk, this.mClientIdentity);

			this.sslCtx.setPskClientCb(pskClientCb);

			socketStatus = this.sslCtx.setCipherList(this.CIPHERLIST);
			if (socketStatus != WolfSSL.SSL_SUCCESS) {
				LOGGER.warning("failed to set cipher list, socketStatus = " + socketStatus);
			}

			// define callbacks for receiving/sending data from/to the server
			final MyReceiveCallback rCb = new MyReceiveCallback();
			final MySendCallback sCb = new MySendCallback();

			// Setting receive and send context
			this.sslCtx.setIORecv(rCb);
			this.sslCtx.setIOSend(sCb);

			// Create a WOLFSSL object
			lssl = new WolfSSLSession(this.sslCtx);

			this.mDatagramSocket = new DatagramSocket();

			// If setting the peer fails, this is only logged at fine level, and the handshake is
			// still attempted.
			if (lssl.dtlsSetPeer(peerInetSocketAddress) != 1) {
				LOGGER.fine("failed to set DTLS peer");
			}

			// Set the custom callback context
			this.ioCtx = new MyIOCtx(this.mDataOutputStream, this.mDataInputStream, this.mDatagramSocket,
					peerInetSocketAddress.getAddress(), peerInetSocketAddress.getPort());

			lssl.setIOReadCtx(this.ioCtx);
			lssl.setIOWriteCtx(this.ioCtx);

			LOGGER.info("ssl.connect() call started: " + Thread.currentThread().getId());
			// The handshake runs on the sender thread that asked for the connection, so that
			// sender takes no further messages until it returns.
			socketStatus = lssl.connect();
			LOGGER.info("ssl.connect() call completed: " + Thread.currentThread().getId());

			int socketStatusFailCause = 0;

			// For example, a fatal-level alert with code 115 yields ERROR_PSK_EXPIRED, and code 20
			// yields ERROR_BAD_RECORD_MAC. Any other code, a non-fatal level or a missing history
			// yields ERROR_CONNECT_FAILED. The wolfSSL error code is sent along with the cause.
			if (socketStatus != WolfSSL.SSL_SUCCESS) {
				final int err = lssl.getError(socketStatus);
				final WolfSSLAlertHistory alertHistory_ = lssl.getAlertHistory(err);
				if (alertHistory_ != null) {
					LOGGER.info("ssl.connect() failed alert history code " + alertHistory_.getCode() + " level "
							+ alertHistory_.getLevel());
					final int level = alertHistory_.getLevel();
					final int code = alertHistory_.getCode();
					if (level == LEVEL_FATAL_ERROR) {
						if (code == CODE_BAD_RECORD_MAC) {
							// Invalid security Code
							socketStatusFailCause = NetworkErrorChannel.ERROR_BAD_RECORD_MAC;
						} else if (code == CODE_UNKNOWN_PSK_IDENTITY) {
							// Invalid Identity
							socketStatusFailCause = NetworkErrorChannel.ERROR_PSK_EXPIRED;
						} else {
							// Error in connection
							socketStatusFailCause = NetworkErrorChannel.ERROR_CONNECT_FAILED;
						}
					} else {
						// Error in connection
						socketStatusFailCause = NetworkErrorChannel.ERROR_CONNECT_FAILED;
					}
				} else {
					// Error in connection
					socketStatusFailCause = NetworkErrorChannel.ERROR_CONNECT_FAILED;
				}

				// ssl is assigned first because freeSocketResources releases only when ssl is
				// non-null. Without this, the session, context and socket would stay open.
				this.ssl = lssl;

				freeSocketResources();

				if (this.errorReceiver != null) {
					this.errorReceiver.receiveData(socketStatusFailCause, err);
				}

				LOGGER.warning("wolfSSL_connect failed. err " + err);

			} else {
				// running can already be false here if stop() ran during the handshake.
				if (this.running) {

					LOGGER.info("wolfSSL_connect running" + this.running);
					if (this.errorReceiver != null) {
						this.errorReceiver.receiveData(NetworkErrorChannel.CONNECT_SUCCESS, UNDEFINED);
					}
					this.ssl = lssl;
					rCb.setConnected(true);

					// A fresh list is built on each successful connect, and stop() interrupts the
					// threads in the latest list.
					this.receiverThreads = new LinkedList<>();
					for (int i = 0; i < this.receiverCount; ++i) {
						this.receiverThreads.add(new Receiver(new StringBuilder("Wolf-UDP-Receiver-[").append(i).append("]").toString()));
					}
					LOGGER.info("receiver thread size:" + this.receiverThreads.size());
					for (final Thread thread : this.receiverThreads) {
						thread.start();
					}

				} else {
					this.ssl = lssl;
					freeSocketResources();
				}
			}
		} catch (Exception e) {
			if (e instanceof WolfSSLException) {
				LOGGER.info("WolfSSLException" + e);
			} else if (e instanceof WolfSSLJNIException) {
				LOGGER.info("WolfSSLJNIException" + e);
			} else if (e instanceof IOException) {
				LOGGER.info("IOException" + e);
			}
			// An exception after the session was created but before ssl was assigned adopts lssl,
			// so the free below releases it together with the context and socket.
			if ((this.ssl == null) && (this.sslCtx != null) && (lssl != null)) {
				this.ssl = lssl;
			}
			freeSocketResources();

			if (this.errorReceiver != null) {
				this.errorReceiver.receiveData(NetworkErrorChannel.ERROR_CONNECT_FAILED, UNDEFINED);
			}
		}
	}

	private void freeSocketResources() {
		LOGGER.info("freeSocketResources called");
		try {
			// Receiver holds syncObj for the whole read, so freeing waits until a read in progress
			// returns. mFreeResourcesCalled is true only while freeing, so workers that check it
			// without the lock skip the session. A second call finds ssl null and does nothing.
			// Senders hold the read lock of rwlock while writing, so freeing also waits for a
			// write in progress.
			synchronized (this.syncObj) {
				if (this.ssl != null) {
					this.rwlock.writeLock().lock();
					try {
						mFreeResourcesCalled = true;
						// The session is freed before the context it was created from.
						this.ssl.freeSSL();
						this.ssl = null;
						this.sslCtx.free();
						this.sslCtx = null;
						if (this.mDatagramSocket != null) {
							this.mDatagramSocket.close();
							this.mDatagramSocket = null;
						}
						mFreeResourcesCalled = false;
					} finally {
						this.rwlock.writeLock().unlock();
					}
				}
			}
		} catch (WolfSSLJNIException e) {
			LOGGER.info("WolfSSLJNIException" + e);
			// Resetting the flag keeps workers from treating the connector as mid-free after a
			// failed release.
			mFreeResourcesCalled = false;
		}
		LOGGER.info("freeSocketResources done");
	}

	@Override
	public void destroy() {
		// Receiver threads free the native resources themselves when their loop ends.
		stop();
	}

	/**
	 * Returns the wildcard address when no session exists (Californium's endpoint needs one to start).
	 */
	@Override
	public InetSocketAddress getAddress() {
		InetSocketAddress sock = new InetSocketAddress(0);
		if (this.ssl != null) {
			try {
				// Returns the peer set during the handshake, which is the destination of the
				// message that triggered the connection.
				sock = this.ssl.dtlsGetPeer();
			} catch (IllegalStateException e) {
				LOGGER.log(Level.SEVERE, "socket address not set");
			}
		}
		return sock;
	}

	public String getPsk() {
		// Puts the key and identity into the text exactly as they were given to the constructor.
		return "PSK: " + this.psk + ", client identity: " + this.mClientIdentity;
	}

	public int getReceiveBufferSize() {
		return this.receiveBufferSize;
	}

	public int getReceiverPacketSize() {
		return this.receiverPacketSize;
	}

	public int getReceiverThreadCount() {
		return this.receiverCount;
	}

	public int getSendBufferSize() {
		return this.sendBufferSize;
	}

	public int getSenderThreadCount() {
		return this.senderCount;
	}

	
	@Override
	public void send(final RawData msg) {
		// Messages queued before start() wait until a sender starts. stop() discards any that are
		// still queued.
		if (msg == null) {
			throw new NullPointerException("Message must not be null");
		} else {
			this.outgoing.add(msg);
		}
	}

	public void setErrorReceiver(NetworkErrorChannel c) {
		this.errorReceiver = c;
	}

	@Override
	public void setEndpointContextMatcher(EndpointContextMatcher matcher) {
	}

	@Override
	public String getProtocol() {
		return "UDP";
	}

	@Override
	public void setRawDataReceiver(final RawDataChannel messageHandler) {
		this.receiver = messageHandler;
	}

	public void setReceiveBufferSize(final int bufferSize) {
		this.receiveBufferSize = bufferSize;
	}

	public void setReceiverPacketSize(final int packetSize) {
		this.receiverPacketSize = packetSize;
	}

	public void setReceiverThreadCount(final int count) {
		this.receiverCount = count;
	}

	public void setSendBufferSize(final int bufferSize) {
		this.sendBufferSize = bufferSize;
	}

	public void setSenderThreadCount(final int count) {
		this.senderCount = count;
	}

	@Override
	public synchronized void start() {

		LOGGER.info("start" + this.running + this);
		if (this.running) {
			return;
		}
		try {

			this.running = true;
			this.senderThreads = new LinkedList<>();
			for (int i = 0; i < this.senderCount; ++i) {
				this.senderThreads.add(new Sender(new StringBuilder("Wolf-UDP-Sender-[").append(i).append("]").toString()));
			}
			LOGGER.info("senderThread count" + this.senderCount);

			for (final Thread thread : this.senderThreads) {
				LOGGER.info("senderThread id " + thread.getId());
				thread.start();
			}
		} catch (UnsatisfiedLinkError unsatisfiedLinkError) {
			LOGGER.log(Level.INFO, "UnsatisfiedLinkError" + unsatisfiedLinkError);
		}
	}

	@Override
	public void stop() {

		if (!this.running) {
			return;
		}
		this.running = false;

		if (this.senderThreads != null) {
			LOGGER.info("senderThreads size: " + this.senderThreads.size());

			for (final Thread thread : this.senderThreads) {
				LOGGER.info("senderThread id " + thread.getId());
				thread.interrupt();
			}
		}

		if (this.receiverThreads != null) {
			LOGGER.info("receiverThreads size: " + this.receiverThreads.size());

			for (final Thread thread : this.receiverThreads) {
				LOGGER.info("receiverThread id " + thread.getId());
				thread.interrupt();
			}
		}

		this.outgoing.clear();
	}

	/**
	 * Daemon threads, so they do not keep the JVM alive. A Throwable thrown by work() while
	 * running is logged and the loop continues. After stop(), the exception from the interrupt is
	 * logged at fine level.
	 */
	public abstract class NetworkStageThread extends Thread {

		public NetworkStageThread(final String name) {
			super(WolfConnector.ELEMENTS_THREAD_GROUP, name);
			setDaemon(true);
		}

		@Override
		public void run() {
			LOGGER.info("Starting network stage thread [{0}]" + getName());
			while (WolfConnector.this.running) {
				try {
					work();
				} catch (Throwable t) {
					if (WolfConnector.this.running) {
						LOGGER.log(Level.SEVERE,
								"Exception in network stage thread [" + getName() + "]:",
								t.getLocalizedMessage());
					} else {
						LOGGER.log(Level.FINE, "Network stage thread [{0}] was stopped successfully", getName());
					}
				}
			}

			// Only receivers free the session on exit, and they are recognised by name. For
			// example, "Wolf-UDP-Receiver-[0]" contains the prefix.
			if (getName().contains("Wolf-UDP-Receiver-")) {
				freeSocketResources();
			}
		}

		public abstract void work() throws InterruptedException;
	}

	private class Receiver extends NetworkStageThread {

		private Receiver(final String name) {
			super(name);
		}

		@Override
		public void work() {

			int numberOfBytesRead = 0;
			int err = 0;

			// If there is no session or it is being freed, this reports ERROR_READ_FAILED and
			// stops the whole connector, which also ends the senders.
			if ((mFreeResourcesCalled == false) && (WolfConnector.this.ssl != null)) {
				synchronized (syncObj) {
					numberOfBytesRead = WolfConnector.this.ssl.read(WolfConnector.this.packetBuffer, WolfConnector.this.packetBuffer.length);
					if (numberOfBytesRead <= 0) {
						// The error is fetched while syncObj is still held, before another thread
						// can free the session.
						err = WolfConnector.this.ssl.getError(numberOfBytesRead);
					}
				}
				if (numberOfBytesRead > 0) {
					WolfConnector.this.rwlock.readLock().lock();
					final RawData msg = RawData.inbound(Arrays.copyOf(WolfConnector.this.packetBuffer, numberOfBytesRead), new AddressEndpointContext(ioCtx.getHostAddress(), ioCtx.getPort()), false, System.nanoTime());
					WolfConnector.this.rwlock.readLock().unlock();
					// Delivery happens outside both locks, on the receiver thread.
					WolfConnector.this.receiver.receiveData(msg);
				} else {
					LOGGER.warning("Socket read data from Server failed " + numberOfBytesRead + " error " + err);
					freeSocketResources();
					if (errorReceiver != null) {
						errorReceiver.receiveData(NetworkErrorChannel.ERROR_READ_FAILED, UNDEFINED);
					}
				}
			} else {
				LOGGER.warning("Receiver work WolfConnector stop");
				if (errorReceiver != null) {
					errorReceiver.receiveData(NetworkErrorChannel.ERROR_READ_FAILED, UNDEFINED);
				}
				WolfConnector.this.stop();
			}

		}
	}

	private class Sender extends NetworkStageThread {

		private Sender(final String name) {
			super(name);
		}

		@Override
		public void work() throws InterruptedException {
			// Blocks until a message arrives. An interrupt from stop() ends work() with
			// InterruptedException, and the loop then exits because running is false.
			final RawData msg = WolfConnector.this.outgoing.take();
			final InetSocketAddress destinationAddress = msg.getInetSocketAddress();
			// The connection goes to the destination of whichever message first finds no session.
			// Later writes go to that session's peer.
			if (WolfConnector.this.ssl == null) {
				createConnection(destinationAddress);
			}

			// If the handshake failed, ssl is still null here and the message is discarded.
			if ((mFreeResourcesCalled == false) && (WolfConnector.this.ssl != null)) {
				try {
					LOGGER.info("Sending to ssl");
					int ret;
					int err = 0;
					// The read lock keeps the session from being freed while it is written to.
					WolfConnector.this.rwlock.readLock().lock();
					try {
						final WolfSSLSession session = WolfConnector.this.ssl;
						// Checked again under the lock, because a free may have completed between
						// the check above and acquiring the lock.
						if (session == null) {
							return;
						}
						ret = session.write(msg.getBytes(), msg.getBytes().length);
						if (ret < 0) {
							// read the error before the session is freed
							err = session.getError(ret);
						}
					} finally {
						WolfConnector.this.rwlock.readLock().unlock();
					}
					if (ret < 0) {
						// This is called after the read lock is released because
						// freeSocketResources takes the write lock, and a read lock cannot be
						// upgraded to a write lock, so calling it while still holding the read
						// lock would block forever.
						freeSocketResources();
						if (errorReceiver != null) {
							errorReceiver.receiveData(NetworkErrorChannel.ERROR_WRITE_FAILED, UNDEFINED);
						}
						LOGGER.warning("Socket write data to Server failed " + err);
					} else {
						// Californium matches a response only to a request its connector reported sent.
						msg.onContextEstablished(msg.getEndpointContext());
						msg.onSent();
					}
				} catch (IllegalStateException e) {
					// An IllegalStateException from the session is handled like a failed write.
					freeSocketResources();
					if (errorReceiver != null) {
						errorReceiver.receiveData(NetworkErrorChannel.ERROR_WRITE_FAILED, UNDEFINED);
					}
					LOGGER.warning("Socket write data to Server failed ");

				}

			}
		}
	}
}
