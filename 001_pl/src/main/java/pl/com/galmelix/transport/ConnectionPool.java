/*
 * Holds the target host and port, the intended pool size and a list of open sockets, and starts a
 * PoolFiller as soon as it is built. The package-level static accessors expose this state to the
 * helper threads. ConnectionWorker calls connect, adds the result to the list and reports its
 * start and end through workerStarted.
 */
package pl.com.galmelix.transport;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps a number of sockets connected in advance to one host; a taken socket is replaced in
 * the background.
 */
public class ConnectionPool {

	private final String host;
	private final int port;
	private final int poolSize;
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
	private volatile boolean filling = false;
	/**
	 * Counts workers that have been created but not yet finished, so a reader can tell how many
	 * connections are still on the way.
	 */
	private final AtomicInteger startingWorkers = new AtomicInteger();

	public ConnectionPool(String host, int port, int poolSize) {
		this.host = host;
		this.port = port;
		this.poolSize = poolSize;
		// Every field is assigned above this line, so the started filler sees them set.
		new PoolFiller(this).start();
	}

	Socket connect() throws IOException {
		return new Socket(host, port);
	}

	void workerStarted(int delta) {
		startingWorkers.addAndGet(delta);
	}

	static boolean isFilling(ConnectionPool pool) {
		return pool.filling;
	}

	static void setFilling(ConnectionPool pool, boolean filling) {
		pool.filling = filling;
	}

	static List<Socket> getConnections(ConnectionPool pool) {
		return pool.connections;
	}

	static int getPoolSize(ConnectionPool pool) {
		return pool.poolSize;
	}

	static int getStartingWorkers(ConnectionPool pool) {
		return pool.startingWorkers.get();
	}
}
