/*
 * Records removing the property with a given key, and marshal writes that key through
 * marshalGenericPropertiesRemove.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of GenericProperties.remove.
 */
public class GenericPropertiesRemove implements IMethodCall
{
    private ProtocolProperties _target;
    private String _key;

    public GenericPropertiesRemove(ProtocolProperties target, String key)
    {
        _target = target;
        _key = key;
    }

    public Object execute()
    {
        // Returns whatever __remove returns, so a strategy can pass it back to the caller.
        return _target.__remove(_key);
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalGenericPropertiesRemove(serializer, _target, _key);
    }
}
