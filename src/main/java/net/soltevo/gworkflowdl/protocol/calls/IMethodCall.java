package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * One change of the protocol model as an object: it holds its target and arguments.
 */
public interface IMethodCall
{
    /**
     * Runs the target's call method and returns its result. A checked exception of that method is
     * thrown as the cause of a MethodCallException.
     */
    public Object execute() throws MethodCallException;

    /**
     * Writes this call through the marshaller's method for it.
     */
    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException;
}
