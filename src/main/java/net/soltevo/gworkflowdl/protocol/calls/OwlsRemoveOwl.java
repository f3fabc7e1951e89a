/*
 * Records removing one owl from a ProtocolOwls target, picked either by position or by the owl
 * string. A null _owl selects the position form in both execute() and marshal(). marshal() writes
 * only a position, so it converts the string form into an index first.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;
import java.util.Arrays;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOwls;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Owls.removeOwl.
 */
public class OwlsRemoveOwl implements IMethodCall
{
    private ProtocolOwls _target;
    private int _index;
    /**
     * Null in the index form, so the string constructor needs a non-null owl; otherwise both
     * methods fall back to index 0.
     */
    private String _owl;

    public OwlsRemoveOwl(ProtocolOwls target, int index)
    {
        _target = target;
        _index = index;
    }

    public OwlsRemoveOwl(ProtocolOwls target, String owl)
    {
        _target = target;
        _owl = owl;
    }

    public Object execute()
    {
        return (_owl == null) ? _target.__removeOwl(_index) : _target.__removeOwl(_owl);
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // Looks the owl up in the current getOwls(): with owls {"a","b","c"} and owl "b", i is 1.
        // An owl not present gives -1, and then nothing is written.
        int i = (_owl == null) ? _index : Arrays.asList(_target.getOwls()).indexOf(_owl);
        if (i >= 0)
        {
            marshaller.marshalOwlsRemoveOwl(serializer, _target, i);
        }
    }
}
