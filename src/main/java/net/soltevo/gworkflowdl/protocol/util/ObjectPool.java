package net.soltevo.gworkflowdl.protocol.util;

import java.util.Collection;
import java.util.HashSet;

/**
 * This class provides a very simple pool of objects.
 */
public abstract class ObjectPool {
	
	/**
	 * _pool holds idle objects and _inuse the ones handed out, and each object is in at most one
	 * of them. Both are sets, so createObject must return objects that are distinct by equals, or
	 * the pool ends up smaller than size.
	 */
	private Collection _pool;
    private Collection _inuse;
	
	/**
	 * Creates a new pool filled with size objects.
     * 
     * @param size
	 */
	protected ObjectPool(int size) {
        this._pool = new HashSet(size);
        this._inuse = new HashSet(size);
        for (int i=0; i<size; i++) {
            this._pool.add(this.createObject());
        }
	}

    protected abstract Object createObject();
	
	/**
	 * Returns an available object from the pool. When no object is available,
     * the calling thread waits until one becomes available.
     *
	 * @return the available object
     * 
     * @throws InterruptedException
	 */
	public synchronized Object getObject() throws InterruptedException {
        // A loop, because after notifyAll another woken thread may take the object first.
        while (_pool.isEmpty()) {
            this.wait();
        }
		Object object = _pool.iterator().next();
        this._pool.remove(object);
        this._inuse.add(object);
        return object;
	}

	/**
	 * Return an object to the pool. When there are threads waiting for an
     * object they will be notified.
	 * 
	 * @param object the object to return
	 */
	public synchronized void returnObject(Object object) {
        // Objects not handed out by this pool, or returned twice, are ignored and wake no one.
        if (this._inuse.remove(object)) {
            this._pool.add(object);
            this.notifyAll();
        }
	}
	
}
