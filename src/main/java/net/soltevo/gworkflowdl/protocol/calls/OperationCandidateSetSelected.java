/*
 * Records selecting or deselecting a protocol operation candidate: execute applies the flag
 * through __setSelected and returns null, and marshal writes it through
 * marshalOperationCandidateSetSelected.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationCandidate.setSelected.
 */
public class OperationCandidateSetSelected implements IMethodCall
{
    private ProtocolOperationCandidate _target;
    /**
     * Captured as a primitive at construction, so marshal and execute use the same flag.
     */
    private boolean _selected;

    public OperationCandidateSetSelected(ProtocolOperationCandidate target, boolean selected)
    {
        _target = target;
        _selected = selected;
    }

    public Object execute()
    {
        _target.__setSelected(_selected);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationCandidateSetSelected(serializer, _target, _selected);
    }
}
