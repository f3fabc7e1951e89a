package net.soltevo.gworkflowdl.protocol.xupdate;

import net.soltevo.gworkflowdl.protocol.util.ObjectPool;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Process-wide pool of XmlPullParser objects. SIZE is passed to ObjectPool as its size.
 */
public class XmlPullParserPool extends ObjectPool
{
    private static int                  SIZE     = 100;
    private static XmlPullParserPool    INSTANCE = null;
    
    
    public static final synchronized XmlPullParserPool getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new XmlPullParserPool();
        }
        return INSTANCE;
    }
    
    
    private XmlPullParserPool()
    {
        super(SIZE);
    }
    
    
    @Override
    protected Object createObject()
    {
        // Each new object is an unconfigured parser; callers set its input before use.
        return new MXParser();
    }
    
    
    public XmlPullParser    getPullParser()
    throws  InterruptedException
    {
        return (XmlPullParser) getObject();
    }
}
