/*
 * Runs as a background thread that tops a ConnectionPool up to its configured size by starting
 * ConnectionWorker threads, at most two per 50 ms round, counting workers that are already
 * starting against the shortfall. A filling flag on the pool is read and set through
 * ConnectionPool's static accessors. A filler that finds the flag set returns at once, and the
 * flag is cleared after the loop ends, whether the loop finishes normally or on a caught
 * exception.
 */
package pl.com.galmelix.transport;

class PoolFiller extends Thread {
    public PoolFiller( final ConnectionPool pool ) {
        super();
        this.pool = pool;
    }


    private final ConnectionPool pool;


    @Override
    public void run() {
        if ( ConnectionPool.isFilling( pool ))
            return;

        ConnectionPool.setFilling( pool, true );

        try {
            while ( ConnectionPool.getConnections( pool ).size() < ConnectionPool.getPoolSize( pool )) {
                int missing = ConnectionPool.getPoolSize( pool ) - ConnectionPool.getConnections( pool ).size();
                // Example: pool size 10 with 6 connections gives missing 4. With 1 worker
                // starting, 3 are uncovered, so two workers start; with 3 starting, only one
                // starts; with 4 or more, none start.
                if ( ConnectionPool.getStartingWorkers( pool ) < missing )
                    if ( missing - ConnectionPool.getStartingWorkers( pool ) > 1 ) {
                        new ConnectionWorker( pool ).start();
                        new ConnectionWorker( pool ).start();
                    } else
                        new ConnectionWorker( pool ).start();

                // The pause gives started workers time to run before the shortfall is recomputed,
                // instead of rechecking in a tight loop.
                sleep( 50 );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // This is reached after the catch as well, so an interrupted sleep still clears the flag
        // and lets a later filler run.
        ConnectionPool.setFilling( pool, false );

        System.out.println( label + ConnectionPool.getConnections( pool ).size());
    }


    /**
     * Prefix for the final connection-count message, built once by XORing each character with a
     * key picked by its index modulo 7.
     */
    private static final String label;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch ( index % 7 ) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 89;
                    break;
                case 4:
                    key = 9;
                    break;
                case 5:
                    key = 81;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) ( chars[index] ^ ( 93 ^ key ));
            index++;
        } while ( index < chars.length );
        label = new String( chars ).intern();
    }
}
