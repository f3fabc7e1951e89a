/*
 * Records clearing every token from a ProtocolPlace. The call carries no argument besides the
 * target, which execute() acts on and marshal() passes to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.removeAllTokens.
 */
public class PlaceRemoveAllTokens implements IMethodCall
{
    private ProtocolPlace _target;

    public PlaceRemoveAllTokens(ProtocolPlace target)
    {
        _target = target;
    }

    public Object execute()
    {
        _target.__removeAllTokens();
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPlaceRemoveAllTokens(serializer, _target);
    }
}
