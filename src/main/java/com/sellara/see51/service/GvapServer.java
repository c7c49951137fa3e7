/*
 * Manages one non-blocking socket to the first reachable address in a list, plus a queue of
 * outgoing packages. sendPackage only queues a package; a later checkSendList call writes it, so
 * both calls are needed for data to leave. open registers the channel with the caller's Selector
 * for reads, and receiveGvapFrame handles a readable channel. At end of stream it closes the
 * connection and tells registered listeners CONNECTION_RESET. The queue and the listener list each
 * have their own lock, so one thread can queue while another flushes.
 */
package com.sellara.see51.service;

import com.sellara.see51.protocal.GvapPackage;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 到一台GVAP服务器(视频平台)的连接: 连接设置中的地址, 连不上时报告未连接
 */
public class GvapServer {
	private String[] addrs;
	private int port;
	private int request_timeout;
	private int hbExpire;
	private SocketChannel channel;
	private final List<GvapEvent.GvapEventListener> listeners = new ArrayList<GvapEvent.GvapEventListener>();
	/**
	 * Packages waiting to be written, oldest first; they stay queued across close() until
	 * clearpreSendList empties them.
	 */
	private final LinkedList<GvapPackage> sendList = new LinkedList<GvapPackage>();

	public GvapServer(String[] addrs, int port) {
		this.addrs = addrs;
		this.port = port;
	}

	public void setRequest_timeout(int request_timeout) {
		this.request_timeout = request_timeout;
	}

	public void setHbEXpire(int sec) {
		this.hbExpire = sec;
	}

	public boolean isConnect() {
		return channel != null && channel.isConnected();
	}

	/** 依次连接各地址, 连上后在selector上等待读 */
	public boolean open(Selector selector, int serverType) {
		// Tries the addresses in order and keeps the first that connects; an empty array gives
		// false.
		for (String addr : addrs) {
			try {
				// The connect itself blocks; non-blocking mode is set afterwards, because a
				// Selector only accepts non-blocking channels.
				SocketChannel sc = SocketChannel.open(new InetSocketAddress(addr, port));
				sc.configureBlocking(false);
				// Attaching this object to the key lets whoever handles the selected key get back
				// to this connection.
				sc.register(selector, SelectionKey.OP_READ, this);
				channel = sc;
				return true;
			} catch (IOException e) {
				channel = null;
			}
		}
		return false;
	}

	/** 未连接时不发送, 返回false */
	public boolean sendPackage(GvapPackage gp, boolean response) {
		// A true result means queued, not yet written.
		if (!isConnect()) {
			return false;
		}
		synchronized (sendList) {
			sendList.add(gp);
		}
		return true;
	}

	public void checkSendList() {
		synchronized (sendList) {
			while (isConnect() && !sendList.isEmpty()) {
				try {
					channel.write(ByteBuffer.wrap(sendList.removeFirst().toBytes()));
				} catch (IOException e) {
					// close() nulls the channel, so isConnect() turns false and the loop ends,
					// leaving any later packages in the queue.
					close();
				}
			}
		}
	}

	public void checkHearBeat() {
	}

	public void checkTimeout() {
	}

	public void receiveGvapFrame(SocketChannel sc) throws IOException {
		// read returns -1 only at end of stream; 0 or more bytes leave the connection open.
		if (sc.read(ByteBuffer.allocate(4096)) < 0) {
			close();
			onGvapEvent(GvapEvent.CONNECTION_RESET);
		}
	}

	public void resetReceive() {
	}

	public void clearpreSendList() {
		synchronized (sendList) {
			sendList.clear();
		}
	}

	public void close() {
		// The channel is nulled even if closing throws, so calling close twice does no harm.
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			channel = null;
		}
	}

	public void onGvapEvent(GvapEvent event) {
		// Listeners must not add or remove listeners from inside onGvapEvent, because the list is
		// being iterated.
		synchronized (listeners) {
			for (GvapEvent.GvapEventListener l : listeners) {
				l.onGvapEvent(event);
			}
		}
	}

	public void addGvapEventListener(GvapEvent.GvapEventListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	public void removeGvapEventListener(GvapEvent.GvapEventListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	public void removeGvapEventListenerAll() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
}
