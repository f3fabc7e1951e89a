/*
 * Records replacing all tokens of a ProtocolPlace with the given array. execute() applies the
 * array and rethrows a CapacityException from the target as a MethodCallException, since execute()
 * declares no checked exceptions. marshal() passes the same array to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolToken;
import net.soltevo.gworkflowdl.structure.CapacityException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.setTokens.
 */
public class PlaceSetTokens implements IMethodCall
{
    private ProtocolPlace _target;
    /**
     * Held by reference and not copied here, so later edits to the caller's array reach both
     * methods.
     */
    private ProtocolToken[] _tokens;

    public PlaceSetTokens(ProtocolPlace target, ProtocolToken[] tokens)
    {
        _target = target;
        _tokens = tokens;
    }

    public Object execute()
    {
        try
        {
            _target.__setTokens(_tokens);
            return null;
        }
        catch (CapacityException x)
        {
            throw new MethodCallException(x);
        }
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPlaceSetTokens(serializer, _target, _tokens);
    }
}
