/*
 * Keeps a single shared pool of XUpdateSerializer objects on top of ObjectPool. The pool is
 * created on first use with SIZE passed to the ObjectPool constructor and is filled through
 * createObject. Callers borrow with getSerializer and return with returnObject, as
 * XUMethodCallEncoder does.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import net.soltevo.gworkflowdl.protocol.util.ObjectPool;
import net.soltevo.jxupdate.xupdate.XUpdateSerializer;

public class XUpdateSerializerPool extends ObjectPool
{
    private static int                  SIZE     = 100;
    private static XUpdateSerializerPool INSTANCE = null;
    
    
    /**
     * Synchronized, so concurrent first calls create only one pool.
     */
    public static final synchronized XUpdateSerializerPool getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new XUpdateSerializerPool();
        }
        return INSTANCE;
    }
    
    
    private XUpdateSerializerPool()
    {
        super(SIZE);
    }
    
    
    @Override
    protected Object createObject()
    {
        return new XUpdateSerializer();
    }
    
    
    public XUpdateSerializer    getSerializer()
    throws  InterruptedException
    {
        return (XUpdateSerializer) getObject();
    }
}
