package net.soltevo.gworkflowdl.protocol.xupdate;

import java.io.IOException;
import java.io.StringWriter;

import net.soltevo.gworkflowdl.protocol.IMethodCallEncoder;
import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;
import net.soltevo.jxupdate.xupdate.XUpdateSerializer;

public class XUMethodCallEncoder implements IMethodCallEncoder
{
    private XUMethodCallMarshaller   _marshaller = new XUMethodCallMarshaller();
    
    
    public XUMethodCallEncoder()
    { }
    
    
    /**
     * Serializes one method call into an XUpdate modifications document and returns it as a
     * string. The serializer comes from a shared pool, and waiting for it can be interrupted.
     */
    public String  encode(IMethodCall call)
    throws  IOException
    {
        XUpdateSerializer serializer = null;
        try
        {
            serializer = XUpdateSerializerPool.getInstance().getSerializer();
            
            // serialize into local output variable
            StringWriter out = new StringWriter();
            // The output is set before startModifications, and the text is read only after
            // endModifications has run.
            serializer.setOutput(out);
            serializer.startModifications();
            call.marshal(_marshaller, serializer);
            serializer.endModifications();

            out.flush();
            String enc = out.toString();
            serializer.setOutput(null);                     // TODO: check if this is neccessary
            
            return enc;
        } 
        catch (InterruptedException x) 
        {
            // An interrupt is reported as an IOException that keeps the cause, and the thread
            // keeps its interrupt status.
            Thread.currentThread().interrupt();
            IOException iox = new IOException("Could not encode method call.");
            iox.initCause(x);
            throw iox;
        }
        finally
        {
            // return serializer, also when marshalling fails
            XUpdateSerializerPool.getInstance().returnObject(serializer);
        }
    }
}
