/*
 * Hands out MXSerializer objects from one lazily created pool. The inherited ObjectPool calls
 * createObject whenever it needs a new object, and getSerializer casts whatever getObject returns.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import net.soltevo.gworkflowdl.protocol.util.ObjectPool;

import org.xmlpull.mxp1_serializer.MXSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Process-wide pool of plain XmlSerializer objects. SIZE is passed to ObjectPool as its size.
 */
public class XmlSerializerPool extends ObjectPool
{
    private static int                  SIZE     = 100;
    private static XmlSerializerPool    INSTANCE = null;
    
    
    /**
     * Synchronized, so concurrent first calls create only one pool; every later call returns that
     * same object.
     */
    public static final synchronized XmlSerializerPool getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new XmlSerializerPool();
        }
        return INSTANCE;
    }
    
    
    private XmlSerializerPool()
    {
        super(SIZE);
    }
    
    
    @Override
    protected Object createObject()
    {
        return new MXSerializer();
    }
    
    
    public XmlSerializer    getSerializer()
    throws  InterruptedException
    {
        return (XmlSerializer) getObject();
    }
}
