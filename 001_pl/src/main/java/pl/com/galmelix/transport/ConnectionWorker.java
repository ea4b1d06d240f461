/*
 * Runs one connection attempt on its own thread. The count of pending workers goes up at
 * construction and down in finally after run, whether the socket was added or the failure was only
 * traced.
 */
package pl.com.galmelix.transport;

import java.io.IOException;

/**
 * Opens one connection and adds it to its pool.
 */
class ConnectionWorker extends Thread {

	private final ConnectionPool pool;

	ConnectionWorker(ConnectionPool pool) {
		this.pool = pool;
		pool.workerStarted(1);
	}

	@Override
	public void run() {
		try {
			ConnectionPool.getConnections(pool).add(pool.connect());
		} catch (IOException e) {
			DebugControl.trace("connection failed: " + e.getMessage());
		} finally {
			pool.workerStarted(-1);
		}
	}
}
