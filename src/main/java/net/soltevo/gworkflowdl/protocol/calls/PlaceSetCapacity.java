/*
 * Records a new capacity for a ProtocolPlace. execute() sets it on the target and turns a
 * CapacityException into a MethodCallException, because execute() declares no checked exceptions.
 * marshal() passes the int unchanged to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolPlace;
import net.soltevo.gworkflowdl.structure.CapacityException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Place.setCapacity.
 */
public class PlaceSetCapacity implements IMethodCall
{
    private ProtocolPlace _target;
    private int _capacity;

    public PlaceSetCapacity(ProtocolPlace target, int capacity)
    {
        _target = target;
        _capacity = capacity;
    }

    public Object execute()
    {
        try
        {
            _target.__setCapacity(_capacity);
            return null;
        }
        catch (CapacityException x)
        {
            throw new MethodCallException(x);
        }
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalPlaceSetCapacity(serializer, _target, _capacity);
    }
}
