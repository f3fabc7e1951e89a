/*
 * Records adding a ProtocolToken to a ProtocolPlace. execute() applies it on the target, and
 * marshal() hands the target and token to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolToken;
import net.soltevo.gworkflowdl.structure.CapacityException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.addToken.
 */
public class PlaceAddToken implements IMethodCall
{
    private ProtocolPlace _target;
    private ProtocolToken _token;

    public PlaceAddToken(ProtocolPlace target, ProtocolToken token)
    {
        _target = target;
        _token = token;
    }

    public Object execute()
    {
        try
        {
            _target.__addToken(_token);
            return null;
        }
        catch (CapacityException x)
        {
            // execute() declares no checked exceptions, so a capacity failure from the target
            // leaves wrapped in a MethodCallException.
            throw new MethodCallException(x);
        }
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPlaceAddToken(serializer, _target, _token);
    }
}
