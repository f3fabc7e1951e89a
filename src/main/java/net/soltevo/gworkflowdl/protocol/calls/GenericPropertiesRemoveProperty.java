/*
 * Records removing the property at an index: execute calls __removeProperty and returns null,
 * while marshal writes a removal by key.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolProperties;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of GenericProperties.removeProperty.
 */
public class GenericPropertiesRemoveProperty implements IMethodCall
{
    private ProtocolProperties _target;
    private int _index;

    public GenericPropertiesRemoveProperty(ProtocolProperties target, int index)
    {
        _target = target;
        _index = index;
    }

    public Object execute()
    {
        _target.__removeProperty(_index);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // The key is read from the target at marshal time, so marshal must run before execute
        // removes that entry.
        marshaller.marshalGenericPropertiesRemove(serializer, _target, _target.getProperty(_index).getKey());
    }
}
